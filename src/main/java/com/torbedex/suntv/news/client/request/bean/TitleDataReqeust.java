/*
 * Pages either by page_no and page_size or by start; ints left unset stay 0.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the news list request of one category (topics_code), one page at a time. */
public class TitleDataReqeust extends BaseTokenRequest {
	public String topics_code;
	public int page_no;
	public int page_size;
	public int start;
}
