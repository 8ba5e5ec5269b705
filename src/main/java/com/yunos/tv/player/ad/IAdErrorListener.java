package com.yunos.tv.player.ad;

import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.error.IMediaError;

/**
 * Told when an ad failed.
 */
public interface IAdErrorListener {
    /** Returns true when the error was handled. */
    boolean onAdError(IMediaMTopInfo info, IMediaError error);
}
