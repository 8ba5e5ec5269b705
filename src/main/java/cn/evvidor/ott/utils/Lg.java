/*
 * Thin wrappers around android.util.Log. Each message goes through String.valueOf, so a null
 * message logs as the text "null" instead of failing.
 */
package cn.evvidor.ott.utils;

import android.util.Log;

/**
 * Log helper of the older code: a tag and a message, or a message under the default tag.
 */
public class Lg {

    private static final String DEFAULT_TAG = "chan";

    public static void d(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Same as i(tag, message) under another name.
     */
    public static void logI(String tag, String message) {
        i(tag, message);
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
