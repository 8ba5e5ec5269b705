/*
 * Shows a live listing screen: a four-entry category menu in a `GridView`, and a content area that
 * swaps fragments as the selection moves. Position 0 shows `OnLiveFragment`. Leaving position 0
 * shows `LookBackFragment`, and further moves among the other positions only call its `setDate`.
 * Both fragments share one `CFocusView`. `onKeyDown` first handles menu-edge keys, then offers the
 * key to whichever fragment is current, then falls back to `super`.
 */
package cn.evvidor.ott.ui.live;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.Lg;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends BaseActivity {

	private GridView menuListView;
	private LiveListMenuAdapter menuAdapter;
	/**
	 * Each entry is a label followed by an empty second string.
	 */
	private List<String[]> list = new ArrayList<String[]>();
	private Fragment currentFragment;

	private OnLiveFragment onLiveFragment;
	private LookBackFragment lookBackFragment;
	private CFocusView focusview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_list_main);
		list.add(new String[] { "直播推荐", "" });
		list.add(new String[] { "品牌活动", "" });
		list.add(new String[] { "行业动态", "" });
		list.add(new String[] { "其        他", "" });
		initviews();
		menuListView.requestFocus();
	}

	private void initviews() {
		menuListView = (GridView) findViewById(R.id.menu_gridview);
		focusview = (CFocusView) findViewById(R.id.focus);
		focusview.setMax(5);
		menuAdapter = new LiveListMenuAdapter(this, list);
		menuListView.setAdapter(menuAdapter);
		lookBackFragment = new LookBackFragment(focusview);
		onLiveFragment = new OnLiveFragment(focusview);

		// The first fragment is added with `commitAllowingStateLoss`. Later switches use `replace`
		// with a plain `commit`.
		getFragmentManager().beginTransaction()
				.add(R.id.content, onLiveFragment).commitAllowingStateLoss();
		currentFragment = onLiveFragment;

		menuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every selection change hides the focus frame until a later handler message shows
				// it again.
				focusview.setImageResource(R.color.transparent);
				if (position == 0) {
					getFragmentManager()
							.beginTransaction()
							.replace(R.id.content, onLiveFragment).commit();
					currentFragment = onLiveFragment;
					positionSave = 0;
				} else {
					// `positionSave` records which fragment is shown: 0 for live, 1 for look-back.
					// Moving from 0 to 2 replaces the fragment. Moving on to 3 keeps it and calls
					// `setDate(3, now+3)`.
					if (positionSave == 0) {
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.content, lookBackFragment)
								.commit();
						currentFragment = lookBackFragment;
						positionSave = 1;
					} else {
						lookBackFragment.setDate(position,
								System.currentTimeMillis() + position);
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		menuListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Lg.e("1111", "menuListView focus : " + hasFocus);
			}
		});
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * Public so that code outside the menu can return focus to it at a given position.
	 */
	public void setFocus(int position) {
		if (menuListView != null) {
			menuListView.requestFocus();
			menuListView.setSelection(position);
		}
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				focusview.setImageResource(R.drawable.imagefocus);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu rules apply only while focus is inside the menu.
		View view = menuListView.findFocus();
		if (view != null) {
			int selectedPosition = menuListView.getSelectedItemPosition();
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Lg.d("test", "执行了Right 拦截焦点事件.");
				// Shows the focus frame after 200 ms without consuming the key, so it still
				// reaches the fragments and `super`.
				mHandler.sendEmptyMessageDelayed(0, 200);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& selectedPosition == 0
					|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& selectedPosition == menuAdapter.getCount() - 1) {
				// keep focus inside the menu at its first and last item
				return true;
			}
		}

		// A fragment's `onKeyDown` returning `true` consumes the key. Only the currently shown
		// fragment is asked.
		if (currentFragment != null && onLiveFragment != null) {
			if (currentFragment.equals(onLiveFragment)) {
				if (onLiveFragment.onKeyDown(keyCode, event)) {
					Lg.d("test", "onLiveFragment 拦截焦点事件.");
					return true;
				}
			}
		}
		if (currentFragment != null && lookBackFragment != null) {
			if (currentFragment.equals(lookBackFragment)) {
				if (lookBackFragment.onKeyDown(keyCode, event)) {
					Lg.d("test", "lookBackFragment 拦截焦点事件.");
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts at 0 because `initviews` adds `onLiveFragment` first.
	 */
	private int positionSave = 0;

}
