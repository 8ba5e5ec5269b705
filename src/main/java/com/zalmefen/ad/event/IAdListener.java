/*
 * Callback contract for one ad's lifecycle: request success or failure, a pre-render query, render
 * success or failure, dismissal, clicks, skips and show completion. Each callback takes an int ad
 * type; onAdWantToRender is the only one that returns a value, a boolean answer to whoever is
 * about to render.
 */
package com.zalmefen.ad.event;

import com.zalmefen.ad.model.CustomAdInfo;

import java.util.List;

public interface IAdListener {
    //广告请求成功
    public void onAdRequestSuccessed(int type, List<CustomAdInfo> adInfo);

    //广告请求失败
    public void onAdRequestFailed(int type, int errorCode, String errorMsg);

    //广告将要展示
    public boolean onAdWantToRender(int type, int adControlBarHeight);

    //广告渲染成功
    public void onAdRenderSucessed(int type, int adControlBarHeight);

    //广告渲染失败
    public void onAdRenderFailed(int type, int code);

    //广告被关闭
    public void onAdDismissed(int type, int code);

    //广告点击
    public void onAdClick(int type, String url, int code, int playStatus);

    //广告跳过
    public void onSkipClick(int type, int playStatus);

    //广告展示完毕
    public void onAdShowComplete(int type, int playStatus);
}
