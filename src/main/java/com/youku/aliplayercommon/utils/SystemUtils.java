package com.youku.aliplayercommon.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties, a hidden class reached by reflection).
 */
public class SystemUtils {

    /** The property's value, or null when it is unset or cannot be read. */
    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            String value = (String) m.invoke(null, key);
            return (value == null || value.length() == 0) ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getInt(String key, int def) {
        String value = get(key);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
