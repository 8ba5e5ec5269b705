package com.zalmefen.ad.pojo;

/**
 * 内容监测位置
 * 播放时间监测
 */
public class Dot {

    /**
     * Seconds; ContentAdDot multiplies it by 1000 to get milliseconds.
     */
    public int STA;  //内容广告位的第几秒开始播放
    public String SCEID;
}
