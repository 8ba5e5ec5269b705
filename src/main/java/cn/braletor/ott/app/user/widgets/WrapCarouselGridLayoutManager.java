/*
 * A grid layout manager from the TV recycler library that behaves like its parent except during
 * child layout. There, an IndexOutOfBoundsException is caught and its stack trace printed instead
 * of propagating out of the layout pass. The four constructors pass their arguments straight to
 * the parent.
 */
package cn.braletor.ott.app.user.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.GridLayoutManager;

public class WrapCarouselGridLayoutManager extends GridLayoutManager {
    public WrapCarouselGridLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapCarouselGridLayoutManager(Context context, AttributeSet attrs, int spanCount) {
        super(context, attrs, spanCount);
    }

    protected WrapCarouselGridLayoutManager(Context context, AttributeSet attrs, int spanCount, int defStyleAttr, int defStyleRes) {
        super(context, attrs, spanCount, defStyleAttr, defStyleRes);
    }

    public WrapCarouselGridLayoutManager(TwoWayLayoutManager.Orientation orientation, int spanCount, int spanSize) {
        super(orientation, spanCount, spanSize);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,  RecyclerView.State state) {
        // The layout pass stops where the exception was thrown, and nothing is retried here.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
