/*
 * Reads device configuration from Android system properties through the hidden SystemProperties
 * class. The default value is returned whenever the property is missing or cannot be read.
 */
package com.yunos.tv.common.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * Reads device configuration entries (system properties such as debug.player.server_type).
 */
public class ConfigUtils {

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        try {
            return SystemProperties.get(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String getConfig(String key) {
        return getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        // Null default, so an unset property is caught by the empty check below.
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Trims first, so " 42 " gives 42. "abc" gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
