/*
 * Builds each request in layers: params() gives version, device id and channel, payParams and
 * userParams add order or account fields, form() encodes the map, and call() posts it, records
 * status and message, and hands back the data object or null. The public methods turn that object
 * into order lists, booleans, a balance or static account fields. phoneLogin or phoneRegister must
 * succeed before the user calls, because userParams reads the id and token keepAccount stores;
 * mDeviceId and mChannelId must be set before any call, since every request carries them.
 */
package com.norveren.repack.sdk.pay;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norveren.repack.sdk.Constants;
import com.norveren.repack.sdk.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Client of the TEA account and pay server (Constants.SERVER_PAY, logs to Constants.SERVER_LOG).
 * Every call posts form parameters and reads {"status":0,"msg":..,"data":..}; status 0 is success,
 * anything else keeps status and msg for apiStatus()/apiMessage(). Calls block, so callers run them
 * on worker threads. The account state of the signed-in user is kept in the static fields.
 */
public class AccSverApi {

    private static final String TAG = "TEA";

    /** Whether the TEA room service app is installed on the device. */
    public static boolean mIsInstall = false;
    /**
     * Set to true only by keepAccount; nothing in this class sets it back to false.
     */
    public static boolean msAccLoginOk = false;
    public static String msAccUserId;
    public static String mTokenid;
    public static String msAccUserName;
    public static String msAccEMail;
    public static String msAccBalance;
    /**
     * Read by params() for every request; while null it is sent as an empty value.
     */
    public static String mDeviceId;
    public static String mChannelId = "tea";
    /**
     * Milliseconds from System.currentTimeMillis; record adds a play duration only while it is
     * above 0.
     */
    public static long starttime;

    /**
     * Per instance, -1 until a call answers; each call overwrites both, so they describe the last
     * call made on this instance.
     */
    private int mApiStatus = -1;
    private String mApiMessage = "";

    /** Thrown when a query that returns a value gets no valid answer. */
    public static class AccSverException extends Exception {
        public AccSverException(String message) {
            super(message);
        }
    }

    /**
     * The property is read per call, so setting chan.pay.server redirects the next request;
     * logServer does the same with chan.pay.log.
     */
    private static String payServer() {
        return System.getProperty("chan.pay.server", Constants.SERVER_PAY);
    }

    private static String logServer() {
        return System.getProperty("chan.pay.log", Constants.SERVER_LOG);
    }

    public int apiStatus() {
        return mApiStatus;
    }

    public String apiMessage() {
        return mApiMessage;
    }

    /**
     * Keys go in raw and values URL-encoded as UTF-8, null values as empty, joined with & in the
     * map's iteration order: {version=2, phone=1 3} gives version=2&phone=1+3.
     */
    private static String form(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException ex) {
                // Should UTF-8 be refused, the key is still sent with an empty value so the
                // parameter list keeps its shape.
                sb.append(e.getKey()).append('=');
            }
        }
        return sb.toString();
    }

    private Map<String, String> params() {
        // LinkedHashMap keeps insertion order, so these three lead the body and later puts follow
        // in the order made.
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("version", Constants.INTERFACE_VERSION_PAY);
        p.put("deviceid", mDeviceId);
        p.put("channelid", mChannelId);
        return p;
    }

    /** Posts to the pay server; returns the "data" member (or an empty object) on status 0, else null. */
    private JSONObject call(String server, String method, Map<String, String> params) {
        // The URL is the server text followed directly by the method path, such as payServer() +
        // "order/direct".
        String reply = HttpUtil.httpPost(server + method, form(params));
        // A null or empty reply sets status -1 and the fixed error text from Constants.
        if (TextUtils.isEmpty(reply)) {
            mApiStatus = -1;
            mApiMessage = Constants.CODE_ERROR_STR;
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            // A reply without status reads as -1 and so counts as failure.
            mApiStatus = json.optInt("status", -1);
            mApiMessage = json.optString("msg", "");
            if (mApiStatus != 0) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // Status 0 without a data object still returns an empty object, so callers that test
            // only for null see success and optString reads give "".
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            Log.e(TAG, "bad answer of " + method + ": " + reply);
            mApiStatus = -1;
            mApiMessage = "数据错误";
            return null;
        }
    }

    private Map<String, String> payParams(TEAPayInfo payInfo) {
        // Starts from params() and appends the order fields; any field left null in payInfo is
        // sent empty.
        Map<String, String> p = params();
        p.put("appid", payInfo.getAppId());
        p.put("appkey", payInfo.getAppKey());
        p.put("apporderid", payInfo.getAppOrderId());
        p.put("appuserid", payInfo.getAppUserId());
        p.put("productid", payInfo.getProductId());
        p.put("productname", payInfo.getProductName());
        p.put("amount", payInfo.getMoneyAmount());
        p.put("rate", payInfo.getExchangeRate());
        p.put("notifyuri", payInfo.getNotifyUri());
        p.put("remark", payInfo.getRemark());
        return p;
    }

    private Map<String, String> userParams() {
        Map<String, String> p = params();
        // Uses the id and token the last successful login or registration stored; before that both
        // are null and go out empty.
        p.put("userid", msAccUserId);
        p.put("tokenid", mTokenid);
        return p;
    }

    /** The order reply: the order id, then name and base64 QR image of each pay method. */
    private static LinkedList<String> orderReply(JSONObject data) {
        // Null in, null out, so a failed call passes straight through payDirect and the other
        // order methods.
        if (data == null) {
            return null;
        }
        LinkedList<String> reply = new LinkedList<String>();
        // For two pay methods the result is [orderid, name1, image1, name2, image2]; with no
        // qrcodes array it holds only the order id, and entries that are not objects are skipped
        // so names and images stay paired.
        reply.add(data.optString("orderid"));
        JSONArray codes = data.optJSONArray("qrcodes");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            JSONObject code = codes.optJSONObject(i);
            if (code != null) {
                reply.add(code.optString("name"));
                reply.add(code.optString("image"));
            }
        }
        return reply;
    }

    private void keepAccount(JSONObject data) {
        // Missing members read as "", so these account fields are never null after a successful
        // login.
        msAccUserId = data.optString("userid");
        mTokenid = data.optString("tokenid");
        msAccUserName = data.optString("username");
        msAccEMail = data.optString("email");
        msAccBalance = data.optString("teamoney");
        msAccLoginOk = true;
    }

    public String deviceActivate(String deviceId, String deviceInfo, String channelId, String appId, String action) {
        Map<String, String> p = params();
        // Overwrites the deviceid and channelid params() put; a LinkedHashMap keeps the first
        // insertion's position, so only the values change.
        p.put("deviceid", deviceId);
        p.put("deviceinfo", deviceInfo);
        p.put("channelid", channelId);
        p.put("appid", appId);
        p.put("action", action);
        JSONObject data = call(payServer(), "device/activate", p);
        // Returns the server's device id, or null on failure or when the data lacks deviceid.
        return data == null ? null : data.optString("deviceid", null);
    }

    public void record(String channelId, String appId, String event) {
        Map<String, String> p = params();
        p.put("channelid", channelId);
        p.put("appid", appId);
        p.put("event", event);
        // The time is sent in milliseconds; the answer is not returned, only left in apiStatus()
        // and apiMessage().
        p.put("time", String.valueOf(System.currentTimeMillis()));
        if ("stopgame".equals(event) && starttime > 0) {
            // Whole seconds since starttime, truncated: 125400 ms gives 125.
            p.put("duration", String.valueOf((System.currentTimeMillis() - starttime) / 1000));
        }
        call(logServer(), "record", p);
    }

    public LinkedList<String> payDirect(TEAPayInfo payInfo) {
        // Carries no user id or token, so it orders without a signed-in account.
        return orderReply(call(payServer(), "order/direct", payParams(payInfo)));
    }

    public LinkedList<String> userPayOrder(TEAPayInfo payInfo, String couponId) {
        Map<String, String> p = payParams(payInfo);
        // putAll re-puts version, deviceid and channelid with the same values, leaving their
        // place; userid and tokenid are appended after remark.
        p.putAll(userParams());
        p.put("couponid", couponId);
        return orderReply(call(payServer(), "order/user", p));
    }

    public LinkedList<String> queryStrategyPayQR(TEAPayInfo payInfo, String payType, String strategyId) {
        Map<String, String> p = payParams(payInfo);
        p.putAll(userParams());
        p.put("paytype", payType);
        p.put("strategyid", strategyId);
        return orderReply(call(payServer(), "order/strategy", p));
    }

    public boolean userPayOrderCoupon(TEAPayInfo payInfo, String couponId) {
        Map<String, String> p = payParams(payInfo);
        p.putAll(userParams());
        p.put("couponid", couponId);
        // True on status 0 even when data is empty, since call returns an empty object then.
        return call(payServer(), "order/coupon", p) != null;
    }

    /** Pays from the user's TEA wallet; true only when the server booked the payment. */
    public boolean clientPay(TEAPayInfo payInfo, String payType, String couponId) {
        Map<String, String> p = payParams(payInfo);
        p.putAll(userParams());
        p.put("paytype", payType);
        p.put("couponid", couponId);
        return call(payServer(), "wallet/pay", p) != null;
    }

    public String queryUserTeaMoney() throws AccSverException {
        JSONObject data = call(payServer(), "wallet/balance", userParams());
        if (data == null) {
            // The exception carries the server's msg, or the error text call set for a missing or
            // unreadable reply.
            throw new AccSverException(mApiMessage);
        }
        // Also updates the shared msAccBalance.
        msAccBalance = data.optString("teamoney");
        return msAccBalance;
    }

    public boolean queryPayStrategy(LinkedList<UserPayStrategy> strategies) {
        JSONObject data = call(payServer(), "strategy/list", userParams());
        // Appends to the given list without clearing it and returns true even if the answer has no
        // strategies; false only when the call fails.
        if (data == null) {
            return false;
        }
        JSONArray list = data.optJSONArray("strategies");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject s = list.optJSONObject(i);
            if (s != null) {
                strategies.add(new UserPayStrategy(s.optString("amount"), s.optString("presentamount"),
                        s.optString("strategyid"), s.optString("strategyname")));
            }
        }
        return true;
    }

    public List<Coupon> queryCouponList(String amount) {
        Map<String, String> p = userParams();
        p.put("amount", amount);
        JSONObject data = call(payServer(), "coupon/list", p);
        if (data == null) {
            return null;
        }
        JSONArray list = data.optJSONArray("coupons");
        // Null means the call failed; a missing coupons array gives an empty list, and fastjson
        // maps each element onto a Coupon.
        return JSON.parseArray(list == null ? "[]" : list.toString(), Coupon.class);
    }

    public boolean requestSmsVerifyCode(String phoneNum) {
        // Needs no sign-in: only the base params and the phone number are sent.
        Map<String, String> p = params();
        p.put("phone", phoneNum);
        return call(payServer(), "sms/code", p) != null;
    }

    public boolean phoneLogin(String phoneNum, String verifyCode) {
        Map<String, String> p = params();
        p.put("phone", phoneNum);
        p.put("code", verifyCode);
        JSONObject data = call(payServer(), "user/login", p);
        if (data == null) {
            return false;
        }
        // On success the answer's account fields become the shared static state.
        keepAccount(data);
        return true;
    }

    public boolean phoneRegister(String phoneNum, String verifyCode) {
        Map<String, String> p = params();
        p.put("phone", phoneNum);
        p.put("code", verifyCode);
        JSONObject data = call(payServer(), "user/register", p);
        if (data == null) {
            return false;
        }
        // Same reply shape as phoneLogin, so a successful registration also sets msAccLoginOk and
        // the account fields.
        keepAccount(data);
        return true;
    }

    /** The unified login reply: the user's open id for the app, then the user id. */
    public LinkedList<String> unifyLogin(TEALogin unifylogin) {
        Map<String, String> p = userParams();
        // A null unifylogin sends appid and appkey empty, because form() writes null values as "".
        p.put("appid", unifylogin == null ? null : unifylogin.getAppId());
        p.put("appkey", unifylogin == null ? null : unifylogin.getAppKey());
        JSONObject data = call(payServer(), "user/unify", p);
        if (data == null) {
            return null;
        }
        LinkedList<String> reply = new LinkedList<String>();
        // Open id first, then user id; each is "" when missing.
        reply.add(data.optString("openid"));
        reply.add(data.optString("userid"));
        return reply;
    }

    public void upPlayDuration(String postionId, String logId, String adId, long duration, String logDate) {
        Map<String, String> p = params();
        p.put("postionid", postionId);
        p.put("logid", logId);
        p.put("adid", adId);
        p.put("duration", String.valueOf(duration));
        p.put("logdate", logDate);
        // Goes to the log server; the answer is only kept in apiStatus() and apiMessage().
        call(logServer(), "ad/duration", p);
    }

    public void errorinfo(Context context, String error) {
        Map<String, String> p = params();
        // A null context sends an empty package name rather than failing.
        p.put("package", context == null ? "" : context.getPackageName());
        p.put("model", Build.MODEL);
        p.put("error", error);
        call(logServer(), "error", p);
    }
}
