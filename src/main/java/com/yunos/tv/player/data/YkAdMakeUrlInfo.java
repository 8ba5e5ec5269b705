/*
 * Carries one stream entry across process or message boundaries: setters fill it, and Android
 * rebuilds it from a Parcel through CREATOR. writeToParcel and the Parcel constructor must keep
 * the same field order: uri, type, extra.
 */
package com.yunos.tv.player.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream of an ad+video play list to be merged by the TS proxy: its URL, type (m3u8 when
 * empty) and extra data. Parcelable, as the list travels in a message bundle.
 */
public class YkAdMakeUrlInfo implements Parcelable {
    private String uri;
    private String type;
    private String extra;

    public YkAdMakeUrlInfo() {
    }

    public YkAdMakeUrlInfo(String uri, String type, String extra) {
        this.uri = uri;
        this.type = type;
        this.extra = extra;
    }

    /**
     * Reads in the exact order writeToParcel wrote; a new field must be added at the same position
     * in both.
     */
    protected YkAdMakeUrlInfo(Parcel in) {
        uri = in.readString();
        type = in.readString();
        extra = in.readString();
    }

    /**
     * Required by Parcelable; newArray lets Android build typed arrays of this class.
     */
    public static final Creator<YkAdMakeUrlInfo> CREATOR = new Creator<YkAdMakeUrlInfo>() {
        @Override
        public YkAdMakeUrlInfo createFromParcel(Parcel in) {
            return new YkAdMakeUrlInfo(in);
        }

        @Override
        public YkAdMakeUrlInfo[] newArray(int size) {
            return new YkAdMakeUrlInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(type);
        dest.writeString(extra);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
