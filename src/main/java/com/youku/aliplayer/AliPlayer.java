/*
 * Declares the player the app drives, whatever core sits behind it. The app registers the nested
 * listener types to hear back from playback and gives a source with setDataSource;
 * preLoadDataSource readies one ahead, and cancelPreLoadDataSource drops it again. It prepares the
 * source with prepareAsync, then steers it with start, pause, seekTo and stop, and reads position,
 * duration and video size through the getters. hold, cancelHold, resume and recycle form a second
 * group of life-cycle calls beside reset and release.
 */
package com.youku.aliplayer;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayercore.media.extend.TimedText;
import com.youku.aliplayercore.model.OutputParameterParcel;

import java.io.IOException;
import java.util.Map;

/**
 * The AliPlayer video player (made by AliPlayerFactory.createAliPlayer), in front of one of the
 * player cores.
 */
public interface AliPlayer {

    /**
     * Each listener here takes the AliPlayer first, in the shape of android.media.MediaPlayer's
     * listener of the same name, so one listener object can serve several players.
     */
    interface OnPreparedListener {
        void onPrepared(AliPlayer player);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(AliPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(AliPlayer player);
    }

    /**
     * The boolean return lets the listener report whether it dealt with the error; what and extra
     * are the core's codes, and this interface gives them no fixed values.
     */
    interface OnErrorListener {
        boolean onError(AliPlayer player, int what, int extra);
    }

    /**
     * Like OnInfoListener, but with a further Object payload whose type this interface leaves
     * open.
     */
    interface OnInfoExtendListener {
        boolean onInfoExtend(AliPlayer player, int what, int extra, Object obj);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(AliPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(AliPlayer player, int width, int height);
    }

    interface OnInfoListener {
        boolean onInfo(AliPlayer player, int what, int extra);
    }

    interface OnTimedTextListener {
        void onTimedText(AliPlayer player, TimedText text);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoExtendListener(OnInfoExtendListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    /**
     * Declared to throw both IOException for the source itself and AliPlayerException, whose codes
     * include a state error named for this call.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException;

    void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException;

    void cancelPreLoadDataSource();

    void prepareAsync();

    void pause();

    void start();

    void stop();

    void release();

    void reset();

    void hold() throws AliPlayerException;

    void cancelHold() throws AliPlayerException;

    void recycle();

    void resume() throws AliPlayerException;

    boolean isEnableHold();

    boolean isSupprotChangeDataSource();

    void changeDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerException;

    void seekTo(int seekPos);

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void setAudioStreamType(int streamtype);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    OutputParameterParcel getParameter(int key) throws AliPlayerException;

    void setScreenOnWhilePlaying(boolean screenOn);

    void setLooping(boolean looping);
}
