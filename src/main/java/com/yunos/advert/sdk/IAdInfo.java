/*
 * Declares one ad as the player and app see it, whatever its source. It covers the resource and
 * its quality, timing, click handling and its monitor urls, true-view skip data, and where the ad
 * came from.
 */
package com.yunos.advert.sdk;

import java.util.ArrayList;

/**
 * One ad of a site, whatever its source (youku or ali): resource, timing, click and monitor data.
 */
public interface IAdInfo {
    String getTitle();

    String getResourceURL();

    String getResourceID();

    String getResourceSID();

    String getResourceType();

    String getVideoQualityType();

    int getAdDuration();

    int getDisplayTime();

    int getClickEventType();

    String getClickURL();

    ArrayList<String> getClickMonitorUrls();

    ArrayList<String> getImpressionMonitorUrls();

    /**
     * Narrows the impression urls to one monitor type. The plain overload above takes no type.
     */
    ArrayList<String> getImpressionMonitorUrls(int monitorType);

    String getClickRedirectVideoID();

    /**
     * Pairs with getTrueViewModelInfo, which carries the skip data when this returns true.
     */
    boolean isTureViewAd();

    ITrueViewInfo getTrueViewModelInfo();

    int getAdPosition();

    String getAdFrom();

    boolean isFromYouku();

    boolean canSkip();

    String getMd5();

    String getIntentUrl();

    int getAID();
}
