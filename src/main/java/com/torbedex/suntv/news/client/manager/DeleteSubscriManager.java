/*
 * Asks the server to remove subscriptions by sending a list of code strings in a JSON body, then
 * reports through a CompleteListner. The flow mirrors AddSubscribeManager, but the response body
 * is only logged and never parsed.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.application.AppGlobalVars;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.DeleteSubscriRequest;

import java.util.List;

public class DeleteSubscriManager extends BaseManager {
    /**
     * Subscription codes to remove; GetSubscriptionManager stores each subscription's server code
     * on its title as delete_code.
     */
    private List<String> data;
    private Context mContext;

    public DeleteSubscriManager(Context context, List<String> delList) {
        super(context);
        mContext = context;
        data = delList;
    }

    @Override
    public String getUrl() {
        return "http://app-server.example/VodSearch/Service" +
                "/DeleteSubscriptions.json";
    }

    @Override
    protected String getPath() {
        return "";
    }

    public void deleteSubscribe(CompleteListner listner) {
        super.post(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.e("token..." + s);
                // Any successful HTTP response counts as done: onFinish gets an empty Bundle
                // whatever the server's JSON says.
                if (listner != null) {
                    Bundle bundle = new Bundle();
                    listner.onFinish(bundle);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("token..." + volleyError.getMessage());
                if (listner != null) {
                    // Network or server errors arrive here; the listener gets
                    // VolleyError.toString(), not just its message.
                    listner.onFail(volleyError.toString());
                }
            }
        }, loginEntry());
    }

    // 将请求对象转成json字符串，并存在String对象里
    private String loginEntry() {
        BasePramRequest baseRequest = new BasePramRequest();
        DeleteSubscriRequest request = new DeleteSubscriRequest();
        // Session values are read when the body is built, right before posting, so they must be
        // stored first.
        request.access_token = AppGlobalVars.getToken(mContext);
        request.scode = AppGlobalVars.getScode(mContext);
        request.ccode = AppGlobalVars.getCCcodecode(mContext);
        request.data = data;
        baseRequest.request = request;
        String jsonString = JSON.toJSONString(baseRequest);
        LogUtils.i("jsonString..." + jsonString);
        return jsonString;
    }
}
