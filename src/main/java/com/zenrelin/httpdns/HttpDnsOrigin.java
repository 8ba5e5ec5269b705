/*
 * Holds one resolved address of a host together with the absolute time, in milliseconds since
 * epoch, at which that address expires.
 */
package com.zenrelin.httpdns;

/**
 * One resolved address of a host and the time (ms since epoch) at which its TTL runs out.
 */
public class HttpDnsOrigin {

    private final String originIP;
    private final long originTTL;

    public HttpDnsOrigin(String originIP, long originTTL) {
        this.originIP = originIP;
        this.originTTL = originTTL;
    }

    public String getOriginIP() {
        return originIP;
    }

    public long getOriginTTL() {
        return originTTL;
    }

    @Override
    public String toString() {
        // The leading space lets the text be appended straight after a host name in log lines.
        return " ip:" + originIP + " ttl:" + originTTL;
    }
}
