/*
 * Keeps the lane count used by the two-way layout and never lets it fall below one. Any change
 * asks for a new layout, so items are packed again across the new number of lanes.
 */
package cn.braletor.ott.lib.tvrecyclerview;

import android.content.Context;

/**
 * A TwoWayLayoutManager with a fixed number of lanes: columns when vertical, rows when horizontal.
 */
public abstract class BaseLayoutManager extends TwoWayLayoutManager {

    private int lanes;

    protected BaseLayoutManager(Context context, Orientation orientation, int lanes) {
        super(context, orientation);
        // A zero or negative count becomes one lane, so the lane size division in the layout never
        // divides by zero.
        this.lanes = Math.max(1, lanes);
    }

    @Override
    public int getLaneCount() {
        return lanes;
    }

    public void setLaneCount(int lanes) {
        this.lanes = Math.max(1, lanes);
        requestLayout();
    }
}
