/*
 * Reads the MAC address from the Wi-Fi connection info of the application context's WifiManager. A
 * missing service, missing connection info or any exception while reading all give null.
 */
package cn.braletor.carousel;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The device's MAC address as the carousel SDK reports it.
 */
public class MacUtil {

    /** The Wi-Fi MAC address, or null when it can't be read. */
    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
