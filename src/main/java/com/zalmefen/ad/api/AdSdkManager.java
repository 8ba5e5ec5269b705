/*
 * Eagerly created singleton for SDK setup: init forwards the keys, channel and billing engine to
 * ShuyuAdClient, then keeps the context for getContext.
 */
package com.zalmefen.ad.api;

import android.content.Context;

import com.zalmefen.ad.util.LogUtils;

public class AdSdkManager {

    private static final AdSdkManager ourInstance = new AdSdkManager();
    private Context context;

    public static AdSdkManager getInstance() {
        return ourInstance;
    }

    private AdSdkManager() {
    }

    /**
     * getContext returns null until this has run, because the context is stored only after
     * ShuyuAdClient.init returns.
     */
    public void init(Context context, String appName, String appKey,
                     String secretKey, String channel, String billingEngine) {
        LogUtils.e("AdSdkManager", "AdSdkManager init");
        ShuyuAdClient.getInstance().init(context, appKey, secretKey, channel, billingEngine);
        this.context = context;
    }


    public Context getContext() {
        return context;
    }

    public static String getVersion() {
        return "0.0.0.13";
    }
}
