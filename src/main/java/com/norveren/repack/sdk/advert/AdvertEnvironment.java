/*
 * Fills the SdkConstants screen size and scale ratios from the context's display metrics and
 * starts the image loader with its default configuration. Call init before any advert view reads
 * those ratios, because until then they keep whatever SdkConstants starts them with.
 */
package com.norveren.repack.sdk.advert;

import android.content.Context;
import android.util.DisplayMetrics;

import com.norveren.repack.sdk.SdkConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Measures the screen for the advert views, which are laid out for 1920x1080, and readies the
 * image loader the image adverts are shown with (unless the app has set it up already).
 */
public class AdvertEnvironment {

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SdkConstants.screenWidth = dm.widthPixels;
        SdkConstants.screenHeight = dm.heightPixels;
        // The float cast keeps the fraction: with the 1920 base width a 1280-pixel screen gives
        // 0.667, where integer division would give 0.
        SdkConstants.scaleRatioX = (float) dm.widthPixels / SdkConstants.scaleWidth;
        SdkConstants.scaleRatioY = (float) dm.heightPixels / SdkConstants.scaleHeight;
        // The check leaves an image loader the app configured itself untouched; the application
        // context is passed so the loader does not hold on to an activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
