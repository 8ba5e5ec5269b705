/*
 * GridView subclass with only a Context constructor, so it can be created from code only.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.widget.GridView;

public class MyTitleGridView extends GridView{

	public MyTitleGridView(Context context) {
		super(context);
	}

}
