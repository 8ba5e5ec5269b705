/*
 * Prefixes every tag with tagPrefix and sends messages to Logger2; errors also go to the Android
 * log.
 */
package com.calbetra.m3u8Proxy;

import android.util.Log;

import com.yunos.tv.common.common.Logger2;

public class ProxyLog {
    public static String tagPrefix = "ott_m3u8_proxy_";
    /**
     * Copied once when the class loads, so later changes to ProxyConfig.debugEnabled do not reach
     * it.
     */
    private static boolean debugEnabled = ProxyConfig.debugEnabled;

    public static void logInfo(String tag, String msg) {
        Logger2.log(tagPrefix + tag, msg);
    }

    public static void logMessage(String msg) {
        Logger2.log(tagPrefix, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tagPrefix + tag, msg);
        Logger2.e(tagPrefix + tag, msg);
    }

    /**
     * Only the throwable's message is passed on, not its stack trace, and a null throwable gives
     * "".
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tagPrefix + tag, msg);
        String[] messages = new String[2];
        messages[0] = msg;
        messages[1] = tr != null ? tr.getMessage() : "";
        Logger2.e(tagPrefix + tag, messages);
    }
}
