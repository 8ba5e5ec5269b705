package com.yunos.tv.player.config;

/**
 * Default values of the player configuration.
 */
public class PlayerDefaults {
    /** Time (ms) a new player waits for an asynchronous stop before giving up; OttGlobal's default. */
    public static final int ASYNC_STOP_RETRY_TIME = 8 * 1000;
}
