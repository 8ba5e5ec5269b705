/*
 * Lifecycle stages of the ad player, from IDLE through ERROR, plus CONTENT.
 */
package com.yunos.tv.player.ad;

/**
 * States of the ad player.
 */
public enum AdState {
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    STOPPED,
    FINISHED,
    ERROR,
    CONTENT
}
