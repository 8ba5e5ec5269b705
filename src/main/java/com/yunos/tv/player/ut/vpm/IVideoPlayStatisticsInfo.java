/*
 * Read-only view of the per-play figures. Every figure is a double, counts such as the seek count
 * included, and values are written by key through the inherited updateValue.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * Timing and quality figures of one play (durations in ms).
 */
public interface IVideoPlayStatisticsInfo extends IStatisticsInfo {
    double getVideoFrameRate();
    double getAvgVideoBitrate();
    double getAvgKeyFrameSize();
    double getImpairmentFrequency();
    double getImpairmentDuration();
    double getImpairmentDegree();
    double getAdPlayDuration();
    double getVideoPlayDuration();
    double getBufferLatency();
    double getVideoFirstFrameDuration();
    double getDuration();
    double getAdUrlReqTime();
    double getAdPlayerPrepare();
    double getVideoUrlReqTime();
    double getVideoPlayerPrepare();
    double getSeekDuration();
    double getSeekCount();
    double getCdnUrlReqDuration();
    double getVideoLocalCacheSize();
}
