/*
 * Storage contract for a single cookie string, with clear-all, clear-expired and clear-session
 * operations.
 */
package com.zalmefen.ad.net.cookie;

/**
 * Where the SDK keeps the ad server's cookie.
 */
public interface IXYDAndroidCookieStore {
    void setCookie(String cookie);

    String getCookie();

    boolean hasCookies();

    void removeAllCookie();

    void removeExpiredCookie();

    void removeSessionCookie();
}
