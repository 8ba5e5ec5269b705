/*
 * Declares the player contract: a caller supplies a source through setDataSource, passing extra
 * options as entries in its headers map under the DATASOURCE_HEADER_KEY_* names. It attaches
 * output with setSurface or setDisplay, prepares with prepare or prepareAsync, and then drives
 * playback with start, pause, seekTo and stop. Events come back through the nested listener
 * interfaces, one setter per listener, and each callback receives the player that raised it. The
 * integer KEY_PARAMETER_* values select options for setParameter, which takes a Parcel, and for
 * getParcelParameter, which returns an OutputParameterParcel.
 */
package com.youku.aliplayercore;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercore.exception.AliPlayerCoreException;
import com.youku.aliplayercore.media.extend.SubtitleData;
import com.youku.aliplayercore.media.extend.TimedText;
import com.youku.aliplayercore.model.OutputParameterParcel;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Media player interface,Provided by AliPlayerCore.
 *
 */
public abstract interface AliPlayerCore extends ModuleTypeAble{


    //datasource 支持的Headers扩展key
    //URL of the p2p source
    public static final String DATASOURCE_HEADER_KEY_P2P_SRC_URL = "datasource_p2p_src_url";
    //video start play time
    public static final String DATASOURCE_HEADER_KEY_START_TIME_MS = "datasource_start_time_ms";
    //systemplayer buffer start timeout（MS）
    public static final String DATASOURCE_HEADER_KEY_SYSPLAYER_BUFFER_START_TIMEOUT_MS = "datasource_sys_bufferstart_timeout_ms";
    //video force hardware decode.
    public static final String DATASOURCE_HEADER_KEY_FORCE_HW_DEC="source force hardware decode";

    /*******************************************************************************************************************
     *              AliPlayerCore extended INFO_ID
     ********************************************************************************************************************/
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /**
     * Paired with MEDIA_INFO_BUFFERING_START; both arrive as the what argument of
     * OnInfoListener.onInfo, so a listener can track a buffering interval between the two codes.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /*******************************************************************************************************************
     *              AliPlayerCore extended KEY PARAMETER
     ********************************************************************************************************************/
    /**
     * change datasource
     * 切换资源
     */
    public static final int KEY_PARAMETER_CHANGE_DATASOURCE         = 2400;
    /**
     * check whether change datasource is supported
     * 是否支持切换资源
     */
    public static final int KEY_PARAMETER_IS_SUPPORT_CHANGE_DATASOURCE  = 2401;
    /**
     * description：video source parameters
     * get source bitrate info
     * 获取源文件码率
     */
    public static final int KEY_PARAMETER_SOURCE_BITRATE            = 1500;
    /**
     * Further keys in the 15xx range; like every KEY_PARAMETER_* value they are bare ints passed
     * to setParameter or getParcelParameter, so each must stay distinct from all the others here
     * or one option would be read as another.
     */
    public static final int KEY_PARAMETER_NETSOURCE_URL             = 1501;
    public static final int KEY_PARAMETER_DISPLAY_ASPECT_RATIO_WIDTH = 1502;
    public static final int KEY_PARAMETER_DISPLAY_ASPECT_RATIO_HEIGHT = 1503;
    public static final int KEY_PARAMETER_DISPLAY_ASPECT_RATIO      = 1506;
    public static final int KEY_PARAMETER_NETSOURCE_URL_RESPHEADER  = 1507;
    public static final int KEY_PARAMETER_DECODER_TYPE              = 1531;
    /**
     * codec type interface
     * 解码类型
     */
    public static final int KEY_PARAMETER_SOURCE_CODEC_TYPE         = 1532;
    /**
     * stream pic parameters
     * video frame rate and video avg bitrate
     * 视频参数信息
     */
    public static final int KEY_PARAMETER_VIDEO_FRAME_RATE          = 1600;
    public static final int KEY_PARAMETER_VIDEO_AVG_BITRATE         = 1601;


    /**
     * Each subtitle sample is handed over together with the player that produced it, so one
     * listener object can be registered on several players and still tell them apart.
     */
    public static interface OnSubtitleDataListener {
        /**
         * Called to indicate available subtitle data
         * @param mp the AliPlayerCore associated with this callback
         * @param data the subtitle data sample
         */
        void onSubtitleData(AliPlayerCore mp, SubtitleData data);
    }
    public void setOnSubtitleDataListener(OnSubtitleDataListener listener);

    /**
     * Receives TimedText objects together with the issuing player and is registered through
     * setOnTimedTextListener below.
     */
    public static interface OnTimedTextListener {
        public void onTimedText(AliPlayerCore mp, TimedText text);
    }
    public void setOnTimedTextListener(OnTimedTextListener listener);

    /**
     * Interface definition of a callback to be invoked when the
     * video size is first known or updated
     */

    public interface OnVideoSizeChangedListener
    {
        /**
         * Called to indicate the video size
         *
         * @param mp        the AliPlayerCore associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         */
        public void onVideoSizeChanged(AliPlayerCore mp, int width, int height);
    }



    /**
     * Interface definition of a callback to be invoked when playback of
     * a media source has completed.
     *
     */
    public interface OnCompletionListener
    {
        /**
         * Called when the end of a media source has been reached during playback.
         *
         * @param mp the AliPlayerCore that reached the end of the file
         */
        public void onCompletion(AliPlayerCore mp);
    }


    /**
     * Interface definition of a callback to be invoked indicating buffering
     * status of a media resource being streamed over the network.
     *
     */
    public interface OnBufferingUpdateListener
    {
        /**
         * Called to update status in buffering a media stream.
         *
         * @param mp      the AliPlayerCore the update pertains to
         * @param percent the percentage of the content that has been buffered or played thus far
         */
        public void onBufferingUpdate(AliPlayerCore mp, int percent);
    }


    /**
     * Interface definition of a callback to be invoked indicating
     * the completion of a seek operation.
     */
    public interface OnSeekCompleteListener
    {
        /**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the AliPlayerCore that issued the seek operation
         */
        public void onSeekComplete(AliPlayerCore mp);
    }


    /**
     * Interface definition of a callback to be invoked when the
     * AliPlayerCore is ready for playback.
     */
    public interface OnPreparedListener
    {
        /**
         * Called when the media file is ready for playback.
         *
         * @param mp the AliPlayerCore that is ready for playback
         */
        public void onPrepared(AliPlayerCore mp);
    }


    /**
     * Interface definition of a callback to be invoked when there
     * has been an error.
     */
    public interface OnErrorListener
    {
        /**
         * Called to indicate an error.
         *
         * @param mp      the AliPlayerCore the error pertains to
         * @param what    the type of error that has occurred
         * @param extra an extra code, specific to the error.
         */
        public boolean onError(AliPlayerCore mp, int what, int extra);
    }


    /**
     * Interface definition of a callback to be invoked to communicate some
     * info and/or warning about the media or its playback.
     *
     */
    public interface OnInfoListener
    {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp      the AliPlayerCore the info pertains to.
         * @param what    the type of info or warning, e.g.
         * <ul>
         * <li>{@link #MEDIA_INFO_BUFFERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_END}
         * </ul>
         * @param extra an extra code, specific to the info.
         */
        public boolean onInfo(AliPlayerCore mp, int what, int extra);
    }

    /**
     * Interface definition of a callback to be invoked to communicate some
     * extended info together with an object.
     *
     */
    public interface OnInfoExtendListener
    {
        /**
         * Called to indicate an info or a warning.
         *
         * @param mp      the AliPlayerCore the info pertains to.
         * @param what    the type of info or warning.
         * @param extra an extra code, specific to the info.
         * @param obj an object hold some data
         */
        public boolean onInfoExtend(AliPlayerCore mp, int what, int extra, Object obj);
    }

    /**
     * Two alternative ways to bind video output: a Surface directly, or a SurfaceHolder.
     */
    void setSurface(Surface sur);
    void setDisplay(SurfaceHolder sh);

    /**
     * The headers map is where the DATASOURCE_HEADER_KEY_* entries declared above are meant to go,
     * for example DATASOURCE_HEADER_KEY_START_TIME_MS for a start time in milliseconds;
     * AliPlayerCoreException in the throws list carries player-specific failures alongside the
     * standard exceptions.
     */
    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, AliPlayerCoreException;
    /**
     * Takes the same arguments as setDataSource but switches the source of a player that already
     * has one; support can be asked first through isSupprotChangeDataSource or the
     * KEY_PARAMETER_IS_SUPPORT_CHANGE_DATASOURCE key, since the interface lets an implementation
     * lack it.
     */
    void changeDataSource(Context context,Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException, AliPlayerCoreException;

    /**
     * Preloading declares a narrower throws list than setDataSource and has its own counterpart,
     * cancelPreLoadDataSource, further down.
     */
    void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, AliPlayerCoreException;

    void setLooping(boolean looping);

    boolean isLooping();

    /**
     * Each setter registers one callback type from the nested interfaces above; onError, onInfo
     * and onInfoExtend return a boolean result back to the player.
     */
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    void setOnErrorListener(OnErrorListener listener);
    void setOnInfoListener(OnInfoListener listener);
    void setOnInfoExtendListener(OnInfoExtendListener listener);

    /**
     * Gets the width of the video.
     *
     * @return the width of the video. The OnVideoSizeChangedListener can be registered via
     * {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     * to provide a notification when the width is available.
     */
    int getVideoWidth();

    /**
     * Gets the height of the video.
     *
     * @return the height of the video. The OnVideoSizeChangedListener can be registered via
     * {@link #setOnVideoSizeChangedListener(OnVideoSizeChangedListener)}
     * to provide a notification when the height is available.
     */
    int getVideoHeight();

    /**
     * Checks whether the AliPlayerCore is playing.
     *
     * @return true if currently playing, false otherwise
     */
    boolean isPlaying();


    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException if the internal player engine has not been
     * initialized
     */
    void seekTo(int msec) throws IllegalStateException;


    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    int getCurrentPosition();

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    int getDuration();

    void setAuxEffectSendLevel(float level);

    void attachAuxEffect(int effectId);

    /**
     * Two ways to prepare: prepare declares IOException and completes within the call, while
     * prepareAsync only declares IllegalStateException, so its outcome has to reach the caller
     * through OnPreparedListener or OnErrorListener.
     */
    void prepare() throws IOException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() ;

    void stop() ;

    void pause() ;

    void setWakeMode(Context context, int mode);

    void setScreenOnWhilePlaying(boolean screenOn);

    int getAudioSessionId();

    void setAudioSessionId(int sessionId)
            throws IllegalArgumentException, IllegalStateException;

    void setAudioStreamType(int streamtype);

    void setVolume(float leftVolume, float rightVolume);

    void setVideoScalingMode(int mode);

    /**
     * isEnableHold lets a caller check before calling hold, cancelHold or resume, which all
     * declare AliPlayerCoreException.
     */
    boolean isEnableHold();

    void hold() throws AliPlayerCoreException;

    void cancelHold() throws AliPlayerCoreException;

    void resume() throws AliPlayerCoreException;

    void reset();

    void release();

    void recycle();

    /**
     * Tracks are chosen by int index, and both selection calls declare IllegalStateException, so
     * they depend on the player's current state.
     */
    void selectTrack(int index) throws IllegalStateException;

    void deselectTrack(int index) throws IllegalStateException;

    /**
     * Four overloads add a timed-text source from a path, a content Uri, a whole FileDescriptor,
     * or a byte range of one given by offset and length; only the path and Uri forms declare
     * IOException.
     */
    void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException;

    void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException;

    void addTimedTextSource(FileDescriptor fd, String mimeType)
            throws IllegalArgumentException, IllegalStateException;

    void addTimedTextSource(FileDescriptor fd, long offset, long length, String mimeType)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Undoes preLoadDataSource and declares no exceptions.
     */
    void cancelPreLoadDataSource();

    /**
     * Also answerable by key through KEY_PARAMETER_IS_SUPPORT_CHANGE_DATASOURCE; this form returns
     * a plain boolean.
     */
    boolean isSupprotChangeDataSource();

    /**
     * Generic option channel: key is one of the KEY_PARAMETER_* ints, value is a Parcel whose
     * contents depend on that key, and a boolean status comes back.
     */
    boolean setParameter(int key, Parcel value) throws AliPlayerCoreException;

    /**
     * Read side of the key mechanism, for example KEY_PARAMETER_SOURCE_BITRATE (1500) for the
     * source bitrate, with the answer wrapped in an OutputParameterParcel.
     */
    OutputParameterParcel getParcelParameter(int key) throws AliPlayerCoreException;




}
