/*
 * Reads timespan as a string and thumb as a list of strings from JSON. thumb is built only when
 * its key holds an array, so it stays null otherwise, and an empty array gives an empty list.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewInfo {

    public String timespan;
    public List<String> thumb;

    public void parseJson(JSONObject json) {
        if (json != null) {
            timespan = json.optString("timespan");
            JSONArray array = json.optJSONArray("thumb");
            if (array != null) {
                int length = array.length();
                thumb = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    thumb.add(array.optString(i));
                }
            }
        }
    }
}
