/*
 * Retries a request once: if the first proceed throws IOException, it logs the message, waits two
 * seconds and proceeds again, and any second IOException propagates to the caller.
 */
package com.youku.ups.request.interceptors;

import com.youku.ups.common.ULog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        ULog.d("RetryInterceptor");
        try{
            response = chain.proceed(request);
        }catch (IOException e){
            // single retry after a fixed 2s pause
            ULog.e("will retry in 2s;call onFailure:" + e.getMessage());
            try {
                // An interrupt during the pause is swallowed, so the retry then runs at once.
                Thread.sleep(2000);
            }catch (InterruptedException i){

            }

            response = chain.proceed(request);
        }

        return response;
    }
}
