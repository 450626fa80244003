package com.torteren.guan.jia.entity.event;

/**
 * Posted by the receiving side for each line of its log (a sender connected, a file started or
 * arrived, the round ended); the line ends with a line break.
 */
public class ReceiveFileEvent {
    /**
     * info already ends with a line break, so joined lines need no separator.
     */
    private String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
