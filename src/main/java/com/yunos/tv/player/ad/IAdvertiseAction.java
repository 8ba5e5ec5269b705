/*
 * Five hooks that all return nothing. Results come back through callbacks, such as the
 * IGetYkInfoCallback passed to loadPauseAd.
 */
package com.yunos.tv.player.ad;

import com.yunos.tv.player.data.IGetYkInfoCallback;

/**
 * The ad actions of an ad-capable video view: play the ad, play the content after it, preload the
 * content source, load the pause ad, and follow the ad play time.
 */
public interface IAdvertiseAction {
    void playAd();

    void playVideoContent();

    void preloadDataSource();

    void loadPauseAd(IGetYkInfoCallback callback);

    /** Ad play time so far (s), as the ad player reports it. */
    void onAdPlayTime(int time);
}
