/*
 * Process-wide singleton facade over one AsyncHttpClient, which is created when the class loads
 * and given the device's default user agent. Each overload picks defaults and forwards to one of
 * the client's four request methods. The ParseDataListener overloads send the default timeout; the
 * parse target comes from the listener's own type argument.
 */
package com.zalmefen.ad.http;

import com.zalmefen.ad.http.async.AsyncHttpClient;
import com.zalmefen.ad.http.async.IResponseHandler;
import com.zalmefen.ad.http.async.RequestParams;
import com.zalmefen.ad.util.DeviceInfo;

public class CommonHttpClient {
    /**
     * Built during class initialization, which the JVM runs once, so getInstance needs no locking.
     */
    private static CommonHttpClient ourInstance = new CommonHttpClient();

    public static CommonHttpClient getInstance() {
        return ourInstance;
    }

    private CommonHttpClient() {
        httpClient = new AsyncHttpClient();
        httpClient.setUserAgent(DeviceInfo.getDefaultUserAgent());
    }

    private AsyncHttpClient httpClient;

    public static final int DEFAULT_TIME_OUT = 2000;

    /**
     * Forwards to the client's timeout-taking GET, so the caller's timeout reaches the request.
     */
    public void get(int timeout,String url, RequestParams params, Class responseClass, ParseDataListener listener) {
        httpClient.get(url, timeout, params, listener);
    }

    public void get(String url, RequestParams params, Class responseClass, ParseDataListener listener) {
        httpClient.get(url, DEFAULT_TIME_OUT, params, listener);
    }

    public void post(String url, RequestParams params, Class clazz, ParseDataListener listener) {
        httpClient.post(url, DEFAULT_TIME_OUT, params, listener);
    }

    /**
     * Uses the client's redirect-flag GET, which sets no timeout, so this and the next three
     * overloads send neither DEFAULT_TIME_OUT nor any other timeout.
     */
    public void get(String url) {
        httpClient.get(url, null, true, null);
    }

    /**
     * can302 is handed to the request as given; the overloads without it pass true.
     */
    public void get(String url, boolean can302) {
        httpClient.get(url, null, can302, null);
    }

    public void get(String url, boolean can302, IResponseHandler handler) {
        httpClient.get(url, null, can302, handler);
    }

    public void get(String url, IResponseHandler handler) {
        httpClient.get(url, null, true, handler);
    }

    /**
     * Sets the caller's timeout but no parameters; the client turns the null into an empty
     * RequestParams.
     */
    public void get(String url, int timeout, IResponseHandler handler) {
        httpClient.get(url, timeout, null, handler);
    }

    public void get(String url, RequestParams params, IResponseHandler handler) {
        httpClient.get(url, DEFAULT_TIME_OUT, params, handler);
    }

    public void post(String url, RequestParams params, IResponseHandler handler) {
        httpClient.post(url, DEFAULT_TIME_OUT, params, handler);
    }
}
