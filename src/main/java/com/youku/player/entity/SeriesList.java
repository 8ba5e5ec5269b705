/*
 * Serializable page of series results, carrying the total, pg and pz fields plus a list of result
 * entries that each describe one video.
 */
package com.youku.player.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SeriesList implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 3090440700628260408L;

	public int total;
	public int pg;
	public int pz;
	public boolean show_update;
	public ArrayList<result> results;
	public String status;
	public String showcats;

	/**
	 * As a non-static inner class, each result holds a reference to its enclosing SeriesList,
	 * which is why both must be Serializable for a result to serialize.
	 */
	public class result implements Serializable {

		private static final long serialVersionUID = -163118310857006951L;

		/*
		 * streamtypes：清晰度类别标识，比如 高清、标清
		 */
		public String[] streamtypes;
		public String videoid;
		public String title;
		public int publicType;
		public String desc;
		public String cats;
		public String tags;
		public int total_down;
		public int stg;
		public String[] guest;// 嘉宾 主持
		public int total_comment;
		public boolean is_new;
		public int state;
		public String userid;
		public int limit;
		public int total_up;
		public long total_pv;
		public float duration;
		public double reputation;
		public String img_hd;
		public String img;
		public String username;
		public int total_fav;
		public int show_videoseq;
		public String pubdate;

	}
	
	
}
