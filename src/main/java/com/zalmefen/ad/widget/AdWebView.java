/*
 * AdReleativeLayout that hosts one full-size WebView set up for ads and loads URLs into it.
 */
package com.zalmefen.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdWebView extends AdReleativeLayout {
    private WebView webView;
    /**
     * Empty client subclasses: setting a WebViewClient keeps page navigation inside this WebView
     * instead of handing links to another app.
     */
    private WebViewClient webViewClient = new WebViewClient(){

    };

    private WebChromeClient webChromeClient = new WebChromeClient(){

    };

    public AdWebView(Context context) {
        super(context);
        init(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        webView = new WebView(context);
        this.addView(webView, -1, -1);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode scale the page to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置WebView的属性，此时可以去执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the layout behind shows through.
        webView.setBackgroundColor(0);
        webView.setVisibility(View.VISIBLE);
    }

    public void loadUrl(String url){
        webView.loadUrl(url);
    }
}
