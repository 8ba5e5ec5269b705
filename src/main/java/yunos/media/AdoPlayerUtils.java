/*
 * Static helpers shared by the player and DRM client. They read and write Android system
 * properties through reflection, classify numeric error codes and read the installed service's
 * version code. They also parse a DTS text file into a DtsInformation, hand out one shared thread
 * pool and set the AdoLog level from a property string. Failures are logged through AdoLog and
 * turned into default return values instead of being thrown.
 */
package yunos.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdoPlayerUtils {
	private static final String TAG = AdoPlayerUtils.class.getSimpleName();
	/**
	 * Created on the first getThreadPool call and reused by every later call.
	 */
	private static ThreadPoolExecutor executor;

	/**
	 * Calls SystemProperties.getInt through reflection, since that class is not public API. Any
	 * failure, such as the class or method being missing or access being denied, is logged and 0
	 * is returned.
	 */
	public static int getSystemPropertyInt(String key) {
		int defaultVal = 0;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Class[] typeInt = { String.class, int.class };
			Method m = c.getMethod("getInt", typeInt);
			return ((Integer) m.invoke(c, key, defaultVal))
					.intValue();
		} catch (Exception e) {
			AdoLog.error(TAG, "Get system property fail :" + e.getMessage());
		}
		return defaultVal;
	}

	public static String getAppPackageName(Context ctx) {
		if (ctx == null) {
			AdoLog.error(TAG, "getAppPackageName fail ,context == null");
			return null;
		}
		return ctx.getPackageName();
	}
    
	public static ThreadPoolExecutor getThreadPool() {
		// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks rather than
		// growing past its 3 core threads, so the maximum of 4 is not reached. AbortPolicy then
		// throws only when tasks are submitted after shutdown.
		if (executor == null) {
			LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
			executor = new ThreadPoolExecutor(3, 4, 5, TimeUnit.SECONDS, queue,
					new ThreadPoolExecutor.AbortPolicy());
		}
		return executor;
	}

	/**
	 * Any reflection or permission failure is logged and swallowed, so callers cannot tell whether
	 * the property was written.
	 */
	public static void setSystemProperty(String key, String val) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Class[] typeStr = { String.class, String.class };
			Method set = c.getMethod("set", typeStr);
			set.invoke(c, key, val);
		} catch (Exception e) {
			AdoLog.error(TAG, "Set system property fail :" + e.getMessage());
		}
	}

	/**
	 * Fatal codes are a subset of isKnownErrorCode, which includes this set.
	 */
	public static boolean isFatalErrorCode(int error) {
		return error == 1200
				|| error == 1500
				|| error == 1501
				|| error == 1505
				|| error == 1506
				|| error == 1507;
	}

	/**
	 * Returns the fallback 2100104600 when ctx is null or the package lookup fails, so callers
	 * always get a number.
	 */
	public static int getServiceVersionCode(Context ctx) {
		int version = 2100104600;
		if (ctx != null) {
			PackageManager pm = ctx.getPackageManager();
			try {
				PackageInfo pInfo = pm.getPackageInfo(
						"com.yunos.adoplayer.service",
						PackageManager.GET_ACTIVITIES);
				version = pInfo.versionCode;
				AdoLog.debug(TAG, "The current adoPlayer service version code:"
						+ version);
			} catch (NameNotFoundException e) {
				AdoLog.error(TAG, "Get AdoPlayer service version code exception :"
						+ e.getMessage());

			} catch (Exception e) {
				AdoLog.error(TAG, "Get AdoPlayer service version code exception :"
						+ e.getMessage());
			}
		}
		return version;
	}

	public static String getCurrentTimestamp() {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd   hh:mm:ss:SSS");
		Date curDate = new Date();
		return format.format(curDate);
	}

	/**
	 * Returns null on failure; setLogLevel treats that null like an empty value and chooses debug.
	 */
	public static String getSystemProperty(String key) {
		String defaultVal = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Class[] parameter = { String.class };
			Method get = c.getMethod("get", parameter);
			return (String) get.invoke(c, key);
		} catch (Exception e) {
			AdoLog.error(TAG, "Get system property fail :" + e.getMessage());
		}
		return defaultVal;
	}

	public static boolean isKnownErrorCode(int errorCode) {
		return isFatalErrorCode(errorCode)
				|| errorCode == 65537
				|| errorCode == 65538
				|| errorCode == 65539
				|| errorCode == 65540
				|| errorCode == 65544;
	}

	/**
	 * Returns null for a null path, a missing file or a failed open. Otherwise it returns an
	 * object whose unmatched fields stay at -1.
	 */
	public static DtsInformation parseDtsInfo(String path) {
		if (path == null) {
			AdoLog.error(TAG, "Input parameter is null ,can'nt get DTS information");
			return null;
		}
		DtsInformation dtsInfo = new DtsInformation();
		File dtsFile = new File(path);
		if(!dtsFile.exists()) {
			AdoLog.error(TAG, "DTS information file disexists~");
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(dtsFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		try {
			if (in != null) {
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(in));
				String line = null;
				int index = 0;
				int infoCount = 0;
				// The loop keeps the last match per key and stops once three matches have been
				// counted. Matches are counted, not distinct keys, so a repeated key also advances
				// the count.
				while ((line = buffer.readLine()) != null) {
					if (line == null) {
						continue;
					}

					if (line.contains("StreamType")) {
						index = line.indexOf("StreamType");
						// Only the single character right after the 10-letter keyword is read. For
						// the line "StreamType2", index is 0 and substring(10, 11) gives "2", so
						// the value is 2. A second digit is not read.
						String streamType = line.substring(index + 10,
								index + 11);
						AdoLog.info(TAG, "DTS audio Streamtype :" + streamType);
						// A non-digit character throws NumberFormatException, and a keyword at the
						// end of a line makes substring throw. Both are caught below, so the
						// fields parsed so far are still returned.
						dtsInfo.setStreamType(Integer.valueOf(streamType)
								.intValue());
						infoCount++;
					}
					if (line.contains("ApreCnt")) {
						index = line.indexOf("ApreCnt");
						// "ApreCnt" is 7 characters, so index + 7 is the first character after the
						// key.
						String apreCount = line.substring(index + 7,
								index + 8);
						AdoLog.info(TAG, "DTS audio presention count :"
								+ apreCount);
						dtsInfo.setTotalApre(Integer.valueOf(apreCount)
								.intValue());
						infoCount++;
					}
					if (line.contains("HPSHint")) {
						index = line.indexOf("HPSHint");
						// "HPSHint" is also 7 characters, so the same one-character offset
						// applies.
						String hpsHint = line.substring(index + 7, index + 8);
						AdoLog.info(TAG, "DTS audio HPSHint :" + hpsHint);
						dtsInfo.setHpsHint(Integer.valueOf(hpsHint).intValue());
						infoCount++;
					}

					if (infoCount == 3)
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			AdoLog.error(TAG, "Parse dts file fail!" + e.getMessage());
		} finally {
			// The stream is closed on every path after it opens, including parse failures.
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
				// ignore this error
			}
		}

		return dtsInfo;
	}
	
	public static void logBuildTime(String time) {
		AdoLog.debug(TAG, "AdoPlayer service-sdk jar bulid time:" + time);
	}
	

	/**
	 * Maps "error", "warning", "debug" and "info" to the AdoLog levels. Null, empty or any other
	 * string selects debug. Because setLevel's cases fall through, "info" enables all four flags,
	 * while debug leaves info logging off.
	 */
	public static void setLogLevel(String level) {
		Log.d(TAG, "The level is: " + level);
		if (level == null || level.equals("")) {
			AdoLog.setLevel(AdoLog.LogLevel.debug);
			Log.d(TAG, "Current log level is debug model");
			return;
		}
		if (level.equals("error")) {
			AdoLog.setLevel(AdoLog.LogLevel.error);
		} else if (level.equals("warning")) {
			AdoLog.setLevel(AdoLog.LogLevel.warning);
		} else if (level.equals("debug")) {
			AdoLog.setLevel(AdoLog.LogLevel.debug);
		} else if (level.equals("info")) {
			AdoLog.setLevel(AdoLog.LogLevel.info);
		} else {
			AdoLog.setLevel(AdoLog.LogLevel.debug);
			Log.d(TAG, "Current log level is debug model");
		}
	}
}
