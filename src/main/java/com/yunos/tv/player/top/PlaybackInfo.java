/*
 * Reads the playback settings for one video from the JSON object that BaseInfo holds. Each getter
 * looks up one key and returns a fixed fallback when getJSONObject() yields null, and each has*
 * method calls the matching getter and tests its result, so it shares that getter's fallbacks.
 * updateTokenInfo is the only method that writes: it copies token values from
 * OTTPlayer.getTokenInfo() into keys that are still missing, so it must run before the token
 * getters for them to see those values. Ad parameters are kept as a nested JSON string and turned
 * into YkAdTopParams on demand, and two flags can be overridden through SystemBooleanFlags debug
 * properties.
 */
package com.yunos.tv.player.top;

import android.text.TextUtils;

import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.config.SystemBooleanFlags;
import com.yunos.tv.player.data.BaseInfo;

import org.json.JSONObject;

public class PlaybackInfo extends BaseInfo {

    protected static final String TAG = PlaybackInfo.class.getSimpleName();

    /**
     * Both constructors defer to BaseInfo; the String form hands the JSON source text to it and
     * propagates whatever it throws.
     */
    public PlaybackInfo() throws Exception {
    }

    public PlaybackInfo(String source) throws Exception {
        super(source);
    }

    public static final String TAG_FILED_ID = "filed_id";

    public static final String TAG_VIDEO_URI = "uri";

    public static final String TAG_VIDEO_NAME = "name";

    public static final String TAG_DEFINITION = "definition";

    public static final String TAG_POSITION = "position";


    /**
     * optString returns empty text for a missing key, so every string getter here gives empty text
     * both for an absent key and for a missing JSON object.
     */
    public String getFiledId() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_FILED_ID);
    }

    public boolean hasVideoFiled() {
        // A missing, empty or absent-object filed_id all count as no video filed.
        return !TextUtils.isEmpty(getFiledId());
    }

    public String getVideoUri() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_VIDEO_URI);
    }

    public boolean hasVideoUri() {
        return !TextUtils.isEmpty(getVideoUri());
    }

    public String getVideoName() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_VIDEO_NAME);
    }

    public boolean hasVideoName() {
        return !TextUtils.isEmpty(getVideoName());
    }

    public int getDefinition() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 0 : jsonObject.optInt(TAG_DEFINITION);
    }


    /**
     * Only positive values count, so a stored 0, a negative value, a missing key or no JSON object
     * all report no definition.
     */
    public boolean hasDefinition() {
        return getDefinition() > 0;
    }

    public int getPosition() {
        final JSONObject jsonObject = getJSONObject();
        // A missing key yields -1, so hasPosition can tell it apart from position 0, which counts
        // as present; with no JSON object the result is 0, which hasPosition also treats as
        // present.
        return jsonObject == null ? 0 : jsonObject.optInt(TAG_POSITION, -1);
    }

    public boolean hasPosition() {
        return getPosition() >= 0;
    }

    public static final String TAG_VIDEO_TYPE = "video_type";

    /**
     * Expected values of video_type; getVideoType returns the raw number and does not check it
     * against these.
     */
    public static final int VIDEO_TYPE_VOD = 1;

    public static final int VIDEO_TYPE_LIVE = 2;

    public static final int VIDEO_TYPE_URL = 3;

    public int getVideoType() {
        final JSONObject jsonObject = getJSONObject();
        // Follows the same scheme as getPosition: a missing key gives -1 and hasVideoType false,
        // while no JSON object gives 0, which hasVideoType counts as present.
        return jsonObject == null ? 0 : jsonObject.optInt(TAG_VIDEO_TYPE, -1);
    }

    public boolean hasVideoType() {
        return getVideoType() >= 0;
    }

    public static final String TAG_YKTK = "yktk";

    public static final String TAG_YKID = "ykid";

    public String getYktk() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_YKTK);
    }

    public String getYkid() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_YKID);
    }

    public boolean hasYktk() {
        return !TextUtils.isEmpty(getYktk());
    }

    public static final String TAG_PTOKEN = "ptoken";

    public static final String TAG_STOKEN = "stoken";

    public static final String TAG_ATOKEN = "atoken";

    public static final String TAG_CLIENT_ID = "client_id";

    public String getSToken() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_STOKEN);
    }

    public String getPToken() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_PTOKEN);
    }

    public String getClientId() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_CLIENT_ID);
    }

    public String getAToken() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_ATOKEN);
    }

    public static final String TAG_PROGRAM_ID = "program_id";

    public String getProgramId() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_PROGRAM_ID);
    }

    public static final String TAG_NEED_AD = "need_ad";

    public boolean isNeedAd() {
        final JSONObject jsonObject = getJSONObject();
        // Ads default to on: the result is false only when need_ad explicitly holds false.
        return jsonObject == null ? true : jsonObject.optBoolean(TAG_NEED_AD, true);
    }

    public static final String TAG_M3U8_TIMEOUT = "m3u8_timeout";

    public int getM3u8Timeout() {
        final JSONObject jsonObject = getJSONObject();
        // The 10000 fallback applies only when there is no JSON object; an object without
        // m3u8_timeout gives optInt's default of 0, and the cdn, ups, ts and preload timeouts
        // below split the same way.
        return jsonObject == null ? 10000 : jsonObject.optInt(TAG_M3U8_TIMEOUT);
    }

    public static final String TAG_PRE_LOAD_VIDEO = "pre_load_video";

    public boolean isPreLoad() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? false : jsonObject.optBoolean(TAG_PRE_LOAD_VIDEO);
    }

    public static final String TAG_DEFAULT_PRE_LOAD = "default_preload";

    public boolean getDefaultPreLoad() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? false : jsonObject.optBoolean(TAG_DEFAULT_PRE_LOAD);
    }

    public static final String TAG_BUFFER_TIMEOUT = "buffer_timeout";

    public int getBufferTimeout() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 0 : jsonObject.optInt(TAG_BUFFER_TIMEOUT);
    }

    public static final String TAG_SYS_BUFFER_TIMEOUT = "sys_buffer_timeout";

    public int getSysBufferTimeout() {
        final JSONObject jsonObject = getJSONObject();
        // Unlike the other timeouts, any result of 0 or below is replaced: a missing key, no JSON
        // object or a value such as -5 all become 300000, while 5000 is kept as is.
        int timeout = jsonObject == null ? 0 : jsonObject.optInt(TAG_SYS_BUFFER_TIMEOUT);
        if (timeout <= 0) {
            timeout = 300000;
        }
        return timeout;
    }

    public static final String TAG_CDN_TIMEOUT = "cdn_timeout";

    public int getCdnTimeout() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 15000 : jsonObject.optInt(TAG_CDN_TIMEOUT);
    }

    public static final String TAG_UPS_TIMEOUT = "ups_timeout";

    public int getUpsTimeout() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 10000 : jsonObject.optInt(TAG_UPS_TIMEOUT);
    }

    public static final String TAG_ADPREV_ADF = "ad_prev_adf";

    public String getADF() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_ADPREV_ADF);
    }

    public static final String TAG_ADPREV_ADM = "ad_prev_adm";

    public String getADM() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_ADPREV_ADM);
    }

    public static final String TAG_ADPREV_ADP = "ad_prev_adp";
    public String getADP() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_ADPREV_ADP);
    }

    public static final String TAG_PAUSE_AD_PARAMS = "pause_ad_params";

    /**
     * Each token key is written only when hasValue reports it missing, so values already supplied
     * in the JSON win and repeated calls change nothing once the keys are set; if OTTPlayer has no
     * token info, nothing is written. The keys filled here are the ones that getPToken, getSToken,
     * getAToken, getYktk and getClientId read back.
     */
    public void updateTokenInfo() {
        final OTTPlayer.TokenInfo tokenInfo = OTTPlayer.getTokenInfo();
        if (tokenInfo != null) {
            if (!hasValue(TAG_PTOKEN)) {
                putValue(TAG_PTOKEN, tokenInfo.accessToken);
            }
            if (!hasValue(TAG_STOKEN)) {
                putValue(TAG_STOKEN, tokenInfo.refreshToken);
            }
            if (!hasValue(TAG_ATOKEN)) {
                putValue(TAG_ATOKEN, tokenInfo.userId);
            }
            if (!hasValue(TAG_YKTK)) {
                putValue(TAG_YKTK, tokenInfo.expireTime);
            }
            if (!hasValue(TAG_CLIENT_ID)) {
                putValue(TAG_CLIENT_ID, tokenInfo.tokenType);
            }
        }
    }

    public static final String TAG_TS_CONNECT_TIMEOUT_ARRAY = "ts_connect_timeout_array";

    /**
     * The timeout arrays come back as raw strings; this class does not split or parse them.
     */
    public String getTsConnectTimeoutArray() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_TS_CONNECT_TIMEOUT_ARRAY);
    }

    public static final String TAG_TS_READ_TIMEOUT_ARRAY = "ts_read_timeout_array";

    public String getTsReadTimeoutArray() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_TS_READ_TIMEOUT_ARRAY);
    }

    public static final String TAG_TS_NETWORK_DETECT_TIMEOUT = "ts_network_detect_timeout";

    public int getTsNetworkDetectTimeout() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 30000 : jsonObject.optInt(TAG_TS_NETWORK_DETECT_TIMEOUT);
    }

    public static final String TAG_TS_BUFFER_FORWARD_TIME = "ts_buffer_forward_time";

    public int getTsBufferForwardTime() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 20000 : jsonObject.optInt(TAG_TS_BUFFER_FORWARD_TIME);
    }

    public static final String TAG_PRELOAD_AHEAD_TIME = "preload_ahead_time";

    public int getPreloadAheadTime() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? 30000 : jsonObject.optInt(TAG_PRELOAD_AHEAD_TIME);
    }

    public YkAdTopParams getYkAdParams() {
        final JSONObject jsonObject = getJSONObject();
        YkAdTopParams ykAdParams = null;
        try {
            // The nested ad_video_params string is parsed by YkAdTopParams.Builder; a missing JSON
            // object or text that does not parse as a JSON object throws inside the try, which is
            // caught and yields null, so callers must check the result.
            ykAdParams = new YkAdTopParams.Builder(jsonObject.optString(TAG_AD_VIDEO_PARAMS)).build();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ykAdParams;
    }

    public static final String TAG_AD_VIDEO_PARAMS = "ad_video_params";
    public String getYkAdParamsStr() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_AD_VIDEO_PARAMS);
    }

    public boolean hasYkAdParams() {
        final JSONObject jsonObject = getJSONObject();
        // Checks only that the nested string is non-empty; getYkAdParams can still return null if
        // that string fails to parse.
        return jsonObject == null ? false : !TextUtils.isEmpty(jsonObject.optString(TAG_AD_VIDEO_PARAMS));
    }

    // 广告合并方式，默认是1
    public static final String TAG_SYSTEM_PLAYER_AD_MERGE_METHOD = "ad_merge_method";
    public boolean getRemoteSystemPlayerMergeLocal() {
        final JSONObject jsonObject = getJSONObject();
        // True when ad_merge_method is missing or equals 1, or when there is no JSON object; any
        // other value, such as 2, gives false.
        return jsonObject == null ? true : jsonObject.optInt(TAG_SYSTEM_PLAYER_AD_MERGE_METHOD, 1) == 1;
    }

    public static final String TAG_PACKET_BUFFER_END_RANGE = "packet_buffer_end_range";
    public String getPacketBufferEndRange() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? "" : jsonObject.optString(TAG_PACKET_BUFFER_END_RANGE);
    }


    public static final String TAG_SYSTEM_PLAYER_USE_TS_PROXY = "system_player_use_ts_proxy";
    private static final String SYSTEM_PROPERTY_SYSTEM_PLAYER_USE_TS_PROXY = "debug.ts.proxy";

    public boolean getSystemPlayerUseTsProxy() {
        JSONObject jsonObject = getJSONObject();
        // The JSON flag, false when missing, is only the default passed to SystemBooleanFlags
        // together with the debug.ts.proxy property name, so the final answer comes from that
        // call.
        boolean defValue = jsonObject == null ? false : jsonObject.optBoolean(TAG_SYSTEM_PLAYER_USE_TS_PROXY, false);

        return SystemBooleanFlags.getBooleanProperty(SYSTEM_PROPERTY_SYSTEM_PLAYER_USE_TS_PROXY, defValue);
    }

    public static final String TAG_USE_BACKUP_URL = "use_backup_url";
    // 是否使用后备地址
    private static final String SYSTEM_PROPERTY_USE_BACKUP_URL = "debug.ottsdk.backup_url";

    public boolean getUseBackupUrl() {
        JSONObject jsonObject = getJSONObject();
        // Same pattern as getSystemPlayerUseTsProxy, but the JSON default is true when
        // use_backup_url is missing or there is no JSON object.
        boolean defUseBackupUrl = jsonObject == null ? true : jsonObject.optBoolean(TAG_USE_BACKUP_URL, true);

        return SystemBooleanFlags.getBooleanProperty(SYSTEM_PROPERTY_USE_BACKUP_URL, defUseBackupUrl);
    }
}
