/*
 * Slides and resizes this view itself, drawn at 1.08 scale inside a RelativeLayout, over a target
 * view. Both request methods start a thread running updateRunnale. That runnable takes the
 * target's screen bounds grown by App.FOCUS_DELTA on each side and steps position and size from
 * preRect toward them. It posts each step to mHandler's thread, where the view's properties are
 * set. The step state is kept in fields shared by the worker and the posted runnables.
 */
package cn.evvidor.ott.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvidor.ott.App;

import java.util.Vector;

public class CFocusTest extends View {
	private float defaultScaleX = 1.08F;
	private float defaultScaleY = 1.08F;
	private boolean isRunning = false;

	Handler mHandler = new Handler();

	public CFocusTest(Context context) {
		super(context);
		init();
	}

	public CFocusTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CFocusTest(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	void init() {
		setScaleX(defaultScaleX);
		setScaleY(defaultScaleY);
	}

	private View focus;
	public void requestFocus(View view) {
		new Thread(updateRunnale).start();
		
		focus = view;
	}

	/**
	 * Sets the target before starting the worker that reads it.
	 */
	public void requestFocus2(View view) {
		focus = view;
		new Thread(updateRunnale).start();
	}

	private Runnable updateRunnale = new Runnable() {

		// Synchronized on the one shared runnable, so moves from overlapping requests run one
		// after another.
		@Override
		public synchronized void run() {
			try {

				int[] position = new int[2];
				focus.getLocationOnScreen(position);
				int x = position[0];
				int y = position[1];

				Rect re = new Rect(x - App.FOCUS_DELTA, y - App.FOCUS_DELTA, x
						+ focus.getWidth() + App.FOCUS_DELTA,
						y + focus.getHeight() + App.FOCUS_DELTA);

				// Bounds wholly outside the screen are wrapped by whole screen widths, and the move
				// then jumps in one step with no pause.
				while (re.left >= App.ScreenWidth) {
					re.left -= App.ScreenWidth;
					re.right -= App.ScreenWidth;
					frequence = 1;
					sleepTime = 0;
				}
				while (re.right <= 0) {
					re.left += App.ScreenWidth;
					re.right += App.ScreenWidth;
					frequence = 1;
					sleepTime = 0;
				}

				targetLeft = re.left;
				targetTop = re.top;
				width = re.right - re.left;
				height = re.bottom - re.top;

				currentLeft = preRect.left;
				currentTop = preRect.top;
				currentWidth = preRect.right - preRect.left;
				cheight = preRect.bottom - preRect.top;

				// Per-step changes round away from zero; with frequence 120, a 240-pixel move
				// gives 2 per step and a 5-pixel move gives 1.
				deltaWidth = (int) ((width - currentWidth > 0) ? Math
						.ceil((width - currentWidth) / (frequence * 1.0)) : Math
						.floor((width - currentWidth) / (frequence * 1.0)));
				deltaHeight = (int) ((height - cheight > 0) ? Math
						.ceil((height - cheight) / (frequence * 1.0)) : Math
						.floor((height - cheight) / (frequence * 1.0)));
				deltaLeft = (int) ((targetLeft - currentLeft > 0) ? Math
						.ceil((targetLeft - currentLeft)
								/ (frequence * 1.0)) : Math
						.floor((targetLeft - currentLeft) / (frequence * 1.0)));
				deltaTop = (int) ((targetTop - currentTop >= 0) ? Math
						.ceil((targetTop - currentTop) / (frequence * 1.0))
						: Math.floor((targetTop - currentTop)
								/ (frequence * 1.0)));

				while (!(currentLeft == targetLeft && targetTop == currentTop
						&& currentWidth == width && cheight == height)) {

					// Each value steps by exactly its delta and snaps once it is within one step,
					// which ends the loop.
					if (Math.abs(currentLeft - targetLeft) <= Math
							.abs(deltaLeft)) {
						currentLeft = targetLeft;
					} else {
						currentLeft += deltaLeft;
					}
					if (Math.abs(currentTop - targetTop) <= Math.abs(deltaTop)) {
						currentTop = targetTop;
					} else {
						currentTop += deltaTop;
					}

					if (Math.abs(width - currentWidth) <= Math.abs(deltaWidth)) {
						currentWidth = width;
						deltaWidth = 0;

					} else {
						currentWidth += deltaWidth;
					}
					if (Math.abs(height - cheight) <= Math.abs(deltaHeight)) {
						cheight = height;
						deltaHeight = 0;
					} else {
						cheight += deltaHeight;
					}

					// The posted code reads the shared fields when it runs, not when it is posted,
					// so a frame may show a later step.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							CFocusTest.this.setX(currentLeft);
							CFocusTest.this.setY(currentTop);
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									currentWidth + deltaWidth, cheight
											+ deltaHeight);
	
							CFocusTest.this.setLayoutParams(lp);
						}
					});
					Thread.sleep(1);
				}

				// The reached bounds become the start of the next move; the first move starts from
				// an empty rectangle at (0, 0).
				preRect = re;

				// Restores the step count after a wrap set it to 1.
				frequence = 120;
				sleepTime = 10;

				// A last post places the view exactly on the target, whatever the earlier posts
				// showed.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						CFocusTest.this.setX(targetLeft);
						CFocusTest.this.setY(targetTop);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								width, height);

						CFocusTest.this.setLayoutParams(lp);
					}
				});
				isRunning = false;

			} catch (Exception e) {
				e.printStackTrace();
				isRunning = false;
			}

		}

	};

	private void update() {
	}

	int frequence = 120; // 移动需要多少次
	int sleepTime = 10;

	int currentLeft;
	int currentTop;
	int targetLeft;
	int targetTop;
	int currentWidth;
	int width;
	int cheight;
	int height;

	// 每次移动的位移
	int deltaLeft;
	int deltaTop;
	int deltaWidth;
	int deltaHeight;

	/**
	 * Only stores the point; onDraw marks it with a red dot of radius 5 at the next redraw.
	 */
	public void setPostion(float paintX, float paintY){
		this.posX = paintX;
		this.posY = paintY;
	}
	float posX,posY;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(1);
		canvas.drawCircle(posX, posY, 5, paint);
		// Raises the view above its siblings each time it draws.
		bringToFront();
	}

	private Rect preRect = new Rect(0, 0, 0, 0);
	private Vector<View> views = new Vector<View>();

}
