/*
 * Parses a list of numeric strings into cue points and steps through them in order. The
 * constructor sets currentTime to the first value, and each next() advances currentInx and copies
 * that point's time, clearing cannext once the index passes the end.
 */
package com.zalmefen.ad.pojo.cornertime;

import java.util.ArrayList;
import java.util.List;

//取一个打点链表出来，
public class CornerTimeList {
    public int currentInx = 0;
    public int currentTime = 0;
    public int startTime = -1;
    public int endTime = -1;

    public List<CornerTimeItem> cornerTimes = new ArrayList<>();
    public boolean cannext = true;

    public CornerTimeList(List<String> times) {
        for (int i = 0; i < times.size(); i++) {
            // Integer.parseInt throws NumberFormatException on a non-numeric entry, which aborts
            // construction.
            cornerTimes.add(new CornerTimeItem(i, Integer.parseInt(times.get(i))));
        }
        if (cornerTimes != null && cornerTimes.size() > 0) {
            currentInx = 0;
            currentTime = cornerTimes.get(currentInx).time;
        }
    }

    public void next() {
        currentInx++;
        if (cornerTimes != null) {
            if (currentInx >= cornerTimes.size()) {
                cannext = false;
            } else {
                // Past the end, currentTime keeps the last point's time.
                currentTime = cornerTimes.get(currentInx).time;
            }
        } else {
            cannext = false;
        }
    }
}
