/*
 * Holds show-level fields parsed from a JSON object, with getters that return each field as it is.
 * Scalars are read with optInt, optString or optBoolean, so absent keys give 0, an empty string or
 * false. The two string lists, pay_type and showkind, are built only when their keys hold arrays.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowInfo {

    public int id;
    public String encodeid;
    public String showcategory;
    public String title;
    public int pay;
    public int video_pay;
    public int video_type;
    public String show_videotype;
    public String copyright;
    public int stage;
    public List<String> pay_type;
    public String show_vthumburl;
    public String license_num;
    public String youku_register_num;
    public String tudou_register_num;
    public boolean exclusive;
    public int episode_total;
    public List<String> showkind;
    public int show_icon;


    /**
     * A null json leaves every field untouched. A missing list key keeps the list from an earlier
     * call, while every scalar key is read unconditionally and overwritten.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
            id = json.optInt("id");
            encodeid = json.optString("encodeid");
            title = json.optString("title");
            showcategory = json.optString("showcategory");
            pay = json.optInt("pay");
            video_pay = json.optInt("video_pay");
            video_type = json.optInt("video_type");
            show_videotype = json.optString("show_videotype");
            copyright = json.optString("copyright");
            stage = json.optInt("stage");
            episode_total = json.optInt("episode_total");
            show_vthumburl = json.optString("show_vthumburl");
            license_num = json.optString("license_num");
            youku_register_num = json.optString("youku_register_num");
            tudou_register_num = json.optString("tudou_register_num");
            exclusive = json.optBoolean("exclusive");
            show_icon = json.optInt("show_icon");
            // Each element goes through optString, so numeric entries become text; for example,
            // [1, 2] gives "1" and "2".
            JSONArray array = json.optJSONArray("pay_type");
            if (array != null) {
                int length = array.length();
                pay_type = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    pay_type.add(array.optString(i));
                }
            }
            // showkind follows the same rules as pay_type: it stays null when absent and is
            // rebuilt in full when present.
            JSONArray kindArray = json.optJSONArray("showkind");
            if (kindArray != null) {
                int length = kindArray.length();
                showkind = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    showkind.add(kindArray.optString(i));
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getEncodeid() {
        return encodeid;
    }

    public String getShowcategory() {
        return showcategory;
    }

    public String getTitle() {
        return title;
    }

    public int getPay() {
        return pay;
    }

    public int getVideo_pay() {
        return video_pay;
    }

    public List<String> getPay_type() {
        return pay_type;
    }

    public int getVideo_type() {
        return video_type;
    }

    public String getShow_videotype() {
        return show_videotype;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getStage() {
        return stage;
    }

    public String getShowVthumburl() {
        return show_vthumburl;
    }

    public String getLicense_num() {
        return license_num;
    }

    public String getYouku_register_num() {
        return youku_register_num;
    }

    public String getTudou_register_num() {
        return tudou_register_num;
    }

    /**
     * Returns false when the key was absent or the JSON value was not boolean-like, because
     * optBoolean falls back to false.
     */
    public boolean isExclusive() {
        return exclusive;
    }

    public List<String> getShowkind() {
        return showkind;
    }

    public int getShow_icon() {
        return show_icon;
    }
}
