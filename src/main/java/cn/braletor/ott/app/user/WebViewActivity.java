package cn.braletor.ott.app.user;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.bridge.JsBridge;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.livebean.UserStateEvent;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar loadingBar;
    private String webUrl;
    private LoginDialog loginDialog;
    /**
     * The message code that handler uses to load webUrl after loadLoginUrl succeeds.
     */
    private static final int LOAD_WEB_URL = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web);
        this.loadingBar = ((ProgressBar) findViewById(R.id.loading));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Once initFlag is set, no WebView is created, and every later use checks webView for
        // null.
        if(!BaseApplication.initFlag){
            try {
                webView = new WebView(this);
                webView.setLayoutParams(params);
                webView.setFocusable(true);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.activity_pay_web);
                // Inserted at index 0, so it is drawn beneath the layout's other children, such as
                // the loading bar.
                parentLayout.addView(webView, 0);

                webView.setBackgroundColor(0);
                webView.setHorizontalScrollBarEnabled(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After each finished page, calls the page's setWebViewFlag script
                        // function and hides the loading bar.
                        view.loadUrl("javascript:setWebViewFlag()");
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils2.logInfo("TAG","url:"+url);
                        boolean flag = false;
                        final Uri uri = Uri.parse(url);
                        if(uri.getScheme().equals("js") && uri.getAuthority().equals("webview")){
                            flag = true;
                            String goToLogin = uri.getQueryParameter("goToLogin");
                            if(!TextUtils.isEmpty(goToLogin)){
                                showLoginDialog();
                            }else {
                                String startActivity = uri.getQueryParameter("startActivity");
                                if(!TextUtils.isEmpty(startActivity)){
                                    openActionUri(uri);
                                }
                            }
                        }else {
                            try {
                                LogUtils2.logDebug("UMHybrid", "shouldOverrideUrlLoading url:" + url);
                                String actionUrl = URLDecoder.decode(url, "UTF-8");
                                JsBridge.getInstance(WebViewActivity.this).handleUrl(actionUrl, view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return flag;
                    }
                });

                // An empty objectType leaves the page blank and only shows a toast.
                if (!TextUtils.isEmpty(objectType)) {
                    if("2".equals(sourceId)) {
                        loadLoginUrl();
                    }else {
                        webView.loadUrl(objectType);
                    }
                } else {
                    ToastUtils.showCommonToast(this, "数据获取异常");
                }

            }catch (Throwable e){
                LogUtils2.logInfo("TAG", "throwable:" + e.getMessage());
                BaseApplication.initFlag = true;
            }
        }
    }

    private void loadLoginUrl() {
        // Sends objectType to the "getLoginUrl" request. The result is stored in webUrl and loaded
        // through handler rather than directly in the callback.
        HttpRequest.getInstance().excute("getLoginUrl", objectType, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                webUrl = data;
                if(objectType.contains("?")){
                    // When objectType already has a query, every "/?" in the returned URL becomes
                    // "&". For example, "a/b/?t=1" becomes "a/b&t=1".
                    webUrl = webUrl.replace("/?","&");
                }
                handler.sendEmptyMessage(LOAD_WEB_URL);
            }
            @Override
            public void onError(String message) {
                LogUtils2.logError("TAG", "getLoginUrl onError , " + (message == null ? "" : message));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses a showing login dialog. Otherwise it steps back in web history only
        // when sourceName is "2" and there is history. Both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }else if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()&& "2".equals(sourceName)){
            webView.goBack();
        }else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public void showLoginDialog(){
        // Built on first need and reused. onEventMainThread sets it back to null, so the next
        // request builds a fresh dialog.
        if(loginDialog == null){
            loginDialog = new LoginDialog.QrCodeBuilder(this).buildDialog();
        }
        loginDialog.show();
    }

    public void onEventMainThread(UserStateEvent msg)
    {
        if (msg == null){
            LogUtils2.logError("TAG"," event is null.");
        } else {
            LogUtils2.logInfo("TAG", "UserStateEvent:" + msg.getState());
            // After a login state change, the page is reloaded the same way onCreate loaded it,
            // through the login URL when sourceId is "2".
            if (!TextUtils.isEmpty(objectType)) {
                if("2".equals(sourceId)) {
                    loadLoginUrl();
                }else if (webView != null) {
                    webView.loadUrl(objectType);
                }
            }
            if(loginDialog!=null){
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_WEB_URL:
                    if (webView == null) {
                        break;
                    }
                    try{
                        LogUtils2.logInfo("TAG", "webUrl:" + webUrl);
                        // The user id is appended with "&". A failure here also sets initFlag,
                        // which blocks WebView creation in later instances.
                        webView.loadUrl(webUrl+"&uid="+BaseApplication.userId);
                    }catch (Throwable e){
                        LogUtils2.logInfo("TAG", "throwable:" + e.getMessage());
                        BaseApplication.initFlag = true;
                    }
           break ;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Reads p1, p2 and p3 from the actionParams JSON, URL-encodes actionUrl and each non-empty
     * parameter once more, and passes them with epgId, contentId and action to
     * startActionWithParams. A missing epgId, contentId or action becomes the text "null" through
     * String.valueOf.
     */
    public void openActionUri(Uri actionUri) {
        String actionParamP1 = "";
        String actionParamP2  = "";
        String actionParamP3  = "";
        if (!TextUtils.isEmpty(actionUri.getQueryParameter("actionParams"))) {
            try {
                JSONObject jsonObject = new JSONObject(actionUri.getQueryParameter("actionParams"));
                actionParamP1 = jsonObject.optString("p1", "");
                actionParamP2 = jsonObject.optString("p2", "");
                actionParamP3 = jsonObject.optString("p3", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 跳行跳转路径二次编码
        String value = "";
        try {
            value = actionUri.getQueryParameter("actionUrl");
            if (!TextUtils.isEmpty(value)) {
                // URLEncoder turns a space into "+" and "/" into "%2F", so "a b/c" becomes
                // "a+b%2Fc".
                value = URLEncoder.encode(value, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 预列属性数据二次编码
        try {
            if (!TextUtils.isEmpty(actionParamP1)) {
                actionParamP1 = URLEncoder.encode(actionParamP1, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(actionParamP2)) {
                actionParamP2 = URLEncoder.encode(actionParamP2, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(actionParamP3)) {
                actionParamP3 = URLEncoder.encode(actionParamP3, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        startActionWithParams(actionUri.getQueryParameter("action")
                , MarqueeUtil.buildParam("epgId", String.valueOf(actionUri.getQueryParameter("epgId")))
                , MarqueeUtil.buildParam("contentId", String.valueOf(actionUri.getQueryParameter("contentId")))
                , MarqueeUtil.buildParam("action", String.valueOf(actionUri.getQueryParameter("action")))
                , MarqueeUtil.buildParam("actionParam_p1", actionParamP1)
                , MarqueeUtil.buildParam("actionParam_p2", actionParamP2)
                , MarqueeUtil.buildParam("actionParam_p3", actionParamP3)
                , MarqueeUtil.buildParam("actionUrl", value)
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginDialog = null;
        if(webView!=null){
            // Loads a blank page and clears history before the WebView is detached from its parent
            // and destroyed. Setting the field to null keeps later key and event handlers from
            // touching it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

}
