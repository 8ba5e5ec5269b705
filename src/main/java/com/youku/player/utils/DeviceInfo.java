/*
 * Collects device details into public static strings that other code reads. The fields start with
 * the build's brand and model and empty strings, and getInfo refreshes all five from the context.
 * Every lookup that can fail falls back to an empty string, so a failure never reaches the caller.
 * The MAC comes from the first non-loopback interface that has a hardware address.
 */
package com.youku.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent with the SDK's requests: brand, model, mac, operator and network type.
 * getInfo fills them.
 */
public class DeviceInfo {
    public static String BRAND = Build.BRAND;
    public static String MODEL = Build.MODEL;
    public static String MAC = "";
    public static String OPERATOR = "";
    public static String NETWORKTYPE = "";

    public static void getInfo(Context context) {
        BRAND = Build.BRAND;
        MODEL = Build.MODEL;
        MAC = readMac();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service, a null operator name or any exception leaves the
            // operator empty instead of propagating.
            OPERATOR = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            OPERATOR = "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Wi-Fi and Ethernet get fixed labels, other types use the platform's type name, and
            // no active network gives "".
            NETWORKTYPE = info == null ? "" : (info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_ETHERNET ? "ETHERNET" : info.getTypeName());
        } catch (Exception e) {
            NETWORKTYPE = "";
        }
    }

    private static String readMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips interfaces with no hardware address and loopback ones; the first remaining
                // interface in enumeration order wins.
                if (mac == null || mac.length == 0 || nif.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, separated by colons, e.g. bytes
                    // 0x0a and 0x1b give "0A:1B".
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
