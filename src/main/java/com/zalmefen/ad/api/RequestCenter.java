/*
 * Fetches ad data with an HTTP GET and parses the JSON body into AdInfo with fastjson. getAdByType
 * picks the endpoint from Global.env and sends paramsMap as the request parameters. A per-request
 * handler turns timeouts, transport failures and parse errors into onAdRequestFailed, and a parsed
 * body into onAdRequestSuccessed.
 */
package com.zalmefen.ad.api;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdRequestListener;
import com.zalmefen.ad.http.CommonHttpClient;
import com.zalmefen.ad.http.async.IResponseHandler;
import com.zalmefen.ad.http.async.RequestParams;
import com.zalmefen.ad.pojo.AdInfo;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.ResponseEntityToModule;

import java.util.List;
import java.util.Map;

public class RequestCenter implements IRequestCenter {

    private IAdRequestListener listener;

    @Override
    public void getAdByType(String params, Map<String, String> paramsMap, IAdRequestListener listener) {

        this.listener = listener;
        // Only env 3 selects the first endpoint; every other value, including 2, which
        // RequestCenterProxy also routes here, uses the second.
        if (Global.env == 3){
            CommonHttpClient.getInstance().get("http://ad-test.example/adv",new RequestParams(paramsMap), createResponseHandler(listener));
        } else {
            CommonHttpClient.getInstance().get("http://203.0.113.10/m",new RequestParams(paramsMap), createResponseHandler(listener));
        }
    }

    /**
     * The handler captures the listener passed for this request, so each request reports to its
     * own listener. Start, finish, cancel and progress are ignored, so a cancelled request never
     * reaches the listener.
     */
    private IResponseHandler createResponseHandler(final IAdRequestListener listener) {
        return new IResponseHandler() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onTimeout() {
            // Timeouts report the fixed code 100 with the message timeout, not an HTTP status.
            listener.onAdRequestFailed(100,"timeout");
        }

        @Override
        public void onCancelled() {

        }

        @Override
        public void onProgress(int current, int count) {

        }

        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> headers, String adinfo) {
            // Logging only; the body is parsed below whether or not it is empty.
            if (!TextUtils.isEmpty(adinfo)) {
                LogUtils.e_long("RequestCenter", "adinfo ="+adinfo);
            } else {
                LogUtils.e_long("RequestCenter", "adinfo = null");
            }

            AdInfo info;
            // Any exception from parsing is reported as a failure carrying the HTTP status of the
            // otherwise successful response and the exception message. Success is sent only when
            // parsing returns.
            try {
                info = JSON.parseObject(adinfo,AdInfo.class);
            } catch (Exception e) {
                listener.onAdRequestFailed(statusCode, e.getMessage());
                return;
            }
            listener.onAdRequestSuccessed(info);
        }

        @Override
        public void onFailure(int statusCode, Map<String, List<String>> headers, String error, Throwable tx) {
            listener.onAdRequestFailed(statusCode,tx.getMessage());
        }
    };
    }

    private void testSpeed(String adinfo){
        long time1 = SystemClock.elapsedRealtime();
        Log.e("speed_test","fastjson start"+time1);
        for (int i = 0 ; i < 100 ; i++) {
            AdInfo info = JSON.parseObject(adinfo,AdInfo.class);
        }
        long time2 = SystemClock.elapsedRealtime();
        Log.e("speed_test","fastjson end"+time2);
        Log.e("speed_test","fastjson once"+(time2-time1)/100);

        long time3 = SystemClock.elapsedRealtime();
        Log.e("speed_test","my start"+time3);
        for (int i = 0 ; i < 100 ; i++) {
            AdInfo info1 = ResponseEntityToModule.parseJsonToModule(adinfo,AdInfo.class);
        }
        long time4 = SystemClock.elapsedRealtime();
        Log.e("speed_test","my end"+time4);
        Log.e("speed_test","my once"+(time4-time3)/100);
    }
}
