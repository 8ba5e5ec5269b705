/*
 * Stand-in (not part of the app) for the Alibaba Motu video player monitor (playback analytics SDK).
 */
package com.alibaba.motu.videoplayermonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MotuMediaBase {
    public String videoFormat;
    public MotuMediaType mediaType;
    public String sourceIdentity;
    public Map<String, String> extInfoData;

    public Map<String, String> toBaseMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("videoFormat", videoFormat);
        map.put("mediaType", mediaType == null ? null : String.valueOf(mediaType.getValue()));
        map.put("sourceIdentity", sourceIdentity);
        if (extInfoData != null) {
            map.putAll(extInfoData);
        }
        return map;
    }
}
