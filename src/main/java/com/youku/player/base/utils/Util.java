/*
 * Turns a colon-separated clock string into whole seconds, giving -1 for null, blank, or any part
 * that is not an integer.
 */
package com.youku.player.base.utils;

public class Util {
    /** Seconds in a "hh:mm:ss" (or "mm:ss", "ss") time; -1 when it is not one. */
    public static int getSecond(String time) {
        if (time == null || time.trim().length() == 0) {
            return -1;
        }
        int seconds = 0;
        for (String part : time.trim().split(":")) {
            try {
                // Each part moves the running total one base-60 place, so "1:02:03" gives
                // (1*60+2)*60+3 = 3723, and "45" alone gives 45.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return seconds;
    }
}
