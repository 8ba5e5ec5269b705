/*
 * Gives typed read access to a playback response held by PlaybackInfo, which supplies the parsed
 * root through getJSONObject. Each getter looks up one key on that root and falls back to "", 0 or
 * false when the root is absent. The has methods build on the string getters and treat an empty
 * result as missing.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import com.yunos.tv.player.top.PlaybackInfo;

import org.json.JSONObject;

public class TaoTvPlaybackInfo extends PlaybackInfo {
    protected final static String TAG = TaoTvPlaybackInfo.class.getSimpleName();

    /**
     * Key names that the getters below read from the root object.
     */
    public static final String TAG_VIDEO_PLAY_INFO = "video_play_info";
    public static final String TAG_TOKEN = "token";
    public static final String TAG_AD_VIDEO_URL = "ad_url";
    public static final String TAG_AD_PLAY_INFO = "ad_play_info";
    public static final String TAG_AD_FILED_ID = "ad_filed_id";
    public static final String TAG_PAUSE_URI = "pause_uri";
    public static final String TAG_CHARGE = "charge";
    public static final String TAG_AD_DEFINITION = "ad_definition";
    public static final String TAG_AD_POSITION = "ad_position";

    public TaoTvPlaybackInfo() throws Exception {
        super();
    }

    public TaoTvPlaybackInfo(String jsonData) throws Exception {
        super(jsonData);
    }

    /**
     * 获取要播放的数据
     */
    public String getVideoPlayInfo() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        // optString also gives "" when the key is missing, so hasVideoPlayInfo cannot tell a
        // missing key from an empty value.
        return root.optString(TAG_VIDEO_PLAY_INFO);
    }

    public String getAdVideoUrl() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        return root.optString(TAG_AD_VIDEO_URL);
    }



    public String getAdPlayInfo() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        return root.optString(TAG_AD_PLAY_INFO);
    }


    public String getToken() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        return root.optString(TAG_TOKEN);
    }

    public boolean hasAdVideoUrl() {
        return !TextUtils.isEmpty(getAdVideoUrl());
    }

    public boolean hasAdPlayInfo() {
        return !TextUtils.isEmpty(getAdPlayInfo());
    }

    public boolean hasVideoPlayInfo() {
        return !TextUtils.isEmpty(getVideoPlayInfo());
    }

    /**
     * Decides from ad_filed_id, not from ad_url, so it can be true while hasAdVideoUrl is false.
     */
    public boolean hasAdVideo() {
        return !TextUtils.isEmpty(getAdFiledId());
    }

    public String getAdFiledId() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        return root.optString(TAG_AD_FILED_ID);
    }

    public String getPauseUri() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return "";
        }

        return root.optString(TAG_PAUSE_URI);
    }

    public int getADDefinition() {
        JSONObject root = getJSONObject();

        if (root == null) {
            return 0;
        }

        // optInt returns 0 for a missing key and converts numeric strings, so "2" and 2 both give
        // 2.
        return root.optInt(TAG_AD_DEFINITION);
    }

    public int getADPosition() {
        JSONObject root = getJSONObject();

        if (root == null) {
            return 0;
        }

        return root.optInt(TAG_AD_POSITION);
    }

    public boolean isCharge() {
        JSONObject root = getJSONObject();
        if (root == null) {
            return false;
        }

        // optBoolean gives false for a missing key and also accepts the strings "true" and
        // "false".
        return root.optBoolean(TAG_CHARGE);
    }

    public String getPauseAdParams() {
        JSONObject root = getJSONObject();
        if (root != null)
            return root.optString("pause_ad_params", null);

        return null;
    }

}
