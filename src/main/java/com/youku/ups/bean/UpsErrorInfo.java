/*
 * Captures an error object's vid, code, link and note. Missing keys give "" or 0, and a null
 * object leaves every field at its default.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class UpsErrorInfo {
	public String vid;
	public int code;
	public String link;
	public String note;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			vid = jsonObj.optString("vid");
			code = jsonObj.optInt("code");
			link = jsonObj.optString("link");
			note = jsonObj.optString("note");
		}
	}

	public int getCode() {
		return code;
	}

	public String getLink() {
		return link;
	}

	public String getNote() {
		return note;
	}
}
