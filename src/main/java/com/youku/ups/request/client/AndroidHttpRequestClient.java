/*
 * Runs HTTP GET requests with HttpURLConnection, either on the caller's thread or on a shared
 * thread pool, and packs the status, body or error into a RequestResult. A single lazily created
 * instance is shared across the process and keeps the timeouts given when it was first created.
 * Only 200 replies have their body read, and any exception becomes an IO_EXCEPTION result.
 */
package com.youku.ups.request.client;

import com.youku.aliplayercommon.utils.ThreadManager;
import com.youku.ups.common.ErrorCode;
import com.youku.ups.common.ULog;
import com.youku.ups.common.UpsUtil;
import com.youku.ups.request.https.HttpsUtil;
import com.youku.ups.request.model.RequestData;
import com.youku.ups.request.model.RequestResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class AndroidHttpRequestClient implements RequestClient {
    private int mReadTimeout;
    private int mConnectTimeout;
    private volatile static AndroidHttpRequestClient mInstance;

    public AndroidHttpRequestClient(InputStream[] certificates, int connectTimeOut, int readTimeOut) {
        // Installs the certificates as the default SSL socket factory for every HttpsURLConnection
        // in the process, not just this client; with null or empty certificates nothing changes.
        if (certificates != null && certificates.length > 0) {
            HttpsURLConnection.setDefaultSSLSocketFactory(HttpsUtil.getSslSocketFactory(certificates, null, null).sSLSocketFactory);
        }
        this.mConnectTimeout = connectTimeOut;
        this.mReadTimeout = readTimeOut;
    }

    /**
     * Double-checked lazy singleton on the volatile field: the first call's certificates and
     * timeouts win, and later arguments are ignored.
     */
    public static RequestClient createClient(InputStream[] certificates, int connectTimeOut, int readTimeOut) {
        if (mInstance == null) {
            synchronized (AndroidHttpRequestClient.class) {
                if (mInstance == null) {
                    mInstance = new AndroidHttpRequestClient(certificates, connectTimeOut, readTimeOut);
                }
            }
        }
        return mInstance;
    }

    public RequestClient getInstance() {
        return mInstance;
    }

    @Override
    public void execute(final RequestData requestData, final RequestCallback callback) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                callback.onRequestDone(excuteHttpGet(requestData));
            }
        });
    }

    @Override
    public RequestResult execute(RequestData requestData) {
        return excuteHttpGet(requestData);
    }

    private RequestResult excuteHttpGet(RequestData requestData) {
        RequestResult result = new RequestResult();
        result.url = requestData.url;
        InputStreamReader in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestData.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            conn.setAllowUserInteraction(false);
            conn.setInstanceFollowRedirects(true);
            // headers must be non-null; only Cookie and User-Agent are copied onto the connection,
            // so other entries such as Ups-Retry are not sent, and blank values are skipped.
            if (!UpsUtil.isBlank(requestData.headers.get("Cookie"))) {
                conn.setRequestProperty("Cookie", requestData.headers.get("Cookie"));
            }
            if (!UpsUtil.isBlank(requestData.headers.get("User-Agent"))) {
                conn.setRequestProperty("User-Agent", requestData.headers.get("User-Agent"));
            }
            conn.connect();
            result.code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is a failure; the headers are
            // kept as text and the body is not read.
            if (result.code != HttpURLConnection.HTTP_OK) {
                result.isSuccess = false;
                result.headers = conn.getHeaderFields().toString();
                return result;
            }
            result.isSuccess = true;
            in = new InputStreamReader(conn.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }
            result.data = strBuffer.toString();
        } catch (Exception e) {
            ULog.e("executeHttpGet catch exception:" + e.getMessage());
            result.isSuccess = false;
            result.code = ErrorCode.IO_EXCEPTION.code;
            result.msg = ErrorCode.IO_EXCEPTION.msg + ":" + e.getMessage();
        } finally {
            // Runs on every path, including the early non-200 return, and disconnects before
            // closing the reader.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ULog.d("call onResponse:", String.valueOf(result.code));
        }
        return result;
    }
}
