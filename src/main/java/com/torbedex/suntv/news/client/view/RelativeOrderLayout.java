/*
 * RelativeLayout that draws the focused child last and the previously focused child just before
 * it, so both are drawn over their siblings. On a D-pad key-down it records the focused child's
 * index after normal dispatch and invalidates. dispatchDraw then records the index that holds
 * focus now, and getChildDrawingOrder reorders using both indices.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeOrderLayout extends RelativeLayout {
	public String TAG = RelativeOrderLayout.class.getSimpleName();

	// 下一个获得焦点的view在自己的位置
	private int mNextFocusIndex = 0;
	// 之前的焦点位置
	private int mLastFocusIndex = 0;

	public RelativeOrderLayout(Context context) {
		super(context);
		init();
	}

	public RelativeOrderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RelativeOrderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 启用自定义子view绘制顺序
		this.setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 获取下一个可以获得焦点的view，在自己的位置
		mNextFocusIndex = getFocusedIndex();

		try{
			super.dispatchDraw(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key is dispatched first, and the index of the child focused at that point is
		// recorded afterwards.
		boolean state = super.dispatchKeyEvent(event);
		int keyCode = event.getKeyCode();
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
		{
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// 记录按键发生时候的View的位置，以便在dispatchDraw重新排序的时候使用
				mLastFocusIndex = getFocusedIndex();
				this.invalidate();
				break;
			}
		}
		}
		return state;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example with 5 children, last 1 and next 3: the order is 0, 2, 4, 1, 3. When both
		// indices are 2 in 4 children, the order is 0, 1, 3, 2.
		final int max = Math.max(mLastFocusIndex, mNextFocusIndex);
		final int min = Math.min(mLastFocusIndex, mNextFocusIndex);

		if (min == max) {
			if (i >= min) {
				i++;
			}
			if (i == childCount) {
				i = min;
			}
		} else {
			if (i >= min) {
				i++;
			}
			if (i >= max) {
				i++;
			}
			if (i == childCount) {
				i = mLastFocusIndex;
			} else if (i == childCount + 1) {
				i = mNextFocusIndex;
			}
		}
		return i;
	}

	private int getFocusedIndex() {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			boolean b = child.hasFocus();
			if (b) {
				return i;
			}
		}
		// Returns 0 when no child holds focus, so child 0 is treated as focused.
		return 0;
	}
}
