/*
 * Keeps one bridge per process and splits an analytics URL into a function name and a JSON
 * argument list before calling MobclickAgent.
 */
package cn.braletor.ott.app.user.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

/**
 * Bridge of the web pages' analytics calls ("UMHybrid"): a page reports through a URL of the form
 * umeng:function:[arguments as a JSON array]; the call is passed on to the analytics agent. Other
 * URLs are not the bridge's and are left alone.
 */
public class JsBridge {

    private static JsBridge instance;
    private final Context context;

    private JsBridge(Context context) {
        // The application context is kept, so the singleton never holds the caller's activity; a
        // context passed on later calls is ignored.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so two first calls at once still create a single instance.
     */
    public static synchronized JsBridge getInstance(Context context) {
        if (instance == null) {
            instance = new JsBridge(context);
        }
        return instance;
    }

    /** Handles an analytics URL; returns false for any other URL. */
    public boolean handleUrl(String url, WebView view) {
        if (url == null || !url.startsWith("umeng:")) {
            return false;
        }
        String rest = url.substring("umeng:".length());
        int sep = rest.indexOf(':');
        // Only the first colon after the prefix splits the URL: umeng:onEvent:["play","movie"]
        // gives onEvent with two arguments, passed as event id and label.
        String function = sep < 0 ? rest : rest.substring(0, sep);
        JSONArray args = sep < 0 ? new JSONArray() : JSON.parseArray(rest.substring(sep + 1));
        // Unknown functions and calls without arguments send nothing, yet the URL still counts as
        // handled.
        if ("onEvent".equals(function) && args.size() > 0) {
            if (args.size() > 1) {
                MobclickAgent.onEvent(context, args.getString(0), args.getString(1));
            } else {
                MobclickAgent.onEvent(context, args.getString(0));
            }
        } else if ("onPageStart".equals(function) && args.size() > 0) {
            MobclickAgent.onPageStart(args.getString(0));
        } else if ("onPageEnd".equals(function) && args.size() > 0) {
            MobclickAgent.onPageEnd(args.getString(0));
        }
        return true;
    }
}
