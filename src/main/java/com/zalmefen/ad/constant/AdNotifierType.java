/*
 * Integer identifiers for ad notifications. Codes 0 to 8 cover playback lifecycle and user
 * actions, and each is described by the comment below it.
 */
package com.zalmefen.ad.constant;

public class AdNotifierType {

    public static final int NOTIFY_TYPE_AdBegin = 0;
    //AdBegin消息通知，广告开片时，允许第三方广告服务与广告同步
    public static final int NOTIFY_TYPE_AdEnd = 1;
    //Aded消息通知，广告开片完全播放完毕后，允许第三方广告与广告同步
    public static final int NOTIFY_TYPE_AdClick = 2;
    //广告点击消息通知
    public static final int NOTIFY_TYPE_AdUpdate = 3;
    //广告更新消息通知，参数类型:String，开发者需先解析为JSON，然后再解析details部分
    public static final int NOTIFY_TYPE_AdClose = 4;
    //广告关闭消息通知
    public static final int NOTIFY_TYPE_AdResume = 5;
    //广告暂停后恢复
    public static final int NOTIFY_TYPE_AdPause = 6;
    //广告暂停
    public static final int NOTIFY_TYPE_AdError = 7;
    //广告出错
    public static final int NOTIFY_TYPE_MarketADSkip = 8;   //可跳过广告的频次控制


    /**
     * Resource-loading notifications start at 40, leaving 9 to 39 unassigned, so a new lifecycle
     * code can follow 8 without clashing.
     */
    public static final int NOTIFY_TYPE_AdResourceRequestBegin = 40;
    //广告素材请求开始
    public static final int NOTIFY_TYPE_AdResourceLoadSucc = 41;
    //广告素材下载成功
    public static final int NOTIFY_TYPE_AdResourceLoadFail = 42;
    //广告素材下载失败
}
