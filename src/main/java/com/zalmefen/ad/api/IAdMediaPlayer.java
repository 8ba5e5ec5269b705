package com.zalmefen.ad.api;

import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.model.VideoInfo;

import java.util.Map;

/**
 * 控制播放器的接口
 */
public interface IAdMediaPlayer {

    /**
     * 注册播放器的监听方式，包括播放器的状态变化以及进度
     * @param listener 播放器监听
     */
    void setPlayerListener(IAdPlayerListener listener);

    /**
     * 获取参数
     * @param version
     * @return
     */
    @Deprecated
    Map<String,String> getAdParamsMap(int version);

    /**
     * 获取动态编码
     * @return
     */
    @Deprecated
    String getUk();

    /**
     * 判断当前用户是否是vip
     * @return
     */
    @Deprecated
    boolean isVip();

    /**
     * 获取当前视频的id
     * @return
     */
    String getDE(int type);


    /**
     *
     * @return 获取视频信息，如果没有返回null
     */
    VideoInfo getVideoInfo();


    /**
     * @return 播放器当前的播放位置
     */
    int getCurrentPosition();

    /**
     * @return 播放器中视频的总时长
     */
    long getDuration();

    /**
     *
     * @return 当前播放的视频是否是全屏的
     */
    boolean isFullScreen();

    /**
     *
     * @return 控制层隐藏或者显示
     */
    boolean isControllerBarVisible();

    /**
     * 是否
     * @return true代表还未创建播放器或者已销毁
     */
    boolean isReleased();

    /**
     *
     * @return  播放器是否正在加载
     */
    boolean isLoading();

    /**
     *
     * @return 播放器是否准备好了，表示可以进行正片的播放了
     */
    boolean isPrepared();

    /**
     * 是否正在播放
     * @return
     */
    boolean isPlaying();

    /**
     * 是否正在准备播放
     * @return
     */
    boolean isPreparing();

    /**
     * 是否已经开始真正播放，广告播放完成后，
     * 调用后返回值为true
     * @return
     */
    boolean isRealVideoStarted();

    /**
     * 获取视频清晰度
     * @return
     */
    int getVideoQuality();
}
