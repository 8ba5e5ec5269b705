/*
 * Prepares process-wide settings and launches the local proxy server. init checks its arguments,
 * then writes the playlist root into YoukuHTTPD.rootDir, stores the application context and app
 * key in ProxyConfig, and applies ProxyConfig.debugEnabled to Logger. Calling init again
 * overwrites these static values. startServer only calls start on the instance it is given.
 */
package com.calbetra.m3u8Proxy;

import android.content.Context;
import android.text.TextUtils;

import com.yunos.tv.common.common.Logger;

import java.io.File;

/**
 * Initialises and starts the local proxy HTTP server.
 */
public class ServerRunner {

    /**
     * Starts the server; exits the process if it cannot be started.
     */
    public static void startServer(YoukuHTTPD youkuHTTPD) {
        try {
            youkuHTTPD.start();
        } catch (Throwable ioe) {
            ProxyLog.logInfo("ServerRunner", "executeInstance couldn't start server: " + ioe);
            System.exit(-1);
        }
    }

    public static void init(Context context, String appKey) {
        init(context, appKey, null);
    }

    /**
     * A null context or an empty appKey throws before anything is written. A playListRootDir that
     * is null or not an existing directory falls back to getTempDir. Later failures are printed
     * and swallowed, so init returns normally with whatever was already set.
     */
    public static void init(Context context, String appKey, File playListRootDir) {
        if (null == context) throw new NullPointerException("ServerRunner init Context is null.");
        if (TextUtils.isEmpty(appKey)) throw new IllegalArgumentException("appkey is null.");
        try {
            if (playListRootDir != null && playListRootDir.isDirectory()) {
                YoukuHTTPD.rootDir = playListRootDir.getAbsolutePath();
            } else {
                YoukuHTTPD.rootDir = ProxyUtils.getTempDir(context);
            }
            if (ProxyConfig.appContext != null) {
                ProxyConfig.appContext = null;
            }
            ProxyConfig.appContext = context.getApplicationContext();
            ProxyConfig.appId = appKey;
            Logger.setDebugEnabled(ProxyConfig.debugEnabled);
            ProxyLog.logInfo("ServerRunner", "rootDir : " + YoukuHTTPD.rootDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
