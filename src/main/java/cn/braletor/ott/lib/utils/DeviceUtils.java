/*
 * Reads MAC addresses for eth0 and wlan0 from the kernel's /sys/class/net files and layers
 * fallbacks on top. The primary address tries wired, then wireless, then DEFAULT_MAC; the fallback
 * address tries wireless, then primary; the context-based address tries the Wi-Fi service, then
 * the fallback. Device ids build on these: the ANDROID_ID or the colon-free primary MAC, or an MD5
 * of two MAC readings. Many public methods are plain aliases of a few lookups, and none of them
 * throws; failures turn into "" or the next fallback.
 */
package cn.braletor.ott.lib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts: model, MAC addresses (wired, wireless, with fallbacks) and device ids.
 */
public class DeviceUtils {

    /**
     * Also the value the Wi-Fi service reports when it hides the real address, so
     * getMacFromContext treats it as no answer.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private static String readMac(String iface) {
        // Only the first line is read. A missing interface or unreadable file gives null;
        // otherwise the trimmed text is returned.
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/class/net/" + iface + "/address"))) {
            String line = r.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static String getDeviceName() {
        return getModel();
    }

    /** MAC of the wired interface, or "" without one. */
    public static String getLanMac() {
        String mac = readMac("eth0");
        return mac == null ? "" : mac;
    }

    public static String getEthMacAddress() {
        return getLanMac();
    }

    /** MAC of the wireless interface, or "" without one. */
    public static String getWlanMac() {
        String mac = readMac("wlan0");
        return mac == null ? "" : mac;
    }

    /** The wired MAC, else the wireless one, else the default address. */
    public static String getPrimaryMac() {
        String mac = getLanMac();
        if (TextUtils.isEmpty(mac)) {
            mac = getWlanMac();
        }
        return TextUtils.isEmpty(mac) ? DEFAULT_MAC : mac;
    }

    public static String getMac() {
        return getPrimaryMac();
    }

    public static String getDefaultMacAddress() {
        return getPrimaryMac();
    }

    /** The wireless MAC, else the primary one. */
    public static String getFallbackMac() {
        String mac = getWlanMac();
        return TextUtils.isEmpty(mac) ? getPrimaryMac() : mac;
    }

    /** MAC reported by the Wi-Fi service (which hides it from apps behind the default address), else the fallback. */
    public static String getMacFromContext(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && !TextUtils.isEmpty(info.getMacAddress()) && !DEFAULT_MAC.equals(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFallbackMac();
    }

    public static String getMacAddress(Context context) {
        return getMacFromContext(context);
    }

    public static String getMac2(Context context) {
        return getMacFromContext(context);
    }

    /** ANDROID_ID of the device, else its primary MAC without colons. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: with no ANDROID_ID and eth0 at aa:bb:cc:dd:ee:ff, this returns aabbccddeeff.
        return TextUtils.isEmpty(id) ? getPrimaryMac().replace(":", "") : id;
    }

    /** Device id made from the MACs, for channels that do not use ANDROID_ID. */
    public static String getAlternateDeviceId(Context context) {
        // The primary MAC is joined with the context MAC and hashed. When neither the Wi-Fi
        // service nor wlan0 gives an address, both halves are the same primary MAC. A null hash,
        // which Md5Utils returns on failure, falls back to getDeviceId.
        String md5 = Md5Utils.md5(getPrimaryMac() + getMac2(context));
        return md5 == null ? getDeviceId(context) : md5;
    }
}
