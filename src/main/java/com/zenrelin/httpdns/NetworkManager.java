/*
 * Process-wide holder of an Android Context that turns the active connection into a "net=..."
 * query argument. The context must be set through setNetworkContext before any answer other than
 * null can be given.
 */
package com.zenrelin.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Knows the network the device is on, for the query arguments sent to the HttpDns server.
 */
public class NetworkManager {

    /**
     * The holder class creates the instance lazily on the first getInstance call; class
     * initialisation makes this thread-safe without locking.
     */
    private static class Singleton {
        static NetworkManager instance = new NetworkManager();
    }

    /**
     * This stays null until setNetworkContext is called, and getNetworkInformation returns null
     * until then.
     */
    private Context context;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return Singleton.instance;
    }

    public void setNetworkContext(Context context) {
        this.context = context;
    }

    /**
     * "net=wifi", "net=mobile", ... for the active network, or null when no context is set or no
     * network is active.
     */
    public String getNetworkInformation() {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return null;
            }
            // The type name is lowercased, so a type name of "WIFI" gives "net=wifi".
            return "net=" + info.getTypeName().toLowerCase();
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "network information failed " + e.getMessage());
            return null;
        }
    }
}
