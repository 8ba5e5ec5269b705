/*
 * Gathers the ad SDK's okhttp helpers. The retry interceptor re-sends a failed request up to a
 * fixed number of extra times. The caller then gets the first successful answer, or else the last
 * failure.
 */
package com.yunos.advert.sdk.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp helpers of the ad SDK.
 */
public class AdOKHttpHelper {

    /**
     * Sends a request again, up to the given count, when it fails with an I/O error or an
     * unsuccessful answer; the last answer or error is handed on.
     */
    public static class RetryIntercepter implements Interceptor {
        /**
         * Number of extra tries after the first one, so 0 means one call and 2 means up to three
         * calls.
         */
        private final int mMaxRetry;

        public RetryIntercepter(int maxRetry) {
            mMaxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            IOException error = null;
            Response response = null;
            for (int tried = 0; tried <= mMaxRetry; tried++) {
                if (response != null) {
                    // Closes the unsuccessful answer of the previous try before sending again, so
                    // its connection is released. The final answer is never closed here, because
                    // it is returned.
                    response.close();
                }
                try {
                    response = chain.proceed(request);
                    // Each try replaces the last outcome. If an I/O error is followed by an
                    // unsuccessful answer, the answer is returned and the error is dropped.
                    error = null;
                    if (response.isSuccessful()) {
                        return response;
                    }
                } catch (IOException e) {
                    response = null;
                    error = e;
                }
            }
            // An I/O error is rethrown only if it came from the very last try.
            if (error != null) {
                throw error;
            }
            return response;
        }
    }
}
