/*
 * Joins the media identity with the key-value statistics contract and adds the per-play picture,
 * device and delivery facts on top.
 */
package com.yunos.tv.player.ut.vpm;

/**
 * Media facts of one play for the monitor.
 */
public interface IMediaInfo extends IMediaBase, IStatisticsInfo {
    int getVideoWidth();

    int getVideoHeight();

    int getVideoCode();

    double getScreenSize();

    String getBeforeDurationAdType();

    String getPlayType();

    String getVideoProtocol();

    String getPlayWay();

    String getPlayCdn();
}
