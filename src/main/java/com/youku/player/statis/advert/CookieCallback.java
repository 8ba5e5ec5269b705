/*
 * The host app implements this to supply the advert cookie when it is asked for.
 */
package com.youku.player.statis.advert;

/**
 * Gives the cookie advert exposure requests carry (when the app keeps it itself).
 */
public interface CookieCallback {
    String getAdCookie();
}
