/*
 * Maps a numeric error code to its enum constant and display message. get searches all constants
 * in declaration order, so where two constants share a code the earlier one wins.
 */
package com.yunos.tv.player.error;

/**
 * Error codes of the player and its data sources, each with the message shown for it. The UPS
 * (Youku play service) codes are the service's own numbers; the MTop, network and player codes
 * are the SDK's.
 */
public enum ErrorCodes {
    /**
     * SDK codes are negative, from -1000 for the player side and from -2000 for MTop, so they
     * never clash with the positive UPS codes.
     */
    NETWORK_UNAVAILABLE(-1000, "网络连接不可用，请检查网络"),
    PLAYER_INIT_ERROR(-1001, "播放器初始化失败"),
    DRM_INIT(-1002, "版权保护初始化失败"),
    ADVERT_GET_ERROR(-1003, "广告获取失败"),

    MTOP_HTTP_ERROR(-2000, "网络请求失败"),
    MTOP_NODATA(-2001, "未获取到播放数据"),
    MTOP_GETURL_FAIL(-2002, "获取播放地址失败"),
    MTOP_MESSAGE_FAIL(-2003, "播放鉴权失败"),
    MTOP_MESSAGE_NO_AUTHORITY(-2004, "没有播放权限"),
    MTOP_VideoNotExist(-2011, "视频不存在"),
    MTOP_VideoOffline(-2012, "视频已下线"),
    MTOP_NoOnlineResource(-2013, "没有可播放的资源"),
    MTOP_NoSupportedResource(-2014, "没有支持的播放资源"),
    MTOP_NoSupportedTrialResource(-2015, "没有可试看的资源"),
    MTOP_NoSupportedNormalResource(-2016, "没有可正常播放的资源"),

    DNA_UPS_ERR_90000103(90000103, "播放服务不可用"),
    /**
     * Shares 90000103 with the constant above, so get(90000103) always returns
     * DNA_UPS_ERR_90000103 and this constant is reached only by name.
     */
    DNA_MERGE_URL_ERR_90000103(90000103, "广告与正片地址合并失败"),
    DNA_UPS_ERR_200000100(200000100, "播放服务请求参数错误"),
    DNA_UPS_ERR_200000400(200000400, "播放服务请求错误"),
    DNA_UPS_ERR_200000401(200000401, "播放服务鉴权失败"),
    DNA_UPS_ERR_200000404(200000404, "视频不存在"),
    DNA_UPS_ERR_200000500(200000500, "播放服务内部错误"),
    DNA_UPS_ERR_200020101(200020101, "视频转码中"),
    DNA_UPS_ERR_200026003(200026003, "账号异常，请重新登录"),
    DNA_UPS_ERR_200100000(200100000, "播放服务异常"),
    DNA_UPS_ERR_200100001(200100001, "网络异常，请稍后重试"),
    DNA_UPS_ERR_201001004(201001004, "视频已下线"),
    DNA_UPS_ERR_201002002(201002002, "该视频在您所在的地区无法播放"),
    DNA_UPS_ERR_201002003(201002003, "该视频在您所在的地区无法播放"),
    DNA_UPS_ERR_201002004(201002004, "该视频暂不支持在此设备播放"),
    DNA_UPS_ERR_201003001(201003001, "付费视频，请购买后观看"),
    DNA_UPS_ERR_201003003(201003003, "视频不存在"),
    DNA_UPS_ERR_201003006(201003006, "请登录后观看"),
    DNA_UPS_ERR_201003007(201003007, "试看结束，请购买后观看");

    private final int code;
    private final String message;

    ErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** The first constant with the code, or null when none has it. */
    public static ErrorCodes get(int code) {
        // Linear scan over values(), which copies the array on each call; an unknown code such as
        // 0 gives null.
        for (ErrorCodes c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        return null;
    }
}
