/*
 * Extends the TV recycler library's grid layout manager only to wrap child layout in a catch for
 * IndexOutOfBoundsException. That exception is printed and dropped instead of leaving the layout
 * pass, and all constructors forward to the parent unchanged.
 */
package cn.braletor.ott.app.user.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.GridLayoutManager;

public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int spanCount) {
        super(context, attrs, spanCount);
    }

    protected WrapContentGridLayoutManager(Context context, AttributeSet attrs, int spanCount, int defStyleAttr, int defStyleRes) {
        super(context, attrs, spanCount, defStyleAttr, defStyleRes);
    }

    public WrapContentGridLayoutManager(TwoWayLayoutManager.Orientation orientation, int spanCount, int spanSize) {
        super(orientation, spanCount, spanSize);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,  RecyclerView.State state) {
        // When the exception fires, this layout pass ends early without a retry.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
