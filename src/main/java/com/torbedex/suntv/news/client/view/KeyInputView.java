/*
 * An on-screen keyboard that stacks two inflated key layouts, upper and lower, in the same
 * top-left spot and shows one at a time. init inflates both, hides the lower one and calls
 * bindClick, which walks each layout tree and makes this view the click listener of every leaf
 * view and the edge listener of every KeyInputButton leaf. onClick reads the String tag of the
 * clicked key: "change" swaps the layouts, "delete" and "clear" go to their own listener
 * callbacks, and any other tag is passed on as the typed value. Right and bottom edge events are
 * forwarded to the listener as focus loss.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedex.suntv.news.client.activity.R;

public class KeyInputView extends FrameLayout implements View.OnClickListener,
		KeyInputButton.OnEdgeListener {
	private KeyInputListener lis;
	private ViewGroup upper, lower, symbol;
	/**
	 * Holds KEYINPUT_STATE_UPPER or KEYINPUT_STATE_LOW; init starts it at upper to match the
	 * layout left visible.
	 */
	private int currentState;

	private static final int KEYINPUT_STATE_LOW = 2;
	private static final int KEYINPUT_STATE_UPPER = 1;
	private static final int KEYINPUT_STATE_SYMBOL = 3;

	/**
	 * Tag values that key views carry in their layouts; every other tag is treated as text to
	 * type.
	 */
	private static final String CHANGE = "change";
	private static final String CLEAR = "clear";
	private static final String DELETE = "delete";

	public interface KeyInputListener {
		void onkeyClick(String keyValue);
		
		void onClear();

		void onDelete();

		void onLoseFocusToRight();
		
		void onBottomLoseFocus();
		
	}

	public KeyInputView(Context context) {
		super(context);
		init(context);
	}

	public KeyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Both layouts are inflated with a null parent and then added with addView, so this view
		// owns them.
		upper = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.search_keybord_full, null);
		lower = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.search_keybord_lowercase_full, null);
		lower.setVisibility(View.GONE);
		currentState = KEYINPUT_STATE_UPPER;
		addView(upper);
		addView(lower);
		bindClick(upper);
		bindClick(lower);

	}

	/**
	 * Only the upper and lower values change visibility; any other value is just stored in
	 * currentState.
	 */
	private void changeKeyInputState(int state) {

		if (state == KEYINPUT_STATE_UPPER) {
			lower.setVisibility(View.GONE);
			upper.setVisibility(View.VISIBLE);
		} else if (state == KEYINPUT_STATE_LOW) {
			upper.setVisibility(View.GONE);
			lower.setVisibility(View.VISIBLE);
		}
		currentState = state;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
		// Each keyboard layout is measured with this view's own specs, so onLayout can read its
		// measured size.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec,
				heightMeasureSpec);
	}

	private void bindClick(ViewGroup vg) {
		// Recurses through nested groups, so keys at any depth get the listener; group views
		// themselves get none.
		if (vg != null && vg.getChildCount() > 0) {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View temp = vg.getChildAt(i);
				if (temp instanceof ViewGroup) {
					bindClick((ViewGroup) temp);
				} else {
					// Every leaf gets the click listener, not only KeyInputButton, so any tagged
					// view acts as a key.
					temp.setOnClickListener(this);
					if (temp instanceof KeyInputButton) {
						((KeyInputButton) temp).setOnEdgeListener(this);
					}
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// 所有键盘布局都叠放在左上角
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int viewHeight = child.getMeasuredHeight();
			// Each keyboard is laid out at (0,0) with its measured size; the GONE one is neither
			// drawn nor clickable.
			child.layout(0, 0, child.getMeasuredWidth(),
					viewHeight);
		}
	}

	public void setKeyInputListener(KeyInputListener lis) {
		this.lis = lis;
	}

	@Override
	public void onClick(View view) {

		// A tag that is not a String throws ClassCastException; a key with no tag reaches
		// onkeyClick as null.
		String keyValue = (String) view.getTag();
		// Switching layouts works even when no listener is set; the other keys do nothing without
		// one.
		if (CHANGE.equals(keyValue)) {
			onChange();
		} else if (lis != null) {
			if (DELETE.equals(keyValue)) {
				lis.onDelete();
			} else if (CLEAR.equals(keyValue)) {
				lis.onClear();
			} else {
				lis.onkeyClick(keyValue);
			}
		}
	}

	private void onChange() {
		// Any state other than upper, including the unused symbol value, switches back to upper.
		if (currentState == KEYINPUT_STATE_UPPER) {
			changeKeyInputState(KEYINPUT_STATE_LOW);
		} else {
			changeKeyInputState(KEYINPUT_STATE_UPPER);
		}
	}

	@Override
	public void onLeftEdge() {

	}

	@Override
	public void onRightEdge() {
		if (lis != null) {
			lis.onLoseFocusToRight();
		}
	}

	@Override
	public void onBottomEdge() {
		if (lis != null) {
			lis.onBottomLoseFocus();
		}
	}
}
