/*
 * Turns a video JSON object into scalar fields, three string lists and a list of Subcategories,
 * all built in one parseJson pass and read through getters. A list is created only when its key
 * holds an array, so a list field is null when the key is absent and empty when the array is
 * empty.
 */
package com.youku.ups.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfo {
	public String logo;
	public String encodeid;
	public String title;
	public List<String> type;
	public List<String> share_type;
	public List<Subcategories> subcategories;
	public List<String> tags;
	public String privacy;
	public float seconds;
	public String category_letter_id;
	public int category_id;
	public int id;
	public int userid;
	public String username;
	public String transfer_mode;

	public String weburl;
	/**
	 * Holds whatever JSON value sits under "stream_types" as it is (object, array, string or
	 * number), or null if the key is absent, so readers must check its runtime type.
	 */
	public Object stream_types;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			id = jsonObj.optInt("id");
			encodeid = jsonObj.optString("encodeid");
			title = jsonObj.optString("title");
			userid = jsonObj.optInt("userid");
			username = jsonObj.optString("username");
			// optDouble returns NaN for a missing or non-numeric key and the cast keeps NaN, so
			// check Float.isNaN before using seconds; a value such as 123.456 is narrowed to the
			// nearest float.
			seconds = (float) jsonObj.optDouble("seconds");

			category_letter_id = jsonObj.optString("category_letter_id");
			category_id = jsonObj.optInt("category_id");
			logo = jsonObj.optString("logo");
			weburl = jsonObj.optString("weburl");
			stream_types = jsonObj.opt("stream_types");
			privacy = jsonObj.optString("privacy");
			transfer_mode = jsonObj.optString("transfer_mode");

			JSONArray jsonArry = jsonObj.optJSONArray("type");
			if (jsonArry != null) {
				int length = jsonArry.length();
				type = new ArrayList<String>();
				for (int i = 0; i < length; i++) {
					// optString turns elements that are not strings into text, so a number 3
					// becomes "3".
					String typeName = jsonArry.optString(i);
					type.add(typeName);
				}
			}

			jsonArry = jsonObj.optJSONArray("share_type");
			if (jsonArry != null) {
				int length = jsonArry.length();
				share_type = new ArrayList<String>();
				for (int i = 0; i < length; i++) {
					String typeName = jsonArry.optString(i);
					share_type.add(typeName);
				}
			}

			jsonArry = jsonObj.optJSONArray("tags");
			if (jsonArry != null) {
				int length = jsonArry.length();
				tags = new ArrayList<String>();
				for (int i = 0; i < length; i++) {
					String typeName = jsonArry.optString(i);
					tags.add(typeName);
				}
			}

			jsonArry = jsonObj.optJSONArray("subcategories");
			if (jsonArry != null) {
				int length = jsonArry.length();
				subcategories = new ArrayList<Subcategories>();
				for (int i = 0; i < length; i++) {
					// An element that is not an object gives null here, and parseJson then sets
					// nothing, yet the empty Subcategories is still added. The list length
					// therefore always matches the array length: three elements where one is a
					// number give three entries, one of them with null name and id.
					JSONObject subJsonObj = jsonArry.optJSONObject(i);
					Subcategories subInfo = new Subcategories();
					subInfo.parseJson(subJsonObj);
					subcategories.add(subInfo);
				}
			}
		}
	}

	/**
	 * This is a non-static inner class, so each new instance needs an enclosing VideoInfo.
	 */
	public class Subcategories {
		public String name;
		public String id;

		public void parseJson(JSONObject jsonObj) {
			if (jsonObj != null) {
				name = jsonObj.optString("name");
				id = jsonObj.optString("id");
			}
		}

		public String getName() {
			return name;
		}

		public String getId() {
			return id;
		}
	}

	public String getLogo() {
		return logo;
	}

	public String getEncodeid() {
		return encodeid;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getType() {
		return type;
	}

	public List<String> getShareType() {
		return share_type;
	}

	public List<Subcategories> getSubcategories() {
		return subcategories;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getPrivacy() {
		return privacy;
	}

	public float getSeconds() {
		return seconds;
	}

	public String getcategoryLetterId() {
		return category_letter_id;
	}

	public int getCategoryId() {
		return category_id;
	}

	public int getId() {
		return id;
	}

	public int getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getTransferMode() {
		return transfer_mode;
	}
}
