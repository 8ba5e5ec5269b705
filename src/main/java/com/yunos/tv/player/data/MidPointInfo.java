/*
 * Turns one DVD-info point into an immutable value, converting its textual start time once at
 * construction; both time getters return that value.
 */
package com.yunos.tv.player.data;

import com.youku.ups.bean.DvdInfo;

/**
 * An ad insertion point of a video, from a point of its DVD info: its time (ms, the point's
 * "start"), kind and title.
 */
public class MidPointInfo {
    private final int time;
    private final String ctype;
    private final String title;

    /** Throws NumberFormatException when the point's start is not a number. */
    public MidPointInfo(DvdInfo.Point point) {
        // Parses as a double and truncates toward zero, so "1500.9" becomes 1500; a null start
        // throws NullPointerException from parseDouble.
        this.time = (int) Double.parseDouble(point.getStart());
        this.ctype = point.getCtype();
        this.title = point.getTitle();
    }

    public int getTime() {
        return time;
    }

    public int getPointTime() {
        return time;
    }

    public String getCtype() {
        return ctype;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "MidPointInfo{time=" + time + ", ctype=" + ctype + ", title=" + title + "}";
    }
}
