/*
 * Base for one-shot http requests. Setters gather the parameters, user agent, headers, timeout and
 * redirect policy, and getConnection turns them into a configured HttpURLConnection on first use.
 * Subclasses decide the final url, the method name and the body. getResponseCode and
 * getResponseBody both go through getConnection, so every setting must be made before either is
 * called; later changes are ignored because the connection is cached. close disconnects it.
 */
package com.zalmefen.ad.http.async;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * One http request over HttpURLConnection; the connection opens on the first getResponseCode.
 */
public abstract class HttpRequest {
    /**
     * Base url; GET adds the query to it, while POST uses it as it is.
     */
    protected final String url;
    protected RequestParams params;
    protected String userAgent;
    protected Map<String, List<Object>> headers;
    /**
     * Used for both the connect and read timeouts, in milliseconds; zero or negative keeps the
     * platform defaults.
     */
    protected int connectTimeout = -1;
    /**
     * Whether HttpURLConnection follows redirects by itself; true unless set otherwise.
     */
    protected boolean can302 = true;
    /**
     * Created lazily and reused, so every call after the first sees the same connection.
     */
    protected HttpURLConnection connection;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setParameters(RequestParams params) {
        this.params = params;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setHeaders(Map<String, List<Object>> headers) {
        this.headers = headers;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void setCan302(boolean can302) {
        this.can302 = can302;
    }

    /** The url the connection opens (with the query for GET). */
    protected abstract String getRequestUrl();

    /** Writes the body, if the method has one, on the open connection. */
    protected abstract void writeBody(HttpURLConnection conn) throws IOException;

    protected abstract String getMethodName();

    public HttpURLConnection getConnection() throws IOException {
        if (connection == null) {
            // openConnection does not connect yet; the method and properties below must be set
            // before the first read or write.
            HttpURLConnection conn = (HttpURLConnection) new URL(getRequestUrl()).openConnection();
            conn.setRequestMethod(getMethodName());
            conn.setInstanceFollowRedirects(can302);
            if (connectTimeout > 0) {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(connectTimeout);
            }
            if (userAgent != null && userAgent.length() > 0) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, List<Object>> e : headers.entrySet()) {
                    // Each list value becomes its own header line and is added, not set, so
                    // repeated names are all kept.
                    for (Object v : e.getValue()) {
                        conn.addRequestProperty(e.getKey(), String.valueOf(v));
                    }
                }
            }
            connection = conn;
            // The body is written last because writing connects, and request properties cannot be
            // changed after that.
            writeBody(conn);
        }
        return connection;
    }

    public int getResponseCode() throws IOException {
        return getConnection().getResponseCode();
    }

    /**
     * @return the body (or the error body for a failed status) as UTF-8 text; null when there is none
     */
    public String getResponseBody() throws IOException {
        HttpURLConnection conn = getConnection();
        // getInputStream throws on 4xx and 5xx, so the error stream is read instead; it may be
        // null when the server sent no body.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read reports no more bytes. Chunks are joined as bytes before decoding,
            // so multi-byte characters split across reads stay whole.
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void close() {
        if (connection != null) {
            // Does nothing when no connection was opened; disconnect may also close the socket
            // instead of keeping it for reuse.
            connection.disconnect();
        }
    }
}
