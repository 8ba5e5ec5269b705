/*
 * Shows a right-anchored popup list of special-subject entries and reports D-pad choices back to
 * its host. The constructor inflates the layout and wires the list, adapter and listeners;
 * setSpecialBeans then feeds pages of entries, and showPopupWindow toggles visibility. Selection
 * events record the highlighted row in rightPos. A center key press hands that row and the whole
 * accumulated list to the registered OnSubjectFocuseListner. Scrolling to the end asks the hosting
 * SubjectActivity for more data through its handler.
 */
package com.torbedex.suntv.news.client.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.activity.SubjectActivity;
import com.torbedex.suntv.news.client.adapter.SubjectLvAdapter;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情页---专题列表
 */
public class SubjectDetailRightWindow extends PopupWindow {
	private Activity context;
	private View conentView;
	private ListView subject_right_lv;

	private LetterSpacingTextView subject_right_title;

	private SubjectLvAdapter subjectLvAdapter;

	private SubjectActivity subjectActivity;

	/**
	 * Holds the entries from every setSpecialBeans call; the adapter is given this same list, so
	 * rows only grow while the window lives.
	 */
	private List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectlist = new ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity>();

	private OnSubjectFocuseListner onSubjectFocuseListner;

	private SubjectDetailRightWindow subjectDetailRightWindow;
	
	/**
	 * Index of the row last reported by onItemSelected; it stays 0 until the list selection moves.
	 */
	private int rightPos;

	public SubjectDetailRightWindow(Activity context) {
		super(context);
		addPopWindow(context);
	}

	@SuppressLint("NewApi")
	public void addPopWindow(Activity context) {
		this.context = context;
		conentView = LayoutInflater.from(this.context).inflate(
				R.layout.popup_subject_right, null);
		setContentView(conentView);

		subject_right_lv = (ListView) conentView
				.findViewById(R.id.subject_right_list);
		subject_right_title = (LetterSpacingTextView) conentView
				.findViewById(R.id.subject_right_title);

		subject_right_title.setText("专题");
		subject_right_title.setLetterSpacing(20);
		// Fixed width in pixels; the height fills the parent, so the panel covers the right edge
		// from top to bottom.
		setWidth(830);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimationRight);
		subjectLvAdapter = new SubjectLvAdapter(this.context);
		subject_right_lv.setAdapter(subjectLvAdapter);
		// Only a SubjectActivity host can receive load-more requests; any other Activity leaves
		// this null and the scroll check skips the request.
		subjectActivity = this.context instanceof SubjectActivity ? (SubjectActivity) this.context : null;
		setListener();
	}

	public void setSpecialBeans(
			List<SpecialSubjectDetailBean.MsgEntity.DataEntity> list) {
		// Appends rather than replaces, so a page of N entries added to M existing ones gives M+N
		// rows, and passing the same page twice lists it twice.
		subjectlist.addAll(list);
		subjectLvAdapter.setSpecialBean(subjectlist);
	}

	public void showPopupWindow(View parent,
			SubjectDetailRightWindow subjectDetailRightWindow) {
		// Acts as a toggle, so a call while showing dismisses. The window argument is stored only
		// on the show branch, and it is the window the menu key later dismisses.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.RIGHT, 0, 0);
			this.subjectDetailRightWindow = subjectDetailRightWindow;
		} else {
			this.dismiss();
		}
	}

	private void setListener() {
		subject_right_lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.i("onItemSelected.." + position);
                rightPos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		subject_right_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Runs whenever the list scrolls or lays out. With 10 items, the first visible at 6
			// and 4 visible, 6+4 equals 10 and the request is sent; it is sent again on each later
			// callback while the last row stays visible. The sum > 0 check keeps an empty list
			// from matching 0 == 0.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滑到列表末尾时请求下一页数据
				if (subjectActivity != null && (firstVisibleItem + visibleItemCount) > 0
						&& (firstVisibleItem + visibleItemCount) == totalItemCount) {
					// This handler belongs to the SubjectActivity hosting the popup.
					subjectActivity.mHandler
							.sendEmptyMessage(10012);
					LogUtils.i("再次加载数据...");
				}
			}
		});

		subject_right_lv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, and returning false lets the ListView still process
				// the key, so D-pad movement keeps updating the selection.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
						LogUtils.i("onKey.." + rightPos);
						// Passes the index recorded by onItemSelected, not the pressed view,
						// together with the full list.
						onSubjectFocuseListner.onSubjectFocuse(rightPos, subjectlist);
						break;
					case KeyEvent.KEYCODE_MENU:
						windowDismiss(subjectDetailRightWindow);
						LogUtils.i("onKey..KEYCODE_MENU");
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 滑动焦点监听回调
	 */
	public interface OnSubjectFocuseListner {
		void onSubjectFocuse(
				int pos,
				List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectlist);
	}

	/**
	 * 设置滑动焦点监听
	 * 
	 * @param listner
	 */
	public void setFocuseListner(OnSubjectFocuseListner listner) {
		this.onSubjectFocuseListner = listner;
	}

	/**
	 * Dismisses only when the window is showing, so a window that is already closed is left alone.
	 */
	private void windowDismiss(SubjectDetailRightWindow window) {
		if (window.isShowing()) {
			window.dismiss();
		}
	}
}
