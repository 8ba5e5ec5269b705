package cn.braletor.ott.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Transformation that crops an image into a circle shape.
 */
public class CircleCrop extends BitmapTransformation {
	/**
	 * Constructor
	 * 
	 * @param context
	 *            A context.
	 */
	public CircleCrop(Context context) {
		super(context);
	}

	/**
	 * Transforms an image into a circle shape.
	 * 
	 * @param pool
	 *            A pool of reusable bitmaps.
	 * @param toTransform
	 *            The image to transform.
	 * @param outWidth
	 *            The width of the output image.
	 * @param outHeight
	 *            The height of the output image.
	 * @return The circle shaped image.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
			int outWidth, int outHeight) {
		return circleCrop(pool, toTransform);
	}

	/**
	 * Crops an image into a circle shape.
	 * 
	 * @param pool
	 *            A pool of reusable bitmaps.
	 * @param source
	 *            The image to crop.
	 * @return The circle shaped image.
	 */
	private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
		// A null source gives a null result instead of an exception.
		if (source == null)
			return null;

		// The circle's diameter is the shorter side, so a 300x200 source gives a 200x200 result
		// taken from x=50, y=0.
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

		// A pooled bitmap is reused when one of this size and config is available; otherwise a new
		// one is allocated.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// CLAMP never comes into play here because the circle lies entirely inside the square
		// bitmap.
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// Radius and centre are both size/2, so a 200 pixel square gets a circle centred at
		// 100,100 with radius 100.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);

		return result;
	}

	/**
	 * Returns a unique id for this transformation.
	 * 
	 * @return The unique id for this transformation.
	 */
	@Override
	public String getId() {
		// The class name serves as the cache key, so every instance counts as the same
		// transformation.
		return getClass().getName();
	}
}
