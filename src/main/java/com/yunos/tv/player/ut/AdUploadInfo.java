/*
 * Collects the advertisement fields of a playback statistics event. fillMap first pulls the
 * current values for the given ad site from the TopAdDataManager singleton into the fields, then
 * copies them under fixed keys into the caller's map. reset restores the empty defaults between
 * plays. The play-time, full-play-time and error fields are not loaded from the manager, so they
 * carry whatever was assigned or reset before fillMap runs.
 */
package com.yunos.tv.player.ut;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.player.data.TopAdDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdUploadInfo {
    public boolean adFlag;
    public int adCount;
    public String adSid;
    public String aid;
    public String adFrom;
    public String adSource;
    public String duration;
    public int adType;
    public String adSus;
    public String adUrl;
    public String url;
    public String adPlayTime;
    public String adFullPlayTime;
    public String endType;
    public String error;

    /**
     * Fields that are sent as numbers in text form reset to "0" rather than to empty, and the
     * other strings reset to empty.
     */
    public void reset() {
        this.adFlag = false;
        this.adCount = 0;
        this.adSid = "";
        this.aid = "";
        this.adFrom = "";
        this.adSource = "";
        this.duration = "0";
        this.adType = 0;
        this.adSus = "";
        this.adUrl = "";
        this.url = "";
        this.adPlayTime = "0";
        this.adFullPlayTime = "0";
        this.endType = "0";
        this.error = "";
    }

    private void loadSiteInfo(AdSites siteType) {
        this.adSid = TopAdDataManager.getInstance().getAdIds(siteType);
        this.aid = TopAdDataManager.getInstance().getAdPos(siteType);
        this.adFrom = TopAdDataManager.getInstance().getAdTypeInfo(siteType);
        this.adSource = TopAdDataManager.getInstance().getAdFrom(siteType);
        this.duration = TopAdDataManager.getInstance().getAdDurations(siteType);
        // The pre-roll site PROGRAM_PRE is reported as type 1, and every other site as 3.
        this.adType = siteType == AdSites.PROGRAM_PRE ? 1 : 3;
        ArrayList<String> susList = TopAdDataManager.getInstance().getImpressionUrls();
        // Only the first impression URL is kept here, and the full list goes into adUrl through
        // its text form below. A null or empty list leaves adSus empty.
        if (susList != null && susList.size() > 0) {
            this.adSus = susList.get(0);
        } else {
            this.adSus = "";
        }
        this.adUrl = TopAdDataManager.getInstance().getImpressionUrlsText();
        this.url = TopAdDataManager.getInstance().getResourceUrl();
        this.endType = TopAdDataManager.getInstance().getCloseType();
    }

    public void fillMap(AdSites siteType, HashMap<String, String> params) {
        loadSiteInfo(siteType);
        params.put("ads_sid", this.adSid);
        params.put("aid", this.aid);
        params.put("ads_from", this.adFrom);
        params.put("ads_source", this.adSource);
        params.put("duration", this.duration);
        params.put("ad_type", String.valueOf(this.adType));
        params.put("ads_sus", this.adSus);
        params.put("ad_url", this.adUrl);
        params.put("url", this.url);
        // String.valueOf returns a String unchanged, but a null value becomes the text "null",
        // whereas the direct puts above store null as is.
        params.put("ads_playtime", String.valueOf(this.adPlayTime));
        params.put("ads_full_palyTime", String.valueOf(this.adFullPlayTime));
        params.put("end_type", String.valueOf(this.endType));
        params.put("error", this.error);
    }

}
