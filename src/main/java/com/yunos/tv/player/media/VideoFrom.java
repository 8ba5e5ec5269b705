/*
 * Integer codes for the upstream source of a video; the values are not contiguous.
 */
package com.yunos.tv.player.media;

public class VideoFrom {
    /**
     * 上游：淘TV
     */
    public static final int FROM_TAOTV = 0;
    /**
     * 上游：华数
     */
    public static final int FROM_HUASU = 1;
    /**
     * 上游：优酷
     */
    public static final int FROM_YOUKU = 7;
    /**
     * 上游：优酷，需要计费
     */
    public static final int FROM_YOUKU_CHARGE = 9;
    /**
     * 上游：GOLIVE
     */
    public static final int FROM_GOLIVE = 10;
    /**
     * 上游：芒果
     */
    public static final int FROM_MANGO = 11;
}
