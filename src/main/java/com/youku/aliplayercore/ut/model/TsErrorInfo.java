/*
 * Carries the details of one segment download error in public fields, which mergeArgs turns into
 * string pairs and merges into a given event map.
 */
package com.youku.aliplayercore.ut.model;

import com.youku.aliplayercommon.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class TsErrorInfo {

    public int tsDownErrorCode;
    public int tsDownIndex;
    public int tsDownReTryCount;
    public String tsDownCdnIp;
    public long tsDownBw;

    /**
     * Numeric fields are stringified, so an unset one appears as "0"; tsDownCdnIp is put in as-is
     * and may be null.
     */
    private Map<String, String> makeMap() {
        Map<String, String> map = new HashMap<>();
        map.put("tsDownErrorCode",String.valueOf(tsDownErrorCode));
        map.put("tsDownIndex",String.valueOf(tsDownIndex));
        map.put("tsDownReTryCount",String.valueOf(tsDownReTryCount));
        map.put("tsDownCdnIp",tsDownCdnIp);
        map.put("tsDownBw",String.valueOf(tsDownBw));
        return map;
    }

    public Map<String,String> mergeArgs(Map<String,String> dst) {
        return CollectionUtils.mergeMap(makeMap(),dst);
    }

}
