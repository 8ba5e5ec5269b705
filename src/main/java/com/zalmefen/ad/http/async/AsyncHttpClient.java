/*
 * Builds one AsyncHttpRequest per call from the URL, parameters, stored user agent and shared
 * header map, then starts it. A null params becomes an empty RequestParams, so each request gets a
 * parameter object. The same header map object is handed to every request and is read only when
 * the request runs, so addHeader and clearAllHeaders can also affect requests already started.
 */
package com.zalmefen.ad.http.async;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AsyncHttpClient {
    /**
     * Empty until setUserAgent is called; CommonHttpClient sets it right after construction.
     */
    private String userAgent = "";
    /**
     * Each name maps to a list, so one header name can hold several values in insertion order.
     */
    private Map<String, List<Object>> headers = new HashMap<String, List<Object>>();

    public AsyncHttpClient() {
    }

    public void post(String url,  RequestParams params, IResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpRequest resp = new AsyncHttpRequest(HttpMethod.POST, url, params, userAgent, headers, handler);
        resp.execute();
    }

    public void get(String url,  RequestParams params, boolean can302, IResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpRequest resp = new AsyncHttpRequest(HttpMethod.GET, url, params, userAgent, headers, handler);
        // Sets the redirect flag only; this path applies no timeout.
        resp.setCan302(can302);
        resp.execute();
    }

    public void post(String url, int timeout, RequestParams params, IResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpRequest resp = new AsyncHttpRequest(HttpMethod.POST, url, params, userAgent, headers, handler);
        resp.execute();
    }

    public void get(String url, int timeout, RequestParams params, IResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpRequest resp = new AsyncHttpRequest(HttpMethod.GET, url, params, userAgent, headers, handler);
        // Applies the caller's timeout to the request's connection; the redirect flag keeps the
        // request's own default here.
        resp.setTimeout(timeout);
        resp.execute();
    }

    /**
     * Appends instead of replacing: addHeader("Accept", a) then addHeader("Accept", b) leaves the
     * list [a, b] under "Accept".
     */
    public void addHeader(String key, Object value) {
        List<Object> list = headers.get(key);
        if (list == null) {
            list = new LinkedList<Object>();
            headers.put(key, list);
        }
        list.add(value);
    }

    public void clearAllHeaders() {
        headers.clear();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
