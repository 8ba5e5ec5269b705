/*
 * Callback that receives a loaded bitmap together with its view. Subclasses must implement
 * onResourceLoaded; onLoadStarted receives the placeholder when loading begins and does nothing
 * unless it is overridden.
 */
package com.yunos.tv.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 图片加载回调，配合 {@link com.yunos.tv.common.imageloader.ImageLoadManager#loadBitmap} 和
 * {@link com.yunos.tv.common.imageloader.ImageLoadManager#loadImageWithPlaceholder} 使用
 */
public abstract class  ImageLoadCallback {
    public abstract void onResourceLoaded(Bitmap bitmap, View view);
    public void onLoadStarted(Drawable placeholder, View view) {

    }
}
