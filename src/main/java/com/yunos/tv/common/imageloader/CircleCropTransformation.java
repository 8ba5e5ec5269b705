/*
 * Glide bitmap transformation that cuts the centred square out of the source and paints it through
 * a shader onto an ARGB_8888 bitmap, taken from the pool when one fits, inside a circle inscribed
 * in that square. The requested output width and height are ignored, so the result's side always
 * equals the source's shorter side.
 */
package com.yunos.tv.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Represents a {@link com.bumptech.glide.load.Transformation} that crops a bitmap into a circle.
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 300x200 source gives size 200, x 50 and y 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool has no bitmap of this size and config, so a new one is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The radius is half the side, so with size 200 the circle is centred at (100,100) and
        // touches all four edges; pixels outside it are not drawn.
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    public String getId() {
        // Every instance returns the same id, which fits a transformation that takes no
        // parameters.
        return getClass().getName();
    }

}
