/*
 * Opens plain GET connections for the proxy and wraps each in a ConnectionResult. The result pairs
 * the connection with either the HTTP status or a negative error code. openConnection resolves a
 * named host through the HttpDns client and puts the IP into non-HTTPS URLs, while still sending
 * the original name as the Host header. It then connects using the timeouts from ProxyConfig.
 * getHeaders, getInputStream, getContentLength and disconnect accept a null result or connection,
 * and they print exceptions instead of throwing them. Two static fields remember the last host set
 * up and the last IP resolved; they are shared by every caller.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;

import com.zenrelin.httpdns.HttpDns;
import com.zenrelin.httpdns.HttpDnsTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * Every error code is negative, so a caller can tell it apart from an HTTP status returned in the
 * same field.
 */
public class NetworkTool {
    public static final int ERROR_CONN_EXCEPTION = -505;
    public static final int ERROR_CONN_IO_EXCEPTION = -504;
    public static final int ERROR_CONN_MALFORMEDURL_EXCEPTION = -501;
    public static final int ERROR_CONN_PATTERN_SYNTAX_EXCEPTION = -502;
    public static final int ERROR_CONN_SOCKET_TIMEOUT_EXCEPTION = -500;
    public static final int ERROR_CONN_URL_NULL = -503;
    public static final int ERROR_OPEN_CONNECTION_NULL = -506;
    private static String lastHost;
    private static String lastIp;

    /**
     * code holds the response status after a successful connect, or one of the ERROR_ constants.
     * In the error cases connection may still be non-null, so disconnect applies either way.
     */
    public static class ConnectionResult {
        HttpURLConnection connection;
        int code;

        public ConnectionResult(HttpURLConnection connection, int code) {
            this.connection = connection;
            this.code = code;
        }

        public HttpURLConnection getConnection() {
            return this.connection;
        }

        public int getCode() {
            return this.code;
        }
    }

    public static ConnectionResult openConnection(String reqUrl, Map<String, String> headers) throws Exception {
        HttpURLConnection httpURLConnection = null;
        ConnectionResult connectionResult;
        try {
            if (TextUtils.isEmpty(reqUrl)) {
                ProxyLog.logError("NetWorkSDKTool", "reqUrl is null");
                connectionResult = new ConnectionResult(null, ERROR_CONN_URL_NULL);
            } else {
                ProxyLog.logInfo("NetWorkSDKTool", "reqUrl : " + reqUrl + "\n");
                URL url = new URL(reqUrl);
                String host = url.getHost();
                // Only a name, not a literal address, goes through HttpDns. resolveIp also runs
                // for HTTPS URLs, so lastHost and lastIp change even when the URL keeps its name;
                // if no IP comes back, the name stays too.
                if (!isIpAddress(host)) {
                    String ip = resolveIp(host);
                    if (!TextUtils.isEmpty(ip) && !"https".equalsIgnoreCase(url.getProtocol())) {
                        String ipUrl = reqUrl.replaceFirst(host, ip);
                        url = new URL(ipUrl);
                        ProxyLog.logMessage("ipUrl : " + ipUrl);
                    }
                }
                httpURLConnection = (HttpURLConnection) url.openConnection();
                if (httpURLConnection == null) {
                    connectionResult = new ConnectionResult(httpURLConnection, ERROR_OPEN_CONNECTION_NULL);
                } else {
                    if (!TextUtils.isEmpty(host)) {
                        // Sends the original host name, since the URL may now carry the IP.
                        httpURLConnection.setRequestProperty("Host", host);
                    }
                    if (headers != null && headers.containsKey("User-Agent")) {
                        httpURLConnection.setRequestProperty("User-Agent", headers.get("User-Agent"));
                    }
                    httpURLConnection.setRequestProperty("Cache-Control", "no-cache,no-store");
                    httpURLConnection.setRequestProperty("Pragma", "no-cache");
                    httpURLConnection.setRequestProperty("Connection", "close");
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setConnectTimeout(ProxyConfig.connectTimeout);
                    httpURLConnection.setReadTimeout(ProxyConfig.readTimeout);
                    httpURLConnection.setAllowUserInteraction(false);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    // connect and getResponseCode do the network work. Any exception they throw
                    // lands in the catch blocks below, which put an error code in place of the
                    // status.
                    httpURLConnection.connect();
                    connectionResult = new ConnectionResult(httpURLConnection, httpURLConnection.getResponseCode());
                }
            }
        } catch (SocketTimeoutException e) {
            connectionResult = new ConnectionResult(httpURLConnection, ERROR_CONN_SOCKET_TIMEOUT_EXCEPTION);
        } catch (MalformedURLException e) {
            connectionResult = new ConnectionResult(httpURLConnection, ERROR_CONN_MALFORMEDURL_EXCEPTION);
        } catch (PatternSyntaxException e) {
            connectionResult = new ConnectionResult(httpURLConnection, ERROR_CONN_PATTERN_SYNTAX_EXCEPTION);
        } catch (IOException e) {
            connectionResult = new ConnectionResult(httpURLConnection, ERROR_CONN_IO_EXCEPTION);
        } catch (Exception e) {
            e.printStackTrace();
            connectionResult = new ConnectionResult(httpURLConnection, ERROR_CONN_EXCEPTION);
        }
        return connectionResult;
    }

    /**
     * Returns a new HashMap copy of the response header fields. The map is empty when the result,
     * its connection or its headers are missing, or when reading them throws.
     */
    public static Map getHeaders(ConnectionResult connectionResult) {
        Map map;
        Map hashMap = new HashMap();
        if (connectionResult != null) {
            try {
                if (connectionResult.getConnection() != null) {
                    map = connectionResult.getConnection().getHeaderFields();
                    if (map != null && map.size() > 0) {
                        hashMap.putAll(map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * HttpURLConnection.getInputStream throws for error statuses such as 404. Here that exception
     * is printed and null is returned, as for a missing result, so callers must check for null.
     */
    public static InputStream getInputStream(ConnectionResult connectionResult) throws Exception {
        InputStream inputStream = null;
        if (connectionResult != null) {
            try {
                if (connectionResult.getConnection() != null) {
                    inputStream = connectionResult.getConnection().getInputStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    /**
     * Returns 0 when there is no result or connection, and -1 from HttpURLConnection when the
     * length is unknown.
     */
    public static int getContentLength(ConnectionResult connectionResult) {
        int i = 0;
        if (connectionResult != null) {
            try {
                if (connectionResult.getConnection() != null) {
                    i = connectionResult.getConnection().getContentLength();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static void disconnect(ConnectionResult connectionResult) {
        try {
            if (connectionResult != null) {
                if (connectionResult.getConnection() != null) {
                    connectionResult.getConnection().disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getIp(ConnectionResult connectionResult) {
        return !TextUtils.isEmpty(lastIp) ? lastIp : "0.0.0.0";
    }

    /**
     * Reports the host last set up in resolveIp, or "none"; like getIp, it does not read the given
     * result.
     */
    public static String getHost(ConnectionResult connectionResult) {
        return !TextUtils.isEmpty(lastHost) ? lastHost : "none";
    }

    /**
     * The HttpDns client is set up again only when the host differs from lastHost, and its host
     * list is then replaced by this one host. Every call still asks getIpByHttpDns and stores the
     * answer in lastIp, even a null one. An empty host returns null and leaves both fields
     * unchanged.
     */
    private static String resolveIp(String host) {
        String ipByHttpDns;
        if (TextUtils.isEmpty(host)) {
            ipByHttpDns = null;
        } else {
            if (!host.equals(lastHost)) {
                lastHost = host;
                // ProxyConfig.appContext is passed here, so it must be set before the first
                // request to a named host.
                HttpDns.getInstance().setHttpDnsContext(ProxyConfig.appContext);
                HttpDns.getInstance();
                HttpDns.turnOnPersistenceStorage();
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(Arrays.asList(new String[]{host}));
                HttpDns.getInstance().setHosts(arrayList);
            }
            ipByHttpDns = HttpDns.getInstance().getIpByHttpDns(host);
            lastIp = ipByHttpDns;
            ProxyLog.logInfo("NetWorkSDKTool", "getIpFromDomainName Domain:" + host + " ,IP : " + ipByHttpDns);
        }
        return ipByHttpDns;
    }

    private static boolean isIpAddress(String host) {
        boolean isIp = HttpDnsTools.IsLogicIP(host);
        ProxyLog.logInfo("NetWorkSDKTool", "isIP host:" + host + " ,isIP : " + isIp);
        return isIp;
    }
}
