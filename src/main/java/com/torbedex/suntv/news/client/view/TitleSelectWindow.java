/*
 * Provides one shared full-screen popup with a grid of channel titles whose selected flag can be
 * toggled and saved. getInstance returns the shared window, and addPopWindow must run before
 * setMsgEntity because it creates the adapter. showPopupWindow toggles visibility. Clicking a grid
 * item flips its selected flag between 0 and 1, writes the item through DBManager and refreshes
 * the grid. Moving the highlight only swaps the grid selector to match the item's flag.
 */
package com.torbedex.suntv.news.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.adapter.TitleSelectAdapter;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.db.DBManager;

import java.util.List;

/**
 * 频道编辑pop
 */
public class TitleSelectWindow extends PopupWindow {
	private View conentView;
	Button drawerContentClose;
	GridView drawerContentGrid;
	TitleSelectAdapter drawerAdapter;
	/**
	 * Titles shown in the grid. The click and selection handlers index into it by grid position,
	 * so it must match the list given to the adapter.
	 */
	List<TitleBean> msgEntity;
	LoadTitleLinearLayoutView loadTitleView;

	private TitleSelectWindow() {
	}

	private static TitleSelectWindow singleton = null;

	/**
	 * 返回单实例
	 * **/
	public static TitleSelectWindow getInstance() {
		// Created on the first call and reused afterward; each addPopWindow call replaces its
		// content view, grid and adapter.
		if (singleton == null) {
			singleton = new TitleSelectWindow();
		}
		return singleton;
	}

	public List<TitleBean> getMsgEntity() {
		return msgEntity;
	}

	public void setMsgEntity(List<TitleBean> msgEntity) {

		this.msgEntity = msgEntity;

		drawerAdapter.setMsgEntity(msgEntity);

	}

	public void addPopWindow(Activity context,
			LoadTitleLinearLayoutView loadTitleView) {

		this.loadTitleView = loadTitleView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popup_title_select_dialog, null);
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Views are looked up only after the content view is set. setListener runs last because it
		// needs both the close button and the grid.
		drawerContentClose = (Button) conentView.findViewById(R.id.bt_close);
		drawerContentGrid = (GridView) conentView
				.findViewById(R.id.drawer_content_grid);
		drawerAdapter = new TitleSelectAdapter(context);
		drawerContentGrid.setAdapter(drawerAdapter);
		setListener();

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles, so a call while showing dismisses instead of showing again.
		if (!this.isShowing()) {
			// 居中显示popupwindow
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();

		}
	}

	private void setListener() {
		drawerContentClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		drawerContentGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any non-zero flag counts as selected and is reset to 0. The saved row
						// and the selector drawable follow the new value, and the adapter then
						// gets the list again to redraw.
						if (msgEntity.get(position).getSelected() == 0) {
							msgEntity.get(position).setSelected(1);
							DBManager.getInstance().updatePopTitleData(
									msgEntity.get(position));
							drawerContentGrid
									.setSelector(R.drawable.grid_selected_item);
						} else {

							msgEntity.get(position).setSelected(0);
							DBManager.getInstance().updatePopTitleData(
									msgEntity.get(position));
							drawerContentGrid
									.setSelector(R.drawable.grid_unselected_item);
						}
						drawerAdapter.setMsgEntity(msgEntity);
					}
				});
		drawerContentGrid
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Shows the flag of the highlighted item in the selector without changing
						// the flag.
						if (msgEntity.get(position).getSelected() == 0) {
							drawerContentGrid
									.setSelector(R.drawable.grid_unselected_item);
						} else {
							drawerContentGrid
									.setSelector(R.drawable.grid_selected_item);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	@Override
	public void dismiss() {
		// Every close path, including the close button, goes through this override.
		LogUtils.i("POP数据重置");
		super.dismiss();
	}

}
