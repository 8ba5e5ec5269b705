/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

import java.util.Map;

public class MotuVideoPlayErrInfo extends MotuMediaBase {
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;
    public String bussinessType;
    public String cdnIP;
    public String playWay;

    public Map<String, String> toMap() {
        Map<String, String> map = toBaseMap();
        map.put("isSuccess", String.valueOf(isSuccess));
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("bussinessType", bussinessType);
        map.put("cdnIP", cdnIP);
        map.put("playWay", playWay);
        return map;
    }
}
