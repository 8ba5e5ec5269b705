/*
 * Wrapper holding a Response under the field name response.
 */
package com.torbedex.suntv.news.client.bean;

public class BasePramsResponse{
	public Response response;
}
