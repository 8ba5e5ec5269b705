/*
 * Single callback receiving each AdState the ad player moves into.
 */
package com.yunos.tv.player.ad;

/**
 * Told of ad player state changes; for PREPARED the answer says whether to start the ad.
 */
public interface IAdStateChangeListener {
    boolean onAdStateChange(AdState state);
}
