/*
 * Callback contract through which a video player reports its state: preparation, loading, video
 * info, display size and orientation changes, errors, completion, pause, seek, quality and
 * position changes, and the start, end and remaining count of ads. Every method returns void, so a
 * listener only observes these events and cannot refuse or alter them. Ad callbacks take an int ad
 * type, and the count update passes a plain int.
 */
package com.zalmefen.ad.event;

import com.zalmefen.ad.model.VideoInfo;

public interface IAdPlayerListener {
    //视频开始准备
    public void onPrepared();

    //视频加载开始
    public void onLoading();

    //视频加载结束
    public void onLoaded();


    //开始请求视频
    public void onRequestVideo(String videoUrl);

    //视频信息获取完毕
    public void onVideoInfoGetted(VideoInfo videoInfo, String videoType);

    //播放器显示区域尺寸变化
    public void onPlayerSizeChange(boolean isFullScreen, int width, int height);

    //播放出错
    public void onError(int code, String message);

    //播放完毕
    public void onComplete();

    //点播器显示或者隐藏
    public void onControllerBarVisibleChanged(boolean isVisible);

    //视频开始播放
    public void onVideoStart();

    //真实视频播放开始，有些视频会有片头广告
    public void onRealVideoStart();

    /**
     * 暂停播放
     *
     */
    public void onVideoPause();

    //Seek完毕
    public void onSeekComplete();

    //视频清晰度变化
    public void onVideoQualityChanged();

    /**
     * 播放位置变化
     *
     */
    public void onCurrentPositionChanged(int currentPosition);

    //开始播放广告
    public void onAdBegin(int adType);

    //广告播放完毕
    public void onAdEnd(int adType);

    //当前剩余广告数
    public void onAdCountUpdate(int count);

    //方向变化
    public void onOrientationChanged(boolean isLandscape);
}
