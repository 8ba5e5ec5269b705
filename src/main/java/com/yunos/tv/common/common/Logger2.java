/*
 * Writes log lines to android.util.Log under the caller's tag. Many aliases map onto five levels:
 * debug (also d, log, logMessage), info (also b), warn, and error (also e, a, severe, exception
 * and the log*Exception forms). Only the debug level is gated by the shared DEBUG switch; info,
 * warn and error are always written. Null messages are logged as the text "null". A varargs
 * overload joins its parts with no separator.
 */
package com.yunos.tv.common.common;

import android.util.Log;

/**
 * Log front of the player SDK: every level goes to android.util.Log under the caller's tag.
 * The short names (a, b, d, e) are the same levels as the long ones.
 */
public class Logger2 {
    /**
     * A public static field shared by all callers. Logger.setDebugEnabled writes it, and it is
     * read on every debug-level call.
     */
    public static boolean DEBUG = true;

    /**
     * A null array gives "null", and one part is printed as is. For more parts, each is appended,
     * so ("a", null, "b") gives "anullb".
     */
    private static String join(String... msgs) {
        if (msgs == null) {
            return "null";
        }
        if (msgs.length == 1) {
            return String.valueOf(msgs[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (String m : msgs) {
            sb.append(m);
        }
        return sb.toString();
    }

    /**
     * When only a tag and one String are passed, Java picks this fixed-arity overload over the
     * varargs one.
     */
    public static void debug(String tag, String msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String... msgs) { if (DEBUG) Log.d(tag, join(msgs)); }
    public static void debug(String tag, String msg, Throwable t) { if (DEBUG) Log.d(tag, String.valueOf(msg), t); }

    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void d(String tag, String... msgs) { debug(tag, msgs); }
    public static void d(String tag, String msg, Throwable t) { debug(tag, msg, t); }

    public static void log(String tag, String msg) { debug(tag, msg); }
    public static void log(String tag, String... msgs) { debug(tag, msgs); }
    public static void log(String tag, String msg, Throwable t) { debug(tag, msg, t); }

    public static void logMessage(String tag, String msg) { debug(tag, msg); }

    /**
     * Not gated by DEBUG, so info lines always reach the log.
     */
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void info(String tag, String... msgs) { Log.i(tag, join(msgs)); }
    public static void info(String tag, String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }

    public static void b(String tag, String msg) { info(tag, msg); }
    public static void b(String tag, String msg, Throwable t) { info(tag, msg, t); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void warn(String tag, String... msgs) { Log.w(tag, join(msgs)); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, String... msgs) { Log.e(tag, join(msgs)); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    public static void e(String tag, String msg) { error(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { error(tag, msg, t); }
    public static void e(String tag, String... msgs) { error(tag, msgs); }
    public static void severe(String tag, String msg) { error(tag, msg); }
    public static void severe(String tag, String msg, Throwable t) { error(tag, msg, t); }

    /**
     * Despite the short name, this is the error level.
     */
    public static void a(String tag, String msg, Throwable t) { error(tag, msg, t); }
    public static void a(String tag, String msg) { error(tag, msg); }
    public static void exception(String tag, String msg, Throwable t) { error(tag, msg, t); }
    public static void logException(String tag, String msg, Throwable t) { error(tag, msg, t); }
    public static void logThrowable(String tag, String msg, Throwable t) { error(tag, msg, t); }
}
