/*
 * Describes one tracking report: an address, its time setting and an integer type code, read from
 * the keys "U", "T" and "SDK" of a server JSON object. convert turns a server array into a list
 * and skips entries it cannot read, and AdInfo keeps one such list per ad event. Monitor is
 * Parcelable so these lists can travel inside AdInfo, with writeToParcel and Monitor(Parcel) using
 * the same field order.
 */
package com.zalmefen.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类用于阿里 MTOP（mobile top）监测，
 * 在非连接失败的情况下，返回广告json信息首先做监测请求，不管mtop监测结果。
 * 然后从返回的json中获取广告信息，再走asdk的所有步骤。
 *
 */
public class Monitor implements Parcelable, Serializable {

    /**
     * 可能是阿里DSDK，或常用的asdk
     */
    public static final int TYPE_YOUDO_API = 0;
    /**
     * mma的sdk
     */
    public static final int TYPE_MMA_SDK = 1;
    /**
     * alibaba 的sdk
     */
    public static final int TYPE_ALIBABA_SDK = 2;

    /**
     * youdo的sdk
     */
    public static final int TYPE_YOUDO_SDK = 9;

    /**
     *  本来的
     */
    public static final int TYPE_ORIGINAL = 10;

    // 该上报url的时间配置
    private String time;
    // 该上报的url
    private String url;
    // 监测类型
    private int monitiorType;


    /**
     * 这个构造是为了确保合法性和合理性
     * <p>若传入的参数为null，会抛出{@link InvalidParameterException} </p>
     * @throws InvalidParameterException
     */
    public Monitor(JSONObject monitorJSON) {
        // Null input is rejected so that convert can drop it; missing keys become empty strings
        // and type 0, which equals TYPE_YOUDO_API.
        if (monitorJSON == null) {
            throw new InvalidParameterException("invalid json data provider for Stat Bean: null");
        }

        this.url = monitorJSON.optString("U");
        this.time = monitorJSON.optString("T");
        this.monitiorType = monitorJSON.optInt("SDK");
    }

    // ---start for Parcelable--------
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is url, time, type, and Monitor(Parcel) reads the fields back in exactly
        // that order.
        dest.writeString(this.url);
        dest.writeString(this.time);
        dest.writeInt(this.monitiorType);
    }

    public Monitor(Parcel in) {
        this.url = in.readString();
        this.time = in.readString();
        this.monitiorType = in.readInt();
    }

    public static final Parcelable.Creator<Monitor> CREATOR = new Parcelable.Creator<Monitor>() {
        @Override
        public Monitor createFromParcel(Parcel source) {
            return new Monitor(source);
        }

        @Override
        public Monitor[] newArray(int size) {
            return new Monitor[size];
        }
    };
    // ---end for Parcelable--------

    // 服务器返回的格式为json数组，转换成arraylist
    public static ArrayList<Monitor> convert(JSONArray monitorArrays) {
        // A null array returns null while an empty array returns an empty list, and AdInfo passes
        // this difference on to its getters. Entries that getJSONObject cannot read as objects
        // throw and are skipped, so an array holding one object and the number 5 yields a
        // one-element list.
        ArrayList<Monitor> monitors;
        if (monitorArrays == null) {
            return null;
        }
        monitors = new ArrayList<>();
        if (monitorArrays != null && monitorArrays.length() > 0) {
            for (int i = 0; i < monitorArrays.length(); i++) {
                try {
                    Monitor monitor = new Monitor(monitorArrays.getJSONObject(i));
                    monitors.add(monitor);
                } catch (Exception ignore) {
                }
            }
        }
        return monitors;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public int getMonitiorType() {
        return monitiorType;
    }
}
