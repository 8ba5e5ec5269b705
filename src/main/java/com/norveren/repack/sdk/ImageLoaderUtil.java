/*
 * A lazily created singleton that wraps Universal Image Loader's `displayImage` for one
 * `ImageView` per call. Each call builds options that skip the memory cache but use the disk
 * cache, decode to RGB_565 and downscale by an integer factor. The listener logs only
 * out-of-memory failures. On success it explicitly sets the bitmap on the view only when
 * `bReflection` is false.
 */
package com.norveren.repack.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {

    private static ImageLoaderUtil instance;

    private ImageLoaderUtil() {
    }

    /**
     * Created on the first call and the same object is returned afterwards.
     */
    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtil();

        }
        return instance;
    }


    public void downLoadImage(Context context, final ImageView mImageView, final String imageUrl, final boolean bAnimation, final boolean bReflection, final View mImageLight,final ImageView mImageMirror) {
        try {
            // RGB_565 uses 2 bytes per pixel instead of 4. Because the memory cache is off, each
            // display decodes the image again, from the disk cache when one is present.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();

            // The library's `ImageLoader` singleton must already have been initialised with a
            // configuration before `displayImage` is called.
            ImageLoader.getInstance().displayImage(imageUrl, mImageView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Only `OUT_OF_MEMORY` is logged, with the URL; every other failure type is
                    // ignored.
                    switch (failReason.getType()) {
                        case OUT_OF_MEMORY:
                            Log.e("ceshi", "imageUrl=" + imageUrl);
                            break;
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // When `bReflection` is true, the explicit `setImageBitmap` call is
                        // skipped.
                        if (!bReflection) {
                            mImageView.setImageBitmap(loadedImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

        } catch (OutOfMemoryError mError) {
            mError.printStackTrace();
            return;
        }
    }

}
