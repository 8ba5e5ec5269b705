package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * One lane of items along the orientation.
 */
public class ListLayoutManager extends BaseLayoutManager {

    public ListLayoutManager(Context context, Orientation orientation) {
        super(context, orientation, 1);
    }
}
