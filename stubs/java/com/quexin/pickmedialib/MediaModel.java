// Stand-in for MediaModel of the media picker library com.quexin.pickmedialib, written for this app:
// one picked file with its local path, its size and, for a video, its duration.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private final String path;
    private final long sizeV;
    private final int flag;
    private final String duration;

    /**
     * @param flag 1 picture, 2 video, 3 audio
     */
    public MediaModel(String path, long sizeV, int flag, String duration) {
        this.path = path;
        this.sizeV = sizeV;
        this.flag = flag;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /**
     * The size as text, e.g. "1.5 MB".
     */
    public String getSize() {
        return FileUtils.convertFileSize(sizeV);
    }

    /**
     * The size in bytes.
     */
    public long getSizeV() {
        return sizeV;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * The play time of a video as "mm:ss" (or "h:mm:ss"); empty for other files.
     */
    public String getDuration() {
        return duration;
    }
}
