/*
 * Plain holder for the three monitoring objects of a play, with no synchronization. The init and
 * update methods only swap references, and the key-based updates are passed on to the object held.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * The monitor's record of the current play. Updates before the info objects exist are dropped.
 */
public class VideoInfo implements IVideoInfo {
    private IMediaInfo mediaInfo;
    private IVideoPlayStatisticsInfo statisticsInfo;
    private IImpairmentStatisticsInfo impairmentInfo;

    @Override
    public IMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public IVideoPlayStatisticsInfo getVideoPlayStatisticsInfo() {
        return statisticsInfo;
    }

    @Override
    public IImpairmentStatisticsInfo getImpairmentStatisticsInfo() {
        return impairmentInfo;
    }

    @Override
    public void initMediaInfo(IMediaInfo mediaInfo) {
        // Passing null is allowed, and later updateMediaInfo calls then do nothing.
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void initVideoPlayStatisticsInfo(IVideoPlayStatisticsInfo statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }

    @Override
    public void updateImpairmentInfo(IImpairmentStatisticsInfo impairmentInfo) {
        // Replaces the current stall object instead of merging into it, so values from an earlier
        // stall are not carried over.
        this.impairmentInfo = impairmentInfo;
    }

    @Override
    public void updateMediaInfo(String key, Object value) {
        if (mediaInfo != null) {
            mediaInfo.updateValue(key, value);
        }
    }

    @Override
    public void updateVideoPlayStatisticsInfo(String key, Object value) {
        if (statisticsInfo != null) {
            statisticsInfo.updateValue(key, value);
        }
    }

    @Override
    public boolean hasVideoPlayStatisticsInfo(String key) {
        // Returns false instead of throwing when statistics were never initialized, so callers can
        // check before initVideoPlayStatisticsInfo.
        return statisticsInfo != null && statisticsInfo.hasValue(key);
    }
}
