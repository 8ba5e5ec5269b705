/*
 * Holds the response of a video info request, nested as data, then result, then sourceInfo with
 * one stream string per quality key. The structure can be filled by Gson through the
 * SerializedName keys, or by the hand-written parseFromJson chain, where each level takes its
 * child object as text through optString and passes it to the child's own parse method.
 * convertToJSObject goes back to an org.json object through Gson. The getters check each level for
 * null, so callers get null instead of an exception when a level is missing.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class MTopYouKuInfo extends MTopInfoBase {
    /**
     * Key constants used by both the SerializedName annotations and the manual parsers, so both
     * paths read the same JSON names.
     */
    public static final String TAG_SOURCEINFO ="sourceInfo";
    public static final String TAG_V1080TV = "v1080tv";
    public static final String TAG_V4K = "v2160tv";
    public static final String TAG_V720TV = "v720tv";

    public static final String TAG_V720 = "v720";
    public static final String TAG_V480 = "v480";

    public static final String TAG_TRAIL_TYPE = "trialType";
    public static final String TAG_VR_EXT_INFO = "vrExtInfo";
    public static final String TAG_ERRMSG = "errMsg";

    public static final String TAG_ERRCODE = "errCode";

    public static final String TAG_RESULT = "result";
    public static final String TAG_START_TIME = "startTime";
    public static final String TAG_END_TIME = "endTime";
    public static final String TAG_DATA = "data";
    /**
     * Stays null until parsing finds a data key; every getter checks it before reading deeper.
     */
    @SerializedName(TAG_DATA)
    private ResponseData mData;

    public SourceInfo getSourceInfo() {
        if (mData != null && mData.result != null) {
            return mData.result.sourceInfo;
        } else {
            return null;
        }
    }

    /**
     * True when either data or its result is missing, even if errMsg or errCode were filled; a
     * false answer still allows sourceInfo to be null.
     */
    @Override
    public boolean isDataEmpty() {
        if (this.mData == null || this.mData.result == null) {
            return true;
        }
        return false;
    }

    public ResponseData getData() {
        return mData;
    }

    public static class ResponseData {
        @SerializedName(TAG_RESULT)
        DataResult result;

        @SerializedName(TAG_ERRMSG)
        public String errMsg;
        @SerializedName(TAG_ERRCODE)
        public String errCode;
        @SerializedName(TAG_TRAIL_TYPE)
        public int trialType; //试看类型
        @SerializedName(TAG_START_TIME)
        public long startTime; //试看段起始时间
        @SerializedName(TAG_END_TIME)
        public long endTime;//试看段终止时间


        /**
         * Copies only keys present in the text, so absent ones keep Java defaults: null strings
         * and zero trial type and times. Empty or null input leaves every field unchanged.
         */
        private void parseFromJson2(String str_json) throws JSONException {
            if(!TextUtils.isEmpty(str_json)){
                JSONObject jsonobj = new JSONObject(str_json);
                if(jsonobj.has(MTopYouKuInfo.TAG_ERRCODE)){
                    this.errCode = jsonobj.optString(MTopYouKuInfo.TAG_ERRCODE);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_ERRMSG)){
                    this.errMsg = jsonobj.optString(MTopYouKuInfo.TAG_ERRMSG);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_TRAIL_TYPE)){
                    this.trialType = jsonobj.optInt(MTopYouKuInfo.TAG_TRAIL_TYPE);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_START_TIME)){
                    this.startTime = jsonobj.optInt(MTopYouKuInfo.TAG_START_TIME);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_END_TIME)){
                    this.endTime = jsonobj.optInt(MTopYouKuInfo.TAG_END_TIME);
                }
                // optString yields the nested object's JSON text, which DataResult parses again; a
                // result key holding a plain string that is not JSON makes that parse throw
                // JSONException.
                if(jsonobj.has(MTopYouKuInfo.TAG_RESULT)){
                    this.result = new DataResult();
                    result.parseFromJson4(jsonobj.optString(MTopYouKuInfo.TAG_RESULT));
                }

            }
        }


    }

    public static class DataResult {
        @SerializedName(TAG_SOURCEINFO)
        public SourceInfo sourceInfo;
        @SerializedName(TAG_VR_EXT_INFO)
        public String vrExtInfo = "";

        public void parseFromJson4(String str_json) throws JSONException {
            if(!TextUtils.isEmpty(str_json)) {
                JSONObject jsonobj = new JSONObject(str_json);
                if(jsonobj.has(MTopYouKuInfo.TAG_SOURCEINFO)){
                    this.sourceInfo = new SourceInfo();
                    sourceInfo.parseFromJson3(jsonobj.optString(MTopYouKuInfo.TAG_SOURCEINFO));
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_VR_EXT_INFO)){
                    this.vrExtInfo = jsonobj.optString(MTopYouKuInfo.TAG_VR_EXT_INFO);
                }
            }
        }
    }


    /**
     * Each quality starts as "" so a key absent from the response reads as empty rather than null,
     * with either Gson or the manual parser, since Gson keeps values set by the no-argument
     * constructor.
     */
    public static class SourceInfo {
        @SerializedName(TAG_V4K)
        public String v2160tv = "";
        @SerializedName(TAG_V1080TV)
        public String v1080tv = "";
        @SerializedName(TAG_V720TV)
        public String v720tv = "";

        @SerializedName(TAG_V720)
        public String v720 = "";
        @SerializedName(TAG_V480)
        public String v480 = "";

        /**
         * Innermost level: it reads plain strings only, so parsing stops here.
         */
        public void parseFromJson3(String str_json) throws JSONException {
            if(!TextUtils.isEmpty(str_json)) {
                JSONObject jsonobj = new JSONObject(str_json);
                if(jsonobj.has(MTopYouKuInfo.TAG_V4K)){
                    this.v2160tv = jsonobj.optString(MTopYouKuInfo.TAG_V4K);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_V1080TV)){
                    this.v1080tv = jsonobj.optString(MTopYouKuInfo.TAG_V1080TV);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_V720TV)){
                    this.v720tv = jsonobj.optString(MTopYouKuInfo.TAG_V720TV);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_V720)){
                    this.v720 = jsonobj.optString(MTopYouKuInfo.TAG_V720);
                }
                if(jsonobj.has(MTopYouKuInfo.TAG_V480)){
                    this.v480 = jsonobj.optString(MTopYouKuInfo.TAG_V480);
                }

            }
        }

    }

    /**
     * Gson writes the SerializedName keys, e.g. the data object under "data" and the 4K stream
     * under "v2160tv"; any failure is printed and yields null.
     */
    @Override
    public JSONObject convertToJSObject() {
        try {
            Gson gson = new GsonBuilder().create();
            return new JSONObject(gson.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void parseFromJson(String str_json) throws JSONException {
        if(!TextUtils.isEmpty(str_json)){
            JSONObject jsonobj = new JSONObject(str_json);
            if(jsonobj.has(MTopYouKuInfo.TAG_DATA)){
                this.mData = new ResponseData();
                mData.parseFromJson2(jsonobj.optString(MTopYouKuInfo.TAG_DATA));
            }
        }
    }

    @Override
    public DataResult getDataResult() {
        // Null when either level is missing, matching isDataEmpty returning true.
        return mData == null ? null : mData.result;
    }

    public String getErrMsg() {
        return mData == null ? null : mData.errMsg;
    }

    public String getVrExtInfo() {
        return mData == null || mData.result == null ? null : mData.result.vrExtInfo;
    }
}
