/*
 * Holds the string names of the two stream types, vod and live.
 */
package com.aliyun.pcdnsdk;

public class StreamType {
    public static final String VOD = "vod";
    public static final String LIVE = "live";
}
