/*
 * String constants for the P2P layer: a device ID key, a version key, and nested task type names.
 */
package com.youku.p2psdk;

/**
 * P2P用的常量
 */
public class P2pConstants {

    public static final String DEVICE_ID = "deviceId设备唯一ID";
    public static final String CST_VERSION = "version";

    /**
     * Values match the vod/live/down strings documented for P2pManager.start's type argument.
     */
    public class Type{

        /***直播类型*/
        public static final String LIVE = "live";

        /***点播类型*/
        public static final String VOD = "vod";

        /***下载类型*/
        public static final String DOWNLOAD = "down";

        /***预加载广告类型*/
        public static final String PRELOAD_AD = "preload_ad";
    }
}
