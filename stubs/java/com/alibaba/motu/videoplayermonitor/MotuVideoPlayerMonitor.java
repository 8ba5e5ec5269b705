/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor;

import android.util.Log;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Commits are kept in this process (newest last) and logged; nothing is uploaded. */
public class MotuVideoPlayerMonitor {
    private static final String TAG = "MotuStandIn";
    public static final List<String> COMMITS = Collections.synchronizedList(new ArrayList<String>());

    public static void commitPlayKeyStatistics(MotuMediaInfo mediaInfo, MotuStatisticsInfo statisticsInfo) {
        String s = "playKey " + (mediaInfo == null ? "{}" : mediaInfo.toMap()) + " "
                + (statisticsInfo == null ? "{}" : statisticsInfo.toMap());
        COMMITS.add(s);
        Log.d(TAG, s);
    }

    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo errInfo, boolean afterPlay) {
        String s = "playErr afterPlay=" + afterPlay + " " + (errInfo == null ? "{}" : errInfo.toMap());
        COMMITS.add(s);
        Log.d(TAG, s);
    }

    public static void commitImpairmentStatistic(MotuMediaBase mediaBase, ImpairmentStatisticsInfo info) {
        String s = "impairment " + (mediaBase == null ? "{}" : mediaBase.toBaseMap()) + " "
                + (info == null ? "{}" : info.toMap());
        COMMITS.add(s);
        Log.d(TAG, s);
    }
}
