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
        this(context, Orientation.VERTICAL, 1, 1);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int numColumns) {
        this(context, Orientation.VERTICAL, numColumns, 1);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int numColumns, int defStyleAttr, int defStyleRes) {
        this(context, Orientation.VERTICAL, numColumns, 1);
    }

    public GridLayoutManager(Context context, Orientation orientation, int numColumns, int numRows) {
        super(context, orientation, orientation == Orientation.HORIZONTAL ? numRows : numColumns);
    }
}
