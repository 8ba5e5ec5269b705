/*
 * Play item for an on-demand video identified by its vid. getPlayDetail checks the vid and reports
 * the start, then loads VideoInfo through a caller-supplied PlayerDataRequest or over HTTP with
 * stored cookies. It reports a failure when no successful VideoInfo results. A successful load
 * sets the title, duration, language list and advert data. createPlayInfo and the album list
 * methods read the loaded videoInfo and return empty or null results when it is missing.
 */
package com.youku.player.manager.datasource;

import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.CookieHelper;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.DetailTVList;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.SeriesList;
import com.youku.player.entity.VideoInfo;
import com.youku.player.entity.VideoInfo.LanguageBean;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.datasource.DataSource.LoadingStateListener.BizzType;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.statis.advert.AdvertManager;

import java.util.ArrayList;
import java.util.List;

public class YoukuPlayItem extends PlayItem {

    /**
     * Episodes requested per page by getAlbumPlayListByPage, and the divisor in getPageSize.
     */
    private static final int PAGE_SIZE = 100;
    private boolean hasAlbumInfo;
    private List<LanguageBean> mLanguageList;

    public YoukuPlayItem(PlayItemBuilder builder) {
        super(builder);

        hasAlbumInfo = false;
        mLanguageList = new ArrayList<LanguageBean>();
    }

    /**
     * Ceiling division by PAGE_SIZE: 250 gives 2 with remainder 50, so 3; 200 gives 2; 0 gives 0.
     */
    private int getPageSize(int total) {
        int size = total / PAGE_SIZE;
        if (total % PAGE_SIZE != 0) {
            size++;
        }

        return size;
    }

    /**
     * Series order sent with the page request: "2" only when the category equals the single
     * literal checked, otherwise "1", including when no videoInfo is loaded.
     */
    private String getSeriesOrder() {
        if (videoInfo == null) {
            return "1";
        }

        if ("综艺".equals(videoInfo.cats)) {
            return "2";
        }

        return "1";
    }

    private boolean requestAlbumInfo() throws Exception {
        if (!hasAlbumInfo) {
        }

        return hasAlbumInfo;
    }

    /**
     * A PlayerDataRequest from the caller, when given, replaces the HTTP request entirely.
     */
    private void requestPlayDetail(BizzListener start, PlayerDataRequest dataRequest) throws Exception {

        if (start != null)
            start.onPlayflowStart(this, 0);

        if (dataRequest != null) {
            LG.d("PlayerSDK", "requestPlayDetailFromCallback");
            requestPlayDetailFromCallback(start, dataRequest);
        } else {
            LG.d("PlayerSDK", "requestPlayDetailFromHttp");
            requestPlayDetailFromHttp(start);
        }
    }

    private void requestPlayDetailFromCallback(BizzListener start, PlayerDataRequest requestListener) throws Exception {

        if (requestListener == null) {
            LG.e("PlayerSDK", "requestPlayDetailFromCallback requestListener is null.");
            return;
        }

        // Falls back to the language code "default" when no language is set or its code is empty.
        String lang = language != null && !TextUtils.isEmpty(language.langcode) ? language.langcode : "default";

        videoInfo = requestListener.fetchPlayDetail(lang);

        // On failure, videoInfo keeps the returned value, possibly null, and nothing else is
        // updated; getPlayDetail checks it afterwards.
        if ((videoInfo == null) || !"success".equals(videoInfo.status)) {
            LG.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
            return;
        }

        setTitle(videoInfo.title);
        // Pre-roll ads are parsed from adv_result here, whereas the HTTP path parses the raw
        // response content.
        videoInfo.parsePreAD(videoInfo.adv_result);
        // 视频详情页的广告信息的处理
        AdvertManager.getInstance().initOADInfo(videoInfo.adv_result);
        duration = String.valueOf(videoInfo.totalseconds);
        // The list is replaced only when the response carries languages; otherwise the previous
        // languages stay.
        if (videoInfo.audiolang != null) {
            mLanguageList.clear();
            mLanguageList.addAll(videoInfo.audiolang);
        }

        String type = videoInfo.type;
        // A type of tudou, in any letter case, turns the proxy off; any other or empty type turns
        // it on.
        if (!TextUtils.isEmpty(type) && "tudou".equalsIgnoreCase(type)) {
            AppContext.getInstance().playParams.setStartProxy(false);
            LG.d("PlayItem", "TUDOU video, don't start proxy.");
        } else {
            AppContext.getInstance().playParams.setStartProxy(true);
            LG.d("PlayItem", "YOUKU video, start proxy");
        }
    }

    private void requestPlayDetailFromHttp(BizzListener start) throws Exception {

        RequestParam param = YoukuPlayerClient.getPlayDetailParam(getVid(), language);
        // The three cookie flags are set before the request, and the cookie sent is the user
        // cookie followed directly by the ad cookie.
        param.isSetCookie = true;
        param.isUpdateCookie = true;
        param.isCoverCookie = true;
        String uCookie = PlayerSettings.getUserCookie(AppContext.getContext());
        String tCookie = PlayerSettings.getPlayRequestAdCookie(AppContext.getContext());
        LG.d("PlayItem", " requestPlayDetailFromHttp userCookie : " + uCookie + " , adCookie : " + tCookie);
        CookieHelper.setRequestCookie(param, uCookie + tCookie);
        videoInfo = (VideoInfo) syncRequest(param);

        //保存cookie
        String cookie = CookieHelper.getResponseCookieStr(param);
        // Response cookies are saved before the status check, so they are kept even when the
        // detail request fails.
        CookieHelper.saveCookie(cookie);

        if ((videoInfo == null) || !"success".equals(videoInfo.status)) {
            LG.e("PlayerSDK", "PlayerSDK >> request playDetialData Error");
            return;
        }
        // A success status with a code other than 200 returns before the title, ads, duration and
        // languages are set.
        if (videoInfo.code != 200) {
            LG.e("PlayerSDK", "PlayerSDK >> request playDetialData success > code : " + videoInfo.code);
            return;
        }

        setTitle(videoInfo.title);
        videoInfo.parsePreAD(param.entryContent);
        // 视频详情页的广告信息的处理
        AdvertManager.getInstance().initOADInfo(videoInfo.adv_result);
        duration = String.valueOf(videoInfo.totalseconds);
        if (videoInfo.audiolang != null) {
            mLanguageList.clear();
            mLanguageList.addAll(videoInfo.audiolang);
        }
    }

    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo info = PlayInfo.convertVideoInfo2PlayInfo(videoInfo);
        // Extra fields are filled only for a non-empty info with a valid code; otherwise the bare
        // info, possibly null, is returned.
        if (info != null && !info.isEmpty() && info.avalidCode()) {
            info.putDurationInfo(duration);
            info.putCateCode(cateCode);
            info.mStartPlayTime = getStartPosition();
            info.mAdStartPlayTime = getAdStartPosition();
            info.putVid(getVid());
            info.putCid(getCid());
            info.putVideoSourceType("net");
        } else {
            LG.w("PlayItem", "createPlayInfo info.isEmpty()");
        }
        return info;
    }

    @Override
    public PlayList<PlayItem> getAlbumPlayList() {
        PlayList<PlayItem> list = new PlayList<PlayItem>();

        if (videoInfo == null) {
            return list;
        }

        // Request exceptions are caught and printed, so any failure yields an empty list instead
        // of an exception.
        RequestParam<DetailTVList> param = YoukuPlayerClient.getVideoAlbumListInfo(videoInfo.showid);
        DetailTVList dtvl = null;

        try {
            dtvl = syncRequest(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dtvl == null || !"success".equals(dtvl.status)) {
            return list;
        }

        // Uses a fixed page size of 20, takes the current page from the playOrder field and the
        // total from the completed count.
        list.setPageSize(20);
        list.setCurrentPage(playOrder);
        list.setTotal(dtvl.completed);

        List<DetailTVList.result> rl = dtvl.results;
        PlayItemBuilder item = null;
        for (DetailTVList.result r : rl) {
            item = new PlayItemBuilder(r.videoid);
            item.title = r.title;
            item.summary = r.show_videostage;
            item.posterImgUrl = r.img;

            list.add(new YoukuPlayItem(item));
        }

        return list;
    }

    @Override
    public PlayList<PlayItem> getAlbumPlayListByPage(int playOrder) {
        PlayList<PlayItem> list = new PlayList<PlayItem>();

        if (videoInfo == null) {
            return list;
        }

        // The page requested is the playOrder parameter, not the field.
        RequestParam<SeriesList> param = YoukuPlayerClient.getVideoAlbumListByPage(videoInfo.showid, PAGE_SIZE, playOrder, getSeriesOrder());
        SeriesList sl = null;

        try {
            sl = syncRequest(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sl == null || !"success".equals(sl.status)) {
            return list;
        }

        // setPageSize receives the page count here; for example, a total of 250 gives 3.
        list.setPageSize(getPageSize(sl.total));
        list.setCurrentPage(sl.pg);
        list.setTotal(sl.total);

        List<SeriesList.result> sr = sl.results;
        PlayItemBuilder builder = null;
        for (SeriesList.result r : sr) {
            builder = new PlayItemBuilder(r.videoid);
            builder.title = r.title;
            builder.posterImgUrl = r.img;

            list.add(new YoukuPlayItem(builder));
        }

        return list;
    }

    @Override
    public boolean hasAlbum() {
        // Any positive vcount means the item belongs to an album.
        return vcount > 0;
    }

    @Override
    public List<LanguageBean> getLanguages() {
        // Returns the internal list itself, which later detail loads clear and refill.
        return mLanguageList;
    }

    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest dataRequest) throws Exception {
        // A supplied PlayerDataRequest serves the pause advert; otherwise it is fetched over HTTP
        // by vid.
        if (dataRequest != null) {
            return dataRequest.fetchPauseAdvert(getVid());
        }
        RequestParam<AdInfo> param = YoukuPlayerClient.getPlayAdImageParam(getVid());
        AdInfo ai = syncRequest(param);
        LG.d("PlayItem", "getPlayAdImage:," + "adinfo:" + ai);
        return ai;
    }

    @Override
    public void getPlayDetail(BizzListener start, PlayerDataRequest dataRequest) throws Exception {
        LG.d("PlayItem", "getCurrent vid:" + getVid());

        // An empty vid fails with code 4000 before onStart is called and without sending any
        // request.
        if (TextUtils.isEmpty(getVid())) {
            LG.w("PlayItem", "unkown error");
            if (start != null)
                start.onFailed(BizzType.PLAYINFO, 4000, "");
            return;
        }

        if (start != null)
            start.onStart(BizzType.PLAYINFO);

        requestPlayDetail(start, dataRequest);

        // A null videoInfo or a non-success status reports a failure to the listener.
        if (videoInfo == null || !"success".equals(videoInfo.status)) {
            LG.d("PlayItem", "getPlayDetail videoInfo == null");
            if (start != null)
                start.onFailed(BizzType.PLAYINFO, 4006, "播放信息获取失败");
            return;
        }

    }

    @Override
    public PlayItemBuilder toBuilder() {
        return mPlayItemBuilder;
    }
}
