/*
 * Wraps a single PowerManager wake lock so the screen can be kept on. The lazily created singleton
 * builds the lock once from the application context, and setScreenAlwaysOn acquires or releases
 * it; both paths check isHeld first.
 */
package com.yunos.tv.player.misc;

import android.content.Context;
import android.os.PowerManager;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.config.OttSystemConfig;

/**
 * This class is responsible to keep the system from entering any low power mode.
 */
public class ScreenWakeManager {
    public static final String TAG = "ScreenWakeManager";
    private static ScreenWakeManager instance;
    private PowerManager.WakeLock wakeLock;

    public static ScreenWakeManager getInstance() {
        if (instance == null) {
            instance = new ScreenWakeManager();
        }
        return instance;
    }

    private ScreenWakeManager() {
        try {
            PowerManager pmanager = (PowerManager) OttSystemConfig.getApplication().getSystemService(Context.POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen on, ACQUIRE_CAUSES_WAKEUP turns it on when the lock
            // is acquired, and ON_AFTER_RELEASE keeps it lit briefly after release. If this setup
            // throws, wakeLock stays null and both helpers do nothing.
            wakeLock = pmanager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, this.getClass().getSimpleName());
        } catch (Exception e) {
            Logger2.d(TAG, "get wakelock error!");
            e.printStackTrace();
        }
    }

    /**
     * The isHeld check keeps at most one acquisition outstanding, so a single release frees the
     * lock.
     */
    void acquireWakeLock() {
        try {
            if (null != wakeLock && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception t) {}
    }

    void releaseWakeLock() {
        try {
            if (null != wakeLock && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception t) {}
    }

    public void setScreenAlwaysOn(boolean turnOn) {
        Logger2.b(TAG, "setScreenAlwaysOn " + turnOn + ",  mWakeLock.isHeld():" + wakeLock.isHeld());
        if (turnOn) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

}
