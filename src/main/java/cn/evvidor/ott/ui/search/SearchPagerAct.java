/*
 * A remote-control search screen for a TV app. An on-screen nine-key pad opens a popup of up to
 * five choices for each key, and each choice appends one character to searchKey. While searchKey
 * is empty, a grid shows the generic "getSearchList" results. Once it has text, the first search
 * fetches a category index, and then one SearchPagerView per category is built inside a tabbed
 * pager. Network callbacks only post messages to mHandler, which changes the views. The tag and
 * isShowKey fields track whether the popup owns focus, and onKeyDown uses them and the pager state
 * to route the back and arrow keys.
 */
package cn.evvidor.ott.ui.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.bean.RegisterResultEvent;
import cn.evvidor.ott.bean.SearchIndexBean;
import cn.evvidor.ott.bean.SearchIndexItemBean;
import cn.evvidor.ott.bean.SearchKeyBean;
import cn.evvidor.ott.bean.SearchResultBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CTabPagerIndicator;
import cn.evvidor.ott.ui.widgets.CViewPager;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener, so a single onClick dispatches every keypad and popup
 * button by its view id.
 */
public class SearchPagerAct extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "SearchPagerAct";

	/**
	 * JSON of a default SearchKeyBean. It is built once in onCreate and reused for every request
	 * for the unfiltered list: at startup, when the key is cleared, and from NoResoult.
	 */
	private String alljsonString;
	/**
	 * Filled by getBundle from the "content_id" long extra and narrowed to int, so values above
	 * the int range lose their high bits.
	 */
	private int contentId;
	private CProgressBar pb_search;
	private TextView tv_searchkey_show;
	// 键盘布局
	private LinearLayout keyboardLayout;
	private RelativeLayout keyWordLayout;
	private Button bt_one;// 键盘
	private Button bt_two;
	private Button bt_three;
	private Button bt_four;
	private Button bt_five;
	private Button bt_six;
	private Button bt_seven;
	private Button bt_eight;
	private Button bt_nine;
	private Button bt_clear;
	private Button bt_back;
	private Button bt_top;
	private Button bt_left;
	private Button bt_right;
	private Button bt_bottom;
	private Button bt_center;
	/**
	 * Texts of the five popup buttons, set by changeAlertKeyText and appended by the matching
	 * onClick case. A two-key popup leaves the left, right and bottom values from an earlier popup
	 * in place, but hides those buttons.
	 */
	private String centerString = "";
	private String topString = "";
	private String bottomString = "";
	private String leftString = "";
	private String rightString = "";

	/**
	 * 1 while the keypad is active and 2 while the popup is open. In state 2 the grid listeners
	 * send focus back to bt_center, so the grid cannot take focus from the popup.
	 */
	private int tag = 1;// 控制按键的焦点获取与失去

	/**
	 * The grid cell that was highlighted last. It is shrunk and recoloured when the selection
	 * moves or when the grid loses focus.
	 */
	private View selectedResoultItem;
	private GridView gv_all_search;
	private List<ProgrameItemBean> all_searchBeans;
	private SearchResoultAdapter all_searchAdapter;
	private CFocusView focusView;
	/**
	 * Set back to true by SEARCH_INDEX_FAIL, so the next typed character retries the index
	 * request.
	 */
	private boolean isFirstLoadIndex = true; // 是否获取index，只获取一次
	private List<SearchIndexItemBean> indexList; // 搜索索引
	/**
	 * True from a digit click until dismissKeyWordLayout. While it is true, BACK closes the popup
	 * instead of leaving the screen.
	 */
	private boolean isShowKey = false;
	private SearchPagerAdapter pagerAdapter;
	private CViewPager searchPager;
	private CTabPagerIndicator searchIndicator;
	private TextView tv_search_result_num; // 搜索结果条数
	/**
	 * Number (1–9) of the digit key that opened the popup, so focus can return to it. The initial
	 * 0 matches no case, so focus is left alone.
	 */
	private int selectedkey = 0;

	private List<SearchPagerView> pagerList;
	private LinearLayout tv_search_on_result;
	private RelativeLayout ll_searchresult_hint;
	private TextView tv_all_search_hint; // 全部搜索结果提示
	private LinearLayout classify_layout;
	private ImageView iv_search;
	private LinearLayout ll_input;
	private String keyJson;
	/**
	 * Typed search text. Each popup click appends one character only while the length is under 10,
	 * so the text holds at most 10 characters.
	 */
	private String searchKey = "";
	/**
	 * One flag per category page, indexed like indexList. It is recreated by initKeySearch with
	 * entry 0 preset to true, and updated from each page's isDown() when its tab is selected.
	 */
	private boolean[] isDownArrays; // 是否刷新过，按顺序记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initKeyBoard and initAllSearch, because those use the views it
		// looks up. The grid then starts with the first 100 unfiltered results.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_pager);
		initView();
		initKeyBoard();
		initAllSearch();
		SearchKeyBean allkeyBean = new SearchKeyBean();
		alljsonString = JSON.toJSONString(allkeyBean);
		loadGridData(alljsonString, 0, 100, 0, false);
	}

	private void getBundle() {
		Bundle bundleExtra = getIntent().getBundleExtra(
				"activity_bundle_extra");
		if (bundleExtra != null) {
			// The bundle is optional; without it contentId stays 0.
			contentId = (int) bundleExtra.getLong("content_id");
		}
	}

	public void onEventMainThread(RegisterResultEvent event) {
		// Only a response equal to this exact text moves focus back onto the keypad.
		if (event.getResponse().equals("回到键盘")) {
			bt_six.requestFocus();
		}
	}

	/**
	 * 初始化键盘
	 */
	private void initKeyBoard() {
		keyboardLayout = (LinearLayout) findViewById(R.id.left_keyboard);
		keyWordLayout = (RelativeLayout) findViewById(R.id.left_alert_keyword);
		bt_one = (Button) findViewById(R.id.bt_one);
		bt_one.setOnClickListener(this);
		bt_two = (Button) findViewById(R.id.bt_two);
		bt_two.setOnClickListener(this);
		bt_three = (Button) findViewById(R.id.bt_three);
		bt_three.setOnClickListener(this);
		bt_four = (Button) findViewById(R.id.bt_four);
		bt_four.setOnClickListener(this);
		bt_five = (Button) findViewById(R.id.bt_five);
		bt_five.setOnClickListener(this);
		bt_six = (Button) findViewById(R.id.bt_six);
		bt_six.setOnClickListener(this);
		bt_seven = (Button) findViewById(R.id.bt_seven);
		bt_seven.setOnClickListener(this);
		bt_eight = (Button) findViewById(R.id.bt_eight);
		bt_eight.setOnClickListener(this);
		bt_nine = (Button) findViewById(R.id.bt_nine);
		bt_nine.setOnClickListener(this);
		bt_clear = (Button) findViewById(R.id.bt_clear);
		bt_clear.setOnClickListener(this);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
		bt_top = (Button) findViewById(R.id.bt_top);
		bt_top.setOnClickListener(this);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_left.setOnClickListener(this);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_right.setOnClickListener(this);
		bt_bottom = (Button) findViewById(R.id.bt_bottom);
		bt_bottom.setOnClickListener(this);
		bt_center = (Button) findViewById(R.id.bt_center);
		bt_center.setOnClickListener(this);
		// The keypad starts with focus on bt_five.
		bt_five.requestFocus();
	}

	private void initView() {
		getBundle();
		initBackGround();
		focusView = (CFocusView) findViewById(R.id.focusview);
		// The focus frame is shared with every SearchPagerView created in initKeySearch, and the
		// grid listeners also move it.
		focusView.setImage(R.drawable.imagefocus);
		pb_search = (CProgressBar) findViewById(R.id.pb_search);
		tv_searchkey_show = (TextView) findViewById(R.id.tv_searchkey_show);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		ll_input = (LinearLayout) findViewById(R.id.ll_input);
		tv_search_on_result = (LinearLayout) findViewById(R.id.tv_search_on_result);
		tv_all_search_hint = (TextView) findViewById(R.id.tv_all_search_hint);
		ll_searchresult_hint = (RelativeLayout) findViewById(R.id.ll_searchresult_hint);
		tv_search_result_num = (TextView) findViewById(R.id.tv_result_num);
		classify_layout = (LinearLayout) findViewById(R.id.ll_search_classify);
	}

	/**
	 * 设置字母
	 * 
	 * @param numCount
	 * @param keyTexts
	 */
	private void changeAlertKeyText(int numCount, String[] keyTexts) {
		// keyTexts is read by position: [0] top, [1] center, [2] left, [3] right, [4] bottom. Any
		// numCount other than 2 or 4 takes the five-button branch and needs five entries. For
		// example, bt_two passes {"2","B","A","C"} with 4, which gives top "2", center "B", left
		// "A", right "C" and hides bottom.
		tag = 2;
		if (numCount == 2) {
			bt_bottom.setVisibility(View.INVISIBLE);
			bt_left.setVisibility(View.INVISIBLE);
			bt_right.setVisibility(View.INVISIBLE);
			// With only two buttons showing, moving right from center points at center itself, so
			// focus cannot leave the popup sideways.
			bt_center.setNextFocusRightId(R.id.bt_center);
			bt_top.setText(keyTexts[0]);
			bt_center.setText(keyTexts[1]);
			topString = keyTexts[0];
			centerString = keyTexts[1];
		} else if (numCount == 4) {
			bt_bottom.setVisibility(View.INVISIBLE);
			bt_left.setVisibility(View.VISIBLE);
			bt_right.setVisibility(View.VISIBLE);
			bt_center.setNextFocusRightId(R.id.bt_right);
			bt_top.setText(keyTexts[0]);
			bt_center.setText(keyTexts[1]);
			bt_left.setText(keyTexts[2]);
			bt_right.setText(keyTexts[3]);
			topString = keyTexts[0];
			centerString = keyTexts[1];
			leftString = keyTexts[2];
			rightString = keyTexts[3];
		} else {
			bt_bottom.setVisibility(View.VISIBLE);
			bt_left.setVisibility(View.VISIBLE);
			bt_right.setVisibility(View.VISIBLE);
			bt_center.setNextFocusRightId(R.id.bt_right);
			bt_top.setText(keyTexts[0]);
			bt_center.setText(keyTexts[1]);
			bt_left.setText(keyTexts[2]);
			bt_right.setText(keyTexts[3]);
			bt_bottom.setText(keyTexts[4]);
			topString = keyTexts[0];
			centerString = keyTexts[1];
			leftString = keyTexts[2];
			rightString = keyTexts[3];
			bottomString = keyTexts[4];
		}
		// The keypad keys are made unfocusable and disabled, which keeps D-pad focus inside the
		// popup until dismissKeyWordLayout undoes every one of these calls.
		bt_one.setFocusable(false);
		bt_two.setFocusable(false);
		bt_three.setFocusable(false);
		bt_four.setFocusable(false);
		bt_five.setFocusable(false);
		bt_six.setFocusable(false);
		bt_seven.setFocusable(false);
		bt_eight.setFocusable(false);
		bt_nine.setFocusable(false);
		bt_clear.setFocusable(false);
		bt_back.setFocusable(false);
		tv_searchkey_show.setEnabled(false);
		iv_search.setEnabled(false);
		ll_input.setEnabled(false);
		bt_one.setEnabled(false);
		bt_two.setEnabled(false);
		bt_three.setEnabled(false);
		bt_four.setEnabled(false);
		bt_five.setEnabled(false);
		bt_six.setEnabled(false);
		bt_seven.setEnabled(false);
		bt_eight.setEnabled(false);
		bt_nine.setEnabled(false);
		bt_clear.setEnabled(false);
		bt_back.setEnabled(false);
		keyWordLayout.setVisibility(View.VISIBLE);
		// Focus starts on the center button, which holds keyTexts[1].
		bt_center.requestFocus();
	}

	/**
	 * 隐藏字母布局，恢复键盘焦点
	 */
	private void dismissKeyWordLayout() {
		// Undoes exactly what changeAlertKeyText switched off and hides the popup. Callers append
		// the chosen character before calling this.
		tag = 1;

		bt_one.setFocusable(true);
		bt_two.setFocusable(true);
		bt_three.setFocusable(true);
		bt_four.setFocusable(true);
		bt_five.setFocusable(true);
		bt_six.setFocusable(true);
		bt_seven.setFocusable(true);
		bt_eight.setFocusable(true);
		bt_nine.setFocusable(true);
		bt_clear.setFocusable(true);
		bt_back.setFocusable(true);
		tv_searchkey_show.setEnabled(true);
		iv_search.setEnabled(true);
		ll_input.setEnabled(true);
		bt_one.setEnabled(true);
		bt_two.setEnabled(true);
		bt_three.setEnabled(true);
		bt_four.setEnabled(true);
		bt_five.setEnabled(true);
		bt_six.setEnabled(true);
		bt_seven.setEnabled(true);
		bt_eight.setEnabled(true);
		bt_nine.setEnabled(true);
		bt_clear.setEnabled(true);
		bt_back.setEnabled(true);
		keyWordLayout.setVisibility(View.GONE);
		isShowKey = false;
		// Returns focus to the digit key that opened the popup.
		switch (selectedkey) {
		case 1:
			bt_one.requestFocus();
			break;

		case 2:
			bt_two.requestFocus();
			break;
		case 3:
			bt_three.requestFocus();
			break;
		case 4:
			bt_four.requestFocus();
			break;
		case 5:
			bt_five.requestFocus();
			break;
		case 6:
			bt_six.requestFocus();
			break;
		case 7:
			bt_seven.requestFocus();
			break;
		case 8:
			bt_eight.requestFocus();
			break;
		case 9:
			bt_nine.requestFocus();
			break;
		default:
			break;
		}

	}

	/**
	 * 字母搜索结果
	 */
	private void changeResulutLayout() {
		// Chooses between the categorised view (non-empty key) and the unfiltered grid (empty
		// key). It is called after every change to searchKey.
		if (!searchKey.isEmpty()) {
			new SearchKeyBean();
			// Caps the key at 64 characters before it is used for a search.
			if (searchKey.length() > 64) {
				searchKey = searchKey.substring(0, 64);
			}
			pb_search.setVisibility(View.VISIBLE);
			// The first non-empty search fetches the category index asynchronously, and the pages
			// are built later by the SEARCH_INDEX_SUCCESS or SEARCH_INDEX_FAIL handler. After
			// that, each change rebuilds the pages at once from the cached indexList with the new
			// key.
			if (isFirstLoadIndex) {
				isFirstLoadIndex = false;
				loadSearchIndex();
			} else {
				initKeySearch(searchKey, false);
				pb_search.setVisibility(View.GONE);
				if (gv_all_search != null) {
					gv_all_search.setVisibility(View.GONE);
				}
				classify_layout.setVisibility(View.VISIBLE);
			}

			tv_all_search_hint.setVisibility(View.GONE);
			ll_searchresult_hint.setVisibility(View.VISIBLE);
			tv_search_on_result.setVisibility(View.GONE);
		} else {
			// With an empty key, the unfiltered list is requested again, this time for 50 items,
			// and the grid replaces the category area.
			loadGridData(alljsonString, 0, 50, 0, false);
			if (gv_all_search != null) {
				gv_all_search.setVisibility(View.VISIBLE);
			}
			tv_search_on_result.setVisibility(View.GONE);
			ll_searchresult_hint.setVisibility(View.GONE);
			if (searchIndicator != null) {
				searchIndicator.notifyDataSetChanged();
			}
			classify_layout.setVisibility(View.GONE);
			tv_all_search_hint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Digit keys only open the popup. Characters are added by the five popup buttons, and each
		// of those does nothing once searchKey already has 10 characters, leaving the popup open
		// until BACK.
		switch (v.getId()) {
		case R.id.bt_one:// 0
			String[] onekeyStrings = { "1", "0" };
			changeAlertKeyText(2, onekeyStrings);
			selectedkey = 1;
			isShowKey = true;
			break;
		case R.id.bt_two:// a,b,c
			String[] twoKeyStrings = { "2", "B", "A", "C" };
			changeAlertKeyText(4, twoKeyStrings);
			selectedkey = 2;
			isShowKey = true;
			break;
		case R.id.bt_three:// d,e,f
			String[] threeKeyStrings = { "3", "E", "D", "F" };
			changeAlertKeyText(4, threeKeyStrings);
			selectedkey = 3;
			isShowKey = true;
			break;
		case R.id.bt_four:// g,h,i
			String[] fourkeyStrings = { "4", "H", "G", "I" };
			changeAlertKeyText(4, fourkeyStrings);
			selectedkey = 4;
			isShowKey = true;
			break;
		case R.id.bt_five:// j,k,l
			String[] fivekeyStrings = { "5", "K", "J", "L" };
			changeAlertKeyText(4, fivekeyStrings);
			selectedkey = 5;
			isShowKey = true;
			break;
		case R.id.bt_six:// m,n,o
			String[] sixkeyStrings = { "6", "N", "M", "O" };
			changeAlertKeyText(4, sixkeyStrings);
			selectedkey = 6;
			isShowKey = true;
			break;
		case R.id.bt_seven:// p,q,r,s
			String[] sevenkeyStrings = { "7", "Q", "P", "R", "S" };
			changeAlertKeyText(5, sevenkeyStrings);
			selectedkey = 7;
			isShowKey = true;
			break;
		case R.id.bt_eight:// t,u,v
			String[] eightkeyStrings = { "8", "U", "T", "V" };
			changeAlertKeyText(4, eightkeyStrings);
			selectedkey = 8;
			isShowKey = true;
			break;
		case R.id.bt_nine:// w,x,y,z
			String[] ninekeyStrings = { "9", "X", "W", "Y", "Z" };
			changeAlertKeyText(5, ninekeyStrings);
			selectedkey = 9;
			isShowKey = true;
			break;
		case R.id.bt_clear:
			// Clearing an empty key is skipped, so no refresh request is sent.
			if (!searchKey.isEmpty()) {
				searchKey = "";
				tv_searchkey_show.setText(searchKey);
				changeResulutLayout();
			}
			break;
		case R.id.bt_back:
			if (!searchKey.isEmpty()) {
				if (!searchKey.isEmpty()) {
					// Drops the last character. The trailing "_" cursor is shown only while text
					// remains; for example, "AB" becomes "A_", and "A" becomes an empty display.
					searchKey = searchKey.substring(0, searchKey.length() - 1);
					if (searchKey.isEmpty()) {
						tv_searchkey_show.setText(searchKey);
					} else {
						tv_searchkey_show.setText(searchKey + "_");
					}
				} else {
					tv_searchkey_show.setText(searchKey);
				}
				changeResulutLayout();
			}
			break;
		case R.id.bt_center:// 中间按钮
			// Order matters: append, show the text with a cursor, close the popup so focus returns
			// to the keypad, then refresh the results for the new key.
			if (searchKey.length() < 10) {
				searchKey = searchKey + centerString;
				tv_searchkey_show.setText(searchKey + "_");
				dismissKeyWordLayout();
				changeResulutLayout();
			}
			break;
		case R.id.bt_top:// 上面按钮
			if (searchKey.length() < 10) {
				searchKey = searchKey + topString;
				tv_searchkey_show.setText(searchKey + "_");
				dismissKeyWordLayout();
				changeResulutLayout();
			}
			break;
		case R.id.bt_left:// 左边按钮
			if (searchKey.length() < 10) {
				searchKey = searchKey + leftString;
				Lg.i("Searchkey-clh", "" + searchKey.length());
				tv_searchkey_show.setText(searchKey + "_");
				dismissKeyWordLayout();
				changeResulutLayout();
			}
			break;
		case R.id.bt_right:// 右边按钮
			if (searchKey.length() < 10) {
				searchKey = searchKey + rightString;
				tv_searchkey_show.setText(searchKey + "_");
				dismissKeyWordLayout();
				changeResulutLayout();
			}
			break;
		case R.id.bt_bottom:// 底下按钮
			if (searchKey.length() < 10) {
				searchKey = searchKey + bottomString;
				tv_searchkey_show.setText(searchKey + "_");
				dismissKeyWordLayout();
				changeResulutLayout();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取搜索列表
	 * 
	 * @param keyJsonString
	 * @param startIndex
	 * @param loadNum
	 * @param flag
	 */
	private void loadGridData(String keyJsonString, int startIndex,
			int loadNum, final int flag, final boolean isloadMore) {
		// Requests results starting at startIndex, loadNum items at a time, for the filter given
		// as JSON. Every path that parses a response or fails the request posts
		// LOAD_ALLBEANS_COMPELETED so the grid and progress bar are refreshed. A null response or
		// a null bean is reported without posting anything. flag and isloadMore are not read here.
		HttpRequest
				.getInstance()
				.excute("getSearchList", App.epgUrl, startIndex, loadNum,
						keyJsonString, new HttpResponseListener() {
							@Override
							public void onSuccess(String response) {
								if (response == null) {
									Utils.handleRequestError(
											SearchPagerAct.this,
											String.valueOf(-1001));
								} else {
									Lg.i(TAG, "getSearchList的大家都在搜的数据response:"
											+ response);
									try {
										SearchResultBean resultBean = JSON
												.parseObject(response,
														SearchResultBean.class);
										if (resultBean == null) {
											Utils.handleRequestError(
													SearchPagerAct.this,
													String.valueOf(-1001));
											return;
										}

										List<ProgrameItemBean> searchList = resultBean
												.getSearchList();
										// The list is replaced, not appended. If parsing throws
										// before this line, all_searchBeans keeps its previous
										// contents, and the message posted after the catch redraws
										// those.
										all_searchBeans = new ArrayList<ProgrameItemBean>();
										if (searchList != null) {
											all_searchBeans
													.addAll(searchList);
										}

									} catch (Exception e) {
										e.printStackTrace();
										Utils.handleRequestError(
												SearchPagerAct.this,
												String.valueOf(-1001));
									}
									Message message = mHandler.obtainMessage();
									message.what = LOAD_ALLBEANS_COMPELETED;
									message.sendToTarget();
								}
							}

							@Override
							public void onError(String error) {
								// On a failed request the grid is still rebuilt from whatever
								// all_searchBeans holds (empty if it was never set), and then the
								// error code is reported.
								Message message = mHandler.obtainMessage();
								message.what = LOAD_ALLBEANS_COMPELETED;
								message.sendToTarget();
								Utils.handleRequestError(SearchPagerAct.this,
										String.valueOf(-1001));
							}
						});
	}

	/**
	 * 设置大家都在搜
	 */
	private void setAllSearchData() {
		// A new adapter is built on each refresh. If nothing has loaded yet, an empty list gives
		// an empty grid, and the item click handler can still index into all_searchBeans.
		if (all_searchBeans == null) {
			all_searchBeans = new ArrayList<ProgrameItemBean>();
		}
		all_searchAdapter = new SearchResoultAdapter(SearchPagerAct.this, 1);
		all_searchAdapter.setData(all_searchBeans);
		gv_all_search.setAdapter(all_searchAdapter);
	}

	/**
	 * 初始化全部结果搜索
	 */
	private void initAllSearch() {
		gv_all_search = (GridView) findViewById(R.id.gv_all_search);
		gv_all_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the grid gains focus, the selected cell is enlarged, the frame moves to its
				// picture and its name turns white and scrolls. When the grid loses focus, the
				// focus view is given setTransparency(true) and the last highlighted cell is
				// restored. In popup state (tag 2), focus is pushed back to the popup instead.
				if (tag == 1) {
					if (hasFocus) {
						View selectedView = gv_all_search.getSelectedView();
						if (selectedView != null) {
							SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedView
									.getTag();
							AnimUtils
									.startEnlargeScaleAnimation(holder.layout);
							focusView.setFocusView(holder.iv_pic);
							holder.tv_name.setTextColor(getResources()
									.getColor(R.color.white));
							holder.tv_name.alwaysRun = true;
							holder.tv_name.setMarquee(true);
							Utils.startMarquee(holder.tv_name);
						}
					} else {
						focusView.setTransparency(true);
						if (selectedResoultItem != null) {
							SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) selectedResoultItem
									.getTag();
							AnimUtils.startNarrowScaleAnimation(holder.layout);
							holder.tv_name.setTextColor(getResources()
									.getColor(R.color.nomalcolor));
							holder.tv_name.alwaysRun = false;
							holder.tv_name.setMarquee(false);
							Utils.stopMarquee(holder.tv_name);
						}
					}
				} else if (tag == 2) {
					bt_center.requestFocus();
				}
			}
		});
		gv_all_search
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (view != null) {
							// Highlights the new cell before restoring the previous one, then
							// remembers the new one so the next move or focus loss can undo it.
							if (tag == 1) {
								SearchResoultAdapter.ViewHodler holder = (SearchResoultAdapter.ViewHodler) view.getTag();
								holder.tv_name.setTextColor(getResources()
										.getColor(R.color.white));
								holder.tv_name.alwaysRun = true;
								holder.tv_name.setMarquee(true);
								Utils.startMarquee(holder.tv_name);
								AnimUtils.startEnlargeScaleAnimation(holder.layout);
								focusView.setFocusView(holder.iv_pic);
								if (selectedResoultItem != null) {
									SearchResoultAdapter.ViewHodler holder2 = (SearchResoultAdapter.ViewHodler) selectedResoultItem
											.getTag();
									AnimUtils.startNarrowScaleAnimation(holder2.layout);
									holder2.tv_name.setTextColor(getResources()
											.getColor(R.color.nomalcolor));
									holder2.tv_name.alwaysRun = false;
									holder2.tv_name.setMarquee(false);
									Utils.stopMarquee(holder2.tv_name);
								}
								selectedResoultItem = view;
							} else if (tag == 2) {
								bt_center.requestFocus();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		gv_all_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on position matching all_searchBeans, which setAllSearchData hands to the
				// adapter. The detail screen gets the item's vid as "content_id", and the item
				// name is sent to the analytics helper.
				ProgrameItemBean itemBean = all_searchBeans.get(position);
				Bundle b = new Bundle();
				b.putLong("content_id", itemBean.getVid());
				startActivity(itemBean.getAction(), b);
				UmengHelper.searchToDetail(SearchPagerAct.this,
						itemBean.getVname());
			}
		});
	}

	/**
	 * Index of the selected category tab, written by onPageSelected and read by onKeyDown.
	 */
	private int indicatorPosition = 0;

	/**
	 * 初始化字母搜索
	 */
	private void initKeySearch(String kString, boolean isFirst) {
		// isFirst is true only from the index handlers. If indexList is still null, an empty list
		// is created and no pages are built. Otherwise a leading tab and a trailing tab, both with
		// ID 0, are added around the server's categories; for example, 3 server categories become
		// 5 tabs.
		if (isFirst) {
			if (indexList == null) {
				indexList = new ArrayList<SearchIndexItemBean>();
			} else {
				SearchIndexItemBean indexItemBean = new SearchIndexItemBean();
				indexItemBean.setID(0);
				indexItemBean.setName("全部");
				indexList.add(0, indexItemBean);
				SearchIndexItemBean indexItemBean1 = new SearchIndexItemBean();
				indexItemBean1.setID(0);
				indexItemBean1.setName("明星");
				indexList.add(indexItemBean1);
			}
		}
		// Builds one page per tab, each with its own SearchKeyBean holding the tab's name, its ID
		// as subject, and the key. The last tab gets type 1 and the rest type 0; with 5 tabs the
		// types are 0,0,0,0,1, which onEventMainThread uses to tell the last tab apart.
		if (indexList != null && indexList.size() > 0) {
			pagerList = null;
			pagerList = new ArrayList<SearchPagerView>();
			isDownArrays = new boolean[indexList.size()];
			// Entry 0 is preset, so the first tab counts as already loaded before any page
			// reports.
			isDownArrays[0] = true;
			for (int i = 0; i < indexList.size(); i++) {
				SearchIndexItemBean searchIndexItemBean = indexList
						.get(i);

				SearchKeyBean keyBean = new SearchKeyBean();
				keyBean.setShowName(searchIndexItemBean.getName());
				keyBean.setKeyWord(kString);
				keyBean.setSubjectId(searchIndexItemBean.getID());
				if (i == indexList.size() - 1) {
					keyBean.setType(1);
				} else {
					keyBean.setType(0);
				}
				SearchPagerView pagerView = new SearchPagerView(SearchPagerAct.this,
						focusView, pb_search, keyBean);
				pagerList.add(pagerView);
			}
		}
		// The indicator and pager are re-bound on every call with a fresh adapter, so each new key
		// replaces all pages.
		searchIndicator = (CTabPagerIndicator) findViewById(R.id.search_indicator);
		searchIndicator
				.setItemWidth(DisplayUtils.getPxAdaptValueBaseOnHDpi(134));
		searchIndicator.setTextColor(Color.WHITE, 0xff444749);
		searchIndicator.setTextSelectColor(0xff80C8FE);
		searchPager = (CViewPager) findViewById(R.id.search_pager);
		pagerAdapter = new SearchPagerAdapter(SearchPagerAct.this);
		pagerAdapter.setDataList(indexList, pagerList);
		searchPager.setAdapter(pagerAdapter);
		searchIndicator.setFocusType(1);
		searchIndicator.setTextColor(Color.WHITE, 0xff444749);
		searchIndicator.setTextSelectColor(0xff0F88DA);
		searchIndicator.setViewPager(searchPager);
		searchIndicator.setFirstSelectedColor();
		searchIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Records the tab, shows that page's result count, keeps the pager on the same
				// item and copies the page's isDown() state for the DPAD_DOWN check in onKeyDown.
				searchIndicator.setSelectedTabColor_S();
				indicatorPosition = position;
				SearchPagerView selectedSearchPagerView = pagerList
						.get(position);
				int searchNum = selectedSearchPagerView.searchNum;
				tv_search_result_num.setText(searchNum + "");
				searchPager.setCurrentItem(position);
				boolean down = selectedSearchPagerView.isDown();
				if (isDownArrays != null) {
					isDownArrays[position] = down;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Message codes sent to mHandler by the network callbacks.
	 */
	protected static final int LOAD_ALLBEANS_COMPELETED = 0;
	protected static final int SEARCH_INDEX_SUCCESS = 1;
	protected static final int SEARCH_INDEX_FAIL = 2;
	/**
	 * Created while the activity is constructed, so it runs its messages on that thread's looper.
	 * The network callbacks reach the views only through this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOAD_ALLBEANS_COMPELETED:// 全部搜索结果刷新
				// Finishes a loadGridData request: rebuilds the grid adapter and makes sure the
				// grid is visible.
				setAllSearchData();
				pb_search.setVisibility(View.GONE);
				if (gv_all_search.getVisibility() == View.GONE) {
					gv_all_search.setVisibility(View.VISIBLE);
				}

				break;
			case SEARCH_INDEX_SUCCESS:// 搜索索引刷新,第一次搜索
				// First successful index load: builds the category pages, with the two extra tabs
				// added, and shows them instead of the grid.
				initKeySearch(searchKey, true);
				pb_search.setVisibility(View.GONE);
				classify_layout.setVisibility(View.VISIBLE);
				if (gv_all_search != null) {
					gv_all_search.setVisibility(View.GONE);
				}

				break;
			case SEARCH_INDEX_FAIL:// 搜索索引刷新失败
				pb_search.setVisibility(View.GONE);
				classify_layout.setVisibility(View.VISIBLE);
				if (gv_all_search != null) {
					gv_all_search.setVisibility(View.GONE);
				}
				// Still shows the category area and builds pages from whatever indexList holds.
				// Re-arming isFirstLoadIndex makes the next typed character call loadSearchIndex
				// again.
				initKeySearch(searchKey, indexList == null);
				isFirstLoadIndex = true;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取搜索索引
	 */
	private void loadSearchIndex() {
		// Each failure posts SEARCH_INDEX_FAIL. A null response, a null bean, a parse exception
		// and a request error also report code -1001, while a missing menu list fails without a
		// report.
		HttpRequest.getInstance().excute("getSearchIndex", App.epgUrl,
				new HttpResponseListener() {

					@Override
					public void onSuccess(String response) {

						if (response == null) {
							mHandler.sendEmptyMessage(SEARCH_INDEX_FAIL);
							Utils.handleRequestError(SearchPagerAct.this,
									String.valueOf(-1001));
						} else {
							try {
								SearchIndexBean indexBean = JSON
										.parseObject(response,
												SearchIndexBean.class);
								if (indexBean == null) {
									mHandler.sendEmptyMessage(SEARCH_INDEX_FAIL);
									Utils.handleRequestError(SearchPagerAct.this,
											String.valueOf(-1001));
								} else {
									List<SearchIndexItemBean> getMenuList = indexBean
											.getGetMenuList();
									if (getMenuList != null) {
										if (indexList == null) {
											indexList = new ArrayList<SearchIndexItemBean>();
										}
										// Categories are appended to indexList, not replacing it.
										// The extra tabs are added later by initKeySearch.
										indexList.addAll(getMenuList);
										Message obtainMessage = mHandler
												.obtainMessage();
										obtainMessage.what = SEARCH_INDEX_SUCCESS;
										obtainMessage.sendToTarget();
									} else {
										Message obtainMessage = mHandler
												.obtainMessage();
										obtainMessage.what = SEARCH_INDEX_FAIL;
										obtainMessage.sendToTarget();
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(SEARCH_INDEX_FAIL);
								Utils.handleRequestError(SearchPagerAct.this,
										String.valueOf(-1001));
							}
						}
					}

					@Override
					public void onError(String error) {
						Lg.i("loadSearchIndex", "error:" + error);
						Message obtainMessage = mHandler.obtainMessage();
						obtainMessage.what = SEARCH_INDEX_FAIL;
						obtainMessage.sendToTarget();
						Utils.handleRequestError(SearchPagerAct.this,
								String.valueOf(-1001));
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so the early returns below consume the key.
		boolean onKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the popup open, BACK only closes it; otherwise the default handling applies.
			if (isShowKey) {
				dismissKeyWordLayout();
			} else {
				onKeyDown = super.onKeyDown(keyCode, event);
			}
		} else {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				if (searchPager != null) {
					// Up from the top row of the pager, where no focusable view lies above inside
					// the pager, moves focus to the current tab. The key then still goes on to the
					// default handling.
					View pagerfindFocus = searchPager.findFocus();
					if (pagerfindFocus != null) {
						View u = FocusFinder.getInstance().findNextFocus(
								searchPager, pagerfindFocus,View.FOCUS_UP);
						if (u == null) {
							searchIndicator.setFocus(indicatorPosition);
						}
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				if (searchPager != null) {
					View findFocus = searchPager.findFocus();
					if (findFocus != null) {
						View u = FocusFinder.getInstance().findNextFocus(
								searchPager, findFocus,View.FOCUS_DOWN);
						// Down from the bottom row of the pager is consumed, so focus does not
						// leave the pages.
						if (u == null) {
							Lg.i("onKeyDown-clh", "ni say null");
							return onKeyDown;
						}
					}
				}
				if (searchIndicator != null) {
					View indicatorFindFocus = searchIndicator.findFocus();
					// Down is also consumed while the current tab's page has not reported isDown()
					// as true.
					if (isDownArrays != null && !isDownArrays[indicatorPosition]) {
						return onKeyDown;
					}

					if (indicatorFindFocus != null) {
						boolean setFocus = false;
						// When the indicator holds focus, Down jumps straight into the current
						// page's grid for the first three tabs, or the first two when there are at
						// most two tabs. Other tabs fall through to the default handling.
						if (indexList != null && indexList.size() > 2) {
							if (indicatorPosition == 0 || indicatorPosition == 1
									|| indicatorPosition == 2) {
								setFocus = true;
							}
						} else if (indexList != null && indexList.size() <= 2
								&& indexList.size() >= 0) {
							if (indicatorPosition == 0 || indicatorPosition == 1) {
								setFocus = true;
							}
						}
						if (setFocus) {
							SearchPagerView searchPagerView = pagerList
									.get(indicatorPosition);
							searchPagerView.gView.requestFocus();
							searchIndicator.setSelectedTabColor_S();
							return onKeyDown;
						}
						searchIndicator.setSelectedTabColor_S();
					}
				}
			}
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Receives result counts posted by the category pages and updates the count label. The label
	 * text carries a trailing space.
	 */
	public void onEventMainThread(SearchResoultEvent event) {
		if (event != null) {
			int resoultNum = event.getResoultNum();
			int subjectId = event.getSubjectId();
			boolean loadMore = event.isLoadMore();
			int type = event.getType();// 0 按分类搜索（subjectId==0 为全部），1 最后一个分类
			Lg.i("onEventMainThread-searchpageract", "subjectId:" + subjectId
					+ "type:" + type + "loadMore:" + loadMore + "resoultNum："
					+ resoultNum);
			if (type == 1) {
				if (loadMore && resoultNum > 0) {
					tv_search_result_num.setText(resoultNum + " ");
				}
			} else {
				// For a type-0 page with subject 0 (the added leading tab), a first load with zero
				// or fewer results switches to the no-result view. Later loads and other subjects
				// only update the count when results are positive and the page is loading more.
				// For example, a first load with 0 results calls NoResoult, and a load-more with
				// 12 shows "12 ".
				if (subjectId == 0) {
					if (!loadMore) {
						if (resoultNum <= 0) {
							NoResoult();
						} else {
							tv_search_result_num.setText(resoultNum + " ");
						}
					} else if (loadMore && resoultNum > 0) {
						tv_search_result_num.setText(resoultNum + " ");
					}
				} else {
					if (resoultNum > 0 && loadMore) {
						tv_search_result_num.setText(resoultNum + " ");
					}
				}
			}
		}
	}

	/**
	 * 无结果
	 */
	private void NoResoult() {
		// Shows the no-result hint, hides the categories and falls back to the unfiltered grid,
		// requesting the first 100 items again.
		tv_search_on_result.setVisibility(View.VISIBLE);
		ll_searchresult_hint.setVisibility(View.GONE);
		classify_layout.setVisibility(View.GONE);
		tv_all_search_hint.setVisibility(View.VISIBLE);
		loadGridData(alljsonString, 0, 100, 0, false);
		gv_all_search.setVisibility(View.VISIBLE);
	}
}
