/*
 * Wraps android.util.Log with a tag prefix and a debug switch, both static and set by initLogger
 * for the whole process. Each line's tag is the prefix, a dash and the caller's tag.
 */
package com.youku.player.base.logger;

import android.util.Log;

/**
 * Log of the Youku player SDK. Debug, verbose and info lines go out only after initLogger turned
 * debugging on; warnings and errors always do.
 */
public class LG {
    public static final String TAG = "YoukuPlayer";
    private static String sPrefix = TAG;
    private static boolean sDebug = false;

    /**
     * @param tag prefix of every line's tag
     * @param debug whether debug, verbose and info lines are written
     * @param toFile kept for the SDK's file logging, which this build does not have
     */
    public static void initLogger(String tag, boolean debug, boolean toFile) {
        // A null tag falls back to the default prefix.
        sPrefix = tag == null ? TAG : tag;
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    private static String tag(String tag) {
        // Example: after initLogger("Demo", true, false), a call to d("Net", ...) logs under
        // "Demo-Net".
        return sPrefix + "-" + tag;
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        if (sDebug) Log.v(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag(tag), String.valueOf(msg));
    }

    /**
     * This one-argument form logs under the bare prefix, with no dash or caller tag.
     */
    public static void w(String msg) {
        Log.w(sPrefix, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
