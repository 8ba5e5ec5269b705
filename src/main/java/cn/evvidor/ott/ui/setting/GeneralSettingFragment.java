/*
 * Builds the general-settings list for a TV-style screen and lets the remote change it. onCreate
 * reads saved choices from SharePrefUtils and picks the row layout by App.appType: two rows for
 * chan (device name and cache), three otherwise, with a home-background row in the middle. It
 * fills data and positions before creating the adapter. Key presses on row 0 step through its
 * choices and save them, clicking the background row opens another screen, and clicking the cache
 * row clears the Glide disk cache. The cache size arrives through callbacks and is posted to
 * handler, which rewrites the cache row and refreshes the list.
 */
package cn.evvidor.ott.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.glide.GlideDiskCache;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralSettingFragment extends BaseFragment {

	private ListView listview;
	private String[] names;
	private GeneralSettingAdapter settingAdapter;
	private final String TAG = "GeneralSettingFragment";
	private List<GeneralItem> data = new ArrayList<GeneralItem>();
	/**
	 * Each inner array holds the choices for one row; the middle one is App.valuesResources and
	 * the last is only the cache-size placeholder. onCreate replaces this with a two-row table in
	 * the chan layout.
	 */
	private String[][] values = {{"客厅电视","卧室电视","办公电视"},App.valuesResources, {"0M"}};
	/**
	 * Saved choice index per row; a row's displayed text is values[row][intValues[row]].
	 */
	private Integer[] intValues = new Integer[]{0,0,0};
	/**
	 * Current choice index per row, kept in step with data and the saved preferences by onKeyDown.
	 */
	public HashMap<Integer,Integer> positions = new HashMap<Integer,Integer>();
	/**
	 * Latest disk-cache size reported by GlideDiskCache, shown with an "M" suffix; set to 0 after
	 * a clear.
	 */
	private double cacheValue;
	private final int GET_CACHE = 500;

	/**
	 * The focus view must be non-null, because the constructor calls it at once.
	 */
	public GeneralSettingFragment(CFocusView focus){
		this.focusView = focus;
		focusView.setMax(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (App.appType == AppType.chan){
			names = new String[]{getResources().getString(R.string.device_name),getResources().getString(R.string.clear_appCache)};
			values = new String[][]{{"客厅电视","卧室电视","办公电视"}, {"0M"}};
			intValues = new Integer[]{0,0};

			// The chan layout restores only the device name; its cache row starts at index 0 of
			// the placeholder.
			intValues[0] = (Integer) SharePrefUtils.getInt("SETTING_NAME", 0);
		}else{
			names = new String[]{getResources().getString(R.string.device_name), getResources().getString(R.string.home_background), getResources().getString(R.string.clear_appCache)};
			intValues[0] = (Integer) SharePrefUtils.getInt("SETTING_NAME", 0);
			intValues[1] = (Integer) SharePrefUtils.getInt("SETTING_IMG_BG", 0);
		}

		 // Each saved index must lie inside its row's array. Example: SETTING_NAME saved as 2
		 // gives row 0 the third device name and positions {0=2}.
		 for (int i = 0; i < names.length; i++) {
			 GeneralItem item = new GeneralItem();
			 item.name = names[i];
			 item.value = values[i][intValues[i]];
			 item.hasMany = i;
			 data.add(item);
			 positions.put(i, intValues[i]);
		 }

		 // The adapter must exist before the cache request, because handler calls
		 // notifyDataSetChanged on it when the size arrives.
		 settingAdapter = new GeneralSettingAdapter(getActivity(), data);
		requestComcaGetCache();
	}

	/**
	 * Sets the displayed value of the second item.
	 * @param name
	 */
	public void setTextPos(String name){
		// Index 1 is the background row only outside the chan layout; in the chan layout it is the
		// cache row.
		data.get(1).value = name;
		settingAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.general_setting, container, false);

		listview = (ListView) root.findViewById(R.id.generalListView);
		listview.setAdapter(settingAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row indexes differ by layout: the cache row is 1 for chan and 2 otherwise. A
				// clear starts only when a positive size is known.
				if (App.appType == AppType.chan){
					if (position == 1){
						if (cacheValue>0)
							clearCache();
					}
				}else{
					if (position == 1){
						((BaseActivity)getActivity()).startActivity(Action.getActionName(Action.OPEN_NORMAL_THEME_SETTING), null);
					}
					if (position == 2){
						if (cacheValue>0)
							clearCache();
					}
				}
			}
		});
		listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the focus frame while the list holds the selection. When the frame's tag
				// is true, the tag is reset to false and message 0 goes to the inherited mHandler
				// after 500 ms, so the message is sent once per true tag.
				if (focusView != null && view != null && view instanceof ViewGroup) {
					settingAdapter.setFourse(position);
					focusView.setVisibility(View.GONE);
					if ((Boolean) focusView.getTag()) {
						focusView.setTag(false);
						mHandler.sendEmptyMessageDelayed(0, 500);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		return root;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onKeyDown(int keycode, KeyEvent event) {
		Lg.d(TAG, "keycode : " + keycode);
		switch (keycode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Release events are ignored, so each press steps the choice once.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int p = listview.getSelectedItemPosition();
				// ENTER moves only the device-name row forward, stopping at the last name. Like
				// LEFT and RIGHT, it saves the new choice.
				if (p == 0){
					View v = settingAdapter.getView(p);
					if (v != null) {
						String[] s = values[p];
						int cp = positions.get(p);
						if (cp < s.length - 1) {
							data.get(p).value = values[p][cp + 1];
							settingAdapter.notifyDataSetChanged();
							positions.put(p, cp+1);
							SharePrefUtils.saveInt("SETTING_NAME", cp+1);
						}
			        }
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int p = listview.getSelectedItemPosition();
				// Only row 0 can be stepped with LEFT; other rows are left alone.
				if (p>0){
					return;
				}
				View v = settingAdapter.getView(p);
				if (v != null) {
					int cp = positions.get(p);
					// Stops at index 0. Otherwise it shows the previous choice, records it in
					// positions and saves it under the row's key.
					if (cp > 0) {
						data.get(p).value = values[p][cp - 1];
						settingAdapter.notifyDataSetChanged();
						positions.put(p, cp-1);
						if (App.appType == AppType.chan){
							SharePrefUtils.saveInt("SETTING_NAME", cp-1);
						}else
							SharePrefUtils.saveInt(getKey(p), cp-1);
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				int p = listview.getSelectedItemPosition();
				if (p>0){
					return;
				}
				View v = settingAdapter.getView(p);
				if (v != null) {
					String[] s = values[p];
					int cp = positions.get(p);
					// Stops at the last choice: with three device names, a cp of 2 makes no
					// change.
					if (cp < s.length - 1) {
						data.get(p).value = values[p][cp + 1];
						settingAdapter.notifyDataSetChanged();
						positions.put(p, cp+1);
						if (App.appType == AppType.chan){
							SharePrefUtils.saveInt("SETTING_NAME", cp+1);
						}else
							SharePrefUtils.saveInt(getKey(p), cp+1);
					}
		        }
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a row to its preference key; rows past 1 keep the initial empty name.
	 */
	private String getKey(int number) {
		String name = "";
		switch (number) {
		case 0:
			name = "SETTING_NAME";
			break;
		case 1:
			name = "SETTING_IMG_BG";
			break;
		default:
			break;
		}
		return name;
	}

	private void requestComcaGetCache() {
		// The size comes back through a callback and is handed to handler as GET_CACHE, so the row
		// update and refresh run in handleMessage.
		GlideDiskCache.getInstance().getDiskCacheSize(new GlideDiskCache.GlideDisCacheSizeCallBack() {
			@Override
			public void getSize(double d) {
				cacheValue = d;
				handler.sendEmptyMessage(GET_CACHE);
			}
		});
	}

	private void clearCache() {
		// When the clear finishes, cacheValue is set to 0 and the same GET_CACHE message redraws
		// the row as "0M".
		GlideDiskCache.getInstance().clearDiskCache(new GlideDiskCache.GlideClearDiskCacheCallBack() {
			@Override
			public void finish() {
				cacheValue = 0;
				handler.sendEmptyMessage(GET_CACHE);
			}
		});
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case GET_CACHE:
					if (App.appType == AppType.chan){
						if (cacheValue > 0){
							// The double is shown as is with an "M" suffix; for example, 12.5
							// becomes "12.5M".
							data.get(1).value = cacheValue + "M";
						}else
							data.get(1).value = "0M";
					}else{
					if (cacheValue > 0){
						data.get(2).value = cacheValue + "M";
					}else
						data.get(2).value = "0M";
					}
					settingAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

}
