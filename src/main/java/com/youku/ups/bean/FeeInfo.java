/*
 * Reads two int fields with optInt, plus paid_type as a list of strings. paid_type stays null when
 * the key is missing or does not hold an array.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeInfo {

    public int ad;
    public int own_channel_id;
    public List<String> paid_type;

    public void parseJson(JSONObject json) {
        if (json != null) {
            ad = json.optInt("ad");
            own_channel_id = json.optInt("own_channel_id");

            JSONArray array = json.optJSONArray("paid_type");
            if (array != null) {
                int length = array.length();
                paid_type = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // optString turns non-string elements into text, so [1, "a"] gives "1" and
                    // "a".
                    paid_type.add(array.optString(i));
                }
            }
        }
    }

}
