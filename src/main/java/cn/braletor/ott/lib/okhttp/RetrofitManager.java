/*
 * Holds one lazily created instance owning three OkHttp clients that share a single disk cache in
 * the app's cache directory. One client answers only from cache, one always asks the server, and
 * one stores replies for as long as the request's own header asks. Each getter memoizes one
 * Retrofit per base URL for its client. Construction needs App.getInstance() to be ready, because
 * the cache directory comes from it.
 */
package cn.braletor.ott.lib.okhttp;

import android.text.TextUtils;
import android.util.Log;

import cn.braletor.ott.App;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理类
 */

public class RetrofitManager {
    private static final String TAG = RetrofitManager.class.getName();
    private static final long TIMEOUT_SECONDS = 15;
    /**
     * 7200 seconds; the normal client uses it only when the request carries no cache directive.
     */
    private static final long CACHE_MAX_AGE_SECONDS = 2 * 60 * 60;//缓存时间
    private OkHttpClient cacheClient;
    private OkHttpClient networkClient;
    private OkHttpClient normalClient;

    private HashMap<String, Retrofit> cacheRetrofitMap = new HashMap<>();
    private HashMap<String, Retrofit> networkRetrofitMap = new HashMap<>();
    private HashMap<String, Retrofit> normalRetrofitMap = new HashMap<>();

    private HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;

    private RetrofitManager() {//OkHttp相关
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(logLevel);

        // 30 * 1024 * 1024 = 31,457,280 bytes in one Cache object shared by all three clients, so
        // an entry stored through one is visible to the others.
        Cache cache = new Cache(App.getInstance().getCacheDir(), 30 * 1024 * 1024);

        // FORCE_CACHE keeps OkHttp from contacting the server; with no usable entry it returns a
        // synthetic 504 instead. As an application interceptor it sits above the cache, so the
        // header set below changes only what the caller sees, not what is stored.
        Interceptor forceCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                Response response = chain.proceed(request);
                // 360 days is 31,104,000 seconds of allowed staleness in the replacement header.
                CacheControl cacheControl = new CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(360, TimeUnit.DAYS)
                        .build();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .removeHeader("Pragma")
                        .build();

            }
        };
        // FORCE_NETWORK skips stored entries, but a cacheable server reply can still be stored,
        // because the header rewrite below runs above the cache.
        Interceptor forceNetworkInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();
                Response response = chain.proceed(request);
                CacheControl cacheControl = new CacheControl.Builder()
                        .noCache()
                        .maxStale(360, TimeUnit.DAYS)
                        .build();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .removeHeader("Pragma")
                        .build();

            }
        };
        Interceptor cacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                // 请求未指定缓存策略时使用默认缓存时间
                String cacheControl = request.cacheControl().toString();
                if (TextUtils.isEmpty(cacheControl)) {
                    cacheControl = "public, max-age=" + CACHE_MAX_AGE_SECONDS;
                    LogUtils2.logDebug(TAG, "no cacheControl");
                } else {
                    LogUtils2.logDebug(TAG, "has cacheControl, cacheControl = " + cacheControl);
                }
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            }
        };

        // Logging is added before the forcing interceptor, so it logs each request before its
        // cache directive is rewritten.
        cacheClient = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(forceCacheInterceptor)//使用缓存
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        networkClient = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(forceNetworkInterceptor)//使用网络
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        normalClient = new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(cacheControlInterceptor)//使用了默认的网络缓存策略
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

    }

    /**
     * 获取强制使用缓存的Retrofit对象
     */
    public Retrofit getCacheRetrofit(String baseUrl) {
        Retrofit retrofit = null;
        // One Retrofit per base URL, and entries are never removed; Retrofit.Builder throws
        // IllegalArgumentException for a base URL without a trailing slash.
        if (cacheRetrofitMap.containsKey(baseUrl)) {
            Log.d(TAG, "retrofitCacheHashMap.size = " + cacheRetrofitMap.size());
            retrofit = cacheRetrofitMap.get(baseUrl);
        } else {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(cacheClient).build();
            cacheRetrofitMap.put(baseUrl, retrofit);
            Log.d(TAG, "retrofitCacheHashMap.size = " + cacheRetrofitMap.size());
        }
        return retrofit;
    }

    /**
     * 获取强制使用网络的Retrofit对象
     */
    public Retrofit getNetworkRetrofit(String baseUrl) {
        // Uses its own map, so the same base URL gets a separate Retrofit for each client.
        Retrofit retrofit = null;
        if (networkRetrofitMap.containsKey(baseUrl)) {
            Log.d(TAG, "retrofitNetworkHashMap.size = " + networkRetrofitMap.size());
            retrofit = networkRetrofitMap.get(baseUrl);
        } else {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(networkClient).build();
            networkRetrofitMap.put(baseUrl, retrofit);
            Log.d(TAG, "retrofitNetworkHashMap.size = " + networkRetrofitMap.size());
        }
        return retrofit;
    }

    /**
     * 获取使用默认缓存策略的Retrofit对象
     */
    public Retrofit getNormalRetrofit(String baseUrl) {
        Retrofit retrofit = null;
        if (normalRetrofitMap.containsKey(baseUrl)) {
            Log.d(TAG, "retrofitNormalHashMap.size = " + normalRetrofitMap.size());
            retrofit = normalRetrofitMap.get(baseUrl);
        } else {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(normalClient).build();
            normalRetrofitMap.put(baseUrl, retrofit);
            Log.d(TAG, "retrofitNormalHashMap.size = " + normalRetrofitMap.size());
        }
        return retrofit;
    }

    /**
     * The holder class is initialized on the first call, so the clients and cache are built once,
     * under the JVM's class-initialization lock.
     */
    public static RetrofitManager getInstance() {
        return RetrofitManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static RetrofitManager INSTANCE = new RetrofitManager();
    }

}
