/*
 * A Button that can be marked in XML as a left, right or bottom page edge. A D-pad press toward a
 * marked edge goes to the OnEdgeListener instead of moving focus.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;

import com.torbedex.suntv.news.client.activity.R;

/**
 * @Description：可以感知页面边缘的Button
 */
public class KeyInputButton extends Button{
	
	/*是否处于页面边缘*/
	private boolean isLeftEdge,isRightEdge,isBottomEdge;
	
	private OnEdgeListener lis;
	
	public KeyInputButton(Context context) {
		super(context);
	}
	
	/**
	 * Each flag is false when its attribute is absent, and the one-argument constructor leaves all
	 * three false.
	 */
	public KeyInputButton(Context context,AttributeSet att){
		super(context,att);
		TypedArray mTypedArray =context.obtainStyledAttributes(att,
                R.styleable.KeyInputButton);
		isLeftEdge = mTypedArray.getBoolean(R.styleable.KeyInputButton_isLeftEdge,false);
		isRightEdge = mTypedArray.getBoolean(R.styleable.KeyInputButton_isRightEdge,false);
		isBottomEdge = mTypedArray.getBoolean(R.styleable.KeyInputButton_isBottomEdge,false);
		mTypedArray.recycle();
	}
	/**
	 * @Description：是不是页面左边缘
	 */
	public boolean isLeftEdge(){
		return isLeftEdge;
	}
	
	/**
	 * @Description：是不是页面右边缘
	 */
	public boolean isRightEdge(){
		return isRightEdge;
	}
	
	/**
	 * @Description：是不是页面的底部。
	 */
	public boolean isBottomEdge(){
		return isBottomEdge;
	}
	
	
	public static interface OnEdgeListener{
		public void onLeftEdge();
		public void onRightEdge();
		public void onBottomEdge();
	}
	
	public void setOnEdgeListener(OnEdgeListener otEdgeLis){
		this.lis = otEdgeLis;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down is checked, so the matching key-up still reaches super. A matched key
		// returns true even with no listener set, so focus stays on this button. For example, with
		// isRightEdge set, pressing DPAD_RIGHT calls onRightEdge and consumes the key.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			if(isRightEdge&&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
				if(lis!=null){
					lis.onRightEdge();
				}
				return true;
			}
			if(isLeftEdge&&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
				if(lis!=null){
					lis.onLeftEdge();
				}
				return true;
			}
			if(isBottomEdge&&event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN){
				if(lis!=null){
					lis.onBottomEdge();
				}
				
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
