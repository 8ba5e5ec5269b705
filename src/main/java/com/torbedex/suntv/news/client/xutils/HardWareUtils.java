/*
 * Reads the device identity and app version that the client sends in its requests; both methods
 * return an empty string instead of null or throwing.
 */
package com.torbedex.suntv.news.client.xutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class HardWareUtils {
	/** The box's serial number, or the Android id where the serial can't be read. */
	@SuppressLint("HardwareIds")
	public static String getSN(Context context) {
		String sn = Build.SERIAL;
		// Newer Android versions report Build.SERIAL as Build.UNKNOWN to apps, so the Android id
		// is used in that case as well as when it is empty.
		if (sn == null || sn.length() == 0 || Build.UNKNOWN.equals(sn)) {
			sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null.
		return sn == null ? "" : sn;
	}

	/** The version name of the installed app. */
	public static String getAppVersion(Context context) {
		try {
			String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return v == null ? "" : v;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package cannot be found, rather than an exception.
			return "";
		}
	}
}
