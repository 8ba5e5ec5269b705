/*
 * JSON-backed playback data for a main video and an ad. Each getter reads one key from the
 * JSONObject held by BaseInfo, and each has* check tests a key for a non-empty value. Instances
 * are parsed from a JSON string or start empty and are filled through putValue. Missing keys and a
 * null backing object give "", 0 or false, so the string getters never return null. Nothing is
 * cached; each call re-reads the JSON, so putValue changes show immediately.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import com.yunos.advert.sdk.core.AdSites;

import org.json.JSONObject;

public class AdPlaybackInfo extends BaseInfo implements IAdPlaybackInfo, IPlaybackVideoInfo {

    /**
     * Hides BaseInfo.TAG with this class's own simple name.
     */
    protected static final String TAG = AdPlaybackInfo.class.getSimpleName();

    public static final String TAG_AD_VIDEO_PARAMS = "ad_video_params";

    public static final String TAG_AD_VIDEO_URL = "ad_url";

    public static final String TAG_AD_PLAY_INFO = "ad_play_info";

    public static final String TAG_VIDEO_PLAY_INFO = "video_play_info";


    /**
     * The key is spelled "filed_id" and must match the JSON producer exactly. It has the same
     * value as IPlaybackVideoInfo.TAG_FILED_ID, which this constant hides.
     */
    public static final String TAG_FILED_ID = "filed_id";

    public static final String TAG_AD_FILED_ID = "ad_filed_id";

    public static final String TAG_PAUSE_URI = "pause_uri";

    /**
     * Same key as IPlaybackVideoInfo.TAG_YKTK.
     */
    public static final String TAG_TOKEN = "yktk";

    public static final String TAG_VIDEO_NAME = "name";

    public static final String TAG_VIDEO_URI = "uri";

    public static final String TAG_DEFINITION = "definition";

    public static final String TAG_POSITION = "position";

    public static final String TAG_AD_DEFINITION = "ad_definition";

    public static final String TAG_AD_POSITION = "ad_position";

    public static final String TAG_CHARGE = "charge";

    public static final String TAG_LIVE = "live";

    /**是否预加载视频*/
    public static final String TAG_PRE_LOAD_VIDEO = "pre_load_video";

    public AdPlaybackInfo() throws Exception {
        super();
    }

    /**
     * Malformed JSON makes BaseInfo throw, so no half-built instance exists.
     */
    public AdPlaybackInfo(String json) throws Exception {
        super(json);
    }

    /**
     * 视频播放串
     * @return
     */
    public String getVideoPlayInfo(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_VIDEO_PLAY_INFO);
    }

    /**
     * 广告视频播放地址
     * @return
     */
    public String getAdVideoUrl(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_AD_VIDEO_URL);
    }

    /**
     * 广告视频播放串
     * @return
     */
    public String getAdPlayInfo(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_AD_PLAY_INFO);
    }

    @Override
    public String getToken() {
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_TOKEN);
    }

    @Override
    public String getAdRequestParams(AdSites adSites) {
        JSONObject json = getJSONObject();
        // Returns the stored ad_video_params string, or "" when absent.
        return json == null ? "" : json.optString(TAG_AD_VIDEO_PARAMS);
    }
    public boolean hasYkAdParams() {
        JSONObject json = getJSONObject();
        // Uses the same key and read as getAdRequestParams, so it is true exactly when that method
        // returns non-empty text.
        return json == null ? false : !TextUtils.isEmpty(json.optString(TAG_AD_VIDEO_PARAMS));
    }
    public boolean hasAdVideoUrl(){
        // Tests ad_url, which is separate from ad_filed_id used by hasAdVideo.
        return !TextUtils.isEmpty(getAdVideoUrl());
    }
    /**
     * 判断是否包含广告视频播放串
     * @return
     */
    public boolean hasAdPlayInfo(){
        return !TextUtils.isEmpty(getAdPlayInfo());
    }

    /**
     * 判断是否包含视频播放串
     * @return
     */
    public boolean hasVideoPlayInfo(){
        return !TextUtils.isEmpty(getVideoPlayInfo());
    }

    /**
     * 视频filed id
     * @return
     */
    @Override
    public String getFiledId(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_FILED_ID);
    }

    /**
     * 视频内容地址
     * @return
     */
    @Override
    public String getVideoUri(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_VIDEO_URI);
    }

    /**
     * 视频名称
     * @return
     */
    @Override
    public String getVideoName(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_VIDEO_NAME);
    }

    /**
     * 广告视频filed id
     * @return
     */
    public String getAdFiledId(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_AD_FILED_ID);
    }

    public String getPauseUri(){
        JSONObject json = getJSONObject();
        return json == null ? "" : json.optString(TAG_PAUSE_URI);
    }

    /**
     * 获取清晰度
     * @return
     */
    @Override
    public int getDefinition() {
        JSONObject json = getJSONObject();
        // optInt coerces numeric strings, so "3" gives 3; non-numeric values give 0.
        return json == null ? 0 : json.optInt(TAG_DEFINITION);
    }

    @Override
    public int getPosition() {
        JSONObject json = getJSONObject();
        return json == null ? 0 : json.optInt(TAG_POSITION);
    }

    public int getADDefinition() {
        JSONObject json = getJSONObject();
        return json == null ? 0 : json.optInt(TAG_AD_DEFINITION);
    }

    public int getADPosition() {
        JSONObject json = getJSONObject();
        return json == null ? 0 : json.optInt(TAG_AD_POSITION);
    }

    public boolean isCharge() {
        JSONObject json = getJSONObject();
        // optBoolean accepts true or the string "true" in any case; every other value gives false.
        return json == null ? false : json.optBoolean(TAG_CHARGE);
    }

    public boolean isPreLoad() {
        JSONObject json = getJSONObject();
        return json == null ? false : json.optBoolean(TAG_PRE_LOAD_VIDEO);
    }
    /**
     * 是否是直播
     * @return
     */
    @Override
    public boolean isLive() {
        JSONObject json = getJSONObject();
        return json == null ? false : json.optBoolean(TAG_LIVE);
    }

    public boolean hasAdVideo(){
        // Keys on ad_filed_id only, so data with just ad_url reports hasAdVideo false but
        // hasAdVideoUrl true.
        return !TextUtils.isEmpty(getAdFiledId());
    }

    /**
     * 判断是否有yktk
     * @return
     */
    @Override
    public boolean hasToken(){
        JSONObject json = getJSONObject();
        // Same result as !TextUtils.isEmpty(getToken()).
        return json == null ? false : !TextUtils.isEmpty(json.optString(TAG_TOKEN));
    }

    /**
     * 判断是否包含文件ID
     * @return
     */
    @Override
    public boolean hasVideoFiled(){
        return !TextUtils.isEmpty(getFiledId());
    }

    /**
     * 判断是否包含文件地址
     * @return
     */
    @Override
    public boolean hasVideoUri(){
        return !TextUtils.isEmpty(getVideoUri());
    }

}
