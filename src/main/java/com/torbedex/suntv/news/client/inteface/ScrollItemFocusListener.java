/*
 * Notifies a page to scroll to a view, passing a key and value pair, an auto flag and a target Y
 * offset.
 */
package com.torbedex.suntv.news.client.inteface;

import android.view.View;

/**
 * @ClassName: ScrollItemFocusListener
 * @Description 通知页面上下滑动到某一个视图
 */
public interface ScrollItemFocusListener {
	public void onFocusItem(View v, boolean isAuto, String key, String value,
			boolean isOnscrollStateYoutube, int targetY);
}
