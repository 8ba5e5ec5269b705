/*
 * POST form of HttpRequest: the url stays as given, and the encoded parameters are written as the
 * form body once the connection is set up.
 */
package com.zalmefen.ad.http.async;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * POST: the parameters go as a url-encoded form body.
 */
public class HttpPostRequest extends HttpRequest {

    public HttpPostRequest(String url) {
        super(url);
    }

    @Override
    protected String getRequestUrl() {
        return url;
    }

    @Override
    protected void writeBody(HttpURLConnection conn) throws IOException {
        // Null parameters still send an empty body.
        byte[] body = (params == null ? "" : params.toString()).getBytes("UTF-8");
        // setDoOutput must come before getOutputStream, and both must come before the response is
        // read, or the connection cannot take a body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            // Closing the stream ends the body; the response is read later from the same
            // connection.
            out.close();
        }
    }

    @Override
    protected String getMethodName() {
        return "POST";
    }
}
