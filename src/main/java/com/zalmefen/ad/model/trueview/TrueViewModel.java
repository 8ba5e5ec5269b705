/*
 * Builds a TrueView ad model from JSON, combining the SKIP and VIEW blocks with an EVENT list that
 * fastjson parses into Monitors. The getters substitute defaults when no skip block was present.
 */
package com.zalmefen.ad.model.trueview;

import com.alibaba.fastjson.JSON;
import com.zalmefen.ad.model.Monitor;
import com.zalmefen.ad.pojo.em.Monitors;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrueViewModel implements Serializable {

	private SKIP skip;
	private VIEW view;
	private List<Monitors> event;

	private TrueViewModel() {
	}
	
	public static TrueViewModel convertToModel(final JSONObject jso) {
		TrueViewModel trueView = null;
		if (jso != null) {
			trueView = new TrueViewModel();
			try {
				// A missing SKIP or VIEW object leaves that part null, but a SKIP object lacking
				// any of its keys throws, and the whole model becomes null.
				trueView.skip = SKIP.convert(jso.optJSONObject("SKIP"));
				trueView.view = VIEW.convert(jso.optJSONObject("VIEW"));
				JSONArray jsonArray = jso.optJSONArray("EVENT");
				if (jsonArray != null) {
					trueView.event = JSON.parseArray(jsonArray.toString(), Monitors.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				trueView = null;
			}
		}
		return trueView;
	}
	
	/**
	 * -1 means no skip block was parsed.
	 */
	public int getSkipTime() {
		return skip != null ? skip.getTime() : -1;
	}
	
	public String getSkipText1() {
		return skip != null ? skip.getTX1() : "";
	}
	
	public String getSkipText2() {
		return skip != null ? skip.getTX2() :"";
	}
	
	/**
	 * Package-private; TrueViewModelProxy exposes it outside this package.
	 */
	List<Monitor> getStats() {
		return skip != null ? skip.getImps() : null;
	}

	public List<Monitors> getEventList(){
		return event;
	}
}
