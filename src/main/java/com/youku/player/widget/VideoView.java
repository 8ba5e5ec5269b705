/*
 * Abstract SurfaceView base for the player's video output. Subclasses fill mSurfaceHolder in their
 * constructors and decide which of the two sizing methods does real work. The size-change and
 * frame-render callbacks from BasePlayer do nothing here, so a subclass that needs them must
 * override them.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.player.player.BasePlayer;

public abstract class VideoView extends SurfaceView implements
        BasePlayer.OnVideoSizeChangedListener, BasePlayer.OnRenderVideoFrameLisener {
    /**
     * Null until a subclass assigns it; getSurfaceHolder returns it as it is.
     */
    public SurfaceHolder mSurfaceHolder;
    
    public abstract void setSystemSurfaceViewSize(int width, int height); 
    public abstract void setYoukuSurfaceViewSize(int left, int top, int right, int bottom);   
    
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }
    
    
    @Override
    public void onVideoSizeChanged(BasePlayer mp, int width, int height) {
    }
    
    @Override
    public void onRenderVideoFrame(Bitmap bmp, Rect region) {
    }
}
