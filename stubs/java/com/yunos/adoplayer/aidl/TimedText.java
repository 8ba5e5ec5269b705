/*
 * Stand-in (not part of the app) for the AIDL peer of the ADO player service: a timed-text sample.
 */
package com.yunos.adoplayer.aidl;

/**
 * Not Parcelable, unlike types that AIDL methods carry.
 */
public class TimedText {
    private final String text;

    public TimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
