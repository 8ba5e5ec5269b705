/*
 * Reads device system properties through the hidden SystemProperties API and turns any failure
 * into an empty string, so callers only need a length check.
 */
package com.yunos.tv.player.tools;

import android.os.Build;
import android.os.SystemProperties;

/**
 * Reads system properties of the device.
 */
public class SystemProUtils {

    /** The property's value, "" when it is unset or cannot be read. */
    public static String getSystemProperties(String key) {
        try {
            return SystemProperties.get(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getSystemVersion() {
        String version = getSystemProperties("ro.yunos.version");
        // An unset property falls back to the platform release string, e.g. an empty value gives
        // Build.VERSION.RELEASE.
        return version.length() > 0 ? version : Build.VERSION.RELEASE;
    }

    /** The media parameters the system sets for the AliPlayer (filtering its ability set). */
    public static String getAliPlayerMediaParams() {
        return getSystemProperties("ro.media.aliplayer.params");
    }
}
