package com.yunos.tv.player.ad;

import com.yunos.tv.player.data.IGetYkInfoCallback;

/**
 * The ad actions of an ad-capable video view: play the ad, play the content after it, preload the
 * content source, and load the pause ad.
 */
public interface IAdvertiseAction {
    void playAd();

    void playVideoContent();

    void preloadDataSource();

    void loadPauseAd(IGetYkInfoCallback callback);
}
