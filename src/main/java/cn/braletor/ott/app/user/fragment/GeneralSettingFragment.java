/*
 * Shows a three-row settings list (device name, home background, app cache) and lets a remote
 * control step through each row's choices. onCreate builds the rows from resource strings,
 * itemValues and saved preference indexes. It keeps each row's current choice in selectedIndexMap,
 * and handleKeyEvent writes that choice back through saveSetting on every step. Cache size is read
 * and cleared through GlideDiskCache and an HTTP request; their callbacks only set cacheSize and
 * post to the handler, which then updates row 2 and refreshes the adapter. Key changes arrive
 * through the public handleKeyEvent, not through the list's own listeners.
 */
package cn.braletor.ott.app.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.UpdateHomeBGNewActivity;
import cn.braletor.ott.app.user.adapter.GeneralSettingAdapter;
import cn.braletor.ott.app.user.base.BaseFragment2;
import cn.braletor.ott.app.user.entity.GeneralItem;
import cn.braletor.ott.app.user.widgets.CFocusView;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.GlideDiskCache;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GeneralSettingFragment extends BaseFragment2 {
	private ListView listView;
	
	private String[] itemNames;
	
	/**
	 * Choices per row, indexed as itemValues[row][choice]. Row 1 uses the shared backgroundNames
	 * array. Row 2 has a single entry, so its index can go neither below nor above 0 and key steps
	 * never change it.
	 */
	private String[][] itemValues = new String[][]{
			
			{"客厅电视","卧室电视","办公电视"},
			BaseApplication.backgroundNames, 
			{"0M"}};
	
	/**
	 * Starting choice per row; onCreate fills rows 0 and 1 from preferences. Only the first
	 * itemNames.length (3) slots are read, so slot 2 stays 0 and row 2 starts as "0M".
	 */
	private Integer[] selectedIndexes = new Integer[]{0,0,0,0};
	
	/**各选项的下标*/
	public HashMap<Integer, Integer> selectedIndexMap = new HashMap<Integer, Integer>();
	
	private GeneralSettingAdapter adapter;
	
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	
	private final String TAG = "GeneralSettingFragment";
	ImageView loadingView;
	Animation loadingAnimation;
	private double cacheSize;
	private final int MSG_CACHE_SIZE = 500;
	private final int MSG_CLEAR_CACHE = 501;
	/**
	 * Runs on the Looper that was current when the fragment was constructed. The cache callbacks
	 * post here instead of touching the list themselves, and both messages rewrite row 2's text
	 * before notifying the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CACHE_SIZE:
				// Example: a size of 12.5 shows "12.5M"; zero or a negative value shows "0M".
				if (cacheSize>0) {
					items.get(2).value = cacheSize+"M";
				} else {
					items.get(2).value = "0M";
				}
				adapter.notifyDataSetChanged();
				System.out.print("设置缓存大小为0");
				break;
			// Besides resetting row 2, this hides and stops the spinner that the row-2 click
			// started.
			case  MSG_CLEAR_CACHE:
				items.get(2).value = "0M";
				adapter.notifyDataSetChanged();
				ToastUtils.showCommonToast(getActivity(), "已成功清除缓存");
				loadingView.setVisibility(View.GONE);
				loadingView.clearAnimation();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Stores the focus frame that onItemSelected moves; the no-argument constructor does not set
	 * it.
	 */
	public GeneralSettingFragment(CFocusView focusView) {
		super();
		this.focusView = focusView;
		this.focusView.setMax(2);
	}
	
	public GeneralSettingFragment(){
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemNames = new String[]{
				getResources().getString(R.string.device_name),getResources().getString(R.string.home_background),getResources().getString(R.string.clear_appCache)
				};
		// Stored indexes must lie within itemValues[0] and itemValues[1], because the loop below
		// indexes those arrays with them directly.
		selectedIndexes[0] = PrefsHelper.getInt2("SETTING_NAME", 0);
		selectedIndexes[1] = PrefsHelper.getInt2("SETTING_IMG_BG", 0);
		// Builds one GeneralItem per name and mirrors its index into selectedIndexMap, which is
		// where key handling later reads the current choice.
		for(int i=0; i<itemNames.length; i++){
			GeneralItem item = new GeneralItem();
			item.name = itemNames[i];
			item.value = itemValues[i][selectedIndexes[i]];
			item.hasMany = i;
			items.add(item);
			selectedIndexMap.put(i, selectedIndexes[i]);
		}
		
		loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
		LinearInterpolator lir = new LinearInterpolator();
		loadingAnimation.setInterpolator(lir);
		adapter = new GeneralSettingAdapter(getActivity(), items);
		
		// Cache size is requested once, after the adapter exists; the result arrives later as
		// MSG_CACHE_SIZE.
		loadCacheSize();
	}
	
	/**
	 * Changes only row 1's displayed text; selectedIndexMap and the saved preference are left as
	 * they were.
	 */
	public void setHomeBackground(String value){
		items.get(1).value = value;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.general_setting, container, false);
		listView = (ListView) view.findViewById(R.id.generalListView);
		listView.setAdapter(adapter);
		loadingView = (ImageView) view.findViewById(R.id.iv_pre_loading);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 has no click action. Row 1 opens the background picker. Row 2 starts
				// clearing only when a positive size is known, and shows the spinner first.
				if (position ==1) {
					Intent intent = new Intent(getActivity(), UpdateHomeBGNewActivity.class);
					container.getContext().startActivity(intent);
				} else if (position == 2) {
					if (cacheSize > 0) {
						if (loadingAnimation !=null) {
							loadingView.setVisibility(View.VISIBLE);
							loadingView.startAnimation(loadingAnimation);
						}
						clearCache();
					}
				}
			}
		});
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the focus frame onto the selected row. When the frame's tag is true, the
				// tag is reset to false and focusHandler gets message 0 after 500 ms, so this
				// happens once until the tag is set back.
				if(focusView != null && view  != null && view instanceof ViewGroup){
					adapter.setFourse(position);
					focusView.setFocusView(((ViewGroup)view).findViewById(R.id.general_item_rl));
					if((Boolean)focusView.getTag()){
						focusView.setTag(false);
						focusHandler.sendEmptyMessageDelayed(0, 500);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Left and right step the selected row's choice within its bounds and save it. Enter and
	 * center step forward and save too.
	 */
	public void handleKeyEvent(int keycode , KeyEvent event){
		LogUtils2.logDebug(TAG, "keycode : " + keycode);
		 switch (keycode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					int index = listView.getSelectedItemPosition();
					View view = adapter.getView(index);
					if (view != null) {
						// The map value is unboxed, so the selected row must be one of the keys
						// 0–2 put in onCreate. Example: on row 1 at index 2, left shows
						// backgroundNames[1] and saves 1 under SETTING_IMG_BG.
						int selectedIndex = selectedIndexMap.get(index);
						if (selectedIndex > 0) {
							items.get(index).value = itemValues[index][--selectedIndex];
							adapter.notifyDataSetChanged();
							selectedIndexMap.put(index, selectedIndex);
							saveSetting(index, selectedIndex);
						}
					}
				}
				break;
				
			case  KeyEvent.KEYCODE_DPAD_RIGHT:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					int index = listView.getSelectedItemPosition();
					View view = adapter.getView(index);
					if (view != null) {
						String[] values = itemValues[index];
						int selectedIndex = selectedIndexMap.get(index);
						// Right stops at the last choice and does not wrap around.
						if (selectedIndex < values.length -1) {
							items.get(index).value = itemValues[index][++selectedIndex];
							adapter.notifyDataSetChanged();
							selectedIndexMap.put(index, selectedIndex);
							saveSetting(index, selectedIndex);
						}
					}
				}
				break;
			// Enter and center act exactly like right, so at the last choice they also do nothing.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					int index = listView.getSelectedItemPosition();
					View view = adapter.getView(index);
					if (view != null) {
						String[] values = itemValues[index];
						int selectedIndex = selectedIndexMap.get(index);
						if (selectedIndex < values.length -1) {
							items.get(index).value = itemValues[index][++selectedIndex];
							adapter.notifyDataSetChanged();
							selectedIndexMap.put(index, selectedIndex);
							saveSetting(index, selectedIndex);
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Maps rows 0 and 1 to their preference keys; any other row keeps the key "MO".
	 */
	private void saveSetting(int position, int selectedIndex){
		String key = "MO";
		switch (position){
		case 0:
			key = "SETTING_NAME";
			break;
		case 1:
			key = "SETTING_IMG_BG";
			break;
		default:
			break;
		}
		PrefsHelper.putInt2(key, selectedIndex);
	}
	/**
	 * 获取缓存大小
	 */
	private void loadCacheSize(){
		System.out.println("调用获取缓存大小方法");
		// The callback only stores the size and posts a message; no view work happens on the
		// callback thread.
		GlideDiskCache.getInstance().getDiskCacheSize(new GlideDiskCache.GlideDisCacheSizeCallBack() {
			@Override
			public void getSize(double size) {
				cacheSize = size;
				handler.sendEmptyMessage(MSG_CACHE_SIZE);
			}
		});
	}
	private void clearCache(){
		// Two clears run: the local disk cache and a remote request. Each completion that reaches
		// its callback posts MSG_CLEAR_CACHE, so the row reset and the toast can run twice.
		GlideDiskCache.getInstance().clearDiskCache(new GlideDiskCache.GlideClearDiskCacheCallBack() {
			@Override
			public void finish() {
				cacheSize = 0;
				handler.sendEmptyMessage(MSG_CLEAR_CACHE);
			}
		});
		HttpRequest.getInstance().excute("getRequestComcaCleanCache", new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				LogUtils2.logDebug("清理缓存", "------>>>" + response);
				try {
					JSONObject jsonObject = JSONObject.parseObject(
							response);
					String yctCache = jsonObject.getString("cachesize");
							// Integer division: "2500000" gives 2, stored as 2.0. A missing or
							// non-numeric field throws NumberFormatException, which is caught, and
							// cacheSize keeps its earlier value.
							cacheSize = Integer.parseInt(yctCache)/1000/1000;
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(MSG_CLEAR_CACHE);
			}
			@Override
			public void onError(String errorInfo) {
				// Only logs here; the spinner is stopped only when some callback posts
				// MSG_CLEAR_CACHE.
				LogUtils2.logError("清理缓存", "------>>>" + errorInfo);
			}
		});
	}
	
}
