/*
 * Holds process-wide mutable settings as static fields that other proxy classes read directly.
 * NetworkTool takes its timeouts and the Android context from here, so changes apply to later
 * connections.
 */
package com.calbetra.m3u8Proxy;

import android.content.Context;

public class ProxyConfig {
    /**
     * 188 bytes is the fixed MPEG transport stream packet size.
     */
    public static final int TS_PACKAGE_SIZE = 188;
    public static final String OTT_PROXY_UA = "Ott_Android_Tv_Proxy";
    public static final String PROXY_LOCAL_HOST = "127.0.0.1";
    /**
     * Must be set before any request to a named host, since resolveIp hands it to the HttpDns
     * client.
     */
    public static Context appContext;
    public static int bufferSize = 51200;
    public static int packetBufferSize = 8191;
    public static int maxCacheSize = 50000;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects: 6 s to connect and 4 s per
     * read.
     */
    public static int connectTimeout = 6000;
    public static int readTimeout = 4000;
    public static int minThreads = 1;
    public static int maxRetries = 3;
    public static int threadCount = 1;
    public static int pollInterval = 1000;
    public static boolean enablePrefetch = false;
    public static boolean enableRetry = false;
    public static boolean enableStat = false;
    public static boolean enableProxy = true;
    public static String defaultKey = null;
    public static boolean enableSeek = false;
    public static boolean enableKeyframe = false;
    public static boolean enableP2p = false;
    public static boolean debugEnabled = true;
    public static boolean enableDump = false;
    public static String appId = "YOUR_APP_ID";
    public static String appSecret = "";
    public static int maxRedirects = 5;
    public static boolean enableAdaptive = false;
    /** When set, a backup segment keeps its EXTINF duration rounded to whole seconds. */
    public static boolean roundDuration = false;
}
