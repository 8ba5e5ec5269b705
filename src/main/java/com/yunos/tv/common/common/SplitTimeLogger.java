/*
 * Measures elapsed time between named points in one operation and writes the intervals to the
 * debug log. The constructor and reset record a starting point. Each addSplit records the current
 * time with a label, and dumpToLog prints every gap from the previous point and the total. All
 * methods are synchronized, so splits may be added from several threads.
 */
package com.yunos.tv.common.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Records named time splits and writes them to the log, like android.util.TimingLogger.
 */
public class SplitTimeLogger {
    private final String mTag;
    private final String mLabel;
    private final List<Long> mSplits = new ArrayList<Long>();
    /**
     * Kept the same length as mSplits, with one label per timestamp. The starting entry has a null
     * label.
     */
    private final List<String> mSplitLabels = new ArrayList<String>();

    public SplitTimeLogger(String tag, String label) {
        mTag = tag;
        mLabel = label;
        reset();
    }

    public synchronized void reset() {
        mSplits.clear();
        mSplitLabels.clear();
        // Keeps a starting entry in the lists, so dumpToLog can always read index 0.
        addSplit(null);
    }

    public synchronized void addSplit(String splitLabel) {
        mSplits.add(System.currentTimeMillis());
        mSplitLabels.add(splitLabel);
    }

    /**
     * Goes through Logger2.debug, so nothing is written when Logger2.DEBUG is false. The splits
     * are left in place; only reset clears them.
     */
    public synchronized void dumpToLog() {
        Logger2.debug(mTag, mLabel + ": begin");
        final long first = mSplits.get(0);
        long now = first;
        for (int i = 1; i < mSplits.size(); i++) {
            now = mSplits.get(i);
            final long prev = mSplits.get(i - 1);
            // With splits at 100, 130 and 180 ms labelled A and B, this prints "30 ms, A" then "50
            // ms, B", and the end line reports 80 ms.
            Logger2.debug(mTag, mLabel + ":      " + (now - prev) + " ms, " + mSplitLabels.get(i));
        }
        Logger2.debug(mTag, mLabel + ": end, " + (now - first) + " ms");
    }
}
