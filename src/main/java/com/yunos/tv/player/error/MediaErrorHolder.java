/*
 * Implements IMediaError by keeping the media type, error type and environment info itself, and
 * delegating code, extra, message and reason to an attached ErrorDetail. Until setErrorDetail is
 * called, the getters return 0, 0 and empty strings, and setErrorMsg does nothing.
 */
package com.yunos.tv.player.error;

import com.yunos.tv.player.data.MediaType;

public class MediaErrorHolder implements IMediaError {

    protected MediaEnvInfo mediaEnvInfo;
    protected MediaType mediaType;
    protected ErrorType errorType;
    protected ErrorDetail errorDetail;

    @Override
    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setErrorDetail(ErrorDetail errorDetail) {
        this.errorDetail = errorDetail;
    }

    @Override
    public int getCode() {
        return this.errorDetail != null ? this.errorDetail.getCode() : 0;
    }

    @Override
    public int getExtra() {
        // Returns 0 when there is no detail, whereas a detail built without an extra reports -1.
        return this.errorDetail != null ? this.errorDetail.getExtra() : 0;
    }

    @Override
    public String getErrorMsg() {
        return this.errorDetail != null ? this.errorDetail.getErrorMessage() : "";
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        // A message set before setErrorDetail is dropped, and attaching a new detail replaces any
        // message set on the old one.
        if (this.errorDetail != null) {
            this.errorDetail.setErrorMessage(errorMsg);
        }
    }

    @Override
    public String getErrorReason() {
        return this.errorDetail == null ? "" : this.errorDetail.getErrorReason();
    }

    @Override
    public MediaEnvInfo getMediaEnvInfo() {
        return mediaEnvInfo;
    }

    @Override
    public void setMediaEnvInfo(MediaEnvInfo mediaEnvInfo) {
        this.mediaEnvInfo = mediaEnvInfo;
    }

}
