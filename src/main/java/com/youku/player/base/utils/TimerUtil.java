/*
 * Keeps one stopwatch per tag in a shared map, created on first request. It measures with the boot
 * clock, so changes to the wall clock do not affect it. The time counted is accumulated plus,
 * while running, the span since startTime.
 */
package com.youku.player.base.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches (e.g. the app's run time), which can be paused and restarted.
 */
public class TimerUtil {
    private static final Map<String, TimerUtil> sTimers = new HashMap<String, TimerUtil>();

    private long startTime;
    private long accumulated;
    private boolean running;

    public static synchronized TimerUtil getTimerByTag(String tag) {
        TimerUtil timer = sTimers.get(tag);
        if (timer == null) {
            timer = new TimerUtil();
            sTimers.put(tag, timer);
        }
        return timer;
    }

    /** Milliseconds since boot. */
    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    /** Starts from zero. */
    public synchronized void start() {
        accumulated = 0;
        startTime = getCurrentTime();
        running = true;
    }

    /**
     * Pausing twice, or restarting a running timer, changes nothing.
     */
    public synchronized void pause() {
        if (running) {
            accumulated += getCurrentTime() - startTime;
            running = false;
        }
    }

    /** Goes on counting after a pause. */
    public synchronized void restart() {
        if (!running) {
            startTime = getCurrentTime();
            running = true;
        }
    }

    /** Milliseconds counted so far. */
    public synchronized long getDuration() {
        // Example: start at 1000, pause at 1500, restart at 2000, read at 2300: 500 + 300 = 800
        // ms.
        return accumulated + (running ? getCurrentTime() - startTime : 0);
    }
}
