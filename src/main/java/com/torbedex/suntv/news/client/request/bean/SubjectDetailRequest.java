/*
 * code names the subject; start and limit page through its programs and are 0 unless set.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the programs-of-a-subject (GetTopicsProgram) request. */
public class SubjectDetailRequest extends BaseTokenRequest {
	public int start;
	public int limit;
	public String code;
}
