/*
 * Provides an OkHttp interceptor that reissues the same request while the status is not 2xx,
 * returning the last response whatever its status. An IOException from proceed propagates at once
 * without retrying.
 */
package com.yunos.tv.common.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptors {
    public static class RetryInterceptor implements Interceptor {
        public int maxRetries;

        public RetryInterceptor(int maxRetries) {
            this.maxRetries = maxRetries;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // retries are counted per request
            int retryCount = 0;
            Request request = chain.request();
            Response response = chain.proceed(request);
            // With maxRetries 2, a request failing every time calls proceed three times; with 0 or
            // a negative value it is called once.
            while (!response.isSuccessful() && retryCount < maxRetries) {
                retryCount++;
                Log.d("network", "retry request: " + request.url().toString() + " count: " + retryCount);
                // The previous response is closed before the next proceed.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        }
    }
}
