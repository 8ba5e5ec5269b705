/*
 * Adapts android.media.MediaPlayer to the SDK's IMediaPlayer. Control and query calls go straight
 * to one platform player built in the constructor, and each listener is wrapped so callbacks
 * receive this wrapper. Platform errors are turned into IMediaError objects through ErrorFactory.
 * The only state of its own is the last URI given to setDataSource, which getNetSourceURL reports.
 * Parameter, bitrate, header and codec queries return fixed empty values, and setHttpDNS and
 * setPlayerParameter only log.
 */
package com.yunos.tv.player.media.system;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.media.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * IMediaPlayer on the platform's android.media.MediaPlayer. Callbacks hand this wrapper to the
 * listeners; platform errors become SYSTEM_PLAYER_ERROR media errors. The platform player has no
 * network parameters, so the parameter and source queries answer empty.
 */
public class SystemMediaPlayer implements IMediaPlayer {
    private static final String TAG = "SystemMediaPlayer";
    private final android.media.MediaPlayer mPlayer;
    /**
     * Set by setDataSource and never cleared; reset and release leave it as it is, so
     * getNetSourceURL still reports the last URI afterwards.
     */
    private Uri mUri;

    public SystemMediaPlayer() {
        mPlayer = new android.media.MediaPlayer();
    }

    /**
     * Exposes the wrapped platform player. The platform player holds one listener of each kind, so
     * a listener set directly on it replaces the wrapper listener installed by the setOn methods.
     */
    public android.media.MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // Stored before delegating, so the URI is kept even if the platform call throws
        // IOException.
        mUri = uri;
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        // Calls the platform's blocking prepare, so this returns only after preparation has
        // finished or failed.
        mPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public void setAudioStreamType(int type) {
        mPlayer.setAudioStreamType(type);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public boolean setPlayerParameter(int key, Parcel p) {
        Logger2.debug(TAG, "setPlayerParameter " + key + " not supported by the system player");
        // Always false; the key and Parcel are only logged.
        return false;
    }

    @Override
    public Object getParameter(int key) {
        // Always null, whatever the key.
        return null;
    }

    @Override
    public long getSourceBitrate() {
        // Always 0, the same value AdoPlayer returns when no bitrate is available.
        return 0;
    }

    @Override
    public String getNetSourceURL() {
        // Answers from the stored request URI, not from the player, so it is null until
        // setDataSource has been called.
        return mUri == null ? null : mUri.toString();
    }

    @Override
    public String getHttpHeader() {
        // Always null; no response headers are collected.
        return null;
    }

    @Override
    public String getCodecInfo() {
        // No codec info is collected for this player, so this is always null.
        return null;
    }

    @Override
    public void setHttpDNS(String httpDns) {
        Logger2.debug(TAG, "setHttpDNS " + httpDns + " not supported by the system player");
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the platform listener. Otherwise the wrapper drops the platform
        // MediaPlayer argument and passes SystemMediaPlayer.this, as every setOn method below
        // does.
        mPlayer.setOnPreparedListener(listener == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(SystemMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SystemMediaPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SystemMediaPlayer.this, width, height);
            }
        });
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        mPlayer.setOnTimedTextListener(listener == null ? null : new android.media.MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(android.media.MediaPlayer mp, android.media.TimedText text) {
                // Timed text is forwarded with the platform's own TimedText object, unconverted.
                listener.onTimedText(SystemMediaPlayer.this, text);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // what and extra become the codes of a SYSTEM_PLAYER_ERROR error tagged
                // FROM_TAOTV. The listener's result goes back to the platform player, which treats
                // false as unhandled and then calls the completion listener.
                return listener.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
                        ErrorType.SYSTEM_PLAYER_ERROR, what, extra));
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(SystemMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoExtendListener(OnInfoExtendListener listener) {
        // the platform player sends no extended info
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                // The platform player argument is dropped, since the SDK callback takes none.
                listener.onSeekComplete();
            }
        });
    }
}
