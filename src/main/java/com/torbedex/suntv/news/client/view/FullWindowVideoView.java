/*
 * Adds a given view as its own full-screen overlay window through the WindowManager. The window is
 * translucent and keeps the screen on. It is neither touchable nor focusable, so touches and keys
 * go to the windows beneath it.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

public class FullWindowVideoView {

    private Context context;
    private WindowManager wManager;
    private WindowManager.LayoutParams params;

    public FullWindowVideoView(Context context)
    {
        this.context = context;
    }

    public void showFullWindow(View view)
    {
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE is a system overlay type, so adding this window needs the system-alert-window
        // permission.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        wManager.addView(view, params);
    }
}
