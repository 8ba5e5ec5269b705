package com.yunos.advert.sdk.core;

import android.content.Context;
import android.content.Intent;

/**
 * Interface for the long running service (like Android Service).
 */
public interface IService {
    /**
     * Initialization logic.
     */
    public void onCreate(Context context);

    /**
     * Cleanup logic.
     */
    public void onDestroy();

    /**
     * Start logic such as update.
     */
    public int onStartCommand(Intent intent, int flags, int startId);
}
