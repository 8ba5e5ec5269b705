/*
 * Serializable holder of an int result and a message string.
 */
package com.torbedex.suntv.news.client.bean;

import java.io.Serializable;

public class Response implements Serializable {

	private static final long serialVersionUID = 1366682685989648363L;
	public int result;
	public String message;


}
