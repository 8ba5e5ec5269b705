package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.braletor.ott.lib.DimenUtils;

/**
 * The spannable grid of the home and list pages: cells have a fixed size of the 1920 design
 * (itemWidth x itemHeight, scaled to the screen), so the number of columns follows the width.
 */
public class HomeSpannableGridLayoutManager extends SpannableGridLayoutManager {

    private int itemWidth;
    private int itemHeight;

    public HomeSpannableGridLayoutManager(Context context) {
        this(Orientation.VERTICAL, 120, 120);
    }

    public HomeSpannableGridLayoutManager(Orientation orientation, int itemWidth, int itemHeight) {
        super(null, orientation, 1, 1);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        requestLayout();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        requestLayout();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /** As many cells across as fit. */
    @Override
    public int getLaneCount() {
        int cross = isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        int cell = Math.max(1, DimenUtils.scale(isVertical() ? itemWidth : itemHeight));
        return Math.max(1, cross / cell);
    }

    @Override
    protected int getCellLength(int laneSize) {
        return Math.max(1, DimenUtils.scale(isVertical() ? itemHeight : itemWidth));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof SpannableLayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new SpannableLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new SpannableLayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new SpannableLayoutParams(lp);
    }

    /**
     * Layout parameters of an item of the home grid: cells across (colSpan) and down (rowSpan).
     */
    public static class SpannableLayoutParams extends SpannableGridLayoutManager.SpannableLayoutParams {

        public SpannableLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SpannableLayoutParams(int width, int height) {
            super(width, height);
        }

        public SpannableLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
