/*
 * Writes long messages as several log lines of at most 3000 chars, at debug, info or verbose
 * level. These calls are not gated by Logger2.DEBUG.
 */
package com.yunos.tv.common.utils;

import android.util.Log;

/**
 * Logs messages longer than one log line (about 4000 chars) in consecutive pieces.
 */
public class LongLogUtils {
    /**
     * Kept well under the per-line limit of the Android log. A 7000-char message prints as 3000,
     * 3000 and 1000 chars.
     */
    private static final int MAX = 3000;

    private static void split(int priority, String tag, String msg) {
        if (msg == null) {
            Log.println(priority, tag, "null");
            return;
        }
        // An empty message prints no line at all. Pieces are cut at fixed counts, so a word may be
        // split across lines.
        for (int i = 0; i < msg.length(); i += MAX) {
            Log.println(priority, tag, msg.substring(i, Math.min(msg.length(), i + MAX)));
        }
    }

    public static void log(String tag, String msg) {
        split(Log.DEBUG, tag, msg);
    }

    public static void logLongInfo(String tag, String msg) {
        split(Log.INFO, tag, msg);
    }

    public static void logLongVerbose(String tag, String msg) {
        split(Log.VERBOSE, tag, msg);
    }
}
