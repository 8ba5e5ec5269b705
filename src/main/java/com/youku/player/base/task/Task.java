/*
 * Tracks whether a job is in progress and tells one listener how it ended. running turns true when
 * run starts and false on onSuccess or onFail. Both pass the given status to the listener
 * unchanged.
 */
package com.youku.player.base.task;

/**
 * A unit of background work that reports its end to its listener.
 */
public class Task implements Runnable {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAIL = 1;
    private TaskStatusListener listener;
    /**
     * volatile, so isRunning called on another thread sees the change made by the worker thread.
     */
    private volatile boolean running;

    public void setTaskStatusListener(TaskStatusListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
    }

    protected void onSuccess(int status) {
        running = false;
        if (listener != null) {
            listener.onTaskStatus(status);
        }
    }

    protected void onFail(int status) {
        running = false;
        if (listener != null) {
            listener.onTaskStatus(status);
        }
    }
}
