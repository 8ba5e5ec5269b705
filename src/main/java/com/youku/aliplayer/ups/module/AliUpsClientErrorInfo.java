/*
 * Mutable record with public fields; only extra is derived, and the rest are stored as passed.
 */
package com.youku.aliplayer.ups.module;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.common.ErrorCodeType;

/**
 * Why a play-info request failed: where (errorCodeType, also as text in extra), the SDK-wide
 * code, the message, and what the server answered if it did.
 */
public class AliUpsClientErrorInfo {
    public ErrorCodeType errorCodeType;
    public int code;
    public String msg;
    public String extra;
    public VideoMeta videoMeta;

    public AliUpsClientErrorInfo(ErrorCodeType errorCodeType, int code, String msg, VideoMeta videoMeta) {
        this.errorCodeType = errorCodeType;
        this.code = code;
        this.msg = msg;
        // extra is the type's code as text, so a null type gives a null extra rather than the text
        // "null".
        this.extra = errorCodeType == null ? null : String.valueOf(errorCodeType.code);
        this.videoMeta = videoMeta;
    }

    @Override
    public String toString() {
        // toString leaves out extra and videoMeta.
        return "AliUpsClientErrorInfo{type=" + errorCodeType + ", code=" + code + ", msg=" + msg + "}";
    }
}
