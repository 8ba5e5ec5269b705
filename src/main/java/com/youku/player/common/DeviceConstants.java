/*
 * Holds app and device facts in one process-wide instance, gathered once in the constructor.
 * initInstance must run before getInstance, which returns null until then. The constructor reads
 * the package's version name, the display size in pixels and a first-run flag kept in private
 * shared preferences. It sets that flag at once, so only the first construction per install sees
 * genType 1.
 */
package com.youku.player.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The app's version, the system version and the screen size, read once at init.
 */
public class DeviceConstants {
    private static DeviceConstants sInstance;
    private static final String PREFS = "youku_player_device";

    public String mAppVersion = "";
    public String mSystemVersion = Build.VERSION.RELEASE;
    public int mScreenWidth;
    public int mScreenHeight;
    private int genType;

    private DeviceConstants(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed lookup or a null version name leaves the empty string, so mAppVersion is
            // never null.
            mAppVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // 1 on the first run of this install, 2 afterwards.
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        genType = prefs.getBoolean("started", false) ? 2 : 1;
        prefs.edit().putBoolean("started", true).apply();
    }

    public static synchronized void initInstance(Context context) {
        if (sInstance == null) {
            // The application context is used, so a passed-in activity is not the one the
            // singleton keeps.
            sInstance = new DeviceConstants(context.getApplicationContext());
        }
    }

    public static DeviceConstants getInstance() {
        return sInstance;
    }

    /** 1 on the app's first run on this device, 2 on later runs. */
    public int getGenType() {
        return genType;
    }
}
