/*
 * Mutable holder set through the constructor or setProgress; the remaining seconds are derived on
 * every call.
 */
package com.yunos.tv.player.data;

/**
 * Progress of the playing ad: position and duration in ms, and the remaining time in seconds.
 * VIDEO_TIME_NOT_READY stands for "the ad's duration is not known yet".
 */
public class AdProgress {
    /**
     * A shared -1/-1 marker; its remaining time works out to 0.
     */
    public static final AdProgress VIDEO_TIME_NOT_READY = new AdProgress(-1L, -1L);

    private long position;
    private long duration;

    public AdProgress() {
    }

    public AdProgress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public void setProgress(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** Seconds left (never negative). */
    public long getRemainTime() {
        // Integer division truncates and negative values clamp to 0. For example, duration 15500
        // and position 3000 give 12, and a position past the duration gives 0.
        return Math.max(0L, (duration - position) / 1000L);
    }

    @Override
    public String toString() {
        return "AdProgress{" + position + "/" + duration + "}";
    }
}
