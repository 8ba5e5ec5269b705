/*
 * One ad break point; compareTo orders by start ascending and never returns zero, even when starts
 * are equal.
 */
package com.zalmefen.ad.pojo.ups;

import android.support.annotation.NonNull;

public class Point implements Comparable<Point>{

    public String desc;
    public int al;
    public int start;
    public String ctype;
    public String cut_vid;
    public String title;

    @Override
    public int compareTo(@NonNull Point o) {
        return start > o.start ? 1 : -1;
    }
}
