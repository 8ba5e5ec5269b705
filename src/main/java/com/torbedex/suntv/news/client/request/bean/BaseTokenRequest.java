/*
 * Subclasses inherit these three fields, so each body sent after login carries them beside its own
 * fields.
 */
package com.torbedex.suntv.news.client.request.bean;

/** The fields every request after login carries: the token and the service and stream codes. */
public class BaseTokenRequest {
	public String access_token;
	public String scode;
	public String ccode;
}
