/*
 * Reads pay fields from JSON. price and discount_price come from optDouble narrowed to float, so
 * an absent key gives NaN rather than 0. The other fields default to false or 0.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class PayInfo {

    public boolean can_play;
    public boolean h5_caseurl;
    public float price;
    public float discount_price;
    public int duration;

    public void parseJson(JSONObject json) {
        if (json != null) {
            can_play = json.optBoolean("can_play");
            h5_caseurl = json.optBoolean("h5_caseurl");
            price = (float) json.optDouble("price");
            discount_price = (float) json.optDouble("discount_price");
            duration = json.optInt("duration");
        }
    }

}
