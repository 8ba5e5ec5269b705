package com.norveren.repack.sdk.advert;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norveren.repack.sdk.SdkConstants;

/**
 * Measures the screen for the advert views, which are laid out for 1920x1080.
 */
public class AdvertEnvironment {

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SdkConstants.screenWidth = dm.widthPixels;
        SdkConstants.screenHeight = dm.heightPixels;
        SdkConstants.scaleRatioX = (float) dm.widthPixels / SdkConstants.scaleWidth;
        SdkConstants.scaleRatioY = (float) dm.heightPixels / SdkConstants.scaleHeight;
    }
}
