/*
 * Video view built on OTTVideoView that adds a subtitle line at the bottom. Every constructor
 * calls initia after the superclass constructor, and initia passes false to setSWSXEnable. The
 * subtitle view is created and attached on the first updateSubtitle call and reused after that;
 * hiding it before that call does nothing.
 */
package com.youku.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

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
     * Runs inside this class's constructors, so a subclass override runs before that subclass's
     * field initializers.
     */
    protected void initia(Context context, AttributeSet attrs) {
        setSWSXEnable(false);
    }

    /**
     * Null until the first updateSubtitle call; both subtitle methods check it.
     */
    private SubtitleView mSubtitleView;

    /** Shows the subtitle line over the video, in a subtitle view added at the bottom on first use. */
    public void updateSubtitle(String subtitle) {
        if (mSubtitleView == null) {
            mSubtitleView = new SubtitleView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // Full width and content height, pinned to the bottom through the gravity in
            // FrameLayout.LayoutParams.
            addView(mSubtitleView, lp);
        }
        mSubtitleView.setVisibility(View.VISIBLE);
        mSubtitleView.doPlayerShowSubtitleAction(subtitle);
    }

    /** Hides the subtitle line. */
    public void setUpdateSubtitleViewGone() {
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(View.GONE);
        }
    }
}
