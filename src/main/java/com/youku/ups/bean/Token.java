/*
 * Holds the marlin string read from JSON, which is empty when the key is absent.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class Token {

    public String marlin;

    public void parseJson(JSONObject json) {
        if (json != null) {
            marlin = json.optString("marlin");
        }
    }
}
