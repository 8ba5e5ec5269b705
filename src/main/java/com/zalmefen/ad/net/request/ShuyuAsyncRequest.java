/*
 * Requests an OTT ad through the Taobao API client and turns the reply into either a parsed AdInfo
 * or an error code with a message for an IAdRequestListener. doInBackground sends one unified-get
 * request built from the constructor's URL, keys, timeouts, extra info and query map.
 * onPostExecute hands the response, or null on any failure, to parseOttResponse. That method reads
 * the raw body with fastjson and calls the listener exactly once, using onAdRequestSuccessed only
 * when the code ends at 200.
 */
package com.zalmefen.ad.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.request.YunosTvAdvertSiteUnifiedGetRequest;
import com.taobao.api.response.YunosTvAdvertSiteUnifiedGetResponse;
import com.zalmefen.ad.api.ShuyuAdClient;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.http.async.AsyncTask;
import com.zalmefen.ad.net.response.ResponseErrorEntry;
import com.zalmefen.ad.net.tracking.TrackingUtil;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.pojo.shuyu.ShuyuJson;
import com.zalmefen.ad.pojo.shuyu.ShuyuResult;
import com.zalmefen.ad.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * ott异步请求
 */
public class ShuyuAsyncRequest extends
        AsyncTask<Void, Integer, YunosTvAdvertSiteUnifiedGetResponse> {

    private int connectTimeout;
    private int readTimeout;
    private String url;
    private Map<String, String> map;// youKu 参数，ott定制
    private String userAgent;
    private String appkey;
    private String appSecure;
    private String extraInfo;// de
    
    private final String TAG = "ShuyuAdRequest";

    private IAdRequestListener handler;

    public ShuyuAsyncRequest(String url, Map<String, String> map, String userAgent, String appkey,
            String appSecure, String extraInfo, int connectTimeout, int readTimeout, IAdRequestListener handler) {
        this.url = url;
        this.map = map;
        this.userAgent = userAgent;
        this.handler = handler;
        this.appkey = appkey;
        this.appSecure = appSecure;
        this.extraInfo = extraInfo;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    protected YunosTvAdvertSiteUnifiedGetResponse doInBackground(Void... params) {
        YunosTvAdvertSiteUnifiedGetResponse rsp = null;

        // 初始化淘宝参数
        DefaultTaobaoClient client = new DefaultTaobaoClient(url, appkey, appSecure, "json",
                connectTimeout, readTimeout);
        try {
            // The client's own parser is turned off; parseOttResponse reads the raw body with
            // fastjson instead.
            client.setNeedEnableParser(false);
            client.setIgnoreSSLCheck(false);
            YunosTvAdvertSiteUnifiedGetRequest req = new YunosTvAdvertSiteUnifiedGetRequest();
            //设置时间戳
            long timeStamp = ShuyuAdClient.getInstance().getSysTimeGet();
            // A non-positive time from ShuyuAdClient means no server time is known, so no
            // timestamp is set here.
            if(timeStamp > 0){
                req.setTimestamp(timeStamp) ;
            }
            
            req.setDeQuery(extraInfo);
            // The query map is sent as one JSON object string; for example, a map with os=android
            // becomes {"os":"android"}.
            String youku = new JSONObject(map).toString();
            req.setYoukuQuery(youku);
            LogUtils.de(TAG, "server url = " + url);
            LogUtils.de(TAG, "de = " + extraInfo);
            LogUtils.de(TAG, "youku = "+ youku);
            rsp = client.execute(req);
        } catch (Exception e) {
            
            // Any failure, including one inside execute, leaves rsp null, which parseOttResponse
            // reports as code 201 with the unknown-error message.
            Log.e(TAG, "init parameter error" + e.getMessage());
        }
        return rsp;
    }

    @Override
    protected void onPostExecute(YunosTvAdvertSiteUnifiedGetResponse result) {
        super.onPostExecute(result);
        parseOttResponse(result);
    }

    private void parseOttResponse(YunosTvAdvertSiteUnifiedGetResponse result) {

        AdInfo adInfo = null;
        // 200 成功，201 无广告，203/204/205 按 msg_code 区分的错误
        int error = 201;
        // These defaults are what the listener gets when result is null or nothing below overrides
        // them.
        String strInfo = "未知异常";

        if (result != null) {
            try {
                LogUtils.de(TAG, "shuyu response body:" + result.getBody());
                ShuyuJson response = JSON
                        .parseObject(result.getBody(), ShuyuJson.class);
                // fastjson gives null for an empty body, which is reported as 203.
                if (response == null) {
                    error = 203;
                    strInfo = "json解析失败";
                } else {
                    // A failed call keeps code 201 and only builds the message from
                    // error_response.
                    if (!result.isSuccess()) {
                        strInfo = new ResponseErrorEntry.ErrorBuilder().setCode(String.valueOf(response.error_response.code))
                                .setSubCode(response.error_response.sub_code)
                                .setMsg(response.error_response.msg)
                                .setSubMsg(response.error_response.sub_msg)
                                .setRequestId(response.error_response.request_id).build();
                    } else {
                        // With no response node the code stays 201; the message comes from
                        // error_response when one exists and otherwise stays the unknown-error
                        // text.
                        if (response.response == null) {
                            if (response.error_response != null) {
                                strInfo = new ResponseErrorEntry.ErrorBuilder().setCode(String.valueOf(response.error_response.code))
                                        .setSubCode(response.error_response.sub_code)
                                        .setMsg(response.error_response.msg)
                                        .setSubMsg(response.error_response.sub_msg)
                                        .setRequestId(response.error_response.request_id).build();
                            }
                        } else {
                            ShuyuResult apiResult = response.response.result;
                            String requestId = response.response.request_id;
                            if (apiResult == null || apiResult.model == null) {
                                error = 201;
                                strInfo = "未知异常";
                            } else {
                                    // model is a JSON string nested inside the result, so it is
                                    // parsed a second time into AdInfo.
                                    adInfo = JSON.parseObject(apiResult.model, AdInfo.class);

                                    if (adInfo == null) {
                                        error = 203;
                                        strInfo = "json解析失败";
                                    } else {
                                        // Success needs either a successful result sourced from
                                        // YOUKU or any ATS value in the ad, so an ad with ATS set
                                        // succeeds even when success is false.
                                        if ((apiResult.success && "YOUKU".equals(apiResult.from))
                                                || adInfo.ATS != null) {
                                            error = 200;
                                            strInfo = "";
                                        } else {
                                            String msg_code = apiResult.msg_code;
                                            // The sets are checked in the order 203, 204, 205, so
                                            // a code found in more than one set takes the first
                                            // match. For example, a msg_code found only in
                                            // MSG_CODE_205 yields 205, and a code in none of the
                                            // sets falls back to 201.
                                            if (TextUtils.isEmpty(msg_code)) {
                                                error = 201;
                                            } else {
                                                if (TrackingUtil.MSG_CODE_203.contains(msg_code)) {
                                                    error = 203;
                                                } else if (TrackingUtil.MSG_CODE_204
                                                        .contains(msg_code)) {
                                                    error = 204;
                                                } else if (TrackingUtil.MSG_CODE_205
                                                        .contains(msg_code)) {
                                                    error = 205;
                                                } else {
                                                    error = 201;
                                                }
                                            }
                                            strInfo = new ResponseErrorEntry.UnifiedBuilder().setMsgCode(msg_code)
                                                    .setMsgInfo(apiResult.msg_info)
                                                    .setRequestId(requestId).build();
                                        }
                                    }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception resets only the message; error keeps whatever code was set before
                // the throw.
                Log.e("adreq", "");
                strInfo = "未知异常";
            }
        }
        // Both conditions are required, so the listener gets a failure unless a parsed ad reached
        // code 200.
        if (error == 200 && adInfo != null) {
            handler.onAdRequestSuccessed(adInfo);
        } else {
            handler.onAdRequestFailed(error, strInfo);
        }
        LogUtils.de(TAG, "error code ="+error);
        LogUtils.de(TAG, "error info ="+strInfo);
        // The parsed ad is logged even when the request was reported as failed, for example with
        // code 204.
        if (adInfo != null) {
            LogUtils.e_long(TAG, "adinfo ="+adInfo.toString());
        }
    }
    
}
