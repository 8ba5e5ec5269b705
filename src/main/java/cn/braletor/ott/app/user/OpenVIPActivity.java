/*
 * Shows a TV screen of membership packages. For a logged-in user, purchased products from the
 * payment-list request are merged with the block content for msgSubType; a guest sees the block
 * content only. The two asynchronous requests each set a flag, and tryPopulateList waits for both
 * flags before building packageContents and sending message 3000 (show the list) or 3001 (show the
 * empty tip) to the handler. Login and order-update events call goToHome again to reload. D-pad
 * handling moves focus by adapter position and bounces the focused item with a spring when down is
 * pressed at the list border.
 */
package cn.braletor.ott.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.adapter.ContentAdapter;
import cn.braletor.ott.app.user.entity.BlockContentBean;
import cn.braletor.ott.app.user.entity.ContentBean;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.app.user.entity.UpdateOrderListEvent;
import cn.braletor.ott.app.user.widgets.ProductPackageViewHolder;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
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

import java.util.ArrayList;
import java.util.List;

public class OpenVIPActivity extends BaseActivity {

    private CTVRecyclerView recyclerView;
    private ContentAdapter adapter;
    private LoginDialog loginDialog;
    private Button loginButton;
    private RelativeLayout.LayoutParams packagesLayoutParams;
    private View userInfoView, loadingView, packagesView, emptyTipView;
    private TextView openTextView, nameTextView;
    private ImageView avatarView;

    /**
     * One Performer is shared by every animated view; animateFocusedView retargets it instead of
     * creating a new one per view.
     */
    Performer springListener;
    SpringSystem springSystem = SpringSystem.create();
    private Spring spring;
    /**
     * The view the spring last drove. It is compared by identity to tell a repeated bounce on the
     * same item from a bounce on a new item.
     */
    private View lastAnimatedView = null;
    /**
     * Rebuilt on every load: goToHome clears it, then the payment callback and tryPopulateList
     * append to it.
     */
    private List<ContentBean> packageContents;
    /**
     * Overwritten only when a block request returns a non-empty list; a failed or empty response
     * leaves the previous value in place.
     */
    private List<ContentBean> blockContents;
    /**
     * Set when a login event arrives while another activity is on top, and consumed in onResume to
     * refocus the list.
     */
    private boolean pendingFocus;

    /**
     * Completion flags for the two requests. An error counts as completion too, so the screen
     * never waits forever on one failed call.
     */
    private boolean paymentLoaded, blockLoaded;

    /**
     * Runs on the main thread, so UI updates from the network callbacks go through here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3000:
                    loadingView.setVisibility(View.GONE);
                    adapter.setContents(packageContents);
                    // Posted so the adapter's new children are laid out before focusFirstWidget
                    // scans them.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (packageContents != null && packageContents.size() > 0) {
                                focusFirstWidget();
                            }
                        }
                    });
                    break;
                case 3001:
                    loadingView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        Intent intent = getIntent();
        // The epgid extra is used only when msgSubType is still empty, with
        // BaseApplication.userExtraI as the last fallback.
        if (TextUtils.isEmpty(msgSubType)) {
            msgSubType = intent.getStringExtra("epgid");
            if (TextUtils.isEmpty(msgSubType)) {
                LogUtils2.logErrorWithDefaultTag("start OpenVIPActivity epgid is null.");
                msgSubType = BaseApplication.userExtraI;
            }
        }

        // Views must be bound first because goToHome reads and changes them.
        loadIntentParams();
        goToHome();
    }

    /**
     * Despite its name, this reads nothing from the intent. It binds views, sets up the recycler,
     * and installs the click, focus and key listeners.
     */
    private void loadIntentParams() {
        initBackground();
        loadingView = findViewById(R.id.loading);
        packageContents = new ArrayList<>();

        emptyTipView = findViewById(R.id.tv_emptytip);
        packagesView = findViewById(R.id.rl_packages);
        userInfoView = findViewById(R.id.ll_user_info);
        openTextView = (TextView) findViewById(R.id.tv_opentext);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        avatarView = (ImageView) findViewById(R.id.iv_pic);
        loginButton = (Button) findViewById(R.id.btn_login);
        recyclerView = (CTVRecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);
        recyclerView.setInterceptKeyEvent(true);
        HomeSpannableGridLayoutManager layoutManager = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 120, 120);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpacingWithMargins(0, DimenUtils.scaleSize(68));
        recyclerView.setSelectedItemOffset(DimenUtils.scaleSize(350), DimenUtils.scaleSize(100));

        adapter = new ContentAdapter(this);
        recyclerView.setAdapter(adapter);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built lazily and reused. The login event sets it back to null, so
                // the next click builds a fresh one.
                if (loginDialog == null) {
                    loginDialog = new LoginDialog.QrCodeBuilder(OpenVIPActivity.this).buildDialog();
                }
                loginDialog.show();
            }
        });

        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {

            @Override
            public boolean handle(View currentFocused, int direction) {
                // Pressing up near the top scrolls back to position 0 and returns false, so normal
                // focus search still runs and can leave the list.
                if (direction == View.FOCUS_UP && (recyclerView.getFirstVisiblePosition() == 0 || recyclerView.getFirstVisiblePosition() == 1)) {
                    recyclerView.smoothScrollToPosition(0);
                    return false;
                } else if (direction == View.FOCUS_RIGHT) {
                    View currentFocus = getCurrentFocus();
                    // Pressing right on the last adapter item is consumed so focus cannot leave
                    // the list sideways.
                    if (currentFocus != null && recyclerView.getChildAdapterPosition(currentFocus) == adapter.getItemCount() - 1) {
                        return true;
                    }
                }

                return false;
            }
        });

        spring = springSystem.createSpring();
        // With a tension of 100 and a friction of only 1, the spring overshoots and oscillates
        // before it settles, which gives the bounce.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        // Only ACTION_DOWN events are handled. Key-up events and other keys return false so the
        // default handling runs.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        animateFocusedView(getCurrentFocus());
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return focusNextItem();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return focusPreviousItem();
                    }
                }

                return false;
            }
        });

    }

    /**
     * Switches the header between user info and a login prompt, then starts loading. A guest gets
     * paymentLoaded preset to true, so tryPopulateList waits only for the block request.
     */
    private void goToHome() {
        if (BaseApplication.userLoggedIn) {
            loginButton.setVisibility(View.GONE);
            openTextView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.VISIBLE);
            // Shows "未知" when there is no nickname.
            nameTextView.setText(TextUtils.isEmpty(BaseApplication.nickname) ? "未知" : BaseApplication.nickname);
            ImageLoader2.getInstance().loadImage(BaseApplication.portraitUrl, R.drawable.my_user_avatar_68, avatarView);

            packagesLayoutParams = (RelativeLayout.LayoutParams) packagesView.getLayoutParams();
            // The layout params are changed in place. The package area sits at 171 scaled units
            // when user info is shown and at 284 when the login button is shown.
            packagesLayoutParams.topMargin = DimenUtils.scaleHeight(171);

            // Both flags are reset before the new requests start, so the list is built only after
            // both of this round's responses arrive.
            paymentLoaded = blockLoaded = false;
            packageContents.clear();
            loadBlockContent();
            loadPaymentList();

        } else {
            userInfoView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            openTextView.setVisibility(View.VISIBLE);

            packagesLayoutParams = (RelativeLayout.LayoutParams) packagesView.getLayoutParams();
            packagesLayoutParams.topMargin = DimenUtils.scaleHeight(284);

            paymentLoaded = true;
            blockLoaded = false;
            packageContents.clear();
            loadBlockContent();
        }
    }

    /**
     * Focuses the list only when this activity is on top, then selects the first attached child
     * whose holder is a ProductPackageViewHolder. The loop index is a child index.
     */
    public void focusFirstWidget() {
        if (AppManager.getInstance().isTopActivity(this)) {
            recyclerView.requestFocus();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (recyclerView.getChildViewHolder(view) instanceof ProductPackageViewHolder) {
                    recyclerView.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingFocus) {
            pendingFocus = false;
            // The 500 ms delay gives the resumed activity time to settle before focus is
            // requested.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusFirstWidget();
                }
            }, 500L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here, so only an event that arrives after this pause causes a refocus on the
        // next resume.
        pendingFocus = false;
    }

    // 登录消息
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }

        Log.i("TAG", "UserStateEvent:" + event.getState());

        // Reloading updates the header and list for the new login state. The dialog is then
        // dismissed and dropped.
        goToHome();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        loginDialog = null;

        if (!AppManager.getInstance().isTopActivity(this)) {
            pendingFocus = true;
        }

    }

    private void loadPaymentList() {
        // The 0 and 100 arguments are passed through as given. An unparseable or empty result
        // simply adds no products.
        HttpRequest.getInstance().excute("getPaymentList", BaseApplication.projIdText, 0, 100, new HttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                PurchaseRecordList list = JSON.parseObject(result, PurchaseRecordList.class);
                if (list != null && list.getDataList() != null && list.getDataList().size() > 0) {
                    for (PurchaseRecordList.DataListBean dataListBean : list.getDataList()) {
                        ContentBean contentBean = new ContentBean();
                        contentBean.setContentId(dataListBean.getProductId());
                        contentBean.setImg(dataListBean.getImageUrl());
                        contentBean.setDisplayName(dataListBean.getProductName());
                        // Type 3 marks a purchased package, and playTime carries its expiry time.
                        contentBean.setPackageType(3);
                        contentBean.setPlayTime(dataListBean.getExpTime());
                        packageContents.add(contentBean);
                    }
                }

                paymentLoaded = true;
                tryPopulateList();
            }

            @Override
            public void onError(String error) {
                // An error is treated like an empty result, so the block content can still be
                // shown.
                paymentLoaded = true;
                tryPopulateList();
                Log.e("TAG", "getOrderList onError , " + (error == null ? "" : error));
            }
        });
    }

    private void loadBlockContent() {
        // Shows the spinner and hides any earlier empty tip before each block request.
        loadingView.setVisibility(View.VISIBLE);
        emptyTipView.setVisibility(View.GONE);
        HttpRequest.getInstance().excute("getBlockContent", BaseApplication.userName, msgSubType, 0, 0, new SimpleHttpResponseListener<BlockContentBean>() {
            @Override
            public void onSuccess(BlockContentBean result) {

                // The null checks walk result → data → indexContents; any missing level keeps the
                // previous blockContents.
                if (result != null && result.getData() != null && result.getData().getIndexContents() != null && result.getData().getIndexContents().size() > 0) {
                    blockContents = result.getData().getIndexContents();
                }

                blockLoaded = true;
                tryPopulateList();
            }

            @Override
            public void onError(String error) {
                blockLoaded = true;
                tryPopulateList();
                Log.e("TAG", "getBlockContent onError , " + (error == null ? "" : error));
            }
        });
    }

    /**
     * Example for a logged-in user with purchases p1 and p2 and block items b1..b5: the list
     * becomes [p1, p2, header "全部会员产品" with contentId "5", b1..b5], which is 8 entries. Any of
     * b1..b5 whose id matches a purchase is re-typed to 3 and given that purchase's expiry.
     */
    private void tryPopulateList() {
        if (!paymentLoaded || !blockLoaded) {
            return;
        }

        // Consuming both flags means one round of results triggers the list only once.
        paymentLoaded = false;
        blockLoaded = false;

        // A guest sees only block items, or the empty tip when there are none.
        if (!BaseApplication.userLoggedIn) {
            if (blockContents == null || blockContents.size() == 0) {
                handler.sendEmptyMessage(3001);
            } else {
                packageContents.addAll(blockContents);
                handler.sendEmptyMessage(3000);
            }
            return;
        }

        // With no purchases, a single type-2 entry stands in for them, so a logged-in user never
        // gets the empty tip.
        if (packageContents.size() == 0) {
            ContentBean dataListBean = new ContentBean();
            dataListBean.setPackageType(2);
            packageContents.add(dataListBean);
        }
        if (blockContents != null && blockContents.size() > 0) {
            // Entries without a contentId, such as the type-2 placeholder, are skipped. Each
            // purchase updates only the first block item with the same id.
            for (ContentBean dataListBean : packageContents) {
                if (!TextUtils.isEmpty(dataListBean.getContentId())) {
                    for (int i = 0; i < blockContents.size(); i++) {
                        if (dataListBean.getContentId().equals(blockContents.get(i).getContentId())) {
                            blockContents.get(i).setPackageType(3);
                            blockContents.get(i).setPlayTime(dataListBean.getPlayTime());
                            break;
                        }
                    }
                }
            }
            ContentBean vipBean = new ContentBean();
            vipBean.setPackageType(1);
            vipBean.setDisplayName("全部会员产品");
            // The contentId of this type-1 header carries the number of block items as a string,
            // not a real id.
            vipBean.setContentId(blockContents.size() + "");
            packageContents.add(vipBean);
            packageContents.addAll(blockContents);
        }

        handler.sendEmptyMessage(3000);
    }

    /**
     * Fires on order changes, and reloads only when isUpdate is true.
     */
    public void onEventMainThread(UpdateOrderListEvent event) {
        if (event == null || !event.isUpdate()) {
            LogUtils2.logError("PayActivity", " event is null.");
            return;
        }
        goToHome();
    }

    /**
     * Moves focus right to the next focusable item. Adapter positions map to child indexes by
     * subtracting the first visible position. For example, with first visible 4 and focus on 6,
     * position 7 is child 3. It always returns true, so the key is consumed even when nothing
     * moves or an exception is caught.
     */
    private boolean focusNextItem() {
        try {
            View currentFocusView = getCurrentFocus();
            if (currentFocusView == null) {
                return true;
            }

            int currentFocusItem = recyclerView.getChildAdapterPosition(currentFocusView);
            int firstVisiblePosition = recyclerView.getFirstVisiblePosition();

            // If the focused view is not an adapter child, the position is
            // RecyclerView.NO_POSITION (-1), and the loop then starts at position 0.
            if (currentFocusItem >= adapter.getItemCount()) {
                return true;
            }

            // Items that are not attached give null and are skipped, so the search stops at the
            // last attached child.
            for (int i = currentFocusItem + 1; i < adapter.getItemCount(); ++i) {
                View view = recyclerView.getChildAt(i - firstVisiblePosition);
                if (view != null && view.isFocusable()) {
                    recyclerView.setSelection(i);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Mirrors focusNextItem, but moves left. It also always consumes the key.
     */
    private boolean focusPreviousItem() {
        try {
            View currentFocusView = getCurrentFocus();
            if (currentFocusView == null) {
                return true;
            }

            int currentFocusItem = recyclerView.getChildAdapterPosition(currentFocusView);
            int firstVisiblePosition = recyclerView.getFirstVisiblePosition();

            // This also catches NO_POSITION (-1), so no search runs for a view outside the
            // adapter.
            if (currentFocusItem <= 0) {
                return true;
            }

            for (int i = currentFocusItem - 1; i >= 0; --i) {
                View view = recyclerView.getChildAt(i - firstVisiblePosition);
                if (view != null && view.isFocusable()) {
                    recyclerView.setSelection(i);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
    /**
     * Bounces the focused view on translationY, with the spring running from 5 back to 0.
     */
    private void animateFocusedView(View focusedView) {
        if (focusedView == null) {
            return;
        }
        // The repeat path applies only when the same view is pressed again and the performer is
        // already on translationY; otherwise the spring is rebuilt for the new view.
        if (springListener != null && lastAnimatedView != null && lastAnimatedView == focusedView && springListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                // Because && binds tighter than ||, the bounce restarts when the spring is at
                // rest, or when its value is at most 0 and within 1.5 of 0. Presses during a large
                // swing are ignored so bounces do not stack.
                if (spring.isAtRest() || spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5) {
                    spring.setCurrentValue(5f);
                    spring.setEndValue(0);
                }
            }
        } else {
            // The spring is settled at its end value and detached before the performer is
            // retargeted, so the new view starts a clean bounce.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();

            if (springListener == null)
                springListener = new Performer(focusedView, View.TRANSLATION_Y);
            else {
                springListener.setTarget(focusedView);
                springListener.setProperty(View.TRANSLATION_Y);
            }

            spring.addListener(springListener);
            spring.setCurrentValue(5);
            spring.setEndValue(0);
            lastAnimatedView = focusedView;
        }
    }
}
