/*
 * Five outcome values: none, start, end, close and error.
 */
package com.yunos.tv.player.data;

/**
 * How the last ad play ended, as reported to the ad monitor.
 */
public enum AdPlayNotifyState {
    AD_PLAY_NOTIFY_STATE_NONE,
    AD_PLAY_NOTIFY_STATE_START,
    AD_PLAY_NOTIFY_STATE_END,
    AD_PLAY_NOTIFY_STATE_CLOSE,
    AD_PLAY_NOTIFY_STATE_ERROR
}
