/*
 * Defines the HTTP method names and the HttpInterface contract: requests with headers,
 * content-length lookup, HTTP DNS switches, exception reporting, downloading media into a file and
 * monitor GETs. getInstance hands callers the implementation held in HttpServiceImpl.INSTANCE.
 */
package com.yunos.advert.sdk.util;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.core.ReturnStatus;

import java.io.File;
import java.util.Map;

/**
 * 封装http工具类
 */

public class HttpService {

	/**
	 * Method names for the method argument of the three-argument execute.
	 */
	public static final String GET = "GET";
	public static final String POST = "POST";


    /**
     *
     * 返回HttpService实例
     *
     * @return
     */
    public static HttpService.HttpInterface getInstance() {
        return HttpServiceImpl.INSTANCE;
    }

    public interface HttpInterface {
		String execute(String postData, final Map<String, String> headerMap, String method);
		String execute(final String url, final Map<String, String> headerMap);
        long getContentLength(final String url);
		void setNeedHttpDns(final boolean needHttpDns, final boolean needRepair);
		void onException(String url, Exception e);
		ReturnStatus downloadUrlToFile(final String mediaUrl, final File fileToWrite);
		int doMonitorGet(final String url, final IAdEvent adEvent);
	}
}
