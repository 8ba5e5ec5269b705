/*
 * Holds one offline video ad, read from disk through OfflineAdUtil, as a process-wide singleton.
 * initOfflineAd clears the previous state, then fills three pieces in turn from one JSON string:
 * the ad from its "adinfo" field, four log parameters from its "params" field and the exposure
 * report URLs from its "exposed" array. Callers read the results through the getters, which return
 * the held objects themselves, so a later reset also empties what they hold. release empties
 * everything and drops the singleton, so the next getInstance builds a fresh holder.
 */
package com.zalmefen.ad.model;

import android.text.TextUtils;

import com.zalmefen.ad.offline.OfflineAdUtil;
import com.zalmefen.ad.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退网视频广告持有类
 */
public class OfflineAdHolder {
    private AdWrapper adWrapper; // 广告信息
    private Map<String, String> mLogParams = new HashMap<String, String>(); // 日志记录参数
    private List<String> urls = new ArrayList<String>(); // 退网广告曝光上报地址
    /**
     * Type passed to the last initOfflineAd, kept even when loading then fails; -1 after reset.
     */
    private int adType;
    private static final String TAG = "OfflineAdHolder";
    private static OfflineAdHolder mInstance;

    private OfflineAdHolder() {

    }

    /**
     * Synchronized so two threads calling it at once cannot each create an instance.
     */
    public synchronized static OfflineAdHolder getInstance() {
        if (mInstance == null) {
            mInstance = new OfflineAdHolder();
        }
        return mInstance;
    }

    public void initOfflineAd(int type) {
        reset();
        adType = type;
        String offAdString = null;
        try {
            // A throw here leaves offAdString null, and the empty check below then returns early
            // with every field already reset.
            offAdString = OfflineAdUtil.getInstance().getofflineAdsInfo(type);
        } catch (Exception e) {
            LogUtils.d(TAG, "adinfo from disk exception");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(offAdString)) {
            LogUtils.e(TAG, "adinfo from disk == null");
            return;
        }
        JSONObject dataObj;
        try {
            dataObj = new JSONObject(offAdString);
            // If this step fails the method returns at once, so the params and URLs stay empty and
            // getAdWrapper returns null.
            String data = dataObj.getString("adinfo");
            LogUtils.d(TAG, "data from disk is : "+data);
            adWrapper = new AdWrapper(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "JSON_ADINFO from disk == null");
            e.printStackTrace();
            adWrapper = null;
            return;
        }
        try {
            // A failure here only drops the log parameters; the exposed URLs are still read. Keys
            // missing inside params are stored as empty strings by optString.
            String params = dataObj.getString("params");
            JSONObject query = new JSONObject(params);
            mLogParams.put("os", query.optString("os"));
            mLogParams.put("avs", query.optString("avs"));
            mLogParams.put("sid", query.optString("sid"));
            mLogParams.put("site", query.optString("site"));
        } catch (Exception e) {
            LogUtils.e(TAG, "JSON_PARAMS from disk == null");
            e.printStackTrace();
            mLogParams.clear();
        }
        try {
            JSONArray exposeURLs = new JSONObject(offAdString).getJSONArray("exposed");
            if (exposeURLs != null && exposeURLs.length()>0) {
                for (int i=0; i < exposeURLs.length(); i++) {
                    // String.valueOf turns entries that are not strings, such as numbers, into
                    // text; an error part-way clears any URLs already added.
                    urls.add(String.valueOf(exposeURLs.get(i)));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "JSON_EXPOSED from disk == null");
            urls.clear();
        }
    }

    public void reset() {
        adType = -1;
        if (mLogParams != null) {
            mLogParams.clear();
        } else {
            mLogParams = new HashMap<String, String>();
        }
        if (urls != null) {
            urls.clear();
        } else {
            urls = new ArrayList<String>();
        }
        adWrapper = null;
    }

    public AdWrapper getAdWrapper() {
        return adWrapper;
    }

    /**
     * Returns the live map, not a copy; it is null after release until reset runs again.
     */
    public Map<String, String> getParams() {
        return mLogParams;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * After this, the instance's map and list stay null until reset or initOfflineAd recreates
     * them.
     */
    public void release() {
        reset();
        if (mLogParams != null) {
            mLogParams.clear();
            mLogParams = null;
        }
        if (urls != null) {
            urls.clear();
            urls = null;
        }
        mInstance = null;
    }
}
