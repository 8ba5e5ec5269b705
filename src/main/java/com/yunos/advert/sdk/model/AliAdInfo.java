/*
 * Builds a serializable IAdInfo from a JSON ad object and serves its fields through the interface
 * getters. createFromJson reads each field with the opt* methods, so missing keys become 0 or ""
 * rather than failing, and the "SUS" and "CUM" arrays become impression and click URL lists with
 * empty entries dropped. The sid and source fields are not read from JSON and are filled in later
 * through their setters. Several interface methods return fixed values rather than stored data.
 */
package com.yunos.advert.sdk.model;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.ITrueViewInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliAdInfo implements IAdInfo, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The -1 and "" initial values only remain on instances not built by createFromJson, which
     * overwrites them; a missing "AL" key, for example, gives 0 rather than -1.
     */
    private int mAL = -1; // resource duration
    private String mIE = ""; // resource id
    private int mPST = -1; // position
    private String mRS = ""; // resource url
    private String mRST = ""; // resource type
    private String mMD5 = ""; // md5 info
    private String mAction = ""; // action
    private int mAid = -1; // aid
    private int mWidth = -1; // image width
    private int mHeight = -1; // image height
    private String mIntentUrl = ""; // intent url
    private String mTitle = ""; // title
    private String mExtra = ""; // extra info
    /**
     * Both URL lists are always non-null after createFromJson, because parseMonitor returns a new
     * list even when the array is absent.
     */
    private ArrayList<String> mImpressionUrls = null; // impression urls
    private ArrayList<String> mClickUrls = null; // click urls

    /**
     * Returns null for a null argument or when any Throwable occurs while parsing, so one bad
     * monitor array makes the whole result null.
     */
    public static AliAdInfo createFromJson(JSONObject retJsonObject) {
        if (retJsonObject != null) {
            try {
                // optInt yields 0 and optString yields "" for missing keys, so no field read here
                // throws on its own.
                int AL = retJsonObject.optInt("AL");
                String IE = retJsonObject.optString("IE");
                String RS = retJsonObject.optString("RS");
                String RST = retJsonObject.optString("RST");
                int PST = retJsonObject.optInt("PST");
                String MD5 = retJsonObject.optString("md5");
                String action = retJsonObject.optString("action");
                int aid = retJsonObject.optInt("aid");
                int height = retJsonObject.optInt("height");
                String intentUrl = retJsonObject.optString("intentUrl");
                String title = retJsonObject.optString("title");
                int width = retJsonObject.optInt("width");
                String extra = retJsonObject.optString("extra");
                // "SUS" supplies the impression URLs and "CUM" the click URLs; an absent or
                // non-array value gives an empty list.
                ArrayList<String> impressionUrls = parseMonitor(retJsonObject.optJSONArray("SUS"));
                ArrayList<String> clickUrls = parseMonitor(retJsonObject.optJSONArray("CUM"));

                AliAdInfo info = new AliAdInfo();
                info.mAL=AL;
                info.mIE=IE;
                info.mRS=RS;
                info.mRST=RST;
                info.mPST=PST;
                info.mMD5=MD5;
                info.mAction=action;
                info.mAid = aid;
                info.mWidth = width;
                info.mHeight = height;
                info.mIntentUrl = intentUrl;
                info.mTitle = title;
                info.mExtra = extra;
                info.mImpressionUrls = impressionUrls;
                info.mClickUrls = clickUrls;
                return info;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps entries in order and skips empty strings, so ["a", "", "b"] becomes [a, b]; a null
     * array gives an empty list.
     */
    private static ArrayList<String> parseMonitor(JSONArray jsonArray) throws Throwable {
        ArrayList<String> temp = new ArrayList<String>();
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                String str = jsonArray.getString(i);
                if (str != null && !"".equals(str)) {
                    temp.add(str);
                }
            }

        }

        return temp;
    }
    
    public String getTitle () {
        return mTitle;
    }

    public String getResourceURL() {
        return mRS;
    }

    public String getResourceID() {
        return mIE;
    }

    public String getResourceSID() {
        return mSid;
    }

    /**
     * Null until setAdSID is called.
     */
    private String mSid;
    public String getResourceType() {
        return mRST;
    }

    public String getVideoQualityType() {
        return null;
    }

    /**
     * Both the ad duration and the display time come from the "AL" value.
     */
    public int getAdDuration() {
        return mAL;
    }

    public int getDisplayTime() {
        return mAL;
    }

    public int getClickEventType() {
        return 0;
    }

    /**
     * The click URL is the intent URL read from "intentUrl".
     */
    public String getClickURL() {
        return getIntentUrl();
    }

    public ArrayList<String> getClickMonitorUrls() {
        return mClickUrls;
    }

    public ArrayList<String> getImpressionMonitorUrls() {
        return mImpressionUrls;
    }

    /**
     * The second count is ignored; the same impression list is returned as by the no-argument
     * overload.
     */
    public ArrayList<String> getImpressionMonitorUrls(int second) {
        return mImpressionUrls;
    }

    public String getClickRedirectVideoID() {
        return null;
    }

    /**
     * Fixed values: never a TrueView ad, never skippable, never marked as coming from that source,
     * and no TrueView info.
     */
    public boolean isTureViewAd() {
        return false;
    }

    public ITrueViewInfo getTrueViewModelInfo() {
        return null;
    }

    public int getAdPosition() {
        return mPST;
    }

    public String getAdFrom() {
        return mAdFrom;
    }

    public void setAdFrom(String adFrom) {
        mAdFrom = adFrom;
    }

    /**
     * Null until setAdFrom is called.
     */
    private String mAdFrom;
    public boolean isFromYouku() {
        return false;
    }

    public boolean canSkip() {
        return false;
    }

    public String getMd5() {
        return mMD5;
    }

    public String getIntentUrl() {
        return mIntentUrl;
    }

    public int getAID() {
        return mAid;
    }

    /**
     * Only the resource URL appears in the text, so two infos with the same URL print the same.
     */
    @Override
    public String toString() {
        return "[urlA=" + getResourceURL() + "]";
    }

    public void setAdSID(String sid) {
        mSid = sid;
    }

}
