/*
 * Thin wrappers over android.util.Log that replace a null tag with a fixed default and a null
 * message with an empty string. Debug output is dropped unless the static debugEnabled flag is
 * true; the other levels are always sent.
 */
package cn.braletor.ott.lib.utils;

import android.util.Log;

/**
 * 日志记录
 * <p>
 * 默认 TAG = cibn_log
 * <p>
 * Debug级别的日志只有在 debugEnabled 为 true 时输出
 * 
 */
public class LogUtils2 {

	/**
	 * Public and mutable: any caller can switch debug output on or off at runtime for every
	 * logDebug variant.
	 */
	public static boolean debugEnabled = false;
	private static final String LOG_TAG = "cibn_log";

	public LogUtils2() {
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag == null ? LOG_TAG : tag, message == null ? "" : message);
	}

	public static void logDebug(String tag, String message) {
		if (!debugEnabled)
			return;
		Log.d(tag == null ? LOG_TAG : tag, message == null ? "" : message);
	}

	public static void logWarn(String tag, String message) {
		Log.w(tag == null ? LOG_TAG : tag, message == null ? "" : message);
	}

	public static void logDebugWithDefaultTag(String message) {
		logDebug(null, message);
	}

	public static void logErrorWithDefaultTag(String message) {
		logError(null, message);
	}

	public static void logWarnWithThrowable(String tag, String message, Throwable e) {
		Log.w(tag == null ? LOG_TAG : tag, message == null ? "" : message, e);
	}

	public static void logErrorWithThrowable(String tag, String message, Throwable e) {
		Log.e(tag == null ? LOG_TAG : tag, message == null ? "" : message, e);
	}

	public static void logDebugWithThrowable(String tag, String message, Throwable e) {
		if (!debugEnabled)
			return;
		Log.d(tag == null ? LOG_TAG : tag, message == null ? "" : message, e);
	}

	public static void logError(String tag, String message) {
		Log.e(tag == null ? LOG_TAG : tag, message == null ? "" : message);
	}

	public static void logVerbose(String tag, String message) {
		Log.v(tag == null ? LOG_TAG : tag, message == null ? "" : message);
	}

	public static void logLongInfo(String tag, String str) {

		// Messages up to 2000 characters go out in one call. Longer ones are split into
		// 2000-character chunks, so 4500 characters log as 2000, 2000 and 500. This method neither
		// defaults the tag nor checks str for null.
		if (str.length() < 2000 || str.length() == 2000) {
			Log.i(tag, str);
		} else {
			// 按2000字符分段输出
			while (str.length() > 2000) {
				String substring = str.substring(0, 2000);
				str = str.substring(2000);
				Log.i(tag, substring);
			}
			Log.i(tag, str);
		}
	}
}
