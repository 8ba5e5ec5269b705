/*
 * Reads the device's network addressing through WifiManager, NetworkInterface and the ip command.
 * getIpAddress2 uses Wi-Fi's reported address when Wi-Fi is on and otherwise scans interfaces.
 * intToIpString turns the packed int addresses from WifiManager into dotted text. getGatewayIp
 * parses the default route, getBssid checks the current access point against scan results, and
 * getNetworkInfo builds a readable report.
 */
package cn.braletor.ott.lib.vca.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkInfoHelper {

    public static String getIpAddress2(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            return getLocalIpAddress();
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIpString(ipAddress);
    }

    /**
     * Returns the first non-loopback address in NetworkInterface order, which can be IPv6. Returns
     * null when there is none or when enumeration throws.
     */
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }

            }
        } catch (SocketException ex) {
            Log.e("WifiPreferenceIpAddress", ex.toString());
        }
        return null;
    }

    private static String intToIpString(int i) {

        return (i & 0xFF) + "." +

                ((i >> 8) & 0xFF) + "." +

                ((i >> 16) & 0xFF) + "." +

                (i >> 24 & 0xFF);

    }

    /**
     * Keeps only the first output line containing "default via ". Reading also stops at a line
     * that reads "null".
     */
    public static String getGatewayIp() {
        Process process = null;
        String gateWay = "";
        try {
            process = Runtime.getRuntime().exec("ip route show");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null && !line.equals("null")) {
                if (line.contains("default via ")) {
                    builder.append(line);
                    break;
                }
            }
            line = builder.toString();
            gateWay = "";
            if (!"".equals(line)) {
                // matches() must cover the whole line, so only a route ending in "dev eth0 " with
                // nothing after it yields a gateway. Any other case, and an IOException, returns
                // "".
                Pattern pattern = Pattern.compile("default via (\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}) dev eth0 ");
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    gateWay = matcher.group(1);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return gateWay;
    }


    /**
     * Returns the connected BSSID only when it also appears in the latest scan results, and null
     * otherwise.
     */
    public static String getBssid(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String bssid = null;

        if (wifi != null) {
            List<ScanResult> scanResults = wifi.getScanResults();
            WifiInfo wifiInfo = wifi.getConnectionInfo();

            if (scanResults != null && wifiInfo != null && wifiInfo.getBSSID() != null) {
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = scanResults.get(i);
                    if (wifiInfo.getBSSID().equals(scanResult.BSSID)) {
                        bssid = scanResult.BSSID;
                    }
                }
            }
        }
        return bssid;
    }

    /**
     * Builds a multi-line report of the DHCP fields plus the connection's IP and MAC. It also
     * prints the DHCP values and lease duration to standard output; the lease duration does not
     * appear in the returned text.
     */
    public static String getNetworkInfo(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        DhcpInfo d = wifi.getDhcpInfo();
        WifiInfo info = wifi.getConnectionInfo();

        String wifi1 = "\nipAddress：" + NetworkInfoHelper.intToIpString(d.ipAddress);
        String wifi2 = "\nnetmask：" + NetworkInfoHelper.intToIpString(d.netmask);
        String wifi3 = "\ngateway：" + NetworkInfoHelper.intToIpString(d.gateway);
        String wifi4 = "\nserverAddress：" + NetworkInfoHelper.intToIpString(d.serverAddress);
        String wifi5 = "\ndns1：" + NetworkInfoHelper.intToIpString(d.dns1);
        String wifi6 = "\ndns2：" + NetworkInfoHelper.intToIpString(d.dns2);

        System.out.println(intToIpString(d.ipAddress));
        System.out.println(intToIpString(d.netmask));
        System.out.println(intToIpString(d.gateway));
        System.out.println(intToIpString(d.serverAddress));
        System.out.println(intToIpString(d.dns1));
        System.out.println(intToIpString(d.dns2));
        System.out.println(d.leaseDuration);

        String wifi11 = "\nIpAddress：" +  intToIpString(info.getIpAddress());
        String wifi12 = "\nMacAddress：" + info.getMacAddress();
        String Timestampnew = "网络信息：" + wifi1 + wifi2 + wifi3 + wifi4 + wifi5 + wifi6 + "\nWifi信息：" + wifi11 + wifi12;

        return Timestampnew;
    }
}
