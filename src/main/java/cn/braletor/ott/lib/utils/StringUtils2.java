/*
 * Builds address texts from the system's network interfaces. getNetInfo joins the type from
 * NetworkUtil with getLocalIp's result, while parseIp only converts a number it is given.
 */
package cn.braletor.ott.lib.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import cn.braletor.ott.App;

/**
 * Address texts: the dotted form of an IPv4 number, this machine's address and a short network
 * description.
 */
public class StringUtils2 {

    /** Dotted IPv4 text of an address number whose first byte is the lowest. */
    public static String parseIp(int ip) {
        // The mask keeps each byte in 0..255 even for a negative int, so 0x0100A8C0 gives
        // 192.168.0.1.
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    /**
     * Walks every interface and address in the system's enumeration order and returns the first
     * non-loopback IPv4 address found. With several interfaces, whichever is listed first wins.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when no IPv4 address exists or the lookup throws.
        return "";
    }

    /** "type:ip" of the current network. */
    public static String getNetInfo() {
        // An empty IP gives a text that ends in ':'.
        return NetworkUtil.getNetworkType(App.getContext()) + ":" + getLocalIp();
    }
}
