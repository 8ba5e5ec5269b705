/*
 * Parameters for the unified ad request: app key, secret, DE value and host are kept beside the
 * inherited parameter map, whose JSON form serves as the request body. Instances come only from
 * Builder, which refuses to build unless every required value and a "p" entry are present.
 * setParams stamps a fresh request id into the map, and checkValid also requires site to be 1 or
 * 11.
 */
package com.zalmefen.ad.net.request.universal.parameter;

import android.text.TextUtils;

import com.zalmefen.ad.util.Utils;

import java.security.InvalidParameterException;
import java.util.Map;

public class ShuyuRequestParams extends UniversalParams {
    private static final String TAG = "ShuyuRequestParams";

    /**
     * The only numeric "site" values checkValid accepts.
     */
    private static final int SHUYU_SITE = 11;
    private static final int YOUKU_SITE = 1;

    private String mDE;
    private String mAppKey;
    private String mAppSecure;
    private String mReqid;

    private ShuyuRequestParams() {
    }

    private void setDE(String DE) {
        this.mDE = DE;
    }

    public String getDE() {
        return mDE;
    }

    /**
     * Returns the JSON body rendered from the parameter map, so it throws
     * InvalidParameterException when the map is null or checkValid fails.
     */
    public String getYouKu() {
        return super.getRequestBody();
    }

    public String getAppKey() {
        return mAppKey;
    }

    private void setAppKey(String appkey) {
        this.mAppKey = appkey;
    }

    public String getAppSecure() {
        return mAppSecure;
    }

    private void setAppSecure(String appSecure) {
        this.mAppSecure = appSecure;
    }

    @Override
    public void setParams(Map<String, String> params) {
        // The superclass keeps the caller's map itself, so reqid is written into that same map;
        // each call generates a new id.
        super.setParams(params);
        mReqid = Utils.generateRequestId();
        mParams.put("reqid", mReqid);
    }

    public String getRequestId() {
        return mReqid;
    }

    @Override
    public boolean checkValid() {
        boolean isGoodFormat = false;
        try {
            // A non-numeric site makes Integer.valueOf throw, which the catch turns into false:
            // "11" or "1" passes, "2" or "abc" fails.
            if (mParams != null && super.checkValid()) {
                String siteStr = mParams.get("site");
                if (!TextUtils.isEmpty(siteStr) && (Integer.valueOf(siteStr) == SHUYU_SITE
                        || Integer.valueOf(siteStr) == YOUKU_SITE)) {
                    isGoodFormat = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGoodFormat;
    }

    public static class Builder {
        private String appkey;
        private String appSecure;
        private String DE;

        private String host;//为null时build失败
        private Map<String, String> params;
        ShuyuRequestParams shuyuRequestParams;

        public Builder setAppKey(String appKey) {
            this.appkey = appKey;
            return this;
        }

        public Builder setAppSecure(String appScrect) {
            this.appSecure = appScrect;
            return this;
        }

        public Builder setDE(String DE) {
            this.DE = DE;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public ShuyuRequestParams build() {
            // checkParamsInvalid returns true only when DE, key, secret and host are non-empty and
            // params holds a non-null "p"; otherwise InvalidParameterException is thrown.
            if (checkParamsInvalid()) {
                //校验生成参数
                shuyuRequestParams = new ShuyuRequestParams();
                shuyuRequestParams.setAppKey(appkey);
                shuyuRequestParams.setAppSecure(appSecure);
                shuyuRequestParams.setDE(DE);
                shuyuRequestParams.setHost(host);
                shuyuRequestParams.setParams(params);
                return shuyuRequestParams;
            } else {
                throw new InvalidParameterException("The parameters you have input are incomplete, please check again.");
            }
        }

        private boolean checkParamsInvalid() {
            return !TextUtils.isEmpty(DE)
                    && !TextUtils.isEmpty(appkey)
                    && !TextUtils.isEmpty(appSecure)
                    && !TextUtils.isEmpty(host)
                    && params != null
                    && params.get("p") != null;
        }

        /**
         * Returns the instance from the latest successful build(), or null before one.
         */
        public ShuyuRequestParams getShuyuRequestParams() {
            return shuyuRequestParams;
        }
    }
}
