/*
 * Copies three values from a JSON object into fields that the getters expose; a null object leaves
 * them null and 0.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class UpsCkeyInfo {
	public String ups_client_netip;
	public long ups_ts;
	public String psid;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			ups_client_netip = jsonObj.optString("ups_client_netip");
			// A missing key gives 0.
			ups_ts = jsonObj.optLong("ups_ts");
			psid = jsonObj.optString("psid");
		}
	}

	public long getUpsTimeStamp() {
		return ups_ts;
	}

	public String getUpsClientNetip() {
		return ups_client_netip;
	}

	public String getPsid() {
		return psid;
	}
}
