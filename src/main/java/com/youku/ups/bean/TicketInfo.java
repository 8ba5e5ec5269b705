/*
 * Reads a ticket code string and a count from JSON, which are empty and 0 when absent.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class TicketInfo {

    public String code;
    public int count;

    public void parseJson(JSONObject json) {
        if (json != null) {
            code = json.optString("code");
            count = json.optInt("count");
        }
    }

}
