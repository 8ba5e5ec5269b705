/*
 * Static logging facade in which every method passes its tag and message, message array or
 * throwable unchanged to the matching LogUtils method. Callers in this package depend on this one
 * class for logging, and LogUtils decides formatting, filtering and output.
 */
package com.youku.aliplayercore.utils;

import com.youku.aliplayercommon.utils.LogUtils;

public class ApcLog {
    /**
     * Callers such as ApcUtils put this prefix in front of their own simple class name to build
     * their tag.
     */
    public static final String LOG_PREFIX = "Ap_Core_";

    public static void v(String tag, String msg) {

        LogUtils.v(tag, msg);
    }

    /**
     * The varargs overloads pass the whole array through, and LogUtils decides how the parts are
     * joined.
     */
    public static void v(String tag, String... msgList) {

        LogUtils.v(tag, msgList);
    }
    public static void d(String tag, String msg) {

        LogUtils.d(tag, msg);
    }

    public static void d(String tag, String... msgList) {

        LogUtils.d(tag, msgList);
    }

    public static void i(String tag, String msg) {

        LogUtils.i(tag, msg);
    }

    public static void i(String tag, String... msgList) {

        LogUtils.i(tag, msgList);
    }

    public static void tLogI(String tag, String msg) {

        LogUtils.tLogI(tag, msg);
    }

    public static void e(String tag, String msg) {

        LogUtils.e(tag, msg);
    }

    public static void e(String tag, String... msgList) {

        LogUtils.e(tag, msgList);
    }

    public static void w(String tag, String msg) {

        LogUtils.w(tag, msg);
    }

    public static void w(String tag, String... msgList) {

        LogUtils.w(tag, msgList);
    }

    public static void e(String tag, String msg, Throwable e) {

        LogUtils.e(tag, msg, e);
    }

    /**
     * Forwards to the milestone channel of LogUtils, and what a milestone log does is decided
     * there.
     */
    public static void markMilestoneLog(String tag, String msg) {
        LogUtils.markMilestoneLog(tag, msg);
    }

    public static void markMilestoneLog(String tag, String... msgList) {
        LogUtils.markMilestoneLog(tag, msgList);
    }

}
