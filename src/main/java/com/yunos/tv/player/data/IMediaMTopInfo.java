package com.yunos.tv.player.data;

import com.yunos.tv.player.error.IMediaError;

/**
 * A play-info answer of the MTop/TOP services; carries the error when the request failed.
 */
public interface IMediaMTopInfo {
    IMediaError getErrorInfo();
}
