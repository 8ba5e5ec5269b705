/*
 * Thin wrappers that send messages to android.util.Log at info, warn and error levels. verbose
 * discards its message, and LEVEL is not read by any method here. stackTraceToString writes a
 * throwable's full stack trace into a string for embedding in log text and returns an empty string
 * for null.
 */
package com.aliyun.pcdnsdk;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PcdnLog {
    private final static int LEVEL   = 4;
    public final static  String TAG   = "PCDN_TAG";

    public static void verbose(String tag, String message) {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static String stackTraceToString(Throwable throwable) {
        String stackTraceMessage = "";
        if (throwable == null) {
            return stackTraceMessage;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        writer.flush();
        stackTraceMessage = writer.toString();
        return stackTraceMessage;
    }
}
