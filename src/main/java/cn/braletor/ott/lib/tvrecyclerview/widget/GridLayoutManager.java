package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * A grid of numColumns columns (vertical) or numRows rows (horizontal).
 */
public class GridLayoutManager extends BaseLayoutManager {

    public GridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        this(null, orientation, numColumns, numRows);
    }

    public GridLayoutManager(Context context, Orientation orientation, int numColumns, int numRows) {
        super(context, orientation, orientation == Orientation.HORIZONTAL ? numRows : numColumns);
    }
}
