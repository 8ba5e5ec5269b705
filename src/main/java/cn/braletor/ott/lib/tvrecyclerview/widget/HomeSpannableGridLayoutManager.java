/*
 * Grid whose lane count comes from its own numColumns and numRows, and whose item sizes come from
 * the double colSpan and rowSpan of each item's SpannableLayoutParams. The span across lanes is
 * rounded to whole lanes. The length along the orientation may be a fraction of a cell, because
 * the span is multiplied by the lane size before rounding. Through checkLayoutParams and
 * generateLayoutParams, RecyclerView gives every item this class's SpannableLayoutParams, so each
 * item carries spans.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The spannable grid of the home, list and topic pages: numColumns columns across (numRows rows
 * when horizontal) of square cells (the list's width / numColumns); an item takes colSpan columns
 * and rowSpan cells down, the spans given as numbers (doubles) by the layout data.
 */
public class HomeSpannableGridLayoutManager extends GridLayoutManager {

    private static final int DEFAULT_NUM_COLS = 3;
    private static final int DEFAULT_NUM_ROWS = 3;

    private int numColumns;
    private int numRows;

    public HomeSpannableGridLayoutManager(Context context) {
        this(Orientation.VERTICAL, DEFAULT_NUM_COLS, DEFAULT_NUM_ROWS);
    }

    public HomeSpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(null, orientation, numColumns, numRows);
        // Kept here as well as in the superclass. getLaneCount reads these fields, so setItemWidth
        // and setItemHeight are what change the lane count.
        this.numColumns = Math.max(1, numColumns);
        this.numRows = Math.max(1, numRows);
    }

    /** Number of columns. */
    public void setItemWidth(int numColumns) {
        // Takes a count of columns, not a width in pixels; below 1 becomes 1.
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    /** Number of rows. */
    public void setItemHeight(int numRows) {
        this.numRows = Math.max(1, numRows);
        requestLayout();
    }

    public int getItemWidth() {
        return numColumns;
    }

    public int getItemHeight() {
        return numRows;
    }

    @Override
    public int getLaneCount() {
        // Columns are the lanes when vertical, rows when horizontal.
        return isVertical() ? numColumns : numRows;
    }

    /** Columns taken (rows when horizontal). */
    @Override
    protected int getLaneSpan(View child, int position) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof SpannableLayoutParams) {
            SpannableLayoutParams s = (SpannableLayoutParams) lp;
            // Rounded to the nearest whole lane, at least 1: colSpan 1.6 takes 2 columns and 0.4
            // takes 1.
            return Math.max(1, (int) Math.round(isVertical() ? s.colSpan : s.rowSpan));
        }
        return 1;
    }

    /** Cells along the orientation, times the (square) cell size. */
    @Override
    protected int getItemLength(View child, int position, int laneSize) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        double span = 1;
        if (lp instanceof SpannableLayoutParams) {
            SpannableLayoutParams s = (SpannableLayoutParams) lp;
            span = isVertical() ? s.rowSpan : s.colSpan;
        }
        // Example: rowSpan 1.5 with laneSize 300 gives 450, and an item without spans gets 300.
        // Never below 1, so it always replaces the measured length.
        return Math.max(1, (int) Math.round(span * laneSize));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof SpannableLayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Both sizes fill their parent; the length is then set by getItemLength regardless.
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
     * Layout parameters of an item of the home grid: cells across (colSpan) and down (rowSpan),
     * which may be fractions of a cell.
     */
    public static class SpannableLayoutParams extends RecyclerView.LayoutParams {
        public double colSpan = 1;
        public double rowSpan = 1;

        public SpannableLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SpannableLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Spans are copied from another params of this type. From margin params only the margins
         * are copied, set explicitly here.
         */
        public SpannableLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof SpannableLayoutParams) {
                colSpan = ((SpannableLayoutParams) source).colSpan;
                rowSpan = ((SpannableLayoutParams) source).rowSpan;
            } else if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }
}
