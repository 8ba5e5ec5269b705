/*
 * Passes all three constructors straight to GridView and overrides nothing, so it measures, lays
 * out and scrolls exactly as a plain GridView.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The client's grid of news items. */
public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
