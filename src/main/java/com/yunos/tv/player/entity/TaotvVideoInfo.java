package com.yunos.tv.player.entity;

/**
 * Adds live, token and DNS fields to the shared video info.
 */
public class TaotvVideoInfo extends OttVideoInfo {
    /**
     * 直播
     */
    boolean isLive;
    /**
     * 视频播放Token是否有效
     */
    boolean tokenValid;
    /**
     * 播放token
     */
    String drmToken;
    String orderStatus;
    HttpDns dns;

    /**
     * Plain holder with public fields and no checks; any of them may be null.
     */
    public static class HttpDns {
        public String tvHost;
        public String method;
        public String dnsAddress;
    }

    /**
     * @return the isLive
     */
    public boolean isLive() {
        return isLive;
    }

    /**
     * @param isLive the isLive to set
     */
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * @return the tokenValid
     */
    public boolean isTokenValid() {
        return tokenValid;
    }

    /**
     * @param tokenValid the tokenValid to set
     */
    public void setTokenValid(boolean tokenValid) {
        this.tokenValid = tokenValid;
    }

    /**
     * @return the drmToken
     */
    public String getDrmToken() {
        return drmToken;
    }

    /**
     * @param drmToken the drmToken to set
     */
    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    /**
     * @return the orderStatus
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * @param orderStatus the orderStatus to set
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Null until setDns is called.
     */
    public HttpDns getDns() {
        return dns;
    }

    public void setDns(HttpDns dns) {
        this.dns = dns;
    }
}
