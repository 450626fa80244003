// Stand-in for NiceVideoPlayerManager of the video player library com.video.playerplug, written for this
// app: remembers the player that plays now so that it can be released from anywhere.
package com.video.playerplug;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    /**
     * Makes player the one that plays, releasing any other.
     */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
