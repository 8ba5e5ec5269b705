/*
 * Splits a second count into zero-padded hours, minutes and seconds: 3725 gives "01:02:05", and
 * 360000 gives "100:00:00".
 */
package com.yunos.tv.common.utils;

import java.util.Locale;

/**
 * Time formatting of the common module.
 */
public class TimeUtils {

    /** Seconds as HH:mm:ss. */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }
}
