/*
 * Grid with a fixed lane count chosen by orientation: numColumns lanes when vertical, numRows when
 * horizontal, and the other count is not used. Constructors for code pass orientation and counts.
 * The layout-inflation ones build vertical grids, except the four-argument one, which reads
 * orientation and spanCount from the RecyclerView attributes.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * A grid of numColumns columns (vertical) or numRows rows (horizontal).
 */
public class GridLayoutManager extends BaseLayoutManager {

    public GridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        this(null, orientation, numColumns, numRows);
    }

    /** A vertical grid of one column, as declared in a layout. */
    public GridLayoutManager(Context context, AttributeSet attrs) {
        // attrs is not read; the grid gets one lane.
        this(context, Orientation.VERTICAL, 1, 1);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int numColumns) {
        this(context, Orientation.VERTICAL, numColumns, 1);
    }

    /** Named in a layout (app:layoutManager): spanCount columns (rows when horizontal). */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // spanCount is passed as both counts, so it becomes the lane count whichever orientation
        // is read.
        this(context, orientationOf(context, attrs, defStyleAttr, defStyleRes),
                Math.max(1, android.support.v7.widget.RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes).spanCount),
                Math.max(1, android.support.v7.widget.RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes).spanCount));
    }

    private static Orientation orientationOf(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return android.support.v7.widget.RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes).orientation
                == android.support.v7.widget.RecyclerView.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    /**
     * attrs and the style arguments are not read: a vertical grid of numColumns columns.
     */
    public GridLayoutManager(Context context, AttributeSet attrs, int numColumns, int defStyleAttr, int defStyleRes) {
        this(context, Orientation.VERTICAL, numColumns, 1);
    }

    public GridLayoutManager(Context context, Orientation orientation, int numColumns, int numRows) {
        // Picks the lane count by orientation; BaseLayoutManager raises values below 1 to 1.
        super(context, orientation, orientation == Orientation.HORIZONTAL ? numRows : numColumns);
    }
}
