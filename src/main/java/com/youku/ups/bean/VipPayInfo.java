/*
 * Parses a payment response holding an integer error and an optional result object, which is
 * copied field by field into VipPayResult. result is built only when the "result" key holds an
 * object, so callers must null-check it before reading prices or links.
 */
package com.youku.ups.bean;

import org.json.JSONObject;

public class VipPayInfo {
	public int error;
	public VipPayResult result;

	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			// A missing key reads as 0, which cannot be told apart from an explicit 0.
			error = jsonObj.optInt("error");

			JSONObject resultObj = jsonObj.optJSONObject("result");
			if (resultObj != null) {
				result = new VipPayResult();
				result.parseJson(resultObj);
			}
		}
	}

	/**
	 * Every String field starts as "", and optString also returns "" for absent keys, so the
	 * string fields are never null whether or not parseJson has run. The int fields read 0 in both
	 * cases.
	 */
	public class VipPayResult {
		public String service_desc = "";
		public String play_bar_link = "";
		public String tcode = "";

		public String ext_buy_link = "";
		public String showname = "";
		public String tab_ext_desc = "";
		public String show_vthumburl = "";

		public int vod_price;
		public int display_template;
		public String play_bar_desc = "";
		public int movie_ticket_num;

		public int permit_duration;
		public int discount_vod_price;

		public String product_name = "";
		public int product;
		public String product_desc = "";
		public int islogin;

		public int link_jump_type;
		public String qrcodeid_link = "";
		public String ext_buy_desc = "";
		public String buy_desc = "";

		public String play_bar_link_text = "";
		public String buy_link = "";

		/**
		 * Keys are read in an order unrelated to the field declarations, which is harmless because
		 * each assignment is independent.
		 */
		public void parseJson(JSONObject jsonObj) {
			if (jsonObj != null) {
				discount_vod_price = jsonObj.optInt("discount_vod_price");
				service_desc = jsonObj.optString("service_desc");
				play_bar_link = jsonObj.optString("play_bar_link");
				tcode = jsonObj.optString("tcode");

				ext_buy_link = jsonObj.optString("ext_buy_link");
				showname = jsonObj.optString("showname");
				tab_ext_desc = jsonObj.optString("tab_ext_desc");
				vod_price = jsonObj.optInt("vod_price");
				show_vthumburl = jsonObj.optString("show_vthumburl");

				display_template = jsonObj.optInt("display_template");
				play_bar_desc = jsonObj.optString("play_bar_desc");
				movie_ticket_num = jsonObj.optInt("movie_ticket_num");
				// optInt parses numeric strings, so "30" gives 30, while text that is not a number
				// reads as 0.
				permit_duration = jsonObj.optInt("permit_duration");

				product_name = jsonObj.optString("product_name");
				product = jsonObj.optInt("product");
				product_desc = jsonObj.optString("product_desc");
				islogin = jsonObj.optInt("islogin");

				link_jump_type = jsonObj.optInt("link_jump_type");
				qrcodeid_link = jsonObj.optString("qrcodeid_link");
				ext_buy_desc = jsonObj.optString("ext_buy_desc");
				buy_desc = jsonObj.optString("buy_desc");

				play_bar_link_text = jsonObj.optString("play_bar_link_text");
				buy_link = jsonObj.optString("buy_link");
			}
		}
	}
}
