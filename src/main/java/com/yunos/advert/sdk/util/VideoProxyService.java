/*
 * Android service that hosts one VideoImpl, created in onCreate, and returns it as the binder on
 * every bind, so all clients share that object.
 */
package com.yunos.advert.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yunos.tv.hulkcache.VideoImpl;

/**
 * 
 * Video proxy service
 *
 */
public class VideoProxyService extends Service {
    VideoImpl mVideoProxyImpl = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mVideoProxyImpl = new VideoImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mVideoProxyImpl;
    }

    /**
     * Destroy and memory-trim events are forwarded to the VideoImpl before the framework's own
     * handling runs.
     */
    public void onDestroy() {
        if (mVideoProxyImpl != null)
            mVideoProxyImpl.destroy();
        super.onDestroy();
    }

    public void onTrimMemory(int level) {
        if (mVideoProxyImpl != null)
            mVideoProxyImpl.trimMemory(level);
        super.onTrimMemory(level);
    }
}
