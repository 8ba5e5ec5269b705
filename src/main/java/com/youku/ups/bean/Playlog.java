/*
 * Holds lastpoint read as a string from JSON, which is empty when the key is absent.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class Playlog {
    public String lastpoint;


    public void parseJson(JSONObject json) {
        if (json != null) {
            lastpoint = json.optString("lastpoint");
        }
    }
}
