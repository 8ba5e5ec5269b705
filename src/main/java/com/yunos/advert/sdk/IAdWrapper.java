/*
 * Declares the answer to one ad request. It holds the ads of one site and the site's own fields,
 * plus a flag for whether the answer came from a cache.
 */
package com.yunos.advert.sdk;

import java.util.ArrayList;

/**
 * The ads answered for one request (one site), with the site's own fields.
 */
public interface IAdWrapper {
    int getAdCount();

    /**
     * Ads can be reached by resource id, by position or by index.
     */
    IAdInfo getAdInfoByID(String resourceId);

    IAdInfo getAdInfoByPosition(int position);

    IAdInfo getAdInfoByIndex(int index);

    int getAdType();

    ArrayList<IAdInfo> getAllAdInfo();

    boolean containsId(String resourceId);

    ArrayList<String> getAllResourceId();

    boolean getValid();

    boolean getRemoveCache();

    String getSId();

    String getSTitle();

    String getRsAll();

    String getVEDSC();

    String getVELK();

    String getFrom();

    String getItemId();

    String getItemTitle();

    /**
     * These per-resource lookups take the same resource id as getAdInfoByID.
     */
    String getIntentUrl(String resourceId);

    ArrayList<String> getClickMonitorUrls(String resourceId);

    ArrayList<String> getImpressionUrls(String resourceId);

    int getDuration();

    int getSkipTime();

    boolean isFromCache();

    /**
     * The only setter here, so the from-cache flag can be changed after the wrapper is built.
     */
    void setFromCache(boolean fromCache);
}
