/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor.impairmentStatistics;

import java.util.HashMap;
import java.util.Map;

public class ImpairmentStatisticsInfo {
    public double impairmentDuration;
    public double impairmentInterval;
    public Map<String, Double> extStatisticsData;

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<String, Double>();
        map.put("impairmentDuration", impairmentDuration);
        map.put("impairmentInterval", impairmentInterval);
        if (extStatisticsData != null) {
            map.putAll(extStatisticsData);
        }
        return map;
    }
}
