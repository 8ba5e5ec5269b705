/*
 * Stand-in (not part of the app) for the AIDL peer of the ADO player service: a subtitle sample.
 */
package com.yunos.adoplayer.aidl;

/**
 * Not Parcelable, unlike types that AIDL methods carry.
 */
public class SubtitleData {
    private String subtitleText;
    private byte[] data;

    public SubtitleData(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
