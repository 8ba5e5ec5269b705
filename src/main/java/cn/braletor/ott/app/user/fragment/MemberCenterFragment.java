/*
 * Shows a user account screen on a TV-style fragment: a profile header, a logout button with a
 * confirmation dialog, and a focusable grid of purchased items followed by a block of offerable
 * items. onViewCreated starts two independent requests, one for the block list and one for the
 * purchase records. Each callback sets its own loaded flag and calls refreshListIfReady, which
 * merges the lists only after both flags are set and posts message 3000 so the handler fills the
 * adapter and hides the loading view. D-pad focus moves between the logout button and the grid
 * through the border-key listener, the focus handler and handleLogoutKey, and a spring animation
 * nudges the focused item when down is pressed at the grid's border.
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
import cn.braletor.ott.app.user.adapter.ContentAdapter;
import cn.braletor.ott.app.user.entity.BlockContentBean;
import cn.braletor.ott.app.user.entity.ContentBean;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.app.user.widgets.ProductPackageViewHolder;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.livebean.UserStateEvent;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click and focus listener of the logout button; every other control is
 * wired through anonymous listeners built in onViewCreated.
 */
public class MemberCenterFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener{

    private CTVRecyclerView recyclerView;
    private ContentAdapter adapter;
    /**
     * Holds the id passed to the block request; it falls back to a fixed default when missing or
     * empty.
     */
    private String epgId;
    private View loadingView;
    private Button logoutButton;
    private Drawable logoutFocusedDrawable;
    private Drawable logoutNormalDrawable;
    private DeleteRecordDialog logoutDialog;
    /**
     * The single list instance handed to the adapter: purchase records first, then optionally a
     * header item and the block items; cleared and rebuilt on each load.
     */
    private List<ContentBean> purchasedContents;
    /**
     * Stays null until a block request returns a non-empty list; an empty or failed later load
     * leaves the previous list in place.
     */
    private List<ContentBean> blockContents;

    public MemberCenterFragment() {
        
    }

    /**
     * Stores the id in the arguments bundle, which onCreate reads under the same "epgid" key.
     */
    public static MemberCenterFragment newInstance(String epgid) {
        MemberCenterFragment f = new MemberCenterFragment();

        // Supply the EPG id as an argument.
        Bundle args = new Bundle();
        args.putString("epgid", epgid);
        f.setArguments(args);

        return f;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments the method returns early and epgId stays null.
        if (args == null) {
            LogUtils2.logErrorWithDefaultTag("start MemberCenterFragment params is invalid.");
            return;
        }

        // The default only covers a missing key; a present but empty value is caught by the check
        // below.
        epgId = args.getString("epgid", "1058");

        if (TextUtils.isEmpty(epgId)) {
            LogUtils2.logErrorWithDefaultTag("start MemberCenterFragment epgid is invalid.");
            epgId = "1058";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_member_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loading);

        purchasedContents = new ArrayList<>();
        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);
        HomeSpannableGridLayoutManager gridLayoutManager = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL,120,120);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setSelectedItemOffset(DimenUtils.scale(350),DimenUtils.scale(100));
        recyclerView.setSpacingWithMargins(0,DimenUtils.scale(68));

        // springSystem is initialised at field declaration, so it already exists here; tension 100
        // with friction 1 gives a lightly damped, bouncy spring for animateFocusTo.
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        // At the grid border, down starts the bounce on the focused item and right hands off to
        // focusNextItem; other keys are left unhandled.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handled = true;
                    animateFocusTo(getActivity().getCurrentFocus());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handled = focusNextItem();
                }
                return handled;
            }
        });

        adapter = new ContentAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        ((TextView)view.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(BaseApplication.nickname) ? "未知" : BaseApplication.nickname);
        ((TextView)view.findViewById(R.id.tv_id)).setText("用户ID " + BaseApplication.userId);
        if (!TextUtils.isEmpty(BaseApplication.mobile)) {
            ((TextView)view.findViewById(R.id.tv_mobile)).setText("注册手机 " + BaseApplication.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        }
        ImageLoader2.getInstance().displayImage(BaseApplication.portraitUrl, R.drawable.my_user_avatar_100, (ImageView) view.findViewById(R.id.iv_icon));

        logoutButton = (Button) view.findViewById(R.id.btn_logout);
        logoutButton.setOnFocusChangeListener(this);
        logoutButton.setOnClickListener(this);

        logoutFocusedDrawable = getResources().getDrawable(R.drawable.user_logout_focused);
        logoutFocusedDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));

        logoutNormalDrawable = getResources().getDrawable(R.drawable.user_logout_normal);
        logoutNormalDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));
        // setCompoundDrawables uses each drawable's own bounds, which is why both icons are given
        // 35-unit scaled bounds above.
        logoutButton.setCompoundDrawables(logoutNormalDrawable, null, null, null);

        // Returning true consumes the focus move. Up with no source view reports handled even when
        // the first visible position is not 0, so focus stays in the grid unless it is at the top.
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View src, int direction) {
                boolean handled = true;
                if (src == null && direction == View.FOCUS_UP) {
                    if (recyclerView.getFirstVisiblePosition() == 0) {
                        logoutButton.requestFocus();
                    }
                } else if (direction == View.FOCUS_RIGHT) {
                    View currentFocused = getActivity().getCurrentFocus();
                    if (currentFocused != null) {
                        int pos = recyclerView.getChildAdapterPosition(currentFocused);
                        // With 5 items and focus on position 4, right is consumed so focus cannot
                        // leave past the last item.
                        if (pos == adapter.getItemCount() - 1) {
                            return handled;
                        }
                    }
                    handled = false;
                } else {
                    handled = false;
                }

                return handled;
            }
        });

        // Both requests run concurrently; their completion order does not matter because the merge
        // waits on both flags.
        loadBlockContent();
        loadPurchaseList();
    }

    /**
     * Selects the first attached child whose holder is a ProductPackageViewHolder, passing its
     * child index to setSelection.
     */
    public void focusFirstWidget() {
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
     * Returns true when the key was consumed. Down from the logout button jumps into the grid;
     * right from elsewhere moves to the logout button only when the adapter holds exactly one item
     * of view type 2.
     */
    public boolean handleLogoutKey(int keyCode, KeyEvent event){
        boolean handled = true;
        if (logoutButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            focusFirstWidget();
        } else if (!logoutButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adapter != null) {
                if (adapter.getItemCount() == 1 && adapter.getItemViewType(0) == 2) {
                    Log.i("TAG", " btnLogout.requestFocus();");
                    logoutButton.requestFocus();
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only the logout button is registered, so only its icon swaps between the focused and
        // normal drawable.
        switch (view.getId()) {
            case R.id.btn_logout:
                if (focused) {
                    logoutButton.setCompoundDrawables(logoutFocusedDrawable, null, null, null);
                } else {
                    logoutButton.setCompoundDrawables(logoutNormalDrawable, null, null, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // The dialog is built once and reused; the message is reset on every show.
                if (logoutDialog == null) {
                    logoutDialog = new DeleteRecordDialog(getActivity(), new DeleteRecordDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            ErrorReporter.reportLogoutClick(getActivity());
                            // Local user state is cleared and the toast shown before the server
                            // logout is sent; success and error both post UserStateEvent(false),
                            // so subscribers hear of the logout either way.
                            BaseApplication.clearUser();
                            ToastUtils.showCommonToast(getActivity(), "您已退出登录");
                            HttpRequest.getInstance().excute("userLogout", ApiUrls.utermUrl, new HttpResponseListener() {
                                @Override
                                public void onSuccess(String paramsJson) {
                                    EventBus.getDefault().post(new UserStateEvent(false));
                                }

                                @Override
                                public void onError(String error) {
                                    EventBus.getDefault().post(new UserStateEvent(false));
                                }
                            });
                            // Dismisses and leaves without waiting for the logout request to
                            // finish.
                            logoutDialog.dismiss();
                            // Requires the host activity to be a BaseActivity; when it was opened
                            // from the home intent the whole app exits, otherwise only this
                            // activity finishes.
                            if (((BaseActivity) getActivity()).fromHomeIntent) {
                                App.getInstance().exitApp();
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                }
                logoutDialog.setMessage("确认要退出登录吗？");
                logoutDialog.show();
                break;
        }
    }

    private void loadBlockContent(){
        // The loading view is shown only here and hidden only by the handler after a merge.
        loadingView.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().excute("getBlockContent", BaseApplication.userName, epgId, 0, 0, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object data) {
                handleBlockContent((BlockContentBean)data);
            }

            public void handleBlockContent(BlockContentBean blockBean) {
                // Any null or empty level leaves blockContents unchanged rather than clearing it.
                if (blockBean != null && blockBean.getData() != null
                        && blockBean.getData().getIndexContents() != null
                        && blockBean.getData().getIndexContents().size() > 0) {

                    blockContents = blockBean.getData().getIndexContents();
                }
                // Set even when the result was empty so the merge is not blocked.
                blockLoaded = true;
                refreshListIfReady();
            }

            @Override
            public void onError(String error) {
                // Errors also mark the load done, so the loading view is still hidden and the
                // purchase list alone is shown.
                blockLoaded = true;
                refreshListIfReady();
                Log.e("TAG", "getBlockContent onError , " + (error == null ? "" : error));
            }
        });
    }

    private void loadPurchaseList() {
        // Emptied before the request so records from a previous load are not duplicated.
        purchasedContents.clear();
        String projIdText = BaseApplication.projIdText;
        HttpRequest.getInstance().excute("getPaymentList", projIdText, 0, 100, new HttpResponseListener() {
            @Override
            public void onSuccess(String paramsJson) {
                // Each record becomes an item of package type 3, with its expiry time stored as
                // the play time.
                PurchaseRecordList purchaseRecordsList = JSON.parseObject(paramsJson, PurchaseRecordList.class);
                if (purchaseRecordsList != null && purchaseRecordsList.getDataList() != null
                        && purchaseRecordsList.getDataList().size() > 0) {

                    for (PurchaseRecordList.DataListBean record : purchaseRecordsList.getDataList()) {
                        ContentBean contentBean = new ContentBean();
                        contentBean.setContentId(record.getProductId());
                        contentBean.setImg(record.getImageUrl());
                        contentBean.setDisplayName(record.getProductName());
                        contentBean.setPackageType(3);
                        contentBean.setPlayTime(record.getExpTime());

                        purchasedContents.add(contentBean);
                    }
                }
                purchaseLoaded = true;
                refreshListIfReady();
            }

            @Override
            public void onError(String error) {
                purchaseLoaded = true;
                refreshListIfReady();
                Log.e("TAG", "getOrderList onError , " + (error == null ? "" : error));
            }
        });

    }

    /**
     * Completion flags for the two requests; refreshListIfReady proceeds only when both are true
     * and then resets both.
     */
    private boolean purchaseLoaded;
    private boolean blockLoaded;

    /**
     * The Handler uses the looper of the thread that constructs the fragment, so message 3000
     * applies the adapter update and hides the loading view on that thread whatever thread the
     * callbacks ran on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 3000:
                    adapter.setContents(purchasedContents);
                    loadingView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });

    /**
     * Example: purchases A,B and blocks X,A,Y give A's block item type 3 and A's play time, and
     * the list becomes A, B, header with id "3", X, A, Y.
     */
    private void refreshListIfReady() {
        if (!purchaseLoaded || !blockLoaded) {
            return;
        }
        // Resetting both flags means the next reloadData must again see both callbacks before
        // merging.
        purchaseLoaded = false;
        blockLoaded = false;

        // With no purchases a single type-2 item is added; its contentId is empty, so the matching
        // loop below skips it.
        if (purchasedContents.size() == 0) {
            ContentBean contentBean = new ContentBean();
            contentBean.setPackageType(2);
            purchasedContents.add(contentBean);
        }
        if (blockContents != null && blockContents.size() > 0) {
            for (ContentBean contentBean : purchasedContents) {
                if (TextUtils.isEmpty(contentBean.getContentId())) {
                    continue;
                }
                // Stops at the first block item with the same id; later duplicates keep their own
                // type and play time.
                for (int i = 0; i < blockContents.size(); i++) {
                    ContentBean block = blockContents.get(i);
                    if (contentBean.getContentId().equals(block.getContentId())) {
                        block.setPackageType(3);
                        block.setPlayTime(contentBean.getPlayTime());
                        break;
                    }
                }
            }
            // A type-1 header item precedes the block items; its contentId carries the block count
            // as text.
            ContentBean contentBean = new ContentBean();
            contentBean.setPackageType(1);
            contentBean.setDisplayName("全部会员产品");
            contentBean.setContentId("" + blockContents.size()); // Tricky: set contentId as display count.

            purchasedContents.add(contentBean);
            purchasedContents.addAll(blockContents);
        }
        handler.sendEmptyMessage(3000);
    }

    /**
     * Restarts both loads; the loading view reappears until the next merge.
     */
    public void reloadData() {
        loadBlockContent();
        loadPurchaseList();
    }

    /**
     * Walks forward from the focused adapter position and selects the first focusable attached
     * item; adapter position p maps to child index p minus the first visible position, e.g. first
     * visible 4 and position 7 give child 3. Every path returns true, so right at the border is
     * always consumed.
     */
    private boolean focusNextItem() {
        boolean handled = true;

        try {
            View src = getActivity().getCurrentFocus();
            if (src != null) {
                int focusPos = recyclerView.getChildAdapterPosition(src);
                int firstVisPos = recyclerView.getFirstVisiblePosition();
                if(focusPos < adapter.getItemCount()){
                    while (++focusPos < adapter.getItemCount()) {
                        View nextView = recyclerView.getChildAt(focusPos - firstVisPos);
                        if (nextView != null && nextView.isFocusable()) {
                            recyclerView.setSelection(focusPos);
                            return true;
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    /**
     * Bounces target by driving its translationY from 5 back to 0 with the spring; target must be
     * a view in this hierarchy, normally the current focus.
     */
    private void animateFocusTo(View target) {
        if (target != null) {
            // Same target already bound to translationY: only restart the bounce, keeping the
            // existing listener.
            if (propertyListener != null && focusedView != null && focusedView == target && propertyListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (spring) {
                    double totalV = spring.getCurrentValue();
                    // && binds tighter than ||: restart when resting, or when the value is at or
                    // below 0 and within 1.5 of zero, so a bounce in progress is not restarted
                    // mid-swing.
                    if (spring.isAtRest() || totalV <= 0.0 && Math.abs(totalV) < 1.5) {
                        double beginValue = 5.0;
                        spring.setCurrentValue(beginValue);
                        spring.setEndValue(0.0);
                    }
                }
            } else {
                // Snapping to the end value while the old listener is still attached returns the
                // previous view's offset to its rest value before the listener is detached.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if (propertyListener == null) {
                    // One Performer is created on first use and then retargeted, so only one view
                    // is animated at a time.
                    propertyListener = new Performer(target, View.TRANSLATION_Y);
                } else {
                    propertyListener.setTarget(target);
                    propertyListener.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(propertyListener);
                double beginValue = 5.0;
                spring.setCurrentValue(beginValue);
                spring.setEndValue(0.0);

                // Remembered so a repeat press on the same view takes the restart-only branch.
                focusedView = target;
            }

        }
    }

    /**
     * Created at field initialisation so onViewCreated can build the spring from it.
     */
    SpringSystem springSystem = SpringSystem.create();
    private View focusedView = null;
    Performer propertyListener;
    private Spring spring;

}
