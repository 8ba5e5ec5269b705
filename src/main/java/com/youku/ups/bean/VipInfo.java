/*
 * Reads VIP flags and text from a JSON object into fields that the getters return unchanged.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class VipInfo {
	public boolean ad;
	public boolean acc_support;
	public boolean acc_open;
	public boolean hd3;
	public String note;
	public String reason;
	public String link;

	/**
	 * Missing flags read as false and missing strings as "", and a null argument leaves all fields
	 * at their defaults.
	 */
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			ad = jsonObj.optBoolean("ad");
			acc_support = jsonObj.optBoolean("acc_support");
			acc_open = jsonObj.optBoolean("acc_open");
			hd3 = jsonObj.optBoolean("hd3");
			note = jsonObj.optString("note");
			reason = jsonObj.optString("reason");
			link = jsonObj.optString("link");
		}
	}

	public boolean isAd() {
		return ad;
	}

	public boolean isAccSupport() {
		return acc_support;
	}

	public boolean isAccOpen() {
		return acc_open;
	}

	public boolean isHd3() {
		return hd3;
	}

	public String getNote() {
		return note;
	}

	public String getReason() {
		return reason;
	}

	public String getLink() {
		return link;
	}
}
