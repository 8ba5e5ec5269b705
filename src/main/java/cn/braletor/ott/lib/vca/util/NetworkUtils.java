/*
 * Maps the active network that ConnectivityManager reports to the small number the advert requests
 * use.
 */
package cn.braletor.ott.lib.vca.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection kind for the advert requests: 0 none, 1 Wi-Fi, 2 mobile, 3 wired, 4 other.
 */
public class NetworkUtils {

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network, or a network that isn't connected yet all count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            case ConnectivityManager.TYPE_ETHERNET:
                return 3;
            // Any other transport, such as Bluetooth or VPN, is reported as 4.
            default:
                return 4;
        }
    }
}
