/*
 * Declares the full video view contract on top of IBaseVideo. It covers display-size modes,
 * playback and error state queries, a media controller, and listener hooks for preparing timeouts,
 * loading overruns and state changes.
 */
package com.yunos.tv.player.media;

import android.app.Activity;

public interface IVideo extends IBaseVideo{

    /**
     * Values for setDimensionMode: 0 is original, 1 is full, 2 is 16:9 and 3 is 4:3.
     */
    public static final int DIMEN_MODE_ORIGIN = 0;
    public static final int DIMEN_MODE_FULL = 1;
    public static final int DIMEN_MODE_16_9 = 2;
    public static final int DIMEN_MODE_4_3 = 3;

    /**
     * Equal to the HTTP status codes 408, 404, 403 and 401.
     */
    public static final int NETWORK_STATE_408 = 408;
    public static final int NETWORK_STATE_404 = 404;
    public static final int NETWORK_STATE_403 = 403;
    public static final int NETWORK_STATE_401 = 401;

    /**
     * Called when preparing takes too long, and the boolean result goes back to the code that
     * fired the timeout.
     */
    public static interface OnPreparingTimeoutListener {
        public boolean preparingTimeout();
    }

    public static interface OnLoadingOverTimeListener {
        public void onOverTime();
    }

    public static interface VideoStateChangeListener{
    	public void onStateChange(int state);
    }
    
    void setMediaController(IMediaController controller);
    
    IMediaController getMediaController();
    /**
     * 设置播放尺寸模式.
     * 
     * @param mode 0.正常 1.全屏 2.16:9 3. 4:3
     */
    void setDimensionMode(int mode);
    
    public boolean isInPlaybackState();
    
    /** PlayState */
    int getCurrentState();

    /** PlayState */
    int getTargetState();
    
    boolean isPause();

    int getVideoViewType();
    
    public void setOnVideoStateChangeListener(VideoStateChangeListener listener); 
    
    @Override
    public void onActivityResume(Activity activity);
    
    @Override
    public void onActivityStop(Activity activity);
    
    public int getErrorCode();

    public String getErrorMsg();

    public String getErrorReason();
    
}
