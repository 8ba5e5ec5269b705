/*
 * Implements IAdClient as a pure pass-through: each overridden method calls getInstance() and
 * hands its arguments, unchanged and in the same order, to the object it returns, giving back that
 * object's result. The target is read from AdClientImpl._self on every call, so any call made
 * while that field is null throws NullPointerException.
 */
package com.yunos.advert.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.yunos.advert.sdk.IAdClient;
import com.yunos.advert.sdk.IAdNotifier;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.IAppClient;
import com.yunos.advert.sdk.IHandler;
import com.yunos.advert.sdk.IUTHelper;

import okhttp3.OkHttpClient;

/**
 * FIXME AdClient对应的代理类，暂无其他功能，仅作代理。
 *
 */
public class AdClient implements IAdClient {
    /**
     * Every call on this class is forwarded to the instance held in AdClientImpl._self,
     * so this class keeps no state of its own.
     */
    public static final IAdClient getInstance() {
        return AdClientImpl._self;
    }

    @Override
    public void init(Context context, String appKey, String appSecret, String yingyanKey, final IUTHelper.Initializer utInitializer,
            IAppClient appclient) {
        // Shorter init form: it has no UT secret, UT app id or player schema arguments, so what
        // those get is left to the target's own two-argument-shorter init.
        getInstance().init(context, appKey, appSecret, yingyanKey, utInitializer, appclient);
    }

    @Override
    public void init(Context context, String appKey, String appSecret, String yingyanKey, String utsecret, int utappID,
            int playerSchemaUnexported, IUTHelper.Initializer utInitializer, IAppClient appclient) {
        getInstance().init(context, appKey, appSecret, yingyanKey, utsecret, utappID, playerSchemaUnexported, utInitializer, appclient);
    }

    @Override
    public IAdWrapper getAdvert(String para, IHandler handler, boolean showLogoMarker) {
        // Both getAdvert forms return whatever wrapper the target produces; the second one also
        // passes the mask width and height straight through.
        return getInstance().getAdvert(para, handler, showLogoMarker);
    }

    @Override
    public IAdWrapper getAdvert(String para, IHandler handler, boolean showLogoMarker, int maskWidth, int maskHeight) {
        return getInstance().getAdvert(para, handler, showLogoMarker, maskWidth, maskHeight);
    }

    @Override
    public IAdNotifier getAdNotifier() {
        return getInstance().getAdNotifier();
    }

    @Override
    public void release() {
        getInstance().release();
    }

    @Override
    public AdvertManager getAdvertManager() {
        return getInstance().getAdvertManager();
    }

    @Override
    public void showAppInterstitial(Activity act, AppInterstitialCallback fs, int iapper, int tapper) {
        // The activity, the callback and both integer arguments pass through untouched, with no
        // checks added here.
        getInstance().showAppInterstitial(act, fs, iapper, tapper);
    }

    @Override
    public OkHttpClient getMonitorHttpClient() {
        return getInstance().getMonitorHttpClient();
    }

    @Override
    public OkHttpClient getDefaultHttpClient() {
        return getInstance().getDefaultHttpClient();
    }

    @Override
    public IAppClient getAppClient() {
        return getInstance().getAppClient();
    }
}
