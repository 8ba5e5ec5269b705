/*
 * Static logging wrappers over android.util.Log, each printing only while its level flag is set.
 * setLevel rewrites the flags, and AdoPlayerUtils.setLogLevel calls it with a level parsed from a
 * system property string.
 */
package yunos.media;

import android.util.Log;

public class AdoLog {
	public enum LogLevel{
		error,
		warning,
		debug,
		info
	}
	
	public static final String DEBUG_SYSTEM_PROPERTIES_KEY = "debug.adoplayer.log.level";

	/**
	 * All flags start false, so nothing is logged until setLevel runs.
	 */
	public static boolean errorEnabled = false;
	public static boolean warningEnabled = false;
	public static boolean debugEnabled = false;
	public static boolean infoEnabled = false;
	public static boolean verboseEnabled = false;

	public static void debug(String tag, String msg) {
		if (debugEnabled)
			Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (errorEnabled)
			Log.e(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (infoEnabled)
			Log.i(tag, msg);
	}

	// Each level also enables all levels below it (cases fall through).
	public static void setLevel(LogLevel level) {
		// The flags are cleared first so that lowering the level also turns off the higher ones
		// left over from an earlier call.
		infoEnabled = false;
		errorEnabled = false;
		warningEnabled = false;
		debugEnabled = false;
		switch (level) {
		case info:
			infoEnabled = true;
		case debug:
			debugEnabled = true;
		case warning:
			warningEnabled = true;
		case error:
			errorEnabled = true;
			break;
		default:
			errorEnabled = true;
			warningEnabled = true;
			debugEnabled = true;
			break;
		}
	}

}
