/*
 * Holds one JSON object's trial fields, which parseJson fills and plain getters read back; nothing
 * is checked or derived along the way.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class TrialInfo {
	public String type;
	public String time;
	public String episodes;
	public String note;
	public String trial_str_end;
	public String trial_str;
	public int look_ten_type;

	/**
	 * A null argument leaves every field untouched. Keys that are absent give "" for the strings
	 * and 0 for look_ten_type, so after a non-null parse no string field is null.
	 */
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			type = jsonObj.optString("type");
			time = jsonObj.optString("time");
			episodes = jsonObj.optString("episodes");
			note = jsonObj.optString("note");
			trial_str_end = jsonObj.optString("trial_str_end");
			trial_str = jsonObj.optString("trial_str");
			look_ten_type = jsonObj.optInt("look_ten_type");
		}
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getEpisodes() {
		return episodes;
	}

	public String getNote() {
		return note;
	}

	public String getTrialStrEnd() {
		return trial_str_end;
	}

	public String getTrialStr() {
		return trial_str;
	}

	public int getLookTenType() {
		return look_ten_type;
	}
}
