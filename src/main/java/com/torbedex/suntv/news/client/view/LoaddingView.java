/*
 * A SurfaceView loading animation drawn on its own thread: each frame clears the surface,
 * optionally draws a background image, draws a centered circle image, rotates a dot image around
 * the view center and draws text followed by zero to three cycling dots. Set the images and text
 * first; surfaceChanged reads the sizes of imgageBit, bitBg and bitDot and the text length to
 * compute every position and create the rotation matrix. start launches a thread that redraws
 * about every 33 ms while loadding is true and stop clears that flag. Frames are drawn only
 * between surfaceCreated and surfaceDestroyed.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LoaddingView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private Context mContext;
	/** 明暗变化的角度 */
	private double mAngle = Math.PI / 2;

	private Paint textPaint;// 文字画笔
	private StringBuilder textString = new StringBuilder();// 文字内容
	private int textX, textY;// 文字位置
	private float textSize = 20;// 文字大小
	private int textPadding = 30;// 文字框框偏移
	/**
	 * Grows by textSpeed each frame; its integer part modulo 4 picks how many dots show, so each
	 * count lasts about 10 frames.
	 */
	private float state;// 文字变化，变化动力
	private final float textSpeed = 0.1f;// 文字更新速度，少了会显示得慢点
	private boolean showbg;
	private Bitmap bgbmp;
	private int bgWidth = 360;// 背景图宽度
	private int bgHeight = 360;// 背景图高度
	private boolean loadding;
	private Bitmap bitBg;// 圆的图片
	private Bitmap bitDot = null;// 小黄点图片
	private int circleX, circleY;// 圆的位置
	private float dotXposition = 4.5f, dotSpeed = 4f;// 小黄点的X位置位置(左边离圆右边距离)以及运动速度

	private Paint paint, mPaint;// 画笔
	private Canvas mCanvas;// 画布
	private SurfaceHolder sfh;// 控制器
	private int imgPositionX, imgPositionY, centerWidth, centerHeight, length;
	private Bitmap imgageBit;
	private Matrix matrix;// 可以进行缩放和旋转操作的变换矩阵
	private int degree = -102;// 小黄点的初始角度-102
	private float dotPosition;// 小黄点的X位置
	int iscan = 0;

	public LoaddingView(Context context, int res) {
		super(context);
		init(context);
		setImageResource(res);

	}

	public LoaddingView(Context context, int res, int dotRes) {
		super(context);
		init(context);
		setImageResource(res);
		setimageDot(dotRes);

	}

	public LoaddingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoaddingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		// padding is a final field with a constant initializer, so its value 20 is already in
		// place even though its declaration comes later.
		setPadding(padding, padding, padding, padding);
		mContext = context;
		sfh = this.getHolder();
		// A transparent format lets the pixels cleared each frame show what lies behind the
		// surface.
		sfh.setFormat(PixelFormat.TRANSPARENT);
		sfh.addCallback(this);
		// 抗锯齿
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		textPaint = new Paint(paint);
	}

	// 启动绘制线程
	public void start() {
		loadding = true;
		// Each call starts a new thread running run().
		new Thread(this).start();
	}

	// 停止自身和线程
	public void stop() {
		loadding = false;
	}

	@Override
	public void run() {
		// The loop ends when stop clears the flag or mContext is null; an interrupted sleep is
		// ignored.
		while (loadding) {
			if (mContext != null) {
				draw();
			} else {
				break;
			}
			try {
				Thread.sleep(33);// 约30帧/秒
			} catch (Exception except) {
			}
		}
	}

	private void draw() {
		try {
			if (isSurfaveCreated) {
				mCanvas = sfh.lockCanvas();
				if (mCanvas != null) {
					try {
					// The unlock in finally always follows a successful lock; errors are caught
					// below and logged, so the thread keeps running.
					mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清屏

					drawBackground();

					mCanvas.drawBitmap(bitBg, circleX, circleY, paint);// 动画圆

					dot(mCanvas);

					textChange(mCanvas);

					} finally {
						sfh.unlockCanvasAndPost(mCanvas);
					}

				}
			}
		} catch (Exception e) {
			Log.v("LoadView", "draw is Error!");
		}
	}
	public void drawBackground() {
		if (showbg && bgbmp != null) {
			final Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Text height from the font metrics plus 2 px; textPaint gets its size in
			// surfaceChanged.
			final int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;

			Rect rect = new Rect();
			//背景图居中画中央
			rect.left = circleX
					- (bgWidth - bitBg.getWidth())/ 2;
			// The box is centered horizontally on the circle and shifted by the text height. With
			// bgHeight 360, a circle 200 high and textHeight 30, top = circleY-65 and bottom =
			// circleY+295, which leaves 95 px under the circle for the text.
			rect.top = circleY - (bgHeight - bitBg.getHeight() -  textHeight) / 2;
			rect.right = rect.left + bgWidth;
			rect.bottom = rect.top + bgHeight;
			mCanvas.drawBitmap(bgbmp, null, rect, paint);
		}
	}
	public void setDotSpeed(int dotChangeSpeed){
		// Multiplies the current speed, so calls compound: 4 becomes 8 after setDotSpeed(2), then
		// 16 after a second call.
		dotSpeed= dotSpeed*dotChangeSpeed;
	}
	
	public void setImgChangeSpeed(int imgChangeSpeed){
		// 0.06 plus 0.02 per step; an argument of 1 gives the default 0.08.
		imgSpeed=0.06f+imgChangeSpeed*0.02f;
	}
	private final int padding = 20;// padding

	public void setPadding(int padding) {
		this.setPadding(padding, padding, padding, padding);
	}

	public void setImageCenter(int res) {
		imgageBit = BitmapFactory.decodeResource(mContext.getResources(), res);
	}

	// 设置圆的图片
	public void setImageResource(int res) {
		bitBg = BitmapFactory.decodeResource(mContext.getResources(), res);
	}

	@Override
	public void setBackgroundResource(int bgRes) {
		// Replaces View's background handling: it only decodes into bgbmp, which is drawn only
		// after setShowBackground(true).
		bgbmp = BitmapFactory
				.decodeResource(mContext.getResources(), bgRes);
	}

	public void setShowBackground(boolean imgBackground) {
		showbg = imgBackground;
	}

	// 设置球的图片
	public void setimageDot(int res) {
		bitDot = BitmapFactory.decodeResource(mContext.getResources(), res);

	}

	private void dot(Canvas canvas) {
		// The rotation adds up on the matrix each frame, so the dot moves dotSpeed degrees per
		// frame around the center; 4° at about 30 fps is roughly 120° a second.
		matrix.postRotate(dotSpeed, centerWidth, centerHeight);
		// drawBitmap:传递一个bitmap对象和定义好的矩阵对象就可以将图片按照矩阵中所做的操作显示到canvas中。
		canvas.drawBitmap(bitDot, matrix, paint);
	}

	private float imgSpeed = 0.08f;// 明暗变化速度
	private ColorMatrix cm;

	private void imgChange(Canvas canvas) {
		if (imgageBit != null) {
			if (mAngle > Double.MAX_VALUE)
				mAngle = 0;
			cm = new ColorMatrix();
			setContrastTranslateOnly(cm,
					(float) Math.sin(mAngle += imgSpeed));
			mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
			mCanvas.drawBitmap(imgageBit,imgPositionX,imgPositionY, mPaint);
		}
	}

	// 动态设置明暗的方法
	private void setContrastTranslateOnly(ColorMatrix cm, float scale) {
		// sin keeps scale in [-1,1], so contrast is in [0,2] and translate runs from +127.5 down
		// to -127.5; only the RGB offsets change, so the image brightens and darkens. Scale 0
		// leaves it unchanged.
		float contrast = 1.0f + scale;
		float translate = (-.5f * contrast + .5f) * 255.f;
		cm.set(new float[] { 1, 0, 0, 0, translate, 0, 1, 0, 0,
				translate, 0, 0, 1, 0, translate, 0, 0, 0, 1, 0 });
	}

	private boolean isSurfaveCreated = false;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Runs on each resize; the new Matrix built below also resets the dot's rotation.
		centerWidth = getWidth() / 2;
		centerHeight = getHeight() / 2;
		imgPositionY = centerHeight - imgageBit.getHeight() / 2;
		imgPositionX = centerWidth - imgageBit.getWidth() / 2;

		circleY = centerHeight - bitBg.getHeight() / 2;
		circleX = centerWidth - bitBg.getWidth() / 2;

		textY = centerHeight + bitBg.getHeight() / 2 + textPadding;
		// Text width is taken as length*textSize and centered on that.
		textX = (int) (centerWidth-(length * textSize)/2.0f);
		textPaint.setTextSize(textSize);
		// A vertical gradient one text size tall, mirrored beyond that.
		Shader textShader = new LinearGradient(textX, textY, textX, textY
				+ textSize, Color.parseColor("#f9bb0d"), Color
				.parseColor("#fff799"), Shader.TileMode.MIRROR);
		textPaint.setShader(textShader);

		// The circle's right edge minus half the dot width minus dotXposition: width 400, circle
		// 200 and dot 20 give 200+100-10-4.5 = 285.5.
		dotPosition = centerWidth + bitBg.getWidth() / 2 - bitDot.getWidth()
				/ 2 - dotXposition;
		matrix = new Matrix();
		matrix.postTranslate(dotPosition, centerHeight);

		// Puts this surface above its window, so the animation draws over other views.
		this.setZOrderOnTop(true);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isSurfaveCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isSurfaveCreated = false;

	}

	/**
	 * Fills with black rather than clearing to transparent.
	 */
	void ClearDraw() {
		Canvas canvas = sfh.lockCanvas(null);
		canvas.drawColor(Color.BLACK);
		sfh.unlockCanvasAndPost(canvas);
	}

	public void setText(String text) {
		// textChange draws the prefixes of lengths length to length+3, so "Loading" cycles through
		// "Loading" to "Loading...".
		textString = new StringBuilder(text + "...");
		length = text.length();
	}

	private void textChange(Canvas canvas) {
		state += textSpeed;// 动画更新频率
		// The float is cut to an int before the modulo, so the cases cycle 0, 1, 2, 3.
		switch ((int) state % 4) {
		case 0:
			canvas.drawText(textString.substring(0, length), textX, textY,
					textPaint);
			break;
		case 1:
			canvas.drawText(textString.substring(0, length + 1), textX, textY,
					textPaint);
			break;
		case 2:
			canvas.drawText(textString.substring(0, length + 2), textX, textY,
					textPaint);
			break;
		case 3:
			canvas.drawText(textString.substring(0, length + 3), textX, textY,
					textPaint);
			break;
		}

	}
	
	public void release() {
		// Only the background bitmap is recycled and set to null, so drawBackground stops drawing
		// it.
		if (bgbmp != null && !bgbmp.isRecycled()) {
			bgbmp.recycle();
			bgbmp = null;
		}
	}

}
