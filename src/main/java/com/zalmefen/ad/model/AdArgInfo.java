package com.zalmefen.ad.model;

/**
 * 统一接口
 */
public class AdArgInfo {
    // 清晰度类型:
    public static final String DQ_AUTO = "auto"; // 自动
    public static final String DQ_FLV = "flv"; // 标清
    public static final String DQ_HD2 = "hd2"; // 高清
    public static final String DQ_MP4 = "mp4"; // 超清

    // java 用户id
    public int U;
    // key
    public String K;
    // 版本号
    public int V;

    /**
     * Only a holder; nothing in this class reads, checks or formats IP or any other field.
     */
    public String IP;
    /**
     * 用户KEY
     */
    public String UK;
    /**
     * 是否VIP用户 0：非VIP 1：VIP
     */
    public int VIP;
    /**
     * 播放列表
     */
    public int VL;
    /**
     * 用户MAC地址
     */
    public String MAC;

    /**
     * 请求的广告业务类型 1：片头 4：暂停
     */
    public int S;
    /**
     * 清晰度类别
     */
    public String DQ;
    /**
     * 返回的视频地址格式
     */
    public String RST;

    /**
     * 用户视频ID
     */
    public String DE;

    /**
     * 用户剧集ID
     */
    public String SID;
    /**
     * 用户集ID
     */
    public String CS;

    /**
     * 用户类别: 1md5 2 base64
     */
    public String CT;

    /**
     * 是否全屏广告 0否 1是
     */
    public int FU;

    /**
     * 视频时间点
     */
    public String TI;

    /**
     * 视频时间点类别 time cannot episode
     */
    public String TT;


    /**
     * 广告身份
     */
    public int PAID;

    /**
     * 胶片广告topicID
     */
    public String ADEXT;

    // 返回的视频地址单位 3gphd(分段) flv
    public static final String RST_3GPHD = "3gphd";
    // 播放地址为完整地址
    public static final String RST_FLV = "flv";
    // 播放地址为m3u8地址
    public static final String RST_M3U8 = "m3u8";

    // 视频时间点标识
    public static final String TT_TIME = "time";
    /**
     * TT takes one of TT_TIME, TT_EPISODE or TT_CANNOT.
     */
    public static final String TT_EPISODE = "episode";
    public static final String TT_CANNOT = "cannot";

    /**
     * Values for PAID.
     */
    public static final int PAID_COMMON = 0; // 普通用户
    public static final int PAID_NEEDPAY = 1; // vip广告

    /**
     * Values for FU.
     */
    public static final int FU_NOTFULLSCREEN = 0; // 非全屏广告
    public static final int FU_FULLSCREEN = 1; // 全屏广告

    /**
     * Values for VIP, matching the 0/1 noted on that field.
     */
    public static final int VIP_NO = 0;
    public static final int VIP_YES = 1;

    /**
     * Plain factory; every field starts at its Java default (0 or null) until the caller sets it.
     */
    public static AdArgInfo create() {
        return new AdArgInfo();
    }
}
