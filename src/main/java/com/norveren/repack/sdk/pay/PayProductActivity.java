/*
 * Drives a payment and login screen whose first panel is chosen by the launch intent's "code"
 * extra, and runs each account-server request on a new background thread. Worker threads store
 * results in shared fields such as message, mOrderId, mReply, mOpenId and mUserId, then post a
 * numbered message to mHandler, which updates the UI, shows a toast or forwards the result.
 * Purchase outcomes and unified-login results go as Messages to the handler of
 * PayRepacker.msInstance. The activity finishes itself whenever it is paused.
 */
package com.norveren.repack.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;
import java.util.LinkedList;

public class PayProductActivity extends UIActivity {

    /**
     * Launch mode read in onCreate, -10 when the extra is absent; the values -1, 0 and 1 mark a
     * result-tip screen, which the back-key handlers treat differently from the rest.
     */
    private int code;
    /**
     * Toast text shared between threads: a worker writes it just before sending what 2, and the
     * handler reads it when that message runs.
     */
    private String message;
    private String mUserId;
    private String mOpenId;
    private String mOrderId;


    /**
     * Order reply kept only after it passes the size check (odd and above 1, e.g. 3 or 5
     * elements); its first element is the order id, and the whole list is handed to initPayCodeUI
     * under what 30.
     */
    private LinkedList<String> mReply;


    /** UI线程回调的运行实体 */
    private Runnable mUpdateBalanceRunnable = new Runnable() {

        // Posted after a successful balance query but has an empty body, so the fetched value
        // stays in mPayLoginedBalance with no screen refresh from here.
        @Override
        public void run() {
        }
    };

    /**
     * Posted with runOnUiThread once queryPayStrategy reports success, so updatePayStrategyUI runs
     * on the UI thread rather than the worker.
     */
    private Runnable mUpdatePayStrategyRunnable = new Runnable() {

        @Override
        public void run() {
            updatePayStrategyUI();
        }
    };

    /**
     * Built without a looper argument, so it is bound to the thread that constructs the activity.
     * Codes: 2 toast, 13 logged-in pay UI, 15 unified login, 16 forward login result, 30 show
     * order code, 60 move focus.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(PayProductActivity.this, message, Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    initPayLoginedUI();
                    break;
                case 15:
                    onUnifyLogin();
                    break;
                // A new Message is built instead of reusing msg, because the looper recycles msg
                // once handleMessage returns. The open id is given to PayRepacker before the
                // "login succeeded" text is sent, and the activity then closes.
                case 16:
                    Message msgmsg = new Message();
                    msgmsg.what = 16;
                    msgmsg.obj = new StringBuilder(String.valueOf(mUserId)).append("登录成功").toString();
                    PayRepacker.msInstance.setOpenId(mOpenId);
                    PayRepacker.msInstance.getHandler().sendMessage(msgmsg);
                    finish();
                    break;
                // Both status branches register mOrderId with PayRepacker.initNotify; the
                // logged-in layout is then hidden so the pay-code panel built from the full reply
                // replaces it.
                case 30:
                    if (AccSverApi.msAccLoginOk) {
                        checkOrderLoginedStatus();
                    } else {
                        checkOrderStatus();
                    }
                    if (payLoginedLayout != null) {
                        payLoginedLayout.setVisibility(View.GONE);
                    }
                    initPayCodeUI(mReply);
                    break;
                case 60:
                    // 模拟一次方向键“下”，让焦点落到界面控件上
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on its own thread because Instrumentation's synchronous key
                            // injection refuses to run on the main application thread.
                            Instrumentation ins = new Instrumentation();
                            ins.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Common data is set up before the extras are read, so the per-mode init calls below can
        // use it.
        initCommonData();
        Bundle bundle = getIntent().getExtras();
        code = bundle.getInt("code", -10);
        // Modes: 10 start panel, 11 direct pay, 12 and 15 login panel, 16 unified login at once,
        // 13 coupon query leading to the logged-in UI, -1/0/1 result tip; any other value leaves
        // no panel built.
        switch (code) {
            case 10:
                payInfo = (TEAPayInfo) bundle.getSerializable("payinfo");
                unifylogin = null;
                initPayStartUI();
                break;
            case 12:
                initPayLoginUI();
                break;
            case 15:
                unifylogin = (TEALogin) bundle.getSerializable("unifylogin");
                // payInfo is cleared so that, after a later successful phone login or
                // registration, the null check sends what 15 (unified login) instead of 13
                // (logged-in pay UI).
                payInfo = null;
                initPayLoginUI();
                break;
            case 16:
                unifylogin = (TEALogin) bundle.getSerializable("unifylogin");
                payInfo = null;
                onUnifyLogin();
                break;
            case 11:
                payInfo = (TEAPayInfo) bundle.getSerializable("payinfo");
                unifylogin = null;
                initPayDirectUI();
                break;
            case 13:
                payInfo = (TEAPayInfo) bundle.getSerializable("payinfo");
                onQueryCouponList();
                break;

            case -1:
            case 0:
            case 1:
                // Title and text come straight from the extras; code itself is passed so the tip
                // can reflect failure, neutral or success.
                initResultTipUI(code, bundle.getString("title"), bundle.getString("msg"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPayStart() {
        // The start panel is hidden before the direct-pay panel is built; what 60 then moves focus
        // onto the new controls.
        payStartLayout.setVisibility(View.GONE);
        initPayDirectUI();
        mHandler.sendEmptyMessage(60);
    }

    @Override
    protected void onPayDirect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // The static login flag picks the request. A logged-in user places an order that
                // can apply mCouponId; otherwise payDirect is used without the coupon.
                if (AccSverApi.msAccLoginOk) {
                    LinkedList<String> reply = accSverApi.userPayOrder(payInfo, mCouponId);
                    if (reply == null) {
                        message = accSverApi.apiMessage();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        // Reply check: null gives the server message; one element or fewer, or an
                        // even count, gives the data-error toast. For example, sizes 1 and 4 fail
                        // and size 3 passes.
                        if (reply.size() <= 1) {
                            message = "数据错误";
                            mHandler.sendEmptyMessage(2);
                        } else if (reply.size() % 2 != 1) {
                            message = "数据错误";
                            mHandler.sendEmptyMessage(2);
                        } else {
                            Iterator<String> iterator = reply.iterator();
                            mOrderId = iterator.next();
                            mReply = reply;	//Iterator部分元素已经被取出。
                            mHandler.sendEmptyMessage(30);
                        }
                    }
                } else {
                    LinkedList<String> reply = accSverApi.payDirect(payInfo);
                    if (reply == null) {
                        message = accSverApi.apiMessage();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        if (reply.size() <= 1) {
                            message = "数据错误";
                            mHandler.sendEmptyMessage(2);
                        } else if (reply.size() % 2 != 1) {
                            message = "数据错误";
                            mHandler.sendEmptyMessage(2);
                        } else {
                            Iterator<String> iterator = reply.iterator();
                            mOrderId = iterator.next();
                            mReply = reply;	//Iterator部分元素已经被取出。
                            mHandler.sendEmptyMessage(30);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Registers the current order id with PayRepacker so payment status can be tracked for the
     * order shown as a code.
     */
    private void checkOrderStatus() {
        PayRepacker.msInstance.initNotify(mOrderId);
    }

    @Override
    protected void onPayStartLogin() {
        // Same panel swap as onPayStart, but to the login panel, again followed by the focus
        // nudge.
        payStartLayout.setVisibility(View.GONE);
        initPayLoginUI();

        mHandler.sendEmptyMessage(60);
    }

    @Override
    protected void onPayLoginGetVerifyCode(final String phoneNum) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // phoneNum must not be null; only emptiness is checked here, and it is checked on
                // the worker thread.
                if (phoneNum.length() <= 0) {
                    message = "手机号不能为空";
                    mHandler.sendEmptyMessage(2);
                } else {
                    // The "code sent" toast is posted before the request runs, so a failed request
                    // is followed by a second toast carrying the server message.
                    message = "验证码已发送";
                    mHandler.sendEmptyMessage(2);

                    AccSverApi accSverApi = new AccSverApi();
                    if (!accSverApi.requestSmsVerifyCode(phoneNum)) {
                        message = accSverApi.apiMessage();
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onPayLogin(final String phoneNum, final String verifyCode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Empty phone number is rejected before the verify code, so each attempt shows at
                // most one validation toast.
                if (phoneNum.length() <= 0) {
                    message = "手机号不能为空";
                    mHandler.sendEmptyMessage(2);
                } else if (verifyCode.length() <= 0) {
                    message = "验证码不能为空";
                    mHandler.sendEmptyMessage(2);
                } else {
                    AccSverApi accSverApi = new AccSverApi();
                    boolean ret = accSverApi.phoneLogin(phoneNum, verifyCode);
                    Log.d("TEA", "onLogin=" + ret);
                    if (!ret) {
                        // Failure text is the server message followed by its status in
                        // parentheses, e.g. "message(status)".
                        message = new StringBuilder(String.valueOf(accSverApi.apiMessage())).append("(").append(accSverApi.apiStatus()).append(")").toString();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        // On success the account fields that phoneLogin left in AccSverApi's
                        // static state are saved through the content provider, with islogin set to
                        // 1.
                        ContentValues values = new ContentValues();
                        values.put("islogin", Integer.valueOf(1));
                        values.put("userid", AccSverApi.msAccUserId);
                        values.put("tokenid", AccSverApi.mTokenid);
                        values.put("username", AccSverApi.msAccUserName);
                        values.put("email", AccSverApi.msAccEMail);
                        values.put("teamoney", AccSverApi.msAccBalance);
                        getContentResolver().insert(ProviderUtils.TEAAccount.URL_TEAACCOUNT, values);

                        // With no order loaded (unified-login modes), the flow continues to
                        // unified login; otherwise it moves to the logged-in pay UI.
                        if (payInfo == null) {
                            mHandler.sendEmptyMessage(15);
                        } else {
                            mHandler.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void initPayLoginedQueryRunnable() {
        // Only builds the runnable; nothing here starts it. A failed balance query is just logged,
        // and the strategy query still runs.
        mQueryRunnable = new Runnable(){

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                try {
                    mPayLoginedBalance = accSverApi.queryUserTeaMoney();
                    runOnUiThread(mUpdateBalanceRunnable);
                } catch (AccSverApi.AccSverException e) {
                    e.printStackTrace();
                }
                // A fresh list replaces mStrategies on each run, and the UI is refreshed only when
                // queryPayStrategy returns true.
                mStrategies = new LinkedList<UserPayStrategy>();
                if (accSverApi.queryPayStrategy(mStrategies)) {
                    runOnUiThread(mUpdatePayStrategyRunnable);
                }
            }

        };
    }

    @Override
    protected void onPayLoginRegister(final String phoneNum, final String verifyCode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (phoneNum.length() <= 0) {
                    message = "手机号不能为空";
                    mHandler.sendEmptyMessage(2);
                } else if (verifyCode.length() <= 0) {
                    message = "验证码不能为空";
                    mHandler.sendEmptyMessage(2);
                } else {
                    AccSverApi accSverApi = new AccSverApi();
                    // Mirrors onPayLogin with phoneRegister in place of phoneLogin; the same
                    // account fields are saved and the same payInfo check picks the next step.
                    boolean ret = accSverApi.phoneRegister(phoneNum, verifyCode);
                    if (!ret) {
                        message = new StringBuilder(String.valueOf(accSverApi.apiMessage())).append("(").append(accSverApi.apiStatus()).append(")").toString();
                        mHandler.sendEmptyMessage(2);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("islogin", Integer.valueOf(1));
                        values.put("userid", AccSverApi.msAccUserId);
                        values.put("tokenid", AccSverApi.mTokenid);
                        values.put("username", AccSverApi.msAccUserName);
                        values.put("email", AccSverApi.msAccEMail);
                        values.put("teamoney", AccSverApi.msAccBalance);
                        getContentResolver().insert(ProviderUtils.TEAAccount.URL_TEAACCOUNT, values);

                        if (payInfo == null) {
                            mHandler.sendEmptyMessage(15);
                        } else {
                            mHandler.sendEmptyMessage(13);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onPayLoginedDirect() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // Skips the login-flag check of onPayDirect and always places a user order with
                // the chosen coupon, validating the reply the same way.
                LinkedList<String> reply = accSverApi.userPayOrder(payInfo, mCouponId);
                if (reply == null) {
                    message = accSverApi.apiMessage();
                    mHandler.sendEmptyMessage(2);
                } else {
                    if (reply.size() <= 1) {
                        message = "数据错误";
                        mHandler.sendEmptyMessage(2);
                    } else if (reply.size() % 2 != 1) {
                        message = "数据错误";
                        mHandler.sendEmptyMessage(2);
                    } else {
                        Iterator<String> iterator = reply.iterator();
                        mOrderId = iterator.next();
                        mReply = reply;	//Iterator部分元素已经被取出。
                        mHandler.sendEmptyMessage(30);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onPayLoginedWalletPay() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // "0" is passed as the second argument to clientPay; the result goes to
                // PayRepacker as what 1 (success text) or -1 (server message) rather than to a
                // local toast.
                boolean ret = accSverApi.clientPay(payInfo, "0", mCouponId);
                if (ret) {
                    // This local String hides the message field, so the purchase text only travels
                    // inside the Message sent below.
                    String message = new StringBuilder("已成功购买：").append(payInfo.getProductName()).toString();
                    // Lines are joined with "|", e.g. "已成功购买：X|本次消费：N T币|钱包余额：M T币"; the balance
                    // line is added only when the balance query succeeds.
                    message = new StringBuilder(message).append("|本次消费：").append(mAmount).append(" T币").toString();
                    String balance = null;
                    try {
                        balance = accSverApi.queryUserTeaMoney();
                        message = new StringBuilder(message).append("|钱包余额：").append(balance).append(" T币").toString();
                    } catch (AccSverApi.AccSverException e) {
                        e.printStackTrace();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message;
                    PayRepacker.msInstance.getHandler().sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = accSverApi.apiMessage();
                    PayRepacker.msInstance.getHandler().sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void onPayLoginedCoupon() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // Pays with the coupon alone; the success text names the coupon as the spend
                // instead of an amount.
                boolean ret = accSverApi.userPayOrderCoupon(payInfo, mCouponId);
                if (ret) {
                    String message = new StringBuilder("已成功购买：").append(payInfo.getProductName()).toString();
                    message = new StringBuilder(message).append("|本次消费：").append("代金券消费").toString();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message;
                    PayRepacker.msInstance.getHandler().sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = accSverApi.apiMessage();
                    PayRepacker.msInstance.getHandler().sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void onPayLoginedChargeStrategy(final UserPayStrategy strategy) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // Requests a pay code for the chosen strategy's id with "system" as the second
                // argument; the reply goes through the same odd-size check and what 30 path as a
                // direct order.
                LinkedList<String> reply = accSverApi.queryStrategyPayQR(payInfo, "system", strategy.mStrategyId);
                if (reply == null) {
                    message = accSverApi.apiMessage();
                    mHandler.sendEmptyMessage(2);
                } else {
                    if (reply.size() <= 1) {
                        message = "数据错误";
                        mHandler.sendEmptyMessage(2);
                    } else if (reply.size() % 2 != 1) {
                        message = "数据错误";
                        mHandler.sendEmptyMessage(2);
                    } else {
                        Iterator<String> iterator = reply.iterator();
                        mOrderId = iterator.next();
                        mReply = reply;	//Iterator部分元素已经被取出。
                        mHandler.sendEmptyMessage(30);
                    }
                }
            }
        }).start();
    }

    private void checkOrderLoginedStatus() {
        PayRepacker.msInstance.initNotify(mOrderId);
    }

    /**
     * A null reply is forwarded to PayRepacker as what 17 with the server message. Fewer than two
     * elements only toasts. Otherwise the first two elements are taken as open id then user id,
     * and what 16 finishes the login.
     */
    private void onUnifyLogin() {
        Log.d("TEA", "onUnifyLogin");
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                LinkedList<String> reply = accSverApi.unifyLogin(unifylogin);
                if (reply == null) {
                    Message msg = new Message();
                    msg.what = 17;
                    msg.obj = accSverApi.apiMessage();
                    PayRepacker.msInstance.getHandler().sendMessage(msg);
                } else {
                    if (reply.size() < 2) {
                        message = "数据错误";
                        mHandler.sendEmptyMessage(2);
                    } else {
                        Iterator<String> iterator = reply.iterator();
                        mOpenId = iterator.next();
                        mUserId = iterator.next();
                        Log.d("TEA", new StringBuilder(String.valueOf(mOpenId)).append(", ").append(mUserId).toString());

                        mHandler.sendEmptyMessage(16);
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TEA", "keyCode: " + keyCode);
        // Result-tip modes skip the popup dismissal; every mode then finishes, and the key still
        // goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("TEA", "onKeyDown KEYCODE_BACK");
            switch (code) {
                case -1:
                case 0:
                case 1:
                    break;
                default:
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
            }
            // 点击返回键时关闭当前页面
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Log.d("TEA", "KeyEvent.KEYCODE_MENU");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openOptionsMenu() {
        // Overridden to only log, so requests to open the options menu have no effect.
        Log.d("TEA", "openOptionsMenu");
    }

    @Override
    public void onBackPressed() {
        Log.d("TEA", "onBackPressed");
        // The popup is dismissed first in every mode; the explicit finish for result-tip modes
        // comes before the default back handling in super.
        dimissPopupWindow();
        switch (code) {
            case -1:
            case 0:
            case 1:
                finish();
                break;
            default:
                break;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving for another app, ends the screen; worker threads already
        // started keep running and still post to mHandler.
        dimissPopupWindow();
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.d("TEA", "PayProductActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onQueryCouponList() {
        // The spinner is shown only if it is not already up, so repeated calls don't stack it.
        if (!mSpinner.isShowing()) {
            mSpinner.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                AccSverApi accSverApi = new AccSverApi();
                // payInfo must be set here; mode 13 loads it from the extras first. The query is
                // filtered by the order's money amount.
                mCoupons = accSverApi.queryCouponList(payInfo.getMoneyAmount());

                if (mCoupons == null) {
                    message = accSverApi.apiMessage();
                    mHandler.sendEmptyMessage(2);
                } else {
                    // A non-null list, even an empty one, leads to the logged-in pay UI; only null
                    // gives the error toast.
                    mHandler.sendEmptyMessage(13);
                }
            }
        }).start();
    }
}
