/*
 * Reads the active network from ConnectivityManager to tell Wi-Fi from other links, give the link
 * type, and find a mobile proxy host. Every method needs a non-null Context.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The active network's type (ConnectivityManager.TYPE_...), -1 when not connected. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** The proxy host of a WAP (mobile) connection, or null. */
    @SuppressWarnings("deprecation")
    public static String getHostbyWAP(Context context) {
        // On Wi-Fi no proxy is reported; otherwise this is the system default proxy host, which is
        // null when none is set.
        if (isWifi(context)) {
            return null;
        }
        return Proxy.getDefaultHost();
    }
}
