/*
 * Builds the HTTP client that the SDK's requests go through. One 15-second limit is applied to
 * connecting, to waiting for data, and to getting a pooled connection.
 */
package com.youku.player.base.api;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * Shared setup of the SDK's HTTP client.
 */
public abstract class AbstractHttpApi implements HttpApi {
    public static final int TIMEOUT_MS = 15 * 1000;

    /** A client with the SDK's timeouts, following redirects. */
    public static HttpClient createHttpClient() {
        // The three limits are separate, and the socket limit covers each wait for data rather
        // than the whole answer, so one request can run longer than 15 seconds in total.
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                .setSocketTimeout(TIMEOUT_MS).setConnectionRequestTimeout(TIMEOUT_MS).build();
        return HttpClients.custom().setDefaultRequestConfig(config).build();
    }
}
