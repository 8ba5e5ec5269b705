/*
 * Callbacks from a recommendation list: item focus changes, key presses carrying the item's
 * ReleateContentBean and key action, and manual scroll offsets.
 */
package com.torbedex.suntv.news.client.inteface;

import android.view.View;

import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;

public interface RecommListener {

	/**
	 * 焦点选中
	 */
	void onFocusRecommItem(final View v, boolean hasFocus, int prosition);

	/**
	 * 按钮点击
	 */
	void onItemKeyDown(View v, int keyCode,
			ReleateContentBean mReloadTitleType, int action);

	/**
	 * 手动滑动，刷新焦点事件
	 */
	void onScrollChange(int scrollY);

}
