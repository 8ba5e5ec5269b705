/*
 * Describes one reported playback error. Everything is read-only except the message and the
 * environment info, which can be set after the error is created.
 */
package com.yunos.tv.player.error;

import com.yunos.tv.player.data.MediaType;

/**
 * A playback error as the player reports it: where the media came from, what kind of error it is,
 * its code, extra code, message and reason, and the environment (segment download state) at the
 * time.
 */
public interface IMediaError {
    MediaType getMediaType();

    ErrorType getErrorType();

    int getCode();

    int getExtra();

    String getErrorMsg();

    void setErrorMsg(String errorMsg);

    String getErrorReason();

    MediaEnvInfo getMediaEnvInfo();

    void setMediaEnvInfo(MediaEnvInfo mediaEnvInfo);
}
