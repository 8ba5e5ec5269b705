package com.youku.m3u8;

/**
 * Settings of the local m3u8 proxy.
 */
public class ProxyConfig {
    /** Port the proxy listens on; 0 takes a free one (M3u8ProxyWebServer.getPort tells which). */
    public static int localPort = 0;
    /** Read and connect timeout of the proxy's own requests, in ms. */
    public static int timeout = 10 * 1000;
}
