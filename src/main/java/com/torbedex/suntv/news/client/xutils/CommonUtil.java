/*
 * One static check of the active network that returns an int code rather than a boolean, so
 * callers test against 0 for no network.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {
	/**
	 * The kind of network in use: 0 none, 1 wifi, 2 mobile, 3 ethernet or another kind.
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return 1;
		case ConnectivityManager.TYPE_MOBILE:
			return 2;
		default:
			// Every type other than wifi and mobile, ethernet included, gives 3.
			return 3;
		}
	}
}
