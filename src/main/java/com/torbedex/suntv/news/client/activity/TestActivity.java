/*
 * Sets up a test screen: it shows a toast, starts NewsApplication by hand and finds the title bar
 * views. It builds a LoadTitleLinearLayoutView around the channel selector button and the left and
 * right arrow images. On each resume it logs a MiStat page start. It implements ChangePageListener
 * and View.OnKeyListener, but every callback is empty or returns false, so fragment focus, paging
 * and key requests are accepted and have no effect. Other components open it through inVoke, which
 * packs login details into the launch intent.
 */
package com.torbedex.suntv.news.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.adapter.TitleSelectAdapter;
import com.torbedex.suntv.news.client.application.NewsApplication;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.base.BaseFragment;
import com.torbedex.suntv.news.client.bean.LoadTitleBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.fragment.HeadLineFragment;
import com.torbedex.suntv.news.client.inteface.ChangePageListener;
import com.torbedex.suntv.news.client.view.ConfirmDialog;
import com.torbedex.suntv.news.client.view.LoadTitleLinearLayoutView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

public class TestActivity extends BaseActivity implements View.OnKeyListener,
		ChangePageListener {

	RelativeLayout rlTitle;
	private RelativeLayout fragment;

	private boolean isFirstLoad = true;// 判断是否是第一次启动

	private static HeadLineFragment headLineFragment;

	private boolean isExit = true;

	private boolean isFirst = true;// 判断是否是第一次走onResume()

	private String userName = "";
	private boolean canPopDialog = true;

	private ConfirmDialog updateDialog;

	private String password = "";

	private String macAddress = "";

	private int requeCode = 0;

	private int count = 0;

	// 显示所有的频道数
	private List<TitleBean> titleBeanList;
	TitleSelectAdapter drawerAdapter;

	LoadTitleBean loadTitleBean;

	ImageButton searchNews;
	ImageButton openTitleSelect;
	HorizontalScrollView hsAddTiltes;

	LoadTitleLinearLayoutView loadTitleView;

	private FragmentTransaction mTransaction;

	private long exitTime;

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_FAIL = 2;

	ImageView icLeft;

	ImageView icRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before a content view is set, and setContentView is
		// called in initView, so this request has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.activity_mains);
		
		// A long toast appears each time the view is built, marking this as the test screen.
		Toast.makeText(this, "当前界面为测试....3", Toast.LENGTH_LONG).show();

		// The application object is built directly here. Its static context is set before its
		// onCreate is called, so that onCreate already runs with getApplicationContext() in place.
		NewsApplication newsApplication = new NewsApplication();
		NewsApplication.setContext(getApplicationContext());
		newsApplication.onCreate();

		hsAddTiltes=(HorizontalScrollView)findViewById(R.id.hsv_add_titles);

		fragment = (RelativeLayout) findViewById(R.id.fragment_layout);
		searchNews = (ImageButton) findViewById(R.id.img_search_news);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);

		icLeft = (ImageView) findViewById(R.id.img_left);
		icRight = (ImageView) findViewById(R.id.img_right);

		openTitleSelect = (ImageButton) findViewById(R.id.open_title_select);

		// The title view is handed the selector button and both arrow images, so all three must
		// already be found by this point.
		loadTitleView = new LoadTitleLinearLayoutView(this, openTitleSelect,
				icLeft, icRight);

		 // The title bar is drawn at 90% opacity, so the content beneath it shows through
		 // slightly.
		 rlTitle.setAlpha((float) 0.9);

		// Making the selector button focusable lets key navigation land on it.
		openTitleSelect.setFocusable(true);
	}

	@Override
	protected void onResume() {
		LogUtils.i("加载友盟数据");
		super.onResume();
		// Page timing starts only after super.onResume has run. isFirst is then cleared, so every
		// later resume sees false.
		MiStatInterface.recordPageStart(this, "main page");

		isFirst = false;
	}

	@Override
	protected void initHandler(Message msg) {

	}

	public void setScreen(boolean isFullScreen) {

	}

	// 封装了一个带数据的跳转方式，这里通过静态调用
	public static void inVoke(Context context, String userName,
			String password, String macAddress) {
		// The extras use the keys "username", "passWord" and "macAddress", and a reader must match
		// this exact casing. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the
		// application, start this screen.
		Intent intent = new Intent(context, TestActivity.class);
		intent.putExtra("username", userName);
		intent.putExtra("passWord", password);
		intent.putExtra("macAddress", macAddress);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void setOnListener() {

	}

	// 获取焦点
	@Override
	public void getFocus(BaseFragment fragment) {

	}

	// 判断焦点是不是在title上
	@Override
	public boolean titleHasFocus(BaseFragment fragment) {
		return false;

	}

	// 更新时间
	@Override
	public void updateTime() {

	}

	// 清除焦点
	@Override
	public void clearTitleFocus(BaseFragment fragment) {

	}

	@Override
	public void toNext(BaseFragment fragment, int position) {

	}

	/**
	 * Returning false leaves every key event to the view's default handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void compareAndReplaceInstance(BaseFragment fragment) {

	}
}
