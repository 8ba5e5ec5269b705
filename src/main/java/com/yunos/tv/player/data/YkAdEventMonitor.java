/*
 * Wraps an ad's info for the player. The constructor captures the ad's true-view details once,
 * along with the playback duration the caller passes in. The skip getters fall back to 0 or null
 * when there are no such details, while isTrueViewAd asks the wrapped ad directly.
 */
package com.yunos.tv.player.data;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.ITrueViewInfo;

import java.io.Serializable;

/**
 * 播放广告事件监听对象
 */
public class YkAdEventMonitor implements Serializable {

    private IAdInfo adinfo;
    private ITrueViewInfo trueViewInfo;

    private int duration;


    /**
     * 时间跳过时间
     */
    public int getSkipTime(){

        return trueViewInfo!=null? trueViewInfo.getSkipTime():0;
    }

    /**
     * 获取SKip跳转文案
     */
    public String getSkipText1(){
        return trueViewInfo!=null? trueViewInfo.getSkipText1():null;
    }

    /**
     * 结束跳转文案
     */
    public String getSkipText2(){
        return trueViewInfo!=null? trueViewInfo.getSkipText2():null;
    }



    /**
     * 获取播放器要回放的时长
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public YkAdEventMonitor(IAdInfo adinfo, int duration) {
        // A null adinfo leaves both references null, so every skip getter returns its fallback.
        this.trueViewInfo = adinfo == null ? null : adinfo.getTrueViewModelInfo();
        this.duration = duration;
        this.adinfo = adinfo;
    }

    public boolean isTrueViewAd() {
        return adinfo != null && adinfo.isTureViewAd();
    }

    @Override
    public String toString() {
        // For duration 15, skip 5 and texts "A" and "B" this gives "{duration : 15 skip : 5-A-B}";
        // without true-view details it gives "{duration : 15 skip : null}".
        return new StringBuffer("{").append("duration : " + duration)
                .append(" skip : " + (trueViewInfo != null ? trueViewInfo.getSkipTime() + "-"
                        + trueViewInfo.getSkipText1() + "-" + trueViewInfo.getSkipText2() : null)).append("}")
                .toString();
    }


}
