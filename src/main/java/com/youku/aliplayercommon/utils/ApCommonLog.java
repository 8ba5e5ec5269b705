package com.youku.aliplayercommon.utils;

/**
 * Log entry of the common module: passes to LogUtils.
 */
public class ApCommonLog {
    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
