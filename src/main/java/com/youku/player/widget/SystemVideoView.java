/*
 * Video surface for the platform media player. Its holder uses push buffers, and its fixed buffer
 * size follows the video size, while the Youku sizing call does nothing.
 */
package com.youku.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.MediaController;

public final class SystemVideoView extends VideoView {
    private static final String TAG = SystemVideoView.class.getSimpleName();
    private MediaController mMediaController;
    
    
	public void setMediaController(MediaController mMediaController) {
		this.mMediaController = mMediaController;
	}
	
    @Override
    public void setSystemSurfaceViewSize(int width, int height) {
        // Fixes the surface buffer to the given video dimensions; the system scales that buffer to
        // the view's laid-out size.
        if (mSurfaceHolder != null)
            mSurfaceHolder.setFixedSize(width, height);
    }
    
    @Override
    public void setYoukuSurfaceViewSize(int left, int top, int right, int bottom) {
    }
    
    private void init(Context context) {
        mSurfaceHolder = getHolder();
        // Push-buffer surfaces are what the platform media player required on older Android
        // releases; newer releases ignore this deprecated setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    public SystemVideoView(Context context) {
        super(context);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
