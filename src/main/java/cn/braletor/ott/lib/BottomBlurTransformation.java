package cn.braletor.ott.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.FloatRange;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 截取图片底部一段并做模糊处理
 */

public class BottomBlurTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Crops a strip from the bottom of the image and blurs it at strength 20.
     */
    public static final float MAX_RADIUS = 25.f;
    public static final float DEFAULT_RADIUS = 25.f;
    private static final String ID_PREFIX = "org.ligboy.glide.BlurTransformation";
    private static final float UNIT_SCALE = 1f;

    private float radius;
    private int extra;
    private Context context;
    private int cropWidth=0;
    private int cropHeight=0;
    private float sampleScale = UNIT_SCALE;

    /**
     * Create a new BlurTransformation by given radius
     * If radius <= 25, downSample = 1, else downSample = radius / 25.
     *
     * @param context Context
     * @param radius blur radius
     * @param extra appended to the id
     */
    public BottomBlurTransformation(Context context, @FloatRange(from = 0) float radius, int extra) {
        super(context);
        this.context = context;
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
    public BottomBlurTransformation(Context context, @FloatRange(from = 0) float radius) {
        this(context, radius, 0);
    }

    /**
     * Create a new BlurTransformation by given DEFAULT_RADIUS.
     *
     * @param context Context
     */
    public BottomBlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    /**
     * @param context Context
     * @param cropWidth 截取宽度，为 0 时使用原图宽度
     * @param cropHeight  截取高度，为 0 时取 90
     */
    public BottomBlurTransformation(Context context,int cropWidth,int cropHeight) {
        this(context, DEFAULT_RADIUS);
        this.cropWidth=cropWidth;
        this.cropHeight=cropHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap inputBitmap, int outWidth, int outHeight) {

        // Always resets to 1, so no downsampling happens here.
        sampleScale=UNIT_SCALE;
        if (null == inputBitmap){

            return null;

        }

        int scaledWidth = (cropWidth==0) ? inputBitmap.getWidth() : cropWidth;
        // The default strip height is 90 px. The input image must be at least that tall, and at
        // least cropWidth wide, or createBitmap throws.
        int scaledHeight = (cropHeight==0) ? 90 : cropHeight;
        int sx = (int) ((float) scaledWidth / sampleScale);
        int sy = (int) ((float) scaledHeight / sampleScale);
        int x=0;
        // The strip ends at the bottom edge. For example, a 720 px tall image with height 90
        // starts at y = 630.
        int y=inputBitmap.getHeight()-scaledHeight;

        // Creates a cropped copy; it is drawn into the pooled bitmap below.
        Bitmap tempBitmap = Bitmap.createBitmap(inputBitmap,x,y,scaledWidth,scaledHeight);
        Bitmap bitmap = pool.get(sx, sy, Bitmap.Config.ARGB_8888);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(sx, sy, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (sampleScale !=UNIT_SCALE) {
            canvas.scale(UNIT_SCALE / sampleScale, UNIT_SCALE / sampleScale);
        }

        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(tempBitmap, 0, 0, paint);

        return BlurUtils.blur(bitmap, 20, false);
    }

    @Override
    public String getId() {
        // The id holds the class name and the crop size, so instances that differ in cropWidth or
        // cropHeight, and other blur transformations, do not share cached results.
        StringBuilder builder = new StringBuilder(ID_PREFIX);
        builder.append('-').append(BottomBlurTransformation.class.getName());
        builder.append('-').append(radius).append('-').append(extra);
        builder.append('-').append(cropWidth).append('x').append(cropHeight);
        return builder.toString();
    }

    /**
     * The builder of {@link BottomBlurTransformation}
     */

    public static class BottomBlurTransformationBuilder {

        private float radius = DEFAULT_RADIUS;

        private int extra = 0;

        private Context context;

        public BottomBlurTransformationBuilder(Context context) {
            this.context = context;
        }

        public float getRadius() {
            return radius;
        }

        public BottomBlurTransformationBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public int getExtra() {
            return extra;
        }

        public BottomBlurTransformationBuilder setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Builds with the radius and extra only; the crop size stays 0, which means full width and
         * a height of 90.
         */
        public BottomBlurTransformation build() {

            return new BottomBlurTransformation(context, radius, extra);

        }
    }
}
