package com.torbedex.suntv.news.client.bean;

import android.view.View;

/**
 * State of one video window: its selection, focus, view, file and index.
 */
public class WindowVideoItem {
	// 是否选中，true:选中。
	public boolean tag;
	// 是否获取焦点，true获取，false没有获取。
	public boolean focus;
	// 选中项
	public View view;
	// 文件路径
	public String videourl;
	// 文件标题
	public String mediaTitle;
	// 当前选择的window的下标。
	public int pos;
}
