/*
 * A plain bag of public fields. The constructor fills ten of them and leaves videoId, token and
 * serverTime at null or 0 for the caller to assign.
 */
package com.yunos.tv.player.data;

import java.util.Map;

/**
 * One MTop API call: API name, gateway host, API version, app key and secret, the JSON data,
 * the HTTP method, channel and platform, extra headers, and (for the TOP path) the video id and
 * the user's token. serverTime is the clock the request is signed with.
 */
public class MTopParam {
    public String api;
    public String host;
    public String version;
    public String appKey;
    public String appSecret;
    public String data;
    public String method;
    public String channel;
    public String platform;
    /**
     * May be null; each entry becomes a request header.
     */
    public Map<String, String> headers;
    public String videoId;
    public String token;
    /**
     * In milliseconds. DataRequester divides it by 1000 and uses the local clock when it is 0 or
     * negative.
     */
    public long serverTime;

    public MTopParam(String api, String host, String version, String appKey, String appSecret, String data,
            String method, String channel, String platform, Map<String, String> headers) {
        this.api = api;
        this.host = host;
        this.version = version;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.data = data;
        this.method = method;
        this.channel = channel;
        this.platform = platform;
        this.headers = headers;
    }
}
