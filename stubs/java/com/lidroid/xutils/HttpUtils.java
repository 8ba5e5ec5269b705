// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: HttpUtils sends the request over
// HttpURLConnection on a worker thread and delivers the callbacks on the main thread, as xUtils does.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private final int connTimeout;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * Returns nothing and only takes String callbacks, unlike xUtils, whose generic send returns
     * an HttpHandler that can cancel the request.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String query = params == null ? "" : params.toQueryString();
                    String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    conn = (HttpURLConnection) new URL(full).openConnection();
                    conn.setConnectTimeout(connTimeout);
                    conn.setReadTimeout(connTimeout);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        conn.setDoOutput(true);
                        conn.getOutputStream().close();
                    }
                    final int code = conn.getResponseCode();
                    if (code >= 300) {
                        final HttpException e = new HttpException(code, conn.getResponseMessage());
                        main.post(new Runnable() {
                            public void run() {
                                callBack.onFailure(e, e.getMessage());
                            }
                        });
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    long total = conn.getContentLength(), current = 0;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        current += n;
                    }
                    in.close();
                    final long t = total, c = current;
                    final String body = new String(out.toByteArray(), "UTF-8");
                    main.post(new Runnable() {
                        public void run() {
                            // onLoading fires only once, after the whole body has been read,
                            // whereas xUtils reports progress repeatedly while reading.
                            callBack.onLoading(t, c, false);
                            callBack.onSuccess(new ResponseInfo<String>(body, code));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        });
    }
}
