package com.yunos.tv.player.ad;

import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.error.IMediaError;

/**
 * Told when an ad failed.
 */
public interface IAdErrorListener {
    void onAdError(IMediaMTopInfo info, IMediaError error);
}
