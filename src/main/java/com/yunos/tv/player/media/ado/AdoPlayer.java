/*
 * Adapts the ADO service client to the SDK's IMediaPlayer. Every control and query call goes
 * unchanged to one client built in the constructor, and each listener is wrapped so the callback
 * hands this wrapper, not the client, to SDK code. Error callbacks are turned into IMediaError
 * objects through ErrorFactory. The extended-info wrapper also caches the codec info that
 * getCodecInfo later returns. Parameter queries read Parcels from the client, rewinding each one
 * before reading and falling back to 0 or null when it holds too little data.
 */
package com.yunos.tv.player.media.ado;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.media.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * IMediaPlayer on the ADO player service client (yunos.media.AdoPlayer). Parameters go through
 * the client's parcel/bundle parameters; ADO errors become ADO_PLAYER_ERROR media errors.
 */
public class AdoPlayer implements IMediaPlayer {
    private static final String TAG = "OttAdoPlayer";
    /** Bundle parameter key of the network adaption switch of the ADO service. */
    public static final int KEY_BUNDLE_PARAMETER_NET_ADAPTION = 1508;

    private final yunos.media.AdoPlayer mPlayer;
    /**
     * Stays null until an extended-info callback carries a non-null codec info. Only the wrapper
     * installed by setOnInfoExtendListener writes it, so without that listener getCodecInfo keeps
     * returning null.
     */
    private String mCodecInfo;

    public AdoPlayer(Context context) {
        mPlayer = new yunos.media.AdoPlayer(context);
    }

    /**
     * Wraps the string in a Bundle under the key net_adaption and sends it with bundle key
     * KEY_BUNDLE_PARAMETER_NET_ADAPTION; the value is passed through as given.
     */
    public void setNetAdaption(String netAdaption) {
        Bundle bundle = new Bundle();
        bundle.putString("net_adaption", netAdaption);
        mPlayer.setBundleParameter(KEY_BUNDLE_PARAMETER_NET_ADAPTION, bundle);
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
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        // Also calls prepareAsync, so this returns before preparation ends, and callers learn that
        // the player is ready only through onPrepared.
        mPlayer.prepareAsync();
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
        return mPlayer.setParcelParameter(key, p);
    }

    @Override
    public Object getParameter(int key) {
        return mPlayer.getParcelParameter(key);
    }

    @Override
    public long getSourceBitrate() {
        Parcel p = mPlayer.getParcelParameter(yunos.media.AdoPlayer.KEY_PARAMETER_SOURCE_BITRATE);
        // Rewinds first, since the read position of the returned Parcel is not assumed to be at
        // the start. A bitrate is read only when at least 8 bytes (one long) are available, so an
        // empty reply gives 0.
        p.setDataPosition(0);
        return p.dataAvail() >= 8 ? p.readLong() : 0;
    }

    @Override
    public String getNetSourceURL() {
        Parcel p = mPlayer.getParcelParameter(yunos.media.AdoPlayer.KEY_PARAMETER_NETSOURCE_URL);
        // Reads one string from the start when the Parcel holds any data; an empty reply gives
        // null rather than an empty string.
        p.setDataPosition(0);
        return p.dataAvail() > 0 ? p.readString() : null;
    }

    @Override
    public String getHttpHeader() {
        Parcel p = mPlayer.getParcelParameter(yunos.media.AdoPlayer.KEY_PARAMETER_NETSOURCE_URL_RESPHEADER);
        // Same read as getNetSourceURL but on the response-header key, so the result is the header
        // text as one string, or null when the reply is empty.
        p.setDataPosition(0);
        return p.dataAvail() > 0 ? p.readString() : null;
    }

    @Override
    public String getCodecInfo() {
        return mCodecInfo;
    }

    @Override
    public void setHttpDNS(String httpDns) {
        // Only logs the value; nothing is sent to the ADO client.
        Logger2.debug(TAG, "setHttpDNS " + httpDns);
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the client's listener. Otherwise the anonymous wrapper ignores
        // the client argument and passes AdoPlayer.this, and every setOn method below follows this
        // pattern.
        mPlayer.setOnPreparedListener(listener == null ? null : new yunos.media.AdoPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(yunos.media.AdoPlayer adoPlayer) {
                listener.onPrepared(AdoPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : new yunos.media.AdoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(yunos.media.AdoPlayer adoPlayer) {
                listener.onCompletion(AdoPlayer.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : new yunos.media.AdoPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(yunos.media.AdoPlayer adoPlayer, int percent) {
                listener.onBufferingUpdate(AdoPlayer.this, percent);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : new yunos.media.AdoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(yunos.media.AdoPlayer adoPlayer, int width, int height) {
                listener.onVideoSizeChanged(AdoPlayer.this, width, height);
            }
        });
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        // timed text is not forwarded by the OTT player
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : new yunos.media.AdoPlayer.OnErrorListener() {
            @Override
            public boolean onError(yunos.media.AdoPlayer adoPlayer, int what, int extra) {
                // The client's what and extra become the codes of an ADO_PLAYER_ERROR error tagged
                // FROM_TAOTV. The listener's boolean goes back to the client unchanged as its
                // handled flag.
                return listener.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
                        ErrorType.ADO_PLAYER_ERROR, what, extra));
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : new yunos.media.AdoPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(yunos.media.AdoPlayer adoPlayer, int what, int extra) {
                return listener.onInfo(AdoPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoExtendListener(final OnInfoExtendListener listener) {
        mPlayer.setOnInfoExtendListener(listener == null ? null : new yunos.media.AdoPlayer.OnInfoExtendListener() {
            @Override
            public boolean onInfoExtend(yunos.media.AdoPlayer adoPlayer, int what, int extra, Object info) {
                // The instanceof test skips info objects of other types, and a null codec info
                // leaves the cached value alone, so a later event without codec info does not
                // erase it. The cache is updated before the listener runs, so the listener already
                // sees the new value through getCodecInfo.
                if (info instanceof InfoExtend && ((InfoExtend) info).getCodecInfo() != null) {
                    mCodecInfo = ((InfoExtend) info).getCodecInfo();
                }
                return listener.onInfoExtend(AdoPlayer.this, what, extra, info);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : new yunos.media.AdoPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(yunos.media.AdoPlayer adoPlayer) {
                // The SDK seek-complete callback takes no player argument, so the client instance
                // is dropped here.
                listener.onSeekComplete();
            }
        });
    }
}
