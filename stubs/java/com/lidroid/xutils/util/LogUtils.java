// Stand-in for the xUtils library (com.lidroid.xutils), which is not served by Maven: LogUtils writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static String TAG = "xUtils";

    public static void i(String content) {
        // Logs under the fixed TAG, where xUtils builds the tag from the calling class, method and
        // line.
        Log.i(TAG, String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }
}
