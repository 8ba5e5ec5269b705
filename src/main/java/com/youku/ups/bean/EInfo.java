/*
 * Holds a code, a provider and a description read from JSON, which default to 0 or an empty string
 * when absent.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class EInfo {

    public int code;
    public String provider;
    public String desc;

    public void parseJson(JSONObject json) {
        if (json != null) {
            code = json.optInt("code");
            provider = json.optString("provider");
            desc = json.optString("desc");
        }
    }
}
