/*
 * Collects per-segment download timing and size figures through setters. It exposes them only by
 * merging them into an event map with mergeArgs. There are no getters, so the values leave this
 * object only as strings in that merged map.
 */
package com.youku.aliplayercore.ut.model;

import com.youku.aliplayercommon.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class TsInfo {

    private int tsSegmentNumber;
    private long tsFirstSendTime;
    private long tsFirstBackTime;
    private long tsLastBackTime;
    private long tsBitRate;
    private long tsDuration;
    private long tsLength;
    private String tsIp;

    /**
     * Builds a fresh map from the current field values on every call; fields never set appear as
     * "0", and tsIp as null.
     */
    private Map<String, String> makeMap() {
        Map<String, String> map = new HashMap<>();
        map.put("tsSegmentNumber",String.valueOf(tsSegmentNumber));
        map.put("tsFirstSendTime",String.valueOf(tsFirstSendTime));
        map.put("tsFirstBackTime",String.valueOf(tsFirstBackTime));
        map.put("tsLastBackTime",String.valueOf(tsLastBackTime));
        map.put("tsBitRate",String.valueOf(tsBitRate));
        map.put("tsDuration",String.valueOf(tsDuration));
        map.put("tsLength",String.valueOf(tsLength));
        map.put("tsIp",tsIp);
        return map;
    }

    public void setTsSegmentNumber(int tsSegmentNumber) {
        this.tsSegmentNumber = tsSegmentNumber;
    }

    public void setTsFirstSendTime(long tsFirstSendTime) {
        this.tsFirstSendTime = tsFirstSendTime;
    }

    public void setTsFirstBackTime(long tsFirstBackTime) {
        this.tsFirstBackTime = tsFirstBackTime;
    }

    public void setTsLastBackTime(long tsLastBackTime) {
        this.tsLastBackTime = tsLastBackTime;
    }

    public void setTsBitRate(long tsBitRate) {
        this.tsBitRate = tsBitRate;
    }

    public void setTsDuration(long tsDuration) {
        this.tsDuration = tsDuration;
    }

    public void setTsLength(long tsLength) {
        this.tsLength = tsLength;
    }

    public void setTsIp(String tsIp) {
        this.tsIp = tsIp;
    }

    /**
     * Combines this snapshot with dst through CollectionUtils.mergeMap; which side wins on a
     * shared key is decided there.
     */
    public Map<String,String> mergeArgs(Map<String,String> dst) {
        return CollectionUtils.mergeMap(makeMap(),dst);
    }
}
