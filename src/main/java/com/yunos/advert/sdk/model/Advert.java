/*
 * Pairs a site name with an optional IAdWrapper holding that site's ad data. The info stays null
 * until it is given to the constructor or to onLocalInfoUpdated, and until then the URL lookups
 * return null instead of throwing. The inner PlayLog class holds one play record as strings and
 * formats it with its key constants.
 */
package com.yunos.advert.sdk.model;

import com.yunos.advert.sdk.IAdWrapper;

import java.util.ArrayList;

public class Advert {
    protected String mSiteName = null;
    protected IAdWrapper mInfo = null;

    /**
     * Leaves the info null until onLocalInfoUpdated supplies it.
     */
    public Advert(String siteName) {
        mSiteName = siteName;
        mInfo = null;
    }

    public Advert(String siteName, IAdWrapper info) {
        mSiteName = siteName;
        mInfo = info;
    }

    public String getSiteName() {
        return mSiteName;
    }
    
    public IAdWrapper getAdvertInfo() {
        return mInfo;
    }

    /**
     * Returns null when no info has been loaded, so callers must check for null before iterating.
     */
    public ArrayList<String> getClickMonitorUrls(String resId) {
        ArrayList<String> clickMonitorUrls = null;
        if (mInfo != null) {
            clickMonitorUrls = mInfo.getClickMonitorUrls(resId);
        }
        return clickMonitorUrls;
    }

    /**
     * The argument is passed to the wrapper as the resource id to look up.
     */
    public ArrayList<String> getImpressionUrls(String urls) {
        ArrayList<String> impressionUrls = null;
        if (mInfo != null) {
            impressionUrls = mInfo.getImpressionUrls(urls);
        }
        return impressionUrls;
    }

    public void onLocalInfoUpdated(IAdWrapper info){
        // Replaces the info outright; a null argument puts the object back into its no-info state.
        mInfo = info;
    }

    public String toString(){
        return "SiteName=" + mSiteName;
    }

    /**
     * Declared as an inner class, so a PlayLog can only be created through an Advert instance;
     * every field starts as an empty string.
     */
    public class PlayLog {
        public static final String RESULT_OK = "ok";
        public static final String RESULT_ERROR = "error";
        public static final String SOURCE_DEFAULT = "default";
        public static final String SOURCE_ONLINE = "online";
        public static final String SOURCE_3RD = "3rd";
        public static final String KEY_RESULT = "result";
        public static final String TYPE_PICTURE = "picture";
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_ANIMATION = "animation";
        public static final String KEY_PID = "pid";
        public static final String KEY_TYPE = "type";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_TIME = "time";

        public String pid = "";
        public String type = "";
        public String source = "";
        public String time = "";
        public String result = "";

        /**
         * Produces e.g. "pid=p1 type=video source=online time=12 result=ok", using the KEY_
         * constants as labels.
         */
        public String toString(){
            return KEY_PID + "=" + pid
                    + " " + KEY_TYPE + "=" + type
                    + " " + KEY_SOURCE + "=" + source
                    + " " + KEY_TIME + "=" + time
                    + " " + KEY_RESULT + "=" + result;
        }
    }

}
