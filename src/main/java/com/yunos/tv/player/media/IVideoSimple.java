/*
 * Declares the player operations beyond basic playback control. These cover video and language
 * settings, access to true-view and pause ads, screen and background handling, the playing source,
 * and a UT event listener.
 */
package com.yunos.tv.player.media;

import android.widget.FrameLayout;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.tv.player.entity.TrueViewAdInfo;
import com.yunos.tv.player.listener.OnPlayerUTListener;
import com.yunos.tv.player.top.PlaybackInfo;

public interface IVideoSimple {
	/**
	 * 广告播放信息
	 */
	public TrueViewAdInfo getTrueViewAdInfo();
	
	/**
	 * 设置播放信息
	 */
	void setVideoInfo(PlaybackInfo info, String currentPlayUrl);
	/**
	 * 播放类型
	 */
	public int getPlayingType();
	
	/**
	 * Answers whether the current playback is a true-view ad, whose details getTrueViewAdInfo
	 * returns.
	 */
	public boolean isTrueViewAd();
    /**
     * 设置广告布局的参数
     */
    void setPauseAdLayoutParams(FrameLayout.LayoutParams params); 
    /**设置语言*/
	public void setLanguage(String language);
	public String getCurrentLanguage();
	
	/**设置视频来源*/
    public void setVideoFrom(int from);
    
    /**
     * 获取ad_action信息
     */
    public IAdInfo getAdAction();
    /**
     * 设置为全屏状态
     */
    public void setIsFullScreen(boolean isFullScreen);
    
    /**设置播放时是否保持屏幕常亮*/
	void setScreenOnWhilePlaying(boolean screenOn);
	
	/**
     * 视频播放器状态监听回调
     * @param onPlayerEventListener 监听器
     */
    public void setOnPlayerUTListener(OnPlayerUTListener onPlayerEventListener) ;
    public void closePauseAdvert();
    
    /**设置视频背景*/
    void setVideoViewBg();
    
    /**
     * Counterpart of setVideoViewBg.
     */
    void clearVideoViewBg();
    
    /**
     * 设置播放来源
     */
    public void setVideoFrom(int videoFrom, boolean isPush);
}
