/*
 * Static helpers that transform Android bitmaps and convert them to and from drawables, byte
 * arrays, resources and files. The transforms include scaling, cropping, rounded corners,
 * reflections, grayscale, watermarks and joining. Most methods draw into a new ARGB_8888 bitmap
 * through a Canvas, or build one with a Matrix through Bitmap.createBitmap. The file and stream
 * decoders first read only the image bounds, then pick an inSampleSize from them before the real
 * decode. A few methods recycle their input bitmap, so callers must check each method before
 * reusing what they passed in.
 */
package cn.braletor.ott.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 图片工具类
 * <p>
 * 关键字：Bitmap、Drawable、Bytes
 */
public class ImageUtils {

	/**
	 * Side constants read only by joinTwoBitmaps: where the second bitmap goes relative to the
	 * first.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	/**
	 * Corner constants read only by addWatermark; passing a side constant there draws no mark.
	 */
	public static final int LEFT_TOP = 4;
	public static final int LEFT_BOTTOM = 5;
	public static final int RIGHT_TOP = 6;
	public static final int RIGHT_BOTTOM = 7;

	/**
	 * 将图片缩放srcBitmap生成 newBitmap
	 * 
	 * @param bitmap
	 * @param sx
	 *            长度缩放的比例
	 * @param sy
	 *            宽度缩放的比例
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float sx, float sy) {
		// sx and sy multiply the source size, so 0.5f and 2f on a 400x300 bitmap give 200x600; the
		// true flag turns on bilinear filtering.
		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		// Stretches to exactly width x height without keeping the aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The cast throws ClassCastException for any drawable that is not a BitmapDrawable; the
		// returned bitmap is the drawable's own, not a copy.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}

	/**
	 * Convert bitmap to drawable
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Keeps the top-left square whose side is the shorter edge, so 800x600 keeps the region
	 * (0,0)-(600,600), and returns it as quality-100 JPEG bytes.
	 */
	public static byte[] cropSquareToJpegBytes(Bitmap bitmap, boolean needRecycle) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int wh = width > height ? height : width;// 裁切后所取的正方形区域边长（从左上角开始截取）

		// RGB_565 has no alpha channel, so transparent pixels in the source come out opaque.
		Bitmap squareBitmap = Bitmap.createBitmap(wh, wh, Config.RGB_565);
		Canvas canvas = new Canvas(squareBitmap);
		canvas.drawBitmap(bitmap, new Rect(0, 0, wh, wh), new Rect(0, 0, wh, wh), null);

		// Recycling happens only after the square has been drawn, because drawing needs the source
		// pixels.
		if (needRecycle) {
			bitmap.recycle();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		squareBitmap.recycle();
		byte[] data = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
		}

		return data;
	}

	public static Bitmap bytesToBitmap(byte[] data) {
		// An empty array returns null without calling the decoder; undecodable bytes also give
		// null, from BitmapFactory.
		if (data.length != 0) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} else {
			return null;
		}
	}

	/**
	 * 圆角
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return Bitmap
	 */
	
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		Canvas canvas = new Canvas(output);
		// Only the paint's alpha matters here: the rounded rectangle is an opaque mask for the
		// SRC_IN draw below.
		paint.setColor(0xff424242);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the corners outside the
		// rounded rectangle stay transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 合并两张图片
	 * 
	 * @param context
	 * @param background
	 * @param foreground
	 * @return
	 */
	public static Drawable overlayResourceImages(Context context, int background, int foreground) {
		Resources res = context.getResources();
		Bitmap mbitmap = BitmapFactory.decodeResource(res, background);
		Bitmap bitmap = BitmapFactory.decodeResource(res, foreground);
		// The result has the background's size, and the foreground is right-aligned at its top
		// edge; any part of the foreground wider or taller than the background is clipped.
		int marginRight = mbitmap.getWidth();
		Bitmap newBitmap = Bitmap.createBitmap(marginRight, mbitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint pnt = new Paint();
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(mbitmap, 0, 0, pnt);
		canvas.drawBitmap(bitmap, marginRight - bitmap.getWidth(), 0, pnt);
		return bitmapToDrawable(newBitmap);
	}

	/**
	 * 生成带倒影的图片（原图下方加上翻转后的下半部分）
	 * 
	 * @param input
	 * @return
	 */
	public static Bitmap createBottomReflection(Bitmap input) {
		int width = input.getWidth();
		int height = input.getHeight();
		int mreflectionGap = 4; // 倒影间隙
		// 将图片翻转
		Bitmap fanzhuanBitmap = Bitmap.createBitmap(width, height + height / 2 + mreflectionGap, Bitmap.Config.ARGB_8888);
		Matrix mat = new Matrix();
		mat.setScale(1, -1);
		// Takes the lower half (rows height/2 to height) and flips it vertically with the scale(1,
		// -1) matrix.
		Bitmap bitmap = Bitmap.createBitmap(input, 0, height / 2,
				width, height / 2, mat, true);
		Canvas mcanvas = new Canvas(fanzhuanBitmap);
		Paint mpaint = new Paint();
		// 在画布上面添加原图
		mcanvas.drawBitmap(input, 0, 0, mpaint);
		// 在翻转的图片上面加上倒影间隙
		mcanvas.drawBitmap(bitmap, 0, (height + mreflectionGap), mpaint);
		// 画出渐变效果
		Shader smaShader = new LinearGradient(0, height + mreflectionGap,
				0, fanzhuanBitmap.getHeight(), 0x70ffffff,
				0x00ffffff, TileMode.MIRROR);
		// 将渐变效果运用在画布上面
		mpaint.setShader(smaShader);
		// Shader and DST_IN are set only after both bitmaps are drawn, so they fade only the
		// reflection strip. DST_IN multiplies the pixels already there by the gradient's alpha,
		// which falls from 0x70 to 0.
		mpaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		// 渐变显示的位置
		mcanvas.drawRect(0, height + mreflectionGap, width,
				fanzhuanBitmap.getHeight(), mpaint);
		
		return fanzhuanBitmap;
	}
	
	//只显示图片的一半
	public static Bitmap createHalfReflection(Bitmap input) {
		int width = input.getWidth();
		int height = input.getHeight();
		
		// Output is only the faded reflection, height/2 tall; an input less than 2 pixels tall
		// gives a zero height, which Bitmap.createBitmap rejects.
		Bitmap fanzhuanBitmap = Bitmap.createBitmap(width, height/2, Bitmap.Config.ARGB_8888);
		
		Matrix mat = new Matrix();
		mat.setScale(1, -1);
		Bitmap bitmap = Bitmap.createBitmap(input, 0, height / 2,
				width, height / 2, mat, true);
		Canvas mcanvas = new Canvas(fanzhuanBitmap);
		Paint mpaint = new Paint();
		// 画出翻转后的下半部分
		mcanvas.drawBitmap(bitmap, 0, 0, mpaint);
		// 画出渐变效果
		Shader smaShader = new LinearGradient(0, 0,
				0, height/2, 0x70ffffff,
				0x00ffffff, TileMode.MIRROR);
		// 将渐变效果运用在画布上面
		mpaint.setShader(smaShader);
		mpaint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		// 渐变显示的位置
		mcanvas.drawRect(0, 0, width,
				height/2, mpaint);
		
		return fanzhuanBitmap;
	}

	/**
	 * 转为灰度图 (绘制在Canvas上)
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toGrayscale(Bitmap bitmap) {

		Bitmap grayScale = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(grayScale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 maps each pixel to its luminance while keeping alpha.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, paint);
		return grayScale;
	}

	/**
	 * 按指定格式保存Bitmap到指定路径
	 * 
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, CompressFormat compressFormat) {
		File file = new File(path);
		boolean saved = false;
		try {
			// Returns true only when compress reports success and both streams are flushed; a
			// missing directory or any IOException prints the trace and returns false.
			FileOutputStream fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			if (bitmap.compress(compressFormat, 100, bos)) {
				bos.flush();
				fos.flush();
				saved = true;
			}
			bos.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			saved = false;
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}
	
	/**
	 * 图片加水印
	 * @param bitmap
	 * @param mark
	 * @param position
	 * @param margin
	 * @return
	 */
	public static Bitmap addWatermark(Bitmap bitmap, Bitmap mark,int position,int margin) {
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		
		// Copies the source into a new bitmap, so the input is never changed.
		Bitmap newb = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入原图片

		// For a 1000x800 image, a 100x50 mark and margin 10, RIGHT_BOTTOM places the mark at (890,
		// 740). A mark bigger than the image gives negative offsets and is clipped.
		if(position == LEFT_TOP){//左上
			cv.drawBitmap(mark, margin, margin, null);// 在原图片的左上角画入水印图片
		}else if(position == LEFT_BOTTOM){//左下
			cv.drawBitmap(mark, margin, height-mark.getHeight()-margin, null);
		}else if(position == RIGHT_TOP){//右上
			cv.drawBitmap(mark, width-mark.getWidth()-margin, margin, null);
		}else if(position == RIGHT_BOTTOM){//右下
			cv.drawBitmap(mark, width-mark.getWidth()-margin, height-mark.getHeight()-margin, null);
		}

		return newb;
	}

	/**
	 * 将多个Bitmap依次连接起来
	 * 
	 * @param position
	 * @param bitmaps
	 * @return
	 */

	public static Bitmap mergeBitmaps(int position, Bitmap... bitmaps) {

		// Fewer than two bitmaps returns null.
		if (bitmaps.length < 2) {
			return null;
		} else {
			Bitmap bitmap = bitmaps[0];
			// Folds left: each bitmap is joined to the result so far, so with TOP the last bitmap
			// ends up at the very top.
			for (int i = 1; i < bitmaps.length; i++) {
				bitmap = joinTwoBitmaps(bitmap, bitmaps[i], position);
			}
			return bitmap;
		}
	}

	/**
	 * A null first returns null and a null second returns first unchanged; a position that is not
	 * one of the four side constants also returns null.
	 */
	private static Bitmap joinTwoBitmaps(Bitmap first, Bitmap second, int position) {
		Bitmap bmp = null;
		if (first == null) {
			return bmp;
		}
		if (second == null) {
			bmp = first;
			return bmp;
		}
		int bmpWidth = first.getWidth();
		int bmpHeight = first.getHeight();
		int topWidth = second.getWidth();
		int topHeight = second.getHeight();

		if (position == TOP) {
			// The canvas takes the larger width and the summed height. The narrower bitmap is
			// left-aligned and the rest stays transparent; 100x50 first and 80x30 second give
			// 100x80 with second at y=0 and first at y=30.
			int max = topWidth <= bmpWidth ? bmpWidth : topWidth;

			bmp = Bitmap.createBitmap(max, bmpHeight + topHeight, Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(second, 0, 0, null);
			canvas.drawBitmap(first, 0, topHeight, null);
		} else if (position == BOTTOM) {
			int max = bmpWidth <= topWidth ? topWidth : bmpWidth;

			bmp = Bitmap.createBitmap(max, bmpHeight + topHeight, Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(first, 0, 0, null);
			canvas.drawBitmap(second, 0, bmpHeight, null);
		} else if (position == LEFT) {
			// Side-by-side joins take the larger height and the summed width, top-aligned.
			int max = bmpHeight <= topHeight ? topHeight : bmpHeight;
			bmp = Bitmap.createBitmap(bmpWidth + topWidth, max, Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(second, 0, 0, null);
			canvas.drawBitmap(first, topWidth, 0, null);
		} else if (position == RIGHT) {
			int max = topHeight <= bmpHeight ? bmpHeight : topHeight;

			bmp = Bitmap.createBitmap(bmpWidth + topWidth, max, Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawBitmap(first, 0, 0, null);
			canvas.drawBitmap(second, bmpWidth, 0, null);
		}
		return bmp;
	}
	
	public static Bitmap decodeResourceBitmap(Context context,int resource){
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888.
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		// Decodes the raw resource stream at full size with no density scaling, unlike
		// decodeResource.
		InputStream stream = context.getResources().openRawResource(resource);
		bitmap = BitmapFactory.decodeStream(stream, null, options);
		return bitmap;
	}
	/**
	 * 解码资源图片并按宽度比例缩放
	 * @param context
	 * @param resource
	 * @param width
	 * @param height
	 * @return 
	 * Bitmap
	 */
	public static Bitmap decodeResourceScaled(Context context,int resource,int width,int height){
		Bitmap bmp=null;
		BitmapFactory.Options opt=new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888.
		opt.inInputShareable=true;
		opt.inPurgeable=true;
		InputStream stream=context.getResources().openRawResource(resource);
		bmp = BitmapFactory.decodeStream(stream,null,opt);
		// The decoded bitmap is passed straight to scaleToSize, so height only matters through
		// that method.
		bmp = scaleToSize(bmp, width, height);
		
		return bmp;
	}
	
	public static Bitmap scaleToSize(Bitmap bmp,int width,int height){
		int w = bmp.getWidth();    
        int h = bmp.getHeight();    
          
        Matrix matrix = new Matrix();    
        float sx = ((float)width/w);    
        float sy = ((float)height/h);    
        // Both axes use the width ratio, so a 400x300 bitmap asked for width 200 becomes 200x150
        // whatever height is.
        matrix.postScale(sx, sx); // 长和宽都按宽度的比例缩放    
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);    
	}

     
    
    
    public static Bitmap compressBelowLimit(Bitmap bitmap){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		// Above 100 KB the bitmap is re-encoded once at quality 10 and the decoded result is
		// returned; otherwise the caller gets back the same bitmap.
		if(baos.toByteArray().length / 1024 > 100) {	//判断压缩后图片是否大于100kb,大于则再压缩一次		
			baos.reset();//重置baos即清空baos
			bitmap.compress(CompressFormat.JPEG, 10, baos);//这里压缩质量10，把压缩后的数据存放到baos中
			bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
		}
		
		return bitmap;
    }
	/**
	 * 从sd中读取按指定宽高缩放后的图片
	 * @param bitmap sd地址
	 * @param width 宽
	 * @param height 高
	 * @return
	 */
	public static Bitmap decodeSampledFile(String bitmap, int width,int height){  
		final BitmapFactory.Options options = new BitmapFactory.Options();      
		// The first pass fills only outWidth and outHeight and returns no pixels; the flag must be
		// cleared before the second pass.
		options.inJustDecodeBounds = true;  
		
		BitmapFactory.decodeFile(bitmap, options);  
		
		options.inJustDecodeBounds = false;  
		int ow = options.outWidth;
		int oh = options.outHeight;

		
		// 宽与height比较，高与width比较
		int sampleSize = 1;
		// For a 4000x3000 file and height 1000, landscape gives 4000 / 1000 = 4. A square image
		// matches neither branch and keeps 1.
		if(ow>oh&&ow>height){
			sampleSize = (int) (options.outWidth / (float) height);  
		}else if(ow<oh&&oh>width){
			sampleSize = (int) (options.outHeight / (float) width);  
		}
		if (sampleSize <= 0) {  
			sampleSize = 1;  
		}  
		options.inSampleSize = sampleSize;  
		// The sampled decode is then passed through compressBelowLimit.
		Bitmap map = BitmapFactory.decodeFile(bitmap, options);
		map = compressBelowLimit(map);
		return map;
	}
	
	/**
	 * 读取按指定宽高缩放后的图片
	 * @param bitmap 照片字节
	 * @param width 宽
	 * @param height 高
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(Bitmap bitmap, int width,int height){  
		
		Bitmap map = null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		// Encodes at quality 100 and drops to 50 only above 1024 KB; the JPEG bytes, not the
		// bitmap, are then sampled.
		if(baos.toByteArray().length / 1024 > 1024) {	//判断压缩后图片是否大于1024kb,大于则再压缩一次		
			baos.reset();//重置baos即清空baos
			bitmap.compress(CompressFormat.JPEG, 50, baos);//这里压缩质量50，把压缩后的数据存放到baos中
			
		}
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		
		final BitmapFactory.Options options = new BitmapFactory.Options();      
		options.inJustDecodeBounds = true;   
		// This bounds-only pass consumes the stream, so a fresh stream over the same bytes is
		// built before the real decode.
		BitmapFactory.decodeStream(isBm, null, options);
		
		options.inJustDecodeBounds = false;  
		int ow = options.outWidth;
		int oh = options.outHeight;

		
		// 宽与height比较，高与width比较
		int sampleSize = 1;
		if(ow>oh&&ow>height){
			sampleSize = (int) (options.outWidth / (float) height);  
		}else if(ow<oh&&oh>width){
			sampleSize = (int) (options.outHeight / (float) width);  
		}
		if (sampleSize <= 0) {  
			sampleSize = 1;  
		}  
		options.inSampleSize = sampleSize;  
		isBm = new ByteArrayInputStream(baos.toByteArray());
		map = BitmapFactory.decodeStream(isBm, null, options);
		
		map = compressBelowLimit(map);
		
		return map;
	}
	
	/**
	 * 读取按指定宽高缩放后的图片
	 * @param bitmap 照片字节
	 * @param width 宽
	 * @param height 高
	 * @return
	 */
	public static ByteArrayOutputStream compressSampledToStream(Bitmap bitmap, int width,int height,Picture picture){  
		
		Bitmap map = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		if(baos.toByteArray().length / 1024 > 1024) {	//判断压缩后图片是否大于1024kb,大于则再压缩一次		
			baos.reset();//重置baos即清空baos
			bitmap.compress(CompressFormat.JPEG, 50, baos);//这里压缩质量50，把压缩后的数据存放到baos中
			
		}
		InputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		
		final BitmapFactory.Options options = new BitmapFactory.Options();      
		options.inJustDecodeBounds = true;   
		BitmapFactory.decodeStream(isBm, null, options);
		
		options.inJustDecodeBounds = false;  
		int ow = options.outWidth;
		int oh = options.outHeight;

		
		int sampleSize = 1;
		// Unlike the other samplers, width is compared with width and height with height;
		// 3000x2000 with width 1000 gives 3.
		if(ow>oh&&ow>width){
			sampleSize = (int) (options.outWidth / (float) width);  
		}else if(ow<oh&&oh>height){
			sampleSize = (int) (options.outHeight / (float) height);  
		}
		if (sampleSize <= 0) {  
			sampleSize = 1;  
		}  
		options.inSampleSize = sampleSize;  
		isBm = new ByteArrayInputStream(baos.toByteArray());
		map = BitmapFactory.decodeStream(isBm, null, options);
		
		// The stream is reused for the output: it ends up holding only the quality-65 JPEG of the
		// sampled bitmap, which is then recycled.
		baos.reset();
		
		map.compress(CompressFormat.JPEG, 65, baos);
		map.recycle();
		
		return baos;
	}
	
	/**
	 * 获取缩放后的图片缩略图
	 * @param path
	 * @return
	 */
	public static Bitmap extractThumbnailFromFile(String path,int width,int height){
		Bitmap result = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();      
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(path, options);
		
		options.inJustDecodeBounds = false;

		int oh = options.outHeight;
		int ow = options.outWidth; 
		
		int sampleSize = 1;
		
		// width and height must be non-zero or the integer division throws. The smaller ratio
		// keeps both decoded sides at least the target: 4000x3000 to 400x400 gives min(10, 7) = 7.
		int wh = ow / width;
		int hh = oh / height;
		
		sampleSize = wh<hh?wh:hh;
		
		if (sampleSize <= 0) {  
			sampleSize = 1;  
		}  
		options.inSampleSize = sampleSize;  
		
		Bitmap map = BitmapFactory.decodeFile(path, options);

		
		// Centre-crops and scales to exactly width x height and recycles the sampled decode.
		result = ThumbnailUtils.extractThumbnail(map, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		
		return result;
	}
	
	public static ByteArrayOutputStream videoThumbnailBytes(String videoPath,int width,int height,int kind){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 获取视频的缩略图  
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // No frame gives an empty stream rather than null.
        if (bitmap == null) {
            return baos;
        }
        System.out.println("w"+bitmap.getWidth());  
        System.out.println("h"+bitmap.getHeight());  
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        
        
        // Only the quality-85 JPEG bytes survive; the thumbnail is recycled after encoding.
        bitmap.compress(CompressFormat.JPEG, 85, baos);
        bitmap.recycle();

		return baos;
	}
	/**
	 * capture video thumbnail scaled to the given size
	 * @param videoPath
	 * @param width
	 * @param height
	 * @param kind
	 * @return 
	 * Bitmap
	 */
	public static Bitmap videoThumbnailBitmap(String videoPath,int width,int height,int kind){
		// Returns null when no frame can be read; otherwise the thumbnail is centre-cropped to
		// exactly width x height.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return null;
		}
        // 获取视频的缩略图  
        System.out.println("w"+bitmap.getWidth());  
        System.out.println("h"+bitmap.getHeight());  
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 85, baos);
		return bitmap;
	}
	
	public static int readExifRotation(String path){
		int rotate = 0;
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(path);
			// Only the three rotate tags map to degrees; normal, flipped, transposed or unreadable
			// orientations, and an IOException, all give 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
				
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return rotate;
	}
	
	public static Bitmap rotateBitmap(int orientation,Bitmap bitmap){
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		// The input is recycled after the rotated copy is made, so callers must stop using the
		// bitmap they passed in.
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return dstbmp;
	}
	
	public static Bitmap decodeScaledFile(String filePath,int width,int height){
		float maxWidth,maxHeight;
				
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 默认是Bitmap.Config.ARGB_8888.
		
		BitmapFactory.decodeFile(filePath, options);
		
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		// The larger ratio decides the sample. 3000x2000 to 800x600 gives max(3.75, 3.33)
		// truncated to 3, and an image that already fits gives 0, which the decoder treats as 1.
		if(srcWidth>width || srcHeight>height){
			maxWidth = srcWidth*1.0f/width;
			maxHeight = srcHeight*1.0f/height;
		}else{
			maxHeight = maxWidth = 0;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) Math.max(maxWidth,maxHeight);
		
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(filePath, options));
		// The sampled result is stretched to exactly width x height, ignoring the aspect ratio.
		Bitmap bitmap = Bitmap.createScaledBitmap(weak.get(), width, height, true);
		
		return bitmap;
	}
	
	public static void saveAsJpeg(Bitmap bitmap,String file){
		File file2 = new File(file);
		// Any existing file is deleted first, and failures are only printed, so the caller cannot
		// tell whether the save worked.
		if(file2.exists()){
			file2.delete();
		}
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file2);
			if(bitmap.compress(CompressFormat.JPEG, 50, outputStream)){
				outputStream.flush();
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void saveAsPng(Bitmap bitmap,String file){
		File file2 = new File(file);
		if(file2.exists()){
			file2.delete();
		}
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file2);
			// PNG is lossless, so the quality value 100 is ignored.
			if(bitmap.compress(CompressFormat.PNG, 100, outputStream)){
				outputStream.flush();
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap decodeFileSafely(String path){
		Bitmap bitmap = null;
		try {
			File file = new File(path);
			if(file.exists()){
				// Returns null for a missing file, for data the decoder cannot read, or when any
				// exception is thrown.
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
}
