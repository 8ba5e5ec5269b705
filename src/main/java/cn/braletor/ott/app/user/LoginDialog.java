/*
 * Shows a full-screen login dialog with a QR code built from a login URL that is fetched over
 * HTTP, and polls the server for the login status while the dialog is attached. QrCodeBuilder
 * inflates the layout and sets the background image. It then requests the URL; the response is
 * stored and a handler message turns it into the QR bitmap. On attach, a java.util.Timer polls the
 * login status on its own thread, at most three times. A status with user data stops the timer,
 * saves the user, tells the server, posts a UserStateEvent and shows a toast. Detaching cancels
 * the timer.
 */
package cn.braletor.ott.app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.entity.UserLoginStatus;
import cn.braletor.ott.bean.UserBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.QrCodeUtils;
import cn.braletor.ott.livebean.UserStateEvent;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class LoginDialog extends Dialog {
    private static String tag;
    private Timer pollTimer; //轮询登录状态定时器
    /**
     * In milliseconds: the first poll comes 20 s after attach, and with the 10 s interval the
     * three polls fall at 20 s, 30 s and 40 s.
     */
    private int pollDelay = 20 * 1000; //轮询登录状态：page进入页面启动延迟
    private int pollInterval = 10 * 1000; //轮询登录状态的时间间隔
    private TimerTask pollTask;
    private int pollCount; //轮询次数

    public LoginDialog(Context context) {
        super(context);
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot be scheduled again, which is why onAttachedToWindow builds a
        // new Timer and task on every attach.
        pollTimer.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        //轮询用户登录状态
        pollCount = 0;
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; the request is sent before counting, so the third
                // run still sends its request before the cancel below.
                pollLoginStatus();
                pollCount++;
                if (pollCount == 3) {
                    //最多轮询3次
                    pollTimer.cancel();
                }
                Log.i("TAG", "" + pollCount);
            }
        };
        pollTimer.schedule(pollTask, pollDelay, pollInterval);

        ErrorReporter.reportLoginPage(getContext());
    }

    private void pollLoginStatus() {
        HttpRequest.getInstance().excute("getUserLoginStatus", ApiUrls.utermUrl, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A null parse result or any code other than 200 is ignored, and polling
                // continues.
                UserLoginStatus uls = JSON.parseObject(response, UserLoginStatus.class);
                if (uls != null && uls.getCode() == 200) {
                    // No user data yet means the code has not been used to log in; returning keeps
                    // the timer running.
                    if (null == uls.getData()) {
                        return;
                    } else {
                        // Stopped before the user is handled so no further poll can deliver the
                        // same login again.
                        pollTimer.cancel();
                    }
                    UserBean user = uls.getData();
                    // The userLoggedIn check keeps an already logged-in state from being saved and
                    // announced a second time.
                    if (user != null && !BaseApplication.userLoggedIn) {
                        BaseApplication.saveUser(user);
                        HttpRequest.getInstance().excute("userLoginSet", BaseApplication.userId);
                        //通过EventBus传递登录成功
                        UserStateEvent loginEvent = new UserStateEvent(true);
                        EventBus.getDefault().post(loginEvent);

                        // Without a current activity the report and toast are skipped, but the
                        // user is already saved and the event posted.
                        Activity activity = BaseApplication.getAppManager().getCurrentActivity();
                        if (null == activity) {
                            return;
                        }
                        ErrorReporter.reportLoginSuccess(activity);

                        // The HTTP callback may not run on the UI thread, so the toast is posted
                        // through the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showCommonToast(activity, "您已成功登录ExampleTV");
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String errorData) {
                Log.e("TAG", "getUserLoginStatus onError , " + (errorData == null ? "" : errorData));
            }
        });
    }


    public static class QrCodeBuilder {

        private Context context;

        private ImageView qrcodeView;
        private String wxBindUrl;

        /**
         * Built without an explicit Looper, so messages are handled on the thread that created the
         * builder; the ImageView is only touched there, whatever thread the HTTP callback uses.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        Log.i("TAG", "wxBindUrl:" + wxBindUrl);
                        // A null bitmap leaves the view unchanged.
                        Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(wxBindUrl, DimenUtils.scaleSize(468), DimenUtils.scaleSize(468));
                        if (bitmap != null) {
                            qrcodeView.setImageBitmap(bitmap);
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        public QrCodeBuilder(Context context) {
            this.context = context;
        }

        /**
         * The context is cast to Activity below, so it must be an Activity; the caller still has
         * to show the returned dialog.
         */
        public LoginDialog buildDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoginDialog dialog = new LoginDialog(context, R.style.NoneDialog);

            final View layout = inflater.inflate(R.layout.dialog_login, null);
            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = BaseApplication.screenWidth;
            params.height = BaseApplication.screenHeight;
            qrcodeView = (ImageView) layout.findViewById(R.id.iv_qrcode);
            final ImageView iv_backgroud = (ImageView) layout.findViewById(R.id.iv_backgroud);

            Bitmap bm = ImageUrlUtil.getBackgroundBitmap((Activity)context);
            iv_backgroud.setImageBitmap(bm);

            // Called last so qrcodeView is already assigned when message 1001 arrives.
            loadLoginUrl();
            return dialog;
        }

        private void loadLoginUrl() {
            HttpRequest.getInstance().excute("getLoginUrl", BaseApplication.macCache, new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // The raw response body is used as the QR content without parsing.
                    wxBindUrl = response;
                    handler.sendEmptyMessage(1001);
                }

                @Override
                public void onError(String errorData) {
                    Log.e("TAG", "getLoginUrl onError , " + (errorData == null ? "" : errorData));
                }
            });
        }

    }

}
