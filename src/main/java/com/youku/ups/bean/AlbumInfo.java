/*
 * Reads album fields from JSON with opt getters, so absent keys give 0 or an empty string, and a
 * null object changes nothing.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class AlbumInfo {

    public int id;
    public int total;
    public int owner_id;
    public String next_title;
    public String next_id;

    public void parseJson(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            total = json.optInt("total");
            owner_id = json.optInt("owner_id");
            next_title = json.optString("next_title");
            next_id = json.optString("next_id");
        }
    }

}
