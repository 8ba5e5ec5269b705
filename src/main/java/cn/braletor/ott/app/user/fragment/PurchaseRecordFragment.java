/*
 * Shows the logged-in user's purchase records next to their profile details and a logout button.
 * loadOrderList sends the order-list request. Its listener stores the parsed list in records and
 * posts message 3000, for nothing to show, or 3001, for records ready, to a Handler. The Handler
 * switches between the loading, empty and list views and passes the records to the adapter. A
 * rebound spring gives the focused record a small vertical bounce when DOWN is pressed at the list
 * border. Logout asks for confirmation in a dialog, clears the user, tells the server, posts a
 * UserStateEvent, and then exits the app or finishes the activity.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.app.user.DeleteRecordDialog;
import cn.braletor.ott.app.user.adapter.PurchaseRecordAdapter;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.app.user.widgets.ProductPackageViewHolder;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.livebean.UserStateEvent;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PurchaseRecordFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    private CTVRecyclerView recyclerView;
    private PurchaseRecordAdapter recordAdapter;

    private View loadingView;
    private View emptyView;
    private View navView;
    private Button logoutButton;
    private Drawable logoutFocusedDrawable;
    private Drawable logoutNormalDrawable;

    private DeleteRecordDialog deleteDialog;

    /**
     * Written by the HTTP callback just before message 3001 is sent, and read when the Handler
     * processes that message.
     */
    private List<PurchaseRecordList.DataListBean> records;

    /**
     * One spring is shared for every bounce. focusAnimator, a backboard Performer, listens to it
     * and copies the spring's value into TRANSLATION_Y of its current target view.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    private Spring spring;
    Performer focusAnimator;

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper. All view
     * changes happen in handleMessage rather than inside the HTTP listener.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // no records
                case 3000:
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    navView.setVisibility(View.GONE);
                    break;

                // records loaded
                case 3001:
                    loadingView.setVisibility(View.GONE);
                    navView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Every load, including one from reloadRecords, replaces the adapter's items
                    // with the latest list.
                    recordAdapter.replaceItems(records);
                    break;
            }

            // Returning false lets the message continue to Handler.handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    public static PurchaseRecordFragment newInstance() {
        return new PurchaseRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_purchase_record, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView  = view.findViewById(R.id.loading);
        emptyView =  view.findViewById(R.id.rl_empty);
        navView = view.findViewById(R.id.ll_nav);

        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectedItemAtCentered(true);

        recyclerView.setSelectFirstVisiblePosition(false);
        ListLayoutManager layoutManager = new ListLayoutManager(getActivity(), TwoWayLayoutManager.Orientation.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpacing(DimenUtils.scale(50), 0);

        // A tension of 100 with a friction of only 1 gives a fast, lightly damped wobble. Each
        // bounce starts at 5 and settles at 0.
        spring = springSystem.createSpring();
        spring.setSpringConfig(
                SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        // Only DOWN on ACTION_DOWN at the border is consumed, and it bounces the focused child in
        // place. Every other key returns false, so the list's normal handling still applies.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        moveFocusIndicator(recyclerView.getFocusedChild());
                        result = true;
                    }
                }

                return result;
            }
        });

        recordAdapter = new PurchaseRecordAdapter(getActivity());
        recyclerView.setAdapter(recordAdapter);

        // Starts the request as soon as the adapter is attached. Until the Handler runs, only the
        // loading view changes.
        loadOrderList();

        // An empty or null nickname falls back to a fixed placeholder label.
        String nickname = TextUtils.isEmpty(BaseApplication.nickname) ? "\u672a\u77e5": BaseApplication.nickname;
        String id = BaseApplication.userId;
        ((TextView)view.findViewById(R.id.tv_name)).setText(nickname);
        ((TextView)view.findViewById(R.id.tv_id)).setText("\u7528\u6237ID " + id);

        String mobile = BaseApplication.mobile;
        if (!TextUtils.isEmpty(mobile)) {
            ((TextView)view.findViewById(R.id.tv_mobile)).setText("\u6ce8\u518c\u624b\u673a " + mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        ImageLoader2.getInstance().displayImage(BaseApplication.portraitUrl, R.drawable.my_user_avatar_100, (ImageView) view.findViewById(R.id.iv_icon));

        logoutButton = (Button) view.findViewById(R.id.btn_logout);
        logoutButton.setOnFocusChangeListener(this);
        logoutButton.setOnClickListener(this);

        // setCompoundDrawables draws with the bounds already set on each drawable, so both icons
        // are sized here to the scaled 35 before use.
        logoutFocusedDrawable = getResources().getDrawable(R.drawable.user_logout_focused);
        logoutFocusedDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));
        logoutNormalDrawable = getResources().getDrawable(R.drawable.user_logout_normal);
        logoutNormalDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));

        logoutButton.setCompoundDrawables(logoutNormalDrawable, null, null, null);
    }

    private void loadOrderList() {
        loadingView.setVisibility(View.VISIBLE);

        HttpRequest.getInstance().excute("getOrderList", BaseApplication.projIdText, 0, 100, 0, new HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                PurchaseRecordList result = JSON.parseObject(s, PurchaseRecordList.class);
                // A null parse result, a null list and an empty list all lead to the empty state,
                // and so does onError below.
                if (result == null || result.getDataList() == null || result.getDataList().size() <= 0) {
                    handler.sendEmptyMessage(3000);
                } else {
                    records = result.getDataList();
                    handler.sendEmptyMessage(3001);
                }
            }

            @Override
            public void onError(String s) {
                handler.sendEmptyMessage(3000);
                Log.e("TAG", "getOrderList onError , " + (s == null ? "" : s));
            }
        });
    }

    public void reloadRecords() {
        loadOrderList();
    }

    /**
     * Only children that are attached right now are scanned. The first one whose holder is a
     * ProductPackageViewHolder is selected by its child index. If none matches, the list just gets
     * focus.
     */
    public void focusFirstRecord() {
        recyclerView.requestFocus();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (recyclerView.getChildViewHolder(view) instanceof ProductPackageViewHolder) {
                recyclerView.setSelection(i);
                break;
            }
        }
    }

    /**
     * Remembers which view the Performer is driving, so that repeated presses on the same record
     * only restart the bounce.
     */
    private View focusedView = null;
    private void moveFocusIndicator(View view) {
        if (view != null) {
            // Same-view path: the bounce restarts only when the spring is at rest, or when its
            // value is at or below 0 and less than 1.5 from 0. For example, a value of 3.2 is
            // ignored, while -0.8 restarts the bounce from 5.
            if (focusAnimator != null && focusedView != null
                    && focusedView == view && focusAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (spring) {
                    if (spring.isAtRest() || spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5) {
                        spring.setCurrentValue(5);
                        spring.setEndValue(0);
                    }
                }
            } else {
                // Switch path: the spring first snaps to its end value while the old view is still
                // attached, so that view returns to 0. Listeners are then removed and the spring
                // is set to rest, before the Performer is pointed at the new view and the bounce
                // starts from 5 to 0.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if (focusAnimator == null) {
                    focusAnimator = new Performer(view, View.TRANSLATION_Y);
                } else {
                    focusAnimator.setTarget(view);
                    focusAnimator.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(focusAnimator);
                spring.setCurrentValue(5);
                spring.setEndValue(0);

                focusedView = view;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // The dialog and its confirm listener are built once and reused. Only the message
                // is set again each time the dialog is shown.
                if(deleteDialog == null){
                    deleteDialog = new DeleteRecordDialog(getActivity(),new DeleteRecordDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            // The local user is cleared and the toast shown before the server call
                            // finishes.
                            ErrorReporter.reportLogoutClick(getActivity());
                            BaseApplication.clearUser();
                            ToastUtils.showCommonToast(getActivity(), "\u60a8\u5df2\u9000\u51fa\u767b\u5f55");
                            HttpRequest.getInstance().excute("userLogout", ApiUrls.utermUrl, new HttpResponseListener() {
                                @Override
                                public void onSuccess(String body) {
                                    // A logged-out UserStateEvent is posted on both success and
                                    // error, so subscribers see the logout whatever the server
                                    // replies.
                                    EventBus.getDefault().post(new UserStateEvent(false));
                                }

                                @Override
                                public void onError(String error) {
                                    EventBus.getDefault().post(new UserStateEvent(false));
                                }
                            });
                            deleteDialog.dismiss();

                            // The cast needs the host to be a BaseActivity. Its fromHomeIntent
                            // flag decides between exiting the whole app and finishing only this
                            // activity.
                            if (((BaseActivity)getActivity()).fromHomeIntent) {
                                App.getInstance().exitApp();
                            } else {
                                getActivity().finish();
                            }

                        }
                    });
                }
                deleteDialog.setMessage("\u786e\u8ba4\u8981\u9000\u51fa\u767b\u5f55\u5417\uff1f");
                deleteDialog.show();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps the button's left icon between the focused and normal drawables, both sized when
        // the view was created.
        switch (v.getId()) {
            case R.id.btn_logout:
                if (hasFocus) {
                    logoutButton.setCompoundDrawables(logoutFocusedDrawable, null, null, null);
                } else {
                    logoutButton.setCompoundDrawables(logoutNormalDrawable, null, null, null);
                }
                break;
        }
    }
}
