/*
 * Serializable holder of an update string, an int size and a url.
 */
package com.torbedex.suntv.news.client.bean;

import java.io.Serializable;

//软件下载地址
public class Client implements Serializable{
	public String update;
	public int size;
	public String url;
}
