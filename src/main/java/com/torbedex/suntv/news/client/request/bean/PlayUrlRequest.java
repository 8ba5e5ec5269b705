/*
 * Carries its own access_token instead of extending BaseTokenRequest, so it sends no scode or
 * ccode.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the play address (GetPlayUrl) request of one program. */
public class PlayUrlRequest {
	public String access_token;
	public String id;
	public String language;
}
