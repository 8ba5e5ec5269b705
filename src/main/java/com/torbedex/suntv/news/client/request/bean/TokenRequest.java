/*
 * Does not extend BaseTokenRequest because it has no token yet; nonce is the value
 * Base64Util.getNFingerPrint builds.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the token (GetMTToken) request. */
public class TokenRequest {
	public String account;
	public String pwd;
	public String signature;
	public long timestamp;
	public String language;
	public String nonce;
}
