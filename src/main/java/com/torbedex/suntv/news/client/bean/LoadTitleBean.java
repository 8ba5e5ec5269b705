/*
 * Holds a numeric code and a list of MsgEntity titles. Each entry carries an int id, a title and a
 * String tid.
 */
package com.torbedex.suntv.news.client.bean;

import java.util.List;

/** A list of titles (msg); each MsgEntity is one title and is also stored in the client's database. */
public class LoadTitleBean {
	/**
	 * Set only through setCode; this class never checks the code.
	 */
	private int code;
	/**
	 * Null until setMsg is called, and nothing here replaces it with an empty list.
	 */
	private List<MsgEntity> msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MsgEntity> getMsg() {
		return msg;
	}

	public void setMsg(List<MsgEntity> msg) {
		this.msg = msg;
	}

	/**
	 * Being a static nested class, it can be created without an enclosing LoadTitleBean.
	 */
	public static class MsgEntity {
		private int id;
		private String title;
		/**
		 * tid is a String while id is an int, so the two are not interchangeable.
		 */
		private String tid;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}
	}
}
