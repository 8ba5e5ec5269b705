/*
 * Reads a "list" array of VideoList entries plus optional "previous" and "next" entries from one
 * JSON object. list is null when the key is not an array, and previous or next stay null when
 * their keys do not hold objects.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideosListInfo {
	public List<VideoList> list;
	public VideoList previous;
	public VideoList next;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			JSONArray arrayObj = jsonObj.optJSONArray("list");
			if (arrayObj != null) {
				int length = arrayObj.length();
				list = new ArrayList<VideoList>();
				for (int i = 0; i < length; i++) {
					// An element that is not an object still produces a VideoList with null
					// fields, so list stays aligned with the array by index.
					JSONObject subJsonObj = arrayObj.optJSONObject(i);
					VideoList subInfo = new VideoList();
					subInfo.parseJson(subJsonObj);
					list.add(subInfo);
				}
			}

			JSONObject videoObj = jsonObj.optJSONObject("previous");
			if (videoObj != null) {
				previous = new VideoList();
				previous.parseJson(videoObj);
			}

			videoObj = jsonObj.optJSONObject("next");
			if (videoObj != null) {
				next = new VideoList();
				next.parseJson(videoObj);
			}
		}
	}

	/**
	 * This is a non-static inner class, so it can only be created through a VideosListInfo
	 * instance.
	 */
	public class VideoList {
		public String seq;
		public String vid;
		public String encodevid;
		public String title;

		public void parseJson(JSONObject jsonObj) {
			if (jsonObj != null) {
				seq = jsonObj.optString("seq");
				vid = jsonObj.optString("vid");
				encodevid = jsonObj.optString("encodevid");
				title = jsonObj.optString("title");
			}
		}
	}

	public List<VideoList> getList() {
		return list;
	}

	public VideoList getPrevious() {
		return previous;
	}

	public VideoList getNext() {
		return next;
	}
}
