/*
 * Wraps an ad result from the advert SDK behind the TopInfoBase interface and turns it into a list
 * of URL items for merged ad playback. The wrapper arrives through the constructor or
 * setDataResult, and isDataEmpty, getAdUrlList and getRsAll each read it while allowing it to be
 * null. JSON handling does nothing here: parseFromJson ignores its input and convertToJSObject
 * returns null.
 */
package com.yunos.tv.player.top;

import android.text.TextUtils;

import com.youku.aliplayer.mergeurl.model.ListUrlItem;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopAdInfo extends TopInfoBase {

    private static final long serialVersionUID = -3382225382324123091L;

    IAdWrapper mAdInfo = null;

    public TopAdInfo() {
        super();
    }

    public TopAdInfo(IAdWrapper mAdInfo) {
        super();
        this.mAdInfo = mAdInfo;
    }
    private AdSites mAdSites = AdSites.PROGRAM_PRE;
    private int duration;
    private boolean buy;

    @Override
    public boolean isDataEmpty() {
        // Reports empty when there is no wrapper, or when its ad list is null or has no entries.
        return mAdInfo == null || mAdInfo.getAllAdInfo() == null || mAdInfo.getAllAdInfo().size() == 0;
    }

    @Override
    public IAdWrapper getDataResult() {
        return mAdInfo;
    }

    @Override
    public void parseFromJson(String source) {
    }

    @Override
    public void setDataResult(Object amDataResult) {
        // An object of any other type is ignored, and the previous wrapper stays in place.
        if (amDataResult instanceof IAdWrapper) {
            this.mAdInfo = (IAdWrapper) amDataResult;
        }
    }

    @Override
    public JSONObject convertToJSObject() {
        return null;
    }

    public AdSites getAdSites() {
        return mAdSites;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isBuy() {
        return buy;
    }

    /**
     * Always returns a list, which is empty when there is no wrapper or ad list; ads that are null
     * or have no resource URL are skipped, so the result can be shorter than the ad list.
     */
    public ArrayList<ListUrlItem> getAdUrlList() {
        ArrayList<ListUrlItem> urlList = new ArrayList<ListUrlItem>();
        ArrayList<IAdInfo> adList = mAdInfo == null ? null : mAdInfo.getAllAdInfo();
        String adFrom = mAdInfo == null ? "auto" : mAdInfo.getFrom();
        if (adList != null) {
            int adCount = adList.size();
            for (int i = 0; i < adCount; i++) {
                IAdInfo adInfo = adList.get(i);
                if (adInfo != null && adInfo.getResourceURL() != null) {
                    ListUrlItem item = new ListUrlItem();
                    // The SDK duration is multiplied by 1000, e.g. 15 becomes 15000.
                    item.setDurationMs(adInfo.getAdDuration() * 1000);
                    // The id and extra are set only for non-empty, purely numeric resource ids that
                    // fit an int. Other items keep only their URL and duration.
                    if (!TextUtils.isEmpty(adInfo.getResourceID()) && TextUtils.isDigitsOnly(adInfo.getResourceID())) {
                        try {
                            item.setId(Integer.valueOf(adInfo.getResourceID()));
                            // For resource id 123 this builds from=<wrapper
                            // from>&resourceId=123&VQT=<video quality type>.
                            String extra = "from=" + adFrom + "&resourceId=" + adInfo.getResourceID() + "&VQT=" + adInfo.getVideoQualityType();
                            Logger2.log("MergeAdList", "getAdUrlList: extraInfo=" + extra);
                            item.setExtra(extra);
                        } catch (NumberFormatException e) {
                            Logger2.log("MergeAdList", "getAdUrlList: resourceId out of int range=" + adInfo.getResourceID());
                        }
                    }
                    item.setUrl(adInfo.getResourceURL());

                    urlList.add(item);
                }

            }
        }
        return urlList;
    }

    public String getRsAll() {
        return mAdInfo == null ? null : mAdInfo.getRsAll();
    }
}
