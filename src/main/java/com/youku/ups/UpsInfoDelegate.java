package com.youku.ups;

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
import com.youku.ups.bean.UserInfo;
import com.youku.ups.bean.VideoInfo;
import com.youku.ups.bean.VideosListInfo;
import com.youku.ups.bean.VipInfo;
import com.youku.ups.bean.VipPayInfo;
import com.youku.ups.bean.ZpdPayInfo;
import com.youku.ups.common.StreamFormatType;
import com.youku.ups.model.UpsTimeCosts;
import com.youku.ups.model.UtAntiTheaftBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 对外返回的ups返回结果的delegate接口
 */
public interface UpsInfoDelegate {

    /**
     * 获取码率版本列表
     *
     * @return
     */
    List<StreamInfo> getStreamInfo();

    /**
     * 获取原始码率版本列表
     *
     * @return
     */
    List<StreamInfo> getOriginStreamInfo();

    /**
     * 获取上传者信息
     *
     * @return
     */
    UploaderInfo getUploaderInfo();

    /**
     * 获取播放控制逻辑配置
     *
     * @return
     */
    Controller getController();

    /**
     * 获取token串
     *
     * @return
     */
    Token getToken();

    /**
     * 根据码率版本获取对应的切分信息
     *
     * @param streamFormatType 具体的码率版本
     * @return
     */
    List<StreamSeg> getStreamSegByType(StreamFormatType streamFormatType);

    /**
     * 获取视频信息
     *
     * @return
     */
    VideoInfo getVideoInfo();

    /**
     * 获取试看信息
     *
     * @return
     */
    PreviewInfo getPreviewInfo();

    /**
     * 获取剧集相关信息
     *
     * @return
     */
    AlbumInfo getAlbumInfo();

    /**
     * 获取报错信息
     *
     * @return
     */
    UpsErrorInfo getErrorInfo();

    /**
     * 获取对应的DVD信息
     *
     * @return
     */
    DvdInfo getDvdInfo();

    /**
     * 获取计费信息
     *
     * @return
     */
    FeeInfo getFeeInfo();

    /**
     * 获取剧集相关信息
     *
     * @return
     */
    VideosListInfo getVideosListInfo();

    /**
     * 获取会员信息
     *
     * @return
     */
    VipInfo getVipInfo();

    /**
     * 获取会员付费信息
     *
     * @return
     */
    VipPayInfo getVipPayInfo();

    /**
     * 获取payplay信息
     *
     * @return
     */
    ZpdPayInfo getZpdPayInfo();

    /**
     * 获取网络编码信息
     *
     * @return
     */
    NetworkCode getNetworkCode();


    /**
     * 获取广告信息
     *
     * @return
     */
    JSONObject getAd();


    /**
     * 获取playlog信息
     *
     * @return
     */
    Playlog getPlaylog();

    /**
     * 获取ticket信息
     *
     * @return
     */
    TicketInfo getTicketInfo();

    /**
     * 获取试看信息
     *
     * @return
     */
    TrialInfo getTrialInfo();

    /**
     * 获取节目信息
     *
     * @return
     */
    ShowInfo getShowInfo();

    /**
     * 获取用户信息
     *
     * @return
     */
    UserInfo getUserInfo();

    /**
     * 获取ckey信息
     *
     * @return
     */
    UpsCkeyInfo getUpsCkeyInfo();

    /**
     * get anti thft chain log bean
     * @return
     */
    UtAntiTheaftBean getUtAtcBean();

    /**
     * 获取请求耗时信息
     *
     * @return
     */
    UpsTimeCosts getUpsTimeCosts();
}
