/*
 * A horizontal scroll view with only the context constructor.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class LoadTilteHorizontalView extends HorizontalScrollView {

	public LoadTilteHorizontalView(Context context) {
		super(context);
	}

}
