/*
 * Provides a single holder for the screen size, with 1920 by 1080 used until init() reads the
 * display metrics.
 */
package com.torbedex.suntv.news.client.application;

import android.content.Context;
import android.util.DisplayMetrics;

/** Process-wide values of the news client: the screen size. */
public class Gloable {
	private static Gloable instance = new Gloable();
	/**
	 * These defaults stay in place if init() is never called.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;

	public static Gloable getInstance() {
		return instance;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A zero width leaves both defaults alone. The height is only taken together with the
		// width.
		if (dm.widthPixels > 0) {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
