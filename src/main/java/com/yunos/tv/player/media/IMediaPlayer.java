/*
 * One contract over several player engines, so a video view can drive any of them the same way:
 * set a surface and data source, prepare, then start, pause, seek, stop and release. Events reach
 * callers only through the listeners set here, and getParameter and setPlayerParameter pass
 * engine-specific settings by integer key.
 */
package com.yunos.tv.player.media;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.tv.player.error.IMediaError;

import java.io.IOException;
import java.util.Map;

/**
 * The player contract of the SDK, shared by the system player, the ADO player and the DNA player.
 * Listener callbacks hand over the player itself as their first (Object) argument; errors arrive
 * already wrapped as IMediaError.
 */
public interface IMediaPlayer {
    /**
     * Same values as the android.media.MediaPlayer constants of these names.
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_IO = -1004;

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    /**
     * Declared to throw any Exception, so callers must catch broadly whatever engine is behind it.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws Exception;

    void prepare() throws IOException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void release();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setAudioStreamType(int type);

    void setScreenOnWhilePlaying(boolean screenOn);

    /** Player parameter by key (1505 network timeout parcel, 1506 display aspect ratio ...). */
    boolean setPlayerParameter(int key, Parcel p);

    /**
     * Reads an engine setting by integer key; the type of the result depends on the key.
     */
    Object getParameter(int key);

    long getSourceBitrate();

    String getNetSourceURL();

    String getHttpHeader();

    String getCodecInfo();

    void setHttpDNS(String httpDns);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnInfoExtendListener(OnInfoExtendListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    interface OnPreparedListener {
        void onPrepared(Object mp);
    }

    interface OnCompletionListener {
        void onCompletion(Object mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(Object mp, int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(Object mp, int width, int height);
    }

    interface OnTimedTextListener {
        void onTimedText(Object mp, Object text);
    }

    /**
     * Unlike the other callbacks, takes no player argument; the IMediaError carries the type,
     * codes and message.
     */
    interface OnErrorListener {
        boolean onError(IMediaError error);
    }

    interface OnInfoListener {
        boolean onInfo(Object mp, int what, int extra);
    }

    interface OnInfoExtendListener {
        boolean onInfoExtend(Object mp, int what, int extra, Object obj);
    }

    /**
     * Takes no arguments, not even the player.
     */
    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnCurrentPositionChanged {
        void onPositionChanged(int position);
    }
}
