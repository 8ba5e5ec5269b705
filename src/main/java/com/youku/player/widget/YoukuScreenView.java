package com.youku.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yunos.tv.player.media.view.OTTVideoView;

public class YoukuScreenView extends OTTVideoView {

    private static final String TAG = "YKOTTVideoView";

    public YoukuScreenView(Context context) {
        super(context);
        initia(context, null);
    }

    public YoukuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initia(context, attrs);
    }

    public YoukuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initia(context, attrs);
    }

    /**
     * Called from every constructor after the super constructor, so the setSWSXEnable(false)
     * setting applies however the view is created.
     */
    protected void initia(Context context, AttributeSet attrs) {
        setSWSXEnable(false);
    }
}
