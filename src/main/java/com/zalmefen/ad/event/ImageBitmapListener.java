/*
 * Callbacks for the start of a bitmap load and for its end, either in a bitmap or in an exception
 * with an error drawable.
 */
package com.zalmefen.ad.event;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Told how loading an ad image as a bitmap goes.
 */
public interface ImageBitmapListener {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFail(Exception e, Drawable errorDrawable);
}
