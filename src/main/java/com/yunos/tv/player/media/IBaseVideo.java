/*
 * The common surface the page codes against, so it can swap among video implementations without
 * change. The nested interfaces are one-method callbacks for data the IMediaPlayer listeners lack,
 * such as ad remaining time, audio type and first frame. The other listener setters take
 * IMediaPlayer's own listener types. Playback calls, stream queries and error getters sit side by
 * side in one flat list.
 */
package com.yunos.tv.player.media;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;

/**
 * What every OTT video (plain video view, ad video view, DNA video) offers its page: playback
 * control, stream facts, error state, ad state, and the listeners it forwards player events to.
 */
public interface IBaseVideo {

    /**
     * Receives the ad's remaining time; the current value can also be read through
     * getAdRemainTime.
     */
    interface OnAdRemainTimeListener {
        void onAdRemainTime(int time);
    }

    interface OnAudioInfoListener {
        void onAudioInfo(int audioType);
    }

    interface OnFirstFrameListener {
        void onFirstFrame();
    }

    /**
     * Callback types set through setOnVideoHttpDnsListener and setOnVideoRequestTsListener; their
     * arguments are an untyped long and an Object.
     */
    interface VideoHttpDnsListener {
        void onHttpDns(long arg);
    }

    interface VideoRequestTsListener {
        void onRequestTs(Object arg);
    }

    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    int getAdRemainTime();
    String getAdReqParams();
    int getAudioType();
    long getBitRate();
    String getCodecInfo();
    int getCurrentPosition();
    int getDuration();
    int getErrorCode();
    int getErrorExtend();
    Object getErrorInfoExtend();
    String getErrorMsg();
    String getHttpHeader();
    /**
     * Gives the underlying player, for callers that need calls this interface does not offer.
     */
    IMediaPlayer getIMediaPlayer();
    boolean getIgnoreDestroy();
    MediaPlayer.Type getMediaPlayerType();
    String getNetSourceURL();
    View getPlayerView();
    long getRadio();
    long getSourceBitrate();
    SurfaceView getSurfaceView();
    int getVideoHeight();
    int getVideoWidth();
    boolean isAdPlaying();
    boolean isAngleReset();
    boolean isCanSkipAd();
    boolean isInPlaybackState();
    boolean isPlaying();
    /**
     * Take the hosting Activity, letting the video follow its resume and stop.
     */
    void onActivityResume(Activity activity);
    void onActivityStop(Activity activity);
    void onAuthorityResult(boolean isVideoAuthoritySuccess, MTopInfoBase info);
    void pause();
    void performAdSkipClick();
    void release();
    void resume();
    /**
     * Target position in milliseconds.
     */
    void seekTo(int msec);
    void setDefinition(int streamtype, int curpos);
    void setDimension(int width, int height);
    void setHttpDNS(String ip);
    void setIgnoreDestroy(boolean ignoreDestroy);
    void setMediaPlayerType(MediaPlayer.Type type);
    void setNetAdaption(String net);
    void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener);
    void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener listener);
    /**
     * These listener types come from IMediaPlayer, so their callbacks get the player as a first
     * Object argument and errors as IMediaError.
     */
    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);
    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);
    void setOnDefinitionChangedListener(OnDefinitionChangedListener listener);
    void setOnErrorListener(IMediaPlayer.OnErrorListener listener);
    void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener);
    void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener);
    void setOnInfoListener(IMediaPlayer.OnInfoListener listener);
    void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener);
    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener);
    void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener httpDnsListener);
    void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener);
    void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener requestTsListener);
    void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener);
    void setStretch(boolean stretch);
    void setSurfaceCallback(SurfaceHolder.Callback cb);
    /**
     * Untyped varargs; the meaning of each position is up to the implementation.
     */
    void setVideoInfo(Object... params);
    void setVideoListener(IVideoListener listener);
    void setViewDirection(double h, double v);
    void start();
    void stopPlayback();
}
