/*
 * Covers an ad from its load result through prepare, start, pause and end, plus errors, events,
 * volume, buffering, insert ads and clicks.
 */
package com.yunos.tv.player.ad;

import android.view.KeyEvent;
import android.view.View;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.error.IMediaError;

/**
 * What the video ad player tells its video view about the ad it plays.
 */
public interface IVideoAdPlayerCallback {
    void onAdLoaded(boolean success, int midPoint, Object data, AdSites sites);

    void onAdPrepared(Object info);

    void onAdStart();

    /**
     * A default no-op, so implementers only override it when they need the first-frame moment.
     */
    default void onAdFirstFrame() {
    }

    void onAdPause();

    void onAdEnded();

    void onAdError(IMediaMTopInfo info, IMediaError error);

    void onAdEvent(IMediaMTopInfo info, VideoEvent event);

    void onAdVolumeChanged(int volume);

    void onAdBufferedComplete();

    void onInsertAdPlay();

    void onInsertAdWillPlay();

    boolean onAdClicked(View view, KeyEvent keyEvent);
}
