/*
 * Filters log output by a level read once at class load and writes through android.util.Log; tLogI
 * and markMilestoneLog skip the filter. The varargs overloads join their pieces first. setLogLevel
 * changes the level and enableDebug together.
 */
package com.youku.aliplayercommon.utils;

import android.util.Log;

/**
 * Log output of the AliPlayer SDK. The level starts from the system property
 * debug.aliplayer.loglevel (0 verbose .. 4 error), error when unset.
 */
public class LogUtils {
    public enum LogLevel {
        verbose, debug, info, warn, error
    }

    /**
     * Must be declared before enableDebug, which reads it during static initialization.
     */
    private static LogLevel sLevel = readLevel();
    /** True when debug output (verbose or debug level) is on. */
    public static boolean enableDebug = sLevel.ordinal() <= LogLevel.debug.ordinal();

    private static LogLevel readLevel() {
        // Gives -1 when the property is unset, empty or not a number; then, or for any value
        // outside 0..4, ApCommonConstants.DEBUG chooses verbose or error.
        int level = SystemUtils.getInt(ApCommonConstants.SYSTEM_PROP_KEY_LOG_LEVEL, -1);
        if (level >= 0 && level < LogLevel.values().length) {
            return LogLevel.values()[level];
        }
        return ApCommonConstants.DEBUG ? LogLevel.verbose : LogLevel.error;
    }

    public static void setLogLevel(LogLevel level) {
        sLevel = level;
        enableDebug = level.ordinal() <= LogLevel.debug.ordinal();
    }

    private static String join(String... msgList) {
        // A null array gives "null"; a null piece inside it is appended as "null".
        if (msgList == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : msgList) {
            sb.append(s);
        }
        return sb.toString();
    }

    public static void log(LogLevel level, String tag, String msg) {
        // A message passes when its level is at or above the set level: with warn set, info (2 <
        // 3) is dropped.
        if (level.ordinal() < sLevel.ordinal()) {
            return;
        }
        switch (level) {
            case verbose: Log.v(tag, msg); break;
            case debug: Log.d(tag, msg); break;
            case info: Log.i(tag, msg); break;
            case warn: Log.w(tag, msg); break;
            default: Log.e(tag, msg); break;
        }
    }

    public static void v(String tag, String msg) { log(LogLevel.verbose, tag, msg); }
    public static void v(String tag, String... msgList) { if (LogLevel.verbose.ordinal() >= sLevel.ordinal()) log(LogLevel.verbose, tag, join(msgList)); }
    public static void d(String tag, String msg) { log(LogLevel.debug, tag, msg); }
    /**
     * Checks enableDebug before joining, so the join is skipped when debug is off; log still
     * applies the level.
     */
    public static void d(String tag, String... msgList) { if (enableDebug) log(LogLevel.debug, tag, join(msgList)); }
    public static void i(String tag, String msg) { log(LogLevel.info, tag, msg); }
    public static void i(String tag, String... msgList) { if (LogLevel.info.ordinal() >= sLevel.ordinal()) log(LogLevel.info, tag, join(msgList)); }
    public static void w(String tag, String msg) { log(LogLevel.warn, tag, msg); }
    public static void w(String tag, String... msgList) { log(LogLevel.warn, tag, join(msgList)); }
    public static void e(String tag, String msg) { log(LogLevel.error, tag, msg); }
    public static void e(String tag, String... msgList) { log(LogLevel.error, tag, join(msgList)); }

    public static void e(String tag, String msg, Throwable e) {
        log(LogLevel.error, tag, msg + "\n" + Log.getStackTraceString(e));
    }

    /** Long texts are split into pieces, since logcat cuts a line at about 4000 characters. */
    public static void i_long(String tag, String msg) {
        if (msg == null) {
            i(tag, "null");
            return;
        }
        // A text of 7000 characters gives three lines: 0-3000, 3000-6000 and 6000-7000; an empty
        // text logs nothing.
        for (int start = 0; start < msg.length(); start += 3000) {
            i(tag, msg.substring(start, Math.min(msg.length(), start + 3000)));
        }
    }

    /** Info written to the device trace log whatever the level. */
    public static void tLogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Milestones of a play (request, prepare, first frame) always go out, with their time. */
    public static void markMilestoneLog(String tag, String msg) {
        // Stamped with wall-clock milliseconds, not the time since boot.
        Log.i(tag, "[milestone " + System.currentTimeMillis() + "] " + msg);
    }

    public static void markMilestoneLog(String tag, String... msgList) {
        markMilestoneLog(tag, join(msgList));
    }
}
