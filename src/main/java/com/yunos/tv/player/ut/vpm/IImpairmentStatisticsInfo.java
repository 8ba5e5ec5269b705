/*
 * Adds the timing of one stall to the generic key-value statistics; start, end and interval can be
 * set after creation, while the duration is only read here.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * One playback stall (impairment): its start, end, duration and the interval since the last one.
 */
public interface IImpairmentStatisticsInfo extends IStatisticsInfo {
    double getImpairmentDuration();

    double getImpairmentInterval();

    void setImpairmentInterval(double interval);

    double getStartTime();

    void setStartTime(double startTime);

    double getEndTime();

    void setEndTime(double endTime);
}
