/*
 * Stores the activity window's screen size in Constants with its ratio to the base layout size,
 * which the pay pages scale their views by; run it before those pages read the ratios.
 */
package com.norveren.repack.sdk.pay;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.norveren.repack.sdk.Constants;

/**
 * Measures the screen once so the pay pages, laid out for 1920x1080, scale to it
 * (Constants.rateWidth/rateHeight = screen size / base size).
 */
public class DensityUtil {

    public static void setRate(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.SCREEN_WIDTH = dm.widthPixels;
        Constants.SCREEN_HEIGHT = dm.heightPixels;
        // Float division: a 1280x720 screen against the 1920x1080 base gives 0.667 for both rates.
        Constants.rateWidth = (float) dm.widthPixels / Constants.BASE_WIDTH;
        Constants.rateHeight = (float) dm.heightPixels / Constants.BASE_HEIGHT;
    }
}
