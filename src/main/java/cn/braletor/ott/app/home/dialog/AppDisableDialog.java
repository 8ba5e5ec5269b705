/*
 * Shows a full-window web page as a blocking notice whose dismissal ends the app instead of
 * closing the dialog. The builder inflates the layout, builds a dialog with the exitDialog theme
 * and animation, then sets up the WebView with JavaScript and overview scaling. It loads the given
 * URL, or a bundled asset page when none is given. A WebViewClient keeps followed links inside the
 * same view.
 */
package cn.braletor.ott.app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.AppManager;

public class AppDisableDialog extends Dialog {

    private Context context;

    private String url;

    public AppDisableDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AppDisableDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Hands off to AppManager.exitApp and does not call super.dismiss, so back or cancel, which
     * route through dismiss, lead to that exit path rather than just hiding the dialog.
     */
    @Override
    public void dismiss() {
        AppManager.getInstance().exitApp(context);
    }

    public static class AppDisableDialogBuilder {
        private Context context;
        WebView webView;
        private String url;

        public AppDisableDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The url given here decides what build loads; the single-argument constructor leaves it
         * null, which selects the bundled page.
         */
        public AppDisableDialogBuilder(String url, Context context) {
            this.url = url;
            this.context = context;

        }

        public AppDisableDialog build() {

            View layout = LayoutInflater.from(context).inflate(
                    R.layout.app_disable_dialog, null);

            final AppDisableDialog dialog = new AppDisableDialog(context,
                    R.style.exitDialog);

            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.exitDialogStyle);
            webView = (WebView) layout.findViewById(R.id.webView);

            webView.setBackgroundColor(Color.parseColor("#00000000"));
            webView.setBackgroundResource(R.color.black);


            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);  //支持js

            settings.setUseWideViewPort(true);

            settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

            // Null and empty strings both fall back to the local asset page.
            if(TextUtils.isEmpty(url)){
                webView.loadUrl("file:///android_asset/authentication.html");
            }else {
                webView.loadUrl(url);
            }

            // Returning true after loading the URL in the same view keeps navigation inside the
            // dialog instead of handing the link to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    view.loadUrl(url);
                    return true;
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
