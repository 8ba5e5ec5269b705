/*
 * An account screen that requires login and shows purchase-record, coupon or member-center
 * fragments keyed by menu position. goToHome fills the menu with a single entry, so only position
 * 0 is listed. onCreate picks msgSubType and a starting tab from the intent, binds the menu, and
 * fills it only when already logged in. Otherwise onResume shows a QR login dialog whose back key
 * closes the activity, and a logged-in UserStateEvent dismisses that dialog and fills the menu.
 * onKeyDown passes keys into the visible fragment, and order-update events reload whichever
 * fragments already exist.
 */
package cn.braletor.ott.app.user;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.entity.UpdateOrderListEvent;
import cn.braletor.ott.app.user.fragment.MemberCenterFragment;
import cn.braletor.ott.app.user.fragment.PurchaseRecordFragment;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.MenuView;
import cn.braletor.ott.livebean.UserStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements MenuView.OnItemSelectedListener {
    private MemberCenterFragment expensesFragment;//消费记录的模块
    private cn.braletor.ott.app.user.fragment.CouponFragment voucherFragment;//观影券模块
    private PurchaseRecordFragment userInfoFragment;//交易记录模块

    private List<Menu> menus;
    private MenuView menuView;

    /**
     * The fragment now on screen, hidden before the next one is shown; null until the first
     * handled selection.
     */
    private Fragment currentFragment;

    private LoginDialog loginPromptDialog;

    private final int userInfoTab = 0;//交易记录
    private final int voucherTab = 1;//观影券
    private final int expensesTab = 2;//消费记录
    /**
     * Becomes true only in the posted runnable, after the menu has focus and just before the
     * starting tab is selected.
     */
    private boolean menuReady;
    /**
     * Starts at -1 so the first selection, even of position 0, is never treated as a repeat.
     */
    private int currentIndex = -1;
    private int initialIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        Intent intent = getIntent();
        // An msgSubType already set wins; otherwise the epgid extra is used, then "1058".
        if (TextUtils.isEmpty(msgSubType)) {
            msgSubType = intent.getStringExtra("epgid");
            if (TextUtils.isEmpty(msgSubType)) {
                LogUtils2.logErrorWithDefaultTag("start MyAccountActivity epgid is null.");
                msgSubType = "1058";
            }
        }
        String extra = intent.getStringExtra("activity_load_fragment_extra");
        // Every extra other than voucher_list, including expenses_record and a missing extra,
        // starts on the purchase-record tab.
        if ("user_info".equalsIgnoreCase(extra)) {
            initialIndex = userInfoTab;
        } else if ("voucher_list".equalsIgnoreCase(extra)) {
            initialIndex = voucherTab;
        }else if ("expenses_record".equalsIgnoreCase(extra)) {
            initialIndex = userInfoTab;
        } else {
            initialIndex = userInfoTab;
        }

        loadIntentParams();
            // Without login the menu stays empty until a logged-in UserStateEvent arrives while
            // this activity is on top.
            if (BaseApplication.isLogin) {
                goToHome();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!BaseApplication.isLogin) {
            // The login dialog is created once and shown again on each resume while logged out; a
            // UserStateEvent clears the reference.
            if (loginPromptDialog == null) {
                loginPromptDialog = new LoginDialog.QrCodeBuilder(this).buildDialog();
                loginPromptDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean inDeal = false;
                        // Only the back key's ACTION_DOWN finishes the activity and is consumed;
                        // its ACTION_UP and all other keys go to the dialog's normal handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                finish();
                                inDeal = true;
                            }
                        }
                        return inDeal;
                    }
                });
            }

            loginPromptDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginPromptDialog != null) {
            loginPromptDialog = null;
        }
    }

    private void loadIntentParams() {
        initBackground();
        menuView = (MenuView) findViewById(R.id.v_menu);
        menuView.setOnItemSelectedListener(this);
    }

    private void goToHome() {
        menus = new ArrayList<>();
        menus.add(new Menu("交易记录"));
        // With a single entry, any starting index of 1 or more, such as voucherTab from
        // voucher_list, falls back to position 0.
        if (initialIndex >= menus.size()) {
            initialIndex = userInfoTab;
        }

        menuView.setData(menus);
        // Posting runs focus and selection on a later pass of the main thread, after setData has
        // been handled.
        menuView.getRvMenu().post(new Runnable() {
            @Override
            public void run() {
                menuView.getRvMenu().requestFocus();
                menuReady = true;
                // menuReady is set first so that, if this selection reaches onItemSelected, the
                // readiness check lets it through.
                menuView.getRvMenu().setSelection(initialIndex);
            }
        });
    }





    @Override
    public void onItemSelected(TvRecyclerView parent, View view, final int selectPosition) {
        // Reselecting the position already shown does nothing.
        if (currentIndex == selectPosition) return;
        // While the menu is not ready and the starting tab is not 0, selections are ignored, so no
        // fragment is shown before the posted setSelection applies the starting tab.
        if (!menuReady && initialIndex != 0) return;


        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Hiding instead of removing keeps each fragment and its state for when its tab is chosen
        // again.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        // A position outside the three tabs matches no case: the old fragment is hidden,
        // currentFragment still points at it, and currentIndex records the new position.
        switch (selectPosition) {
            case userInfoTab:
                if (userInfoFragment == null) {
                        userInfoFragment = PurchaseRecordFragment.newInstance();
                        // Each fragment is added once, tagged with its position, and afterwards
                        // only shown or hidden.
                        transaction.add(R.id.rl_content, userInfoFragment, String.valueOf(selectPosition));
                }
                transaction.show(userInfoFragment);
                currentFragment = userInfoFragment;
                break;
            case voucherTab:
                if (voucherFragment == null) {
                        voucherFragment = cn.braletor.ott.app.user.fragment.CouponFragment.newInstance();
                        transaction.add(R.id.rl_content, voucherFragment, String.valueOf(selectPosition));
                }
                transaction.show(voucherFragment);
                currentFragment = voucherFragment;
                break;
            case expensesTab:
                if (expensesFragment == null) {
                        expensesFragment = MemberCenterFragment.newInstance(msgSubType);
                        transaction.add(R.id.rl_content, expensesFragment, String.valueOf(selectPosition));
                }
                transaction.show(expensesFragment);
                currentFragment = expensesFragment;
                break;
        }

        transaction.commitAllowingStateLoss();
        currentIndex = selectPosition;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The member-center fragment sees every key first; if it consumes the key, nothing else
        // runs.
        if (currentFragment != null && currentFragment instanceof MemberCenterFragment) {
            if (((MemberCenterFragment)currentFragment).handleLogoutKey(keyCode, event)) {
                return true;
            }
        }

        // DPAD right on the focused menu moves focus into the member-center or purchase-record
        // content; for the coupon fragment the key falls through to the default handling.
        if (menuView.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentFragment != null && currentFragment instanceof MemberCenterFragment) {
                ((MemberCenterFragment)currentFragment).focusFirstWidget();
                return true;
            }
            if (currentFragment != null && currentFragment instanceof PurchaseRecordFragment) {
                ((PurchaseRecordFragment)currentFragment).focusFirstRecord();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 订单更新事件通知 *********
     */
    public void onEventMainThread(UpdateOrderListEvent event) {
        // Only fragments already created are refreshed; tabs never opened are skipped.
        if (event != null && event.isUpdate()) {
            if (expensesFragment != null) {
                expensesFragment.reloadData();
            }
            if (voucherFragment != null) {
                voucherFragment.reset();
            }
            if (userInfoFragment != null) {
                userInfoFragment.reloadRecords();
            }
        } else {
            LogUtils2.logError("PayActivity", " event is null.");
        }
    }

    /**
     * EventBus消息,通知登录状态更改 *****
     */
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }

        Log.i("TAG", "UserStateEvent:" + event.isLoggedIn());

        // Any login-state change closes and forgets the login dialog, so a later onResume while
        // logged out builds a fresh one.
        if (loginPromptDialog != null) {
            loginPromptDialog.dismiss();
        }
        loginPromptDialog = null;

        // The menu is filled only on login, and only while this activity is the top one.
        if (event.isLoggedIn() && AppManager.getInstance().isTopActivity(this)) {
            goToHome();
        }
    }
}
