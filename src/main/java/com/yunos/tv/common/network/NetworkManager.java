/*
 * Answers connectivity questions for the player from the system ConnectivityManager. The static
 * methods take a context on each call. The singleton keeps one application context for the
 * instance methods. Every query returns false or -1 instead of throwing when there is no context,
 * no service or no active network.
 */
package com.yunos.tv.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity queries of the player SDK, read from the system ConnectivityManager.
 */
public class NetworkManager {
    private static NetworkManager sInstance;
    private final Context mContext;

    private NetworkManager(Context context) {
        // Keeps the application context, so the static instance does not hold on to an Activity.
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The first caller's context is kept for good, and later contexts are ignored.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context);
        }
        return sInstance;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // Available means the network could be used. isNetworkConnected below asks whether it is
        // connected now, which is stricter.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager type of the active network (1 wifi, 9 ethernet), -1 when none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? -1 : info.getType();
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(mContext);
    }

    public boolean isNetworkConnected() {
        return isNetworkConnected(mContext);
    }
}
