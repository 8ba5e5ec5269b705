/*
 * Builds and drives a full-screen error dialog. The nested builder inflates the layout, composes a
 * styled title from a title and an error code, colours the retry hint, fills contact details from
 * a cached about-us JSON and connects a CommonDialogListener. The dialog itself only turns key
 * input into callbacks: Back goes to onBack, and a DPAD centre or Enter press goes to onTry, both
 * through a private DialogOnBackListener that the builder installs. When no listener is supplied,
 * a default one dismisses on retry or back and exits the app through the service manager on exit.
 */
package cn.braletor.ott.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSON;

public class CommonErrorDialog extends Dialog {

    private static final String LOG_TAG = CommonErrorDialog.class.getSimpleName();

    public CommonErrorDialog(Context context) {
        super(context);
    }


    public CommonErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back never dismisses the dialog by itself; with no listener set,
        // Back does nothing.
        if (backListener != null)
            backListener.onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;

        // Only the key-down of centre or Enter is claimed; every other key and action falls
        // through to Dialog's default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (backListener != null) {
                            backListener.onTry();
                        }

                        // The press is consumed even without a listener, so it does not reach the
                        // default handler.
                        result = true;
                        break;
                    default:
                        result = super.onKeyDown(keyCode, event);
                        break;
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Each callback receives the dialog, so the handler can dismiss it.
     */
    public interface CommonDialogListener {

        void onTry(CommonErrorDialog dialog);

        void onBack(CommonErrorDialog dialog);

        void onExit(CommonErrorDialog dialog);

    }

    public void setBackListener(DialogOnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * Set by the builder's create; it stays null for dialogs built directly through a constructor.
     */
    private DialogOnBackListener backListener;

    /**
     * Bridges the dialog's no-argument key callbacks to the builder's CommonDialogListener, which
     * needs the dialog passed in.
     */
    private interface DialogOnBackListener {
        void onBack();

        void onTry();
    }

    public static class CommonErrorDialogBuilder {

        private String title, errorCode, subtitle;
        private Context context;
        private ImageView errorBgView;
        private TextView errorTextView;
        private TextView hintView;
        /**
         * Character positions in this text drive the colour spans in create, so editing it means
         * re-checking those indexes.
         */
        private String retryHint = "按确定键重试或返回键退出";
        private ImageView qqQrcodeView;
        private TextView contactView;
        private SpannableString messageSpan;
        private String qqGroupLabel = "客服qq群：";

        /**
         * Fallback contact number, used unless the cached about-us config supplies a non-empty
         * one.
         */
        private String qqGroupNumber = "123456789";
        private String errorTitle = "数据异常";
        private AboutUsDataBean aboutUs;
        private Bitmap bitmap;

        private CommonDialogListener listener;

        public CommonErrorDialogBuilder(Context context, CommonDialogListener listener) {
            // Empty strings make create use the default title and the code 0002.
            this(context, "", "", "", listener);
        }

        public CommonErrorDialogBuilder(Context context, String title, CommonDialogListener listener) {
            this(context, title, "", "", listener);
        }

        public CommonErrorDialogBuilder(Context context, String title, String subtitle, CommonDialogListener listener) {
            this(context, title, subtitle, "", listener);
        }

        public CommonErrorDialogBuilder(Context context, String title, String subtitle, String errorCode, CommonDialogListener listener) {

            this.context = context;
            this.title = title;
            this.subtitle = subtitle;
            this.errorCode = errorCode;
            this.listener = listener;

        }

        /**
         * Writes into builder fields such as errorTitle and qqGroupNumber. With an empty title, a
         * second call appends another code suffix to the already suffixed title.
         */
        public CommonErrorDialog create() {

            final View view = LayoutInflater.from(context).inflate(R.layout.common_error_dialog, null);

            final CommonErrorDialog errorDialog = new CommonErrorDialog(context, R.style.CommonErrorDialogStyle);
            Window errorWindow = errorDialog.getWindow();
            WindowManager.LayoutParams layoutParams = errorWindow.getAttributes();
            // The attributes are read and written back without changes; the look comes from the
            // theme and the animation style set next.
            errorWindow.setAttributes(layoutParams);
            errorWindow.setWindowAnimations(R.style.exitDialogStyle);

            errorDialog.setContentView(view);

            errorBgView = (ImageView) view.findViewById(R.id.errorBg);

            errorTextView = (TextView) view.findViewById(R.id.errorTv);
            hintView = (TextView) view.findViewById(R.id.errorTv1);
            qqQrcodeView = (ImageView) view.findViewById(R.id.qqQrcodeImg);
            contactView = (TextView) view.findViewById(R.id.errorTv2);

            if (!TextUtils.isEmpty(title)) {
                errorTitle = title;
            }

            // The suffix uses full-width brackets, and "0002" is used when no code is given.
            if (!TextUtils.isEmpty(errorCode)) {
                errorTitle += "（" + errorCode + "）";
            } else {

                errorTitle += "（0002）";
            }

            messageSpan = new SpannableString(errorTitle);
            // The last 6 characters get the smaller size, which fits two full-width brackets
            // around a four-character code. For "数据异常（0002）" (10 characters), indexes 0–4 are
            // drawn at 52 and 4–10 at 42; a code of another length moves that boundary.
            messageSpan.setSpan(new AbsoluteSizeSpan(DimenUtils.scaleSize(52)), 0, errorTitle.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new AbsoluteSizeSpan(DimenUtils.scaleSize(42)), errorTitle.length() - 6, errorTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            errorTextView.setText(messageSpan);

            messageSpan = new SpannableString(retryHint);
            // The spans follow "按确定键重试或返回键退出": positions 1–3 ("确定") and 7–9 ("返回") are white, and
            // the rest use the error text colour, which marks the two key names.
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_error_text_color)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_error_text_color)), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_error_text_color)), 9, retryHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hintView.setText(messageSpan);

            // The about-us data is read from the application cache as JSON. When it is absent or
            // empty, the default number stays and no QR image is requested.
            String aboutUsLocalConfig = BaseApplication.getAppCache().getAsString("config_about_us");

            if (!TextUtils.isEmpty(aboutUsLocalConfig)) {
                aboutUs = JSON.parseObject(aboutUsLocalConfig, AboutUsDataBean.class);

                if (aboutUs != null) {

                    String qqCodeFid = aboutUs.getQqCodeFid();
                    String companyQQ = aboutUs.getCompanyQQ();

                    LogUtils2.logDebug(LOG_TAG, "意见反馈二维码" + qqCodeFid);
                    LogUtils2.logDebug(LOG_TAG, "意见反馈电话" + companyQQ);

                    if (qqCodeFid != null) {
                        ImageLoader2.getInstance().loadImage(qqCodeFid, qqQrcodeView, R.drawable.qq_code);

                    }

                    // Only a non-empty company number replaces the default.
                    if (companyQQ != null && !companyQQ.equals("")) {
                        qqGroupNumber = companyQQ;
                    }


                }
            }

            String qqMessage = qqGroupLabel + qqGroupNumber;
            messageSpan = new SpannableString(qqMessage);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_error_text_color)), 0, qqGroupLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), qqGroupLabel.length(), qqMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contactView.setText("遇到问题？扫码找客服MM");

            // Default behaviour for when the caller passed no listener.
            if (listener == null) {

                listener = new CommonDialogListener() {
                    @Override
                    public void onTry(CommonErrorDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(CommonErrorDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onExit(CommonErrorDialog dialog) {
                        dialog.dismiss();
                        // Exits the whole app through the service manager after closing the
                        // dialog.
                        BaseApplication.getServiceManager().exitApp(App.getContext());
                    }

                };
            }

            // Installed after listener is settled, so the dialog's key callbacks always reach a
            // non-null listener.
            errorDialog.setBackListener(new DialogOnBackListener() {
                @Override
                public void onBack() {
                    listener.onBack(errorDialog);
                }

                @Override
                public void onTry() {
                    listener.onTry(errorDialog);
                }
            });


            // The dialog is returned without being shown; the caller decides when to call show().
            return errorDialog;
        }
    }
}
