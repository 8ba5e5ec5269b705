/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;

import java.util.Map;

public class MotuMediaInfo extends MotuMediaBase {
    public String playType;
    public String playWay;
    public int videoWidth;
    public int videoHeight;
    public MotuVideoCode videoCode;
    public double screenSize;
    public String beforeDurationAdtype;
    public String playerCore;
    public String videoProtocol;

    public Map<String, String> toMap() {
        Map<String, String> map = toBaseMap();
        map.put("playType", playType);
        map.put("playWay", playWay);
        map.put("videoWidth", String.valueOf(videoWidth));
        map.put("videoHeight", String.valueOf(videoHeight));
        map.put("videoCode", videoCode == null ? null : String.valueOf(videoCode.getValue()));
        map.put("screenSize", String.valueOf(screenSize));
        map.put("beforeDurationAdtype", beforeDurationAdtype);
        map.put("playerCore", playerCore);
        map.put("videoProtocol", videoProtocol);
        return map;
    }
}
