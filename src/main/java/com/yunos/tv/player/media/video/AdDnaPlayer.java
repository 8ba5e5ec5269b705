/*
 * Adapts one AliPlayer instance to the IMediaAdPlayer contract used for ad playback. Most methods
 * forward to the wrapped player after a null check and write debug lines before and after the
 * call. Extra detail such as context, URI and callback arguments is logged only when
 * SystemBooleanFlags.enabled is set. Listener setters wrap each IMediaPlayer callback in an
 * AliPlayer callback that hands this adapter back instead of the AliPlayer, and player errors are
 * turned into error objects through ErrorFactory. Status queries read integer-keyed
 * OutputParameterParcel results and fall back to a default such as null, -1, 0 or "h264" when the
 * player is absent, returns no parcel or throws.
 */
package com.yunos.tv.player.media.video;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayer.AliPlayer;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.config.SystemBooleanFlags;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.media.IMediaPlayer;

import java.io.IOException;
import java.util.Map;

public class AdDnaPlayer implements IMediaAdPlayer {
    final static String TAG = "AdDnaPlayer";

    /**
     * The wrapped player. It is assigned only in the constructor, which rejects null, and no other
     * method in this class reassigns it.
     */
    private AliPlayer aliPlayer = null;

    /**
     * Returns the parcel from getOutputParameter typed as Object. Callers get null both when the
     * key yields no parcel and when the lookup threw, and cannot tell the two apart.
     */
    @Override
    public Object getParameter(int key) {

        return (Object)getOutputParameter(key);
    }

    /**
     * The field is assigned first and then checked. A null argument throws NullPointerException
     * with a message, so no adapter is ever built around a missing player.
     */
    public AdDnaPlayer(AliPlayer aliPlayer) {
        this.aliPlayer = aliPlayer;
        if (this.aliPlayer == null)
            throw new NullPointerException("AdDnaPlayer Constructor param is null");
    }

    /**
     * Sends the display target straight to AliPlayer; setSurface below is the Surface-based
     * alternative and forwards the same way.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        Logger2.debug(TAG, " setDisplay() called with: sh = ["+ holder + "]");
        if (aliPlayer != null) {
            aliPlayer.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        Logger2.debug(TAG, " setSurface() called with: surface = ["+ surface + "]");
        if (aliPlayer != null) {
            aliPlayer.setSurface(surface);
        }
    }

    /**
     * Forwards context, uri and headers unchanged. IOException, AliPlayerException and the runtime
     * exceptions declared here propagate from AliPlayer to the caller, and nothing is caught.
     */
    @Override
    public void setDataSource(Context context, Uri uri,  Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException,AliPlayerException {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, "setDataSource() called with: context = [" + context + "], mAliPlayer = [" + aliPlayer + "]");
        }
        if (aliPlayer != null) {
            Logger2.debug(TAG, "setDataSource: start " + headers);
            aliPlayer.setDataSource(context, uri, headers);
            Logger2.debug(TAG, "setDataSource: end");
            if(SystemBooleanFlags.enabled){
                Logger2.debug(TAG, "setDataSource: " + "uri=" + uri);
            }
        }
    }

    /**
     * Hands the source to AliPlayer's preload call instead of setDataSource, with the same
     * arguments and the same propagation of exceptions. It pairs with cancelPreLoadDataSource,
     * which forwards to AliPlayer's cancel call.
     */
    @Override
    public void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException,AliPlayerException {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, "preLoadDataSource() called with: context = [" + context + "], mAliPlayer = [" + aliPlayer + "]");
        }
        if (aliPlayer != null) {
            Logger2.debug(TAG, "preLoadDataSource: start headers=" + headers);
            aliPlayer.preLoadDataSource(context, uri, headers);
            Logger2.debug(TAG, "preLoadDataSource: end");
            if(SystemBooleanFlags.enabled){
                Logger2.debug(TAG, "setDataSource: " + "uri=" + uri);
            }
        }
    }

    @Override
    public void cancelPreLoadDataSource() {
        if (aliPlayer != null) {
            Logger2.debug(TAG, "cancelPreLoadDataSource() called");
            aliPlayer.cancelPreLoadDataSource();
        }
    }

    @Override
    public String getExtraParameter(int what){
        // Returns null on AliPlayerException or when getParameter returns no parcel; other
        // exceptions propagate to the caller.
        String result = null;
        Logger2.debug(TAG, "getExtraParameter() called with: key = [" + what + "]");
        if (aliPlayer != null){
            try {
                OutputParameterParcel parcel = aliPlayer.getParameter(what);
                // Only the URL response header is read, whatever key what selects. For key 1507
                // this gives the same value as getHttpHeader, except that exceptions other than
                // AliPlayerException escape here, while getHttpHeader catches all of them.
                if (parcel != null) result = parcel.getUrlResponseHeader();
            } catch (AliPlayerException e) {
                Logger2.error(TAG, "getExtraParameter: ",e);
            }
            return  result;
        }else{
            return result;
        }
    }

    @Override
    public void release() {
        if (aliPlayer != null) {
            Logger2.debug(TAG, "release: start");
            aliPlayer.release();
            Logger2.debug(TAG, "release: end");
        }
    }

    @Override
    public void setAudioStreamType(int type) {
        Logger2.debug(TAG, " setAudioStreamType() called with: type = ["+ type + "]");
        if (aliPlayer != null) {
            aliPlayer.setAudioStreamType(type);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        Logger2.debug(TAG, " setScreenOnWhilePlaying() called with: screenOn = ["+ screenOn + "]");
        if (aliPlayer != null) {
            aliPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /**
     * Only logs. The wrapped player is prepared through prepareAsync.
     */
    @Override
    public void prepare() throws IOException, IllegalStateException {
        Logger2.debug(TAG, " prepare() called");
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Unlike the other forwarding methods, a missing player here throws NullPointerException
        // instead of being skipped silently.
        if(aliPlayer == null)throw new NullPointerException();
        Logger2.debug(TAG, "prepareAsync: start");
        aliPlayer.prepareAsync();
        Logger2.debug(TAG, "prepareAsync: end");
    }

    /**
     * The size queries report 0, and isPlaying reports false, when no player is set.
     */
    @Override
    public int getVideoWidth() {
        return  aliPlayer == null ? 0 : aliPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return aliPlayer == null ? 0 : aliPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return aliPlayer == null ? false : aliPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 without a player. Otherwise the position is logged on every call, whatever the
        // flag, so polling writes one debug line per poll.
        if(aliPlayer == null) return 0;
        int cPosition = aliPlayer.getCurrentPosition();
        Logger2.debug(TAG, " getCurrentPosition() called getCurrentPosition()="+cPosition);
        return cPosition;
    }

    /**
     * reset, start, pause and stop all follow this shape: an optional detailed log line, then a
     * silent skip when no player is set, unlike prepareAsync.
     */
    @Override
    public void reset() {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, " reset() called AliPlayer = "+ aliPlayer);
        }
        if(aliPlayer != null) {
            Logger2.debug(TAG, "reset: start");
            aliPlayer.reset();
            Logger2.debug(TAG, "reset: end");
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, " start() called AliPlayer = "+ aliPlayer);
        }
        if(aliPlayer != null) {
            Logger2.debug(TAG, "start: start");
            aliPlayer.start();
            Logger2.debug(TAG, "start: end");
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, " pause() called AliPlayer = "+ aliPlayer);
        }
        if(aliPlayer != null) {
            Logger2.debug(TAG, "pause: start");
            aliPlayer.pause();
            Logger2.debug(TAG, "pause: end");
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, " stop() called AliPlayer = "+ aliPlayer);
        }
        if(aliPlayer != null) {
            Logger2.debug(TAG, "stop: stop");
            aliPlayer.stop();
            Logger2.debug(TAG, "stop: end");
        }
    }

    /**
     * With no player the call returns and nothing is registered. A null listener clears the
     * AliPlayer callback. Otherwise the wrapper passes this adapter to the listener rather than
     * the AliPlayer, so clients only ever see an IMediaPlayer. The other listener setters below
     * use the same pattern.
     */
    @Override
    public void setOnPreparedListener(final IMediaPlayer.OnPreparedListener listener) {
        if(aliPlayer == null) return;
        if(listener == null) {
            aliPlayer.setOnPreparedListener(null);
        }else {
            aliPlayer.setOnPreparedListener(new AliPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final AliPlayer adoPlayer) {
                    Logger2.debug(TAG, " onPrepared() called with: adoPlayer = ["+ adoPlayer + "]");
                    listener.onPrepared(AdDnaPlayer.this);
                }
            });
        }
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer.OnCompletionListener listener) {
        if(aliPlayer == null) return;
        if(listener == null) {
            aliPlayer.setOnCompletionListener(null);
        }else {
            aliPlayer.setOnCompletionListener(new AliPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final AliPlayer mp) {
                    Logger2.debug(TAG, " onCompletion() called with: mp = [" + mp + "]");
                    listener.onCompletion(AdDnaPlayer.this);
                }

            });
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer.OnBufferingUpdateListener listener) {
        if(aliPlayer == null)return;
        if(listener == null) {
            aliPlayer.setOnBufferingUpdateListener(null);
        }else {
            aliPlayer.setOnBufferingUpdateListener(new AliPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(final AliPlayer mp, int percent) {
                    // Full arguments are logged only with the flag set; otherwise a short line is
                    // still written for each buffering update.
                    if(SystemBooleanFlags.enabled){
                        Logger2.debug(TAG, " onBufferingUpdate() called with: mp = [" + mp + "], percent = ["+ percent + "]");
                    }else{
                        Logger2.debug(TAG, "onBufferingUpdate: ");
                    }
                    listener.onBufferingUpdate(AdDnaPlayer.this, percent);
                }
            });
        }
    }


    @Override
    public void setOnVideoSizeChangedListener(final IMediaPlayer.OnVideoSizeChangedListener listener) {
        if(aliPlayer == null) return;
        if(listener == null) {
            aliPlayer.setOnVideoSizeChangedListener(null);
        }else {
            aliPlayer.setOnVideoSizeChangedListener(new AliPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(final AliPlayer mp, int width, int height) {
                    Logger2.debug(TAG, " onVideoSizeChanged() called with: mp = [" + mp + "], width = ["+ width + "], height = ["+ height + "]");
                    listener.onVideoSizeChanged(AdDnaPlayer.this, width, height);
                }
            });
        }
    }

    @Override
    public void setOnTimedTextListener(final IMediaPlayer.OnTimedTextListener listener) {
        return;
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        if(aliPlayer == null)return;
        if(listener == null) {
            aliPlayer.setOnErrorListener(null);
        }else {
            aliPlayer.setOnErrorListener(new AliPlayer.OnErrorListener() {

                @Override
                public boolean onError(final AliPlayer mp, int what, int extra) {
                    Logger2.debug(TAG, " onError() called with: mp = [" + mp + "], what = ["+ what + "], extra = ["+ extra + "]");
                    // AliPlayer's what and extra codes are packed into an error tagged FROM_YOUKU
                    // and DNA_PLAYER_ERROR. Neither player object reaches the listener, and the
                    // listener's boolean result is returned to AliPlayer.
                    return listener.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_YOUKU, ErrorType.DNA_PLAYER_ERROR, what, extra));
                }
            });
        }
    }

    @Override
    public void setOnInfoListener(final IMediaPlayer.OnInfoListener listener) {
        if(aliPlayer == null)return;
        if(listener == null) {
            aliPlayer.setOnInfoListener(null);
        }else {
            aliPlayer.setOnInfoListener(new AliPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(final AliPlayer mp, int what, int extra) {
                    if(SystemBooleanFlags.enabled){
                        Logger2.debug(TAG, " onInfo() called with: mp = [" + mp + "], what = ["+ what + "], extra = ["+ extra + "]");
                    }else{
                        Logger2.debug(TAG, "onInfo: ");
                    }
                    return listener.onInfo(AdDnaPlayer.this, what, extra);
                }
            });
        }
    }

    @Override
    public void setOnInfoExtendListener(final IMediaPlayer.OnInfoExtendListener listener) {
        if(aliPlayer == null)return;
        if(listener == null) {
            aliPlayer.setOnInfoExtendListener(null);
        }else {
            aliPlayer.setOnInfoExtendListener(new AliPlayer.OnInfoExtendListener() {
                @Override
                public boolean onInfoExtend(final AliPlayer aliPlayer, int what, int extra, Object parcel) {
                    if(SystemBooleanFlags.enabled){
                        // aliPlayer here is the callback parameter, which shadows the field of the
                        // same name.
                        Logger2.debug(TAG, " onInfoExtend() called with: aliPlayer = [" + aliPlayer + "], what = ["+ what + "], extra = ["+ extra + "], obj = ["+ parcel + "]");
                    }else{
                        Logger2.debug(TAG, "onInfoExtend: ");
                    }

                    // The extra payload is passed through unchanged as an Object; no cast or
                    // parsing happens here.
                    return listener.onInfoExtend(AdDnaPlayer.this, what ,extra, parcel);
                }
            });
        }
    }

    /**
     * Returns the parcel for key what. It returns null if no player is set or the player returns
     * none, and also when getParameter throws any exception, which is swallowed without logging.
     */
    public OutputParameterParcel getOutputParameter(int what){
        if(aliPlayer != null){
            try{
                return aliPlayer.getParameter(what);
            }catch(Exception e){

            }
        }
        return  null;
    }
    @Override
    public long getSourceBitrate() {
        if(aliPlayer != null){
            try{
                // 1500: current video bitrate
                OutputParameterParcel parceler = aliPlayer.getParameter(1500);
                if(parceler != null)return parceler.getVideoCurBitrate();
            }catch(Exception e){

            }
        }
        // -1 means no bitrate could be read: no player, no parcel, or the lookup threw.
        return -1;
    }

    @Override
    public String getNetSourceURL() {
        if(aliPlayer != null){
            try{
                // 1501: current video url
                OutputParameterParcel parceler = aliPlayer.getParameter(1501);
                if(parceler != null)return parceler.getVideoUrl();
            }catch(Exception e){
            }
        }
        // null covers a missing player, a missing parcel and any exception from the lookup.
        return null;
    }

    @Override
    public String getHttpHeader() {
        if(aliPlayer != null){
            try{
                // 1507: url response header
                OutputParameterParcel parceler = aliPlayer.getParameter(1507);
                if(parceler != null)return parceler.getUrlResponseHeader();
            }catch(Exception e){
            }
        }
        return  null;
    }

    @Override
    public void setHttpDNS(final String path) {

    }

    @Override
    public boolean setPlayerParameter(int key, final Parcel p) {
        if(aliPlayer == null) return false;
        return  false;
    }

    @Override
    public void setOnSeekCompleteListener(final IMediaPlayer.OnSeekCompleteListener listener) {
        if(aliPlayer == null) return;
        if(listener == null) {
            aliPlayer.setOnSeekCompleteListener(null);
        }else {
            aliPlayer.setOnSeekCompleteListener(new AliPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(final AliPlayer aliPlayer) {
                    Logger2.debug(TAG, " onSeekComplete() called with: aliPlayer = [" + aliPlayer + "]");
                    // The IMediaPlayer callback takes no arguments, so neither this adapter nor
                    // the AliPlayer is passed on.
                    listener.onSeekComplete();
                }
            });
        }
    }

    @Override
    public int getDuration() {
        // 0 when no player is set; otherwise AliPlayer's value is returned unchanged.
        int duration = (aliPlayer == null) ? 0 : aliPlayer.getDuration();

        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, "getDuration: " + "mALiplayer=" + aliPlayer + "," + "mAliPlayer.getDuration()=" + duration);
        }
        return duration;
    }

    @Override
    public void seekTo(int msec) {
        if(SystemBooleanFlags.enabled){
            Logger2.debug(TAG, "seekTo() called with: sec = [" + msec + "], mAliPlayer="+ aliPlayer);
        }
        if(aliPlayer != null) {
            Logger2.debug(TAG, "seekTo: start" + " sec=" + msec);
            aliPlayer.seekTo(msec);
            Logger2.debug(TAG, "seekTo: end");
        }
    }

    @Override
    public String getCodecInfo() {
        // get codec info
        String ret = "h264";

        try {
            if (aliPlayer != null) {
                // 1532: source codec type, 1 = h264, 2 = h265
                OutputParameterParcel param =
                        aliPlayer.getParameter(1532);

                if (param != null) {
                    // For example, codec 2 gives "h265", and 1 gives "h264". So does any other
                    // value such as 0 or 3, as do a missing player, a null parcel or an exception,
                    // because ret keeps its "h264" default.
                    int codec = param.getSourceCodecType();
                    if (codec == 1)
                        ret = "h264";
                    else if (codec == 2)
                        ret = "h265";
                    else
                        ret = "h264";
                }
            }

        } catch (Exception e) {

        }

        return ret;
    }
}
