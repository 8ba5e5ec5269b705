/*
 * Parses the skip block of a TrueView ad into a time value, impression monitors and two text
 * strings, exposed through read-only getters.
 */
package com.zalmefen.ad.model.trueview;

import com.zalmefen.ad.model.Monitor;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SKIP implements Serializable {
	
	private int T;
	private List<Monitor> imps;
	private String TX1;
	private String TX2;
	
	private SKIP() {
	}
	
	/**
	 *  <code>
	 *     {
				"T": "string",
				"IMP": [{}],
				"TX1": "string",
				"TX2": "string"
			}
		</code>
	 */
	public static SKIP convert(JSONObject jbo) throws JSONException {
		// Null input gives null; every key is read with a get method, so a missing or mistyped key
		// throws JSONException. getInt also accepts "T" as a numeric string.
		if (jbo == null) return null;
		SKIP skip = new SKIP();
		skip.T = jbo.getInt("T");
		
		skip.imps = Monitor.convert(jbo.getJSONArray("IMP"));
		skip.TX1 = jbo.getString("TX1");
		skip.TX2 = jbo.getString("TX2");
		return skip;
	}

	public int getTime() {
		return T;
	}
	
	public String getTX1() {
		return TX1;
	}
	
	public String getTX2() {
		return TX2;
	}
	
	public List<Monitor> getImps() {
		return imps;
	}
}
