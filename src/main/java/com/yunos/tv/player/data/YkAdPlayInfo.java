/*
 * Mutable counters and end state for the ads of one video, updated through setters and cleared
 * with resetYkAdPlayInfo.
 */
package com.yunos.tv.player.data;

/**
 * Play record of the Youku ads of one video: the total ad play time so far (s), the play time
 * reported to the ad monitor (s), and how the ad play ended.
 */
public class YkAdPlayInfo {
    private int mCurrenAdPlayTime;
    private int youkuMonitorAdPlayingTime;
    /**
     * Starts at AD_PLAY_NOTIFY_STATE_NONE, the same value reset restores.
     */
    private AdPlayNotifyState ykAdPlayNotifyState = AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_NONE;

    public int getmCurrenAdPlayTime() {
        return mCurrenAdPlayTime;
    }

    public void setmCurrenAdPlayTime(int time) {
        mCurrenAdPlayTime = time;
    }

    public int getYoukuMonitorAdPlayingTime() {
        return youkuMonitorAdPlayingTime;
    }

    public void setYoukuMonitorAdPlayingTime(int time) {
        youkuMonitorAdPlayingTime = time;
    }

    public AdPlayNotifyState getYkAdPlayNotifyState() {
        return ykAdPlayNotifyState;
    }

    public void setYkAdPlayNotifyState(AdPlayNotifyState state) {
        ykAdPlayNotifyState = state;
    }

    /**
     * Returns every field to its initial value, so a reused instance reads like a new one for the
     * next video.
     */
    public void resetYkAdPlayInfo() {
        mCurrenAdPlayTime = 0;
        youkuMonitorAdPlayingTime = 0;
        ykAdPlayNotifyState = AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_NONE;
    }
}
