/*
 * Null-tolerant string checks and conversions, where bad input gives a default instead of an
 * exception.
 */
package com.youku.player.base.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for the text "null" (as some servers send for a missing value). */
    public static boolean isNull(String s) {
        return s != null && "null".equalsIgnoreCase(s.trim());
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /** The int in s, 0 when s is empty or not a number. */
    public static int string2Int(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            // Surrounding blanks are allowed: " 42 " gives 42, while "4.2" or a value beyond int
            // range gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An IPv4 address held in an int, lowest byte first (as Android's WifiInfo gives it). */
    public static String getIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
