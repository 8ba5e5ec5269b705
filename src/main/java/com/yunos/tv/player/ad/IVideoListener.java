/*
 * The start and stop calls carry an isAd flag and the AdSites kind, so one listener serves both
 * ads and the main video.
 */
package com.yunos.tv.player.ad;

import android.view.KeyEvent;
import android.view.View;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.player.data.IMediaMTopInfo;

/**
 * What a page hears from its OTT video: video (or ad) start and stop, pause-ad and insert-ad
 * moments, ad clicks, definition switching, and DRM / data events.
 */
public interface IVideoListener {
    void onVideoEvent(IMediaMTopInfo mtopInfo, VideoEvent event);

    void onVideoStart(boolean isAd, AdSites adType);

    void onVideoStop(boolean isAd, AdSites adType);

    void onPauseAdShow();

    void onPauseAdHide();

    /** Returns true when the click was handled. */
    boolean onAdClicked(View view, KeyEvent keyEvent);

    void onInsertAdPlay();

    void onInsertAdWillPlay();

    /**
     * Receives the switch stage and its target as one DefinitionChangingInfo.
     */
    void onDefinitionChanging(DefinitionChangingInfo info);
}
