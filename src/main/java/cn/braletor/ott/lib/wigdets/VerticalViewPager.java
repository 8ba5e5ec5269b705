/*
 * Turns ViewPager's horizontal paging into vertical paging while keeping its paging logic. A
 * transformer repositions each page, touch coordinates are remapped before the superclass sees
 * them, and up/down keys are handled ahead of the default key handling.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages follow each other from top to bottom: each page is moved into place by a
 * page transformer, touch moves are read with x and y swapped, and up/down keys change the page.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page by the same fraction of its
                // height. The next page, at position 1, is shifted left by its width and down by
                // its height, so it sits right below the current one.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        if (w > 0 && h > 0) {
            // Maps the point proportionally across the swapped axes: on a 1920 by 1080 view, y 270
            // becomes x 480, so a vertical drag reads as a horizontal one. A zero size is skipped
            // to avoid dividing by zero.
            ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice gives back the original point, so an event that is not intercepted
        // reaches the children unchanged.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down are taken only on key down, and only while nothing inside the pager holds
        // the focus. At the first page for up, or at the last page or with no adapter for down,
        // the event falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && findFocus() == null || event.getAction() == KeyEvent.ACTION_DOWN && !hasFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && getCurrentItem() > 0) {
                setCurrentItem(getCurrentItem() - 1);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
                setCurrentItem(getCurrentItem() + 1);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
