/*
 * Tracks whether an ad is playing and uses a delayed MESSAGE_AD_BLOCK on the view's handler as a
 * stall timer, which every change of the ad's remaining time pushes back. If the message arrives
 * while an ad still plays, the ad is skipped and marked blocked. The blocked flag and the last
 * error then keep isNeedPreAd false until the main video starts, which clears both.
 */
package com.yunos.tv.player.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.media.view.OTTVideoView;
import com.yunos.tv.player.top.PlaybackInfo;

/**
 * Ad handling of the OTT video view: watches a playing ad for a stall (no remaining-time change
 * for AD_BLOCK_TIMEOUT ms, message MESSAGE_AD_BLOCK) and skips a stalled ad; a video whose ad
 * stalled or that failed plays without the pre-roll ad on its next try.
 */
public class AdStrategy {
    private static final String TAG = "AdStrategy";
    static final int AD_BLOCK_TIMEOUT = 15 * 1000;

    private final OTTVideoView videoView;
    private boolean adPlaying;
    private boolean adBlocked;
    private IMediaError lastError;
    private int lastRemainTime = -1;

    public AdStrategy(OTTVideoView videoView) {
        this.videoView = videoView;
    }

    public boolean isNeedPreAd(Context context, PlaybackInfo playbackInfo) {
        boolean need = NetworkManager.isNetworkAvailable(context) && !adBlocked && lastError == null;
        Logger2.debug(TAG, "isNeedPreAd " + need + " adBlocked=" + adBlocked + " lastError=" + lastError);
        return need;
    }

    public void setLastError(IMediaError error) {
        lastError = error;
    }

    private Handler handler() {
        return videoView == null ? null : videoView.getHandler();
    }

    private void watchAd() {
        // Any pending timer is removed first, so only one deadline is live. A new one is set only
        // while an ad plays, AD_BLOCK_TIMEOUT ms from now, and without a handler nothing is
        // watched.
        Handler h = handler();
        if (h != null) {
            h.removeMessages(OTTVideoView.MESSAGE_AD_BLOCK);
            if (adPlaying) {
                h.sendEmptyMessageDelayed(OTTVideoView.MESSAGE_AD_BLOCK, AD_BLOCK_TIMEOUT);
            }
        }
    }

    public void onVideoStart(boolean isAd, AdSites adType) {
        adPlaying = isAd;
        if (!isAd) {
            // the video itself plays: a new video starts with a clean record
            adBlocked = false;
            lastError = null;
        }
        watchAd();
    }

    public void onVideoStop(boolean isAd, AdSites adType) {
        if (isAd) {
            adPlaying = false;
        }
        watchAd();
    }

    public void onAdRemainTime(int remainTime) {
        // Repeated equal values do not restart the timer, which is how a stall is noticed: if the
        // remaining time stays at 12 for 15000 ms, the message fires.
        if (remainTime != lastRemainTime) {
            lastRemainTime = remainTime;
            watchAd();
        }
    }

    public void onPause() {
        // Reset to -1 so the first report after resuming counts as a change and restarts the
        // timer.
        lastRemainTime = -1;
        Handler h = handler();
        if (h != null) {
            h.removeMessages(OTTVideoView.MESSAGE_AD_BLOCK);
        }
    }

    public void onPlaybackState(OTTVideoView view, int state) {
        if (state == -1 || state == 0) {
            adPlaying = false;
            onPause();
        }
    }

    public void handleMessage(Message msg) {
        // adPlaying is checked again because the message can be delivered after the ad has already
        // ended.
        if (msg.what == OTTVideoView.MESSAGE_AD_BLOCK && adPlaying) {
            Logger2.warn(TAG, "ad stalled for " + AD_BLOCK_TIMEOUT + " ms, skip it");
            adBlocked = true;
            videoView.performAdSkipClick();
        }
    }
}
