/*
 * Holds one ad creative parsed from a server JSON object: resource address and type, click target
 * and redirect kind, texts, length, position, and nine lists of tracking Monitor entries, one per
 * ad event. The package-private JSONObject constructor reads short keys such as "RS", "CU" and
 * "PST". convert builds a list from a JSON array, dropping entries that fail to parse and sorting
 * the rest by ad position. The class is also Parcelable, so writeToParcel and the Parcel
 * constructor have to stay in step field for field. The tracking-list getters are package-private,
 * and AdInfoProxy exposes them outside the package.
 */
package com.zalmefen.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmefen.ad.model.trueview.TrueViewModel;
import com.zalmefen.ad.net.request.universal.IParameter;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 具体的广告资源对象
 */
public class AdInfo implements Parcelable, Serializable {

    /**
     * 外部浏览器跳转
     */
    public static final int ClickJumping_BROWSER = 0;
    /**
     * 定向WebView内部浏览 (SDK内)
     */
    public static final int ClickJumping_WEBVIEW = 1;
    /**
     * 内部播放 （SDK内）
     */
    public static final int ClickJumping_APP_INNER_PLAY = 2;
    /**
     * 内部节目页 （SDK内）
     */
    public static final int ClickJumping_APP_INNER_PROGRAM_PAGE = 3;
    /**
     * 内部直播间 （SDK内）
     */
    public static final int ClickJumping_APP_SEMINAR = 4;
    /**
     * 阿里百川或阿里提供的SDK
     */
    public static final int ClickJumping_ALI_SDK = 5;
    /**
     * 游戏SDK
     */
    public static final int ClickJumping_GAME_SDK = 6;
    /**
     * 拉取对应点击地址页
     */
    public static final int ClickJumping_URI = 8;

    /**
     *  物料资源url
     */
    private String RESOURCE;
    /**
     *  物料类型，例：  图片(jpg/png/gif) 、 swf
     */
    private String RESOURCE_TYPE;

    /**
     * 消息值
     */
    private String VDT;
    /**
     * VAST 类型
     */
    private String AD_TYPE;

    /**
     * Built from the optional "EM" object; isTureViewAd reports a TrueView ad exactly when this is
     * non-null.
     */
    private TrueViewModel trueViewInfo;

    /**
     * 资源展示--即曝光、展示开始
     */
    private ArrayList<Monitor> SU;
    /**
     * 资源展示--真正播放
     */
    private ArrayList<Monitor> SUS;
    /**
     * 资源展示--展示结束
     */
    private ArrayList<Monitor> SUE;
    /**
     * 用户点击
     */
    private ArrayList<Monitor> CUM;
    /**
     * 用户播放空格
     */
    private ArrayList<Monitor> SHU;
    /**
     * Default Url For Start
     */
    private ArrayList<Monitor> DUS;
    /**
     * Default Url For End
     */
    private ArrayList<Monitor> DUE;
    /**
     * Skip from ClickUrl Pause
     */
    private ArrayList<Monitor> SUP;
    /**
     * Skip from ClickUrl Resume
     */
    private ArrayList<Monitor> SUR;

    /**
     * 用户点击地址
     */
    private String CLICK_URL;
    /**
     * 广告的完整标题
     */
    private String VC;
    /**
     * 广告的标题
     */
    private String VT;

    /**
     *  广告的时长
     */
    private int AD_LENGTH;
    /**
     *  显示sdk的id
     */
    private int SDKID;
    /**
     * 用户点击事件类型，有内部服务和外部浏览器
     */
    private int CLICK_REDIRECT_TYPE;

    /**
     * 	广告的简称
     */
    private String VN;

    /**
     * 广告的简介
     */
    private String VSC;

    /**
     * 广告的权重
     */
    private int VP;

    /**
     * 点击实际指向的地址
     */
    private String BRS;

    /**
     * 点击实际指向的视频
     */
    private String CUU;

    /**
     * 广告出场时机，也就是在什么时候出现广告（片头 4 暂停）
     */
    private int AD_POSITION;

    /**
     * 资源IE id
     */
    private String AD_ID;

    /**
     * 广告所在主视频vid id
     */
    private String VIDEO_ID;

    /**
     * 视频质量类型
     */
    private String videoQualityType;

    /**
     * 资源标题
     */
    private String TEXT_TITLE;

    /**
     * desc
     */
    private String DESC;

    /**
     * 资源标题下面的文本
     */
    private String TEXT_CONTENT;

    /**
     * Set only through setUniversalParams; neither constructor assigns it, so it starts null until
     * a caller supplies it.
     */
    private IParameter universalParams;
    // 播放标记
    private boolean played;

    /**
     * this constructor is to ensure/guarantee the legality of the Model object.
     *
     * @param provider
     *            json object, normally from response of AdSys server
     * @throws InvalidParameterException
     *             if <code>provider</code> argument is null
     */
    AdInfo(JSONObject provider) {
        // Rejecting null here is what lets convert skip array slots that are not JSON objects:
        // optJSONObject yields null for them, this exception is thrown, and convert's catch drops
        // the entry.
        if (provider == null) {
            throw new InvalidParameterException("invalid json provider: null");
        }

        // optString and optInt never fail on a missing key: an absent string becomes the empty
        // string and an absent number becomes 0, so an ad without "PST" gets position 0 and sorts
        // before every positive position.
        this.RESOURCE = provider.optString("RS");
        this.RESOURCE_TYPE = provider.optString("RST");
        this.VDT = provider.optString("VDT");
        this.AD_TYPE = provider.optString("AT");
        // Each tracking list comes from Monitor.convert, so a missing key gives null while a
        // present but empty array gives an empty list; callers of the getters must handle both.
        this.SU = Monitor.convert(provider.optJSONArray("SU"));
        this.SUS = Monitor.convert(provider.optJSONArray("SUS"));
        this.SUE = Monitor.convert(provider.optJSONArray("SUE"));
        this.CUM = Monitor.convert(provider.optJSONArray("CUM"));
        this.SHU = Monitor.convert(provider.optJSONArray("SHU"));
        this.DUS = Monitor.convert(provider.optJSONArray("DUS"));
        this.DUE = Monitor.convert(provider.optJSONArray("DUE"));
        this.SUP = Monitor.convert(provider.optJSONArray("SUP"));
        this.SUR = Monitor.convert(provider.optJSONArray("SUR"));
        this.trueViewInfo = TrueViewModel.convertToModel(provider.optJSONObject("EM"));
        this.CLICK_URL = provider.optString("CU");
        this.VC = provider.optString("VC");
        this.VT = provider.optString("VT");
        this.AD_LENGTH = provider.optInt("AL");
        this.SDKID = provider.optInt("SDKID");
        // Stored raw from "CUF"; getClickEventType returns it unchanged, and nothing here checks
        // it against the ClickJumping_ constants.
        this.CLICK_REDIRECT_TYPE = provider.optInt("CUF");

        this.VN = provider.optString("VN");
        this.VSC = provider.optString("VSC");
        this.VP = provider.optInt("VP");
        this.BRS = provider.optString("BRS");
        this.CUU = provider.optString("CUU");
        // Read from "PST"; convert sorts on this value and AdWrapper.getAdInfoByPosition matches
        // on it.
        this.AD_POSITION = provider.optInt("PST");
        this.AD_ID = provider.optString("IE");
        this.VIDEO_ID = provider.optString("VID");
        this.videoQualityType = provider.optString("VQT");
        this.TEXT_TITLE = provider.optString("TI");
        this.DESC = provider.optString("DESC");
        this.TEXT_CONTENT = provider.optString("TX");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The write order here is the wire contract: AdInfo(Parcel) reads the same fields in the same
     * sequence, so adding, removing or reordering a field must be done in both places, or every
     * later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(RESOURCE);
        dest.writeString(RESOURCE_TYPE);
        dest.writeString(VDT);
        dest.writeString(AD_TYPE);
        // writeList records each Monitor with its class so the reader can rebuild it; a null list
        // is written as null and read back as null.
        dest.writeList(SU);
        dest.writeList(SUS);
        dest.writeList(SUE);
        dest.writeList(CUM);
        dest.writeList(SHU);
        dest.writeList(DUS);
        dest.writeList(DUE);
        dest.writeList(SUP);
        dest.writeList(SUR);
        dest.writeString(CLICK_URL);
        dest.writeString(VC);
        dest.writeString(VT);
        dest.writeInt(AD_LENGTH);
        dest.writeInt(SDKID);
        dest.writeInt(CLICK_REDIRECT_TYPE);

        dest.writeString(VN);
        dest.writeString(VSC);
        dest.writeInt(VP);
        dest.writeString(BRS);
        dest.writeString(CUU);
        dest.writeInt(AD_POSITION);
        dest.writeString(AD_ID);
        dest.writeString(VIDEO_ID);
        dest.writeString(videoQualityType);
        dest.writeString(TEXT_TITLE);
        dest.writeString(DESC);
        dest.writeString(TEXT_CONTENT);
    }

    /**
     * Rebuilds an ad from a parcel produced by writeToParcel, reading each field in that method's
     * order.
     */
    public AdInfo(Parcel in) {
        RESOURCE = in.readString();
        RESOURCE_TYPE = in.readString();
        VDT = in.readString();
        AD_TYPE = in.readString();
        // The Monitor class loader is passed so unmarshalling can locate Monitor and its CREATOR.
        SU = in.readArrayList(Monitor.class.getClassLoader());
        SUS = in.readArrayList(Monitor.class.getClassLoader());
        SUE = in.readArrayList(Monitor.class.getClassLoader());
        CUM = in.readArrayList(Monitor.class.getClassLoader());
        SHU = in.readArrayList(Monitor.class.getClassLoader());
        DUS = in.readArrayList(Monitor.class.getClassLoader());
        DUE = in.readArrayList(Monitor.class.getClassLoader());
        SUP = in.readArrayList(Monitor.class.getClassLoader());
        SUR = in.readArrayList(Monitor.class.getClassLoader());
        CLICK_URL = in.readString();
        VC = in.readString();
        VT = in.readString();
        // same order as writeToParcel
        AD_LENGTH = in.readInt();
        SDKID = in.readInt();
        CLICK_REDIRECT_TYPE = in.readInt();
        VN = in.readString();
        VSC = in.readString();
        VP = in.readInt();
        BRS = in.readString();
        CUU = in.readString();
        AD_POSITION = in.readInt();
        AD_ID = in.readString();
        VIDEO_ID = in.readString();
        videoQualityType = in.readString();
        TEXT_TITLE = in.readString();
        DESC = in.readString();
        TEXT_CONTENT = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android calls createFromParcel when an AdInfo is read
     * back, including from AdWrapper's readArrayList.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return new AdInfo(source);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    /**
     * Turns a JSON array into AdInfo objects sorted by ascending ad position. A null or empty
     * array gives an empty list, never null. Each slot is parsed on its own, and any slot whose
     * parse throws is dropped silently, so the result may be shorter than the array.
     * Collections.sort is stable, so equal positions keep their array order: positions [4, 1, 4]
     * come out as 1, then the first 4, then the second 4.
     */
    public static ArrayList<AdInfo> convert(JSONArray adInfoList) {
        ArrayList<AdInfo> infoList = new ArrayList<>();
        if (adInfoList != null && adInfoList.length() > 0) {
            for (int i = 0; i < adInfoList.length(); i++) {
                try {
                    AdInfo adInfo = new AdInfo(adInfoList.optJSONObject(i));
                    infoList.add(adInfo);
                } catch (Exception ignore) {
                }
            }
        }
        Collections.sort(infoList, new Comparator<AdInfo>() {
            @Override
            public int compare(AdInfo adInfo, AdInfo adInfo2) {
                return adInfo.getAdPosition() - adInfo2.getAdPosition();
            }
        });

        return infoList;
    }

    public void setUniversalParams(IParameter universalParams) {
        this.universalParams = universalParams;
    }

    public IParameter getUniversalParams() {
        return universalParams;
    }

    /**
     * 广告资源的URL
     *
     * @return resource url
     */
    public String getResourceURL() {
        return RESOURCE;
    }

    /**
     * 广告资源的类型
     *
     * @return resource type
     */
    public String getResourceType() {
        return RESOURCE_TYPE;
    }

    String getAdType() {
        return AD_TYPE;
    }

    /**
     * 用户点击事件的URL地址
     *
     * @return click redirect url
     */
    public String getClickURL() {
        return CLICK_URL;
    }

    /**
     * 获取广告持续时长(单位: 秒)
     *
     * @return ad length
     */
    public int getAdLength() {
        return AD_LENGTH;
    }

    /**
     * 用户点击事件类型
     *
     */
    public int getClickEventType() {
        return CLICK_REDIRECT_TYPE;
    }

    /**
     * 广告的唯一性ID.
     *
     */
    public String getResourceID() {
        return AD_ID;
    }

    public TrueViewModel getTrueViewInfo() {
        return trueViewInfo;
    }

    /**
     * 是否 TrueView 广告
     */
    public boolean isTureViewAd() {
        return trueViewInfo != null;
    }

    public String getVideoQualityType() {
        return videoQualityType;
    }

    public int getAdPosition() {
        return AD_POSITION;
    }

    public String getClickRedirectVideoID() {
        return CUU;
    }

    String getTextTitle() {
        return TEXT_TITLE;
    }

    String getTextContent() {
        return TEXT_CONTENT;
    }

    String getDescription() {
        return DESC;
    }

    String getVideoID() {
        return VIDEO_ID;
    }

    /**
     * Package-private tracking getters, which AdInfoProxy forwards to outside the package. Each
     * one returns null when its key was missing from the JSON.
     */
    ArrayList<Monitor> getSU() {
        return SU;
    }

    ArrayList<Monitor> getSUS() {
        return SUS;
    }

    ArrayList<Monitor> getSUE() {
        return SUE;
    }

    ArrayList<Monitor> getCUM() {
        return CUM;
    }

    ArrayList<Monitor> getSHU() {
        return SHU;
    }

    ArrayList<Monitor> getSUP() {
        return SUP;
    }

    ArrayList<Monitor> getSUR() {
        return SUR;
    }

    ArrayList<Monitor> getDUE() {
        return DUE;
    }

    ArrayList<Monitor> getDUS() {
        return DUS;
    }
}
