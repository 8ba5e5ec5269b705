/*
 * Pairs an int id with one String field, headLineJson.
 */
package com.torbedex.suntv.news.client.bean;

public class HeadLine {
	public int id;
	public String headLineJson;
	
}
