/*
 * Persists the ad cookie in a SharedPreferences file named after the package, so it outlives the
 * process. initialize must be called with a Context before any instance is built, because the
 * constructor reads that static field. Every removal method deletes only the cookie key.
 */
package com.zalmefen.ad.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

public class XYDSPCookieStore implements IXYDAndroidCookieStore {
	
	private static final String AD_COOKIE = "ad_cookie";
	
	private static Context context;
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	private SharedPreferences.OnSharedPreferenceChangeListener mSPChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences preferences,
				String key) {
			
		}
		
	};

	public static void initialize(Context context) {
		XYDSPCookieStore.context = context;
	}
	
	public XYDSPCookieStore() {
		// The file name is the package name plus "_preferences"; MODE_MULTI_PROCESS makes later
		// opens reload values written by other processes.
		mSharedPreferences = XYDSPCookieStore.context.getSharedPreferences(XYDSPCookieStore.context.getPackageName() + "_preferences", 
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		mEditor = mSharedPreferences.edit();
		mSharedPreferences.registerOnSharedPreferenceChangeListener(mSPChangedListener);
	}
	
	@Override
	public void setCookie(String cookie) {
		mEditor.putString(AD_COOKIE, cookie);
		// commit writes synchronously, and the same editor is reused for every change.
		mEditor.commit();
	}

	/**
	 * Removes only the cookie key, leaving the other keys in that file.
	 */
	@Override
	public void removeAllCookie() {
		mEditor.remove(AD_COOKIE).commit();
	}

	@Override
	public void removeExpiredCookie() {
		removeAllCookie();
	}

	@Override
	public String getCookie() {
		// Returns an empty string, not null, when no cookie is stored.
		return mSharedPreferences.getString(AD_COOKIE, "");
	}

	@Override
	public boolean hasCookies() {
		// Counts every key in the file, so other settings stored there make this true even when no
		// cookie exists.
		return !mSharedPreferences.getAll().isEmpty();
	}

	@Override
	public void removeSessionCookie() {
		removeAllCookie();
	}

}
