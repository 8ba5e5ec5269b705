/*
 * Adapts OkHttp to RequestClient, running a request either blocking or enqueued and turning the
 * Response or IOException into a RequestResult. One instance is shared per process, and later
 * createClient calls can replace its OkHttpClient for every user of the instance. Both paths build
 * the same Request and share handleSuccess and handleFail, so their results have the same shape.
 */
package com.youku.ups.request.client;

import android.os.SystemClock;

import com.youku.ups.common.ErrorCode;
import com.youku.ups.common.ULog;
import com.youku.ups.request.interceptors.LoggerInterceptor;
import com.youku.ups.request.model.RequestData;
import com.youku.ups.request.model.RequestResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestClient implements RequestClient {
    private OkHttpClient mOkHttpClient;
    private volatile static OkHttpRequestClient mInstance;

    /**
     * A supplied client is used as is and the timeouts are ignored; otherwise a new client gets
     * both timeouts in milliseconds plus the logging interceptor.
     */
    public OkHttpRequestClient(OkHttpClient okHttpClient, int connectTimeOut, int readTimeOut) {
        if (okHttpClient != null) {
            ULog.d("OkHttpClient not null");
            mOkHttpClient = okHttpClient;
        } else {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .addInterceptor(new LoggerInterceptor())
                    .build();
        }
    }

    /**
     * The first call creates the singleton with double-checked locking; later calls ignore the
     * timeouts but swap in any non-null client, while a null client keeps the current one.
     */
    public static RequestClient createClient(OkHttpClient okHttpClient, int connectTimeOut, int readTimeOut) {
        if (mInstance == null) {
            synchronized (OkHttpRequestClient.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpRequestClient(okHttpClient, connectTimeOut, readTimeOut);
                }
            }
        } else {
            if (okHttpClient != null) {
                mInstance.setOkHttpClient(okHttpClient);
            }
        }
        return mInstance;
    }

    public RequestClient getInstance() {
        return mInstance;
    }

    private void setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
    }

    @Override
    public void execute(final RequestData requestData, final RequestCallback callback) {
        // Headers.of turns the map into request headers; the method stays OkHttp's default GET.
        final Request request = new Request.Builder().
                url(requestData.url).
                headers(Headers.of(requestData.headers)).
                build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp calls exactly one of these methods per call, on its own dispatcher threads, so
        // the callback runs there.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ULog.d("call onResponse:", String.valueOf(response.code()));
                RequestResult result;
                // A failure while reading the body goes through the same fail path as a network
                // error instead of escaping the callback.
                try {
                    result = handleSuccess(requestData.url, response);
                } catch (IOException e) {
                    ULog.e("call onFailure:" + e.getMessage());
                    result = handleFail(requestData.url, e);
                }
                callback.onRequestDone(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ULog.e("call onFailure:" + e.getMessage());
                RequestResult result = handleFail(requestData.url, e);
                callback.onRequestDone(result);
            }
        });
    }

    @Override
    public RequestResult execute(RequestData requestData) {
        final Request request = new Request.Builder().
                url(requestData.url).
                headers(Headers.of(requestData.headers)).
                build();
        Response response = null;
        RequestResult requestResult;
        try {
            long ts = SystemClock.elapsedRealtime();
            // Blocks until the response arrives; only IOException is caught, so other exceptions
            // reach the caller.
            response = mOkHttpClient.newCall(request).execute();
            long endTs = SystemClock.elapsedRealtime();
            ULog.d("netCostTs:", String.valueOf(endTs - ts));
            ULog.d("call onResponse:", String.valueOf(response.code()));
            requestResult = handleSuccess(requestData.url, response);
        } catch (IOException e) {
            ULog.e("call onFailure:" + e.getMessage());
            requestResult = handleFail(requestData.url, e);
        }
        return requestResult;
    }

    /**
     * string() reads the whole body into memory and closes it, for error statuses too, so non-200
     * results still carry the server's body in data.
     */
    private RequestResult handleSuccess(String url, Response response) throws IOException {
        RequestResult requestResult = new RequestResult();
        requestResult.url = url;
        requestResult.code = response.code();
        requestResult.data = response.body().string();
        requestResult.code = response.code();
        // Only exactly 200 counts as success; other codes keep their headers as text.
        if (response.code() == 200) {
            requestResult.isSuccess = true;
        } else {
            requestResult.isSuccess = false;
            requestResult.headers = response.headers().toString();
        }
        return requestResult;
    }

    /**
     * The IOException's message follows the error text after a colon, and code holds the
     * IO_EXCEPTION code, not an HTTP status.
     */
    private RequestResult handleFail(String url, IOException e) {
        RequestResult requestResult = new RequestResult();
        requestResult.url = url;
        requestResult.isSuccess = false;
        requestResult.code = ErrorCode.IO_EXCEPTION.code;
        requestResult.msg = ErrorCode.IO_EXCEPTION.msg + ":" + e.getMessage();
        return requestResult;
    }
}
