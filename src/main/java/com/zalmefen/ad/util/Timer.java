/*
 * Counts a fixed number of ticks on a background java.util.Timer thread, reporting elapsed ticks
 * to an EventHandler each period and signalling completion when the count runs out. start
 * schedules a fixed-rate task with no initial delay; pause, resume and reset only change the
 * shared atomic state or the counter, and the task does nothing while the state is not RUNNING.
 * stop sets STOPPED and cancels the underlying timer.
 */
package com.zalmefen.ad.util;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class Timer {
    static private final int INITIALIZED = -1;
    static private final int RUNNING = 0;
    static private final int PAUSED = 1;
    static private final int STOPPED = 2;

    static private String CLASSTAG = "XYDTimer";

    /**
     * Ticks remaining; starts at duration and drops by one on each running tick.
     */
    private int counter;
    private int duration;
    private int delay;

    private java.util.Timer timer;
    private TimerTask task;
    /**
     * Atomic because the timer thread reads it while callers on other threads set it.
     */
    private AtomicInteger state;

    private EventHandler handler;

    public Timer(int duration, int period, EventHandler handler) {
        LogUtils.i(CLASSTAG,"duration=(" + duration + ")");
        this.duration = duration;
        this.counter = duration;

        this.delay = period;
        this.handler = handler;
        this.timer = new java.util.Timer();

        state = new AtomicInteger(INITIALIZED);
    }

    public void start() {
        LogUtils.i(CLASSTAG, "start");
        state.set(RUNNING);
        TimerTask runner = new TimerTask() {
            @Override
            public void run() {
                if (state.get() == RUNNING) {
                    // With duration 3, onTimer receives 0, 1, 2, 3 over four ticks, and
                    // onTimerComplete follows in the fourth tick.
                    handler.onTimer(duration - counter);
                    if (counter > 0) {
                        counter--;
                    } else {
                        // stop runs first, so the timer is already cancelled when the handler is
                        // told the count is complete.
                        stop();
                        handler.onTimerComplete();
                    }
                }
            }
        };
        // Cancelling the earlier task keeps a repeated start from leaving two runners decrementing
        // the same counter.
        if (task != null) {
            task.cancel();
        }
        task = runner;
        this.timer.scheduleAtFixedRate(runner, 0, (long) delay);
    }

    public void stop() {
        LogUtils.i(CLASSTAG, "stop");
        state.set(STOPPED);
        if(timer!=null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public void pause() {
        LogUtils.i(CLASSTAG, "pause");
        state.set(PAUSED);
    }

    public void resume() {
        LogUtils.i(CLASSTAG, "resume");
        state.set(RUNNING);
    }

    public void reset() {
        LogUtils.i(CLASSTAG, "reset");
        // While the state is INITIALIZED a scheduled task keeps firing but skips its work until
        // start or resume sets RUNNING.
        state.set(INITIALIZED);
        this.counter = duration;
    }

    public interface EventHandler {
        /**
         * Called when timer is fired.
         *
         * @param elapsedTime How many timer ticks have elapsed since start.
         */
        void onTimer(int elapsedTime);

        /**
         * Called when timer is completed. Duration of timer has elapsed.
         */
        void onTimerComplete();
    }
}
