/*
 * Checks whether a string is blank, meaning null, empty or made only of whitespace.
 */
package com.yunos.advert.sdk.util;

/**
 * Blank checks on strings (null, empty or only whitespace).
 */
public class StringUtils {
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace decides, so " \t\n" is blank and " a " is not. A null or
            // empty string never enters the loop and counts as blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
