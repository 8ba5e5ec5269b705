/*
 * Turns ad lifecycle events into tracking calls. Every onAdEvent overload funnels into the
 * five-argument form, which drops events with an empty dataId and rejects update or close events
 * that have no position. It then switches on the event type to a protected hook. Each hook logs
 * and makes one TrackingUtil call, so a subclass can override a single hook to change what one
 * event reports.
 */
package com.zalmefen.ad.api;

import android.text.TextUtils;

import com.zalmefen.ad.constant.AdNotifierType;
import com.zalmefen.ad.net.tracking.TrackingUtil;
import com.zalmefen.ad.util.LogUtils;

import java.security.InvalidParameterException;

public class DefaultAdNotifier   implements XAdNotifier {

    private static final String TAG = "DefaultAdNotifier";

    /**
     * Forwards with a null module; unlike the position-less overloads, this one accepts update and
     * close events because a position is given.
     */
    @Override
    public void onAdEvent(int eventType, String dataId, int adType, int position) {
        onAdEvent(eventType, dataId, adType, position, null);
    }

    /**
     * A null literal cannot bind to an int, so this reaches the four-argument Object module
     * overload rather than the position one, and update or close events are rejected there.
     */
    @Override
    public void onAdEvent(int eventType, String dataId, int adType) {
        onAdEvent(eventType, dataId, adType, null);
    }

    /**
     * Position -1 means no position. For example, onAdEvent(NOTIFY_TYPE_AdBegin, id, t, module)
     * arrives here with -1 and is dispatched, while the same call with NOTIFY_TYPE_AdUpdate and -1
     * throws before anything is logged.
     */
    @Override
    public void onAdEvent(int eventType, String dataId, int adType, int position, Object module) {
        // Null or empty ids return before any validation, so even an unknown event type does not
        // throw when the id is empty.
        if (TextUtils.isEmpty(dataId)) {
            return;
        }

        // 3: update, 4: close
        if ((eventType == AdNotifierType.NOTIFY_TYPE_AdUpdate ||
                eventType == AdNotifierType.NOTIFY_TYPE_AdClose)
                && position == -1) {
            throw new InvalidParameterException("cannot call update event without position");
        }

        LogUtils.d(TAG, "eventType = " + eventType + " id == " + dataId);

        switch (eventType) {
            case AdNotifierType.NOTIFY_TYPE_AdBegin:
                onAdBegin(adType,dataId, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdEnd:
                onAdEnd(adType,dataId, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdClick:
                onAdClick(adType,dataId, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdUpdate:
                onAdUpdate(adType,dataId, position, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdClose:
                onAdClose(adType,dataId, position, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_MarketADSkip:
                onMarketAdSkip(adType,dataId, position, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdResourceLoadSucc:
                onAdResourceLoadSucc(adType,dataId, module);
                break;
            case AdNotifierType.NOTIFY_TYPE_AdResourceLoadFail:
                onAdResourceLoadFail(adType,dataId, module);
                break;
            default:
                // Unknown event types throw instead of being dropped, so every new AdNotifierType
                // value needs a case here.
                throw new InvalidParameterException("Invalid event eventType: " + eventType);
        }
    }

    @Override
    public void onAdEvent(int eventType, String dataId, int adType, Object module) {
        if (TextUtils.isEmpty(dataId)) {
            return;
        }

        // Checked here too, so that callers without a position get a message naming the overload
        // to use instead of the generic one thrown after forwarding -1.
        if (eventType == AdNotifierType.NOTIFY_TYPE_AdUpdate ||
                eventType == AdNotifierType.NOTIFY_TYPE_AdClose) {
            throw new InvalidParameterException("cannot call update event without position, please call onAdEvent(int eventType, String resourceID, int adType, int position) instead.");
        }

        onAdEvent(eventType, dataId,adType, -1, module);
    }

    /**
     * 通知广告开始
     * @param adType
     * @param dataId
     * @param module
     */
    protected void onAdBegin(int adType,String dataId, Object module){
        // ready for showing offline Ad
        LogUtils.d(TAG, "on offline Ad Begin");
        TrackingUtil.exposeSUS(adType,dataId,module);
    }

    /**
     * 通知广告结束
     * @param adType
     * @param dataId
     * @param module
     */
    protected void onAdEnd(int adType, String dataId, Object module){
        LogUtils.d(TAG, "on Ad End");
        TrackingUtil.exposeSUE(adType,dataId,module);
    }

    /**
     * 通知广告被点击事件
     * @param adType
     * @param dataId
     * @param module
     */
    protected void onAdClick(int adType, String dataId, Object module){
        LogUtils.d(TAG, "on Ad Click");
        TrackingUtil.exposeCUM(adType,dataId,module);
    }

    /**
     * 通知时移
     * @param adType
     * @param dataId
     * @param position
     * @param module
     */
    protected void onAdUpdate(int adType, String dataId, int position, Object module){
        LogUtils.d(TAG, "on Ad Update position = "+position);
        // When reached through onAdEvent, position is never -1 here, since the dispatcher rejects
        // that.
        TrackingUtil.exposeSU(adType,dataId,position,module);
    }

    /**
     * 用户点击广告关闭按钮或者倒计时结束关闭
     * @param adType
     * @param dataId
     * @param position
     * @param module
     */
    protected void onAdClose(int adType, String dataId, int position, Object module){
        LogUtils.d(TAG, "on Ad Close");
        TrackingUtil.exposeTrueViewClosed(adType,dataId,position,module);
    }

    /**
     * 市场跳到后的事件
     * @param adType
     * @param dataId
     * @param position
     * @param module
     */
    protected void onMarketAdSkip(int adType, String dataId, int position, Object module){
        LogUtils.d(TAG, "on Market Ad Skip");
        // Unlike update and close, market skip events can arrive with position -1 through the
        // position-less overloads.
        TrackingUtil.exposeMarketAdSkip(adType,dataId,position,module);
    }

    /**
     * 广告物料拉取成功
     * @param adType
     * @param dataId
     * @param module
     */
    protected void onAdResourceLoadSucc(int adType,String dataId,Object module){
        // Resource results report a step with sendStep, not an exposure; success and failure
        // differ only in the step code, and module is not passed on.
        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESOURCE,TrackingUtil.STEP_CODE_300,dataId,adType);
        LogUtils.d(TAG, "on ad resource request success");
    }

    /**
     * 广告物料拉取失败
     * @param adType
     * @param dataId
     * @param module
     */
    protected void onAdResourceLoadFail(int adType,String dataId,Object module){
        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESOURCE,TrackingUtil.STEP_CODE_301,dataId,adType);
        LogUtils.i(TAG, "on ad resource request fail");
    }

    public void release() {
        TrackingUtil.release();
    }
}
