/*
 * Error half of IVideoPlayErrorInfo, which pairs these fields with the media identity.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * A play error as the monitor reports it.
 */
public interface IMediaError {
    String getErrorCode();

    String getErrorMsg();

    String getBussinessType();
}
