/*
 * No-op implementation of the JSON array callback, so callers override only the methods they need.
 */
package cn.braletor.carousel;

import org.json.JSONArray;

public class Listener4JsonArray implements HttpResponse.ListenerHandler4JSONArray {

	@Override
	public void onResponse(JSONArray response) {
	}

	@Override
	public void onError(String error) {
	}

}
