/*
 * Layout with a single lane, so items follow one another along the orientation, each taking the
 * whole cross size. The inflation constructor reads android:orientation through RecyclerView's
 * layout manager properties.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * One lane of items along the orientation.
 */
public class ListLayoutManager extends BaseLayoutManager {

    public ListLayoutManager(Context context, Orientation orientation) {
        super(context, orientation, 1);
    }

    /** Named in a layout (app:layoutManager): vertical unless android:orientation says horizontal. */
    public ListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes).orientation
                == RecyclerView.HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL, 1);
    }
}
