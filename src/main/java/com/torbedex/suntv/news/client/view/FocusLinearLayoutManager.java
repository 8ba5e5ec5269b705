/*
 * A LinearLayoutManager whose scrollToPosition override only passes the position to the parent, so
 * scrolling works exactly as in the base class.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class FocusLinearLayoutManager extends LinearLayoutManager {

    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }
}
