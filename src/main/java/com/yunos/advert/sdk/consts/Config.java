/*
 * Holds the ad SDK's fixed settings. These are a debug switch, a fallback server url and an MTOP
 * app key. It also reads two device properties: the ad environment and an alternate server host.
 */
package com.yunos.advert.sdk.consts;

import com.yunos.advert.sdk.util.Platform;

/**
 * Settings of the ad SDK: debug switch, environment and the ad server's address.
 */
public class Config {
    /**
     * A compile-time constant, so isDebug always returns false here.
     */
    public static final boolean DEBUG = false;
    public static final String IMEI = "";
    /** The system property ("host:port") that points the ad SDK's hosts at another machine. */
    public static final String SERVER_HOST_PROP = "chan.ad.host";
    private static final String SERVER_URL = "http://gw.api.ads.example/router/rest";
    private static final String MTOP_APP_KEY = "advert-sdk";

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * @return the ad environment set by the "debug.advert.env" property, "online" when unset
     */
    public static String getAdEnv() {
        // Read through Platform. The server host below is read through the JVM's
        // System.getProperty instead.
        String env = Platform.getSystemProperty("debug.advert.env", "");
        // Blank or unset gives "online". Surrounding spaces are dropped, so " pre " gives "pre".
        return env == null || env.trim().length() == 0 ? "online" : env.trim();
    }

    /**
     * @param url the server url given at init, or null for the default one
     * @return the url itself, else the default one on the host set by the chan.ad.host property
     */
    public static String getServerUrl(String url) {
        // Any non-empty url given at init wins over both the property and the default.
        if (url != null && url.length() > 0) {
            return url;
        }
        String host = System.getProperty(SERVER_HOST_PROP);
        return host == null || host.length() == 0 ? SERVER_URL : "http://" + host + "/router/rest";
    }

    public static String getMTOPAppKey() {
        return MTOP_APP_KEY;
    }
}
