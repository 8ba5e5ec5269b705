/*
 * Hosts the personal-center MineFragment and a UID/TID label, and keeps both current through
 * EventBus handlers. onCreate defaults msgSubType to "1058". goToHome then resolves the navigation
 * id, places the fragment and binds the label, after which loadIntentParams writes the label; the
 * order matters because the label is written through uidView. Login, VIP, message and play-record
 * events each refresh the matching parts of the fragment. A logout event opens a confirm dialog
 * only while this activity is on top; confirming logs out locally, notifies the server and posts a
 * logged-out UserStateEvent whether the request succeeds or fails.
 */
package cn.braletor.ott.app.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.fragment.MineFragment;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.eventBean.MessageEvent;
import cn.braletor.ott.eventBean.ShowLogoutDialogEvent;
import cn.braletor.ott.eventBean.UpdateRecordEvent;
import cn.braletor.ott.eventBean.VipStateEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.AppManager;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.livebean.UserStateEvent;

import com.alibaba.fastjson.JSON;
import org.apache.commons.lang.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 我的界面
 */
public class MineActivity extends BaseActivity {
    private MineFragment mineFragment;
    private TextView uidView;
    private DeleteRecordDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // msgSubType is inherited from BaseActivity; when nothing has set it, "1058" is used
        // before the fragment is built with it.
        if (TextUtils.isEmpty(msgSubType)) {
            msgSubType = "1058";
        }
        goToHome();
        loadIntentParams();
        initBackground();
    }

    @SuppressLint("DefaultLocale")
    private void loadIntentParams() {
        // A uid of 0 drops the UID part, giving e.g. "TID:abc" instead of "UID:42  TID:abc". With
        // an empty tid the label is left untouched in both branches, so its earlier text remains.
        if (BaseApplication.uid == 0) {
            if (!StringUtils.isEmpty(BaseApplication.tid)) {
                uidView.setText(String.format("TID:%s", BaseApplication.tid));
            }
        } else {
            if (!StringUtils.isEmpty(BaseApplication.tid)) {
                uidView.setText(String.format("UID:%d  TID:%s", BaseApplication.uid, BaseApplication.tid));
            }
        }
    }

    private void goToHome() {
        // The navigation id is cached on BaseApplication and parsed from the about-us config only
        // while still empty; it stays empty if the config is empty or parses to null.
        if (TextUtils.isEmpty(BaseApplication.userNavigationId)) {
            String jsonData = BaseApplication.getInstance().getConfigValue("config_about_us");
            if (!TextUtils.isEmpty(jsonData)) {
                    AboutUsDataBean aboutUsDataBean =  JSON.parseObject(jsonData, AboutUsDataBean.class);
                    if (aboutUsDataBean != null) {
                        BaseApplication.userNavigationId = aboutUsDataBean.getUserNavigationId();
                    }
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment already sits in R.id.content, so the container holds
        // only this MineFragment.
        mineFragment = MineFragment.newInstance(BaseApplication.userNavigationId, "mine", msgSubType, null);
        transaction.replace(R.id.content, mineFragment);
        transaction.commitAllowingStateLoss();

        // uidView is bound here, and loadIntentParams, which runs next in onCreate, depends on it.
        uidView = (TextView) findViewById(R.id.tv_uid);
    }

    /**
     * EventBus消息,通知登录状态更改 *****
     */
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }
        // A login change affects the label, the user info and the play history, so all three are
        // refreshed.
        loadIntentParams();
        if (mineFragment != null) {
            mineFragment.updateUserInfoView();
            mineFragment.updatePlayHistoryView();
        }
    }

    /**
     * EventBus消息,通知VIP状态更改 *****
     */
    public void onEventMainThread(VipStateEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }

        if (mineFragment != null) {
            mineFragment.updateUserInfoView();
        }
    }

    /**
     * EventBus消息,控制退出登录
     */
    public void onEventMainThread(ShowLogoutDialogEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }
        // The dialog is not opened while another activity is in front of this one.
        if (AppManager.getInstance().isTopActivity(this)) {
            showLogoutDialog();
        }
    }

    /**
     * 更新消息视图
     */
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }
        if (mineFragment != null) {
            mineFragment.updateMessageView(1);
        }
    }

    /**
     * 更新播放记录
     */
    public void onEventMainThread(UpdateRecordEvent event) {
        if (event == null) {
            LogUtils2.logError("TAG", " event is null.");
            return;
        }
        if (mineFragment != null) {
            mineFragment.updatePlayHistoryView();
        }
    }


    private void showLogoutDialog() {
        // The dialog is built once and reused; onDestroy drops the reference.
        if (logoutDialog == null) {
            logoutDialog = new DeleteRecordDialog(this, new DeleteRecordDialog.OnSureClickListener() {

                @Override
                public void onSure() {
                    // Local logout and the toast happen before the server call, so they do not
                    // wait on the network.
                    BaseApplication.logout();
                    ToastUtils.showCommonToast(MineActivity.this, "您已退出登录");
                    // 发送请求到服务器，通知服务器用户已退出登录
                    HttpRequest.getInstance().excute("userLogout", ApiUrls.utermUrl, new HttpResponseListener() {

                        @Override
                        public void onSuccess(String response) {
                            // Success and error post the same logged-out event, so listeners
                            // update even when the server cannot be reached.
                            EventBus.getDefault().post(new UserStateEvent(false));
                        }

                        @Override
                        public void onError(String errmsg) {
                            EventBus.getDefault().post(new UserStateEvent(false));
                        }
                    });
                    // DeleteRecordDialog's own sure handler also calls dismiss after onSure
                    // returns.
                    logoutDialog.dismiss();
                    // 登出按钮点击
                    ErrorReporter.reportLogoutClick(MineActivity.this);
                }
            });
        }
        logoutDialog.setMessage("确认要退出登录吗？");
        logoutDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the reference means a recreated activity builds a new dialog with its own
        // context.
        logoutDialog = null;
    }
}
