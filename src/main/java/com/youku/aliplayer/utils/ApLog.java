/*
 * Static forwarder: every method passes its tag and text straight to LogUtils, so levels, output
 * and formatting are decided there.
 */
package com.youku.aliplayer.utils;

import com.youku.aliplayercommon.utils.LogUtils;

/**
 * Log entry of the AliPlayer API module: passes to LogUtils.
 */
public class ApLog {
    public static void d(String tag, String msg) { LogUtils.d(tag, msg); }
    /**
     * A call with one text binds to the String overload; two or more texts, as in setAbility's
     * call, go to this varargs form.
     */
    public static void d(String tag, String... msgList) { LogUtils.d(tag, msgList); }
    public static void i(String tag, String msg) { LogUtils.i(tag, msg); }
    public static void i(String tag, String... msgList) { LogUtils.i(tag, msgList); }
    public static void w(String tag, String msg) { LogUtils.w(tag, msg); }
    public static void w(String tag, String... msgList) { LogUtils.w(tag, msgList); }
    public static void e(String tag, String msg) { LogUtils.e(tag, msg); }
    public static void e(String tag, String... msgList) { LogUtils.e(tag, msgList); }

    public static void markMilestoneLog(String tag, String msg) {
        LogUtils.markMilestoneLog(tag, msg);
    }
}
