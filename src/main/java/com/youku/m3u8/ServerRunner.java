package com.youku.m3u8;

import android.util.Log;

import java.io.IOException;

/**
 * Starts a server; the running one is kept so a new start replaces it.
 */
public class ServerRunner {
    private static YoukuHTTPD sCurrent;

    public static synchronized void executeInstance(YoukuHTTPD server) {
        if (sCurrent != null && sCurrent != server) {
            sCurrent.stop();
        }
        try {
            server.start();
            sCurrent = server;
        } catch (IOException e) {
            Log.e("ServerRunner", "couldn't start server: " + e);
        }
    }

    public static synchronized YoukuHTTPD getCurrent() {
        return sCurrent;
    }
}
