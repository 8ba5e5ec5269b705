/*
 * String and network helpers used while building request urls: a blank test, query-parameter
 * appending, and lookup of the device's local IP address.
 */
package com.youku.ups.common;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class UpsUtil {

    public static boolean isBlank(String s) {
        // Whitespace-only strings count as blank, so "  " and null both give true.
        return s == null || s.trim().length() == 0;
    }

    /** Appends "key=value" (value URL-encoded, null as empty), with "&" when the url has a parameter already. */
    public static void addParam(StringBuilder url, String key, String value) throws UnsupportedEncodingException {
        addParamWithOutUrlEncode(url, key, value == null ? "" : URLEncoder.encode(value, "UTF-8"));
    }

    public static void addParamWithOutUrlEncode(StringBuilder url, String key, String value) {
        // An empty builder is treated as if it ended in '?', so it gets no separator. For example,
        // "a?x=1" plus key y becomes "a?x=1&y=…", while "a?" becomes "a?y=…".
        char last = url.length() > 0 ? url.charAt(url.length() - 1) : '?';
        if (last != '?' && last != '&') {
            url.append('&');
        }
        // Nothing is encoded here, and a null value becomes empty, which gives "key=".
        url.append(key).append('=').append(value == null ? "" : value);
    }

    /**
     * The first non-loopback address of this device's interfaces, IPv4 or IPv6; "" if none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first
            // address of the wanted family is returned.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = addr instanceof Inet4Address;
                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else if (!isIPv4) {
                        int delim = sAddr.indexOf('%');
                        // An IPv6 scope suffix after '%' is cut off and the rest uppercased, e.g.
                        // "fe80::1%wlan0" gives "FE80::1".
                        return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when nothing matches or when enumeration throws.
        return "";
    }
}
