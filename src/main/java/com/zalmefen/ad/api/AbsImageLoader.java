/*
 * Extension point for bitmap loading: a subclass fetches the url and reports start, success or
 * failure through the given ImageBitmapListener.
 */
package com.zalmefen.ad.api;

import android.content.Context;

import com.zalmefen.ad.event.ImageBitmapListener;

/**
 * An image loader the host app may give the SDK instead of {@link GlideImageLoader}.
 */
public abstract class AbsImageLoader {
    public abstract void loadImageAsBitmap(Context context, String url, ImageBitmapListener imageBitmapListener);
}
