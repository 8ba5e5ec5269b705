/*
 * Three lifecycle states of the hosting activity; the last is spelled STATE_DESTROIED.
 */
package com.yunos.tv.player.media;

/**
 * Lifecycle state of the activity hosting a video view.
 */
public enum ActivityStateEnum {
    STATE_RESUMED,
    STATE_PAUSED,
    STATE_DESTROIED
}
