/*
 * Contract for supplying ad-request parameters for a given AdSites value.
 */
package com.yunos.tv.player.data;

import com.yunos.advert.sdk.core.AdSites;

public interface IAdPlaybackInfo {

    public String getAdRequestParams(AdSites adSites);

}
