/*
 * Routes bitmap loads through one process-wide instance. A loader set with setAbsImageLoader takes
 * every later request. While none is set, each call builds a fresh GlideImageLoader and hands it
 * the same context, url and listener.
 */
package com.zalmefen.ad.api;

import android.content.Context;

import com.zalmefen.ad.event.ImageBitmapListener;

public class AdImageLoader {

    private static final AdImageLoader ourInstance = new AdImageLoader();

    public static AdImageLoader getInstance() {
        return ourInstance;
    }

    /**
     * Public and unsynchronized, so code outside can swap it or set it to null at any time; null
     * means the next load falls back to Glide.
     */
    public AbsImageLoader absImageLoader;

    private AdImageLoader() {
    }


    /**
     * 设置自定义得图片加载器，如果
     * 不给自定义得加载器的话，那么
     * 系统会自己使用{@link GlideImageLoader}进行加载.
     * @param absImageLoader
     */
    public void setAbsImageLoader(AbsImageLoader absImageLoader) {
        this.absImageLoader = absImageLoader;
    }

    /**
     * 通过此接口获取bitmap
     * @param context 上下文对象
     * @param url 远程图片地址
     * @param imageBitmapListener 监听
     */
    public void loadImageAsBitmap(Context context, String url, ImageBitmapListener imageBitmapListener){
        if (absImageLoader != null){
            absImageLoader.loadImageAsBitmap(context,url,imageBitmapListener);
        } else {
            GlideImageLoader glideImageLoader = new GlideImageLoader();
            glideImageLoader.loadImageAsBitmap(context,url,imageBitmapListener);
        }
    }
}
