/*
 * Adapts the ad engine's pause callback to a one-method Success callback and starts a default-slot
 * ad request only while advertising is enabled globally.
 */
package com.norveren.repack.sdk;

import android.content.Context;

import cn.braletor.ott.lib.base.BaseApplication;

public class PicRepacker implements Repacker.AdvertListener {
    private Success callback;

    public PicRepacker() {
    }

    public void onAdvertPause(String action) {
        this.callback.success(action);
    }

    public void onAdvertFinish() {
    }

    /**
     * Returns silently when advertising is disabled or an argument is null; otherwise it keeps the
     * callback for onAdvertPause, then starts the type-2 request.
     */
    public void startAdvert(Context context, Success success) {
        boolean enabled = BaseApplication.advertEnabled;
        if (enabled) {
            if (context == null || success == null) {
                return;
            }

            this.callback = success;
            Repacker.getInstance(context).requestAd(2, this);
        }
    }

    public interface Success {
        void success(String action);
    }
}
