/*
 * Looks up local network facts of the device from the Java network interfaces.
 */
package com.yunos.tv.common.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Local network facts of the device.
 */
public class NetworkUtils {

    /** First non-loopback IPv4 address of the device, or null when there is none. */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when there are no interfaces, hence the check.
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    // Interfaces are taken in the order the system lists them. With both wifi and
                    // ethernet up, the address of whichever comes first is returned.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return null;
    }
}
