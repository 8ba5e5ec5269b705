/*
 * Thin wrapper that sends every message of the ups module to the common LogUtils under the fixed
 * tag "Ap_Ups", so callers pass only the text. The varargs d forwards its parts unchanged.
 */
package com.youku.ups.common;

import com.youku.aliplayercommon.utils.LogUtils;

/**
 * Log of the ups module, under one tag.
 */
public class ULog {
    public static final String TAG = "Ap_Ups";

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void d(String... msgList) {
        LogUtils.d(TAG, msgList);
    }

    public static void i(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void w(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void markMilestoneLog(String msg) {
        LogUtils.markMilestoneLog(TAG, msg);
    }
}
