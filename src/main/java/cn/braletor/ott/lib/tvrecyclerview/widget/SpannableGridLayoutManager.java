/*
 * Grid whose items take whole cells from the int colSpan and rowSpan of their
 * SpannableLayoutParams. The span across sets how many lanes an item takes; the span along, times
 * getCellLength, gives its fixed length. Items with other params take one lane and their measured
 * length, but checkLayoutParams and generateLayoutParams make RecyclerView give every item this
 * class's params. The lane count is kept by BaseLayoutManager, and only the count across the
 * current orientation can be changed.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid whose items take colSpan x rowSpan cells (set in their SpannableLayoutParams); cells are
 * square, as wide as a column.
 */
public class SpannableGridLayoutManager extends GridLayoutManager {

    private static final int DEFAULT_NUM_COLS = 3;
    private static final int DEFAULT_NUM_ROWS = 3;

    public SpannableGridLayoutManager(Context context) {
        this(context, Orientation.VERTICAL, DEFAULT_NUM_COLS, DEFAULT_NUM_ROWS);
    }

    public SpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        this(null, orientation, numColumns, numRows);
    }

    public SpannableGridLayoutManager(Context context, Orientation orientation, int numColumns, int numRows) {
        super(context, orientation, numColumns, numRows);
    }

    public void setNumColumns(int numColumns) {
        if (isVertical()) {
            // Columns are lanes only when vertical, so on a horizontal grid this call changes
            // nothing.
            setLaneCount(numColumns);
        }
    }

    public void setNumRows(int numRows) {
        if (!isVertical()) {
            // Rows are lanes only when horizontal, so on a vertical grid this call changes
            // nothing.
            setLaneCount(numRows);
        }
    }

    /** Cells across (colSpan when vertical, rowSpan when horizontal). */
    @Override
    protected int getLaneSpan(View child, int position) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof SpannableLayoutParams) {
            SpannableLayoutParams s = (SpannableLayoutParams) lp;
            // Spans below 1 count as 1; spans above the lane count are cut to it in measureAll.
            return Math.max(1, isVertical() ? s.colSpan : s.rowSpan);
        }
        return 1;
    }

    /** Cells along the orientation, times the cell length. */
    @Override
    protected int getItemLength(View child, int position, int laneSize) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof SpannableLayoutParams) {
            SpannableLayoutParams s = (SpannableLayoutParams) lp;
            // Example: rowSpan 2 with laneSize 300 gives 600, from which measureAll takes
            // lengthSpacing.
            return Math.max(1, isVertical() ? s.rowSpan : s.colSpan) * getCellLength(laneSize);
        }
        return -1;
    }

    /** Length of one cell along the orientation: square cells by default. */
    protected int getCellLength(int laneSize) {
        return laneSize;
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
     * Layout parameters of an item: the cells it takes across (colSpan) and down (rowSpan).
     */
    public static class SpannableLayoutParams extends RecyclerView.LayoutParams {
        public int colSpan = 1;
        public int rowSpan = 1;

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
