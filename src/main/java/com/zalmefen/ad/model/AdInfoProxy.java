/*
 * Gives code outside the package access to an AdInfo's package-private tracking lists and to its
 * package-private JSON constructor. Each getter forwards to the wrapped ad and returns null when
 * the proxy holds no ad; it also returns null when the ad itself has no list for that event.
 */
package com.zalmefen.ad.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdInfoProxy {
    AdInfo adInfo;

    /**
     * Lets callers outside the package build an AdInfo directly; a null object makes the AdInfo
     * constructor throw InvalidParameterException.
     */
    @Deprecated
    public static AdInfo getAdInfo(JSONObject provider) {
        return new AdInfo(provider);
    }

    public AdInfoProxy(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * 资源展示--即曝光、展示开始
     */
    public ArrayList<Monitor> getSU() {
        return adInfo == null ? null : adInfo.getSU();
    }

    /**
     * 资源展示--真正播放
     */
    public ArrayList<Monitor> getSUS() {
        return adInfo == null ? null : adInfo.getSUS();
    }

    /**
     * 资源展示--展示结束
     */
    public ArrayList<Monitor> getSUE() {
        return adInfo == null ? null : adInfo.getSUE();
    }

    /**
     * 用户点击
     */
    public ArrayList<Monitor> getCUM() {
        return adInfo == null ? null : adInfo.getCUM();
    }

    /**
     * 用户播放空格
     */
    public ArrayList<Monitor> getSHU() {
        return adInfo == null ? null : adInfo.getSHU();
    }

    /**
     * Skip from ClickUrl Pause
     */
    public ArrayList<Monitor> getSUP() {
        return adInfo == null ? null : adInfo.getSUP();
    }

    /**
     * Skip from ClickUrl Resume
     */
    public ArrayList<Monitor> getSUR() {
        return adInfo == null ? null : adInfo.getSUR();
    }

    /**
     * Default Url For End
     */
    public ArrayList<Monitor> getDUE() {
        return adInfo == null ? null : adInfo.getDUE();
    }

    /**
     * Default Url For Start
     */
    public ArrayList<Monitor> getDUS() {
        return adInfo == null ? null : adInfo.getDUS();
    }
}
