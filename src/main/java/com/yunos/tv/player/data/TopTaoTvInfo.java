/*
 * Extends MTopTaoTvInfo with a set of JSON key names and a parseFromJson override that replaces
 * mData with a freshly parsed MTopTaoTvInfo.Data. The protected constants can be used by
 * subclasses and by classes in the same package. The public constants from v2160tv to v480 can be
 * used by any class.
 */
package com.yunos.tv.player.data;

import android.text.TextUtils;

import org.json.JSONException;

public class TopTaoTvInfo extends MTopTaoTvInfo {
    protected static final long serialVersionUID = 3654348195581783362L;
    protected final static String TAG_RET = "ret";
    protected final static String TAG_API = "api";
    protected final static String TAG_V = "v";
    protected final static String TAG_DATA = "data";
    protected final static String TAG_ERRMSG = "err_msg";
    protected final static String TAG_ERRCODE = "err_code";
    protected final static String TAG_SOURCEINFO = "source_info";
    protected final static String TAG_HLSCONTENT = "hls_content";
    protected final static String TAG_HLSCONTENT_URL = "hls_content_url";
    protected final static String TAG_DASHCONTENT = "dash_content";
    protected final static String TAG_LIVE = "live";
    protected final static String TAG_FREE = "free";
    protected final static String TAG_HTTPDNS = "http_dns";
    protected final static String TAG_DNSADDRESS = "dns_address";
    protected final static String TAG_DRMTOKEN = "drm_token";
    protected final static String TAG_TOKENVALID = "token_valid";
    protected final static String TAG_RESULT = "result";
    protected final static String TAG_YTID = "ytid";
    protected final static String TAG_TVHOST = "tvHost";
    protected final static String TAG_METHOD = "method";
    protected final static String TAG_START_TIME = "start_time";
    protected final static String TAG_END_TIME = "end_time";
    protected final static String TAG_DURATION = "duration";
    protected final static String TAG_PROGRAM_ID = "program_id";
    protected final static String TAG_ERR_PAGE = "errpage";
    protected final static String TAG_ORDER_STATUS = "order_status";
    protected final static String TAG_TRIAL = "trial";
    protected final static String TAG_VR = "vr";
    protected final static String TAG_VR_EXT_INFO = "vr_ext_info";
    /**
     * These are public, unlike the keys above, so code outside the package and the class hierarchy
     * can use them.
     */
    public static final String TAG_V4K = "v2160tv";
    public static final String TAG_V1080TV = "v1080tv";
    public static final String TAG_V720TV = "v720tv";
    public static final String TAG_V720 = "v720";
    public static final String TAG_V480 = "v480";

    /**
     * Null or empty input keeps the current mData rather than clearing it.
     */
    @Override
    public void parseFromJson(String jsonData) throws JSONException {
        if (!TextUtils.isEmpty(jsonData)) {
            // mData is assigned before parsing. If parse throws a JSONException, the exception
            // reaches the caller and mData already points at the new Data, not the earlier one.
            mData = new MTopTaoTvInfo.Data();
            mData.parse(jsonData);
        }
    }
}
