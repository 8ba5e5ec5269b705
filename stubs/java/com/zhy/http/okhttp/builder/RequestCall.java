// Stand-in for com.zhy:okhttputils: a built request; execute(callback) sends it asynchronously.
package com.zhy.http.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final String url;
    private final Handler main = new Handler(Looper.getMainLooper());

    RequestCall(Request request, String url) {
        this.request = request;
        this.url = url;
    }

    /**
     * Only onError and onResponse are called, always with id 0. The library also calls onBefore
     * and onAfter, passes the request's own id and lets the callback parse the response.
     */
    public void execute(final StringCallback callback) {
        if (request == null) {
            if (callback != null) {
                callback.onError(null, new IOException("invalid url " + url), 0);
            }
            return;
        }
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                response.close();
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body, 0);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code), 0);
                            }
                        }
                    });
                }
            }
        });
    }
}
