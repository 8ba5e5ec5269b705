/*
 * Collects constants: a request path for the news list and where a downloaded package is written.
 */
package com.torbedex.suntv.news.client.application;

import android.os.Environment;

/** Fixed values of the news client. */
public class ConstantValue {
	/** Path (on the video portal) of the news list of one category. */
	public static final String LOAD_NEWS_ALLDATA = "/VodSearch/Service/GetTopicsNews.json";
	/** Where a downloaded update is kept. */
	public static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/newsclient/";
	/**
	 * Example: with a root of /sdcard, this is /sdcard/newsclient/NewsClient.apk.
	 */
	public static final String saveFileName = savePath + "NewsClient.apk";
}
