/*
 * Converts dp to px and px to sp with the display metrics; the +0.5 before the int cast rounds to
 * the nearest value, so 11 dp at density 1.5 gives 16.5 + 0.5 = 17 px.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
