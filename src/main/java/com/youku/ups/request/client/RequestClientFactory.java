/*
 * Picks the HTTP client: a supplied OkHttpClient selects the OkHttp-backed singleton, and
 * otherwise the HttpURLConnection singleton is used without custom certificates.
 */
package com.youku.ups.request.client;

import okhttp3.OkHttpClient;

public class RequestClientFactory {
    public static RequestClient createRequestClient(OkHttpClient okHttpClient, int connectTimeout, int readTimeout) {
        if (okHttpClient != null) {
            return OkHttpRequestClient.createClient(okHttpClient, connectTimeout, readTimeout);
        } else {
            return AndroidHttpRequestClient.createClient(null, connectTimeout, readTimeout);
        }
    }
}
