/*
 * Draws a nine-patch focus frame on a transparent surface placed above other views, and slides it
 * from the last drawn rectangle toward the screen bounds of newly focused views. Targets are
 * queued in the shared rects vector. A sxpLoop worker thread drains that vector and draws each
 * step through doDraw on a locked canvas, and the loop flag marks that a worker is running. The
 * field rect holds the last target and is where each move starts; reset redraws it on the calling
 * thread.
 */
package cn.evvidor.ott.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.utils.DeviceUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;

import java.util.Vector;

public class CFocusSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "CFocusSurfaceView";
	private SurfaceHolder holder = null;
	private Vector<Rect> rects = new Vector<Rect>();
	private boolean loop = false;

	private boolean canAdd = false;
	private boolean visible = true;

	private Rect rect = new Rect(100, 400, 200, 500);
	private int edge = DisplayUtils.getPxAdaptValueBaseOnHDpi(100);

	public CFocusSurfaceView(Context context) {
		super(context);
		holder = this.getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		init();
	}

	public CFocusSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		loop = true;
		if (rect != null) {
			rects.add(rect);
		}
		loop = true;
		new Thread(new sxpLoop()).start();
		Lg.d("CFocusSurfaceView", "deviceModel : " + DeviceUtils.getDeviceName());
		// Chooses the step count and the value getAdaptDuration returns from the device name; an
		// empty name or an unlisted model gets 4 steps and 250.
		String model = DeviceUtils.getDeviceName();
		if (TextUtils.isEmpty(model)) {
			cur_frequence = default_frequence;
			adaptDuration = 250;
		} else if (model.equalsIgnoreCase("m201")) {
			cur_frequence = m201_frequence;
			adaptDuration = 150;
		} else if (model.equalsIgnoreCase("10MOONS_ELF6")) {
			cur_frequence = moons_frequence;
			adaptDuration = 300;
		} else if (model.equalsIgnoreCase("wtv43k1j")) {
			cur_frequence = wtv_frequence;
			adaptDuration = 200;
		} else if (model.equalsIgnoreCase("magicbox_m13")) {
			cur_frequence = magic_frequence;
			adaptDuration = 300;
		} else if (model.equalsIgnoreCase("xmate_de31")) {
			cur_frequence = xmate_frequence;
			adaptDuration = 400;
		} else if (model.equalsIgnoreCase("vsoon_3128")) {
			cur_frequence = vsoon_frequence;
			adaptDuration = 250;
		} else  if (model.equalsIgnoreCase("kiui-s3368d")) {
			cur_frequence = kiui_frequence;
			adaptDuration = 400;
		} else if(model.equalsIgnoreCase("pulier_rk28_xx")){
			cur_frequence =pulier__frequence; 
			adaptDuration = 400;
		} else {
			cur_frequence = default_frequence;
			adaptDuration = 250;
		}
		// cur_frequence keeps the device's step count so a worker can restore frequence after
		// wrapping sets it to 1.
		frequence = cur_frequence;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; a worker already running keeps draining rects, and the next
		// addFocusView starts another.
		loop = false;
	}

	/**
	 * Until this is called addFocusView ignores every view; nothing in this class sets canAdd back
	 * to false.
	 */
	public void startAddFocusView() {
		canAdd = true;
	}

	public void clearFocusViews() {
		rects.clear();
	}

	/**
	 * Queued as the first target only if set before surfaceCreated; either way it is where the
	 * next move starts.
	 */
	public void setFirstRect(Rect rect) {
		this.rect = rect;
	}

	public void setFocusVisible(boolean b) {
		visible = b;
	}

	/**
	 * Queues the view's screen bounds, e.g. a 200 by 100 view at (300, 50) gives Rect(300, 50,
	 * 500, 150), and starts a worker if none is running.
	 */
	public void addFocusView(View view) {

		if (canAdd && view != null) {
			int[] position = new int[2];
			view.getLocationOnScreen(position);
			int x = position[0];
			int y = position[1];

			Rect value = new Rect(x, y, view.getWidth() + x, view.getHeight()
					+ y);
			synchronized (rects) {
				rects.add(value);
				if (!loop) {
					loop = true;
					new Thread(new sxpLoop()).start();
				}
			}
		}

	}

	/**
	 * One pass over the queue on its own thread; it reads and writes the outer rect and frequence.
	 */
	class sxpLoop implements Runnable {
		int currentLeft;
		int currentTop;
		int targetLeft;
		int targetTop;
		int currentWidth;
		int width;
		int cheight;
		int height;

		int deltaLeft;
		int deltaTop;
		int deltaWidth;
		int deltaHeight;

		@Override
		public void run() {

			try {
				while (rects.size() > 0) {
					Rect re = rects.remove(0);
					// Drains the rest so only the newest target is used; since rect is set to that
					// same object, start and target then match and a burst of targets is drawn at
					// once without stepping.
					while (rects.size() > 0) {
						re = rects.remove(0);
						rect = re;
					}
					// A target left of the screen or past its right edge is shifted by one screen
					// width and reached in one step: left -100 with a width of 1920 becomes 1820.
					if (re.left < 0) {
						re.left += App.ScreenWidth;
						re.right += App.ScreenWidth;
						frequence = 1;
					}
					if (re.right > App.ScreenWidth) {
						re.left -= App.ScreenWidth;
						re.right -= App.ScreenWidth;
						frequence = 1;
					}

					// If it still overhangs after one shift, it is moved inside, keeping its
					// width, edge pixels from that side.
					if (re.right > App.ScreenWidth) {
						int width = re.width();
						re.right = App.ScreenWidth - edge;
						re.left = re.right - width;
						frequence = 1;
					}
					if (re.left < 0) {
						int width = re.width();
						re.left = edge;
						re.right = re.left + width;
						frequence = 1;
					}
					targetLeft = re.left;
					targetTop = re.top;
					width = re.right - re.left;
					height = re.bottom - re.top;

					currentLeft = rect.left;
					currentTop = rect.top;
					currentWidth = rect.right - rect.left;
					cheight = rect.bottom - rect.top;

					// Each delta is the distance divided by frequence, rounded away from zero so a
					// nonzero distance never gives a zero step, e.g. 10 pixels over 4 steps gives
					// 3 and -10 gives -3.
					deltaWidth = (int) ((width - currentWidth > 0) ? Math
							.ceil((width - currentWidth) / (frequence * 1.0))
							: Math
									.floor((width - currentWidth)
											/ (frequence * 1.0)));
					deltaHeight = (int) ((height - cheight > 0) ? Math
							.ceil((height - cheight) / (frequence * 1.0))
							: Math
									.floor((height - cheight)
											/ (frequence * 1.0)));
					deltaLeft = (int) ((targetLeft - currentLeft > 0) ? Math
							.ceil((targetLeft - currentLeft)
									/ (frequence * 1.0)) : Math
							.floor((targetLeft - currentLeft)
									/ (frequence * 1.0)));
					deltaTop = (int) ((targetTop - currentTop >= 0) ? Math
							.ceil((targetTop - currentTop) / (frequence * 1.0))
							: Math.floor((targetTop - currentTop)
									/ (frequence * 1.0)));

					if (currentLeft == targetLeft && targetTop == currentTop
							&& currentWidth == width && cheight == height) {

						Canvas c = null;
						try {
							synchronized (holder) {
								c = holder.lockCanvas();
								if (c != null)
									doDraw(c, new Rect(targetLeft, targetTop,
											targetLeft + width, targetTop + height),
											false);
							}
						} catch (Exception e) {

						} finally {
							if (c != null) {
								holder.unlockCanvasAndPost(c);
							}
						}
						Thread.sleep(3);

						continue;
					}

					float i = 1;

					while (!(currentLeft == targetLeft
							&& targetTop == currentTop
							&& currentWidth == width && cheight == height)) {

						// Each value snaps to its target once within one step, so the loop ends
						// even when the distance is not a multiple of the delta: 0 to 10 by 3 goes
						// 3, 6, 9, 10.
						if (Math.abs(currentLeft - targetLeft) <= Math
								.abs(deltaLeft * i)) {
							currentLeft = targetLeft;
						} else {
							currentLeft = (int) (currentLeft + deltaLeft * i);
						}
						if (Math.abs(currentTop - targetTop) <= Math
								.abs(deltaTop * i)) {
							currentTop = targetTop;
						} else {
							currentTop = (int) (currentTop + deltaTop * i);
						}

						if (Math
								.abs(width - currentWidth) <= Math
								.abs(deltaWidth * i)) {
							currentWidth = width;
							deltaWidth = 0;

						} else {
							currentWidth = (int) (currentWidth + deltaWidth * i);
						}
						if (Math
								.abs(height - cheight) <= Math.abs(deltaHeight
								* i)) {
							cheight = height;
							deltaHeight = 0;
						} else {
							cheight = (int) (cheight + deltaHeight * i);
						}

						Canvas c = null;
						try {
							synchronized (holder) {
								c = holder.lockCanvas();
								// The drawn size runs one step of growth ahead of currentWidth and
								// cheight until each snaps and its delta becomes 0.
								if (c != null)
									doDraw(c, new Rect(currentLeft, currentTop,
											currentLeft + currentWidth + deltaWidth,
											currentTop + cheight + deltaHeight),
											false);
							}
						} catch (Exception e) {
						} finally {
							if (c != null) {
								holder.unlockCanvasAndPost(c);
							}
						}
						Thread.sleep(1);
					}

					rect = re;

				}
				
				// Undoes any one-step jump set by wrapping before the next pass.
				frequence = cur_frequence;
				// Checked under the lock addFocusView takes, so a target added after the drain is
				// picked up either by a new worker started here or by addFocusView itself.
				synchronized (rects) {
					if (rects.size() == 0) {
						loop = false;
					} else {
						new Thread(new sxpLoop()).start();
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	/**
	 * Set once by init; delta, the margin doDraw adds around the target, is a share of the bitmap
	 * height, e.g. 52 for a 324-pixel chan bitmap.
	 */
	byte[] chunk;
	NinePatch ninePatch;

	boolean result;
	Bitmap bitmap;

	int delta;

	/**
	 * Redraws the frame at rect, made visible again, on the calling thread under the holder lock
	 * the worker also takes.
	 */
	public void reset() {
		visible = true;
		Canvas c = null;
		try {
			synchronized (holder) {
				c = holder.lockCanvas();
				if (c != null) {
					doDraw(c, rect, false);
				}
			}
		} catch (Exception e) {

		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	private void init() {
		if (App.appType == AppType.chan) {
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.imagefocus_chan);
			chunk = bitmap.getNinePatchChunk();
			result = NinePatch.isNinePatchChunk(chunk);
			ninePatch = new NinePatch(bitmap, chunk, null);
			delta = bitmap.getHeight() * 52 / 324;
		} else {
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.imagefocus);
			chunk = bitmap.getNinePatchChunk();
			result = NinePatch.isNinePatchChunk(chunk);
			ninePatch = new NinePatch(bitmap, chunk, null);
			delta = bitmap.getHeight() * 32 / 114;
		}

	}

	/**
	 * Clears the surface, then, unless clear is true, draws over des grown by delta on each side
	 * and scaled 1.08 about its centre: 100 to 200 with delta 10 becomes 90 to 210, about 130 wide
	 * once scaled.
	 */
	public void doDraw(Canvas canvas, Rect des, boolean clear) {
		super.draw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Style.STROKE);

		Rect des1 = new Rect(des.left - delta, des.top - delta, des.right
				+ delta, des.bottom + delta);

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (!clear) {

			canvas.scale(1.08f, 1.08f, des1.left
					+ (des1.right - des1.left)
					/ 2, des1.top + (des1.bottom - des1.top) / 2);

			if (visible)
				ninePatch.draw(canvas, des1, p);
			else {
				p.setColor(getResources().getColor(R.color.transparent));
				canvas.drawRect(des1, p);
			}

		}
	}
	
	private static final int default_frequence = 4;
	private static final int m201_frequence = 3;
	private static final int xmate_frequence = 15;
	private static final int moons_frequence = 8;
	private static final int wtv_frequence =8 ;
	private static final int magic_frequence = 8;
	private static final int vsoon_frequence = 6;
	private static final int kiui_frequence = 10;
	private static final int pulier__frequence = 10;
	private int cur_frequence = wtv_frequence;

	private int frequence = cur_frequence; // 移动需要多少次
	
	private int adaptDuration = 250;
	
	public int getAdaptDuration(){
		return adaptDuration;
	}

}
