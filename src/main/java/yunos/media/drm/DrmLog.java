/*
 * Gates android.util.Log calls behind static flags that all start false, so nothing is logged
 * until setLevel runs; debug, error and info each forward only when their own flag is set.
 */
package yunos.media.drm;

import android.util.Log;

public class DrmLog {
    public static final String TAG = "DrmManager";

    public static final String DEBUG_SYSTEM_PROPERTIES_KEY = "debug.adoplayer.log.level";
    public static boolean errorEnabled = false;
    public static boolean warningEnabled = false;
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean traceEnabled = false;

    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void setLevel(LogLevel level) {
        // Flags are cleared first, so setting a lower level after a higher one turns the higher
        // flags back off.
        errorEnabled = false;
        warningEnabled = false;
        debugEnabled = false;
        infoEnabled = false;
        // Cases fall through until the break at error, so each level also turns on every level
        // below it: debug sets debugEnabled, warningEnabled and errorEnabled, while infoEnabled
        // stays false.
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

    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (infoEnabled) {
            Log.i(TAG, msg);
        }
    }

    public enum LogLevel {
        error,
        warning,
        debug,
        info;
    }
}
