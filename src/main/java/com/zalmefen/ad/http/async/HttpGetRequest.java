/*
 * GET form of HttpRequest: it sends no body and appends the encoded parameters to the url.
 */
package com.zalmefen.ad.http.async;

import java.net.HttpURLConnection;

/**
 * GET: the parameters go into the url's query.
 */
public class HttpGetRequest extends HttpRequest {

    public HttpGetRequest(String url) {
        super(url);
    }

    @Override
    protected String getRequestUrl() {
        String query = params == null ? "" : params.toString();
        // Null or empty parameters leave the url untouched, with no trailing ?.
        if (query.length() == 0) {
            return url;
        }
        // Adds & when the url already has a query, e.g. a?x=1 with y=2 gives a?x=1&y=2.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    @Override
    protected void writeBody(HttpURLConnection conn) {
    }

    @Override
    protected String getMethodName() {
        return "GET";
    }
}
