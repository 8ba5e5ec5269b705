package com.zalmefen.ad.event;

import com.zalmefen.ad.pojo.AdInfo;

/**
 * Result of an ad request of the plugin ads (corner, float, scene).
 */
public interface IAdRequestListener {
    //广告请求成功
    void onAdRequestSuccessed(AdInfo adInfo);

    //广告请求失败
    void onAdRequestFailed(int errorCode, String errorMsg);
}
