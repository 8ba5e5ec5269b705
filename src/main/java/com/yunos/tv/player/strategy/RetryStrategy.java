/*
 * Remembers whether the last error carried a proxy ErrorCode and, on the next play, turns off the
 * system player's TS proxy switch in the playback info.
 */
package com.yunos.tv.player.strategy;

import android.content.Context;

import com.calbetra.m3u8Proxy.ErrorCode;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.top.PlaybackInfo;

/**
 * After a play failed inside the local TS proxy, the next play of the video goes without it.
 */
public class RetryStrategy {
    private static final String TAG = "RetryStrategy";
    private boolean proxyFailed;

    /** Clears the TS-proxy switch of the playback when the last play failed in the proxy. */
    public void switchProxyIfNeeded(Context context, PlaybackInfo playbackInfo) {
        if (proxyFailed && playbackInfo != null && playbackInfo.getSystemPlayerUseTsProxy()) {
            Logger2.debug(TAG, "switchProxyIfNeeded: last play failed in the ts proxy, play without it");
            playbackInfo.putValue(PlaybackInfo.TAG_SYSTEM_PLAYER_USE_TS_PROXY, false);
        }
        // The flag is consumed here whether or not a switch happened, so one proxy failure affects
        // only the next play.
        proxyFailed = false;
    }

    public void onError(IMediaError error) {
        // Each error overwrites the flag; a non-proxy error or null clears it.
        proxyFailed = error != null && ErrorCode.lookup(error.getCode()) != null;
    }
}
