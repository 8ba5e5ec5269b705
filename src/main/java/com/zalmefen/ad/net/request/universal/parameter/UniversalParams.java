/*
 * Holds a request host and a mutable parameter map and renders them either as a query string
 * (getParams, getURL) or as a flat JSON object (getRequestBody). setParams adds fixed sver and vs
 * entries and derives the ad type from "p". checkValid, which each rendering method runs first,
 * rewrites vit through AdRequestHelp.convertVit and requires a non-empty "p". A subclass that
 * overrides checkValid changes what every renderer accepts.
 */
package com.zalmefen.ad.net.request.universal.parameter;

import android.text.TextUtils;

import com.zalmefen.ad.net.request.universal.IParameter;
import com.zalmefen.ad.util.AdRequestHelp;
import com.zalmefen.ad.util.LogUtils;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * </p>统一接口参数类</p>
 */
public class UniversalParams implements IParameter {
    private static final String TAG = "UniversalParams";

    private String sver = "1.1.0";
    private String vs = "1.0";
    /**
     * -1 marks an unknown type; set from "p" in setParams or through setAdType.
     */
    private int adType = -1;
    protected String mHost;//请求地址
    protected Map<String, String> mParams;//参数

    @Override
    public void setHost(String host) {
        this.mHost = host;
    }

    @Override
    public String getHost() {
        return this.mHost;
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The caller's map is stored and written to, not copied, so the added entries appear in it
        // too; a null map fails here with NullPointerException.
        this.mParams = params;
        this.mParams.put("sver", sver);
        this.mParams.put("vs", vs);
        this.mParams.put("site", params.get("site"));//设置请求site,由输入参数校验

        // A "p" of "3" sets adType to 3, a non-numeric p resets it to -1, and a missing p leaves
        // the previous value.
        if (params.get("p") != null) {
            try {
                adType = Integer.valueOf(params.get("p"));
            } catch (Exception e) {
                e.printStackTrace();
                adType = -1;
            }
        }
    }

    @Override
    public Map getParamsMap() {
        return this.mParams;
    }

    /**
     * 获取拼接请求参数
     *
     * @return
     */
    protected String getParams() {
        //有效性校验
        if (!checkValid()) {
            throw new InvalidParameterException("invalidate params");
        }

        StringBuilder result = new StringBuilder();
        if (mParams != null && mParams.size() > 0) {
            Set<String> keys = mParams.keySet();
            String tempValue;

            // Empty keys are skipped and empty values give "key=", so {p=3, vit=""} renders as
            // "p=3&vit=" in the map's iteration order; the trailing & is removed after the loop.
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    tempValue = mParams.get(key);
                    result.append(key).append("=");
                    if (!TextUtils.isEmpty(tempValue)) {
                        result.append(mParams.get(key));
                    }
                    result.append("&");
                }
            }

            if (result.length() > 0 && result.charAt(result.length() - 1) == '&') {
                result.deleteCharAt(result.length() - 1);
            }
        }
        return result.toString();
    }

    @Override
    public String getURL() {
        String result = "";

        // An empty host returns "" without validating the parameters; otherwise an invalid map
        // throws from getParams.
        if (!TextUtils.isEmpty(this.mHost)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(this.mHost);

            //有参数时加"?"
            String params = getParams();
            if (!TextUtils.isEmpty(params)) {
                urlBuilder.append("?").append(params);
            }
            result = urlBuilder.toString();
        }
        return result;
    }

    @Override
    public String getRequestBody() {
        if (mParams == null) {
            throw new InvalidParameterException("No parameters values.");
        }

        if (!checkValid()) {
            throw new InvalidParameterException("Invalidate values." +
                    "Please check your params,may be p or site");
        }

        JSONObject jsonObject = new JSONObject();
        if (mParams != null && mParams.size() > 0) {
            Set<String> keys = mParams.keySet();
            String tempValue;

            // Every non-empty key is written with its value as a string, and null or empty values
            // become "".
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    tempValue = mParams.get(key);
                    try {
                        if (TextUtils.isEmpty(tempValue)) {
                            tempValue = "";
                        }
                        jsonObject.put(key, tempValue);
                    } catch (JSONException e) {
                        LogUtils.d(TAG, "getParamJson() error", e);
                    }
                }
            }
        }
        return jsonObject.toString();
    }

    @Override
    public boolean checkValid() {
        boolean isGoodFormat = false;
        try {
            if(mParams!=null){
                String pStr = mParams.get("p");
                //将vit值转换为服务端所需值
                mParams.put("vit", AdRequestHelp.convertVit(mParams.get("vit")));

                LogUtils.e(TAG, "mParams.get p == " + pStr);
                isGoodFormat = !TextUtils.isEmpty(pStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "Client has input an error position");
        }
        return isGoodFormat;
    }

    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }
}
