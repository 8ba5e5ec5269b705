/*
 * Writes messages to the Android log in pieces of at most MAX_LENGTH characters, with one method
 * per log priority and the same splitting in each. A null message logs nothing.
 */
package com.yunos.advert.sdk.util;

import android.util.Log;

class LongLog {

    /**
     * Maximum number of characters written per log call.
     */
    private static final int MAX_LENGTH = 900;

    public static void d(String tag, String msg) {
        if (msg != null) {
            int length = msg.length();
            int i;
            // The loop emits full chunks while more than MAX_LENGTH characters remain and leaves
            // the tail for the final call. A 2000-character message logs 0–900, 900–1800, then
            // 1800–2000. A message of 900 or fewer characters, even an empty one, is logged in a
            // single call.
            for (i = 0; i < length - MAX_LENGTH; i += MAX_LENGTH) {
                Log.d(tag, msg.substring(i, i + MAX_LENGTH));
            }
            Log.d(tag, msg.substring(i));
        }
    }

    public static void v(String tag, String msg) {
        if (msg != null) {
            int length = msg.length();
            int i;
            for (i = 0; i < length - MAX_LENGTH; i += MAX_LENGTH) {
                Log.v(tag, msg.substring(i, i + MAX_LENGTH));
            }
            Log.v(tag, msg.substring(i));
        }
    }

    public static void i(String tag, String msg) {
        if (msg != null) {
            int length = msg.length();
            int i;
            for (i = 0; i < length - MAX_LENGTH; i += MAX_LENGTH) {
                Log.i(tag, msg.substring(i, i + MAX_LENGTH));
            }
            Log.i(tag, msg.substring(i));
        }
    }

    public static void w(String tag, String msg) {
        if (msg != null) {
            int length = msg.length();
            int i;
            for (i = 0; i < length - MAX_LENGTH; i += MAX_LENGTH) {
                Log.w(tag, msg.substring(i, i + MAX_LENGTH));
            }
            Log.w(tag, msg.substring(i));
        }
    }

    public static void e(String tag, String msg) {
        if (msg != null) {
            int length = msg.length();
            int i;
            for (i = 0; i < length - MAX_LENGTH; i += MAX_LENGTH) {
                Log.e(tag, msg.substring(i, i + MAX_LENGTH));
            }
            Log.e(tag, msg.substring(i));
        }
    }

}
