/*
 * Reads the running app's package metadata through the PackageManager of the AppContext context.
 * getAppVersion builds its result on getPackageInfo.
 */
package com.youku.player.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.youku.player.manager.AppContext;

public class PackageUtils {

	private static final String TAG = PackageUtils.class.getSimpleName();

	/**
	 * 获取版本号
	 * @return 当前应用的版本号
	 */
	public static String getAppVersion() {
		PackageInfo info = getPackageInfo();
		// Returns the integer versionCode as text, not versionName. For example, a versionCode of
		// 120 gives "120", and a failed lookup gives "".
		return info == null ? "" : String.valueOf(info.versionCode);
	}
	/**
	 * 获取PackageInfo
	 * @return 当前应用的PackageInfo，获取失败时为null
	 */
	public static PackageInfo getPackageInfo() {
		PackageManager pm = AppContext.getContext().getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
			return pInfo;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// pInfo is still null here, so callers get null when the package name is not found.
			return pInfo;
		}
		
	}
}
