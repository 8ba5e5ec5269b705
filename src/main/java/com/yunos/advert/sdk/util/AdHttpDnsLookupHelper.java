/*
 * An OkHttp Dns resolver that asks the HttpDns client for an address and falls back to the system
 * resolver when none comes back. The constructor sets up the client: logging, application context,
 * the hosts to preload from getPreloadHDnsList, and persistent storage. After that, lookup runs
 * for each host OkHttp connects to.
 */
package com.yunos.advert.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrelin.httpdns.HttpDns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class AdHttpDnsLookupHelper implements okhttp3.Dns {
    protected final String TAG = "HDNS";
    protected final HttpDns hdns_client;
    
    /**
     * Subclasses may override this to change the preloaded hosts. It is called from the
     * constructor, so an override runs before the subclass's own fields are initialised.
     */
    protected String[] getPreloadHDnsList(){
        return new String[]{"tv.cdn.example"};
    }

    public AdHttpDnsLookupHelper(Context ctx, boolean enableLog) {
        hdns_client = HttpDns.getInstance();
        hdns_client.enableHttpdnsLog(enableLog);
        hdns_client.setHttpDnsContext(ctx.getApplicationContext());

        ArrayList<String> preloadHosts = new ArrayList<String>();
        preloadHosts.addAll(Arrays.asList(getPreloadHDnsList()));
        hdns_client.setHosts(preloadHosts);

        HttpDns.turnOnPersistenceStorage();
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        String ip = hdns_client.getIpByHttpDns(host);
        List<InetAddress> ret;

        if (ip == null || TextUtils.isEmpty(ip)) {
            Log.e(TAG, "HDNS failed: fallback to local DNS: " + host);
            ret = Dns.SYSTEM.lookup(host);
        } else {
            ret = new ArrayList<InetAddress>();
            // The HttpDns result is an address literal, which getByName parses without a DNS
            // query. The result holds exactly one address.
            ret.add(InetAddress.getByName(ip));

            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "HDNS Success:  " + host + " -> " + ip);
            }
        }

        return ret;
    }
}
