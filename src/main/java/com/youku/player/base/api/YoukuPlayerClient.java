/*
 * Turns each server query into a RequestParam that pairs a URLContainer URL with a JSON parser for
 * the expected entity and an OpenAPIValidator. The static factories only build these descriptions;
 * an instance created with a user agent sends them through its HttpApi via request.
 * getPlayDetailParam also stores a fresh session id in the shared play params, and getAdImageUrl
 * reads it later, so the play request should be built first. URLContainer must already hold its
 * servers and common parameters, because every factory reads them when called.
 */
package com.youku.player.base.api;

import android.os.Build;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.validator.OpenAPIValidator;
import com.youku.player.base.entity.HardwarePlayer;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.base.utils.MD5Utils;
import com.youku.player.entity.AccResult;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.DetailTV;
import com.youku.player.entity.DetailTVList;
import com.youku.player.entity.PlayAuthrConfig;
import com.youku.player.entity.PlayerDecodeConfig;
import com.youku.player.entity.PlayerSoUpdate;
import com.youku.player.entity.RequestResult;
import com.youku.player.entity.SeriesList;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.utils.SystemInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YoukuPlayerClient {
    private static final String TAG = "YoukuPlayerClient";
    private static final String NAME_POID = "poid";
    private static final String NAME_PARTNER = "partner";
    private static final String NAME_SVER = "sver";
    private static final String NAME_PLAT = "plat";
    private static final String NAME_SYSVER = "sysver";


    private HttpApi httpApi = null;
    /**
     * Static, so each new YoukuPlayerClient overwrites these versions for every instance; nothing
     * in this class reads them.
     */
    private static String clientVersion = "";
    private static String systemVersion = "";

    /**
     * The user agent both configures the HTTP client and becomes the static clientVersion.
     */
    public YoukuPlayerClient(String userAgent, String platformVersion) {
        httpApi = new BasicHttpApi(AbstractHttpApi.createHttpClient(), userAgent);

        clientVersion = userAgent;
        systemVersion = platformVersion;
    }

    /**
     * Returns "" for null. Otherwise it replaces spaces with "_" and commas with "-", then
     * URL-encodes the result as UTF-8. Example: "Mi TV,4" becomes "Mi_TV-4". If encoding throws,
     * the replaced but unencoded text is returned.
     */
    private static String formatParamString(String param) {
        if (param == null) {
            return "";
        }

        String replace_param = param;
        try {
            // 去除空格，逗号进行替换
            replace_param = param.replaceAll(" ", "_");
            replace_param = replace_param.replaceAll(",", "-");
            replace_param = URLEncoder.encode(replace_param, "UTF-8");
            return replace_param;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return replace_param;
    }

    /**
     * 获取加速能力
     */
    public static RequestParam<AccResult> getAccAbility(String android_version) {
        String accAbilityUrl = URLContainer.getAccAbilityUrl(android_version);
        LG.d(TAG, "getAccAbility url : " + accAbilityUrl);
        RequestParam<AccResult> requestParam = new RequestParam<AccResult>(new JSONParser(AccResult.class),
                new OpenAPIValidator(), true).setURL(accAbilityUrl);
        return requestParam;
    }

    public static RequestParam<HardwarePlayer.HardwarePlayerUserSetting> getHardwareSettingParam(String split,
                                                                                                 String tvModel,
                                                                                                 String deviceSeries) {
        return null;
    }

    /**
     * The vendor from play params is sent as manufacture. The parser receives only the raw
     * RequestResult class, not the PlayAuthrConfig payload type named in the generic.
     */
    public static RequestParam<RequestResult<PlayAuthrConfig>> getPlayerAuthr() {
        String playerAuthr = URLContainer.getPlayerAuthr(AppContext.getInstance().playParams.vendor,
                SystemInfo.getDeviceModel(), Build.CPU_ABI);
        RequestParam<RequestResult<PlayAuthrConfig>> requestParam = new RequestParam<RequestResult<PlayAuthrConfig>>(
                new JSONParser(RequestResult.class), new OpenAPIValidator(), true).setURL(playerAuthr);
        return requestParam;
    }

    public static RequestParam<RequestResult<PlayerDecodeConfig>> getPlayerDecodeConfig(String platverion) {
        String url = URLContainer.getPlayerDecodeConfig(platverion);
        RequestParam<RequestResult<PlayerDecodeConfig>> requestParam = new RequestParam<RequestResult<PlayerDecodeConfig>>(
                new JSONParser(RequestResult.class), new OpenAPIValidator(), true).setURL(url);
        return requestParam;

    }

    public static RequestParam<RequestResult<PlayerSoUpdate>> getLibVersion(String platformVersion) {
        String soUpdateUrl = URLContainer.getSoUpdateUrl(platformVersion);
        RequestParam<RequestResult<PlayerSoUpdate>> requestParam = new RequestParam<RequestResult<PlayerSoUpdate>>(
                new JSONParser(RequestResult.class), new OpenAPIValidator(), true).setURL(soUpdateUrl);
        return requestParam;
    }

    public static RequestParam<AdInfo> getPlayAdImageParam(String videoId) {
        String adImageUrl = URLContainer.getAdImageUrl(videoId, 1);
        RequestParam<AdInfo> requestParam = new RequestParam<AdInfo>(new JSONParser(AdInfo.class),
                new OpenAPIValidator(), true).setURL(adImageUrl);
        LG.d(TAG, "getPlayAdImageParam url : " + adImageUrl);
        return requestParam;
    }

    public static RequestParam<VideoInfo> getPlayDetailParam(String videoId, VideoInfo.LanguageBean languageBean) {
        // Device H.265 support only chooses the streamcoding value; the URL path is the same
        // either way.
        boolean isH265 = AppContext.getInstance().isSupportH265Device();
        String streamCoding = isH265 ? "h265" : "h264";
        // Overwrites the shared session id, which both this URL and later getAdImageUrl calls use.
        AppContext.getInstance().playParams.sessionId = getSessionId(videoId);
        String languageCode = languageBean == null ? "default" : languageBean.langcode;
        int isBuy = 0;
        // isBuy is fixed at 0, with formats "1,5,6,7,8,9", stream type m3u8 and position 7.
        String videoAdUrl = URLContainer.getVideoAdUrl(videoId, languageCode, isBuy,
                AppContext.getInstance().playParams.sessionId, "1,5,6,7,8,9", "m3u8", "7", streamCoding);
        RequestParam<VideoInfo> requestParam = new RequestParam<VideoInfo>(new JSONParser(VideoInfo.class),
                new OpenAPIValidator(), true).setURL(videoAdUrl);
        LG.d(TAG, "getPlayDetailParam url : " + videoAdUrl);
        return requestParam;
    }

    public static RequestParam<DetailTV> getVideoAlbumDetailInfo(String videoId) {
        RequestParam<DetailTV> requestParam = new RequestParam<DetailTV>(new JSONParser(DetailTV.class),
                new OpenAPIValidator(), true).setURL(URLContainer.getDetailInfoById(videoId));
        return requestParam;
    }

    public static RequestParam<SeriesList> getVideoAlbumListByPage(String showId, int size, int pageNo, String reverse) {
        RequestParam<SeriesList> requestParam = new RequestParam<SeriesList>(new JSONParser(SeriesList.class),
                new OpenAPIValidator(), true).setURL(URLContainer.getDramaListByPage(showId, size, pageNo, reverse,
                "6,1,5,7"));
        return requestParam;
    }

    public static RequestParam<DetailTVList> getVideoAlbumListInfo(String showId) {
        RequestParam<DetailTVList> requestParam = new RequestParam<DetailTVList>(new JSONParser(DetailTVList.class),
                new OpenAPIValidator(), true).setURL(URLContainer.getDramaListTotal(showId));
        return requestParam;
    }

    /**
     * Formats the current time, strips "-", ":" and the space, drops the first two year digits,
     * and appends "000": 19 characters become 14 digits, then 12, then 15. String.replace already
     * replaces every occurrence, so the repeated calls change nothing. hh is the 12-hour clock, so
     * a morning time and an afternoon time with the same digits give the same value.
     */
    public static String getTime() {
        String dateTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()).replace("-", "").replace("-",
                "").replace(":", "").replace(":", "").replace(" ", "").substring(2);
        return dateTime + "000";
    }

    /**
     * The time has one-second resolution, so two calls for the same video and GUID within one
     * second produce the same id.
     */
    public static String getSessionId(String videoId) {
        // MD5(时间 + 视频id + GUID)
        String time = getTime();
        String sid = time + videoId + AppContext.getInstance().playParams.GUID;
        sid = MD5Utils.getMD5Str(sid);
        return sid;
    }

    /**
     * Sends the request to its baseURL and returns whatever the HttpApi yields for this param;
     * every listed exception propagates to the caller.
     */
    public <T> T request(RequestParam<T> requestParam) throws ParseException,
            com.youku.player.base.api.exception.SecurityException, PlayerException, IOException {
        return httpApi.doHttpRequest(requestParam.baseURL, requestParam);
    }

    /**
     * Passes null as the RequestParam and discards any result; exceptions still propagate.
     */
    public void request(String url) throws ParseException, com.youku.player.base.api.exception.SecurityException,
            PlayerException, IOException {
        httpApi.doHttpRequest(url, null);
    }
}
