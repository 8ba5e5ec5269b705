/*
 * Holds the settings for a UPS client as protected fields, each with a plain getter and setter.
 * Several fields start with defaults: auth code "mwua", 10,000 ms connect and read timeouts, and
 * the Internal anti-theft-chain client type. No setter validates or synchronizes anything, so any
 * value, including null or a negative timeout, is stored exactly as given.
 */
package com.youku.aliplayer.ups.module;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;

import okhttp3.OkHttpClient;

public class AliPlayerUpsClientParam{

    /**
     * authCode http请求的鉴权，默认 mwua
     */
    protected String authCode = "mwua";
    public String getAuthCode() {
        return authCode;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * ups服务器环境
     */
    protected int serverEnv;
    /**
     * Returns 0, the int default, until setServerEnv is called, since the field has no
     * initializer.
     */
    public int getServerEnv() {
        return serverEnv;
    }
    public void setServerEnv(int serverEnv) {
        this.serverEnv = serverEnv;
    }

    /**
     * 区分不同用户
     */
    protected String utid;
    public String getUtid() {
        return utid;
    }
    public void setUtid(String utid) {
        this.utid = utid;
    }

    /**
     * ups域名
     */
    protected String upsDomain;
    public String getUpsDomain() {
        return upsDomain;
    }
    public void setUpsDomain(String upsDomain) {
        this.upsDomain = upsDomain;
    }

    /**
     * app的版本号
     */
    protected String appVersion;
    public String getAppVersion() {
        return appVersion;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * ups的ccode
     */
    protected String ccode;
    public String getCcode() {
        return ccode;
    }
    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    /**
     * 请求使用的userAgent
     */
    protected String userAgent;
    public String getUserAgent() {
        return userAgent;
    }
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * aliplayer的license类型
     */
    protected String licenseType;
    public String getLicenseType() {
        return licenseType;
    }
    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    /**
     * 使用https
     */
    protected boolean isUseHttps;
    /**
     * The getter keeps the "is" prefix while the setter drops it, the usual bean naming for a
     * boolean property; the value is false until set.
     */
    public boolean isUseHttps() {
        return isUseHttps;
    }
    public void setUseHttps(boolean useHttps) {
        isUseHttps = useHttps;
    }

    /**
     * 连接超时,默认10s
     */
    protected int connectTimeOut = 10*1000;
    /**
     * The value is in milliseconds: 10*1000 gives 10,000, which is the 10 s the field note
     * describes.
     */
    public int getConnectTimeOut() {
        return connectTimeOut;
    }
    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    /**
     * 读超时,默认10s
     */
    protected int readTimeOut = 10*1000;
    /**
     * Uses the same millisecond unit and 10,000 default as the connect timeout.
     */
    public int getReadTimeOut() {
        return readTimeOut;
    }
    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    /**
     * 天猫的pid
     */
    protected String tmallPid;
    public String getTmallPid() {
        return tmallPid;
    }
    public void setTmallPid(String tmallPid) {
        this.tmallPid = tmallPid;
    }

    /**
     * Selects the token-generation type described in the note after this field, and starts as
     * Internal so an unset value is never null.
     */
    protected AntiTheftChainClientType antiTheftChainClientType = AntiTheftChainClientType.Internal;
    //定义token生成的类型

    protected OkHttpClient okHttpClient = null;

    public AntiTheftChainClientType getAntiTheftChainClientType() {
        return antiTheftChainClientType;
    }

    public void setAntiTheftChainClientType(AntiTheftChainClientType antiTheftChainClientType) {
        this.antiTheftChainClientType = antiTheftChainClientType;
    }

    /**
     * Returns null unless setOkHttpClient has been called, because the field starts as null.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
