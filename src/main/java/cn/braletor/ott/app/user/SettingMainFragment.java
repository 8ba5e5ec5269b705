/*
 * Builds a TV settings list whose rows are aspect ratio, decoding mode, background image, clear
 * cache and, unless hidden, system version. Each row shows one entry of its itemOptions row;
 * selectedIndexes keeps the current index per row, loaded from preferences for the first three
 * rows. D-pad left, right and enter step the selected row through its options, and rows 0 and 1
 * are persisted. Clicks open the background picker, clear caches or start an upgrade. Cache
 * callbacks and the upgrade check post messages to a Handler that updates row 3, the loading
 * spinner and the update marker.
 */
package cn.braletor.ott.app.user;

import android.content.Context;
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
import cn.braletor.ott.app.user.base.BaseFragment2;
import cn.braletor.ott.app.user.adapter.GeneralSettingAdapter;
import cn.braletor.ott.app.user.entity.GeneralItem;
import cn.braletor.ott.app.user.widgets.CFocusView;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.GlideDiskCache;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.upgrade.HostUpgradeManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通用设置
 */
public class SettingMainFragment extends BaseFragment2 {
    private static final String TAG = "SettingMainFragment";
    private ListView generalListView;
    /**
     * Array position is the list row; the click and key code rely on row 2 being background, 3
     * cache and 4 version.
     */
    private String[] itemNames = { "画面比例", "解码方式", "背景图片", "清理缓存", "系统版本" };
    /**
     * Entries 3 and 4 are never loaded from preferences and stay 0, the only valid index for their
     * one-option rows.
     */
    private Integer[] itemIndexes = { 0, 0, 0, 0, 0 }; // 默认值为0
    List<GeneralItem> items = new ArrayList<GeneralItem>();
    /**
     * Rows line up with itemNames; rows 3 and 4 have one entry, so left and right can never change
     * them (value < 0 and value > 0 both fail).
     */
    String[][] itemOptions = { { "全屏", "铺满", "16:9", "4:3" }, { "默认", "硬解", "软解" }, BaseApplication.backgroundNames, { "0M" },
            { "V" + BaseApplication.hostVersionName } };
    /**
     * Key is the row position, value the index into that row of itemOptions.
     */
    public HashMap<Integer, Integer> selectedIndexes = new HashMap<Integer, Integer>();
    /**
     * Displayed with an "M" suffix; set by both the local disk cache callback and the server clear
     * response.
     */
    private double cacheSize;

    private final int cacheSizeMsg = 500;// 获取缓存大小
    private final int clearCacheMsg = 501;// 清除缓存
    private Handler handler;
    private GeneralSettingAdapter settingAdapter;
    ImageView preLoadingView, updateImageView;
    Animation loadingAnimation;
    public Context context;

    /**
     * The framework calls this one when it restores the fragment; SettingsActivity calls the one
     * below.
     */
    public SettingMainFragment() {
        // Created here so the restoring constructor also has it; the other constructor chains to
        // this one through this(). It runs on the thread that constructed the fragment.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case cacheSizeMsg: // 设置缓存大小
                    // For example 12.5 shows "12.5M"; zero or a negative size shows "0M".
                    if (cacheSize > 0) {
                        items.get(3).value = cacheSize + "M";
                    } else {
                        items.get(3).value = "0M";
                    }
                    settingAdapter.notifyDataSetChanged();
                    System.out.print("设置缓存大小为0");
                    break;
                case clearCacheMsg:
                    items.get(3).value = "0M";
                    settingAdapter.notifyDataSetChanged();
                    ToastUtils.showCommonToast(getActivity(), "已成功清除缓存");
                    // After one second, message 1 hides the spinner started by the clear-cache
                    // click.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 1:
                    // Read again from the adapter each time, because the adapter owns the row
                    // views.
                    if (settingAdapter != null) {
                        preLoadingView = settingAdapter.iv_pre_loading;
                    }
                    if(preLoadingView != null){
                        preLoadingView.setVisibility(View.GONE);
                        preLoadingView.clearAnimation();
                    }
                    break;
                case 4: //系统版本（检测此版本是否为最新版本）
                    // The marker is shown only if the adapter has already created it.
                    if (settingAdapter.img_update != null) {
                        updateImageView = settingAdapter.img_update;
                        updateImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        };
    }

    /**
     * Hides the focus view and sets its max to 2. With hideVersion the version row is dropped, so
     * onCreate builds four items and position 4 never exists.
     */
    public SettingMainFragment(Context context, CFocusView focusView, boolean hideVersion) {
        this();
        this.context = context;
        this.focusView = focusView;
        focusView.setVisibility(View.GONE);
        focusView.setMax(2);
        if (hideVersion) {
            // itemOptions keeps five rows; only the first four are read.
            itemNames = new String[] {"画面比例", "解码方式", "背景图片", "清理缓存"};
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only rows 0 to 2 restore a saved index, defaulting to 0; a stored index must lie inside
        // its option row, since it indexes itemOptions below.
        itemIndexes[0] = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        itemIndexes[1] = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
        itemIndexes[2] = PrefsHelper.getInt2("SETTING_IMG_BG", 0);

        for (int i = 0; i < itemNames.length; i++) {
            GeneralItem item = new GeneralItem();
            item.name = itemNames[i];
            item.value = itemOptions[i][itemIndexes[i]];
            // Rows 0 and 1 get hasMany 0, all later rows 2.
            if (i <= 1) {
                item.hasMany = 0;
            } else {
                item.hasMany = 2;
            }
            items.add(item);
            selectedIndexes.put(i, itemIndexes[i]);
        }
        System.out.print("系统版本" + BaseApplication.hostVersionName);
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
        LinearInterpolator li = new LinearInterpolator(); // 匀速
        loadingAnimation.setInterpolator(li);
        // The adapter must exist before loadCacheSize, because its callback message calls
        // notifyDataSetChanged on it.
        settingAdapter = new GeneralSettingAdapter(getActivity(), items);
        loadCacheSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.general_setting, container, false);
        generalListView = (ListView) view.findViewById(R.id.generalListView);
        generalListView.setAdapter(settingAdapter);
        if (settingAdapter.iv_pre_loading != null) {
            preLoadingView = settingAdapter.iv_pre_loading;
        }
        // If a newer version exists, message 4 shows the update marker after 500 ms.
        BaseApplication.getUpgradeManager().checkUpgrade(new HostUpgradeManager.UpgradeListener() {
            @Override
            public void onUpgrade(boolean ifUpgrade) {
                if (ifUpgrade) {// 有新版本
                    handler.sendEmptyMessageDelayed(4, 500);
                }
            }
        });

        generalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {// 背景图片
                    Intent intent = new Intent(getActivity(), UpdateHomeBGNewActivity.class);
                    container.getContext().startActivity(intent);
                } else if (position == 3) {//清理缓存
                    // Clicking does nothing while cacheSize is 0 or less, so a second click after
                    // a clear is ignored until a size above zero is reported.
                    if (cacheSize > 0) {
                        if (loadingAnimation != null) {
                            if (settingAdapter != null) {
                                preLoadingView = settingAdapter.iv_pre_loading;
                            }
                            if(preLoadingView != null){
                                preLoadingView.setVisibility(View.VISIBLE);
                                preLoadingView.startAnimation(loadingAnimation);
                            }
                        }
                        clearCache();
                    }
                } else if (position == 4) {//系统版本
                    // The upgrade only starts when the app is not on the special channel.
                    if (!BaseApplication.isSpecialChannel) {
                        BaseApplication.getUpgradeManager().startUpgrade(8);
                    }
                }
            }
        });
        generalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Focus moves in the adapter only when the selected row view is a ViewGroup.
                if (view != null && view instanceof ViewGroup) {
                    settingAdapter.setFourse(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Only ACTION_DOWN events act, so each press moves one step. For example, row 0 at "16:9"
     * (index 2) goes to "铺满" (index 1) on left, and to "4:3" on right. At "4:3" (index 3), right
     * fails 3 < 3 and nothing changes.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event) {
        LogUtils2.logDebug(TAG, "keycode : " + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int index = generalListView.getSelectedItemPosition();
                // Nothing happens unless the adapter has a view for the selected row.
                View view = settingAdapter.getView(index);
                if (view != null) {
                    int value = selectedIndexes.get(index);
                    if (value > 0) {
                        items.get(index).value = itemOptions[index][value - 1];
                        settingAdapter.notifyDataSetChanged();
                        selectedIndexes.put(index, value - 1);
                        // Display text, selected index and preference change together; saveSetting
                        // decides which key is written.
                        saveSetting(index, value - 1);
                    }
                }
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int index = generalListView.getSelectedItemPosition();
                View view = settingAdapter.getView(index);
                if (view != null) {
                    String[] options = itemOptions[index];
                    int value = selectedIndexes.get(index);
                    if (value < options.length - 1) {

                        items.get(index).value = itemOptions[index][value + 1];
                        settingAdapter.notifyDataSetChanged();
                        selectedIndexes.put(index, value + 1);
                        saveSetting(index, value + 1);
                    }
                }
            }
            break;
        // Enter advances like right and saves the change.
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int index = generalListView.getSelectedItemPosition();
                View view = settingAdapter.getView(index);
                if (view != null) {
                    String[] options = itemOptions[index];
                    int value = selectedIndexes.get(index);
                    // Stops at the last option instead of wrapping back to the first.
                    if (value < options.length - 1) {

                        items.get(index).value = itemOptions[index][value + 1];
                        settingAdapter.notifyDataSetChanged();
                        selectedIndexes.put(index, value + 1);
                        saveSetting(index, value + 1);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Asynchronous: the size arrives in the callback and is shown through cacheSizeMsg.
     */
    private void loadCacheSize() { // 获取缓存的大小
        System.out.println("调用获取缓存大小方法");
        GlideDiskCache.getInstance().getDiskCacheSize(new GlideDiskCache.GlideDisCacheSizeCallBack() {
            @Override
            public void getSize(double size) {
                cacheSize = size;
                handler.sendEmptyMessage(cacheSizeMsg);
            }
        });
    }

    private void clearCache() {
        // Two clears run independently, the local disk cache and a server request. Each posts
        // clearCacheMsg, so "0M", the toast and the spinner hide can happen once per completion.
        GlideDiskCache.getInstance().clearDiskCache(new GlideDiskCache.GlideClearDiskCacheCallBack() {
            @Override
            public void finish() {
                cacheSize = 0;
                handler.sendEmptyMessage(clearCacheMsg);
            }
        });
        HttpRequest.getInstance().excute("getRequestComcaCleanCache", new HttpResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils2.logDebug("清理缓存","------>>>"+response);
                try {
                    JSONObject json=JSONObject.parseObject(response);
                    String cacheStr=json.getString("cachesize");
                    // Integer division twice, for example "2500000" gives 2500 then 2, stored as
                    // 2.0. On a parse failure cacheSize keeps its old value, and the message is
                    // still sent.
                    cacheSize=Integer.parseInt(cacheStr)/1000/1000;
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(clearCacheMsg);

            }

            @Override
            public void onError(String errorData) {
                LogUtils2.logError("清理缓存","------>>>"+errorData);
            }
        });

    }

    /**
     * Row 0 writes SETTING_VIDEO_PROPORTION and row 1 SETTING_VIDEO_SWICH; any other row falls
     * through to the "MO" key.
     */
    private void saveSetting(int index, int value) {
        String menu = "MO";
        switch (index) {
        case 0:
            menu = "SETTING_VIDEO_PROPORTION";
            break;
        case 1:
            menu = "SETTING_VIDEO_SWICH";
            break;
        default:

            break;
        }
        PrefsHelper.putInt2(menu, value);
    }

    /**
     * Changes only the shown text of row 2, not its entry in selectedIndexes.
     */
    public void setBackgroundValue(String name) {
        items.get(2).value = name;
        settingAdapter.notifyDataSetChanged();
    }
}
