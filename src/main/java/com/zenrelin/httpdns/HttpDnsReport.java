/*
 * Logs the device model and application version once per process through the module's log. The
 * volatile flag lets isDeviceReported be read without taking the lock.
 */
package com.zenrelin.httpdns;

import android.content.Context;
import android.os.Build;

/**
 * Device report of the HttpDns module: tells once per process which device and application use
 * the module. It goes to the module's log; no statistics server is contacted.
 */
public class HttpDnsReport {

    private static volatile boolean deviceReported = false;

    public static boolean isDeviceReported() {
        return deviceReported;
    }

    public static synchronized void report(Context context) {
        // A null context returns before the flag is set, so the single report is still available
        // to a later call that passes a real context.
        if (deviceReported || context == null) {
            return;
        }
        // The flag is set before logging and under the class lock, so concurrent callers cannot
        // log twice.
        deviceReported = true;
        HttpDnsLog.Logd("httpdns", "device report: model=" + Build.MODEL + " app="
                + HttpDnsArgs.getInstance().getApplicationVersion());
    }
}
