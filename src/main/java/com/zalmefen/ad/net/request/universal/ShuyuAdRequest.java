/*
 * Sends one ad request to the unified ad gateway through the Taobao SDK client on a background
 * task, and turns the reply into callbacks on a ResponseHandler. request() stores the parameters
 * and handler, starts the task and tracks the READY step. doInBackground builds and runs the SDK
 * call. onPostExecute either reports a null result as failure or passes the response to
 * pareOttResponse, which sends one STEP_AD_RESULT tracking code and then calls onSuccess, onFail
 * or onAdNotMatch. On success every AdInfo also receives the parameters, and pause ads report
 * exposure.
 */
package com.zalmefen.ad.net.request.universal;

import android.text.TextUtils;

import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.request.YunosTvAdvertSiteUnifiedGetRequest;
import com.taobao.api.response.YunosTvAdvertSiteUnifiedGetResponse;
import com.zalmefen.ad.api.ShuyuAdClient;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.http.async.AsyncTask;
import com.zalmefen.ad.model.AdInfo;
import com.zalmefen.ad.model.AdWrapper;
import com.zalmefen.ad.net.request.ResponseHandler;
import com.zalmefen.ad.net.request.universal.parameter.ShuyuRequestParams;
import com.zalmefen.ad.net.response.ResponseErrorEntry;
import com.zalmefen.ad.net.tracking.TrackingUtil;
import com.zalmefen.ad.offline.OfflineAdUtil;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuyuAdRequest extends AsyncTask<Void, Integer, YunosTvAdvertSiteUnifiedGetResponse> {
    private static final String TAG = "ShuyuAdRequest";

    private ResponseHandler listener;
    private ShuyuRequestParams shuyuRequestParams;
    /**
     * Assigned from the "p" parameter in doInBackground and sent with every tracking step; it
     * stays at its previous value (0 at first) when "p" is not numeric.
     */
    public int adtype;    //埋點使用
    /**
     * Timeouts in milliseconds for the SDK client, 30 s by default; these fields are public, so
     * assigning them directly skips the positive-value check in the setters.
     */
    public int connectTimeout = 30 * 1000;
    public int readTimeout = 30 * 1000;

    /**
     * Parameters are attached to each AdInfo before the handler or TrackingUtil.putAdInfos see the
     * wrapper; adWrapper is null on the 201 and 202 paths, which both helpers skip.
     */
    private void onReqSucc(ResponseHandler listener, AdWrapper adWrapper) {
        saveReqParamInfo(shuyuRequestParams, adWrapper);
        // A handler exception is printed and swallowed, so pause exposure tracking below still
        // runs.
        try {
            LogUtils.d(TAG, "on ad succ");
            TrackingUtil.putAdInfos(adWrapper);
            listener.onSuccess(adWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }

        exposePauseTracking(shuyuRequestParams, adWrapper);
    }

    /**
     * Codes used here: 1 for an SDK failure or gateway error_response, 2 for a business error in
     * result, 3 for no response or an unrecognised body, in which case errMsg is null.
     */
    private void onReqFail(ResponseHandler listener, int errCode, String errMsg) {
        LogUtils.e(TAG, "ads request fail: code=" + errCode + ", msg=" + errMsg);

        try {
            listener.onFail(errCode, errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when result.success is true but from is not YOUKU; the handler gets the whole raw
     * body.
     */
    private void onAdNotMatch(ResponseHandler listener, String response) {
        try {
            LogUtils.d(TAG, "on ad not match");
            listener.onAdNotMatch(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException if either argument is null; both are stored before execute()
     * because the background step and the callbacks read them from the fields.
     */
    public void request(ShuyuRequestParams shuyuRequestParams, ResponseHandler listener) {
        if (shuyuRequestParams == null || listener == null) {
            throw new NullPointerException("parameter for request MUST be NOT NULL.");
        }

        this.listener = listener;
        this.shuyuRequestParams = shuyuRequestParams;
        execute();

        //Tracking
        TrackingUtil.sendStep(TrackingUtil.STEP_READY, TrackingUtil.STEP_CODE_100, shuyuRequestParams, null, adtype);
    }

    /**
     * Non-positive values are ignored; a new value only matters if it is set before doInBackground
     * builds the client.
     */
    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout > 0) {
            this.readTimeout = readTimeout;
        }
    }

    /**
     * 保存请求参数数据
     *
     * @param adWrapper
     */
    private void saveReqParamInfo(IParameter params, AdWrapper adWrapper) {
        // A null params, wrapper, list or entry is skipped, which lets onReqSucc pass a null
        // wrapper.
        if (null != params && null != adWrapper && null != adWrapper.getAllAdInfo()) {
            for (AdInfo info : adWrapper.getAllAdInfo()) {
                if (null != info) {
                    info.setUniversalParams(params);
                }
            }
        }
    }

    /**
     * 曝光検測埋點
     *
     * @param params
     * @param adWrapper
     */
    private void exposePauseTracking(IParameter params, AdWrapper adWrapper) {
        // Only pause requests, whose ad type comes from "p", report exposure: one exposeSUS call
        // per AdInfo.
        if (null != params && params.getAdType() == AdType.PAUSEROLE && null != adWrapper && null != adWrapper.getAllAdInfo()) {
            if (null != adWrapper.getAllAdInfo() && adWrapper.getAllAdInfo().size() > 0) {
                for (AdInfo info : adWrapper.getAllAdInfo()) {
                    //曝光埋點
                    TrackingUtil.exposeSUS(AdType.PAUSEROLE, info.getResourceID(), null);
                }
            }
        }
    }

    @Override
    protected YunosTvAdvertSiteUnifiedGetResponse doInBackground(Void... voids) {
        //构造请求客户端
        DefaultTaobaoClient client = new DefaultTaobaoClient(shuyuRequestParams.getHost(), shuyuRequestParams.getAppKey(), shuyuRequestParams.getAppSecure(), "json", connectTimeout, readTimeout);
        client.setNeedEnableParser(false);
        client.setIgnoreSSLCheck(false);

        YunosTvAdvertSiteUnifiedGetRequest request = new YunosTvAdvertSiteUnifiedGetRequest();
        YunosTvAdvertSiteUnifiedGetResponse response;
        String de;
        String youku;
        // getYouKu renders the JSON body and runs ShuyuRequestParams.checkValid, throwing
        // InvalidParameterException when p is empty or site is neither 1 nor 11; that, or an empty
        // DE or body, returns null, which becomes tracking 202 and failure 3.
        try {
            de = shuyuRequestParams.getDE();
            youku = shuyuRequestParams.getYouKu();
            if (TextUtils.isEmpty(de) || TextUtils.isEmpty(youku)) {
                throw new Exception("DE or Parameters are incomplete.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "DE or Parameters are incomplete.");
            return null;
        }

        LogUtils.d(TAG, "server url = " + shuyuRequestParams.getHost());
        LogUtils.d(TAG, "de = " + de);
        LogUtils.d(TAG, "youku = " + youku);

        // A timestamp is set only when the client reports a positive system time.
        long timemillis = ShuyuAdClient.getInstance().getSysTimeGet();
        if (timemillis > 0) {
            request.setTimestamp(timemillis);//这里传要客户端取的时间戳
        }

        request.setDeQuery(de);//设置DE参数
        request.setYoukuQuery(youku);

        // A missing "p" becomes the string "null"; Integer.valueOf then throws and adtype keeps its
        // previous value.
        try {
            adtype = Integer.valueOf(shuyuRequestParams.getParamsMap().get("p") + "");
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "parameter p is not a number");
        }
        // Any Exception or other Throwable from the network call becomes null, so it takes the
        // code-3 failure path instead of ending the task.
        try {
            response = client.execute(request);
        } catch (Exception e) {
            if (e.getMessage() != null)
                LogUtils.d(TAG, "e" + e.getMessage());
            return null;
        } catch (Throwable throwable) {
            if (throwable.getMessage() != null)
                LogUtils.d(TAG, "e" + throwable.getMessage());
            return null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(YunosTvAdvertSiteUnifiedGetResponse response) {
        super.onPostExecute(response);

        if (response == null) {
            //Tracking 不可恢复的错误
            TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_202, shuyuRequestParams, null, adtype);
            onReqFail(listener, 3, null);
        } else {
            pareOttResponse(response);
        }
    }

    //解析返回结果
    private void pareOttResponse(YunosTvAdvertSiteUnifiedGetResponse response) {
        // SDK success with a unified response whose result.success is true and from is YOUKU
        // builds an AdWrapper from result.model; from other than YOUKU goes to onAdNotMatch;
        // success false is a business error (failure 2); an error_response object gives failure 1,
        // any other body failure 3; SDK-level failure gives failure 1.
        try {
            if (response.isSuccess()) {
                String body = response.getBody();
                LogUtils.i_long(TAG, "response body = " + body);
                JSONObject json = new JSONObject(body);
                JSONObject resObj = json.optJSONObject("yunos_tv_advert_site_unified_get_response");
                if (resObj != null) {
                    //正常返回_成功或失败
                    JSONObject result = resObj.getJSONObject("result");
                    String requestId = resObj.optString("request_id");

                    if (result != null) {
                        //Unified 不一定广告一定成功返回
                        if (result.optBoolean("success")) {
                            //成功返回广告数据
                            LogUtils.d(TAG, "Shuyu server result success == true");
                            // optString returns "" for a missing from, so the comparison cannot
                            // throw and a missing value counts as not-match.
                            if (result.optString("from").equals("YOUKU")) {
                                LogUtils.d(TAG, "Shuyu server result is youku");
                                String responseStr = result.getString("model");
                                // A missing model throws from getString and an empty one is turned
                                // into a JSONException, so both join the 202 path below.
                                if (!TextUtils.isEmpty(responseStr)) {
                                    AdWrapper adWrapper = new AdWrapper(responseStr);
                                    // Ad type -1 sends tracking 201 and still calls onSuccess, but
                                    // with a null wrapper.
                                    if (adWrapper.getAdType() != -1) {
                                        if (Utils.checkIfOfflineAd(adWrapper.getAdType())) {
                                            OfflineAdUtil.getInstance().updateAdInfo(adWrapper, shuyuRequestParams);
                                        }
                                        //Tracking
                                        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_200, shuyuRequestParams, adWrapper, adtype);
                                        onReqSucc(listener, adWrapper);
                                    } else {
                                        //Tracking
                                        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                                        LogUtils.e(TAG, "error response, error parameter P");
                                        onReqSucc(listener, null);
                                    }
                                } else {
                                    //error model
                                    throw new JSONException("parsing json error");
                                }
                            } else {
                                onAdNotMatch(listener, body);
                            }
                        } else {
                            //业务逻辑错误
                            String msgCode = result.optString("msg_code");
                            if (!TextUtils.isEmpty(msgCode)) {
                                if (TrackingUtil.MSG_CODE_203.contains(msgCode)) {
                                    //Tracking 203
                                    TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_203, shuyuRequestParams, null, adtype);
                                } else if (TrackingUtil.MSG_CODE_204.contains(msgCode)) {
                                    //Tracking 204
                                    TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_204, shuyuRequestParams, null, adtype);
                                } else if (TrackingUtil.MSG_CODE_205.contains(msgCode)) {
                                    //Tracking 205
                                    TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_205, shuyuRequestParams, null, adtype);
                                } else {
                                    //Tracking 201
                                    TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                                }
                            } else {
                                //Tracking 201
                                TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                            }

                            String msgInfo = result.optString("msg_info");
                            String errorEntryMessage = new ResponseErrorEntry.UnifiedBuilder()
                                    .setMsgCode(msgCode)
                                    .setMsgInfo(msgInfo)
                                    .setRequestId(requestId)
                                    .build();
                            onReqFail(listener, 2, errorEntryMessage);
                        }
                    } else {
                        //服务异常
                        LogUtils.e(TAG, "Shuyu server error occurs: error json");
                        //Tracking 201
                        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                        onReqFail(listener, 3, null);
                    }
                } else {
                    JSONObject errRespObj = json.optJSONObject("error_response");
                    if (errRespObj != null) {
                        LogUtils.e(TAG, "error response");
                        JSONObject errJson = json.optJSONObject("error_response");
                        // optInt gives 0 and optString gives "" for absent fields, so a sparse
                        // error_response still yields a message.
                        int code = errJson.optInt("code");
                        String msg = errJson.optString("msg");
                        String subCode = errJson.optString("sub_code");
                        String subMsg = errJson.optString("sub_msg");
                        String reqId = errJson.optString("request_id");
                        String errorEntryMessage = new ResponseErrorEntry.ErrorBuilder()
                                .setCode(String.valueOf(code))
                                .setSubCode(subCode)
                                .setMsg(msg)
                                .setSubMsg(subMsg)
                                .setRequestId(reqId)
                                .build();
                        //Tracking 201
                        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                        onReqFail(listener, 1, errorEntryMessage);
                    } else {
                        //未捕获，未知情况
                        LogUtils.e(TAG, "other error");
                        //Tracking 201
                        TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                        onReqFail(listener, 3, null);
                    }
                }
            } else {
                //请求失败
                LogUtils.e(TAG, "error occur");
                // If getErrorCode returns null, String.valueOf turns it into the text "null".
                String code = response.getErrorCode();
                String subCode = response.getSubCode();
                String subMsg = response.getSubMsg();
                String msg = response.getMsg();
                String errorEntryMessage = new ResponseErrorEntry.ErrorBuilder()
                        .setCode(String.valueOf(code))
                        .setSubCode(subCode)
                        .setMsg(msg)
                        .setSubMsg(subMsg)
                        .build();
                //Tracking 201
                TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_201, shuyuRequestParams, null, adtype);
                onReqFail(listener, 1, errorEntryMessage);
            }
        } catch (JSONException e) {
            //Tracking 202
            TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_202, shuyuRequestParams, null, adtype);
            // A JSONException, including the one thrown for an empty model, is tracked as 202 and
            // delivered as onSuccess with a null wrapper rather than onFail.
            onReqSucc(listener, null);
            return;
        } catch (Exception e) {
            //Tracking 202
            TrackingUtil.sendStep(TrackingUtil.STEP_AD_RESULT, TrackingUtil.STEP_CODE_202, shuyuRequestParams, null, adtype);
            // Any other exception while parsing or building the wrapper takes the same route.
            onReqSucc(listener, null);
            return;
        }
    }
}
