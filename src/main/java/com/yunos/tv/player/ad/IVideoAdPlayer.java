/*
 * Methods fall into callback registration, loading, playback control, state queries and progress
 * readouts. Both load calls may throw, so their failures reach the caller directly. Several
 * callbacks can be registered and each removed on its own.
 */
package com.yunos.tv.player.ad;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.player.data.AdProgress;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.media.IBaseVideo;

/**
 * The video ad player of an ad video view: loads the ads for a video, plays, pauses and stops
 * them, reports progress and tells its callbacks what happens.
 */
public interface IVideoAdPlayer {
    void addVideoAdPlayerCallback(IVideoAdPlayerCallback callback);

    void removeCallback(IVideoAdPlayerCallback callback);

    void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener);

    void setAdInfo(IMediaMTopInfo info);

    void loadAd(IPlaybackInfo playbackInfo) throws Exception;

    void loadYkAdList(IPlaybackInfo playbackInfo, String token) throws Exception;

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    void releasePlayer();

    void onBufferedComplete();

    boolean playing();

    boolean isPause();

    boolean isFinished();

    boolean isInPlaybackState();

    boolean isCanSkipAd();

    /**
     * Remaining ad time as a bare int; getProgress gives the fuller AdProgress with position and
     * duration.
     */
    int getAdRemainTime();

    int getCurrentPos();

    AdSites getCurrentAdType();

    AdProgress getProgress();

    IBaseVideo getVideoView();
}
