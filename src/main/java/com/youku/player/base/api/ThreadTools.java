/*
 * Starts each job on a new thread of its own, never a pool, named after the job's class.
 */
package com.youku.player.base.api;

/**
 * Starts the SDK's background work.
 */
public class ThreadTools {
    /** Runs r on a new normal-priority background thread. */
    public static Thread startNormalThread(Runnable r) {
        // An anonymous Runnable has an empty simple name, which leaves just the prefix and dash.
        Thread t = new Thread(r, "YoukuPlayer-" + r.getClass().getSimpleName());
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
        return t;
    }
}
