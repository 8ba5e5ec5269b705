/*
 * Keeps the tracking state of one video view in static fields shared by the whole process, all
 * guarded by the class lock. onPlayRequest resets everything and stamps the request time. Paired
 * loading start and end calls build up a count and a total of buffered time. onLoadingToPlayEnd
 * fixes the time to first picture once per request. Setters record per-segment strings, which
 * callers read back through copies. Times come from SystemClock.elapsedRealtime, so changes to the
 * wall clock do not distort them.
 */
package com.youku.player.statis.vv;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Play tracking of the current video view (vv): whether it played to the end, whether it went
 * through p2p, its loading (buffering) episodes and what each segment was played from.
 */
public class Track {
    public static boolean isCompleted = false;
    /** 1 while segments come through p2p, 0 through the cdn. */
    public static int isp2p = 0;

    private static final Map<String, String> sSegmentResults = new LinkedHashMap<String, String>();
    private static final Map<String, String> sLoadingEvents = new LinkedHashMap<String, String>();
    /**
     * -1 means no buffering episode is open; onPlayLoadingEnd relies on it to ignore an end that
     * has no matching start.
     */
    private static long sLoadingStart = -1;
    private static int sLoadingPosition;
    private static int sLoadingCount;
    private static long sLoadingTotal;
    private static boolean sTrackPlayLoading;
    /**
     * Set by onPlayRequest; while it stays -1, onLoadingToPlayEnd records nothing.
     */
    private static long sPlayRequestTime = -1;
    private static long sFirstLoadingTime = -1;

    /** Starts tracking a new play. */
    public static synchronized void onPlayRequest() {
        isCompleted = false;
        isp2p = 0;
        sSegmentResults.clear();
        sLoadingEvents.clear();
        sLoadingStart = -1;
        sLoadingCount = 0;
        sLoadingTotal = 0;
        sTrackPlayLoading = false;
        sPlayRequestTime = SystemClock.elapsedRealtime();
        sFirstLoadingTime = -1;
    }

    /** Records the source of a segment ("definition,ip_index,0"). */
    public static synchronized void setMapResult(String segIndex, String value) {
        sSegmentResults.put(segIndex, value);
    }

    public static synchronized void setLoadingEvent(String segIndex, String value) {
        sLoadingEvents.put(segIndex, value);
    }

    /** A buffering pause starts at position (ms) while playing. */
    public static synchronized void onPlayLoadingStart(int position) {
        sLoadingStart = SystemClock.elapsedRealtime();
        sLoadingPosition = position;
    }

    public static synchronized void onPlayLoadingEnd() {
        // An end without an open start, or a repeated end, is dropped, so only paired episodes
        // count. For example, a start at 10000 ms and an end at 10750 ms add 750 to the total and
        // 1 to the count.
        if (sLoadingStart >= 0) {
            sLoadingTotal += SystemClock.elapsedRealtime() - sLoadingStart;
            sLoadingCount++;
            sLoadingStart = -1;
        }
    }

    /** The first buffering (from the request to the first picture) ended. */
    public static synchronized void onLoadingToPlayEnd() {
        // Only the first call after a request takes effect; later calls keep the first value until
        // the next onPlayRequest.
        if (sPlayRequestTime >= 0 && sFirstLoadingTime < 0) {
            sFirstLoadingTime = SystemClock.elapsedRealtime() - sPlayRequestTime;
        }
    }

    public static synchronized void setTrackPlayLoading(boolean track) {
        sTrackPlayLoading = track;
    }

    public static synchronized int getLoadingCount() {
        return sLoadingCount;
    }

    public static synchronized long getLoadingTotal() {
        return sLoadingTotal;
    }

    public static synchronized long getFirstLoadingTime() {
        return sFirstLoadingTime;
    }

    public static synchronized Map<String, String> getSegmentResults() {
        // Returns a copy so callers can iterate without holding the lock and cannot change the
        // tracked map; segment insertion order is kept.
        return new LinkedHashMap<String, String>(sSegmentResults);
    }
}
