/*
 * Provides small view and navigation helpers: duration text, show/hide toggling, and handing a URL
 * to an activity through a VIEW intent.
 */
package cn.braletor.ott.lib.vca.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

public class UrlJumper {

    /**
     * 根据视频总时长得到对应的时间格式
     */
    public static String formatDuration(long seconds) {
        // The cast truncates values beyond int range. For example, 3725 gives "1:02:05", while 125
        // gives "02:05" because hours are omitted when zero.
        int temp = (int) seconds;
        int hour, min, sec;

        sec = (temp) % 60;
        min = (temp) / 60 % 60;
        hour = (temp) / 3600;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        }
    }

    public static void setViewVisible(boolean isVisible, View view) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * 打开一个URL
     */
    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        if (url.startsWith("http")) {
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            url = "http://" + url;
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        }

    }

}
