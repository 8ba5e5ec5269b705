/*
 * Goes in the Member field of BasePramRequest, not request, and as it does not extend
 * BaseTokenRequest it carries no token.
 */
package com.torbedex.suntv.news.client.request.bean;

/** Body of the user registration request. */
public class RegisterRequest {
	public String name;
	public String password;
	public String email;
	public String software_code;
	public String software_version;
}
