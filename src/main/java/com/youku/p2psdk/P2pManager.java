package com.youku.p2psdk;

import android.content.Context;

import com.aliyun.pcdnsdk.PcdnApi;

/**
 * Static entry points that pass every call straight to PcdnApi; return values and failure codes come
 * from there unchanged.
 */
public class P2pManager {

    /**
     * 开启P2P服务
     *
     * @param app      appid
     * @param userid   用户id
     * @param uniqueId 唯一id
     * @param format   视频码率格式
     * @param type     类型 vod/live/down
     * @param url      cdn地址
     */
    public static int start(Context context, String app, String userid, String uniqueId, String format, String type, String url) {
        // Argument order must match PcdnApi.startPcdn exactly, since all six strings share one type and a swap
        // still compiles.
        return PcdnApi.startPcdn(context, app, userid, uniqueId, format, type, url);
    }

    /**
     * 停止任务
     */
    public static int stop(String taskId) {
        return PcdnApi.stopPcdn(taskId);
    }

    /**
     * 获取pcdn地址
     *
     * @param configid 配置id
     */
    public static String pcdnAddress(String taskId, String configid) {
        // Overload without playlist content; the three-string form below also passes the m3u8
        // text.
        return PcdnApi.getAddress(taskId, configid);
    }

    /**
     * 获取pcdn地址
     *
     * @param configid 配置id
     * @param m3u8    m3u8 内容
     */
    public static String pcdnAddress(String taskId, String configid, String m3u8) {
        return PcdnApi.getAddress(taskId, configid, m3u8);
    }

    /**
     * 根据key获取相应的value
     */
    public static String get(String domain, String key, String defaultValue) {
        return PcdnApi.getConfig(domain, key, defaultValue);
    }

    /**
     * 设置 key value
     */
    public static int set(String key, String value) {
        return PcdnApi.setConfig(key, value);
    }
}
