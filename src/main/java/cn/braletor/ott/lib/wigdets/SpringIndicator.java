/*
 * Registers itself on a ViewPager and draws one dot per page plus a highlight bar. onPageScrolled
 * and onPageSelected update the shared position and offset fields and redraw, and onDraw turns
 * them into the bar. Every callback is then passed on to the listener from
 * setOnPageChangeListener. The page count is read only in notifyDataSetChanged, so call it
 * whenever the adapter's count changes.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.braletor.ott.lib.DimenUtils;

/**
 * Page indicator of a ViewPager: one dot per page, and a highlight that stretches from the current
 * dot towards the next one while the pages scroll. Page changes are passed on to the listener set
 * with setOnPageChangeListener.
 */
public class SpringIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * count, position and offset are written by the pager callbacks and notifyDataSetChanged and
     * read by onMeasure and onDraw.
     */
    private int count;
    private int position;
    /**
     * Fraction in [0, 1) of the scroll from position towards the next page.
     */
    private float offset;

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0x66FFFFFF);
        activePaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unregisters from the previous pager so that pager no longer updates this view.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            position = pager.getCurrentItem();
        }
        // Also reads the count, clamps the position and triggers a new measure and draw.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Reads the page count again from the pager's adapter. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        // Clamped to the last page; with no pages this gives 0.
        position = viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        offset = 0;
        requestLayout();
        invalidate();
    }

    private int dotSize() {
        // At least 4 px, so the dots stay visible if scaling shrinks them.
        return Math.max(4, DimenUtils.scale(12));
    }

    private int gap() {
        return Math.max(4, DimenUtils.scale(16));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 12 px dots and 16 px gaps, three pages need 3*12 + 2*16 = 68 px plus padding.
        int w = count <= 0 ? 0 : count * dotSize() + (count - 1) * gap() + getPaddingLeft() + getPaddingRight();
        int h = dotSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float r = dotSize() / 2f;
        float cy = getPaddingTop() + r;
        float step = dotSize() + gap();
        float x0 = getPaddingLeft() + r;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x0 + i * step, cy, r, dotPaint);
        }
        float head = x0 + position * step;
        // The front edge reaches the next dot during the first half of the scroll: at offset 0.25
        // it sits half a step ahead.
        float tail = head + Math.min(1f, offset * 2) * step;
        // The back edge follows during the second half: at offset 0.75 it has moved half a step,
        // and the front has already reached the next dot.
        float start = head + Math.max(0f, offset * 2 - 1) * step;
        // Corner radius r gives round ends, so when start equals tail the bar is a single dot.
        canvas.drawRoundRect(start - r, cy - r, tail + r, cy + r, r, r, activePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        // The last page has no next dot, so its offset is forced to 0 and the bar stays put.
        this.offset = position + 1 < count ? positionOffset : 0;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The offset is reset so the bar settles fully on the selected dot.
        this.offset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state isn't used for drawing and is only passed on.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
