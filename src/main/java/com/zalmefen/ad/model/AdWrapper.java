/*
 * Wraps one ad-server response: the raw JSON text, the type code from "P", the main ad list from
 * "VAL", embedded ads from "EMBED" with the points in "ATS", the skip flag and several request
 * strings. The String and JSONObject constructors parse the same keys, while the AdInfo
 * constructor wraps a single ad without any JSON. Lookup helpers search the main list by resource
 * id or by position, and getAdType parses and caches the type code. writeToParcel and
 * AdWrapper(Parcel) must keep the same field order.
 */
package com.zalmefen.ad.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于包装AdSys从服务器矫正回来的数据, 方便在app内部流通.
 */

public class AdWrapper implements Parcelable, Serializable {

    private static final String TAG = "AdWrapper";

    /**
     * empty ad Json string
     */
    public static final String EMPTY = "{\"SKIP\":1,\"PS\":0,\"P\":-1,\"VAL\":[],\"VER\":\"3.0\"}";

    /**
     * The JSON data provides from AdSys server.
     */
    private String dataJsonStr;
    /**
     * 类别标识 tag
     */
    private String JS;
    /**
     *  Ad Type
     */
    private String adType;
    /**
     * 广告信息集合
     */
    private ArrayList<AdInfo> adInfos;
    /**
     * 广告结束事件
     */
    private String SKIP;
    /**
     * 途中描点广告列表
     */
    private ArrayList<AdInfo> EMBED;
    /**
     * 相应EMBED列表中广告出现的点
     */
    private ArrayList<Integer> ATS;

    private String RSALL;

    private String REQID;

    /**
     * 返回广告类型-->辅助创意描述信息
     */
    private String VEDSC;
    /**
     * 辅助创意描述点击链接地址
     */
    private String VELK;

    /**
     * Cache for getAdType; -1 means not yet parsed, so a parsed type of -1 is parsed again on
     * every call.
     */
    private int mPosition = -1;


    /**
     * Wraps a single ad without JSON; adType stays null, so getAdType's parse fails and it returns
     * -1.
     */
    public AdWrapper(AdInfo adInfo) {
        adInfos = new ArrayList<>();
        adInfos.add(adInfo);
    }

    /**
     * Parses the response text. "P" and "VAL" are required, and getString or getJSONArray throws
     * JSONException if either is absent; every other key is optional. A non-numeric "P" is
     * accepted here and only fails later in getAdType. EMBED becomes an empty list when the key is
     * absent, because AdInfo.convert never returns null.
     */
    public AdWrapper(String data) throws JSONException {
        dataJsonStr = data;
        final JSONObject root = new JSONObject(data);
        adType = root.getString("P");
        JS = root.optString("JS");
        adInfos = AdInfo.convert(root.getJSONArray("VAL"));
        SKIP = root.optString("SKIP");
        EMBED = AdInfo.convert(root.optJSONArray("EMBED"));
        ATS = convertIntArray(root.optJSONArray("ATS"));
        RSALL = root.optString("RSALL");
        REQID = root.optString("REQID");
        VEDSC = root.optString("VEDSC");
        VELK = root.optString("VELK");
    }

    /**
     * Same parsing as the String constructor, applied to an already-built object; a null object
     * leaves every field unset, so getAdCount returns 0 and getAllAdInfo returns null.
     */
    public AdWrapper(JSONObject data) throws JSONException {
        if (data != null) {
            dataJsonStr = data.toString();
            adType = data.getString("P");
            JS = data.optString("JS");
            adInfos = AdInfo.convert(data.getJSONArray("VAL"));
            SKIP = data.optString("SKIP");
            EMBED = AdInfo.convert(data.optJSONArray("EMBED"));
            ATS = convertIntArray(data.optJSONArray("ATS"));
            RSALL = data.optString("RSALL");
            REQID = data.optString("REQID");
            VEDSC = data.optString("VEDSC");
            VELK = data.optString("VELK");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adType);
        dest.writeString(JS);
        dest.writeList(adInfos);
        dest.writeString(SKIP);
        dest.writeList(EMBED);
        dest.writeList(ATS);
        dest.writeString(RSALL);
        dest.writeString(REQID);
    }

    /**
     * Collects the integer entries of a JSON array, skipping any entry getInt cannot convert: [10,
     * "x", 30] gives [10, 30]. Null or empty input gives an empty list.
     */
    private ArrayList<Integer> convertIntArray(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    list.add(array.getInt(i));
                } catch (JSONException ignore) {
                }
            }
        }

        return list;
    }

    public AdWrapper(Parcel in) {
        adType = in.readString();
        JS = in.readString();
        adInfos = in.readArrayList(AdInfo.class.getClassLoader());
        SKIP = in.readString();
        EMBED = in.readArrayList(AdInfo.class.getClassLoader());
        ATS = in.readArrayList(Integer.class.getClassLoader());
        RSALL = in.readString();
        REQID = in.readString();
    }

    public static final Creator<AdWrapper> CREATOR = new Creator<AdWrapper>() {
        @Override
        public AdWrapper createFromParcel(Parcel source) {
            return new AdWrapper(source);
        }

        @Override
        public AdWrapper[] newArray(int size) {
            return new AdWrapper[size];
        }
    };

    /* start: called by sdk internal */
    /**
     * 获取广告json数据
     *
     * @return ad json data
     */
    String getDataJson() {
        return dataJsonStr;
    }
    /* end: called by sdk internal */

    public ArrayList<AdInfo> getAllAdInfo() {
        return adInfos;
    }

    /**
     * Parses "P" once and caches the result in mPosition: for "1", the first call parses 1 and
     * later calls return the cache. A missing or non-numeric value prints the stack trace and
     * yields -1, and the EMPTY response, whose "P" is -1, also yields -1.
     */
    public int getAdType() {
        if (mPosition != -1) {
            return mPosition;
        }
        try {
            int parsed = Integer.valueOf(adType);
            mPosition = parsed;
        } catch (Exception e) {
            e.printStackTrace();
            mPosition = -1;
        }
        return mPosition;
    }

    /**
     * 获取该id对应的广告信息
     *
     * @param resourceId the specific resource id.
     */
    public AdInfo getAdInfoByID(String resourceId) {
        // A null or empty id returns null at once; otherwise the first ad in list order whose
        // resource id equals the argument is returned, or null if none matches.
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }
        AdInfo resultInfo = null;
        for (AdInfo adInfo : adInfos) {
            if (adInfo.getResourceID().equals(resourceId)) {
                resultInfo = adInfo;
                break;
            }
        }
        return resultInfo;
    }

    /**
     * 获取该位置对应的广告信息
     *
     * @param position The position of the ad.
     */
    public AdInfo getAdInfoByPosition(int position) {
        // Returns the first ad at the given position. A list built from JSON is sorted by position
        // with ties kept in response order, so of two ads at position 4 the one earlier in "VAL"
        // is returned.
        AdInfo resultInfo = null;
        for (AdInfo adInfo : adInfos) {
            if (adInfo.getAdPosition() == position) {
                resultInfo = adInfo;
                break;
            }
        }
        return resultInfo;
    }

    /**
     * 获取Wrapper中Ad数量
     */
    public int getAdCount() {
        return adInfos != null ? adInfos.size() : 0;
    }

    /**
     * Check if current ad wrapper has the given resource id.
     * @param resourceId resource id
     * @return true if the given resource id exists. false else.
     */
    public boolean containsId(String resourceId) {
        if (adInfos == null || TextUtils.isEmpty(resourceId)) {
            return false;
        }

        for (AdInfo info: adInfos) {
            if (info.getResourceID().equals(resourceId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get all ad info's resource ids.
     */
    public ArrayList<String> getAllResourceId() {
        // Returns null rather than an empty list when there are no ads; ads with an empty id are
        // left out, so the list can be shorter than getAdCount.
        if (adInfos == null || adInfos.size() == 0) {
            return null;
        }

        ArrayList<String> adIds = new ArrayList<>(adInfos.size());
        for (AdInfo info: adInfos) {
            if (info != null && !TextUtils.isEmpty(info.getResourceID())) {
                adIds.add(info.getResourceID());
            }
        }
        return adIds;
    }

    /**
     * 是否可以跳过广告
     *
     */
    public boolean canSkipAd() {
        // Only the exact string "1" allows skipping; "0", an empty value or a missing "SKIP" key
        // all give false.
        return !TextUtils.isEmpty(SKIP) && SKIP.equals("1");
    }


    public String getRsAll() {
        return RSALL;
    }

    /**
     * 获得服务器端reqid
     *
     */
    public String getReqId() {
        return REQID;
    }

    /**
     * 返回广告类型--》 辅助创意描述信息
     */
    public String getVEDSC() {
        return VEDSC;
    }

    public void setVEDSC(String sc) {
        this.VEDSC = sc;
    }

    /**
     * 辅助创意描述点击链接地址
     */
    public String getVELK() {
        return VELK;
    }

    public void setVELK(String lk) {
        this.VELK = lk;
    }
}
