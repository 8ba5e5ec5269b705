/*
 * Resolves host names for OkHttp by asking the HttpDns service first and falling back to the
 * platform resolver. The constructor sets up the shared HttpDns singleton with the host list from
 * getHosts() and the application context. lookup() returns a single address when the service
 * yields an IP. Otherwise it defers to Dns.SYSTEM, turning a SecurityException into an
 * UnknownHostException.
 */
package com.yunos.tv.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrelin.httpdns.HttpDns;
import com.zenrelin.httpdns.HttpDnsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsInterceptor implements Dns {
    protected final String logTag = "HDNS";
    protected final HttpDns httpDns;

    public HttpDnsInterceptor(Context context, boolean isSupportedIPV6) {
        httpDns = HttpDns.getInstance();
        httpDns.enableHttpdnsLog(isSupportedIPV6);
        ArrayList<String> hosts = new ArrayList<String>();
        // getHosts() runs inside this constructor, so an override must not rely on its subclass's
        // instance fields, which are not yet assigned at that point.
        hosts.addAll(Arrays.asList(getHosts()));
        httpDns.setHosts(hosts);
        // Takes the application context rather than the given one, so the process-wide singleton
        // does not hold on to a shorter-lived context.
        httpDns.setHttpDnsContext(context.getApplicationContext());
        HttpDns.turnOnPersistenceStorage();
    }

    protected String[] getHosts() {
        return new String[]{
            "host01.example",
            "host02.example",
            "host03.example",
            "host04.example",
            "host05.example",
            "host06.example",
            "host07.example",
            "host08.example",
            "host09.example",
            "host10.example"
        };
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddressList = null;
        String ip = httpDns.getIpByHttpDns(hostname);
        if (ip != null && !TextUtils.isEmpty(ip)) {
            inetAddressList = new ArrayList<InetAddress>();
            // The service returns an IP literal, and getByName only parses a literal without a DNS
            // query, so the list always holds exactly one address.
            inetAddressList.add(InetAddress.getByName(ip));
            Log.i(logTag, "HDNS Success:  " + hostname + " -> " + ip);
            // The library's log level is re-synced with this tag's loggable level only after a
            // successful lookup.
            if (Log.isLoggable(logTag, Log.VERBOSE)) {
                HttpDnsLog.enableLog(true);
            } else {
                HttpDnsLog.enableLog(false);
            }
            return inetAddressList;
        } else {
            Log.e(logTag,"HDNS failed: fallback to local DNS: "+hostname);
            try {
                // Dns.SYSTEM throws UnknownHostException by itself when the name cannot be
                // resolved.
                return SYSTEM.lookup(hostname);
            } catch (SecurityException e) {
                Log.e(logTag,"SYSTEM DNS failed: fallback to local DNS: "+hostname,e);
                throw new UnknownHostException(hostname);
            }
        }
    }
}
