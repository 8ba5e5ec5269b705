/*
 * Parses the view block of a TrueView ad into impression monitors and two strings, reading every
 * key with opt methods so that missing keys never throw.
 */
package com.zalmefen.ad.model.trueview;

import com.zalmefen.ad.model.Monitor;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class VIEW implements Serializable {
	
	private List<Monitor> imps;
	private String CU;
	private String VID;
	
	private VIEW() {
	}
	
	/**
	 *  <code>
	 *      {
				"IMP": [{}],
				"CU": "string",
				"VID": "string"
			}
		</code>
	 */
	public static VIEW convert(JSONObject jbo) {
		if (jbo == null) return null;
		VIEW view = new VIEW();
		view.imps = Monitor.convert(jbo.optJSONArray("IMP"));
		// A missing CU or VID is stored as an empty string, not null.
		view.CU = jbo.optString("CU");
		view.VID = jbo.optString("VID");
		return view;
	}
	
}
