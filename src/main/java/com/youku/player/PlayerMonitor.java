package com.youku.player;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;
import com.yunos.tv.player.error.IMediaError;

/**
 * Callbacks run in playback order: preparing, loading, prepared, then play, with pause, seek,
 * buffering and error events during playback.
 */
public interface PlayerMonitor {
    /**
     * Shared constant for log output from implementers.
     */
    String TAG = PlayerMonitor.class.getSimpleName();

    /**
     * 正在进入播放器
     */
    void onPreparing();

    /**
     * 播放器已进入播放
     */
    void onPrepared();

    /**
     * 开始请求播放地址
     */
    void onStartLoading();

    /**
     * 请求播放地址成功时的回调
     */
    void onLoadSuccess();

    /**
     * 开始播放
     */
    void onPlay();

    /**
     * 播放结束的回调
     */
    void onPlayOver(PlayItemBuilder builder);

    /**
     * 切换清晰度
     */
    void onDefinitionChanged(int currentIndex);

    /**
     * 切换语言
     */
    void onLanguageChanged(int currentIndex);

    /**
     * 播放记录时间通知(单位:毫秒)
     *
     * @param progress      播放进度条百分比
     * @param currentTime   当前播放时间
     * @param bufferedTime  已缓冲播放时间
     */
    void onProgressUpdated(int progress, int currentTime, int bufferedTime);

    /**
     * 跳过片头区间
     *
     * @param endTime 需要跳过区间的结束时间
     */
    void onSkipHeader(int endTime);

    /**
     * 跳过片尾区间
     *
     * @param endTime   需要跳过区间的结束时间
     */
    void onSkipTail(int endTime);

    /**
     * 广告剩余时间
     */
    void onAdRemainTime(int mRemainTime);

    /**
     * 展示暂停广告
     */
    void onShowPauseAdvert();

    /**
     * 消除暂停广告
     */
    void onDismissPauseAdvert();

    /**
     * 中插广告将要播出
     */
    void onMidAdvertWillPlay();

    /**
     * 广告播放的视图
     *
     * @param type 广告类型
     * @param show 广告播放形式
     */
    void onAdvertPlay(AdvertType type, AdvertShow show);

    /**
     * 缓冲大小
     */
    void onBufferingSize(int bufferingSize);

    /**
     * @param bufferingPosition 缓冲时间 msec
     */
    void onBuffering(int bufferingPosition, boolean isBufferingStart, int bufferingSize);

    /**
     * 视频 or 直播
     */
    void onVideoType(VideoPlayType type);

    /**
     * 暂停播放
     */
    void onPause();

    /**
     * 停止播放
     */
    void onStop();

    /**
     * 一段视频播放结束的回调
     */
    void onComplete();

    /**
     * 跳转完成
     */
    void onSeekComplete();

    /**
     * 播放出错
     */
    void onError(IMediaError error);
}
