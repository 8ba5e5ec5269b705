/*
 * Mutable result holder for one request, filled through setters; a failed request can carry a
 * throwable along with whatever status and body were read.
 */
package com.zalmefen.ad.http.async;

import java.util.List;
import java.util.Map;

/**
 * What an http request gave: status, headers, body, or the error that ended it.
 */
public class AsyncHttpResponse {
    /**
     * Boxed, so null can stand for no status received, for example when the connection itself
     * failed.
     */
    private Integer statusCode;
    private Map<String, List<String>> headers;
    private String response;
    private Throwable throwable;

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
