/*
 * Serializable record of a URL string and an x, y pair of doubles.
 */
package com.torbedex.suntv.news.client.bean;

import java.io.Serializable;

public class Lessee implements Serializable {
	private static final long serialVersionUID = -7650625784806788144L;
	public String lessee_url;
	public double position_x;
	public double position_y;
}
