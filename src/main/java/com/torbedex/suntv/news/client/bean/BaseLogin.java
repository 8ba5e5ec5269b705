/*
 * Wrapper holding a Login under the field name response.
 */
package com.torbedex.suntv.news.client.bean;

public class BaseLogin {
	public Login response;
}
