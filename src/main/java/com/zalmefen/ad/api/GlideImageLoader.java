/*
 * Loads a URL as a Bitmap through a Glide asBitmap request into a SimpleTarget, and relays the
 * target's start, ready and failed callbacks to an ImageBitmapListener.
 */
package com.zalmefen.ad.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmefen.ad.event.ImageBitmapListener;

public class GlideImageLoader{

    private ImageBitmapListener imageBitmapListener ;

    public GlideImageLoader() {

    }


    /**
     * Glide.with ties the request to the given context's lifecycle. A null listener still starts
     * the load, and each callback is then skipped.
     */
    public void loadImageAsBitmap(Context context, String url,final ImageBitmapListener imageBitmapListener) {
        this.imageBitmapListener = imageBitmapListener ;
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onStart() {
                super.onStart();
                if (imageBitmapListener!=null) {
                    imageBitmapListener.onStart();
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageBitmapListener!=null) {
                    imageBitmapListener.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Failure passes both the exception and Glide's error drawable on to onFail.
                super.onLoadFailed(e, errorDrawable);
                if (imageBitmapListener!=null) {
                    imageBitmapListener.onFail(e,errorDrawable);
                }
            }
        });
    }
}
