/*
 * Reads uid, vip, ip and note from a JSON object. Missing keys give "" or false, and a null object
 * leaves everything unset.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class UserInfo {
	public String uid;
	public boolean vip;
	public String ip;
	public String note;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			uid = jsonObj.optString("uid");
			vip = jsonObj.optBoolean("vip");
			ip = jsonObj.optString("ip");
			note = jsonObj.optString("note");
		}
	}

	public String getUid() {
		return uid;
	}

	public boolean isVip() {
		return vip;
	}

	public String getIp() {
		return ip;
	}

	public String getNote() {
		return note;
	}
}
