package com.calbetra.m3u8Proxy;

import android.util.Log;

import com.yunos.tv.common.common.Logger2;

/**
 * Every tag gets the tagPrefix prepended. Errors go to both the system log and Logger2.
 */
public class ProxyLog {
    public static String tagPrefix = "ott_m3u8_proxy_";
    private static boolean debugEnabled = ProxyConfig.debugEnabled;

    public static void logInfo(String str, String str2) {
        Logger2.log(tagPrefix + str, str2);
    }

    public static void logMessage(String str) {
        Logger2.log(tagPrefix, str);
    }

    public static void logError(String str, String str2) {
        Log.e(tagPrefix + str, str2);
        Logger2.e(tagPrefix + str, str2);
    }

    public static void logErrorWithThrowable(String str, String str2, Throwable th) {
        Log.e(tagPrefix + str, str2);
        String[] strArr = new String[2];
        strArr[0] = str2;
        // A null throwable is logged with an empty message rather than failing.
        strArr[1] = th != null ? th.getMessage() : "";
        Logger2.e(tagPrefix + str, strArr);
    }
}
