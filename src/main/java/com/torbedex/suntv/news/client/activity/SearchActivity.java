/*
 * Drives a TV search screen where characters picked on an on-screen KeyInputView are appended to
 * the input text, and each text change starts a paged search through SearchContentManager for the
 * trimmed, lower-cased key. Replies reach initHandler as message 100019 (success) or 100020
 * (failure), are parsed by ReadConnXml and appended to contentListSum, which feeds the grid
 * adapter and the result count. Scrolling to the end of a full page requests the next page.
 * lockScroll allows only one such request until a reply arrives, and tagKeySum tells whether a
 * reply starts a new key or extends the current one. Pressing OK on a grid item opens
 * SearchVideoActivity with the selected bean.
 */
package com.torbedex.suntv.news.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.adapter.NewsSearchAdapter;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;
import com.torbedex.suntv.news.client.net.manager.SearchContentManager;
import com.torbedex.suntv.news.client.view.KeyInputView;
import com.torbedex.suntv.news.client.view.MyGridView;
import com.torbedex.suntv.news.client.xutils.ReadConnXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity {

	private MyGridView news_search_grid;
	// 搜索的GridView
	private NewsSearchAdapter newsSearchAdapter;
	// 搜索数据集合
	private int position;
	// 当前选择的位置
	private TextView news_search_input, search_result;
	// 输入框和搜索结果
	private LinearLayout news_search_linear;
	private KeyInputView search_key_input;
	private RelativeLayout input_rel;
	/**
	 * Starts false and turns true only when a reply is handled, so scroll paging cannot begin
	 * before the first result; onScroll clears it before each page request.
	 */
	private boolean lockScroll = false;
	private List<ConnectContentBean> connectContentList;
	private String key;
	/**
	 * Page number sent with the request: reset to 1 for every new key, incremented per scroll
	 * request.
	 */
	private int page;
	private Context mContext;
	/**
	 * True while the pending request is for a new key (set in afterTextChanged), false for a
	 * next-page request; initHandler clears contentListSum only when it is true.
	 */
	private boolean tagKeySum = false;
	private List<ConnectContentBean> contentListSum = new ArrayList<ConnectContentBean>();// 总数据
	private TextView search_remind;
	// 提示
	private ProgressBar search_loading;
	private TextView news_search_data;

	@Override
	protected void initHandler(Message msg) {
		// A null msg.obj leaves the result empty, which searchResult ignores.
		String result = "";
		if (msg.obj != null) {
			result = msg.obj.toString();
		}
		// Clearing happens before the switch, so a failed new search also empties the list and the
		// count shows 0.
		if (contentListSum != null && tagKeySum) {
			contentListSum.clear();
		}
		news_search_data.setVisibility(View.GONE);
		search_loading.setVisibility(View.GONE);
		LogUtils.i("result.." + result);
		switch (msg.what) {
		case 100019:
			searchResult(result);
			break;
		case 100020:
			// 搜索失败
			Toast.makeText(mContext, "搜索失败，请重试", Toast.LENGTH_LONG).show();
			search_loading.setVisibility(View.GONE);
			// A failed request also re-arms paging, so scrolling to the end again retries the same
			// page.
			if (!tagKeySum) {
				// A failed new search keeps page at 1; e.g. a failed page 3 goes back to 2, and
				// the next scroll-triggered increment asks for 3 again.
				page--;
			}
			lockScroll = true;
			search_result.setText(getResources()
					.getString(R.string.search_result)
					+ " ("
					+ contentListSum.size() + ")");
			break;
		default:
			break;
		}
	}

	// 搜索结果与分页处理
	private void searchResult(String result) {
		// An empty reply changes nothing here, not even lockScroll.
		if (result != null && !result.equals("")) {
			lockScroll = true;
			connectContentList = ReadConnXml.readXml(result);
			if (connectContentList != null) {
				contentListSum.addAll(connectContentList);
			}
			// The grid is refreshed when this page has items or earlier pages did; e.g. an empty
			// page 3 after 40 results still shows 40. A null parse result, or a new key with no
			// items, takes the else branch and shows the no-data text instead.
			if (connectContentList != null
					&& (connectContentList.size() != 0 || (contentListSum.size() >= 1))) {
				search_result.setText(getResources().getString(
						R.string.search_result)
						+ " (" + contentListSum.size() + ")");
				newsSearchAdapter.setRecommList(contentListSum);

			} else {
				news_search_grid.setVisibility(View.GONE);
				news_search_data.setVisibility(View.VISIBLE);
				search_result.setText(getResources().getString(
						R.string.search_result)
						+ " (" + contentListSum.size() + ")");
			}
		}
	}

	@Override
	public void setOnListener() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.news_search_layout);
		news_search_input = (TextView) findViewById(R.id.news_search_input);
		// 输入框
		search_result = (TextView) findViewById(R.id.search_result);
		// 结果提示
		news_search_linear = (LinearLayout) findViewById(R.id.news_search_linear);
		// 容器
		news_search_grid = (MyGridView) findViewById(R.id.news_search_grid);
		search_key_input = (KeyInputView) findViewById(R.id.search_key_input);
		// 输入框
		input_rel = (RelativeLayout) findViewById(R.id.input_rel);
		search_remind = (TextView) findViewById(R.id.search_remind);
		// 加载提示
		search_loading = (ProgressBar) findViewById(R.id.search_loading);
		// 无数据提示:
		news_search_data = (TextView) findViewById(R.id.news_search_data);
		mContext = this;
		newsSearchAdapter = new NewsSearchAdapter(mContext);
		news_search_grid.setAdapter(newsSearchAdapter);
		// DPAD_DOWN on the input area moves focus to the key input; returning false lets the event
		// keep its normal handling.
		input_rel.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						LogUtils.i("执行监听..");
						search_key_input.requestFocus();
						break;

					default:
						break;
					}
				}
				return false;
			}

		});
		news_search_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// The OK-key handler below opens the last selected index stored here, because the grid's
		// click listener does nothing.
		news_search_grid
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						SearchActivity.this.position = position;
						LogUtils.i("position..." + SearchActivity.this.position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// OK and ENTER are always consumed (returns true) even when nothing opens; other keys pass
		// on. An item opens only if the stored position lies inside contentListSum and its media
		// URL is non-empty.
		news_search_grid.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						// OK键
						if (contentListSum != null && contentListSum.size() > 0
								&& contentListSum.size() > position) {

							LogUtils.i("执行跳转....contentListSum.size.."
									+ contentListSum.size());
							LogUtils.i("执行跳转..contentListSum.get(position).getMediaUrl().."
									+ contentListSum.get(position)
											.getMediaUrl());

							Intent intent = new Intent(SearchActivity.this,
									SearchVideoActivity.class);
							// The bean travels as the Serializable extra "bean", which
							// SearchVideoActivity reads back under the same key.
							if (contentListSum.get(position).getMediaUrl() != null && !contentListSum.get(position).getMediaUrl().equals("")) {
								intent.putExtra("bean", (Serializable) contentListSum
										.get(position));
								startActivity(intent);
							} else {
								Toast.makeText(mContext, "播放地址异常", Toast.LENGTH_SHORT).show();
							}
						} else {
							LogUtils.i("contentListSum.size...."
									+ contentListSum.size());
						}
						return true;
					}
				}
				return false;
			}
		});
		input_rel.requestFocus();
		news_search_input.setText("");
		setRemindColor();

	}

	// 显示输入法
	public static void ShowKeyboard(View v) {
		// Asks the input method to show the soft keyboard for v with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void loadData() {
		// Each key action edits the text field and shows the spinner; the text change then runs
		// the search through textWatch, and initHandler hides the spinner when the reply arrives.
		search_key_input.setKeyInputListener(new KeyInputView.KeyInputListener() {

			@Override
			public void onkeyClick(String tag) {
				search_loading.setVisibility(View.VISIBLE);
				String input = news_search_input.getText().toString();
				LogUtils.i("input.." + input + "..tag..." + tag);
				news_search_input.setText(input + tag);
			}

			@Override
			public void onLoseFocusToRight() {

			}

			@Override
			public void onDelete() {
				search_loading.setVisibility(View.VISIBLE);
				String input = news_search_input.getText().toString();
				// On empty input nothing is removed, but setText still fires the watcher, which
				// hides the grid and the spinner.
				if (input != null && input.length() > 0) {
					input = input.substring(0, input.length() - 1);
				}
				news_search_input.setText(input);
			}

			@Override
			public void onClear() {
				search_loading.setVisibility(View.VISIBLE);
				news_search_input.setText("");
			}

			@Override
			public void onBottomLoseFocus() {
				news_search_grid.setFocusable(true);
				news_search_grid.requestFocus();
				news_search_grid.setSelection(0);
			}
		});

		// 滑动搜索更多
		news_search_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				LogUtils.i("contentListSum.size()%20....."
						+ contentListSum.size() % 20);
				LogUtils.i("contentListSum.size()/20......"
						+ contentListSum.size() / 20);

				// 当前可见状态的item的数目的和，没有被遮盖的item总数
				// 判断如果是最后一行的话则允许加载
				if (firstVisibleItem + visibleItemCount > 0
						&& (firstVisibleItem + visibleItemCount == totalItemCount)
						&& lockScroll && contentListSum.size() >= 20
						&& contentListSum.size() % 20 == 0) {
					lockScroll = false;
					search_loading.setVisibility(View.VISIBLE);
					page++;
					// Marks the request as a continuation so initHandler appends instead of
					// clearing.
					tagKeySum = false;
					startSerach(key, page);
				}
			}

		});

		// 监听输入框的变化
		news_search_input.addTextChangedListener(textWatch);

	}

	// 输入内容变化后执行搜索
	private TextWatcher textWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			LogUtils.i("cont.toString().trim()" + s.toString().trim());
			news_search_linear.setVisibility(View.GONE);
			// 隐藏容器
			news_search_grid.setVisibility(View.VISIBLE);
			// 显示搜索结果
			search_result.setVisibility(View.VISIBLE);
			// Each change restarts from page 1 as a new search; lower-casing means "News" and
			// "news" send the same key.
			key = s.toString().trim();
			tagKeySum = true;
			page = 1;
			if (!key.equals("")) {
				key = key.toLowerCase();
				LogUtils.i("key......" + key);
				startSerach(key, page);
				// 执行搜索
			} else {
				// An empty key hides the grid, the count and the spinner and sends no request.
				news_search_grid.setVisibility(View.GONE);
				search_result.setVisibility(View.GONE);
				search_loading.setVisibility(View.GONE);
			}
		}
	};

	// 搜索
	public void startSerach(String key, int pageN) {
		// The page number is passed to the manager as a string; the reply comes back through
		// initHandler.
		SearchContentManager.getInstance().requestSearchContentData(this,
				pageN + "", key);
	}

	// 设置关键词颜色不同
	private void setRemindColor() {
		// Colours the first "f", "c", "w" and "r" and the first "FCWR" in the reminder text with
		// the focus colour; indexOf is case-sensitive, so the lowercase letters and the uppercase
		// group are found separately.
		String value = getResources().getString(R.string.search_remind_content_one);
		int fStartOne = value.indexOf("f");
		int fEndOne = fStartOne + "f".length();
		int cStartOne = value.indexOf("c");
		int cEndOne = cStartOne + "c".length();
		int wStartOne = value.indexOf("w");
		int wEndOne = wStartOne + "w".length();
		int rStartOne = value.indexOf("r");
		int rEndOne = rStartOne + "r".length();
		int fcwrStartOne = value.indexOf("FCWR");
		int fcwrEndOne = fcwrStartOne + "FCWR".length();
		SpannableStringBuilder styleOne = new SpannableStringBuilder(value);
		styleOne.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.tittle_colors_focus)), fStartOne, fEndOne,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		styleOne.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.tittle_colors_focus)), cStartOne, cEndOne,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		styleOne.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.tittle_colors_focus)), wStartOne, wEndOne,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		styleOne.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.tittle_colors_focus)), rStartOne, rEndOne,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		styleOne.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.tittle_colors_focus)), fcwrStartOne, fcwrEndOne,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		search_remind.setText(styleOne);
	}

	/**
	 * BACK closes the screen; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
			}
		}
		return false;
	}

}
