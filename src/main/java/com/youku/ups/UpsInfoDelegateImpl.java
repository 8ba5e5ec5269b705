/*
 * Wraps one parsed UpsInfo response and hands its sections to callers through the UpsInfoDelegate
 * getters, each reading the matching field of the held UpsInfo. At construction it also builds an
 * AbilityFilter from the given format abilities. When the "debug.aliplayer.filterurl" system
 * property reads 1, which is its default, it filters the stream list once and caches the result.
 * getStreamInfo then returns that filtered list, while getOriginStreamInfo returns the raw one.
 * The timing costs and the anti-theft bean are stored as passed in and returned unchanged.
 */
package com.youku.ups;

import com.youku.aliplayercommon.utils.SystemUtils;
import com.youku.ups.ability.AbilityFilter;
import com.youku.ups.ability.FormatAbility;
import com.youku.ups.bean.AlbumInfo;
import com.youku.ups.bean.Controller;
import com.youku.ups.bean.DvdInfo;
import com.youku.ups.bean.FeeInfo;
import com.youku.ups.bean.NetworkCode;
import com.youku.ups.bean.Playlog;
import com.youku.ups.bean.PreviewInfo;
import com.youku.ups.bean.ShowInfo;
import com.youku.ups.bean.StreamInfo;
import com.youku.ups.bean.StreamSeg;
import com.youku.ups.bean.TicketInfo;
import com.youku.ups.bean.Token;
import com.youku.ups.bean.TrialInfo;
import com.youku.ups.bean.UploaderInfo;
import com.youku.ups.bean.UpsCkeyInfo;
import com.youku.ups.bean.UpsErrorInfo;
import com.youku.ups.bean.UpsInfo;
import com.youku.ups.bean.UserInfo;
import com.youku.ups.bean.VideoInfo;
import com.youku.ups.bean.VideosListInfo;
import com.youku.ups.bean.VipInfo;
import com.youku.ups.bean.VipPayInfo;
import com.youku.ups.bean.ZpdPayInfo;
import com.youku.ups.common.StreamFormatType;
import com.youku.ups.common.ULog;
import com.youku.ups.model.UpsTimeCosts;
import com.youku.ups.model.UtAntiTheaftBean;

import java.util.List;

import org.json.JSONObject;

public class UpsInfoDelegateImpl implements UpsInfoDelegate {
    /**
     * Section getters read this field without a null check, so it must be set before they are
     * called. setUpsInfo can replace it later, but mFiltedStreams is computed only in the
     * constructor and is not refreshed.
     */
    private UpsInfo upsInfo = null;
    /**
     * Fixed once at construction; it selects which list getStreamInfo returns.
     */
    private boolean mIsFilterUrl = false;
    private AbilityFilter abilityFilter;
    private UpsTimeCosts upsTimeCosts;
    private UtAntiTheaftBean mUtAtcBean;

    /**
     * Stays null when filtering is off. It holds the same StreamInfo objects as upsInfo.stream, so
     * any change made by the filter is visible through both lists.
     */
    private List<StreamInfo> mFiltedStreams;

    public UpsInfoDelegateImpl(UpsInfo upsInfo, List<FormatAbility> formatAbilityList, UpsTimeCosts upsTimeCosts,
        UtAntiTheaftBean utAtcBean) {
        setUpsInfo(upsInfo);
        abilityFilter = new AbilityFilter();
        abilityFilter.setFormatAbility(formatAbilityList);
        this.upsTimeCosts = upsTimeCosts;
        mUtAtcBean = utAtcBean;
        // SystemUtils.getInt defaults to 1 here, so filtering is on unless the property is set to
        // another value, for example 0.
        mIsFilterUrl = SystemUtils.getInt("debug.aliplayer.filterurl", 1) == 1;
        if (mIsFilterUrl) {
            ULog.d("will filter url");
            // Uses the upsInfo parameter directly, so it must be non-null. The filter may null
            // segs or m3u8_url on the H265 streams it keeps, and that also changes what
            // getOriginStreamInfo and getStreamSegByType return.
            mFiltedStreams = abilityFilter.filterUrlByAbility(upsInfo.stream);
        }
    }

    public void setUpsInfo(UpsInfo upsInfo) {
        this.upsInfo = upsInfo;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return upsInfo.video;
    }

    /**
     * 返回给播放器
     */
    @Override
    public List<StreamInfo> getStreamInfo() {
        // With filtering on, this is never null but can be empty when no ability matches a stream.
        // With filtering off, it is whatever list the response held.
        return mIsFilterUrl ? mFiltedStreams : upsInfo.stream;
    }

    @Override
    public List<StreamInfo> getOriginStreamInfo() {
        return upsInfo.stream;
    }

    @Override
    public List<StreamSeg> getStreamSegByType(StreamFormatType type) {
        if (upsInfo != null) {
            List<StreamInfo> streams = upsInfo.stream;
            for (int i = 0; i < streams.size(); i++) {
                if (type.name.equalsIgnoreCase(streams.get(i).stream_type)) {
                    return streams.get(i).segs;
                }
            }
        }
        return null;
    }

    @Override
    public ShowInfo getShowInfo() {
        return upsInfo.show;
    }

    @Override
    public FeeInfo getFeeInfo() {
        return upsInfo.fee;
    }

    @Override
    public DvdInfo getDvdInfo() {
        return upsInfo.dvd;
    }

    @Override
    public VideosListInfo getVideosListInfo() {
        return upsInfo.videos;
    }

    @Override
    public TrialInfo getTrialInfo() {
        return upsInfo.trial;
    }

    @Override
    public UserInfo getUserInfo() {
        return upsInfo.user;
    }

    @Override
    public VipInfo getVipInfo() {
        return upsInfo.vip;
    }

    @Override
    public TicketInfo getTicketInfo() {
        return upsInfo.ticket;
    }

    @Override
    public UploaderInfo getUploaderInfo() {
        // Always returns null, whatever the response holds; the same is true of getVipPayInfo and
        // getZpdPayInfo.
        return null;
    }

    @Override
    public PreviewInfo getPreviewInfo() {
        return upsInfo.preview;
    }

    @Override
    public AlbumInfo getAlbumInfo() {
        return upsInfo.album;
    }

    @Override
    public Token getToken() {
        return upsInfo.token;
    }

    @Override
    public Controller getController() {
        return upsInfo.controller;
    }

    @Override
    public NetworkCode getNetworkCode() {
        return upsInfo.network;
    }

    /**
     * 最后播放点
     */
    @Override
    public Playlog getPlaylog() {
        return upsInfo.playlog;
    }

    @Override
    public VipPayInfo getVipPayInfo() {
        return null;
    }

    @Override
    public ZpdPayInfo getZpdPayInfo() {
        return null;
    }

    @Override
    public UpsErrorInfo getErrorInfo() {
        return upsInfo.error;
    }

    @Override
    public UpsCkeyInfo getUpsCkeyInfo() {
        return upsInfo.ups;
    }

    @Override
    public UpsTimeCosts getUpsTimeCosts() {
        return this.upsTimeCosts;
    }

    @Override
    public JSONObject getAd() {
        return upsInfo.ad;
    }

    @Override
    public UtAntiTheaftBean getUtAtcBean() {
        return mUtAtcBean;
    }
}
