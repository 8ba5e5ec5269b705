/*
 * Reads area_code and dma_code as strings from JSON, each empty when its key is absent.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class NetworkCode {

    public String area_code;
    public String dma_code;

    public void parseJson(JSONObject json) {
        if (json != null) {
            area_code = json.optString("area_code");
            dma_code = json.optString("dma_code");
        }
    }

}
