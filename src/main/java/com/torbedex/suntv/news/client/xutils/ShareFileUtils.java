/*
 * Unlike SharePrefUtil, the file name and mode are chosen per instance.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named shared preferences file, opened by initSharePre before use. */
public class ShareFileUtils {
	private SharedPreferences sp;

	/**
	 * Must run before any get or set, because sp stays null until then.
	 */
	public void initSharePre(Context context, String name, int mode) {
		sp = context.getSharedPreferences(name, mode);
	}

	public void setBoolean(String key, boolean value) {
		// commit writes to disk synchronously and blocks the calling thread until it is done.
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
