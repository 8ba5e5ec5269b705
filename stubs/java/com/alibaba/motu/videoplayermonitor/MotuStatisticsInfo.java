/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor;

import java.util.HashMap;
import java.util.Map;

public class MotuStatisticsInfo {
    public double videoFrameRate;
    public double avgVideoBitrate;
    public double avgKeyFrameSize;
    public double impairmentFrequency;
    public double impairmentDuration;
    public double impairmentDegree;
    public double adPlayDuration;
    public double videoPlayDuration;
    public double bufferLatency;
    public double videoFirstFrameDuration;
    public double duration;
    public double adUrlReqTime;
    public double adPlayerPrepare;
    public double videoUrlReqTime;
    public double videoPlayerPrepare;
    public double seekDuration;
    public double seekCount;
    public double cdnUrlReqDuration;
    public double videoLocalCacheSize;
    public Map<String, Double> extStatisticsData;

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<String, Double>();
        map.put("videoFrameRate", videoFrameRate);
        map.put("avgVideoBitrate", avgVideoBitrate);
        map.put("avgKeyFrameSize", avgKeyFrameSize);
        map.put("impairmentFrequency", impairmentFrequency);
        map.put("impairmentDuration", impairmentDuration);
        map.put("impairmentDegree", impairmentDegree);
        map.put("adPlayDuration", adPlayDuration);
        map.put("videoPlayDuration", videoPlayDuration);
        map.put("bufferLatency", bufferLatency);
        map.put("videoFirstFrameDuration", videoFirstFrameDuration);
        map.put("duration", duration);
        map.put("adUrlReqTime", adUrlReqTime);
        map.put("adPlayerPrepare", adPlayerPrepare);
        map.put("videoUrlReqTime", videoUrlReqTime);
        map.put("videoPlayerPrepare", videoPlayerPrepare);
        map.put("seekDuration", seekDuration);
        map.put("seekCount", seekCount);
        map.put("cdnUrlReqDuration", cdnUrlReqDuration);
        map.put("videoLocalCacheSize", videoLocalCacheSize);
        if (extStatisticsData != null) {
            map.putAll(extStatisticsData);
        }
        return map;
    }
}
