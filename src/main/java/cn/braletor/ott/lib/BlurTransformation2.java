/*
 * A Glide bitmap transformation that shrinks an image and blurs it through BlurUtils. Its cache id
 * is built from radius and an extra number, so differently configured instances are cached apart.
 * The constructors clamp the radius to 25 and derive a downsample factor above that, and the
 * nested builder collects radius and extra before calling the three-argument constructor.
 * transform always downsamples by 6 and blurs with a fixed radius of 15, so the stored radius
 * affects only the id.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.FloatRange;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BlurTransformation2 extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Upper bound on the radius kept in the id; larger requests are turned into a downsample
     * factor instead.
     */
    public static final float MAX_RADIUS = 25.f;
    public static final float DEFAULT_RADIUS = 25.f;
    private static final String ID_PREFIX = "org.ligboy.glide.BlurTransformation";
    private static final float UNIT_SCALE = 1f;

    private float radius;
    private int extra;
    private Context context;

    /**
     * Set by the constructor and overwritten by transform on each call.
     */
    private float sampleScale = UNIT_SCALE;

    /**
     * Create a new BlurTransformation by given radius
     * If radius <= 25, downSample = 1, else downSample = radius / 25.
     *
     * @param context Context
     * @param radius blur radius
     * @param extra appended to the id
     */
    public BlurTransformation2(Context context, @FloatRange(from = 0) float radius, int extra) {
        super(context);
        this.context = context;
        // Example: radius 50 gives sampleScale 2 and a stored radius of 25, while radius 10 keeps
        // sampleScale at 1.
        if (radius > MAX_RADIUS) {
            sampleScale = radius / MAX_RADIUS;
            radius = MAX_RADIUS;
        }
        this.radius = radius;
        this.extra = extra;
    }

    /**
     * Create a new BlurTransformation by given radius
     * If radius <= 25, downSample = 1, else downSample = radius / 25.
     *
     * @param context Context
     * @param radius blur radius
     */
    public BlurTransformation2(Context context, @FloatRange(from = 0) float radius) {
        this(context, radius, 0);
    }

    /**
     * Create a new BlurTransformation by given DEFAULT_RADIUS.
     *
     * @param context Context
     */
    public BlurTransformation2(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Fixed factor for every call, so isScale below is always true.
        sampleScale=6;

        boolean isScale = (sampleScale != UNIT_SCALE);

        int scaledWidth = toTransform.getWidth();
        int scaledHeight = toTransform.getHeight();

        if (isScale) {
            // Integer truncation applies: a 1920x1080 source becomes 320x180, and a 1000x601
            // source becomes 166x100.
            scaledWidth = (int) ((float) scaledWidth / sampleScale);
            scaledHeight = (int) ((float) scaledHeight / sampleScale);

        }

        // Reuses a pooled bitmap of the shrunk size when Glide has one, and allocates one
        // otherwise.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        if (isScale) {
            // Scaling the canvas by 1/6 lets the full-size source be drawn at 0,0 and land exactly
            // inside the shrunk bitmap.
            canvas.scale(UNIT_SCALE / sampleScale, UNIT_SCALE / sampleScale);
        }
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale before the blur runs.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // outWidth and outHeight are not used, so the result keeps the shrunk size. The blur
        // radius is fixed at 15 and false is passed as BlurUtils' third argument.
        return BlurUtils.blur(bitmap, 15, false);
    }

    @Override
    public String getId() {
        StringBuilder builder = new StringBuilder(ID_PREFIX);
        // Glide keys cached results by this id, so two instances with equal radius and extra share
        // cache entries.
        builder.append('-').append(radius).append('-').append(extra);
        return builder.toString();
    }

    /**
     * The builder of {@link BlurTransformation2}
     */

    public static class BlurTransformationBuilder {

        /**
         * The defaults match the one-argument constructor: radius 25, extra 0.
         */
        private float radius = DEFAULT_RADIUS;

        private int extra = 0;

        private Context context;

        public BlurTransformationBuilder(Context context) {
            this.context = context;
        }

        public float getRadius() {
            return radius;
        }

        public BlurTransformationBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public int getExtra() {
            return extra;
        }

        public BlurTransformationBuilder setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        public BlurTransformation2 build() {

            return new BlurTransformation2(context, radius, extra);

        }
    }

}
