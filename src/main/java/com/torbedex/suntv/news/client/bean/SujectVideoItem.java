/*
 * Groups the position, view and subject content data of a selected video item in one plain object.
 */
package com.torbedex.suntv.news.client.bean;

import android.view.View;

import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;

public class SujectVideoItem {
	// 选中项位置
	public int position;
	// 选中项
	public View view;
	// 选中项数据
	public SubjectContentBean data;
}
