/*
 * Exit-confirmation dialog that, when created, requests a recommendation grid over HTTP and shows
 * either that grid or a plain confirm/cancel view. The response listener parses the reply into the
 * staging lists newLayoutItems and newNavItems. It then sends one message to the Handler, which
 * builds the TvRecyclerView once and copies the staged data into the lists the adapter reads. The
 * dialog registers with EventBus in show so an ExitEvent can close it, and unregisters in dismiss,
 * which also frees image memory. Confirm exits the whole app through HomeApplication, while cancel
 * and back only dismiss.
 */
package cn.braletor.ott.app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.app.home.HomeNavAdapter;
import cn.braletor.ott.app.home.event.ExitEvent;
import cn.braletor.ott.app.home.bean.AppExitDataBean;
import cn.braletor.ott.app.home.bean.AppExitLayout;
import cn.braletor.ott.app.home.bean.AppExitResultBean;
import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.ImageViewUtils;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeExitDialog extends Dialog {
    private static final String TAG = "HomeExitDialog";
    private Context context;
    private RelativeLayout normalContent, recommendLayout;
    private View exitOkButton, exitCancelButton;
    private ImageView qrCodeImage, bgImage, coverImage;
    private Bitmap bgBitmap;
    private TextView exitText, qrCodeText;

    private TvRecyclerView recommendList;
    private HomeNavAdapter adapter;

    /**
     * The adapter receives these two list instances once in setData. Refreshes clear and refill
     * them in place rather than replacing them, so the adapter keeps seeing current data.
     */
    private List<LayoutItem> layoutItems = new ArrayList<>();
    private List<NavigationInfoItemBean> navItems = new ArrayList<>();

    /**
     * Staging lists filled by mergeLayoutData from the response and only copied into the adapter
     * lists on the Handler's thread.
     */
    private List<LayoutItem> newLayoutItems = new ArrayList<LayoutItem>();
    private List<NavigationInfoItemBean> newNavItems = new ArrayList<NavigationInfoItemBean>();

    /**
     * Section name taken from the response, passed to the adapter in setData and again through
     * setNavName on every refresh.
     */
    private String title = "";

    /* Rebound */
    private SpringSystem springSystem = SpringSystem.create();

    private static final int MSG_SHOW_LIST = 100; // 展示列表消息
    private static final int MSG_SHOW_NORMAL_EXIT = 101; // 显示普通退出界面消息

    /**
     * Shared by the border-key listener and the focus handler; each overwrites it with the view
     * that currently has focus inside the list.
     */
    View focusedView;

    /* 退出列表的消息处理器 */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LIST: // 展示列表
                    initRecommendList(); // 初始化列表
                    refreshRecommendList(); // 刷新列表
                    break;
                case MSG_SHOW_NORMAL_EXIT: // 显示普通退出界面
                    // 请求失败或数据无效，显示常规的退出界面
                    normalContent.setVisibility(View.VISIBLE);
                    recommendLayout.setVisibility(View.GONE);
                    exitOkButton.requestFocus();
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which for a plain
            // Handler does nothing.
            return false;
        }
    });

    public HomeExitDialog(Context context) {
        super(context, R.style.exitDialog);
        this.context = context;
    }

    /**
     * Works before or after onCreate: the bitmap is stored and, if the view already exists,
     * applied at once; otherwise onCreate applies the stored one.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        this.bgBitmap = bitmap;
        if (bgImage != null && bitmap != null) {
            bgImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.exitDialogStyle);
        setContentView(R.layout.home_exit_layout);
        normalContent = (RelativeLayout) findViewById(R.id.normal_exit_content);
        recommendLayout = (RelativeLayout) findViewById(R.id.recommend_exit_layout);
        coverImage = (ImageView) findViewById(R.id.exit_cover);
        exitOkButton = findViewById(R.id.exit_ok);
        exitCancelButton = findViewById(R.id.exit_cancel);
        qrCodeImage = (ImageView) findViewById(R.id.exit_qrcode);
        bgImage = (ImageView) findViewById(R.id.bg);
        exitText = (TextView) findViewById(R.id.exit_text);
        qrCodeText = (TextView) findViewById(R.id.exit_qrcode_text);


        if (bgBitmap != null) {
            bgImage.setImageBitmap(bgBitmap);
        }
        qrCodeImage.setImageBitmap(ImageUtils.decodeResourceBitmap(context, R.drawable.dialog_app_exit));
        exitOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.logInfo(TAG, "CIBN高清影视应用正常退出!");
                ErrorReporter.reportExitClick(context);
                HomeApplication.getInstance().exitApp(getContext());
            }
        });
        exitCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorReporter.reportGoOnClick(context);
                dismiss();
            }
        });

        // The request starts as soon as the views exist. Until a message arrives, the visibility
        // of the two containers is whatever the layout file declares.
        fetchExitRecommend();
    }

    /**
     * 初始化退出推荐列表
     */
    private void initRecommendList() {
        // The list fills its container and is centred horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (null == getContext()) {
            return;
        }
        // Built only on the first MSG_SHOW_LIST. Later list messages reuse this list and adapter
        // and only go through refreshRecommendList.
        if (recommendList == null) {
            recommendList = new TvRecyclerView(getContext());
            recommendList.setClipChildren(false);
            recommendList.setClipToPadding(false);
            recommendList.setHasFixedSize(true);
            recommendList.setSelectedItemAtCentered(true);
            recommendList.setSelectFirstVisiblePosition(false);
            recommendList.setInterceptKeyEvent(true);
            int padding = DimenUtils.scale(20);
            recommendList.setPadding(padding, padding, padding, padding);

            HomeSpannableGridLayoutManager manager = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 120,
                    120);
            recommendList.setLayoutManager(manager);
            recommendList.setItemSpacing(DimenUtils.scale(40), DimenUtils.scale(40));

            recommendLayout.addView(recommendList, layoutParams);
            adapter = new HomeNavAdapter(context, App.appExtra);
            // Passes the same list instances that refreshRecommendList later refills.
            adapter.setData(layoutItems, navItems, title);
            recommendList.setAdapter(adapter);
            // Always returns true, so every event passed here is consumed. A focusIndex equal to
            // the DPAD up or down code on key-down is dropped. Left and right on key-down move
            // focus between the exit_ok and exit_cancel views found inside the list.
            recommendList.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int focusIndex, KeyEvent event) {
                    focusedView = recommendList.findFocus();
                    if ((focusIndex == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
                            || (focusIndex == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        return true;
                    } else if (focusIndex == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (focusedView.getId() == R.id.exit_cancel) {
                            recommendList.findViewById(R.id.exit_ok).requestFocus();

                        }
                    } else if (focusIndex == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (focusedView.getId() == R.id.exit_ok) {
                            recommendList.findViewById(R.id.exit_cancel).requestFocus();
                        }
                    }
                    return true;
                }
            });
            // Returns true only when it has moved focus between exit_ok and exit_cancel. For every
            // other direction or view it returns false.
            recommendList.setFocusHandler(new TvRecyclerView.FocusHandler() {
                @Override
                public boolean handle(View view, int direction) {
                    boolean handled = false;
                    focusedView = recommendList.findFocus();
                    if (direction == View.FOCUS_RIGHT && focusedView.getId() == R.id.exit_ok) {
                        recommendList.findViewById(R.id.exit_cancel).requestFocus();
                        handled = true;
                    } else if (direction == View.FOCUS_LEFT && focusedView.getId() == R.id.exit_cancel) {
                        recommendList.findViewById(R.id.exit_ok).requestFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
        }
    }

    /**
     * 刷新推荐列表
     */
    private void refreshRecommendList() {
        // Skips the UI work only when the grid is already visible and both staged lists equal the
        // current ones element by element. A reload with identical data therefore leaves focus and
        // scroll untouched.
        if (recommendLayout.getVisibility() == View.VISIBLE && newNavItems.equals(navItems) &&
                newLayoutItems.equals(layoutItems)) {
            LogUtils2.logDebug(TAG, "----数据没有变化，无须刷新UI----");
        } else {
            if (layoutItems != null) {
                layoutItems.clear();
            }
            if (navItems != null) {
                navItems.clear();
            }

            if (layoutItems != null) {
                layoutItems.addAll(newLayoutItems);
            }

            if (navItems != null) {
                navItems.addAll(newNavItems);
            }

            if (adapter != null) {
                adapter.setNavName(title);
                adapter.notifyDataSetChanged();
                // Posted so it runs after the data change has been laid out. It selects the first
                // position whose view type is 100; if none has that type, nothing is selected.
                recommendList.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            if (adapter.getItemViewType(i) == 100) {
                                recommendList.setSelection(i);
                                break;
                            }
                        }
                    }
                });
            }
            // The grid is shown only when the adapter reports at least one item; with zero items
            // the plain exit view is shown instead.
            if (adapter.getItemCount() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                normalContent.setVisibility(View.GONE);
            } else {
                recommendLayout.setVisibility(View.GONE);
                normalContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求退出推荐列表
     */
    private void fetchExitRecommend() {
        // Success casts the payload to AppExitResultBean before any error handling. Errors fall
        // back to the plain exit view.
        HttpRequest.getInstance().excute("getAppExitRecommandData", BaseApplication.userName, BaseApplication.userExtraI, 0x2, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object data) {
                handleExitResult((AppExitResultBean) data);
            }

            @Override
            public void onError(String error) {
                LogUtils2.logError("TAG", "requestYouLike onError , " + (error == null ? "" : error));
                handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
            }
        });
    }

    /**
     * 处理请求退出的响应数据
     */
    private void handleExitResult(AppExitResultBean bean) {
        // Every path sends exactly one message: the list when the code is "1000" and the merge
        // yields items, otherwise the plain exit view. Any exception, such as a null code, also
        // falls back to the plain view.
        try {
            if (bean == null) {
                LogUtils2.logError(TAG, "requestAppExitRecommendData response parse to entity failed , data is invalid !!!");
                handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
            } else if (!bean.getCode().equalsIgnoreCase(String.valueOf(1000))) {
                LogUtils2.logError(TAG, "requestAppExitRecommendData result code isn't 1000 , code is " + bean.getCode());
                handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
            } else {
                if (bean.getData() == null) {
                    LogUtils2.logError(TAG, "requestAppExitRecommendData result's data is null or empty !!!");
                    handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
                } else {
                    if (mergeLayoutData(bean.getData())) {
                        handler.sendEmptyMessage(MSG_SHOW_LIST);
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_SHOW_NORMAL_EXIT);
        }
    }

    /**
     * 合并layout布局和列表数据
     */
    private boolean mergeLayoutData(AppExitDataBean data) {
        // A null index-content list throws on isEmpty here. handleExitResult catches that and
        // shows the plain view.
        if(data.getLayout() == null || data.getIndexContents().isEmpty()) {
            return false;
        }
        if (newLayoutItems == null || newNavItems == null) {
            return false;
        }
        // Cleared first, so a reload replaces earlier results instead of appending to them.
        newLayoutItems.clear();
        newNavItems.clear();

        // The title is set before parsing and is kept even when parsing then fails.
        title = data.getName();
        // The loop body runs exactly once.
        for (int j = 0; j < 1; j++) {
            AppExitLayout layout = data.getLayout();
            if(layout == null) {
                return false;
            }
            String layoutJson = layout.getLayoutJson();
            if (TextUtils.isEmpty(layoutJson)) {
                return false;
            }
            JSONArray jsonArray;
            try {
                JSONObject jsonObject = new JSONObject(layoutJson);
                // The layout JSON must be an object holding a "layout" array. For example,
                // {"layout":[{"c":2,"r":1}]} yields one LayoutItem with c=2 and r=1.
                jsonArray = jsonObject.getJSONArray("layout");
            } catch (JSONException e) {
                return false;
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    LayoutItem item = new LayoutItem();
                    // The lower-case key wins when both cases are present. If neither is present,
                    // the item keeps its default value.
                    if (obj.has("c")) {
                        double c = obj.getDouble("c");
                        item.setC(c);
                    } else if (obj.has("C")) {
                        double c = obj.getDouble("C");
                        item.setC(c);
                    }

                    if (obj.has("r")) {
                        double r = obj.getDouble("r");
                        item.setR(r);
                    } else if (obj.has("R")) {
                        double r = obj.getDouble("R");
                        item.setR(r);
                    }
                    newLayoutItems.add(item);

                    // 初始化列数据
                    if (data.getIndexContents() == null || i >= data.getIndexContents().size()) {
                        NavigationInfoItemBean bean = new NavigationInfoItemBean(12);
                        newNavItems.add(bean);
                    } else {
                        NavigationInfoItemBean bean = data.getIndexContents().get(i);
                        newNavItems.add(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        LogUtils2.logDebug(TAG, "------merge layout result --> " + newLayoutItems.toString());
        // Each layout entry adds one nav item, so this is true exactly when the "layout" array is
        // non-empty.
        return !newNavItems.isEmpty();
    }

    /**
     * Runs the same request and message path again. The refresh then redraws only if the data
     * changed or the grid is hidden.
     */
    public void reloadExitRecommend() {
        fetchExitRecommend();
    }

    @Override
    public void show() {
        // super.show runs first, so onCreate has built the views before they are used below.
        super.show();
        try {
            EventBus.getDefault().register(HomeExitDialog.this);
            // Any exception, including one from EventBus registration, is swallowed, and the focus
            // step is then skipped.
            if (normalContent.getVisibility() == View.VISIBLE) {
                exitOkButton.requestFocus();
            } else {
                focusFirstItem();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing until the grid has been built; otherwise it repeats the refresh's deferred
     * selection of the first type-100 item.
     */
    private void focusFirstItem() {
        if (recommendList != null) {
            recommendList.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItemViewType(i) == 100) {
                            recommendList.setSelection(i);
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Releases the background image, drops references to the image and text views, clears
        // Glide's memory cache and requests a GC after the window is gone.
        super.dismiss();
        EventBus.getDefault().unregister(HomeExitDialog.this);
        try {
            ImageViewUtils.releaseImage(bgImage);
        } catch (Exception e) {
        }
        qrCodeImage = null;
        qrCodeText = null;
        coverImage = null;
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onBackPressed() {
        // Back closes only this dialog, not the app.
        dismiss();
    }

    /**
     * greenrobot EventBus calls this on the main thread by its method name. Only an event with
     * isExit true closes the dialog.
     */
    public void onEventMainThread(ExitEvent event) {
        if(event != null && event.isExit()) {
            dismiss();
        }

    }
}
