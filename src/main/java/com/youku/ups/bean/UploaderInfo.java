/*
 * Reads an uploader JSON object into flat fields plus a nested Avatar. parseJson builds the Avatar
 * only when the "avatar" key holds an object, and Avatar's own parseJson copies its size strings.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class UploaderInfo {
	public boolean certification;
	public String reason;
	public int fan_count;
	public String homepage;
	public String uid;
	public String username;
	public int show_brand;
	public int subscription;
	public String zpd_url;
	public Avatar avatar;

	/**
	 * Keys that are absent give "", 0 or false, and a null argument changes nothing.
	 */
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			certification = jsonObj.optBoolean("certification");
			reason = jsonObj.optString("reason");
			fan_count = jsonObj.optInt("fan_count");
			homepage = jsonObj.optString("homepage");
			uid = jsonObj.optString("uid");
			username = jsonObj.optString("username");
			show_brand = jsonObj.optInt("show_brand");
			subscription = jsonObj.optInt("subscription");
			zpd_url = jsonObj.optString("zpd_url");

			// optJSONObject returns null for a missing key or a non-object value, so avatar stays
			// null in those cases and callers must check it.
			JSONObject avatarObj = jsonObj.optJSONObject("avatar");
			if (avatarObj != null) {
				avatar = new Avatar();
				avatar.parseJson(avatarObj);
			}
		}
	}

	/**
	 * Because this is a non-static inner class, an Avatar can only be created through an
	 * UploaderInfo instance.
	 */
	public class Avatar {
		public String small;
		public String middle;
		public String big;
		public String large;
		public String xlarge;

		public void parseJson(JSONObject jsonObj) {
			if (jsonObj != null) {
				small = jsonObj.optString("small");
				middle = jsonObj.optString("middle");
				big = jsonObj.optString("big");
				large = jsonObj.optString("large");
				xlarge = jsonObj.optString("xlarge");
			}
		}
	}
}
