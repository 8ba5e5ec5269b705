/*
 * Declares the ad SDK client. It has two init overloads, the longer one adding a cache directory
 * and network timeouts, and a getAdvert that takes a handler and a default-ad flag, optionally
 * with per-call timeouts. It also offers accessors for the notifier, the advert manager, the app
 * client and two OkHttp clients, one of them for monitoring requests, plus release.
 */
package com.yunos.advert.sdk;

import android.app.Activity;
import android.content.Context;

import com.yunos.advert.sdk.core.AdvertManager;

import okhttp3.OkHttpClient;

/**
 * The ad SDK's entry: init with the app's keys and the ad server, then ask for the ads of a site.
 */
public interface IAdClient {

    /**
     * Told how an app interstitial (full-screen image ad) ends.
     */
    interface AppInterstitialCallback {
        void onFail();

        void onTimeout();
    }

    void init(Context context, String appKey, String appSecret, String serverUrl, IUTHelper.Initializer utInitializer,
            IAppClient appClient);

    void init(Context context, String appKey, String appSecret, String cacheDir, String serverUrl, int connectTimeoutMillis,
            int readTimeoutMillis, IUTHelper.Initializer utInitializer, IAppClient appClient);

    IAdWrapper getAdvert(String request, IHandler handler, boolean defaultAd);

    IAdWrapper getAdvert(String request, IHandler handler, boolean defaultAd, int connectTimeout, int readTimeout);

    IAdNotifier getAdNotifier();

    void release();

    AdvertManager getAdvertManager();

    /**
     * The callback hears only failure or timeout; what timeout and defaultRes control is left to
     * the implementation.
     */
    void showAppInterstitial(Activity toWatch, AppInterstitialCallback callback, int timeout, int defaultRes);

    OkHttpClient getMonitorHttpClient();

    OkHttpClient getDefaultHttpClient();

    IAppClient getAppClient();
}
