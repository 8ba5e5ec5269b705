/*
 * Callbacks for a subject list: focus changes on an item with its SubjectContentBean and position,
 * and raw key events on an item.
 */
package com.torbedex.suntv.news.client.inteface;

import android.view.KeyEvent;
import android.view.View;

import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;

/**
 * 专题接口
 */
public interface SubjectListener {
	void onFocusSujectItem(View v, SubjectContentBean scb, boolean hasFocus,
			int position);

	void onItemKeyDown(int keyCode, View v, int pos, KeyEvent event);
}
