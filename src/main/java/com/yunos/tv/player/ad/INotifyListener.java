/*
 * Single-method callback passing an integer state code of the ad video.
 */
package com.yunos.tv.player.ad;

/**
 * Told of numbered state notices of the ad video.
 */
public interface INotifyListener {
    void notifyState(int what);
}
