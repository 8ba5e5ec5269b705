/*
 * First step of the start-up chain: posts device details to the dispatch endpoint and turns the
 * reply into a signature and timestamp for the token request. On success it saves any domain list
 * into the database and hands the signature and timestamp to the listener in a Bundle. It then
 * stores the signature in ACache and shared preferences. No session token is needed, since the
 * body carries only device and app data.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.BaseResponse;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.AIPRequest;
import com.torbedex.suntv.news.client.request.bean.Domain;
import com.torbedex.suntv.news.client.request.response.DataAIPResponse;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;
import com.torbedex.suntv.news.client.xutils.SharePrefUtil;
import com.torbedex.suntv.news.client.xutils.cache.ACache;

import java.util.List;

public class DispatchManager extends BaseManager {

    public DispatchManager(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return "http://app-server.example/api/Service/ServiceAIP.json";
    }

    @Override
    protected String getPath() {
        return "";
    }

    public void getAip(final CompleteListner listner) {
        super.post(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.i("onResponse...s" + s);
                // The reply is unwrapped from BaseResponse to DataAIPResponse; a null data object
                // ends here without calling either callback.
                DataAIPResponse data = JSON.parseObject(s, new TypeReference<BaseResponse<DataAIPResponse>>() {
                }).getResponse().getData();
                if (data != null) {
                    // Domains are written only when the list is present; a missing list skips the
                    // database write.
                    if (data.getDomain() != null) {
                        saveDomain(data.getDomain());
                    }
                    if (listner != null) {
                        Bundle bundle = new Bundle();
                        // Bundle keys "singure" and "timestamps" must match the keys
                        // GetTokenManager reads in its onFinish.
                        bundle.putString("singure", data.getSignature());
                        bundle.putLong("timestamps", data.getTimestamp());
                        listner.onFinish(bundle);
                        // These cache and preference writes run after onFinish returns, and only
                        // when a listener is given, so code inside onFinish still sees the
                        // previously stored signature; GetTokenManager writes the values itself
                        // before moving on.
                        ACache.get(mContext).put("singure", data.getSignature());
                        SharePrefUtil.saveString(mContext, "singure", data.getSignature());
                        SharePrefUtil.saveLong(mContext, "timestamps", data.getTimestamp());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listner != null) {
                    listner.onFail(volleyError.toString());
                }
            }
        }, loginEntry());
    }


    private void saveDomain(List<Domain> domain) {
        DBManager.getInstance().saveDomainList(domain);
    }


    // 将请求对象转成json字符串，并存在String对象里
    private String loginEntry() {
        BasePramRequest baseRequest = new BasePramRequest();
        AIPRequest request = new AIPRequest();
        request.sn = HardWareUtils.getSN(mContext);
        // Software code and language are fixed; HardWareUtils supplies the serial and app version,
        // and the OS release string comes from Build.
        request.software_code = "CIBN";
        request.software_version = HardWareUtils.getAppVersion(mContext);
        request.system_version = Build.VERSION.RELEASE;
        request.language = "zh";
        baseRequest.request = request;
        String jsonString = JSON.toJSONString(baseRequest);
        LogUtils.i("jsonString..." + jsonString);
        return jsonString;
    }
}
