/*
 * Static helpers that issue GET requests through a caller-supplied OkHttpClient and return the
 * body as a String, a Reader or a raw Response, or deliver it through async callbacks. Every entry
 * point builds the request the same way. Each one turns a non-2xx status into an IOException whose
 * cause is an HttpRequestFailReason holding the status code. Bodies are decoded by readBody,
 * openReader or openStream, which gunzip by hand when Content-Encoding is exactly "gzip". A
 * process-wide DebugOptionReader, once set, enables dumping URLs and responses to the log, and a
 * default client can be stored once for global retrieval.
 */
package com.yunos.tv.common.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yunos.tv.common.internal.DebugOptionReader;
import com.yunos.tv.common.utils.LongLogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestManager {
    private static final String CHARSET = "UTF-8";
    private static final String LOG_TAG = "OkHttp";

    /**
     * Stays null until setDebugOptionReader is given a non-null reader; after that it can be
     * replaced but never cleared, since null is ignored.
     */
    private static DebugOptionReader debugOptionReader = null;

    static public boolean isDebugEnabled() {
        return null != debugOptionReader && debugOptionReader.isDebug();
    }

    /**
     * Used only as the cause of the IOException thrown or reported for a non-2xx status, so
     * callers recover the code via getCause() and getCode().
     */
    public static class HttpRequestFailReason extends Throwable {
        int mCode = -1;

        public HttpRequestFailReason (int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    public static void setDebugOptionReader(DebugOptionReader reader) {
        if (null != reader) {
            debugOptionReader = reader;
        }
    }

    /**
     * Synchronous; the given map replaces all builder headers, and Headers.of rejects null names
     * or values. The body is closed in the finally block even if decoding or logging throws.
     */
    static public String fetchString(OkHttpClient client, String urlPath, Map<String, String> headers) throws IOException {
        String content;

        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        builder.url(urlPath);
        builder.get();

        Response response = client.newCall(builder.build()).execute();
        // A non-2xx response is closed and thrown before its body is read.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(response.message(), new HttpRequestFailReason(response.code()));
        }

        try {
            content = readBody(response, CHARSET);
            if (isDebugEnabled()) {
                LongLogUtils.logLongInfo(LOG_TAG, "[DUMP] URL: " + urlPath);
                LongLogUtils.logLongInfo(LOG_TAG, "[DUMP] RESPONSE: " + content);
            }
        } finally {
            response.body().close();
        }

        return content;
    }

    static private OkHttpClient defaultClient = null;

    /**
     * Throws until setDefaultClient has stored a client, so callers need that call to happen
     * first.
     */
    static public OkHttpClient getDefaultClient() {
        if (null == defaultClient) {
            throw new IllegalArgumentException("no okhttp client set.");
        }
        return defaultClient;
    }

    /**
     * A second call throws even with the same client; only resetDefaultClient makes another set
     * possible. Setting null leaves the slot empty, so a later set still succeeds.
     */
    static public void setDefaultClient(OkHttpClient client) {
        if (null != defaultClient) {
            throw new IllegalArgumentException("default http client can only change once.");
        }
        defaultClient = client;
    }

    static public void resetDefaultClient() {
        defaultClient = null;
    }


    /**
     * Returns an open reader over the live body, and the caller must close it to release the
     * connection. In debug mode the body is fully read and closed here, and the returned reader
     * wraps an in-memory copy.
     */
    static public Reader fetchReader(OkHttpClient client, String urlPath, HashMap<String, String> headers) throws IOException {
        Reader reader;
        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        builder.url(urlPath);
        builder.get();

        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(response.message(), new HttpRequestFailReason(response.code()));
        }

        reader = openReader(response, CHARSET);
        if (isDebugEnabled()) {
            reader = dumpReader(urlPath, reader);
        }

        return reader;
    }

    /**
     * The response is returned unread and open, so the caller owns it and must close it.
     */
    public static Response fetchResponse(OkHttpClient client,String urlPath,HashMap<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        builder.url(urlPath);
        builder.get();

        Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException(response.message(), new HttpRequestFailReason(response.code()));
        }

        return response;
    }


    /**
     * Buffers the whole reader in 1024-char chunks, closes it and hands back an equivalent reader
     * over the text; only the URL is logged, not the content.
     */
    @NonNull
    private static Reader dumpReader(String urlPath, Reader reader) throws IOException {
        char chars[] = new char[1024];
        StringBuilder builder = new StringBuilder();
        while (true) {
            int count = reader.read(chars, 0, chars.length);
            if (count < 0) {
                break;
            }
            builder.append(chars, 0, count);
        }
        reader.close();

        String content = builder.toString();
        LongLogUtils.logLongVerbose(LOG_TAG, "[DUMP] URL: " + urlPath);
        // Both the encoding and the new reader use the platform default charset, so the text
        // round-trips unchanged.
        ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
        reader = new InputStreamReader(bis);
        return reader;
    }

    /**
     * onSuccess may throw IOException, which propagates out of OkHttp's onResponse on its worker
     * thread.
     */
    public interface HttpContentCallback {
        void onSuccess(String url, String content) throws IOException;

        void onFailure(String url, IOException e);
    }

    public interface HttpReaderCallback {

        void onSuccess(String url, Reader reader) throws IOException;

        void onFailure(String url, IOException e);
    }

    /**
     * The url given to both callbacks is the request's normalized HttpUrl string, which may differ
     * textually from urlPath. On success the callback owns the reader and must close it.
     */
    static public void enqueueForReader(OkHttpClient client, final String urlPath, HashMap<String, String> headers, final HttpReaderCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        builder.url(urlPath);
        builder.get();

        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread; a non-2xx response is closed and reported to
                // onFailure.
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(call.request().url().toString(), new IOException(response.message(), new HttpRequestFailReason(response.code())));
                    return;
                }
                Reader reader = openReader(response,CHARSET);
                if (isDebugEnabled()) {
                    reader = dumpReader(urlPath, reader);
                }
                callback.onSuccess(call.request().url().toString(), reader);
            }
        });
    }

    /**
     * Unlike fetchString, no debug dump is made here even when debugging is enabled.
     */
    static public void enqueueForContent(OkHttpClient client, final String urlPath, HashMap<String, String> headers, final HttpContentCallback callback) {
        Request.Builder builder = new Request.Builder();
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        builder.url(urlPath);
        builder.get();

        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and reported to onFailure; otherwise the body is not
                // closed here; string() consumes it, but the gzip path leaves closing to readBody.
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(call.request().url().toString(), new IOException(response.message(), new HttpRequestFailReason(response.code())));
                    return;
                }
                String content = readBody(response, CHARSET);
                callback.onSuccess(call.request().url().toString(), content);
            }
        });
    }


    /**
     * Because Accept-Encoding is set explicitly, OkHttp does not decompress the response itself,
     * which is why readBody, openReader and openStream gunzip by hand.
     */
    static public HashMap<String, String> defaultHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        try {
            headers.put("Connection", "Keep-Alive");
            headers.put("Charset", "UTF-8");
            headers.put("Accept-Encoding", "gzip");
        } catch (Exception e) {
            // ignore
        }
        return headers;
    }

    /**
     * Example: Content-Encoding "gzip" takes the GZIP branch. A missing header, "deflate" or
     * "GZIP" falls through to string(), since the match is exact and case-sensitive.
     */
    private static String readBody(Response response, String charset) throws IOException {

        String result;

        String contentEncoding = response.headers().get("Content-Encoding");

        if (TextUtils.isEmpty(contentEncoding) || !TextUtils.equals(contentEncoding, "gzip")) {

            // string() decodes with the Content-Type charset, defaulting to UTF-8, and ignores the
            // charset argument; only the gzip branch uses that argument.
            result = response.body().string();

        } else {

            // The GZIPInputStream constructor reads the gzip header at once and throws an
            // IOException if the body is not gzip data.
            GZIPInputStream gis = new GZIPInputStream(response.body().byteStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int c;
            try {
                while ((c = gis.read(bytes)) != -1) {
                    baos.write(bytes, 0, c);
                }
                result = new String(baos.toByteArray(), charset);
            } finally {
                baos.close();
                gis.close();
            }
        }

        return result;
    }

    /**
     * Same encoding choice as readBody. The caller owns the returned reader and must close it;
     * closing it closes the underlying body stream.
     */
    public static Reader openReader(Response response, String charset) throws IOException {

        Reader reader;

        String contentEncoding = response.headers().get("Content-Encoding");

        if (TextUtils.isEmpty(contentEncoding) || !TextUtils.equals(contentEncoding, "gzip")) {

            // charStream picks its charset from Content-Type, not from the argument.
            reader = response.body().charStream();

        } else {

            GZIPInputStream gis = new GZIPInputStream(response.body().byteStream());
            reader = new InputStreamReader(gis, charset);
        }

        return reader;
    }

    /**
     * Returns the body bytes, decompressed when Content-Encoding is exactly "gzip"; the charset
     * argument plays no part, and the caller must close the stream.
     */
    public static InputStream openStream(Response response, String charset) throws IOException {

        InputStream is;

        String contentEncoding = response.headers().get("Content-Encoding");

        if (TextUtils.isEmpty(contentEncoding) || !TextUtils.equals(contentEncoding, "gzip")) {
            is = response.body().byteStream();
        } else {
            GZIPInputStream gis = new GZIPInputStream(response.body().byteStream());
            is = gis;
        }

        return is;
    }

}
