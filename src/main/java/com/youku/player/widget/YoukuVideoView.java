/*
 * Video surface for the native Youku player: sizing calls go straight to
 * YoukuMediaPlayer.SetVideoView, while the platform sizing call is ignored and the holder keeps a
 * normal surface type.
 */
package com.youku.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.youku.jni.YoukuMediaPlayer;
import com.youku.player.base.logger.LG;

public final class YoukuVideoView extends VideoView {
    private static final String TAG = YoukuVideoView.class.getSimpleName();
    
    
    @Override
    public void setYoukuSurfaceViewSize(int videoWidth, int videoHeight,int left, int top) {
    	LG.d(TAG, "setYoukuSurfaceViewSize start.");
        // Forwards the video width and height plus the left and top offset to the native player;
        // this view's layout and holder are left unchanged.
        YoukuMediaPlayer.SetVideoView(videoWidth, videoHeight, left, top);
        LG.d(TAG, "setYoukuSurfaceViewSize end.");
    }
    
    @Override
    public void setSystemSurfaceViewSize(int width, int height) {
    }
    
    private void init(Context context) {
        mSurfaceHolder = getHolder();
        // A normal surface, unlike the push-buffer type that SystemVideoView sets.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }
    
    public YoukuVideoView(Context context) {
        super(context);
        init(context);
    }

    public YoukuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoukuVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
