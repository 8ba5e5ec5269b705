/*
 * Codec families that stream formats refer to; descript is the lowercase name joined into ability
 * keys.
 */
package com.youku.ups.common;

/**
 * Video codecs; descript is the name used in ability keys (hw_h264, sw_h265 ...).
 */
public enum CodecType {
    UNDEFINED("undefined"),
    H263("h263"),
    H264("h264"),
    H265("h265");

    public final String descript;

    CodecType(String descript) {
        this.descript = descript;
    }
}
