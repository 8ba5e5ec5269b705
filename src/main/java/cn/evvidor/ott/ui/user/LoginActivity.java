/*
 * A login screen that shows a QR code built from App.wxBindUrl beside a four-digit clock, and
 * handles a RegisterResultEvent on the main thread. On a successful result it copies the user into
 * App fields, App.mCache and the "login" preferences, then posts UserStateEvent(true). It then
 * opens a page chosen by the "go_to_login" option from the launching bundle and finishes. The
 * clock is redrawn on resume and on each time tick while the receiver is registered, between
 * onResume and onPause, and onDestroy recycles the QR image.
 */
package cn.evvidor.ott.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.RegisterResultEvent;
import cn.evvidor.ott.bean.UserBean;
import cn.evvidor.ott.bean.UserStateEvent;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.Utils;
import cn.evvidor.ott.utils.ZxingHandler;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private ImageView imgH1, imgH2, imgM1, imgM2;
    private TextView tvTitle, tvCodeDesc;
    private ImageView ivQrCode;
    private Bundle bundle;
    private String jmpOpt;
    private IntentFilter filter = new IntentFilter();
    /**
     * Holds the last digit drawn in each of the four clock slots; the empty starting values never
     * equal a one-character digit, so the first refresh sets every image.
     */
    private String[] preTimes = {"", "", "", ""};

    /**
     * Acts only on ACTION_TIME_TICK, which the system sends each minute, so the clock follows
     * minute changes.
     */
    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                Lg.d(TAG, "time refresh.");
                refreshTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_activity);
        // The bundle may be null; jmpOpt then stays null and login success takes the default page
        // branch.
        bundle = getIntent().getBundleExtra("activity_bundle_extra");
        if (bundle != null) {
            jmpOpt = bundle.getString("go_to_login");//获得跳转参数
        }
        initView();
        Log.i("TAG", "wxBindUrl:" + App.wxBindUrl);
        // If encoding fails and returns null, the view keeps whatever image the layout gives it.
        Bitmap mBitmap = ZxingHandler.encode(App.wxBindUrl, DisplayUtils.getPxOnHDpi(539), DisplayUtils.getPxOnHDpi(539));
        if (mBitmap != null)
            ivQrCode.setImageBitmap(mBitmap);

        // The filter is only built here; the receiver is attached with it in onResume.
        filter.addAction(Intent.ACTION_TIME_TICK);

        UmengHelper.onLoginPage(this);
    }

    private void initView() {
        initBackGround();
        imgH1 = (ImageView) findViewById(R.id.time_img_h1);
        imgH2 = (ImageView) findViewById(R.id.time_img_h2);
        imgM1 = (ImageView) findViewById(R.id.time_img_m1);
        imgM2 = (ImageView) findViewById(R.id.time_img_m2);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr);
        tvCodeDesc = (TextView) findViewById(R.id.tv_codeDesc);
        tvTitle = (TextView) findViewById(R.id.tv_title2);
        tvTitle.setText("登录");
        tvCodeDesc.setText(Html.fromHtml("请使用微信扫描二维码<font color='#0f87db'>登录</font>"));
    }

    /**
     * 注册登录结果事件
     */
    public void onEventMainThread(RegisterResultEvent event) {
        if (event == null || event.getResponse() == null) {
            Lg.e(TAG, " event is null.");
            return;
        }
        UserBean mUser = JSON.parseObject(event.getResponse(), UserBean.class);
        if (mUser == null) {
            Lg.e(TAG, "RegisterResult parseObject response result is null,response is invalid.");
            return;
        }
        // Only regstat 0 counts as success; any other value returns without changing login state
        // and leaves this screen open.
        if (mUser.getRegstat() != 0) {
            //注册登录微信用户失败
            return;
        }
        App.userId = mUser.getUid();
        App.userNickName = mUser.getName();
        App.userPic = mUser.getPicUrl();
        App.mCache.put("current_user", mUser);
        getSharedPreferences("login", MODE_MULTI_PROCESS).edit().putBoolean("IsLogin", true).commit();
        // notice UserFragement and other pages if login status was changed
        EventBus.getDefault().post(new UserStateEvent(true));

        Log.i("TAG", "jmpOpt" + jmpOpt);
        // Matching ignores case, so "GOTO_ORDER_NEW" takes the second branch; both order pages get
        // the original bundle, while the default page gets null.
        if ("goto_order_manage".equalsIgnoreCase(jmpOpt)) {    //订单跳转
            startActivity(Action.getActionName(Action.OPEN_EXPENSESRECORD_LIST_PAGE), bundle);
        } else if ("goto_order_new".equalsIgnoreCase(jmpOpt)) {
            startActivity(Action.getActionName(Action.OPEN_USER_ORDER_PAGE), bundle);
        } else {//默认设置----跳转到用户信息界面
            startActivity(Action.getActionName(Action.OPEN_USER_INFO_PAGE), null);
        }
        UmengHelper.onLoginSuccess(this, mUser.getName());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTime();
        // Registration here must stay paired with unregistering in onPause, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        registerReceiver(userReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(userReceiver);
    }

    /**
     * Takes characters 0, 1, 3 and 4 of the time string, skipping index 2, so "09:45" yields 0, 9,
     * 4, 5; a non-empty string shorter than five characters makes substring throw. Only slots
     * whose digit changed get a new image.
     */
    private void refreshTime() {
        String time = TimeUtils.getHomeTimeInString();
        if (TextUtils.isEmpty(time)) {
            Lg.e(TAG, "getHomeTimeInString is null.");
            return;
        }
        String t1 = time.substring(0, 1);
        if (!t1.equals(preTimes[0])) {//判断是否发生改变
            preTimes[0] = t1;
            imgH1.setImageResource(Utils.getTimeIcon(t1));
        }
        String t2 = time.substring(1, 2);
        if (!t2.equals(preTimes[1])) {//判断是否发生改变
            preTimes[1] = t2;
            imgH2.setImageResource(Utils.getTimeIcon(t2));
        }
        String t3 = time.substring(3, 4);
        if (!t3.equals(preTimes[2])) {//判断是否发生改变
            preTimes[2] = t3;
            imgM1.setImageResource(Utils.getTimeIcon(t3));
        }
        String t4 = time.substring(4, 5);
        if (!t4.equals(preTimes[3])) {//判断是否发生改变
            preTimes[3] = t4;
            imgM2.setImageResource(Utils.getTimeIcon(t4));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QR bitmap held by the view once the activity is being destroyed.
        RecycleBitmap.recycleImageView(ivQrCode);
    }
}
