/*
 * Reads ConnectivityManager's active network to tell whether the device is connected, its type,
 * and whether that type is Wi-Fi. These give false or -1 when the context or service is missing.
 * getNetSpeed keeps the last byte count and time in static fields shared by all callers, so each
 * rate covers the span since whichever call came before.
 */
package cn.braletor.ott.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.text.TextUtils;

/**
 * Network state: connected, type (-1 none, else ConnectivityManager.TYPE_xxx), Wi-Fi, download
 * speed (KB/s since the previous call) and the WAP proxy host.
 */
public class NetworkUtil {

    private static long lastRxBytes = -1;
    private static long lastTime;

    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = info(context);
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static long getNetSpeed(Context context) {
        long rx = TrafficStats.getTotalRxBytes();
        long now = System.currentTimeMillis();
        long speed = 0;
        if (rx >= 0 && lastRxBytes >= 0 && now > lastTime) {
            // Example: 2,048,000 more bytes over 2000 ms gives 2,048,000 × 1000 / 2000 / 1024 =
            // 1000 KB/s. The first call, or a counter that reports a negative value, gives 0.
            speed = (rx - lastRxBytes) * 1000 / (now - lastTime) / 1024;
        }
        lastRxBytes = rx;
        lastTime = now;
        // A falling counter, such as one after a reset, gives a negative rate, which is clamped to
        // 0.
        return Math.max(speed, 0);
    }

    public static String getHostbyWAP(Context context) {
        String host = Proxy.getDefaultHost();
        // The context is not used, and an empty proxy host becomes null.
        return TextUtils.isEmpty(host) ? null : host;
    }
}
