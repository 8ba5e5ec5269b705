package com.torbedex.suntv.news.client.application;

/** Fixed values of the news client. */
public class ConstantValue {
	/** Path (on the video portal) of the news list of one category. */
	public static final String LOAD_NEWS_ALLDATA = "/VodSearch/Service/GetTopicsNews.json";
	/** Where a downloaded update is kept: a file of the app's private files folder, readable by the installer. */
	public static final String saveFileName = "NewsClient.apk";
}
