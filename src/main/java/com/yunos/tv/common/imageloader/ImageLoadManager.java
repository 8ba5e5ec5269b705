/*
 * Static facade over Glide for loading images into views or as bitmaps, pausing and resuming
 * requests, and trimming caches. Most load methods first check that the Context, when it is an
 * Activity, is not finishing or destroyed and that the target view exists, and they return null
 * instead of starting a request. The loadImage overloads all go through loadImageInternal, which
 * handles empty URLs, .gif URLs, placeholders, listeners and size overrides. init must run with a
 * non-Activity context before the URL-only loadBitmap overloads, which use the stored appContext.
 * pauseLoading and resumeLoading share the paused flag and the saved RequestManager.
 */
package com.yunos.tv.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.internal.DebugOptionReader;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoadManager {

    static final String LOG_TAG = "ImageLoadManager";
    private static final boolean DEBUG = false;
    private static volatile Object glide;
    private static DebugOptionReader debugOptionReader;
    /**
     * Set once when the class loads; loadImageWithPlaceholder logs the time elapsed since then, so
     * the logged value grows for as long as the process lives.
     */
    public static long startTime = System.currentTimeMillis();

    private static Context appContext = null;
    /**
     * True from a pauseLoading call until the next resumeLoading call.
     */
    public static boolean paused = false;
    /** The requests the first pause paused, which the next resume resumes. */
    private static RequestManager pausedRequests = null;

    public static void setDebugOptionReader(DebugOptionReader debugOptionReader) {
        // A null reader is ignored, so once a reader is set it cannot be cleared through this
        // method.
        if (debugOptionReader != null) {
            ImageLoadManager.debugOptionReader = debugOptionReader;
        }
    }

    public static boolean isDebug() {
        // Stays false until a reader has been set.
        return debugOptionReader != null && debugOptionReader.isDebug();
    }

    public static void init(Context context) {
        // Throws on an Activity because the context is kept in a static field. An application
        // context is expected here.
        if (context instanceof Activity) {
            throw new IllegalArgumentException(" you can not use activity as default context, that will be lead to leak");
        }
        ImageLoadManager.appContext = context;
        glide = Glide.get(appContext);
    }

    public static void pauseLoading(Context context) {
        // A second pause while already paused is skipped and its context is ignored, so the next
        // resume acts on the RequestManager saved by the first pause.
        if (!paused) {
            Log.d(LOG_TAG, "pauseImageLoading");
            pausedRequests = Glide.with(context);
            pausedRequests.pauseRequests();
            paused = true;
        } else {
            Log.d(LOG_TAG, "pauseImageLoading skip");
        }
    }

    /**
     * check if current context is still alive
     */
    private static boolean isContextAlive(Context context) {
        boolean isAlive = true;
        // Non-Activity contexts, such as the application context, always count as alive. A
        // finishing or destroyed Activity also triggers onResumeAfterDestroy, and that happens for
        // every caller of this check, the load methods included.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isActivityDestroyed(activity)) {
                isAlive = false;
                onResumeAfterDestroy();
            }
        }
        return isAlive;
    }

    public static void resumeLoading(Context context) {
        if (paused) {
            Log.d(LOG_TAG, "resumeImageLoading");
            // The liveness check uses the context passed to this call, not the one given to
            // pauseLoading.
            if (isContextAlive(context)) {
                pausedRequests.resumeRequests();
            }
            // The state is reset even when the context is dead and nothing was resumed, so a later
            // pause starts fresh.
            paused = false;
            pausedRequests = null;
        } else {
            Log.d(LOG_TAG, "resumeImageLoading skip");
        }
    }

    private static void onResumeAfterDestroy() {
        // shouldThrowOnWrongThread returns the constant DEBUG, which is false, so this always
        // takes the logging branch and prints a stack trace.
        if(isDebug() && shouldThrowOnWrongThread()) {
            throw new RuntimeException("Don't resume image load when activity already destroy, app have some thing wrong, please check stack carefully,  throw exception because it was in Debug mode.");
        } else {
            Log.e(LOG_TAG, "Don't resume image load when activity already destroy, app have some thing wrong, please check stack carefully,  throw exception because it was in Debug mode.");
            new Exception().printStackTrace();
        }
    }

    public static void clear(Target<?> target) {
        // Cancels the target's request and frees its resources through Glide.
        Glide.clear(target);
    }

    /**
     * 清除内存缓存
     * @param context
     */
    public static void clearMemory(Context context) {
        Logger2.log(LOG_TAG, "clear memory with context: " + context);
        Glide.get(context).clearMemory();
    }

    /**
     * 内存信号回调
     * @param context
     * @param level
     */
    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static Bitmap getBitmap(Context context, int width, int height, Bitmap.Config config) {
        // Borrows a bitmap from Glide's shared pool; the result may be null when the pool has no
        // bitmap of this size and config.
        return Glide.get(context).getBitmapPool().get(width, height, config);
    }

    public static boolean putBitmap(Context context, Bitmap bitmap) {
        // Returns false when the pool declines the bitmap.
        return Glide.get(context).getBitmapPool().put(bitmap);
    }

    // CHECKSTYLE:OFF
    public static BitmapRequestBuilder<String, Bitmap> getBitmapBuilder(Context context, String url) {
        // Loads a thumbnail at 75% of the target size alongside the full image.
        return Glide.with(context).load(url).asBitmap().thumbnail(0.75f);
    }

    public static void loadImage(Context context, String imageUrl, ImageView targetView) {
        // If the check finds it is off the UI thread and the debug throw is off, the call returns
        // without loading. Any exception Glide raises here is swallowed.
        if (isContextAlive(context) && isOnUiThread(context)) {
            try {
                Glide.with(context).load(imageUrl).into(new GlideDrawableImageViewTarget(targetView) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                        // Passing a null animation to the parent makes it set the drawable
                        // directly, without the default cross-fade.
                        super.onResourceReady(drawable, null);
                    }
                });
            } catch (Exception e) {
                // ignore
            }
        }
    }
    // CHECKSTYLE:ON

    public static Target<?> loadImage(Context context, String imageUrl, int width, int height, ImageView targetView,
            boolean render, int errorResId, final RequestListener<String, GlideDrawable> listener) {
        // isPlaceHolder is true here, so errorResId is shown while loading and is loaded alone
        // when the URL is empty.
        return loadImageInternal(context, imageUrl, width, height, targetView, render, true, errorResId, listener);
    }

    public static Target<?> loadImage(Context context, String imageUrl, ImageView targetView,
            boolean render, int errorResId, final RequestListener<String, GlideDrawable> listener) {
        return loadImageInternal(context, imageUrl, targetView, render, true, errorResId, listener);
    }

    public static Target<?> loadImage(Context context, String imageUrl, ImageView targetView,
            boolean render, int errorResId) {
        return loadImageInternal(context, imageUrl, targetView, render, true, errorResId, null);
    }

    public static Target<?> loadImage(Context context, String imageUrl, ImageView targetView, boolean render) {
        // isPlaceHolder is false, so an empty URL leaves the view unchanged.
        return loadImageInternal(context, imageUrl, targetView, render, false, 0, null);
    }

    public static interface SimpleLoadTarget<T> {
        public void onResourceReady(T resource);
    }

    private static boolean isActivityDestroyed(final Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only a
        // finishing Activity counts as gone.
        boolean isDestroyed = activity.isFinishing();
        if (!isDestroyed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity.isDestroyed();
        }
        return isDestroyed;
    }

    private static Target<?> loadImageInternal(final Context context, String imageUrl, ImageView targetView,
            boolean render, boolean isPlaceHolder, int errorResId, final RequestListener<String, GlideDrawable> listener) {
        // Width and height of 0 turn off the size override in the full overload.
        return loadImageInternal(context, imageUrl, 0, 0, targetView, render, isPlaceHolder, errorResId, listener);
    }

    /**
     * @param width          设置期望的图像宽度，仅在宽高都大于0时生效
     * @param height         设置期望的图像高度，仅在宽高都大于0时生效
     * @param errorResId     错误资源id
     * @return Target
     */
    private static Target<?> loadImageInternal(final Context context, String imageUrl, int width, int height,
                                               ImageView targetView, boolean render, boolean isPlaceHolder, int errorResId,
                                               final RequestListener<String, GlideDrawable> listener) {

        Target<?> target = null;

        // 前置检查
        if (!isContextAlive(context)) {
            if (listener != null) {
                // The listener receives a null exception, a message naming the reason in place of
                // the model, and isFirstResource true; no request starts and null is returned.
                listener.onException(null, imageUrl + " because activity is finished!", null, true);
            }
            return null;
        }

        if (targetView == null) {
            if (listener != null) {
                listener.onException(null, imageUrl + " because taget view is null!", null, true);
            }
            return null;
        }

        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                listener.onException(null, "imgUrl is null!", null, true);
            }
            // errorResId is loaded into the view as a resource id, with the same size override
            // when both dimensions are positive.
            if (isPlaceHolder) {
                if (width > 0 && height > 0) {
                    Glide.with(context).load(Integer.valueOf(errorResId)).override(width, height).into(targetView);
                } else {
                    Glide.with(context).load(Integer.valueOf(errorResId)).into(targetView);
                }
            }
            return null;
        }

        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
            Log.d(LOG_TAG, "gif url : " + imageUrl);
            // The listener is told of an exception even though the GIF still loads, and it is not
            // attached to the GIF request. Placeholders are not applied on this path.
            if (listener != null) {
                listener.onException(null, imageUrl + " because gif with listener!", null, true);
            }

            if (width > 0 && height > 0) {
                // 裁剪or,put将会视为一张新的图片，而非同一资源(of width,height)
                target = getRequestBuilder(context, imageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().override(width, height).into(targetView);
            } else {
                // DiskCacheStrategy.SOURCE keeps the original GIF bytes on disk, and dontAnimate
                // skips the transition.
                target = getRequestBuilder(context, imageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(targetView);
            }
            return target;
        }

        // The builder is configured in place, because Glide 3's builder methods return the same
        // builder, so their return values can be ignored.
        com.bumptech.glide.DrawableRequestBuilder<String> builder = getRequestBuilder(context, imageUrl);

        if (isPlaceHolder) {
            //设置占位符资源路径（加载的时候显示）
            builder.placeholder(errorResId);
        }

        // 添加监听器
        if (listener != null) {
            builder.listener(listener);
        }

        if (width > 0 && height > 0) {
            // 裁剪or放大,put will 将会视为一张新的图片，而非同一资源(of width,height)因此裁剪约耗时
            builder.override(width, height);
        }

        target = builder.into(targetView);

        return target;
    }

    public static DrawableTypeRequest<String> getRequestBuilder(Context context, String imageUrl) {
        // Returns an unconfigured request that callers finish themselves.
        return Glide.with(context).load(imageUrl);
    }

    public static BitmapRequestBuilder<String, Bitmap> getThumbnailBuilder(Context context, String url) {
        // Builds the same request as getBitmapBuilder.
        return Glide.with(context).load(url).asBitmap().thumbnail(0.75f);
    }

    public static Target<?> showImage(Context context, String url, final ImageView targetView, boolean argb8888) {
        // Unlike loadImageInternal, a dead Activity is only logged here without
        // onResumeAfterDestroy, and there is no thread check.
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                Log.w(LOG_TAG, "show image is ignored because activity is finished.");
                return null;
            }
        }

        if (targetView == null) {
            Log.e(LOG_TAG, "show Image target view is null");
            return null;
        }

        DrawableTypeRequest<String> builder = Glide.with(context).load(url);
        // SIZE_ORIGINAL decodes the image at its source size instead of the view's measured size.
        builder.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        if (argb8888) {
            builder.asBitmap().format(DecodeFormat.PREFER_ARGB_8888);
        }
        Target<?> target = builder.into(new ViewTarget<ImageView, GlideDrawable>(targetView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The drawable is set directly, with no animation and no placeholder handling.
                targetView.setImageDrawable(resource);
            }
        });

        return target;
    }

    public static Target<?> showBlurredImage(Context context, String url, final ImageView targetView, int radio) {
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                Log.w(LOG_TAG, "show image is ignored because activity is finished.");
                return null;
            }
        }

        if (targetView == null) {
            Log.e(LOG_TAG, "show Image target view is null");
            return null;
        }

        return Glide.with(context).load(url)
                .bitmapTransform(new BlurTransformation(context, radio)).into(targetView);
    }

    public static Target<?> showImage(Context context, String imageUrl, final ImageView targetView) {
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                Log.w(LOG_TAG, "show image is ignored because activity is finished.");
                return null;
            }
        }

        if (targetView == null) {
            Log.e(LOG_TAG, "show Image target view is null");
            return null;
        }

        // Same as the three-argument loadImage but without the thread check or exception
        // swallowing, and it returns the target.
        Target<?> target = Glide.with(context).load(imageUrl).into(new GlideDrawableImageViewTarget(targetView) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(drawable, null);
            }
        });
        return target;
    }

    /**
     * 加载Bitmap，加载完成后回调给imageLoadCallback，不会自动显示图片
     *
     * @param targetView  仅用于回调给用户
     */
    public static Target<?> loadBitmap(Context context, String url, final View targetView,
            final ImageLoadCallback imageLoadCallback) {
        // The bitmap is not set on the view; ViewTarget uses the view only for sizing and for the
        // callback. ViewTarget rejects a null view, which is why the overload below sends null
        // views to a SimpleTarget.
        return Glide.with(context).load(url).asBitmap().into(new ViewTarget<View, Bitmap>(targetView) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onResourceLoaded(resource, getView());
                }
            }
        });

    }

    /**
     * @param targetView        如果不需要，请传空
     */
    public static Target<?> loadBitmap(String url, final View targetView,
            final ImageLoadCallback imageLoadCallback) {
        // The result is discarded; the call throws IllegalArgumentException when init has not set
        // appContext and logs a warning off the UI thread.
        isOnUiThread(appContext);
        return targetView == null ? loadBitmap(url, imageLoadCallback) :
                loadBitmap(appContext, url, targetView, imageLoadCallback);
    }

    private static Target<?> loadBitmap(String url, final ImageLoadCallback imageLoadCallback) {
        // A SimpleTarget built with no size loads the bitmap at its original size.
        return Glide.with(appContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onResourceLoaded(resource, null);
                }
            }
        });

    }

    /**
     * 将用户传过来的placeholder资源id转为Drawable
     */
    public static Target<?> loadImageWithResPlaceholder(Context context, String url, int placeholderResId,
            View targetView,
            ImageLoadCallback imageLoadCallback) {
        // A placeholder id that does not exist makes getDrawable throw
        // Resources.NotFoundException.
        return loadImageWithPlaceholder(context, url, context.getResources().getDrawable(placeholderResId), targetView,
                imageLoadCallback);
    }

    /**
     * 带网络请求返回之前加载占位符的方法
     *
     * @param placeholder 空则表现为不显示图片
     * @param targetView         展示应用图片
     * @param imageLoadCallback  回调图片
     */
    public static Target<?> loadImageWithPlaceholder(Context context, String url, final Drawable placeholder,
            final View targetView,
            ImageLoadCallback imageLoadCallback) {
        // Returns null without notifying the callback when the Activity is gone.
        if(!isContextAlive(context)) {
            return null;
        }

        Target<?> target;
        if (imageLoadCallback != null) {
            final ImageLoadCallback callback = imageLoadCallback;
            BitmapTypeRequest<String> request = Glide.with(context).load(url).asBitmap();
            request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            if (placeholder != null) {
                request.placeholder(placeholder);
            }
            target = request.into(
                    new ViewTarget<View, Bitmap>(targetView) {

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            if (callback != null) {
                                callback.onLoadStarted(placeholder, getView());
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.i("SimpleImageLoader", " consume time == 00== " + (System.currentTimeMillis() - startTime));
                            if (callback != null) {
                                callback.onResourceLoaded(resource, getView());
                            }
                        }
                    }
            );
        } else {
            DrawableTypeRequest<String> builder = Glide.with(context).load(url);
            builder.placeholder(placeholder);
            // Without a callback the view must be an ImageView, or the cast throws
            // ClassCastException; a null placeholder shows nothing while loading.
            target = builder.asBitmap().into((ImageView) targetView);
        }
        return target;
    }

    private static boolean isOnUiThread(Context context) {
        // A null context throws whatever the thread state is.
        if (context == null) {
            throw new IllegalArgumentException(" please use valide context");
        }
        if (isOffMainThread()) {
            if(isDebug() && shouldThrowOnWrongThread()) {
                throw new IllegalArgumentException(" you should invoke this method in UI thread");
            }
            else {
                Log.w(LOG_TAG, "ImageLoader is called in not UI Thread!!!");
                new Exception().printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    private static boolean shouldThrowOnWrongThread() {
        // DEBUG is a compile-time false, so debug-mode throws in this class never happen.
        return DEBUG;
    }

    private static boolean isOffMainThread() {
        // Compares the running thread with the main Looper's thread, so a thread that has its own
        // Looper still counts as off the main thread.
        return Thread.currentThread() != Looper.getMainLooper().getThread();
    }
}
