/*
 * Extends the generic playback settings with a live flag, retry counts and a language, and builds
 * ad request parameters for the ad SDK. Each ad method starts from a stored JSON string,
 * ad_video_params or pause_ad_params, and changes only the adext key, using the ad_prev_* strings
 * that PlaybackInfo exposes. Parse failures are caught and turned into a null result instead of an
 * exception.
 */
package com.yunos.tv.player.top;

import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.player.data.IAdPlaybackInfo;

import org.json.JSONObject;

public class YouKuPlaybackInfo extends PlaybackInfo implements IAdPlaybackInfo {

    protected static final String TAG = YouKuPlaybackInfo.class.getSimpleName();

    public YouKuPlaybackInfo() throws Exception {
    }

    public YouKuPlaybackInfo(String source) throws Exception {
        super(source);
    }

    public static final String TAG_LIVE = "live";

    public boolean isLive() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject == null ? false : jsonObject.optBoolean(TAG_LIVE);
    }

    @Override
    public YkAdTopParams getYkAdParams() {
        final JSONObject jsonObject = getJSONObject();
        YkAdTopParams ykAdParams = null;
        try {
            // Unlike the base version, this drops adext, so the result carries no site-specific
            // extension; it returns null when there is no JSON object or the nested string fails
            // to parse.
            ykAdParams = new YkAdTopParams.Builder(jsonObject.optString(TAG_AD_VIDEO_PARAMS)).removeParam(YkAdTopParams.TAG_YKADP_ADEXT).build();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ykAdParams;
    }

    @Override
    public String getAdRequestParams(AdSites sites) {
        final JSONObject jsonObject = getJSONObject();
        try {
            // The adext value is chosen by site: PROGRAM_PRE uses getADF, PROGRAM_MID getADM and
            // PROGRAM_PAUSE getADP. Any other site keeps whatever adext the stored parameters
            // already hold. The JSON is passed through build() before being returned as text, and
            // any exception, such as unparsable parameters, gives null.
            YkAdTopParams.Builder builder = new YkAdTopParams.Builder(jsonObject.optString(TAG_AD_VIDEO_PARAMS));
            if (builder != null) {
                if (sites == AdSites.PROGRAM_PRE) {
                    builder.putParam(YkAdTopParams.TAG_YKADP_ADEXT, getADF());
                } else if (sites == AdSites.PROGRAM_MID) {
                    builder.putParam(YkAdTopParams.TAG_YKADP_ADEXT, getADM());
                } else if (sites == AdSites.PROGRAM_PAUSE) {
                    builder.putParam(YkAdTopParams.TAG_YKADP_ADEXT, getADP());
                }
                return builder.build().toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public String getPauseAdParams(){
        String adParams = null;
        JSONObject jsonObject = getJSONObject();
        if (jsonObject != null) {
            try {
                // A null fallback makes a missing key return null, so an absent key skips parsing
                // and the method returns null.
                String param = jsonObject.optString(TAG_PAUSE_AD_PARAMS, null);
                if (param != null) {
                    JSONObject param1 = new JSONObject(param);
                    // Replaces any adext already in the pause parameters with the ad_prev_adp
                    // value.
                    param1.put(YkAdTopParams.TAG_YKADP_ADEXT, getADP());
                    adParams = param1.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adParams;
    }

    public static final String TAG_RETRY_COUNT = "retry_count";

    public int getRetryCount() {
        final JSONObject jsonObject = getJSONObject();
        // A missing key and a missing JSON object both give 0, and getUpsRetryCount follows the
        // same rule.
        return jsonObject != null ? jsonObject.optInt(TAG_RETRY_COUNT, 0) : 0;
    }

    public static final String TAG_UPS_RETRY_COUNT = "ups_retry_count";
    public int getUpsRetryCount() {
        final JSONObject jsonObject = getJSONObject();
        return jsonObject != null ? jsonObject.optInt(TAG_UPS_RETRY_COUNT, 0) : 0;
    }

    public static final String TAG_LANGUAGE = "language";

    public static final String LANGUAGE_DEFAULT = "default";

    public String getLanguage() {
        final JSONObject jsonObject = getJSONObject();

        // Returns "default" when either the language key or the JSON object is missing.
        return jsonObject == null  ? LANGUAGE_DEFAULT : jsonObject.optString(TAG_LANGUAGE, LANGUAGE_DEFAULT);
    }
}
