package cn.braletor.ott.lib.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//请求失败时重试的拦截器
public class RetryInterceptor implements Interceptor {
    /**
     * 用来表示重试的次数
     */
    private int retryNum = 0;
    /**
     * 用来表示最大重试次数
     */
    public  int maxRetryNum;

    /**
     * Each request that passes through this instance keeps its own retry counter.
     */
    public RetryInterceptor(int maxRetryNum) {
        this.maxRetryNum = maxRetryNum;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        System.out.println("retryNum=" + retryNum);
        Response response = chain.proceed(request);
        // retryNum is counted per request, so maxRetryNum limits the retries of each request.
        // For example, with a limit of 3, every request is retried at most three times.
        while (!response.isSuccessful() && retryNum < maxRetryNum) {
            retryNum++;
            System.out.println("retryNum=" + retryNum);
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
