/*
 * A single callback that hands over the loaded OttVideoInfo.
 */
package com.yunos.tv.player.listener;

import com.yunos.tv.player.entity.OttVideoInfo;

/**
 * Told when the video's info (definitions, languages, ...) has been loaded.
 */
public interface OnVideoInfoListener {
    void onVideoInfoReady(OttVideoInfo info);
}
