/*
 * Carries an app id and key; AccSverApi.unifyLogin sends them as appid and appkey together with
 * the signed-in user's id and token.
 */
package com.norveren.repack.sdk.pay;

import java.io.Serializable;

/**
 * The calling app's identity for the unified login (PayRepacker.login): the account server answers
 * with the user's open id for this app.
 */
public class TEALogin implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String appKey;

    /**
     * Leaves both fields null, which unifyLogin sends as empty values.
     */
    public TEALogin() {
    }

    public TEALogin(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
