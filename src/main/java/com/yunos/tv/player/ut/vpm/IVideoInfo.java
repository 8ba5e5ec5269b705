/*
 * Holds the three statistics objects of the current play. The init methods install the media and
 * play-statistics objects, which are then updated key by key, while the stall object is replaced
 * whole through updateImpairmentInfo.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * Everything the monitor keeps about the current play: media facts, play statistics and the
 * current stall.
 */
public interface IVideoInfo {
    IMediaInfo getMediaInfo();

    IVideoPlayStatisticsInfo getVideoPlayStatisticsInfo();

    IImpairmentStatisticsInfo getImpairmentStatisticsInfo();

    void initMediaInfo(IMediaInfo mediaInfo);

    void initVideoPlayStatisticsInfo(IVideoPlayStatisticsInfo statisticsInfo);

    void updateImpairmentInfo(IImpairmentStatisticsInfo impairmentInfo);

    void updateMediaInfo(String key, Object value);

    void updateVideoPlayStatisticsInfo(String key, Object value);

    boolean hasVideoPlayStatisticsInfo(String key);
}
