/*
 * Swaps the page-change animation of a custom pager for one with a set duration. setScrollSpeed
 * stores the duration and then installs a new FixedSpeedScroller in the private mScroller field of
 * ViewPager. It does this through reflection and uses a decelerating interpolator.
 * reapplyScrollSpeed installs the stored value again. Touch interception also wraps the parent
 * call so that an IllegalArgumentException is logged and turned into a non-intercepting result.
 */
package cn.braletor.ott.lib.wigdets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.braletor.ott.lib.wigdets.CViewPager;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;

import java.lang.reflect.Field;

/**
 * 可以修改滚动速度的ViewPager
 * 实现了 滚动速度的切换和重置功能
 */
public class ScrollerViewPager extends CViewPager {

	private static final String logTag = ScrollerViewPager.class.getSimpleName();

	/**
	 * Duration handed to the scroller; it starts at 1000 and is overwritten on every
	 * setScrollSpeed call, so reapplyScrollSpeed reuses the latest value.
	 */
	private int scrollSpeed = 1000;

	public ScrollerViewPager(Context context) {
		super(context);
	}

	public ScrollerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 将滚动速度再次设置一下
	 * 
	 */
	public void reapplyScrollSpeed() {
		setScrollSpeed(scrollSpeed);
	}

	/**
	 * 设置新的滚动速度
	 * 
	 * @param duration
	 */
	public void setScrollSpeed(int duration) {
		scrollSpeed = duration;
		setScrollSpeedUsingRefection(duration);
	}

	/**
	 * 反射方式修改滚动速度
	 * 
	 * @param duration
	 */
	private void setScrollSpeedUsingRefection(int duration) {

		try {
			// If the field is missing or cannot be set, the exception is swallowed and the
			// previous scroller, with its own speed, stays in place.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			// use custom scroller
			Interpolator customInterpolator = new DecelerateInterpolator(1.5f);

			// Each call builds a fresh scroller with a DecelerateInterpolator factor of 1.5,
			// replacing any scroller installed earlier.
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), customInterpolator);
			scroller.setmDuration(duration);
			mScroller.set(this, scroller);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (NoSuchFieldException e) {
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException ex) {
			Log.e(logTag, "onInterceptTouchEvent in IllegalArgumentException");
		}
		// Reached only after the parent threw IllegalArgumentException; returning false leaves the
		// event to the child views.
		return false;
	}

}
