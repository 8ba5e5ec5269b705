/*
 * Dialog that shows an HTML page in a WebView built in code and added to the dialog's content
 * layout. The WebView is created only while BaseApplication.initFlag is false, and a failure while
 * creating it sets that flag so later dialogs skip the attempt. Every public method does nothing
 * when webView is null. prepare and setVideoId load a page only when its key differs from
 * currentUrl, while reset clears the view's cache and history and release removes and destroys it.
 */
package cn.braletor.ott.app.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

public class WebDialog extends Dialog {
    private WebView webView;
    private Context context;
    private String currentUrl = "";
    private CRelativeLayout contentLayout ;
    public WebDialog(Context context) {

        super(context, R.style.detailWebDialog);
        getWindow().setWindowAnimations(R.style.detailWebDialog);
        setContentView(R.layout.detail_web_dialog_lay);
        contentLayout = (CRelativeLayout) findViewById(R.id.web_dialog_content_lay) ;
        if (BaseApplication.initFlag == false) {
            try {
                // Creating a WebView can throw on a device without a usable web engine, so any
                // Throwable is caught instead of failing the dialog.
                webView = new WebView(context);
            } catch (Throwable e) {
                BaseApplication.initFlag = true;
            }

            if (webView != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
                contentLayout.addView(webView);
                webView.setBackgroundColor(0); //设置背景色
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // Cached copies are used even when stale, and the network is only the fallback.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded in the same view and true is returned, so
                        // navigation stays inside the dialog.
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * ***************** 载入拷贝图 *******************
     */
    public void prepare() {
        if (webView != null) {
            if (!currentUrl.equals("file:///android_asset/copy.html")) {
                currentUrl = "file:///android_asset/copy.html";
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * ***************** 载入详情页*******************
     */
    public void setVideoId(String mediaId) {
        if (webView != null) {
            // Here currentUrl holds the media id, but prepare stores the asset path in it, so
            // switching between the two always reloads; for id "123" the page is detailWebViewUrl
            // + "/v1/mediaInfo/webview/123.html".
            if (!currentUrl.equals(mediaId)) {
                currentUrl = mediaId;
                String url = BaseApplication.detailWebViewUrl + "/v1/mediaInfo/webview/" + mediaId + ".html";
                webView.loadUrl(url);
            }
        }
    }

    public void reset() {
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    public void release() {
        if (webView != null) {
            contentLayout.removeView(webView);
            webView.destroy();
        }
    }
}
