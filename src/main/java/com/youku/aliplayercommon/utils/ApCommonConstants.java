/*
 * Shared constants: the SDK version string, a system property key for the log level, and a debug
 * switch fixed to false.
 */
package com.youku.aliplayercommon.utils;

public class ApCommonConstants {
    /**
     * SDK版本号
     */
    public final static String SDK_VERSION = "1.8.9.2";
    public static final String SYSTEM_PROP_KEY_LOG_LEVEL = "debug.aliplayer.loglevel";
    public static final boolean DEBUG = false;
}
