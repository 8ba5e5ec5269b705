/*
 * Turns a string into unwrapped, URL-safe Base64 of its UTF-8 bytes, and gives an empty string for
 * null input or any failure.
 */
package com.yunos.tv.player.tools;

import android.util.Base64;

/**
 * Encodes user ids for ad request parameters (URL-safe Base64 of the UTF-8 bytes).
 */
public class StringEncoder {

    public static String getSecretKey() {
        return "base64";
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // NO_WRAP keeps the output on one line so it fits in a single query value.
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
