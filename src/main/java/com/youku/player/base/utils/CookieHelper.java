/*
 * Decides which urls get the SDK's cookies, moves cookie strings into and out of a RequestParam,
 * and stores an answer's cookie in the player settings. Every method is static and handles null
 * input without throwing.
 */
package com.youku.player.base.utils;

import com.youku.player.base.api.RequestParam;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.net.URI;

/**
 * Cookies of the ad and play requests: sent only to the SDK's own services, the answers' cookies
 * kept as the play request ad cookie.
 */
public class CookieHelper {
    private static final String[] COOKIE_DOMAINS = {"videoservice.example", "ottpartner.example"};

    /** Whether url goes to a host the SDK's cookies belong to. */
    public static boolean isMatch(String url) {
        // A null or malformed url throws inside and ends as false, as does a url without a host,
        // such as a relative path.
        try {
            String host = new URI(url).getHost();
            if (host == null) {
                return false;
            }
            for (String domain : COOKIE_DOMAINS) {
                // The leading dot keeps look-alike hosts out: for a domain d.example, a.d.example
                // matches but xd.example does not.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static void setRequestCookie(RequestParam<?> param, String cookie) {
        if (param != null) {
            param.requestCookie = cookie;
        }
    }

    public static String getResponseCookieStr(RequestParam<?> param) {
        return param == null ? null : param.responseCookie;
    }

    /** Keeps a non-empty answer cookie for the next requests. */
    public static void saveCookie(String cookie) {
        // An empty cookie never overwrites the stored one, and nothing is stored while AppContext
        // has no instance.
        if (cookie != null && cookie.length() > 0 && AppContext.getInstance() != null) {
            PlayerSettings.setPlayRequestAdCookie(AppContext.getContext(), cookie);
        }
    }
}
