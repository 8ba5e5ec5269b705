/*
 * A one-field record; the no-argument constructor leaves valid at 0, the may-not-play value.
 */
package com.youku.player.entity;

/**
 * Whether this device may play (valid 1) or not (0).
 */
public class PlayAuthrConfig {
    public int valid;

    public PlayAuthrConfig() {
    }

    public PlayAuthrConfig(int valid) {
        this.valid = valid;
    }
}
