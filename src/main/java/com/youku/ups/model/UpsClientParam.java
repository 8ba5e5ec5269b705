/*
 * Bundle of client settings built through a single constructor and read through getters; only the
 * OkHttpClient can change afterwards. It carries the identity values sent with requests (ccode,
 * utid, auth code, app version), the server domain and environment, and transport choices such as
 * https, timeouts and user agent. It also holds the anti-theft-chain client type.
 */
package com.youku.ups.model;

import android.content.Context;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;

import okhttp3.OkHttpClient;

/**
 * Settings of an ups client, given once to UpsClient.init.
 */
public class UpsClientParam {
    private final Context context;
    private final String upsDomain;
    private final String ccode;
    private final String utid;
    private final String tmallPid;
    private final int serverEnv;
    private final String authCode;
    private final String appVer;
    private final boolean useHttps;
    private final int connectTimeOut;
    private final int readTimeOut;
    private final AntiTheftChainClientType antiTheftChainClientType;
    private final String userAgent;
    /**
     * The only mutable field; it stays null until setOkHttpClient is called, so readers must
     * handle null.
     */
    private OkHttpClient okHttpClient;

    /**
     * Arguments are stored exactly as given, without checks, so null strings and zero or negative
     * timeouts pass straight through to whatever reads them.
     */
    public UpsClientParam(Context context, String upsDomain, String ccode, String utid, String tmallPid, int serverEnv,
            String authCode, String appVer, boolean useHttps, int connectTimeOut, int readTimeOut,
            AntiTheftChainClientType antiTheftChainClientType, String userAgent) {
        this.context = context;
        this.upsDomain = upsDomain;
        this.ccode = ccode;
        this.utid = utid;
        this.tmallPid = tmallPid;
        this.serverEnv = serverEnv;
        this.authCode = authCode;
        this.appVer = appVer;
        this.useHttps = useHttps;
        this.connectTimeOut = connectTimeOut;
        this.readTimeOut = readTimeOut;
        this.antiTheftChainClientType = antiTheftChainClientType;
        this.userAgent = userAgent;
    }

    public Context getContext() { return context; }
    public String getUpsDomain() { return upsDomain; }
    public String getCCode() { return ccode; }
    public String getUtid() { return utid; }
    public String getTmallPid() { return tmallPid; }
    public int getServerEnv() { return serverEnv; }
    public String getAuthCode() { return authCode; }
    public String getAppVer() { return appVer; }
    public boolean isUseHttps() { return useHttps; }
    public int getConnectTimeOut() { return connectTimeOut; }
    public int getReadTimeOut() { return readTimeOut; }
    public AntiTheftChainClientType getAntiTheftChainClientType() { return antiTheftChainClientType; }
    public String getUserAgent() { return userAgent; }
    public OkHttpClient getOkHttpClient() { return okHttpClient; }

    /**
     * Replaces any earlier client; every holder of this same params object sees the change.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
