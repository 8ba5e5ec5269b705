/*
 * Copies nineteen request parameter keys from a string map into the matching fields of a new
 * VideoInfo, using getStringByKey so that missing keys become empty strings. A null map returns a
 * default VideoInfo.
 */
package com.zalmefen.ad.util;

import com.zalmefen.ad.model.VideoInfo;

import java.util.Map;

public class ConvertMapToVideoInfo {
	public static VideoInfo getVideoInfo(Map<String, String> params) {
		VideoInfo videoInfo = new VideoInfo();
		// With a null map, the VideoInfo fields keep whatever defaults its constructor sets.
		if (params == null) {
			return videoInfo;
		}

		videoInfo.vid = getStringByKey(params, "v");
		videoInfo.title = getStringByKey(params, "ti");
		videoInfo.duration = getStringByKey(params, "vl");
		videoInfo.ct = getStringByKey(params, "ct");
		videoInfo.cs = getStringByKey(params, "cs");
		videoInfo.d = getStringByKey(params, "d");
		videoInfo.paid = getStringByKey(params, "paid");
		videoInfo.s = getStringByKey(params, "s");
		videoInfo.sid = getStringByKey(params, "sid");
		videoInfo.td = getStringByKey(params, "td");
		videoInfo.k = getStringByKey(params, "k");
		videoInfo.u = getStringByKey(params, "u");
		videoInfo.vc = getStringByKey(params, "vc");
		// The key "tt" fills trailType; the other keys go to fields named after them or to the
		// vid, title and duration fields.
		videoInfo.trailType = getStringByKey(params, "tt");
		videoInfo.vr = getStringByKey(params, "vr");
		videoInfo.vit = getStringByKey(params, "vit");
		videoInfo.isvert = getStringByKey(params, "isvert");
		videoInfo.lid = getStringByKey(params, "lid");
		videoInfo.sr = getStringByKey(params, "sr");

		return videoInfo;
	}

	/**
	 * Returns "" when the key is absent. A key present with a null value returns null, because
	 * containsKey is true.
	 */
	private static String getStringByKey(Map<String, String> params, String key) {
		String str = "";
		if (params.containsKey(key)) {
			str = params.get(key);
		}
		return str;
	}
}
