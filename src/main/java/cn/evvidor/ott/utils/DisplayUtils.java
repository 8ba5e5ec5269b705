/*
 * Scales a pixel size by the system display density relative to hdpi's 1.5 and rounds the result.
 */
package cn.evvidor.ott.utils;

import android.content.res.Resources;

/**
 * Sizes of the older pages are given in pixels for an hdpi screen (density 1.5); these turn them
 * into pixels of the screen the app runs on.
 */
public class DisplayUtils {

	private static final float HDPI_DENSITY = 1.5f;

	public static int getPxOnHDpi(int px) {
		// Adding 0.5 and then truncating rounds positive values. For example, 10 px at density 2.0
		// gives 13.33 + 0.5 = 13.83, so 13.
		return (int) (px * Resources.getSystem().getDisplayMetrics().density / HDPI_DENSITY + 0.5f);
	}

	/** Like getPxOnHDpi, but a nonzero value never becomes 0. */
	public static int getPxAdaptValueBaseOnHDpi(int px) {
		int value = getPxOnHDpi(px);
		if (value == 0 && px != 0) {
			value = px > 0 ? 1 : -1;
		}
		return value;
	}
}
