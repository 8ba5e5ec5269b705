/*
 * Builds a TV home screen for one area: a top bar (clock, search, user and VIP buttons), a row of
 * tabs and a ViewPager of navigation fragments. onCreate wires the views and starts an HTTP
 * request for the navigation list. parseNavResponse validates the reply into fetchedNavItems and
 * navData, then posts MSG_REFRESH_NAV to handler2. That message copies the items into navItems,
 * the one list shared with the pager adapter and the tab indicator, and refreshes both. A
 * time-tick receiver registered between onResume and onPause keeps the clock current. onKeyDown
 * and onBackPressed move D-pad focus between the top bar, the tabs and the current fragment.
 */
package cn.braletor.ott.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.app.home.dialog.HomeManageDialog;
import cn.braletor.ott.app.home.transformer.NavPageTransformer;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.bean.NavigationItemDataBean;
import cn.braletor.ott.bean.NavigationResultBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;
import cn.braletor.ott.lib.wigdets.HomeTabPageIndicator2;
import cn.braletor.ott.livebean.UserStateEvent;
import com.tumblr.backboard.performer.Performer;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on several members set up by HomeBaseAct, including tabIndicator, viewPager,
 * contentContainer, backgroundResId, navDataLoad and the helpers setNavId, loadIntentParams,
 * startActionWithParams and selectTab.
 */
public class AreaActivity extends HomeBaseAct implements View.OnClickListener, View.OnFocusChangeListener {

	private static final String TAG2 = "AreaActivity";

	private View rootView;
	private ImageView logo;
	private TextView timeText;

	private HomeNavViewPagerAdapter pagerAdapter;
	/**
	 * The same list object is handed to pagerAdapter and tabIndicator in initViewPager, so it is
	 * cleared and refilled in place and must never be reassigned.
	 */
	private List<NavigationItemBean> navItems;
	private HomeNavFragment currentFragment;

	/**
	 * Filled with actions in onCreate and used for every registration in onResume.
	 */
	private IntentFilter intentFilter = new IntentFilter();

	private RelativeLayout searchLayout;
	private RelativeLayout myLayout;
	private RelativeLayout vipLayout;

	private TextView searchBg;
	private TextView searchText;
	private TextView myBg;
	private TextView myText;
	private TextView vipBg;
	private TextView vipText;

	private ImageView searchIcon;
	private ImageView myIcon;
	private ImageView vipIcon;

	/**
	 * Shared by the slideIn* helpers, which each create a new spring on it; it is set to null in
	 * onDestroy.
	 */
	SpringSystem springSystem = SpringSystem.create();

	private ImageView myPic;
	private ImageView myVip;

	private ImageView horizontalLine;

	/**
	 * Tab restored by MSG_SHOW_CONTENT and MSG_REFRESH_NAV, always checked against
	 * tabIndicator.getChildTotal() before use.
	 */
	private int selectedIndex = 0;
	/**
	 * Starts true and is set false only in parseNavResponse when the reply's isTitileHidden is 1;
	 * nothing in this class sets it back to true.
	 */
	private boolean showTitle = true;
	private ImageView areaBg;

	private static final int MSG_SHOW_CONTENT = 100;
	private static final int MSG_REFRESH_NAV = 101;
	private static final int MSG_FOCUS_FIRST_NAV = 102;
	/**
	 * Created during field initialisation without an explicit Looper, so it is bound to the thread
	 * building the activity and handleMessage runs there. The HTTP callbacks post here rather than
	 * touching views themselves.
	 */
	private Handler handler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// Posted once from onCreate, before any navigation data exists, so the bounds check
			// normally skips selection; with no tabs yet, index 0 is simply not applied.
			case MSG_SHOW_CONTENT:
				rootView.setVisibility(View.VISIBLE);

				tabIndicator.requestFocus();
				if (selectedIndex >= 0 && selectedIndex < tabIndicator.getChildTotal()) {
					viewPager.setCurrentItem(selectedIndex);
					tabIndicator.setSelection(selectedIndex);
				}
				break;
			case MSG_REFRESH_NAV:

				// The logo and background are loaded only for non-empty URLs; without a backimg,
				// areaBg stays GONE as set in initAreaBackground.
				if (navData != null) {
					if (!TextUtils.isEmpty(navData.getLogoimg()))
						ImageLoader2.getInstance().loadImage(navData.getLogoimg(), logo, R.drawable.cibn_logo);

					if (!TextUtils.isEmpty(navData.getBackimg())) {
						ImageLoader2.getInstance().loadImage(navData.getBackimg(), areaBg, backgroundResId);
						areaBg.setVisibility(View.VISIBLE);
					}
				}

				// With the title row hidden, the content moves up to a scaled top margin of 125
				// and the pager gets a 30 top padding in place of the tabs.
				if (!showTitle) {
					tabIndicator.setVisibility(View.GONE);
					horizontalLine.setVisibility(View.GONE);

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
					params.topMargin = DimenUtils.scale(125);
					contentContainer.setLayoutParams(params);

					viewPager.setPadding(0, DimenUtils.scale(30), 0, 0);
				} else {
					horizontalLine.setVisibility(View.VISIBLE);
				}

				// Refilled in place because the adapter and indicator hold this exact list. With
				// the title hidden only the first fetched item is kept, so the pager has at most
				// one page.
				navItems.clear();
				if (showTitle)
					navItems.addAll(fetchedNavItems);
				else {
					if (fetchedNavItems.size() > 0)
						navItems.add(fetchedNavItems.get(0));
				}

				// Both are notified before the index check so that getChildTotal reflects the new
				// tab count.
				pagerAdapter.notifyDataSetChanged();
				tabIndicator.notifyDataSetChanged();
				if (selectedIndex >= 0 && selectedIndex < tabIndicator.getChildTotal()) {
					viewPager.setCurrentItem(selectedIndex);
					tabIndicator.setSelection(selectedIndex);
				}
				// Emptied after copying so that the next reply starts from an empty buffer.
				fetchedNavItems.clear();

				if (!showTitle) {
				}

				break;
			case MSG_FOCUS_FIRST_NAV:

				// Any exception is swallowed, for example a null fragment before the current page
				// exists, so a failed focus attempt does nothing.
				try {
					pagerAdapter.getFragment(viewPager.getCurrentItem()).setFirstFocus();
				} catch (Exception e) {

				}
				break;
			// Shows or hides the VIP badge on the user picture; the two codes are declared near
			// refreshVipState.
			case MSG_SHOW_LOGO:
				myVip.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_LOGO:
				myVip.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Refreshes the clock text; an empty formatted time only logs and leaves the previous text
	 * shown. Called from initTimeText, onResume and the time-tick receiver.
	 */
	private void goToHome() {
		String time = TimeFormatUtil.getHomeTimeInString();
		if (TextUtils.isEmpty(time)) {
			LogUtils2.logError(TAG2, "getHomeTimeInString is null.");
		} else {
			timeText.setText(time);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);

		// Made visible by MSG_SHOW_CONTENT, which is queued after all the init* calls below.
		rootView = findViewById(R.id.root);

		intentFilter.addAction("android.intent.action.TIME_TICK");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

		// Order matters: initNavList must create navItems before initViewPager passes it on, and
		// initTopBar's refreshVipState needs the top-bar views it has just looked up.
		initTimeText();
		initNavList();
		initBackground();
		initAreaBackground();
		initTopBar();
		initViewPager();

		handler2.sendEmptyMessage(MSG_SHOW_CONTENT);

		// An "epgId" extra picks the navigation id; otherwise defaultNavId ("0") is used.
		Intent intent = getIntent();
		if (intent.hasExtra("epgId")) {
			setNavId(intent.getStringExtra("epgId"));
		} else {
			setNavId(defaultNavId);
		}

		if (pagerAdapter != null)
			pagerAdapter.setPageTag(loadIntentParams());
		// When this callback fires with the title hidden, it focuses the first item of the current
		// page after 100 ms through MSG_FOCUS_FIRST_NAV.
		navDataLoad = new NavDataLoad() {

			@Override
			public void onLoad() {
				if (!showTitle) {
					handler2.sendEmptyMessageDelayed(MSG_FOCUS_FIRST_NAV, 100);
				}
			}
		};
		// Asynchronous; the result reaches the screen only through parseNavResponse and
		// MSG_REFRESH_NAV.
		requestNavList(1800);

		// Runs whatever branch refreshVipState took, so a logged-out user gets MSG_HIDE_LOGO here
		// as well.
		checkVipState();

	}

	private void initAreaBackground() {
		areaBg = (ImageView) findViewById(R.id.area_bg);
		areaBg.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// The clock is refreshed at once because ticks that arrive while paused are not received;
		// the receiver is then registered for the visible period.
		super.onResume();
		goToHome();
		registerReceiver(timeTickReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume so the receiver is registered at most once at a
		// time.
		unregisterReceiver(timeTickReceiver);
	}

	private void initNavList() {
		navItems = new ArrayList<NavigationItemBean>();
	}

	private void initTimeText() {
		timeText = (TextView) findViewById(R.id.timeText);
		// The typeface is loaded from the app's assets on every creation of the activity.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Light.ttf");
		timeText.setTypeface(fontFace);
		goToHome();
	}

	private void initTopBar() {
		logo = (ImageView) findViewById(R.id.logo);
		horizontalLine = (ImageView) findViewById(R.id.horizontal_line);
		// Hidden until MSG_REFRESH_NAV decides between the tabbed and the title-hidden layout.
		horizontalLine.setVisibility(View.GONE);

		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchIcon = (ImageView) findViewById(R.id.searchIcon);
		searchBg = (TextView) findViewById(R.id.searchBg);
		searchText = (TextView) findViewById(R.id.searchText);

		myLayout = (RelativeLayout) findViewById(R.id.myLayout);
		myIcon = (ImageView) findViewById(R.id.myIcon);
		myBg = (TextView) findViewById(R.id.myBg);
		myText = (TextView) findViewById(R.id.myText);

		vipLayout = (RelativeLayout) findViewById(R.id.vipLayout);
		vipIcon = (ImageView) findViewById(R.id.vipIcon);
		vipBg = (TextView) findViewById(R.id.vipBg);
		vipText = (TextView) findViewById(R.id.vipText);

		myPic = (ImageView) findViewById(R.id.myPic);
		myVip = (ImageView) findViewById(R.id.myVip);

		// All three buttons report to this activity; onFocusChange and onClick tell them apart by
		// view id.
		vipLayout.setOnFocusChangeListener(this);
		searchLayout.setOnFocusChangeListener(this);
		myLayout.setOnFocusChangeListener(this);

		vipLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);

		refreshVipState();
	}

	private void initViewPager() {
		contentContainer = (ViewGroup) findViewById(R.id.viewpagerLayout);

		pagerAdapter = new HomeNavViewPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setData(AreaActivity.this, navItems);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);

		// Keeps up to three pages on each side alive, so pagerAdapter.getFragment can return
		// neighbouring fragments without rebuilding them.
		viewPager.setOffscreenPageLimit(3);

		viewPager.setPageTransformer(true, new NavPageTransformer());

		// Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller of
		// 500 ms. If the field cannot be found or set, the error is logged and the default
		// scroller stays.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
			field.set(viewPager, scroller);
			scroller.setmDuration(500);
		} catch (Exception e) {
			LogUtils2.logError(TAG2, e.toString());
		}

		tabIndicator = (HomeTabPageIndicator2) findViewById(R.id.indicator);
		// Receives the same navItems list as the adapter, so both always show the same tabs.
		tabIndicator.setData(navItems);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setItemSpacing(DimenUtils.scale(36), 0);
		// A scaled left padding of -18 is half of the 36 item spacing, which pulls the first tab
		// left by half a gap.
		tabIndicator.setPadding(DimenUtils.scale(-18), 0, 0, 0);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Caches the newly shown fragment and scrolls it to the top; a null fragment is
				// skipped.
				currentFragment = pagerAdapter.getFragment(position);
				if (currentFragment != null)
					currentFragment.scrollToTop(false);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// isPageDragging is true only while the user drags; settling and idle both reset
				// it.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isPageDragging = true;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE) {
					isPageDragging = false;
				}
			}
		});
	}

	private String defaultNavId = "0";
	private boolean isPageDragging = false;

	@Override
	public void onClick(View v) {
		// Each top-bar button opens its page with an "epgId" parameter built from
		// loadIntentParams(); manageTextView opens the home management dialog.
		switch (v.getId()) {
		case R.id.vipLayout:
			startActionWithParams(Action.getActionName(Action.OPEN_USRE_VIP_PAGE),
					new String[] { MarqueeUtil.buildParam("epgId", loadIntentParams()) });
			break;
		case R.id.myLayout:
			startActionWithParams(Action.getActionName(Action.OPEN_USER_CENTER_PAGE),
					new String[] { MarqueeUtil.buildParam("epgId", loadIntentParams()) });
			break;
		case R.id.searchLayout:
			startActionWithParams(Action.getActionName(Action.OPEN_SEARCH_LIST_PAGE),
					new String[] { MarqueeUtil.buildParam("epgId", loadIntentParams()) });
			break;
		case R.id.manageTextView:
			new HomeManageDialog.HomeManageDialogBuilder(AreaActivity.this).create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Each update*FocusStyle method swaps icon, background and text colour between focused and
	 * unfocused resources. The VIP button uses its own focused background but the shared unfocused
	 * one.
	 */
	private void updateSearchFocusStyle(boolean focus) {
		if (focus) {
			searchIcon.setImageResource(R.drawable.search_icon_focus);
			searchBg.setBackgroundResource(R.drawable.top_btn_focus);
			searchText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
		} else {
			searchIcon.setImageResource(R.drawable.search_icon_unfocus);
			searchBg.setBackgroundResource(R.drawable.top_btn_unfocus);
			searchText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
		}
	}

	private void updateMyFocusStyle(boolean focus) {
		if (focus) {
			myIcon.setImageResource(R.drawable.user_icon_focus);
			myBg.setBackgroundResource(R.drawable.top_btn_focus);
			myText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
		} else {
			myIcon.setImageResource(R.drawable.user_icon_unfocus);
			myBg.setBackgroundResource(R.drawable.top_btn_unfocus);
			myText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
		}
	}

	private void updateVipFocusStyle(boolean focus) {
		if (focus) {
			vipIcon.setImageResource(R.drawable.vip_icon_focus);
			vipBg.setBackgroundResource(R.drawable.vip_btn_focus);
			vipText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
		} else {
			vipIcon.setImageResource(R.drawable.vip_icon_unfocus);
			vipBg.setBackgroundResource(R.drawable.top_btn_unfocus);
			vipText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.vipLayout:
			updateVipFocusStyle(hasFocus);
			break;
		case R.id.myLayout:
			updateMyFocusStyle(hasFocus);
			break;
		case R.id.searchLayout:
			updateSearchFocusStyle(hasFocus);
			break;
		default:
			break;
		}
	}

	/**
	 * With tabs shown, back steps outward. Focus inside the pager returns to the current tab with
	 * its fragment scrolled to top, a tab other than the first jumps to tab 0, and only tab 0
	 * closes the screen. With the title hidden, back closes directly.
	 */
	@Override
	public void onBackPressed() {
		if (showTitle) {
			if (viewPager.findFocus() != null) {
				selectTab(viewPager.getCurrentItem(), true);
				pagerAdapter.getFragment(viewPager.getCurrentItem()).scrollToTop(false);
				return;
			}

			if (viewPager.getCurrentItem() != 0) {
				setSelectedTab(0);
				viewPager.setCurrentItem(0);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setSelectedTab(int index) {
		// Without a visible tab row there is nothing to select, so focus goes to the search button
		// instead.
		if (showTitle) {
			tabIndicator.setSelection(index);
		} else {
			searchLayout.requestFocus();
		}
	}

	private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter also carries connectivity and Wi-Fi actions, but only TIME_TICK updates
			// anything here; other actions fall through with no effect.
			if (action.equals("android.intent.action.TIME_TICK")) {
				LogUtils2.logDebug(TAG2, "time refresh.");
				goToHome();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// D-pad down from any top-bar button returns focus to the current tab when tabs are shown
		// and consumes the key. With the title hidden it falls through to the checks below.
		if ((searchLayout.isFocused() || myLayout.isFocused() || vipLayout.isFocused()) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (showTitle) {
				tabIndicator.setSelection(viewPager.getCurrentItem());
				return true;
			}
		}

		// Left on the first tab or right on the last tab cannot move further, so the focused tab
		// gets a short spring bounce instead. For a 5-tab row, right is caught at index 4.
		if (tabIndicator.hasFocus() && viewPager.getCurrentItem() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			slideInFromLeft(tabIndicator.findFocus());
		} else if (tabIndicator.hasFocus() && viewPager.getCurrentItem() == tabIndicator.getChildTotal() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			slideInFromRight(tabIndicator.findFocus());
		} else if (tabIndicator.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
			searchLayout.requestFocus();

			if (showTitle) {
				tabIndicator.setSelected(viewPager.getCurrentItem());
			}
		} else if (tabIndicator.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 当前Tab焦点下移到当前Tab首张图片
			HomeNavFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
			if (fragment != null)
				fragment.setFirstFocus();

			if (showTitle) {
				tabIndicator.setSelected(viewPager.getCurrentItem());
			}
		} else {
			// Keys that the tab row does not handle reach the default handler at the end, except
			// left on the search button, which is consumed so focus cannot leave the leftmost
			// button.
			View focusView = this.getCurrentFocus();
			if ((focusView == searchLayout || focusView == myLayout || focusView == vipLayout)
					&& keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (focusView == vipLayout) {
				}
			} else if (focusView == searchLayout) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
					return true;
				}
				if (focusView == vipLayout && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

				}
			} else if (focusView == vipLayout) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

				}
			}
			return super.onKeyDown(keyCode, event);
		}

		// Every key in the tab-row branches is consumed.
		return true;
	}

	/**
	 * Each slideIn* method creates a spring with tension 100 and friction 1; the very low friction
	 * makes the view overshoot and wobble. Starting at -20 (or 20) and ending at 0 drives the
	 * translation back to rest through the Performer.
	 */
	private void slideInFromLeft(final View v) {
		Spring spring = springSystem.createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		spring.addListener(new Performer(v, View.TRANSLATION_X));
		spring.setCurrentValue(-20);
		spring.setEndValue(0);
	}

	private void slideInFromRight(final View v) {
		Spring spring = springSystem.createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		spring.addListener(new Performer(v, View.TRANSLATION_X));
		spring.setCurrentValue(20);
		spring.setEndValue(0);
	}

	private void slideInFromBottom(final View v) {
		Spring spring = springSystem.createSpring();
		spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
		spring.addListener(new Performer(v, View.TRANSLATION_Y));
		spring.setCurrentValue(20);
		spring.setEndValue(0);
	}

	/**
	 * Filled by parseNavResponse and drained by MSG_REFRESH_NAV, which copies it into navItems and
	 * then clears it.
	 */
	private List<NavigationItemBean> fetchedNavItems = new ArrayList<NavigationItemBean>();
	NavigationItemDataBean navData = null;

	private void requestNavList(int templateCode) {

		// The user name, the intent's nav parameter and the template code are passed to the
		// "getHomeNavigationList" request; errors are only logged, so the screen keeps its current
		// tabs.
		HttpRequest.getInstance().excute("getHomeNavigationList", BaseApplication.userName, loadIntentParams(), templateCode,
				new HttpResponseListener() {

					@Override
					public void onSuccess(String response) {
						parseNavResponse(response);
					}

					@Override
					public void onError(String errorResponse) {
						LogUtils2.logError(TAG2, "getHomeNavigationList onError , " + (errorResponse == null ? "" : errorResponse));
					}
				});
	}

	/**
	 * Checks the reply in order: non-empty text, parsable JSON, result code "1000"
	 * (case-insensitive), then non-empty content. Any failing check logs and returns without
	 * changing the screen.
	 */
	private void parseNavResponse(String response) {
		if (TextUtils.isEmpty(response)) {
			LogUtils2.logError(TAG2, "getHomeNavigationList response is null or empty!!!");
			return;
		} else {
			LogUtils2.logDebug(TAG2, "getHomeNavigationList : result--> " + response);
		}

		try {
			NavigationResultBean result = JSON.parseObject(response, NavigationResultBean.class);

			if (result == null) {
				LogUtils2.logError(TAG2, "getHomeNavigationList response parse to entity failed , data is invalid !!!");
				return;
			}

			if (!result.getCode().equalsIgnoreCase(String.valueOf(1000))) {
				LogUtils2.logError(TAG2, "getHomeNavigationList result code isn't 200 , code is " + result.getCode());
				return;
			}

			if (result.getData() == null || result.getData().getContent() == null || result.getData().getContent().isEmpty()) {
				LogUtils2.logError(TAG2, "getHomeNavigationList result's data is null or empty !!!");
				return;
			}

			if (result.getData().getContent() != null && result.getData().getContent().size() > 0) {
				// At most 12 items are kept. For example, 15 returned items become the first 12,
				// and 8 items are taken whole.
				fetchedNavItems.clear();
				if (result.getData().getContent().size() > 12)
					fetchedNavItems.addAll(result.getData().getContent().subList(0, 12));
				else
					fetchedNavItems.addAll(result.getData().getContent());

				navData = result.getData();

				// Only the value 1 hides the title; it is switched off here before the refresh
				// message runs, which then applies the hidden layout.
				if (navData != null && navData.getIsTitileHidden() == 1) {
					showTitle = false;
				}

				// The UI update is posted with a 100 ms delay rather than done on the callback's
				// thread.
				handler2.sendEmptyMessageDelayed(MSG_REFRESH_NAV, 100);
			} else {
				LogUtils2.logInfo(TAG2, "无须刷新导航!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(String test) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchLayout = null;
		springSystem = null;
	}

	private static final int MSG_SHOW_LOGO = 200;
	private static final int MSG_HIDE_LOGO = 201;

	/**
	 * A logged-in user with stored user info gets the portrait in place of the icon and a VIP
	 * check. Otherwise the icon returns and the badge is hidden.
	 */
	private void refreshVipState() {

		if (ImageUrlUtil.isLoggedIn() && ImageUrlUtil.hasUserInfo()) {
			myPic.setVisibility(View.VISIBLE);
			myIcon.setVisibility(View.GONE);
			ImageLoader2.getInstance().displayImage(BaseApplication.portraitUrl, R.color.transparent, myPic);

			checkVipState();
		} else {
			myIcon.setVisibility(View.VISIBLE);
			myPic.setVisibility(View.GONE);

			handler2.sendEmptyMessage(MSG_HIDE_LOGO);
		}
	}

	/**
	 * Logged-out users skip the request and have the badge hidden. After the "getPaymentList"
	 * request, an empty reply, an unparsable reply, an empty purchase list or an error hides the
	 * badge. A non-empty list sends no message, leaving the badge as it is.
	 */
	private void checkVipState() {
		if (!ImageUrlUtil.isLoggedIn()) {
			LogUtils2.logInfo(TAG2, "用户未登录，不用检测是否是vip会员!");
			handler2.sendEmptyMessage(MSG_HIDE_LOGO);
			return;
		}

		HttpRequest.getInstance().excute("getPaymentList", BaseApplication.projIdText, 0, 100, new HttpResponseListener() {

			@Override
			public void onSuccess(String response) {
				if (TextUtils.isEmpty(response)) {
					handler2.sendEmptyMessage(MSG_HIDE_LOGO);
					return;
				}
				PurchaseRecordList result = JSON.parseObject(response, PurchaseRecordList.class);
				if (result == null || result.getDataList() == null || result.getDataList().size() <= 0) {
					handler2.sendEmptyMessage(MSG_HIDE_LOGO);
					return;
				}
			}

			@Override
			public void onError(String errorResponse) {
				handler2.sendEmptyMessage(MSG_HIDE_LOGO);
				LogUtils2.logError("TAG", "checkUserVipState onError , " + (errorResponse == null ? "" : errorResponse));
			}
		});
	}

	/**
	 * Re-evaluates the user picture and VIP badge whenever a UserStateEvent is delivered to this
	 * method.
	 */
	public void onEventMainThread(UserStateEvent event) {
		refreshVipState();
	}

}
