/*
 * Holds both offset paging (start, limit) and page paging (page_no, page_size); any int left unset
 * is 0.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the related-programs request. */
public class ReleateRequest extends BaseTokenRequest {
	public String vpid;
	public int start;
	public int limit;
	public int page_no;
	public int page_size;
}
