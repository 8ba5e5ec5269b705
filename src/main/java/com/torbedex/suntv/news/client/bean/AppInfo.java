package com.torbedex.suntv.news.client.bean;

//当前应用的启动id 及 应用启动次数
public class AppInfo {
	/**
	 * Public fields with no initialiser, so both read 0 until assigned.
	 */
	public int id;
	public int startCount;
}
