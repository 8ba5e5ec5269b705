/*
 * Keeps the ad cookie in an in-memory map under one fixed key, so it lasts only as long as this
 * object; expired-cookie and session-cookie removal both clear everything.
 */
package com.zalmefen.ad.net.cookie;

import java.util.HashMap;

public class XYDDummyAndroidCookieStore implements IXYDAndroidCookieStore {
	
	public static String MOCK_COOKIE_STRING = "_uid=b000_5511089179943706094;" +
			"expires=Dec, 21 Aug 2014 06:40:41 GMT;" +
			"domain=.adserver.example;" +
			"path=/;";
	
	private static final String AD_COOKIE = "ad_cookie";
	
	private HashMap<String, String> cookieMap;
	
	public XYDDummyAndroidCookieStore() {
		cookieMap = new HashMap<String, String>();
	}

	@Override
	public void setCookie(String cookie) {
		cookieMap.put(AD_COOKIE, cookie);
	}

	@Override
	public void removeAllCookie() {
		for (String key : cookieMap.keySet()) {
			cookieMap.remove(key);
		}
	}

	@Override
	public void removeExpiredCookie() {
		removeAllCookie();
	}

	@Override
	public String getCookie() {
		return cookieMap.get(AD_COOKIE);
	}

	@Override
	public boolean hasCookies() {
		// True once setCookie has been called, even with a null value, because the key is still
		// present in the map.
		return !cookieMap.isEmpty();
	}

	@Override
	public void removeSessionCookie() {
		removeAllCookie();
	}

}
