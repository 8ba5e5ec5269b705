/*
 * Holds the current advert as process-wide static state. Callers assign mAdInfo and
 * mTrueViewAdInfo directly, and the query methods read them, falling back to false, 0 or an empty
 * string when the matching object is null. mAdInfo answers the skip and detail-link questions,
 * while mTrueViewAdInfo answers duration, skip time and skip texts. release clears both objects
 * but leaves the true-view flag as it was.
 */
package com.youku.player.widget;

import android.text.TextUtils;

import com.youku.player.LG;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.tv.player.entity.TrueViewAdInfo;

public final class AdvertManager {
    public static String TAG = "AdvertManager";

    /**
     * Public with no setter: callers assign it directly, and release sets it back to null.
     */
    public static IAdInfo mAdInfo;//广告对象
    public static boolean IS_TRUEVIEW_ADVERT = false;//是否播放的是贴片广告
    public static TrueViewAdInfo mTrueViewAdInfo;//广告对象

    /**
     * 设置播放的是否是贴片广告
     * @param isTrueViewAdvert
     */
    public static void setIsTrueviewAdvert(boolean isTrueViewAdvert) {
        LG.d(TAG, "setIsTrueviewAdvert : " + isTrueViewAdvert);
        IS_TRUEVIEW_ADVERT = isTrueViewAdvert;
    }

    /**
     * 判断是否播放的是贴片广告
     * @return
     */
    public static boolean isTrueViewAdvert() {
        return IS_TRUEVIEW_ADVERT;
    }

    /**
     * 能否关闭广告
     * @return
     */
    public static boolean canCloseTrueViewAdvert() {
        // When no advert is loaded, it counts as not skippable.
        return mAdInfo != null ? mAdInfo.canSkip() : false;
    }

    /**
     * 是否在广告界面显示广告详情
     * @return
     */
    public static boolean getIsShowAdvertDetail() {
        // True only when an advert is set and its intent URL is neither null nor empty.
        return mAdInfo != null && !TextUtils.isEmpty(mAdInfo.getIntentUrl());
    }

    /**
     * 广告详情跳转地址
     * @return
     */
    public static String getShowAdvertDetailAddress() {
        return mAdInfo != null ? mAdInfo.getIntentUrl() : "";
    }

    /**
     * 广告时长
     * @return
     */
    public static int getAdDuratin() {
        return mTrueViewAdInfo != null ? mTrueViewAdInfo.getDuration() : 0;
    }

    /**
     * 当前多个广告的位置，暂时总是返回0
     * @return
     */
    public static int getAdPosition() {
        return mAdInfo != null ? 0 : 0;
    }

    /**
     * 返回跳过广告的第二种文字
     * @return
     */
    public static String impSkipTx2() {
        String skipTx2;
        if (mTrueViewAdInfo != null) {
            skipTx2 = mTrueViewAdInfo.getSkipText2();
            LG.d(TAG, "impSkipTx2 : "+skipTx2);
        } else {
            skipTx2 = "";
        }
        return skipTx2;
    }

    /**
     * 返回跳过广告的第一种文字
     * @return
     */
    public static String impSkipTx1() {
        String skipTx1;
        if (mTrueViewAdInfo != null) {
            skipTx1 = mTrueViewAdInfo.getSkipText1();
            LG.d(TAG, "impSkipTx1 : "+skipTx1);
        } else {
            skipTx1 = "";
        }
        return skipTx1;
    }

    /**
     * 可以跳过广告的时间点
     * @return
     */
    public static int impSkipT() {
        // Gives 0 when no true-view info is set, the same fallback the duration query uses.
        int skipT;
        if (mTrueViewAdInfo != null) {
            skipT = mTrueViewAdInfo.getSkipTime();
            LG.d(TAG, "impSkipT : "+skipT);
        } else {
            skipT = 0;
        }
        return skipT;
    }

    /** 释放资源 */
    public static void release(){
        // IS_TRUEVIEW_ADVERT is not reset here; setIsTrueviewAdvert is the only method that
        // changes it.
        mAdInfo = null;
        mTrueViewAdInfo =null;
    }


}
