/*
 * load_child and child_limit are Strings rather than a boolean and an int, so they are written as
 * JSON strings.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the subjects (GetTopics) request. */
public class SubjectRequest extends BaseTokenRequest {
	public int limit;
	public int start;
	public String load_child;
	public String child_limit;
}
