/*
 * Reads device identifiers (ethernet and Wi-Fi MAC addresses, model, manufacturer and line-1 phone
 * number) and caches each one in a static field. After the first non-empty value is found, later
 * calls return it for the life of the process. Each getter logs and swallows its own exceptions,
 * falling back to an empty string or to whatever the field already held. An empty or null result
 * does not count as cached, so that lookup runs again on the next call.
 */
package com.norveren.repack.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@SuppressLint("NewApi")
public class DeviceInfo {

    /**
     * Walks the network interfaces looking for the one displayed as "eth0" and formats its
     * hardware address; the context parameter is not used. If there is no such interface, or it
     * reports no address, the empty string is stored, and because isEmpty treats it as missing,
     * the scan repeats next time.
     */
    public static String getEthernetMac(Context context) {
        if (!TextUtils.isEmpty(ethernetMac))
            return ethernetMac;
        String mac = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                if ("eth0".equals(iF.getDisplayName())) {
                    byte[] addr = iF.getHardwareAddress();
                    mac = addr == null ? "" : formatMac(addr);
                    if (mac != null && mac.startsWith("0:"))
                        mac = "0" + mac;
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        ethernetMac = mac;
        return mac;
    }

    /**
     * Asks WifiManager for the current connection's MAC. A missing service or null connection info
     * falls into the catch and leaves the empty string, while a null returned by getMacAddress is
     * stored and returned unchanged.
     */
    public static String getWifiMac(Context context) {
        if (!TextUtils.isEmpty(wifiMac))
            return wifiMac;
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        wifiMac = mac;
        return mac;
    }

    private static String deviceModel;

    /**
     * Build.MODEL is a static field, so this only caches it; a null or empty model is read again
     * on every call.
     */
    public static String getDeviceModel() {
        if (!TextUtils.isEmpty(deviceModel))
            return deviceModel;
        try {
            deviceModel = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    private static String deviceBrand;

    public static String getDeviceBrand() {
        if (!TextUtils.isEmpty(deviceBrand))
            return deviceBrand;
        try {
            deviceBrand = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceBrand;
    }

    private static String phoneNumber;

    /**
     * getLine1Number can throw or return null when the telephony permission is missing. A throw
     * keeps the empty string, while a null is stored and returned unchanged.
     */
    public static String getPhoneNumber(Context context) {
        if (!TextUtils.isEmpty(phoneNumber))
            return phoneNumber;
        String phone = "";
        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phone = tManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneNumber = phone;
        return phone;
    }

    /**
     * Builds lowercase, colon-separated hex with two digits per byte. Java bytes are signed, so
     * values from 0x80 up arrive negative and adding 256 restores them: byte -1 becomes 255 and
     * prints "ff", while byte 5 is padded to "05". An empty array gives an empty string.
     */
    private static String formatMac(byte[] addr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < addr.length; i++) {
            if (addr[i] >= 0 && addr[i] < 0x10)
                sb.append("0" + Integer.toHexString(addr[i]));
            else if (addr[i] >= 0x10)
                sb.append(Integer.toHexString(addr[i]));
            else
                sb.append(Integer.toHexString(addr[i] + 256));
            if (i != addr.length - 1)
                sb.append(":");
        }
        return sb.toString();
    }

    private static String ethernetMac;
    private static String wifiMac;
}
