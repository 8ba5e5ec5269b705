/*
 * Wraps three synchronous gateway calls made through DefaultTaobaoClient: reading the server time,
 * reading a compliance "ability" configuration, and reading play info for a video. Each request
 * method first calls checkTopEnv, which rewrites the shared static host URL, app key and secret
 * from OTTPlayer's server type, so the three fields are only meaningful after that call. Each
 * method then builds a request, makes a client with simplified JSON and SSL checking on, executes
 * it, and turns the JSON body into its own result. Server time falls back to the local clock, the
 * ability lookup returns null on failure, and the play info lookup tries to return an instance of
 * the caller's class with its MediaErrorHolder set.
 */
package com.yunos.tv.player.top;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taobao.api.DefaultTaobaoClient;
import com.yunos.tv.common.common.Logger;
import com.yunos.tv.common.utils.LogUtils;
import com.yunos.tv.common.utils.NetworkUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorDetail;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.MediaErrorHolder;
import com.yunos.tv.player.misc.TimeStampManager;
import com.yunos.tv.player.tools.PlayerConstants;
import com.yunos.tv.player.top.request.PlayUrlRequest2;
import com.yunos.tv.player.top.request.ServiceDataRequest;
import com.yunos.tv.player.top.request.TimeGetRequest;
import com.yunos.tv.player.top.response.TimeGetResponse;
import com.yunos.tv.player.top.response.YoukuOttAlicbFacadeserviceGetdataResponse;
import com.yunos.tv.player.top.response.YoukuOttPlayserviceGetplayurlResponse;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; apart from the Gson instance, the only shared state is the three
 * credential fields that each request rewrites.
 */
public class TopDao {

    /**
     * Set by checkTopEnv on each request and read right after it when the client is built; their
     * values before the first request are null.
     */
    private static String stAppKey;
    private static String stAppSecret;
    private static String stHostUrl;

    /**
     * Shared Gson that writes and reads Date fields as "yyyy-MM-dd", dropping any time of day.
     */
    public static Gson gson = createGson();

    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        return builder.create();
    }

    /**
     * Picks the gateway host and app credentials for the next request. Server type 2 uses the
     * built-in constants from PlayerConstants; type 1 and every other value use HOST_URL with the
     * key and secret supplied by OTTPlayer.
     */
    private static void checkTopEnv() {
        if (OTTPlayer.getSeverType() == 2) {
            stHostUrl = PlayerConstants.BUILTIN_HOST_URL;
            stAppKey = PlayerConstants.BUILTIN_APP_KEY;
            stAppSecret = PlayerConstants.BUILTIN_APP_SECRET;
        } else if(OTTPlayer.getSeverType() == 1) {
            stHostUrl = PlayerConstants.HOST_URL;
            stAppKey = OTTPlayer.getTopAppKey();
            stAppSecret = OTTPlayer.getTopAppSecret();
        } else {
            stHostUrl = PlayerConstants.HOST_URL;
            stAppKey = OTTPlayer.getTopAppKey();
            stAppSecret = OTTPlayer.getTopAppSecret();
        }

        Logger.d("TopDAO", "checkTopEnv stAppKey=" + stAppKey + " stHostUrl=" + stHostUrl);
    }

    /**
     * Returns the server clock in epoch milliseconds. It returns early only when the call succeeds
     * and the body has a non-empty "time" that parses; a failed response, an empty time, a JSON or
     * parse error, or any other Throwable falls through to System.currentTimeMillis().
     */
    public static long getServerTime() {
        Logger.d("TopDAO", "getServerTime start");
        long time = 0;
        checkTopEnv();
        TimeGetRequest req = new TimeGetRequest();
        // The two numeric arguments are the client's connect and read timeouts in milliseconds, so
        // a stalled call can block the caller for about 45 seconds.
        DefaultTaobaoClient client = new DefaultTaobaoClient(stHostUrl, stAppKey, stAppSecret, "json", 15000, 30000);
        // Parsing by the client is turned off, so the raw body from getBody() is parsed by hand
        // below.
        client.setNeedEnableParser(false);
        client.setIgnoreSSLCheck(false);

        client.setUseSimplifyJson(true);

        try {
            TimeGetResponse response = client.execute(req);

            if (response.isSuccess()) {
                String res = response.getBody();
                if (OTTPlayer.isDebug()) {
                    LogUtils.log("TopDAO", "getServerTime success, body=" + res);
                }
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject != null) {
                    String serverTime = jsonObject.optString("time");
                    Logger.d("TopDAO", "getServerTime time=" + serverTime);
                    if (!TextUtils.isEmpty(serverTime)) {
                        // The pattern has no zone, so the text is read in the device's default
                        // time zone before it is turned into epoch milliseconds; text in any other
                        // layout throws ParseException, which the outer catch turns into the
                        // local-clock fallback.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date serverDate = format.parse(serverTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(serverDate);
                        time = calendar.getTimeInMillis();
                        Logger.d("TopDAO", "getServerTime time_ms=" + time);
                        return time;
                    }
                }
            } else {
                // A failed response is only logged; control continues to the local-clock fallback
                // after the try block.
                Logger.e("TopDAO", "getServerTime error errorcode=" + response.getErrorCode() + " subcode1="
                        + response.getSubCode() + " submsg1=" + response.getSubMsg() + " msg2=" + response.getMsg());

            }
        } catch (Throwable ex) {
            Logger.d("TopDAO", "getServerTime exception:", ex);

        }
        // fall back to the local clock when the server time is unavailable
        time = System.currentTimeMillis();
        return time;
    }

    /**
     * Asks the service list "ability" for the given service name and live info, and returns the
     * object parsed from the body's "model" string only when its "ability" member is an object
     * whose "success" reads as "true". Every other outcome returns null, after logging and
     * reporting any "error_response" the body carries.
     */
    public static JSONObject getComplianceAbility(String serviceName, String liveInfo) {
        Logger.d("TopDAO", "getComplianceAbility start");
        checkTopEnv();
        ServiceDataRequest req = new ServiceDataRequest();
        req.setServiceList("ability");
        req.setUuid(serviceName);
        req.setPropertyMapJson(liveInfo);

        // The device IP goes into the request's extra-info JSON; when it cannot be found, a fixed
        // fallback address is sent so the field is never empty.
        String ip = NetworkUtils.getIpAddress();
        Logger.d("TopDAO", "getComplianceAbility ip=" + ip);
        if (TextUtils.isEmpty(ip)) {
            ip = "192.168.0.1";
        }
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put("ip", ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        req.setExtraInfoMap(extraInfo.toString());

        // Timestamp from TimeStampManager, shared with the play info request.
        long timestamp = TimeStampManager.getTimeStamp();
        req.setTimestamp(timestamp);
        Logger.d("TopDAO", "getComplianceAbility setTimestamp 1509438635L");

        DefaultTaobaoClient client = new DefaultTaobaoClient(stHostUrl, stAppKey, stAppSecret, "json", 15000, 30000);
        client.setNeedEnableParser(false);
        Logger.d("TopDAO", "getComplianceAbility setIgnoreSSLCheck false");
        client.setIgnoreSSLCheck(false);

        client.setUseSimplifyJson(true);
        try {
            // The body is parsed before isSuccess is checked, so a failed response can still be
            // inspected for an "error_response" block below.
            YoukuOttAlicbFacadeserviceGetdataResponse response = client.execute(req);
            String res = response.getBody();
            if (OTTPlayer.isDebug()) {
                LogUtils.log("TopDAO", "getComplianceAbility success, body=" + res);
            }
            JSONObject jsonObject = new JSONObject(res);
            if (response.isSuccess() && jsonObject != null) {
                JSONObject resultObj = null;
                // "model" holds JSON encoded as a string, so it is parsed a second time; an empty
                // or missing model leaves resultObj null and skips to the error handling.
                String model = jsonObject.optString("model");
                if (!TextUtils.isEmpty(model)) {
                    resultObj = new JSONObject(model);
                }
                if (resultObj != null && resultObj.has("ability")) {
                    if (resultObj.optJSONObject("ability") != null) {
                        // optString turns a JSON boolean true into "true" as well, so both
                        // {"success":true} and {"success":"true"} pass; a missing key counts as
                        // "false".
                        if ("true".equals(resultObj.optJSONObject("ability").optString("success", "false"))) {
                            return resultObj;
                        }
                    }
                }
            }
            if (jsonObject != null) {
                JSONObject error_response = jsonObject.optJSONObject("error_response");
                if (error_response != null) {
                    String errorcode = error_response.optString("code");
                    String msg = error_response.optString("msg");
                    String subMsgCode = error_response.optString("sub_code");
                    String subMsg = error_response.optString("sub_msg");
                    Logger.e("TopDAO", "getComplianceAbility error code=" + errorcode + " sub_code=" + subMsgCode + " sub_msg=" + subMsg + " msg=" + msg);
                    // Each error_response is also sent to the UT tracker as a cloud-config error,
                    // with its code, message and sub-fields passed unchanged.
                    PlayerUtTracker.getInstance().reportCloudConfigError(errorcode, msg, subMsgCode, subMsg);
                }
            }
        } catch (Throwable ex) {
            Logger.d("TopDAO", "getComplianceAbility exception:", ex);
        }
        // Reached after any failure, including an exception thrown while parsing the body or the
        // model.
        return null;
    }

    /**
     * Requests play info for a video and returns a fresh instance of clz with the body parsed into
     * it and a MediaErrorHolder attached. A null media error means success; otherwise its type and
     * ErrorDetail describe a server, data, auth or network failure. clz needs a public no-argument
     * constructor, since every result is made with newInstance.
     */
    public static <T extends MTopInfoBase> T getTaoTvTopInfo(MediaType mediaType, String id, String videoId, Class<T> clz) {
        checkTopEnv();
        MediaErrorHolder mediaError = new MediaErrorHolder();
        mediaError.setMediaType(mediaType);
        // The same ErrorDetail object is held by mediaError, so the setCode and setErrorMessage
        // calls further down change the error that the result carries.
        ErrorDetail errorDetail = ErrorDetail.createErrorDetail(mediaType);
        mediaError.setErrorDetail(errorDetail);
        PlayUrlRequest2 playUrlRequest = new PlayUrlRequest2();
        // System info is built from the videoId argument, while the numeric video id comes from
        // id.
        JSONObject systeminfo = OttSystemConfig.getSystemInfoObject(videoId, null);
        String systeminfoStr = systeminfo.toString();
        if (OTTPlayer.isDebug()) {
            Logger.d("TopDAO", "getTaoTvTopInfo videoId=" + id + " systemInfo=" + systeminfoStr);
        }
        playUrlRequest.setSystemInfo(systeminfoStr);

        // A non-numeric id is only logged: the request is still sent with no video id set.
        try {
            playUrlRequest.setVideoId(Long.parseLong(id));
        } catch (NumberFormatException e) {
            Logger.e("TopDAO", "getTaoTvTopInfo invalid videoId:" + id);
        }

        // The videoId argument is passed as the Havana token.
        playUrlRequest.setHavanaToken(videoId);
        playUrlRequest.setTimestamp(TimeStampManager.getTimeStamp());

        DefaultTaobaoClient client = new DefaultTaobaoClient(stHostUrl, stAppKey, stAppSecret, "json", 15000, 30000);
        client.setNeedEnableParser(false);
        client.setIgnoreSSLCheck(false);

        client.setUseSimplifyJson(true);

        T obj = null;
        try {
            YoukuOttPlayserviceGetplayurlResponse response = client.execute(playUrlRequest);

            // A gateway-level failure becomes SERVER_ERROR and returns at once with no body
            // parsed.
            if (!response.isSuccess()) {
                mediaError.setErrorType(ErrorType.SERVER_ERROR);
                String errorcode = response.getErrorCode();

                String subErrorCode = response.getSubCode();
                String errorMsg = response.getMsg();
                String subErrorMsg = response.getSubMsg();
                Logger.e("TopDAO", "getTaoTvTopInfo error errorcode=" + errorcode + " subcode1="
                        + subErrorCode + " submsg1=" + subErrorMsg + " msg2=" + errorMsg);
                int errCode;
                // A sub-code containing "NO_AUTHORITY" maps to MTOP_MESSAGE_NO_AUTHORITY;
                // otherwise the numeric error code is used, e.g. "27" gives 27, and text that is
                // not a number gives MTOP_MESSAGE_FAIL.
                if (!TextUtils.isEmpty(subErrorCode) && subErrorCode.contains("NO_AUTHORITY")) {
                    errCode = ErrorCodes.MTOP_MESSAGE_NO_AUTHORITY.getCode();
                    errorDetail.setCode(errCode);
                    errorDetail.setErrorMessage(subErrorMsg);
                } else {
                    try {
                        errCode = Integer.parseInt(errorcode);
                    } catch (NumberFormatException e) {
                        errCode = ErrorCodes.MTOP_MESSAGE_FAIL.getCode();
                    }
                    errorDetail.setCode(errCode);
                    errorDetail.setErrorMessage(subErrorMsg);
                }

                obj = clz.newInstance();
                obj.setMediaError(mediaError);
                return obj;
            }

            String res = response.getBody();
            if (OTTPlayer.isDebug()) {
                LogUtils.log("TopDAO", "getTaoTvTopInfo success, body=" + res);
            }
            // The result is made and filled before the error checks, so a body that later proves
            // to be an error still returns whatever parseFromJson read from it.
            obj = clz.newInstance();
            if (!TextUtils.isEmpty(res)) {
                obj.parseFromJson(res);
            }

            // An empty body throws JSONException here, which the catch below reports as a network
            // error on a new instance.
            JSONObject jsonObject = new JSONObject(res);
            // Only a "result" member counts as a play URL answer; a body without one is treated as
            // an auth failure below.
            if (jsonObject != null && jsonObject.has("result")) {
                Logger.i("TopDAO", String.format("getTaoTvTopInfo end, success"));
                JSONObject resultObj = jsonObject.optJSONObject("result");
                if (resultObj != null) {
                    // err_code is matched as a string: "0" clears the error, "1" to "6" map to
                    // fixed ErrorCodes, and "1000" is handled like "5".
                    if (resultObj.has("err_code")) {
                        // err_code "0" means the play url was returned without error
                        String errCode = resultObj.optString("err_code");
                        if (errCode == null) {
                            mediaError = null;
                        } else if (errCode.equals("0")) {
                            mediaError = null;
                        } else if (errCode.equals("1")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_VideoNotExist.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_VideoNotExist.getMessage());
                        } else if (errCode.equals("2")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_VideoOffline.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_VideoOffline.getMessage());
                        } else if (errCode.equals("3")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_NoOnlineResource.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_NoOnlineResource.getMessage());
                        } else if (errCode.equals("4")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_NoSupportedResource.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_NoSupportedResource.getMessage());
                        } else if (errCode.equals("5") || errCode.equals("1000")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_NoSupportedTrialResource.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_NoSupportedTrialResource.getMessage());
                        } else if (errCode.equals("6")) {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            errorDetail.setCode(ErrorCodes.MTOP_NoSupportedNormalResource.getCode());
                            errorDetail.setErrorMessage(ErrorCodes.MTOP_NoSupportedNormalResource.getMessage());
                        } else {
                            mediaError.setErrorType(ErrorType.DATA_ERROR);
                            int errCodeInt = 0;
                            if (!TextUtils.isEmpty(errCode) && TextUtils.isDigitsOnly(errCode)) {
                                errCodeInt = Integer.valueOf(errCode);
                            }
                            errorDetail.setCode(errCodeInt);
                        }
                    } else {
                        // A result object without err_code is treated as success.
                        mediaError = null;
                    }
                } else {
                    // "result" is present but not a JSON object, so it is reported as
                    // MTOP_GETURL_FAIL.
                    mediaError.setErrorType(ErrorType.DATA_ERROR);
                    errorDetail.setCode(ErrorCodes.MTOP_GETURL_FAIL.getCode());
                    errorDetail.setErrorMessage(ErrorCodes.MTOP_GETURL_FAIL.getMessage());
                }
            } else {
                // Same code mapping as the failed-response branch above, but typed AUTH_ERROR, and
                // the message is taken from the response's sub-message.
                mediaError.setErrorType(ErrorType.AUTH_ERROR);

                String errorcode = response.getErrorCode();

                String subErrorCode = response.getSubCode();
                String subErrorMsg = response.getSubMsg();
                int errCode;
                if (!TextUtils.isEmpty(subErrorCode) && subErrorCode.contains("NO_AUTHORITY")) {
                    errCode = ErrorCodes.MTOP_MESSAGE_NO_AUTHORITY.getCode();
                    errorDetail.setCode(errCode);
                    errorDetail.setErrorMessage(subErrorMsg);
                } else {
                    try {
                        errCode = Integer.parseInt(errorcode);
                    } catch (NumberFormatException e) {
                        errCode = ErrorCodes.MTOP_MESSAGE_FAIL.getCode();
                    }
                    errorDetail.setCode(errCode);
                    errorDetail.setErrorMessage(subErrorMsg);
                }
            }
        } catch (Throwable ex) {
            // Any Throwable from the call, from JSON parsing or from newInstance replaces the
            // result with a fresh, unparsed instance that carries NETWORK_ERROR, MTOP_HTTP_ERROR
            // and the exception's message.
            try {
                obj = clz.newInstance();
                Logger.d("TopDAO", "getTaoTvTopInfo exception:", ex);
                mediaError.setErrorType(ErrorType.NETWORK_ERROR);
                errorDetail.setCode(ErrorCodes.MTOP_HTTP_ERROR.getCode());
                errorDetail.setErrorMessage(ex.getLocalizedMessage());
                if (obj == null) {
                    return null;
                }
            } catch (Throwable e) {
                // keep the error state recorded so far on any result already created
                if (obj != null) {
                    // If newInstance fails again here, the instance made before the first
                    // exception, if any, is returned with the error recorded so far, and null is
                    // returned when none was made.
                    obj.setMediaError(mediaError);
                }
                return obj;
            }

        }
        // Reached on the success path and after a handled exception; a null mediaError here tells
        // the caller that no error occurred.
        obj.setMediaError(mediaError);
        return obj;
    }


}
