/*
 * Counts play requests across the process and resets Track's per-view state on each one. Both
 * methods lock the class, so the count and the reset stay in step.
 */
package com.youku.player.statis.data;

import com.youku.player.statis.vv.Track;

/**
 * Youku play statistics of the player: a new play request starts a new tracked video view.
 */
public class TrackYoukuStatis {
    private static int sPlayRequests;

    public static synchronized void playRequest() {
        sPlayRequests++;
        Track.onPlayRequest();
    }

    public static synchronized int getPlayRequests() {
        return sPlayRequests;
    }
}
