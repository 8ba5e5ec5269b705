/*
 * Static helpers over the one private file news_config, which is looked up again on each call; the
 * platform keeps one SharedPreferences instance per name, so the lookup is cheap.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values of the news client kept in its shared preferences file. */
public class SharePrefUtil {
	private static final String SP_NAME = "news_config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		// Reading a key that was stored with another type throws ClassCastException.
		return sp(context).getString(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}
}
