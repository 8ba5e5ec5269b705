/*
 * Holds a parsed video play response: metadata, stream URL lists per quality in VideoUrlResults,
 * time point markers and the pre-roll ad data in adv_result. getHeadAndTailPoint looks up a
 * point's start time by its type name. Both parsePreAD overloads finish by setting adv_result,
 * after adding each VAL entry's AL into totalAL_Seconds and deriving totalAL_MilliSeconds; the
 * String overload first pulls the adv_result field out of a JSON text and parses it with fastjson.
 */
package com.youku.player.entity;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {

	public ArrayList<PointBean> points;
	public ArrayList<Attachment> attachment;
	public ArrayList<LanguageBean> audiolang;
	public class LanguageBean {

		public String langcode;
		public String videoid;
		public String langid;
		public String lang;
		public boolean isplay;
		/**
		 * The hash depends only on langcode, matching equals, so beans with the same langcode
		 * count as one in hash-based collections.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((langcode == null) ? 0 : langcode.hashCode());
			result = prime * result + ((langcode == null) ? 0 : langcode.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			LanguageBean other = (LanguageBean) obj;
			if (langcode == null) {
				if (other.langcode != null)
					return false;
			} else if (!langcode.equals(other.langcode))
				return false;
			return true;
		}
		
		
	}

	public int vip;
	public String videoid;
	public String videoid_play;
	public ItemVideo next_video;
	public SidData sid_data;
	public String img_hd;
	public String cid;
	public String cats;
	public int paid;

	public int is_favor;
	public String item_url;
	public String weburl;
	public String total_vv;
	public ShowHistory show_history;

	public String show_vthumburl;
	public int totalseconds;
	public int limit;
	public String itemCode;
	public String showname;
	public int itemid;
	public String title;
	public int has_episode;
	public String mediaType;
	public String albumid;
	public String stripe_bottom;
	public String type;
	public int show_videoseq;
	public String showid;
	public String lang;
	public String item_img;

	public String status;
	public Threed threed;
	public String adv_showid;

	public AdInfo adv_result;

	public VideoUrlResults results;

	/**
	 * Taken from elapsedRealtime when the object is built, a clock that wall-clock changes do not
	 * affect.
	 */
	public long createTime = SystemClock.elapsedRealtime();

	public static final String HEAD_POINT = "head";
	public static final String TAIL_POINT = "tail";
	public static final String STORY_POINT = "story";
	public static final String STANDARD_POINT = "standard";

	/**
	 * Returns the start, truncated to int, of the first point whose type equals the argument, such
	 * as HEAD_POINT; returns 0 when points is empty or none match. Example: a head point starting
	 * at 92.7 yields 92.
	 */
	public int getHeadAndTailPoint(String type) {
		int point = 0;
		if (points == null || points.size() <= 0) {
			return point;
		}
		for (PointBean entity : points) {
			if (entity.type.equals(type)) {
				return (int) entity.start;
			}
		}
		return point;
	}

	public int code = 200;

	public class ShowHistory {
		public int point;

	}

	public class PointBean {

		public String type;
		public float start;
		public String title;
		public String desc;
	}

	public class VideoUrlResults {

		public ArrayList<VideoUrlBean> flvhd;
		public ArrayList<VideoUrlBean> hd2;
		public ArrayList<VideoUrlBean> hd3;
		public ArrayList<VideoUrlBean> mp4;
		public ArrayList<VideoUrlBean> hd4;
		public ArrayList<VideoUrlBean> m3u8;
		public ArrayList<VideoUrlBean> m3u8_hd;
		public ArrayList<VideoUrlBean> m3u8_mp4;
		public ArrayList<VideoUrlBean> m3u8_hd3;
		public ArrayList<VideoUrlBean> m3u8_flv;
		public ArrayList<VideoUrlBean> m3gphd;

		/**
		 * Both accessors map the JSON key 3gphd to m3gphd, since a Java name cannot start with a
		 * digit.
		 */
		@JSONField(name = "3gphd")
		public void setId(ArrayList<VideoUrlBean> m3gphd) {
			this.m3gphd = m3gphd;
		}

		@JSONField(name = "3gphd")
		public ArrayList<VideoUrlBean> getM3gphd() {
			return m3gphd;
		}

		public class VideoUrlBean {

			public String adv;
			public String adv_url;
			public String url;
			public long size;
			public String fileid;
			public int id;
			public int watermark = 0;

			public int milliseconds_audio;
			public int milliseconds_video;
			public int seconds;
		}
	}

	/**
	 * 统计前贴广告总时长并保存广告信息
	 * 
	 * @param adv
	 */
	public void parsePreAD(AdInfo adv) {
		// Adds onto the existing totalAL_Seconds rather than resetting it; e.g. entries with AL 15
		// and 30 on a fresh object give 45 seconds and 45000 milliseconds.
		if (adv != null && adv.VAL != null && adv.VAL.size() > 0) {
			for (int i = 0; i < adv.VAL.size(); i++) {
				adv.totalAL_Seconds += adv.VAL.get(i).AL;
			}
			adv.totalAL_MilliSeconds = adv.totalAL_Seconds*1000;
		}
		// adv_result is replaced even when adv is null or has no entries.
		adv_result = adv;
	}

	/**
	 * 解析前贴广告字符
	 * 
	 * @param jsonstring
	 */
	public void parsePreAD(String jsonstring) {
		// Any parse failure, including a missing adv_result key, leaves this null, so adv_result
		// ends up null.
		AdInfo adv_result_temp = null;
		try {
			final JSONObject jo = new JSONObject(jsonstring);
			final String adString = jo.getString("adv_result");
			adv_result_temp = JSON.parseObject(adString, AdInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adv_result_temp != null && adv_result_temp.VAL != null
				&& adv_result_temp.VAL.size() > 0) {
			for (int i = 0; i < adv_result_temp.VAL.size(); i++) {
				adv_result_temp.totalAL_Seconds += adv_result_temp.VAL.get(i).AL;
			}
			adv_result_temp.totalAL_MilliSeconds = adv_result_temp.totalAL_Seconds*1000;
		}
		adv_result = adv_result_temp;
	}

}
