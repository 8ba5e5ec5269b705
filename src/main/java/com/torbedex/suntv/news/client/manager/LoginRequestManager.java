/*
 * Requests an access token by serializing the stored credentials into a JSON body and passing it,
 * with a success and an error listener, to the inherited post call. The constructor captures
 * account, password, signature and timestamp, and loginEntry reads them to build the body. On
 * success the response is parsed, and only when it carries data are the token and service codes
 * saved before the caller is notified; otherwise the raw response goes to onFail.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.application.AppGlobalVars;
import com.torbedex.suntv.news.client.bean.BaseResponse;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.DataToken;
import com.torbedex.suntv.news.client.request.bean.TokenRequest;
import com.torbedex.suntv.news.client.xutils.Base64Util;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;

/**
 * @ClassName: LoginRequestManager
 * com.torbedex.suntv.news.client.manager
 * @Description 获取token
 */
public class LoginRequestManager extends BaseManager {
    private Context mContext;
    private String signure;
    private long timestamp;
    private String account;
    private String pwd;

    public LoginRequestManager(Context context, String signure,
                               long timestamp, String account, String pwd) {
        super(context);
        mContext = context;
        this.signure = signure;
        this.timestamp = timestamp;
        this.account = account;
        this.pwd = pwd;
    }

    @Override
    public String getUrl() {
        return "https://app-server.example/api/Service/GetMTToken.json";
    }

    @Override
    protected String getPath() {
        return "";
    }

    public void getToken(CompleteListner listner) {
        super.post(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.e("token..." + s);
                // The anonymous TypeReference keeps the generic DataToken type, so the data comes
                // back typed rather than as a plain JSON map.
                DataToken data = JSON.parseObject(s, new TypeReference<BaseResponse<DataToken>>() {
                }).getResponse().getData();
                if (data != null) {
                    saveData(data);
                    if (listner != null) {
                        // The bundle carries no values; the token and codes reach the rest of the
                        // app only through what saveData stored.
                        Bundle bundle = new Bundle();
                        listner.onFinish(bundle);
                    }

                } else if (listner != null) {
                    // A parsed response without data counts as a failure, and the caller receives
                    // the full response text.
                    listner.onFail(s);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("token..." + volleyError.getMessage());
                if (listner != null) {
                    // Network errors are reported with the error's string form, not only its
                    // message.
                    listner.onFail(volleyError.toString());
                }
            }
        }, loginEntry());
    }

    /**
     * Stores the access token and the stream, service and equipment codes taken from service_info.
     */
    private void saveData(DataToken data) {
        AppGlobalVars.saveToken(mContext, data.getAccess_token());
        AppGlobalVars.saveCCcode(mContext, data.getService_info()
                .getStream_code());
        AppGlobalVars.saveServiceCode(mContext, data.getService_info()
                .getService_code());
        AppGlobalVars.saveEquipmentCode(mContext, data.getService_info()
                .getEquipment_code());
    }

    // 将请求对象转成json字符串，并存在String对象里
    private String loginEntry() {
        BasePramRequest baseRequest = new BasePramRequest();
        TokenRequest request = new TokenRequest();
        request.account = account;
        request.pwd = pwd;
        request.signature = signure;
        // The same timestamp is sent as a number here and, below, as its decimal string inside the
        // nonce, so 1700000000 becomes "1700000000".
        request.timestamp = timestamp;
        request.language = "zh";
        request.nonce = Base64Util.getNFingerPrint(HardWareUtils.getSN
                (mContext), "CIBN", HardWareUtils
                .getAppVersion(mContext), timestamp + "");
        // Nests the token request under the wrapper's request field, so the JSON body carries it
        // as a nested object.
        baseRequest.request = request;
        String jsonString = JSON.toJSONString(baseRequest);
        return jsonString;
    }

}
