/*
 * Loads an image as a bitmap and hands either the bitmap or a failure to a listener, with a
 * ten-second limit. The load starts in the constructor. onStart posts a timeout on the main looper
 * that reports failure if no result arrived by then, and sets cancel so later results are dropped.
 * release clears the listener so any callback after it does nothing.
 */
package com.zalmefen.ad.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zalmefen.ad.api.AdImageLoader;
import com.zalmefen.ad.event.ImageBitmapListener;

public class ImageRender {
    private ImageRenderListener imageRenderListener;

    public ImageRender(Context context, String url, ImageRenderListener imageRenderListener) {
        this.imageRenderListener = imageRenderListener;
        AdImageLoader.getInstance().loadImageAsBitmap(context, url, new ImageBitmapListener() {
            // Shared between the loader callbacks and the timeout runnable: loaded stops the
            // timeout from firing, and cancel makes late results be ignored.
            private boolean cancel = false;
            private boolean loaded = false;

            @Override
            public void onStart() {
                cancel = false;
                loaded = false;
                // The 10000 ms delay is the load deadline; it runs on the main looper whatever
                // thread onStart is called on.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!loaded) {
                            cancel = true;
                            if(ImageRender.this.imageRenderListener != null) {
                                ImageRender.this.imageRenderListener.onFail();
                            }
                        }
                    }
                }, 10000);
            }

            @Override
            public void onSuccess(Bitmap bitmap){
                if(!cancel) {
                    loaded =true;
                    if(ImageRender.this.imageRenderListener != null) {
                        ImageRender.this.imageRenderListener.onPrepared(bitmap);
                    }
                }
            }

            @Override
            public void onFail(Exception e, Drawable defaultImage) {
                // A load failure sets loaded so the timeout stays silent, and a failure that
                // arrives after the timeout is dropped.
                if(!cancel) {
                    loaded = true;
                    if(ImageRender.this.imageRenderListener != null) {
                        ImageRender.this.imageRenderListener.onFail();
                    }
                }
            }
        });
    }

    /**
     * Only clears the listener; the callbacks and the pending timeout still run but find null and
     * report nothing.
     */
    public void release() {
        this.imageRenderListener = null;
    }

    public interface ImageRenderListener {
        void onPrepared(Bitmap bitmap);
        void onFail();
    }
}
