/*
 * Drives one ad or main video through a player built on the ad player that the owning IAdVideo
 * view supplies, and keeps a small numeric playback state machine. Playback opens only once a URI,
 * a surface holder and, for VR, a texture surface all exist. setVideoInfo, surfaceCreated and
 * onSurfaceCreated each try openVideo2, so whichever supplies the last piece starts preparation.
 * Player callbacks reach private handler fields that update playState, sizes and error data before
 * passing events to listeners registered from outside. targetState keeps what the caller asked
 * for, so start, pause and seek requests made before preparation are replayed when the player or
 * surface is ready.
 */
package com.yunos.tv.player.media.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.youku.m3u8.YoukuHTTPD;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.mergeurl.model.MergedUrl;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.config.OttGlobal;
import com.yunos.tv.player.config.SystemBooleanFlags;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MTopTaoTvInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.IBaseAdVideo;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaController;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.view.AdDnaVideoView2;
import com.yunos.tv.player.proxy.TsProxyManager;
import com.yunos.tv.player.ut.PlayerUtParams;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频管理类，播放，停止，暂停，seek等
 */
public class AdDnaVideoImpl implements IBaseAdVideo {
    /**
     * Header keys put in the map handed to the player's setDataSource, filled from DnaVideo fields
     * by getDataSourceHeaders. HEADER_BUFFER_START_TIMEOUT and
     * HEADER_DATASOURCE_BUFFER_START_TIMEOUT_KEY hold the same text, so either one names the same
     * entry.
     */
    public static final String HEADER_BACKUP_PLAY_URL = "datasource_url_second";
    public static final String HEADER_BUFFER_START_TIMEOUT = "datasource_bufferstart_timeout_ms";
    public static final String HEADER_DATASOURCE_BUFFER_END_RANGE_KEY = "datasource_bufferend_range_ms";
    public static final String HEADER_DATASOURCE_BUFFER_HIGH_TIME_KEY = "datasource_buffer_high_ms";
    public static final String HEADER_DATASOURCE_BUFFER_START_TIMEOUT_KEY = "datasource_bufferstart_timeout_ms";
    public static final String HEADER_DATASOURCE_NETWORK_DETECT_TIMEOUT_KEY = "datasource_network_detect_timeout_ms";
    public static final String HEADER_DATASOURCE_PLAYLIST_TIMEOUT_KEY = "datasource_playlist_timeout_ms";
    public static final String HEADER_DATASOURCE_SEGMENT_CONNECT_ARRAY_TIMEOUT_KEY = "datasource_segment_connect_timeout_array_ms";
    public static final String HEADER_DATASOURCE_SEGMENT_READ_ARRAY_TIMEOUT_KEY = "datasource_segment_read_timeout_array_ms";
    public static final String HEADER_DATASOURCE_SEGMENT_TIMEOUT_KEY = "datasource_segment_timeout_ms";
    public static final String HEADER_DATASOURCE_START_TIME_KEY = "datasource_start_time_ms";
    public static final String HEADER_DATASOURCE_VIDEO_ID = "video-id";
    public static final String HEADER_DATASOURCE_VIDEO_NAME = "video-name";
    public static final String HEADER_SYS_BUFFER_START_TIMEOUT = "datasource_sys_bufferstart_timeout_ms";
    public static final String HEADER_VIDEO_LOW_QUALITY = "video-low-url";
    public static final String HEADER_VIDEO_QUALITY = "video-quality";
    public static final int PAUSE_AVAILABLE = 0x01;
    public static final int SEEK_BACKWARD_AVAILABLE = 0x02;
    public static final int SEEK_FORWARD_AVAILABLE = 0x03;
    public static final int SEEK_AVAILABLE = 0x04;
    // Specify the state of the Surfaceholder
    public static final int SURFACE_STATE_UNINIT = -1;
    public static final int SURFACE_STATE_CREATED = 0;
    public static final int SURFACE_STATE_CHANGED = 1;
    public static final int SURFACE_STATE_DESTROYED = 2;
    /**
     * Read once when the class loads and gates the verbose debug logs here and in DnaVideo, so
     * changing the flag later has no effect on this class.
     */
    private static final boolean debugEnabled = SystemBooleanFlags.enabled;
    /**
     * 0 after construction and after each openVideo2, the player's code after an error, and -1
     * whenever the state becomes playing or buffering ends. surfaceChanged will not auto-start
     * while it holds -1004.
     */
    private int errorCode = 0;
    private String errorMsg = "";
    /**
     * Reset to 0 by setDataSource and onPrepared and read only for the error log.
     */
    private int retryCount;
    private InfoExtend errorInfoExtend;
    private long downRatio;
    private long bitRate;
    private int errorExtend = 0;
    private boolean pendingOpen = false;
    private Uri uri;
    private SurfaceHolder.Callback surfaceCallback;
    private int surfaceWidth;
    private int surfaceHeight;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IBaseVideo.OnFirstFrameListener firstFrameListener;
    private IBaseVideo.VideoRequestTsListener requestTsListener;
    private IBaseVideo.VideoHttpDnsListener httpDnsListener;
    private IBaseVideo.OnAudioInfoListener audioInfoListener;
    private int videoWidth;
    private int videoHeight;
    /**
     * Position in ms to seek to once playback allows it. seekTo stores it when it cannot seek yet,
     * setDefinition records a position in it, and the prepared and surfaceChanged handlers apply
     * it.
     */
    private int seekWhenPrepared;
    /**
     * Current state, changed only through setState: -1 error, 0 idle, 1 preparing, 2 prepared, 3
     * playing, 4 paused, 5 completed, 6 buffering.
     */
    private int playState = 0;
    /**
     * State the caller asked for, with the same numbers. start sets 3 and pause sets 4 even before
     * a player exists, and the prepared, surfaceChanged and buffering-end handlers move playState
     * toward it.
     */
    private int targetState = 0;
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;
    /**
     * -1 until setDimension is called, then the size it was given; surfaceDestroyed sets both to
     * 0.
     */
    private int dimensionWidth = -1;
    private int dimensionHeight = -1;
    private int progressPercent;
    protected SurfaceHolder surfaceHolder = null;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnInfoExtendListener infoExtendListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private OnDefinitionChangedListener definitionChangedListener;
    private IMediaAdPlayer mediaPlayer = null;
    private View.OnClickListener clickListener = null;
    private int audioType = -1;
    private MediaPlayer.Type playerType = MediaPlayer.Type.SYSTEM_PLAYER;
    /**
     * Surface lifecycle as seen by surfaceHolderCallback. seekTo only seeks the player directly
     * while this equals SURFACE_STATE_CHANGED, which surfaceCreated also sets.
     */
    private int surfaceState = SURFACE_STATE_UNINIT;
    private Context context;
    /**
     * Bound to the looper of the constructing thread. It runs the delayed initPlay retries, and
     * both releaseResources and smoothStopPlayback clear every pending message on it.
     */
    private Handler handler = new Handler();
    private IAdVideo adVideo = null;
    /**
     * Only stored and returned here; code outside this class gives it meaning.
     */
    private boolean ignoreDestroy = false;
    /**
     * When true the surface takes its size from the layout instead of the video size, and
     * resizeByDar does nothing. setDimension turns it on.
     */
    private boolean stretch = false;
    private boolean isAd = false;
    /**
     * True from onPrepared until the next error, release or prepareAsync. Completion events that
     * arrive while it is false are ignored.
     */
    private boolean prepared = false;
    private IVideo.VideoStateChangeListener stateChangeListener;
    /**
     * Surface wrapping the SurfaceTexture handed to onSurfaceCreated. In VR mode openVideo2 waits
     * for it, and the player renders into it instead of the holder's surface.
     */
    private Surface videoSurface = null;
    /**
     * 1 or 2 from getCubicRenderMode. It is set only for VR sources and passed to
     * applyEffectAfterNextFrame when the player is created.
     */
    private int cubicRenderMode = 1;
    /**
     * Suffix added to log lines so the ad instance and the main instance can be told apart.
     */
    private String adInfoTag = null;
    /**
     * Local proxy manager; non-null only between startProxy and releaseProxy.
     */
    private TsProxyManager tsProxy = null;
    /**
     * Number of 300 ms waits initPlay has made for an earlier asynchronous release to finish.
     * openVideo2 and a successful creation reset it.
     */
    private int initPlayRetry = 0;

    /**
     * Builds the log tag first, then rejects a null adVideo with NullPointerException, then
     * registers the surface callback. surfaceHolderCallback is declared at the end of the class,
     * but field initializers run before the constructor body, so it already exists when
     * initVideoView adds it.
     */
    public AdDnaVideoImpl(Context context, IAdVideo adVideo, boolean isAd) {
        this.context = context;
        this.adVideo = adVideo;
        this.isAd = isAd;
        adInfoTag = " [ad=" + isAd + ",hashcode=" + hashCode() + "]";

        if (null == adVideo) {
            throw new NullPointerException();
        }
        initVideoView();
    }

    public boolean isStretch() {
        return stretch;
    }

    /**
     * Looks the holder up through adVideo on every call and returns null when adVideo or its
     * surface view is missing.
     */
    public SurfaceHolder getHolder2() {
        return adVideo != null && adVideo.getSurfaceView() != null ? adVideo.getSurfaceView().getHolder() : null;
    }

    public int getDimensionWidth() {
        return dimensionWidth;
    }

    public int getDimensionHeight() {
        return dimensionHeight;
    }

    @Override
    public void setIgnoreDestroy(boolean ignoreDestroy) {
        this.ignoreDestroy = ignoreDestroy;
    }

    @Override
    public boolean getIgnoreDestroy() {
        return this.ignoreDestroy;
    }

    @Override
    public void setStretch(boolean stretch) {
        // Only a real change triggers a relayout. The new mode takes effect at the next size or
        // prepared callback, which reads stretch to choose fixed or layout sizing.
        if (this.stretch != stretch) {
            this.stretch = stretch;
            if (getSurfaceView() != null) {
                getSurfaceView().requestLayout();
            }
        }
    }

    /**
     * Resets the decoded video size, hooks this instance into the surface holder's lifecycle and
     * puts both state fields at idle.
     */
    private void initVideoView() {
        Logger2.debug("AdDnaVideoImpl", "initVideoView" + adInfoTag);
        parcel = Parcel.obtain();
        parcel.writeInt(100);
        parcel.writeInt(30000);

        videoWidth = 0;
        videoHeight = 0;

        // Without this registration surfaceCreated never runs here, surfaceHolder stays null, and
        // openVideo2 keeps returning early.
        if (null != getHolder2()) {
            getHolder2().addCallback(surfaceHolderCallback);
            getHolder2().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        setState(0);
        targetState = 0;
        if (adVideo != null && adVideo.getSurfaceView() != null) {
            // Puts the video surface in the media-overlay layer, above another SurfaceView in the
            // same window.
            adVideo.getSurfaceView().setZOrderMediaOverlay(true);
        }
    }

    /**
     * 判断字符串是否是json字符串
     *
     * @param str
     * @return
     */
    private boolean isJsonValid(String str) {
        // Null or empty input returns false without parsing; any parse exception is caught and
        // also yields false.
        boolean ret = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                JsonParser parser = new JsonParser();
                parser.parse(str);
                ret = true;
            } catch (Exception e) {
                // suppress error.
            }
        }

        return ret;
    }

    /**
     * 解析数据源
     *
     * @param params
     * @return
     */
    public DnaVideo parseVideo(Object... params) {
        // Accepts as the first argument either a JSON string, parsed into a new DnaVideo, or a
        // ready DnaVideo. Anything else, a failed parse or an empty argument list yields null, and
        // playVideo then only logs a warning.
        DnaVideo video = null;
        if (params == null || params.length == 0) {
            Logger2.warn("AdDnaVideoImpl", "error params! params:" + params + adInfoTag);
            return video;
        }

        try {
            // Only the first element is read. A string that passes the Gson check can still make
            // the org.json constructor throw, and the catch below turns that into null.
            if (params[0] instanceof String && isJsonValid((String) params[0])) {
                video = new DnaVideo((String) params[0]);
            } else if (params[0] instanceof DnaVideo) {
                video = (DnaVideo) params[0];
            }
        } catch (Exception e) {
            Logger2.warn("AdDnaVideoImpl", Log.getStackTraceString(e));
        }

        return video;
    }

    /**
     * 设置视频相关播放属性
     *
     * @param params
     */
    @Override
    public void setVideoInfo(Object... params) {

        // 数据源是 merged_url 格式，优先处理
        if (params[0] instanceof MergedUrl) {
            // A merged URL goes straight to setDataSource with its own headers. It skips DnaVideo
            // parsing, the local proxy and the header building in getDataSourceHeaders.
            Logger2.debug("AdDnaVideoImpl", "setVideoInfo() called with: params = [" + params + "]" + adInfoTag);
            MergedUrl mergedUrl = (MergedUrl) params[0];
            Uri uri = parseUri(mergedUrl.getUrl());
            Map<String, String> headers = mergedUrl.getHeaders();
            setDataSource(uri, headers);
            return;
        }

        // Other inputs go through parseVideo; a null result reaches playVideo, which logs and does
        // nothing.
        DnaVideo video = parseVideo(params);
        playVideo(video);
    }

    /**
     * 播放指定的数据源
     *
     * @param video
     */
    private void playVideo(DnaVideo video) {
        // Needs a DnaVideo with a non-empty uri. It decides whether to route the stream through
        // the local TS proxy, reports that choice, builds headers and passes both to
        // setDataSource, which opens playback if the surface is ready.
        if (null != video && null != video.getUri()) {
            // Render mode is computed only for VR sources; otherwise cubicRenderMode keeps its
            // earlier value.
            if (isVR()) {
                cubicRenderMode = getCubicRenderMode(video);
            }

            Uri uri = video.getUri();
            Logger2.debug("AdDnaVideoImpl",
                    "setVideoinfo-playVideo useTsProxy=" + video.getSystemPlayerUseTsProxy() + ",playerType=" + getMediaPlayerType() + ", isAd="
                            + isAd);

            // Dimensions attached to the tracking report, sent whichever branch is taken below.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("useTsProxy", (video.getSystemPlayerUseTsProxy() ? "1" : "0"));
            params.put("playerType", String.valueOf(getMediaPlayerType().getIndex()));
            params.put("isAd", (isAd ? "1" : "0"));
            // The proxy is used only when the source asks for it, this is not the ad instance, the
            // Android kernel type is active and the source counts as on-demand. Every other case
            // reports -1 and plays the original URI.
            if (video.getSystemPlayerUseTsProxy() && !isAd && AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android
                    && video.isPlayVod()) {
                PlayerUtParams.getInstance().tsProxy = 1;
                startProxy();
                // The proxy receives both the primary and backup URIs. An empty result reports 3
                // and keeps the original URI, a loopback result reports 4 and replaces it, and any
                // other result reports 5 and keeps the original.
                String url = tsProxy.proxyUrl(video.getOriginUri(), video.getBackupUri());
                if (TextUtils.isEmpty(url)) {
                    PlayerUtTracker.getInstance().reportTsProxyUsed(3, params);
                } else {
                    if (url.startsWith("http" + "://" + "127.0.0.1")) {
                        PlayerUtTracker.getInstance().reportTsProxyUsed(4, params);
                        uri = Uri.parse(url);
                    } else {
                        PlayerUtTracker.getInstance().reportTsProxyUsed(5, params);
                    }
                }
            } else {
                PlayerUtParams.getInstance().tsProxy = 0;
                PlayerUtTracker.getInstance().reportTsProxyUsed(-1, params);
            }

            // Headers are built from the DnaVideo even when the URI has been replaced by the proxy
            // URL.
            Map<String, String> headers = getDataSourceHeaders(video);

            setDataSource(uri, headers);
        } else {
            Logger2.warn("AdDnaVideoImpl", "invalid adoVideo! adoVideo is null or uri is null");
        }
    }

    /**
     * 获取设置的http headers属性
     *
     * @return
     */
    public Map<String, String> getDataSourceHeaders(DnaVideo video) {
        // Returns null for a null source or one without a uri. Each optional value is added only
        // when non-empty, so keys the source never set are absent rather than empty.
        if (null == video || null == video.getUri()) {
            return null;
        }

        Map<String, String> headers = new HashMap<String, String>();

        // getSeekToPos gives 0 for missing, non-numeric or overflowing values, so the start-time
        // key is sent only for a positive position, for example datasource_start_time_ms=15000.
        int start_pos = video.getSeekToPos();
        if (start_pos > 0) {
            headers.put(HEADER_DATASOURCE_START_TIME_KEY, String.valueOf(start_pos));
        }

        // Always added, because getM3u8Timeout falls back to "10000" when the source gave none.
        headers.put(HEADER_DATASOURCE_PLAYLIST_TIMEOUT_KEY, video.getM3u8Timeout());
        Logger2.debug("AdDnaVideoImpl", "getDataSourceHeaders playlist timeout:" + video.getM3u8Timeout() + " seg timeout:" + video.getCdnTimeout());
        if (!TextUtils.isEmpty(video.getVideoId())) {
            headers.put(HEADER_DATASOURCE_VIDEO_ID, video.getVideoId());
        }
        if (!TextUtils.isEmpty(video.getVideoName())) {
            headers.put(HEADER_DATASOURCE_VIDEO_NAME, video.getVideoName());
        }
        if (!TextUtils.isEmpty(video.getVideoQuality())) {
            headers.put(HEADER_VIDEO_QUALITY, video.getVideoQuality());
        }
        if (!TextUtils.isEmpty(video.getVideoLowQuality())) {
            headers.put(HEADER_VIDEO_LOW_QUALITY, video.getVideoLowQuality());
        }
        if (!TextUtils.isEmpty(video.getBufferStartTimeout())) {
            headers.put(HEADER_DATASOURCE_BUFFER_START_TIMEOUT_KEY, video.getBufferStartTimeout());
        }
        if (!TextUtils.isEmpty(video.getSysBufferStartTimeout())) {
            headers.put(HEADER_SYS_BUFFER_START_TIMEOUT, video.getSysBufferStartTimeout());
        }
        if (!TextUtils.isEmpty(video.getTsConnectTimeoutArray())) {
            headers.put(HEADER_DATASOURCE_SEGMENT_CONNECT_ARRAY_TIMEOUT_KEY, video.getTsConnectTimeoutArray());
        }
        if (!TextUtils.isEmpty(video.getTsReadTimeoutArray())) {
            headers.put(HEADER_DATASOURCE_SEGMENT_READ_ARRAY_TIMEOUT_KEY, video.getTsReadTimeoutArray());
        }
        if (!TextUtils.isEmpty(video.getTsBufferForwardTime())) {
            headers.put(HEADER_DATASOURCE_BUFFER_HIGH_TIME_KEY, video.getTsBufferForwardTime());
        }
        if (!TextUtils.isEmpty(video.getPacketBufferEndRange())) {
            headers.put(HEADER_DATASOURCE_BUFFER_END_RANGE_KEY, video.getPacketBufferEndRange());
        }
        if (!TextUtils.isEmpty(video.getTsNetworkDetectTimeout())) {
            headers.put(HEADER_DATASOURCE_NETWORK_DETECT_TIMEOUT_KEY, video.getTsNetworkDetectTimeout());
        }
        // The backup URI reaches the player as a header, and playVideo also passes it to the proxy
        // when the proxy is used.
        if (!TextUtils.isEmpty(video.getBackupUri())) {
            headers.put(HEADER_BACKUP_PLAY_URL, video.getBackupUri());
        }

        if (headers.size() > 0) {
            if (SystemBooleanFlags.enabled) {
                Logger2.debug("AdDnaVideoImpl", "getDataSourceHeaders headers=" + headers.toString() + adInfoTag);
            }
        } else {
            headers = null;
        }

        return headers;
    }

    /**
     * Parses the string as given, with no validation, and logs the result when debug logging is
     * on.
     */
    public Uri parseUri(String url) {
        Uri uri;
        if (TextUtils.isEmpty(url)) {

        }

        uri = Uri.parse(url);

        if (debugEnabled) {
            Logger2.debug("AdDnaVideoImpl", "getUri(url) url=" + url + " return " + uri + adInfoTag);
        }
        return uri;
    }

    /**
     * Entry point for a new source. It resets the retry counter and any pending seek, stores the
     * URI and headers for openVideo2, then tries to open. If the surface is not ready, the values
     * wait until surfaceCreated calls openVideo2.
     */
    public void setDataSource(Uri uri, Map<String, String> url) {
        Logger2.debug("AdDnaVideoImpl", "setVideoURI uri=" + uri + adInfoTag);
        retryCount = 0;
        this.uri = uri;
        headers = url;
        // Otherwise a seek left over from the previous source would be applied to the new one in
        // onPrepared.
        seekWhenPrepared = 0;
        openVideo2();
        if (getSurfaceView() != null) {
            getSurfaceView().requestLayout();
            getSurfaceView().invalidate();
        }
    }

    /**
     * Reads vrSubType from the source's vrExtInfo JSON: "vr" in any case gives 1 and "vrc" gives
     * 2. A missing field, any other value or invalid JSON leaves the default of 1.
     */
    private int getCubicRenderMode(DnaVideo video) {
        // render mode 1 for "vr" (default), 2 for "vrc"
        int ret = 1;
        if (video != null && !TextUtils.isEmpty(video.mVrExtInfo)) {
            String vrInfo = video.mVrExtInfo;
            try {
                JSONObject jsonObj = new JSONObject(vrInfo);
                String subType = jsonObj.optString("vrSubType");
                Logger2.debug("AdDnaVideoImpl", "getCubicRenderMode: vrSubType=" + subType + adInfoTag);
                if (!TextUtils.isEmpty(subType)) {
                    if (subType.equalsIgnoreCase("vr")) {
                        ret = 1;
                    } else if (subType.equalsIgnoreCase("vrc")) {
                        ret = 2;
                    }
                }
            } catch (Exception e) {
                Logger2.debug("AdDnaVideoImpl", "getCubicRenderMode: no json");
            }
        } else {
            Logger2.debug("AdDnaVideoImpl", "getCubicRenderMode: no cubic render mode parameter" + adInfoTag);
        }
        return ret;
    }

    private IMediaController getMediaController() {
        return adVideo.getMediaController();
    }

    /**
     * Disposes the controller supplied by adVideo, if there is one; attachMediaController wires
     * one up again on the next initPlay.
     */
    private void releaseController() {
        IMediaController mc = getMediaController();
        if (mc != null) {
            mc.dispose();
        }
    }

    @Override
    public void stopPlayback() {
        Logger2.debug("AdDnaVideoImpl", "start stop mediaPlayer!" + adInfoTag);
        // Always a full release: passing false means the hold path in smoothStopPlayback is never
        // taken from here.
        smoothStopPlayback(false);
    }

    /**
     * 释放视频播放
     *
     * @param isActivityStop 为true且广告播放器支持hold时，hold住播放而不释放
     */
    public void smoothStopPlayback(boolean isActivityStop) {
        // Stops the proxy and pending retries first, then either holds or releases the player, and
        // finally disposes the controller. Any exception is logged and caught, so callers cannot
        // tell a failed stop from a successful one.
        Logger2.debug("AdDnaVideoImpl", "smoothstopPlayback() called with: flag = [" + isActivityStop + "]" + adInfoTag);
        try {
            releaseProxy();
            if (handler != null) {
                // Cancels a pending initPlay retry so a stopped instance does not build a new
                // player 300 ms later.
                handler.removeCallbacksAndMessages(null);
            }
            if (mediaPlayer != null) {
                // Hold is chosen only for an activity stop with a hold-capable ad player; the
                // player field and both state fields are then left untouched.
                if (isActivityStop && adVideo != null && adVideo.getAdPlayer() != null && adVideo.getAdPlayer().isEnableHold()) {
                    Logger2.debug("AdDnaVideoImpl", "smoothstopPlayback: hold " + adInfoTag);
                    try {
                        adVideo.getAdPlayer().hold();
                        adVideo.setVideoHolded(true);
                    } catch (Exception e) {
                        // If hold throws, this falls back to the same full release as the else
                        // branch and clears the held flag.
                        releaseMediaPlayer();
                        adVideo.setVideoHolded(false);
                        setState(0);
                        targetState = 0;
                    }
                } else {
                    Logger2.debug("AdDnaVideoImpl", "smoothstopPlayback: release " + adInfoTag);
                    releaseMediaPlayer();
                    if (adVideo != null) {
                        adVideo.setVideoHolded(false);
                    }
                    setState(0);
                    targetState = 0;
                }
            }
            // The controller is disposed on both the hold and release paths, and also when no
            // player existed.
            releaseController();
            Logger2.debug("AdDnaVideoImpl", "finish stop mediaPlayer!" + adInfoTag);
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoImpl", "stopPlayback: " + adInfoTag, e);
        }
    }

    /**
     * 根据播放内核设置播放器类型，传入的类型只用于日志
     *
     * @param type
     */
    @Override
    public void setMediaPlayerType(MediaPlayer.Type type) {
        // The argument is only logged. The stored type comes from the active kernel: SYSTEM_PLAYER
        // for the Android kernel type and DNA_PLAYER otherwise.
        Logger2.error("AdDnaVideoImpl", "valid MediaPlayerType:" + type + adInfoTag);
        MediaPlayer.Type valid;
        boolean isSystemKernel = AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android;
        if (isSystemKernel) {
            valid = MediaPlayer.Type.SYSTEM_PLAYER;
        } else {
            valid = MediaPlayer.Type.DNA_PLAYER;
        }
        playerType = valid;
    }

    @Override
    public MediaPlayer.Type getMediaPlayerType() {
        return playerType;
    }

    /**
     * Binds the controller to adVideo rather than to this object. It anchors to the surface view's
     * parent when that parent is a View, and to the player view otherwise. Called right after
     * prepareAsync while the state is still 1, so the controller is disabled at that point.
     */
    private void attachMediaController() {
        IMediaController ctrl = getMediaController();
        if (ctrl != null) {
            ctrl.setMediaPlayer(adVideo);

            ctrl.setAnchorView(getSurfaceView().getParent() instanceof View ? (View) getSurfaceView().getParent() : getPlayerView());

            ctrl.setEnabled(isInPlaybackState());
            Logger2.debug("AdDnaVideoImpl", "attachMediaController: isInPlaybackState=" + isInPlaybackState() + ",isAdVideoImpl=" + isAd + adInfoTag);
            // The first-play controller is shown here only for the main instance, in a playable
            // state, with no ad running; onPrepared makes its own showOnFirstPlay call.
            if (isInPlaybackState() && !adVideo.isAdPlaying()) {
                if (!isAd) {
                    ctrl.showOnFirstPlay();
                }
            }
        }
    }

    /**
     * Opens the stored URI once all needs are met: a URI, a surface holder and, for VR, a texture
     * surface. Each missing piece returns quietly, and setDataSource, surfaceCreated or
     * onSurfaceCreated call this again when that piece arrives.
     */
    protected void openVideo2() {
        if (uri == null) {
            // not ready for playback just yet, will try again later
            Logger2.warn("AdDnaVideoImpl", "openVideo: mUri==null" + adInfoTag);
            return;
        }
        Logger2.debug("AdDnaVideoImpl", "openVideo: uri=" + uri + adInfoTag);

        if (surfaceHolder == null) {
            Logger2.debug("AdDnaVideoImpl", "openVideo: mSurfaceHolder=null, return." + adInfoTag);
            return;
        }

        // vr mode: wait until mVideoSurface is not null
        if (videoSurface == null && isVR()) {
            Logger2.debug("AdDnaVideoImpl", "openVideo: VR return, mVideoSurface == null" + adInfoTag);
            return;
        }

        // Error details from the last attempt are cleared so the getters report only errors of
        // this attempt.
        pendingOpen = false;
        errorCode = 0;
        errorExtend = 0;
        errorInfoExtend = null;
        // Tell the music playback service to pause
        Intent MusicIntent = new Intent("com.android.music.musicservicecommand");
        MusicIntent.putExtra("command", "pause");
        context.sendBroadcast(MusicIntent);

        // Passing false keeps targetState, so a start() issued before the player existed still
        // auto-starts once preparation ends.
        releaseResources(false);
        // Preparing (1) keeps isInPlaybackState false until onPrepared moves the state to 2.
        setState(1);
        initPlayRetry = 0;
        initPlay();
    }

    /**
     * Creates and sets up a new player. While an earlier player's asynchronous release is still
     * running, it retries itself on the handler every 300 ms until OttGlobal.timeout is passed,
     * then reports a player-init error.
     */
    private void initPlay() {
        // a previous player is still being released asynchronously: retry every 300ms
        if (OttGlobal.isReleaseInProgress()) {
            Logger2.debug("AdDnaVideoImpl", "async_stop initPlay mInitPlayRetry=" + initPlayRetry);
            // Example with a timeout of 1500: calls with counters 0 through 5 compute 0 to 1500,
            // none above 1500, so six retries are posted. The seventh call computes 6*300=1800 and
            // fails, about 1.8 s after the first attempt.
            if (initPlayRetry * 300 > OttGlobal.timeout) {
                Logger2.debug("AdDnaVideoImpl", "async_stop initPlay error! mInitPlayRetry=" + initPlayRetry);
                setState(-1);
                targetState = -1;
                errorHandler.onError(ErrorFactory.createError(MediaType.FROM_YOUKU, ErrorType.DNA_PLAYER_ERROR, ErrorCodes.PLAYER_INIT_ERROR));
                return;
            }
            initPlayRetry++;
            // The retry runs on the handler's thread, and releaseResources or smoothStopPlayback
            // remove it, which cancels the wait.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlay();
                }
            }, 300L);
            return;
        }
        initPlayRetry = 0;
        try {
            // A fresh wrapper around adVideo's ad player is made for each open; releaseResources
            // in openVideo2 has already released the previous wrapper.
            mediaPlayer = new AdDnaPlayer(adVideo.getAdPlayer());
            // Listeners are attached before setDataSource and prepareAsync so no early callback
            // from the new player is missed.
            bindListeners();

            if (debugEnabled) {
                Logger2.debug("AdDnaVideoImpl", "openVideo() called mHeaders=" + headers + adInfoTag);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (isVR()) {
                // VR output goes through the effect pipeline on the texture surface, so the effect
                // with the render mode is queued before the data source is set and the surface
                // attached.
                adVideo.applyEffectAfterNextFrame(7, cubicRenderMode);
                mediaPlayer.setDataSource(context, uri, headers);

                if (debugEnabled) {
                    Logger.d("AdDnaVideoImpl", "AdDnaVideoImpl : " + adInfoTag + " vr surfaceview : " + videoSurface);
                }
                mediaPlayer.setSurface(videoSurface);
                Logger2.debug("AdDnaVideoImpl", "openVideo: mCubicRenderMode=" + cubicRenderMode + adInfoTag);
            } else {
                // The non-VR path passes the application context and renders into the holder's
                // surface.
                mediaPlayer.setDataSource(context.getApplicationContext(), uri, headers);
                if (debugEnabled) {
                    Logger.d("AdDnaVideoImpl", "AdDnaVideoImpl : " + adInfoTag + " surfaceview : " + surfaceHolder.getSurface());
                }
                mediaPlayer.setSurface(surfaceHolder.getSurface());
            }

            if (null == mediaPlayer) {
                Logger2.error("AdDnaVideoImpl", "MediaPlayer=null after setDisplay");
                return;
            }
            // 调用prepareAsync()之前先将prepared标志设置为false
            prepared = false;
            // Asynchronous: completion arrives at preparedHandler, which sets state 2 and starts
            // playback if targetState asks for it.
            mediaPlayer.prepareAsync();
            // we don't set the target state here either, but preserve the
            // target state that was there before.
            if (OttGlobal.isNotM330Model()) {
                try {
                    Logger2.info("AdDnaVideoImpl", "resetDisplay isSystemPlayer=" + isSystemPlayer() + ", mSurfaceHolder=" + surfaceHolder);
                    // setDisplay is repeated only for the Android kernel type and only when a
                    // holder exists; a failure here is logged and does not stop the open.
                    if (null != surfaceHolder && isSystemPlayer()) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                } catch (Exception e) {
                    Logger2.error("AdDnaVideoImpl", "resetDisplay failed Exception....");
                    e.printStackTrace();
                }
            }
            attachMediaController();
        } catch (IOException ex) {
            // Each failure puts both state and target at error and reports the same generic player
            // error through errorHandler, which may pass it on to the external error listener.
            Logger2.exception("AdDnaVideoImpl", "Unable to open content: " + uri + adInfoTag, ex);
            setState(-1);
            targetState = -1;
            errorHandler.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_YOUKU, ErrorType.DNA_PLAYER_ERROR, 1, 0));
            return;
        } catch (IllegalArgumentException ex) {
            Logger2.exception("AdDnaVideoImpl", "Unable to open content: " + uri + adInfoTag, ex);
            setState(-1);
            targetState = -1;
            errorHandler.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_YOUKU, ErrorType.DNA_PLAYER_ERROR, 1, 0));
            return;
        } catch (Exception ex) {
            Logger2.exception("AdDnaVideoImpl", "Unable to open content: " + uri + adInfoTag, ex);
            setState(-1);
            targetState = -1;
            errorHandler.onError(ErrorFactory.createErrorWithCodes(MediaType.FROM_YOUKU, ErrorType.DNA_PLAYER_ERROR, 1, 0));
            return;
        }
    }

    public boolean isSystemPlayer() {
        return AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android;
    }

    /**
     * Sends every player callback through this class's handlers so internal state is updated
     * before outside listeners hear of it; releaseResources clears the same listeners.
     */
    public void bindListeners() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(preparedHandler);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedHandler);
            mediaPlayer.setOnCompletionListener(completionHandler);
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnInfoListener(infoHandler);
            mediaPlayer.setOnInfoExtendListener(infoExtendHandler);
            mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
            mediaPlayer.setOnSeekCompleteListener(seekHandler);
        }
    }

    private boolean isVR() {
        return adVideo != null && adVideo.isVR();
    }

    /**
     * 播放后处理视频尺寸，根据DAR重新设置视频分辨率
     *
     * @param mp
     */
    private void resizeByDar(IMediaPlayer mp) {
        // Corrects the stored video height to the display aspect ratio the player reports, keeping
        // the width, unless stretch mode is on. Called from both onPrepared and onVideoSizeChanged
        // after the raw size is read.
        if (stretch) {
            Logger2.debug("AdDnaVideoImpl", "cancel resizeByDAR,on customsize or isStretch mode" + adInfoTag);
        } else if (null != mp) {
            // 1506 is the parameter id passed to the player; any result that is not an
            // OutputParameterParcel leaves the size as it was.
            Object obj = mp.getParameter(1506);
            if (null != obj && obj instanceof OutputParameterParcel) {
                OutputParameterParcel param = (OutputParameterParcel) obj;
                int darW = param.getDarWidth();
                int darH = param.getDarHeight();
                Logger2.debug("AdDnaVideoImpl", "resizeByDAR dar:(" + darW + "," + darH + ")," + adInfoTag);

                if (videoWidth > 0 && videoHeight > 0 && darW > 0 && darH > 0) {
                    // Cross-multiplying avoids fractions. For 720x576 with a DAR of 16:9,
                    // 720*9=6480 differs from 576*16=9216, so the height becomes 9*720/16=405,
                    // giving 720x405. A size already in that ratio is left alone.
                    if (videoWidth * darH != videoHeight * darW) {
                        Logger2.debug("AdDnaVideoImpl", "resizeByDAR origin:(" + videoWidth + "," + videoHeight + ")" + adInfoTag);
                        videoHeight = darH * videoWidth / darW;
                        Logger2.debug("AdDnaVideoImpl", "resizeByDAR resize:(" + videoWidth + "," + videoHeight + ")" + adInfoTag);
                    }
                }
            }
        }
    }

    @Override
    public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {
        infoExtendListener = listener;
    }

    @Override
    public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener listener) {
        audioInfoListener = listener;
    }

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        // not support
    }

    @Override
    public long getRadio() {
        return downRatio;
    }

    @Override
    public long getBitRate() {
        return bitRate;
    }

    @Override
    public int getAudioType() {
        return audioType;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public int getErrorExtend() {
        return errorExtend;
    }

    @Override
    public Object getErrorInfoExtend() {
        return errorInfoExtend;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * SurfaceTexture
     */
    public void onSurfaceCreated(SurfaceTexture surface) {
        // Called when the VR texture becomes available; it wraps the texture and retries
        // openVideo2, which in VR mode was waiting for this surface.
        videoSurface = new Surface(surface);
        Logger2.debug("AdDnaVideoImpl", "onSurfaceCreated: mVideoSurface======" + videoSurface + adInfoTag);
        openVideo2();
    }

    /**
     * Only drops the VR surface reference. The player is not released here, and a later openVideo2
     * in VR mode waits for a new texture.
     */
    public void onSurfaceDestroyed2(SurfaceHolder holder) {
        Logger2.debug("AdDnaVideoImpl", "onSurfaceDestroyed() called with: surfaceHolder = [" + holder + "]" + adInfoTag);
        if (null != videoSurface) {
            Logger2.debug("AdDnaVideoImpl", "onSurfaceDestroyed:  mVideoSurface = null" + adInfoTag);
            videoSurface = null;
        }
    }

    /**
     * Tears down the current player. With clearTargetState true it also disposes the controller
     * and sets targetState to idle. With false, as in openVideo2, the requested play or pause
     * carries over to the next player.
     */
    private void releaseResources(boolean clearTargetState) {
        Logger2.debug("AdDnaVideoImpl", "release() called with: clearTargetState = [" + clearTargetState + "], mMediaPlayer= [" + mediaPlayer + "]" + adInfoTag);
        if (clearTargetState) {
            releaseController();
        }

        // Pending initPlay retries belong to the old request and are dropped.
        handler.removeCallbacksAndMessages(null);
        if (null != mediaPlayer) {
            // Listeners are detached before release so late callbacks from the old player cannot
            // change this instance's state after a new player exists.
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoExtendListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnTimedTextListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
        }

        releaseMediaPlayer();

        // Effects set up for VR are torn down only when adVideo is the concrete view type that
        // owns them.
        if (adVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) adVideo).deinitEffects();
        }

        setState(0);
        if (clearTargetState) {
            targetState = 0;
        }
        // The audio type is unknown again until the next player reports it.
        audioType = -1;
    }

    /**
     * Releases the player either on the spot or, when OttGlobal.enabled is set, through
     * OttGlobal.postAsync. The field is cleared at once in both cases, so this instance never
     * touches a player that is being released.
     */
    private void releaseMediaPlayer() {
        prepared = false;
        if (null != mediaPlayer) {
            Logger2.debug("AdDnaVideoImpl", "releaseMediaPlayer stEnableAsyncStop=" + OttGlobal.enabled);
            if (OttGlobal.enabled) {
                Logger2.debug("AdDnaVideoImpl", "async_stop call execute");
                // The asynchronous task must capture the player in a local, because mediaPlayer is
                // set to null just below and may hold a new player by the time the task runs.
                final IMediaPlayer player = mediaPlayer;
                // The flag is raised before posting, so an initPlay that runs before the task
                // starts already sees the release and waits.
                OttGlobal.setReleaseInProgress(true);
                OttGlobal.notifyReleaseStart();
                OttGlobal.postAsync(new Runnable() {
                    @Override
                    public void run() {
                        OttGlobal.setReleaseInProgress(true);
                        Logger2.debug("AdDnaVideoImpl", "async_stop execute begin");
                        // Stop, reset and release run in order; any Throwable ends the sequence,
                        // but the flag below is still cleared, so initPlay waiters can go on.
                        try {
                            player.stop();
                            player.reset();
                            player.release();
                        } catch (Throwable e) {
                            Logger2.debug("AdDnaVideoImpl", "async_stop execute error", e);
                        }
                        OttGlobal.setReleaseInProgress(false);
                        OttGlobal.notifyReleaseEnd();
                        Logger2.debug("AdDnaVideoImpl", "async_stop execute end");
                    }
                });
            } else {
                // The synchronous path also wraps the release in start and end notifications.
                OttGlobal.notifyReleaseStart();
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Throwable e) {
                    Logger2.debug("AdDnaVideoImpl", "releaseMediaPlayer error", e);
                }
                OttGlobal.notifyReleaseEnd();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void start() {
        Logger2.debug("AdDnaVideoImpl", "start isInPlaybackState:" + isInPlaybackState() + ",state:" + playState + adInfoTag);
        // Before preparation only targetState changes; the prepared or surfaceChanged handler then
        // calls start again.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(3);
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        // Pausing during buffering keeps state 6, and targetState 4 makes the buffering-end event
        // switch to paused instead of playing.
        boolean inPlayback = isInPlaybackState();
        Logger2.info("AdDnaVideoImpl", "pause(): isInPlaybackState:" + inPlayback + ", isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : false)
                + adInfoTag);
        if (inPlayback) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (playState != 6) {
                setState(4);
            }
        }
        targetState = 4;
    }

    @Override
    public void resume() {
        // Resume is plain start, so it also only records intent while the player is not yet
        // playable.
        start();
    }

    @Override
    public int getDuration() {
        // -1 when the state is not playable or when the player throws.
        int retVal = -1;
        if (isInPlaybackState()) {
            try {
                retVal = mediaPlayer.getDuration();
            } catch (Exception e) {
                Logger2.error("AdDnaVideoImpl", "getDuration error" + adInfoTag);
            }
        }
        return retVal;
    }

    /**
     * Set internal playback state set:
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering
     *
     * @param state
     */
    public void setState(int state) {
        // Every call notifies the state listener, even when the state is unchanged.
        Logger2.debug("AdDnaVideoImpl", "state:" + state + adInfoTag);
        playState = state;
        // Entering playing sets the error code to -1, so getErrorCode only reports errors since
        // the last successful play.
        if (playState == 3) {
            errorCode = -1;
        }

        if (null != stateChangeListener) {
            stateChangeListener.onStateChange(state);
        }
    }

    /**
     * get current state
     *
     * @return
     */
    public int getState() {
        return playState;
    }

    public int getTargetState() {
        return targetState;
    }

    @Override
    public int getCurrentPosition() {
        // 0 before preparation, after an error and after release.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Seeks at once only with a playable player and a surface marked changed. Otherwise the
        // position is kept and applied later by onPrepared or surfaceChanged.
        if (isInPlaybackState() && surfaceState == SURFACE_STATE_CHANGED && playState >= 2) {
            Logger2.debug("AdDnaVideoImpl", "invoke seek:" + msec + adInfoTag);
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Only the latest deferred position is kept; an earlier one is overwritten.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return isInPlaybackState() && playState == 4;
    }

    @Override
    public boolean isInPlaybackState() {
        if (debugEnabled) {
            Logger2.debug("AdDnaVideoImpl", "isInPlaybackState(): mMediaPlayer:" + mediaPlayer + ", mCurrentState:" + playState + adInfoTag);
        }
        // True for states 2 through 6 with a live player; a null player, error, idle and preparing
        // are all excluded.
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener requestTsListener) {
        this.requestTsListener = requestTsListener;
    }

    @Override
    public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener httpDnsListener) {
        this.httpDnsListener = httpDnsListener;
    }

    @Override
    public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener) {
        firstFrameListener = listener;
    }

    @Override
    public void setSurfaceCallback(SurfaceHolder.Callback cb) {
        this.surfaceCallback = cb;
    }

    public void setStateChangeListener(IVideo.VideoStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public long getSourceBitrate() {
        // A non-positive rate and a non-playable state both report 0.
        if (mediaPlayer != null && isInPlaybackState()) {
            long bitrate = mediaPlayer.getSourceBitrate();
            if (bitrate > 0) {
                return bitrate;
            }
        }
        return 0;
    }

    @Override
    public String getNetSourceURL() {
        if (mediaPlayer != null && isInPlaybackState()) {
            String ipandport = mediaPlayer.getNetSourceURL();
            if (null != ipandport && !ipandport.equals("")) {
                return ipandport;
            }
        }
        return "";
    }

    @Override
    public String getHttpHeader() {
        // Unlike the two methods above, this and getCodecInfo ask any existing player without
        // checking the state; null or empty becomes "".
        if (mediaPlayer != null) {
            String header = mediaPlayer.getHttpHeader();
            if (null != header && !header.equals("")) {
                return header;
            }
        }
        return "";
    }

    @Override
    public String getCodecInfo() {
        if (mediaPlayer != null) {
            String codec = mediaPlayer.getCodecInfo();
            if (null != codec && !codec.equals("")) {
                return codec;
            }
        }
        return "";
    }

    @Override
    public void setHttpDNS(String ip) {
        if (mediaPlayer != null) {
            mediaPlayer.setHttpDNS(ip);
        }
    }

    @Override
    public void setNetAdaption(String net) {
        Logger2.debug("AdDnaVideoImpl", "setNetAdaption " + net + ", mMediaPlayer:" + mediaPlayer + adInfoTag);
        netAdaption = net;
    }

    @Override
    public void release() {
        // Stops the proxy, then releases with clearTargetState true, so a later setDataSource
        // starts from idle with no pending play request.
        releaseProxy();
        releaseResources(true);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return adVideo.getSurfaceView();
    }

    @Override
    public void setDefinition(int streamtype, int curpos) {
        // Only curpos is stored, as the pending seek for the next preparation.
        seekWhenPrepared = curpos;
    }

    @Override
    public void setDimension(int width, int height) {
        // Repeating the current size does nothing. Any new size turns on stretch mode and requests
        // a layout, and the size callbacks then size the surface from the layout.
        if (width == dimensionWidth && height == dimensionHeight) {
            Logger2.debug("AdDnaVideoImpl", "same size!" + adInfoTag);
        } else {
            stretch = true;
            dimensionWidth = width;
            dimensionHeight = height;
            if (getSurfaceView() != null) {
                getSurfaceView().requestLayout();
            }
        }
    }

    @Override
    public boolean isAdPlaying() {
        // Always false here; getAdRemainTime likewise always reports -1.
        return false;
    }

    @Override
    public int getAdRemainTime() {
        return -1;
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {
        // An activity stop releases fully rather than holding, because stopPlayback passes false
        // to smoothStopPlayback.
        stopPlayback();
    }

    @Override
    public View getPlayerView() {
        return adVideo.getPlayerView();
    }

    @Override
    public IMediaPlayer getIMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        definitionChangedListener = listener;
    }

    @Override
    public void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener) {
    }

    @Override
    public void onAuthorityResult(boolean isVideoAuthoritySuccess, MTopInfoBase info) {
        if (!isVideoAuthoritySuccess) {

        } else if (info instanceof MTopTaoTvInfo) {

        }
    }

    @Override
    public void setVideoListener(IVideoListener listener) {

    }

    @Override
    public boolean isCanSkipAd() {
        return false;
    }

    @Override
    public void performAdSkipClick() {

    }

    @Override
    public String getAdReqParams() {
        return null;
    }

    @Override
    public void setViewDirection(double h, double v) {

    }

    @Override
    public boolean isAngleReset() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + adInfoTag;
    }

    /**
     * JSON description of one source. parseFromJson fills the fields from the keys in the TAG_
     * constants, and the SerializedName annotations map the same keys for Gson. Absent keys leave
     * fields null, and the header builder then leaves them out.
     */
    public static class DnaVideo implements IPlaybackInfo {

        public static final String TAG_URI = "uri";
        public static final String TAG_BACKUP_URI = "backup_uri";
        public static final String TAG_PLAY_TYPE = "play_type";
        public static final String TAG_START_TIME = "datasource_start_time_ms";
        public static final String TAG_VID = "video-id";
        public static final String TAG_V_NAME = "video-name";
        public static final String TAG_VIDEO_QUALITY = "video-quality";
        public static final String TAG_VIDEO_LOW_QUALITY = "video-low-url";
        public static final String TAG_SOURCE_TAG = "datasource_source_tag";
        public static final String TAG_M3U8_TIMEOUT = "m3u8_timeout";
        public static final String TAG_CDN_TIMEOUT = "cdn_timeout";
        public static final String TAG_VIDEO_VR_EXT_INFO = "vrExtInfo";
        public static final String TAG_BUFFER_START_TIMEOUT = "datasource_bufferstart_timeout_ms";
        public static final String TAG_SYS_BUFFER_START_TIMEOUT = "datasource_sys_bufferstart_timeout_ms";
        public static final String TAG_TS_CONNECT_TIMEOUT_ARRAY = "ts_connect_timeout_array";
        public static final String TAG_TS_READ_TIMEOUT_ARRAY = "ts_read_timeout_array";
        public static final String TAG_TS_BUFFER_FORWARD_TIME = "ts_buffer_forward_time";
        public static final String TAG_TS_NETWORK_DETECT_TIMEOUT = "ts_network_detect_timeout";
        public static final String TAG_PACKET_BUFFER_END_RANGE = "packet_buffer_end_range";
        public static final String TAG_SYSTEM_PLAYER_TS_USE_TS_PROXY = "system_player_use_ts_proxy";
        private static final long serialVersionUID = 7276396421517386106L;
        private static final String TAG = "DnaVideo";
        @SerializedName(TAG_URI)
        private String mUri;
        @SerializedName(TAG_BACKUP_URI)
        private String mBackupUri;
        @SerializedName(TAG_VID)
        private String mVid;
        @SerializedName(TAG_PLAY_TYPE)
        private String mPlayType;
        @SerializedName(TAG_V_NAME)
        private String mName;
        @SerializedName(TAG_VIDEO_QUALITY)
        private String mVideoQuality;
        @SerializedName(TAG_VIDEO_LOW_QUALITY)
        private String mVideoLowQuality;
        @SerializedName(TAG_SOURCE_TAG)
        private String mSourceTag;
        @SerializedName(TAG_M3U8_TIMEOUT)
        private String mM3u8Timout;
        @SerializedName(TAG_CDN_TIMEOUT)
        private String mCdnTimeout;
        @SerializedName(TAG_VIDEO_VR_EXT_INFO)
        private String mVrExtInfo;
        @SerializedName(TAG_BUFFER_START_TIMEOUT)
        private String mBufferStartTimeout;
        @SerializedName(TAG_SYS_BUFFER_START_TIMEOUT)
        private String mSysBufferStartTimeout;
        @SerializedName(TAG_START_TIME)
        private String mSeekTo;
        @SerializedName(TAG_TS_CONNECT_TIMEOUT_ARRAY)
        private String mTsConnectTimeoutArray;
        @SerializedName(TAG_TS_READ_TIMEOUT_ARRAY)
        private String mTsReadTimeoutArray;
        @SerializedName(TAG_TS_BUFFER_FORWARD_TIME)
        private String mTsBufferForwardTime;
        @SerializedName(TAG_TS_NETWORK_DETECT_TIMEOUT)
        private String mTsNetworkDetectTimeout;
        @SerializedName(TAG_PACKET_BUFFER_END_RANGE)
        private String mPacketBufferEndRange;
        @SerializedName(TAG_SYSTEM_PLAYER_TS_USE_TS_PROXY)
        private boolean mSystemPlayerUseTsProxy;

        /**
         * Throws whatever JSONObject throws for text that is not a JSON object; an empty or null
         * string leaves every field at its default.
         */
        public DnaVideo(String object) throws Exception {
            parseFromJson(object);
        }

        protected void parseFromJson(String object) throws Exception {
            if (!TextUtils.isEmpty(object)) {
                JSONObject jsonObject = new JSONObject(object);

                if (jsonObject.has(TAG_URI)) {
                    mUri = jsonObject.optString(TAG_URI);
                }
                if (jsonObject.has(TAG_BACKUP_URI)) {
                    mBackupUri = jsonObject.optString(TAG_BACKUP_URI);
                }
                if (jsonObject.has(TAG_PLAY_TYPE)) {
                    // play_type is read as an integer, so a non-numeric value becomes "0", which
                    // isPlayVod treats as on-demand.
                    mPlayType = String.valueOf(jsonObject.optInt(TAG_PLAY_TYPE));
                }

                if (jsonObject.has(TAG_START_TIME)) {
                    mSeekTo = jsonObject.optString(TAG_START_TIME);
                }

                if (jsonObject.has(TAG_VID)) {
                    mVid = jsonObject.optString(TAG_VID);
                }
                if (jsonObject.has(TAG_V_NAME)) {
                    mName = jsonObject.optString(TAG_V_NAME);
                }
                if (jsonObject.has(TAG_VIDEO_QUALITY)) {
                    mVideoQuality = jsonObject.optString(TAG_VIDEO_QUALITY);
                }
                if (jsonObject.has(TAG_VIDEO_LOW_QUALITY)) {
                    mVideoLowQuality = jsonObject.optString(TAG_VIDEO_LOW_QUALITY);
                }
                if (jsonObject.has(TAG_VIDEO_VR_EXT_INFO)) {
                    mVrExtInfo = jsonObject.optString(TAG_VIDEO_VR_EXT_INFO);
                }
                if (jsonObject.has(TAG_SOURCE_TAG)) {
                    mSourceTag = jsonObject.optString(TAG_SOURCE_TAG);
                }
                if (jsonObject.has(TAG_M3U8_TIMEOUT)) {
                    // Timeouts go through optInt, so "abc" becomes "0"; getM3u8Timeout uses
                    // "10000" only when the key was absent.
                    mM3u8Timout = String.valueOf(jsonObject.optInt(TAG_M3U8_TIMEOUT));
                }
                if (jsonObject.has(TAG_CDN_TIMEOUT)) {
                    mCdnTimeout = String.valueOf(jsonObject.optInt(TAG_CDN_TIMEOUT));
                }

                if (jsonObject.has(TAG_BUFFER_START_TIMEOUT)) {
                    // Non-positive values are stored as null so the header is left out instead of
                    // sending 0: 0 or -5 gives no header, and 3000 gives "3000".
                    int time = jsonObject.optInt(TAG_BUFFER_START_TIMEOUT);
                    if (time > 0) {
                        mBufferStartTimeout = String.valueOf(time);
                    } else {
                        mBufferStartTimeout = null;
                    }
                }

                if (jsonObject.has(TAG_SYS_BUFFER_START_TIMEOUT)) {
                    int time = jsonObject.optInt(TAG_SYS_BUFFER_START_TIMEOUT);
                    if (time > 0) {
                        mSysBufferStartTimeout = String.valueOf(time);
                    } else {
                        mSysBufferStartTimeout = null;
                    }
                }
                if (jsonObject.has(TAG_TS_CONNECT_TIMEOUT_ARRAY)) {
                    mTsConnectTimeoutArray = jsonObject.optString(TAG_TS_CONNECT_TIMEOUT_ARRAY);
                }
                if (jsonObject.has(TAG_TS_READ_TIMEOUT_ARRAY)) {
                    mTsReadTimeoutArray = jsonObject.optString(TAG_TS_READ_TIMEOUT_ARRAY);
                }
                if (jsonObject.has(TAG_TS_BUFFER_FORWARD_TIME)) {
                    int time = jsonObject.optInt(TAG_TS_BUFFER_FORWARD_TIME);
                    if (time > 0) {
                        mTsBufferForwardTime = String.valueOf(time);
                    } else {
                        mTsBufferForwardTime = null;
                    }
                }

                if (jsonObject.has(TAG_TS_NETWORK_DETECT_TIMEOUT)) {
                    int time = jsonObject.optInt(TAG_TS_NETWORK_DETECT_TIMEOUT);
                    if (time > 0) {
                        mTsNetworkDetectTimeout = String.valueOf(time);
                    } else {
                        mTsNetworkDetectTimeout = null;
                    }
                }

                if (jsonObject.has(TAG_PACKET_BUFFER_END_RANGE)) {
                    mPacketBufferEndRange = jsonObject.optString(TAG_PACKET_BUFFER_END_RANGE);
                }

                if (jsonObject.has(TAG_SYSTEM_PLAYER_TS_USE_TS_PROXY)) {
                    // A value that is neither a boolean nor a true/false string falls back to
                    // true, while a missing key leaves false.
                    mSystemPlayerUseTsProxy = jsonObject.optBoolean(TAG_SYSTEM_PLAYER_TS_USE_TS_PROXY, true);
                }
            }
        }

        public Uri getUri() {
            Uri retVal;
            // Null for a missing or empty uri, which playVideo and getDataSourceHeaders both treat
            // as an unusable source.
            if (TextUtils.isEmpty(mUri)) {
                return null;
            }
            retVal = Uri.parse(mUri);
            if (debugEnabled) {
                Logger2.debug(TAG, "DnaVideo getUri() return " + retVal);
            }
            return retVal;
        }

        public String getPlayType() {
            return mPlayType;
        }

        public boolean isPlayVod() {
            // Only play types "2" and "3" are excluded; null, absent or any other value counts as
            // on-demand and lets playVideo use the proxy.
            return !("2".equals(mPlayType) || "3".equals(mPlayType));
        }

        public String getOriginUri() {
            return mUri;
        }

        public String getBackupUri() {
            return mBackupUri;
        }

        /**
         * Returns 0 unless the start time is all digits and fits in an int. "15000" gives 15000,
         * "-1" fails isDigitsOnly, and "99999999999" throws inside Integer.valueOf and is caught.
         */
        public int getSeekToPos() {
            int position = 0;
            if (!TextUtils.isEmpty(mSeekTo) && TextUtils.isDigitsOnly(mSeekTo)) {
                try {
                    position = Integer.valueOf(mSeekTo);
                } catch (Exception e) {
                    Logger2.warn(TAG, Log.getStackTraceString(e));
                }
            }
            return position;
        }

        public String getVideoId() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getVideoId() return " + mVid);
            }
            return mVid;
        }

        public String getVideoName() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getVideoName() return " + mName);
            }
            return mName;
        }

        public String getVideoQuality() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getVideoQuality() return " + mVideoQuality);
            }
            return mVideoQuality;
        }

        public String getVideoLowQuality() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getVideoQuality() return " + mVideoLowQuality);
            }
            return mVideoLowQuality;
        }

        public String getSourceTag() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getVideoQuality() return " + mVideoLowQuality);
            }
            return mSourceTag;
        }

        public String getM3u8Timeout() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getM3u8Timeout() return " + mM3u8Timout);
            }
            // Defaults to "10000" when the key was absent; the header builder only logs
            // getCdnTimeout.
            return (mM3u8Timout == null || mM3u8Timout.isEmpty()) ? "10000" : mM3u8Timout;
        }

        public String getCdnTimeout() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getCdnTimeout() return " + mCdnTimeout);
            }
            return (mCdnTimeout == null || mCdnTimeout.isEmpty()) ? "10000" : mCdnTimeout;
        }

        public String getBufferStartTimeout() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getBufferStartTimeout() return " + mBufferStartTimeout);
            }
            return mBufferStartTimeout;
        }

        public String getSysBufferStartTimeout() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getSysBufferStartTimeout() return " + mSysBufferStartTimeout);
            }
            return mSysBufferStartTimeout;
        }

        public String getTsConnectTimeoutArray() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getTsConnectTimeoutArray() return " + mTsConnectTimeoutArray);
            }
            return mTsConnectTimeoutArray;
        }

        public String getTsReadTimeoutArray() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getTsReadTimeoutArray() return " + mTsReadTimeoutArray);
            }
            return mTsReadTimeoutArray;
        }

        public String getTsNetworkDetectTimeout() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getTsNetworkDetectTimeout() return " + mTsNetworkDetectTimeout);
            }
            return mTsNetworkDetectTimeout;
        }

        public String getTsBufferForwardTime() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getTsBufferForwardTime() return " + mTsBufferForwardTime);
            }
            return mTsBufferForwardTime;
        }

        public String getPacketBufferEndRange() {
            if (debugEnabled) {
                Logger2.debug(TAG, "DnaVideo getPacketBufferEndRange() return " + mPacketBufferEndRange);
            }
            return mPacketBufferEndRange;
        }

        public boolean getSystemPlayerUseTsProxy() {
            if (debugEnabled) {
                Logger2.debug(TAG, "AdoVideo getSystemPlayerUseTsProxy() return " + mSystemPlayerUseTsProxy);
            }
            return mSystemPlayerUseTsProxy;
        }
    }

    /**
     * Decodes extended player events by their what and extra codes, updating stats, error details,
     * the first-frame signal and the audio type. It then offers the event to the external listener
     * and returns that listener's answer.
     */
    private IMediaPlayer.OnInfoExtendListener infoExtendHandler = new IMediaPlayer.OnInfoExtendListener() {
        @Override
        public boolean onInfoExtend(Object mp, int what, int extra, Object obj) {
            Logger2.debug("AdDnaVideoImpl", " AdDnaVideo onInfoExtend what:" + what + ",extra:" + extra + ",mOnInfoExtendListener:" + infoExtendListener
                    + adInfoTag);
            if (304 == what) {
                if (obj != null) {
                    if (obj instanceof InfoExtend) {
                        InfoExtend info_ex = ((InfoExtend) obj);
                        // 402 carries download ratio, bitrate and progress, kept for getRadio and
                        // getBitRate. 414 goes to the TS request listener. 412 reaches the HTTP
                        // DNS listener only when the main abnormal code is 100, passing the sub
                        // code.
                        if (402 == extra) {
                            downRatio = info_ex.getCurrentDownRatio();
                            bitRate = info_ex.getCurrentVideoBitRate();
                            progressPercent = info_ex.getProgressPrecent();
                            if (debugEnabled) {
                                Logger2.debug("AdDnaVideoImpl", "AdDnaVideo onInfoExtend: mratio=" + downRatio + ",mBitRate=" + bitRate + ",percent="
                                        + progressPercent + adInfoTag);
                            }
                        } else if (414 == extra) {
                            if (debugEnabled) {
                                Logger2.debug("AdDnaVideoImpl", "AdDnaVideo onInfoExtend: extra = [ " + extra + " ] playNumber = [ "
                                        + info_ex.getPlayNumber() + " ]" + adInfoTag);
                            }
                            if (requestTsListener != null) {
                                requestTsListener.onRequestTs(info_ex);
                            }
                        } else if (412 == extra) {
                            if (info_ex.getAbnormalMainCode() == 100 && null != httpDnsListener) {
                                httpDnsListener.onHttpDns(info_ex.getAbnormalSubCode());
                            }
                        }
                    }
                }

            } else if (301 == what) {
                // Only extras 411 and 407 are stored as errorExtend; 411 also keeps its InfoExtend
                // for getErrorInfoExtend.
                if ((411 == extra) || (407 == extra)) {
                    errorExtend = extra;
                    if ((411 == extra) && (obj instanceof InfoExtend)) {
                        errorInfoExtend = (InfoExtend) obj;
                        Logger2.debug("AdDnaVideoImpl", "netStatus:" + errorInfoExtend.getNetServerStatus() + adInfoTag);
                    }
                }
            } else if (306 == what) {
                // Event 306 is passed only to the first-frame listener.
                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrame();
                }
            } else if (302 == what) {
                // inner event audio type.
                if (obj instanceof InfoExtend) {
                    InfoExtend info_ex = ((InfoExtend) obj);
                    // The first matching format flag decides among 3, 4 and 0. If none match,
                    // audioType keeps its earlier value, -1 after a release, and the listener
                    // still receives it.
                    if (info_ex.isDolbyAudio()) {
                        audioType = 3;
                    } else if (info_ex.isDolbyPlusAudio()) {
                        audioType = 4;
                    } else if (info_ex.isDtsAudio()) {
                        audioType = 0;
                    }

                    Logger2.debug("AdDnaVideoImpl", "mAudioType:" + audioType + adInfoTag);
                    if (audioInfoListener != null) {
                        audioInfoListener.onAudioInfo(audioType);
                    }
                }

            }
            if (OTTPlayer.isDebug()) {
                Logger2.debug("AdDnaVideoImpl", "onInfoExtend mOnInfoExtendListener==null：" + (infoExtendListener == null));
            }
            // Without an external listener the event counts as unhandled, even though the internal
            // updates above have already run.
            return infoExtendListener != null && infoExtendListener.onInfoExtend(mp, what, extra, obj);
        }

    };

    /**
     * Pure pass-through; the buffering percentage is not stored.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingHandler = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(Object what, int percent) {
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(what, percent);
            }
        }
    };

    /**
     * Pass-through; seekWhenPrepared is cleared in seekTo itself, not when a seek completes.
     */
    private IMediaPlayer.OnSeekCompleteListener seekHandler = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
        }
    };

    /**
     * The external listener gets the first chance. Only when it is absent or returns false does
     * this class set the error state and, for -1004, stop playback. A null error is reported as
     * unhandled.
     */
    private IMediaPlayer.OnErrorListener errorHandler = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaError error) {
            boolean retVal = true;
            if (null != error) {
                int code = error.getCode();
                int extra = error.getExtra();
                // extra packs two values: the upper bits give the sub error and the low byte the
                // error type, so 0x1203 logs subError 18 and errorType 3.
                Logger2.error("AdDnaVideoImpl", "onError: " + code + "," + extra + " mTrayAgainCount=" + retryCount + ",url:" + String.valueOf(uri) + ","
                        + "subError:" + (extra >> 8) + "," + "errorType:" + (extra & 0xFF) + adInfoTag);
                Logger2.error("AdDnaVideoImpl", "onError mPrepared=" + prepared);
                // Cleared before the listener runs, so a completion event arriving after the error
                // is ignored.
                prepared = false;
                errorCode = code;
                if (null == errorListener || !errorListener.onError(error)) {
                    setState(-1);
                    targetState = -1;
                    // For -1004 the player is also released, and surfaceChanged will not restart
                    // it while errorCode stays -1004.
                    if (-1004 == code) {
                        stopPlayback();
                    }
                }
            } else {
                retVal = false;
            }
            return retVal;
        }
    };

    /**
     * Tracks buffering through 701 and 702 before passing the event on; it counts as consumed only
     * if the external listener says so.
     */
    private IMediaPlayer.OnInfoListener infoHandler = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(Object mp, int what, int extra) {
            boolean isConsumed = false;

            Logger2.info("AdDnaVideoImpl", "media info:what:" + what + ",extra:" + extra);
            switch (what) {
                // buffering start
                case 701:
                    // Buffering replaces playing or paused; pause() keeps this state while it
                    // lasts.
                    setState(6);
                    break;

                // buffering end: restore the paused or playing target state
                case 702:
                    errorCode = -1;
                    // Pausing during buffering leaves state 6 with target 4, so this event moves
                    // the state to paused. A target of 5 or 0 leaves the state at 6.
                    if (targetState == 4 || targetState == 3) {
                        setState(targetState);
                    }
                    break;

                default:
                    break;
            }

            if (null != infoListener && infoListener.onInfo(mp, what, extra)) {
                isConsumed = true;
            }

            return isConsumed;
        }
    };

    /**
     * A completion that arrives before onPrepared or after an error is logged and dropped.
     * Otherwise both states become completed and the listener receives the current player.
     */
    private IMediaPlayer.OnCompletionListener completionHandler = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(Object what) {
            Logger2.debug("AdDnaVideoImpl", "onCompletion" + adInfoTag);
            if (!prepared) {
                Logger2.error("AdDnaVideoImpl", "onCompletion when not prepared");
            } else {
                setState(5);
                targetState = 5;
                if (null != completionListener) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        }
    };

    /**
     * Reads the new size from the player rather than from the callback arguments, applies the DAR
     * correction, then sizes the holder: fixed to the video size normally, from the layout in
     * stretch mode. The external listener gets the raw width and height arguments, not the
     * corrected size.
     */
    IMediaPlayer.OnVideoSizeChangedListener sizeChangedHandler = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(Object sender, int width, int height) {
            Logger2.debug("AdDnaVideoImpl", "onVideoSizeChanged" + adInfoTag);
            IMediaPlayer mp = (IMediaPlayer) sender;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            Logger2.debug("AdDnaVideoImpl", "onVideoSizeChanged videoSize:(" + videoWidth + "," + videoHeight + ")");

            if (adVideo instanceof AdDnaVideoView2) {
                try {
                    ((AdDnaVideoView2) adVideo).setVideoSize(videoWidth, videoHeight);
                } catch (Exception e) {
                    Logger2.exception("AdDnaVideoImpl", "onVideoSizeChanged: " + adInfoTag, e);
                }
            }

            resizeByDar(mp);
            if (!stretch) {
                if (videoWidth != 0 && videoHeight != 0) {
                    // A zero dimension leaves the holder size as it was.
                    getHolder2().setFixedSize(videoWidth, videoHeight);
                    if (getSurfaceView() != null) {
                        getSurfaceView().requestLayout();
                    }
                }
            } else {
                getHolder2().setSizeFromLayout();
                if (getSurfaceView() != null) {
                    getSurfaceView().requestLayout();
                }
            }

            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    /**
     * Runs once preparation completes. It sets state 2, allows pause and both seek directions,
     * reads and corrects the video size, and sizes the holder. It then starts and seeks if
     * targetState is playing, and decides whether the controller appears.
     */
    IMediaPlayer.OnPreparedListener preparedHandler = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(Object sender) {
            boolean mNeedShowCtl = true;
            Logger2.debug("AdDnaVideoImpl", "onPrepared!" + adInfoTag);
            prepared = true;
            IMediaPlayer mp = (IMediaPlayer) sender;
            retryCount = 0;
            setState(2);
            canPause = canSeekBackward = canSeekForward = true;

            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            } catch (Exception ex) {
                Logger.d("AdDnaVideoImpl", "error = " + Log.getStackTraceString(ex));
            }

            int seekToPosition = seekWhenPrepared;
            if (preparedListener != null) {
                // A pending seek is applied before the external listener only when that listener
                // exists. The state is already 2, so seekTo acts at once if the surface is ready
                // and otherwise keeps the value.
                if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
                    seekTo(seekToPosition);
                }

                preparedListener.onPrepared(mediaPlayer);
            }

            resizeByDar(mp);
            Logger2.debug("AdDnaVideoImpl", "onPrepared videoSize:(" + videoWidth + "," + videoHeight + ")" + adInfoTag);

            boolean hasValidSize;
            if (videoWidth != 0 && videoHeight != 0) {
                if (debugEnabled) {
                    Logger2.debug("AdDnaVideoImpl", "video size: w=" + videoWidth + " h=" + videoHeight + adInfoTag);
                }
                if (!stretch) {
                    getHolder2().setFixedSize(videoWidth, videoHeight);
                } else {
                    getHolder2().setSizeFromLayout();
                }

                // The surface already fits when its size equals the view size in stretch mode, or
                // the corrected video size otherwise; a mismatch falls to the relayout branch
                // below.
                if (stretch) {
                    hasValidSize = surfaceWidth == adVideo.getSurfaceView().getWidth() && surfaceHeight == adVideo.getSurfaceView().getHeight();
                } else {
                    hasValidSize = surfaceWidth == videoWidth && surfaceHeight == videoHeight;
                }

                Logger2.debug("AdDnaVideoImpl", "onPrepared: hasValidSize=" + hasValidSize + " mVideoWidth=" + videoWidth + " mVideoHeight=" + videoHeight
                        + " mSurfaceWidth=" + surfaceWidth + " mSurfaceHeight=" + surfaceHeight + adInfoTag);
                // With a fitting surface a play request starts now; a paused player with a resume
                // position keeps the first-play controller hidden.
                if (hasValidSize) {
                    if (targetState == 3) {
                        Logger2.debug("AdDnaVideoImpl", "start onprepared! mSeekWhenPrepared:" + seekWhenPrepared + ",seekToPosition:" + seekToPosition
                                + adInfoTag);
                        if (!isPlaying()) {
                            if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
                                seekTo(seekToPosition);
                            }
                            start();
                        }
                    } else if (!isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                        if (getMediaController() != null) {
                            mNeedShowCtl = false;
                        }
                    }
                } else {
                    // On a size mismatch the holder falls back to layout sizing, and a play
                    // request still starts without waiting for surfaceChanged.
                    getHolder2().setSizeFromLayout();
                    if (getSurfaceView() != null) {
                        getSurfaceView().requestLayout();
                    }

                    if (targetState == 3 && !isPlaying()) {
                        if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
                            Logger2.debug("AdDnaVideoImpl", "seekTo on prepared2!" + adInfoTag);
                            seekTo(seekToPosition);
                        }

                        start();
                    }
                }
            } else {
                if (debugEnabled) {
                    Logger2.debug("AdDnaVideoImpl", "video size: w=" + videoWidth + " h=" + videoHeight + adInfoTag);
                }
                Logger2.warn("AdDnaVideoImpl", "can't get video size!" + adInfoTag);
                // With no known size the holder follows the layout, and a play request is honored
                // at once.
                getHolder2().setSizeFromLayout();

                if (targetState == 3 && !isPlaying()) {
                    if (seekToPosition != getCurrentPosition() && seekToPosition != 0) {
                        Logger2.debug("AdDnaVideoImpl", "seekTo on prepared2!" + adInfoTag);
                        seekTo(seekToPosition);
                    }

                    start();
                }
            }

            // mNeedShowCtl is false only in the paused-with-position case above.
            if (mNeedShowCtl && getMediaController() != null) {
                getMediaController().showOnFirstPlay();
            }

            try {
                // Decoder type and codec info are copied into the shared tracking singletons; any
                // exception here is caught and leaves playback unaffected.
                Object obj = mp.getParameter(1531);
                int decoder_type = 0;
                if (null != obj && obj instanceof OutputParameterParcel) {
                    OutputParameterParcel oParcel = (OutputParameterParcel) obj;
                    decoder_type = oParcel.getDecoderType();
                    PlayerUtParams.getInstance().playDecoding = decoder_type;
                }

                PlayerUtTracker.getInstance().videoCodec = mp.getCodecInfo();

                if (OTTPlayer.isDebug()) {
                    Logger2.debug("AdDnaVideoImpl", "decode_type=" + decoder_type + " codec_info=" + PlayerUtTracker.getInstance().videoCodec + adInfoTag);
                }
            } catch (Exception ex) {

            }
        }
    };

    private Parcel parcel;
    /**
     * Headers from the last setDataSource, passed unchanged to the player on every open, including
     * a reopen triggered by surfaceCreated.
     */
    private Map<String, String> headers;
    String netAdaption;
    // SurfaceHolder
    SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        // Records the new surface size and auto-starts when the caller wants playing, the player
        // is neither buffering nor already playing, the last error is not -1004, and the surface
        // matches the target size.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceState = SURFACE_STATE_CHANGED;
            Logger2.debug("AdDnaVideoImpl",
                    "surfaceChanged() called with: holder = [" + holder + "], format = [" + format + "], w = [" + width + "], h = [" + height + "]"
                            + adInfoTag);
            surfaceWidth = width;
            surfaceHeight = height;
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = true;
            // not while buffering or already playing, nor after error -1004
            boolean needStart = playState != 6 && playState != 3 && errorCode != -1004;

            // Same size rule as onPrepared: the view size in stretch mode, the corrected video
            // size otherwise.
            if (stretch) {
                hasValidSize = surfaceWidth == getSurfaceView().getWidth() && surfaceHeight == getSurfaceView().getHeight();
            } else {
                hasValidSize = surfaceWidth == videoWidth && surfaceHeight == videoHeight;
            }

            // The pending seek runs before start. If the player is still preparing, both calls
            // only record intent for onPrepared.
            if (mediaPlayer != null && isValidState && needStart && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
            // External surface callbacks run after the internal handling in each of the three
            // methods.
            if (surfaceCallback != null) {
                surfaceCallback.surfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Marked changed at creation, so seekTo can act before the first surfaceChanged
            // arrives.
            surfaceState = SURFACE_STATE_CHANGED;
            Logger2.debug("AdDnaVideoImpl", "surfaceCreated" + adInfoTag);
            surfaceHolder = holder;
            // When the source was set before the surface existed, this is where playback opens.
            openVideo2();

            if (surfaceCallback != null) {
                surfaceCallback.surfaceCreated(holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceState = SURFACE_STATE_DESTROYED;
            Logger2.debug("AdDnaVideoImpl", "surfaceDestroyed" + adInfoTag);
            // Size overrides drop to 0, so the next setDimension with any real size counts as a
            // change.
            dimensionWidth = 0;
            dimensionHeight = 0;
            surfaceHolder = null;

            // Full release including targetState, since the player cannot render without its
            // surface.
            releaseResources(true);
            // Clearing the URI means a recreated surface does not reopen the old source; a new
            // setDataSource is needed.
            uri = null;

            if (surfaceCallback != null) {
                surfaceCallback.surfaceDestroyed(holder);
            }
        }
    };

    /**
     * Stops the proxy server, detaches its listener and drops the manager; calling it again with
     * no proxy does nothing.
     */
    public void releaseProxy() {
        if (tsProxy != null) {
            tsProxy.stopProxyServer();
            tsProxy.setListener((YoukuHTTPD.NetWorkListener) null);
            tsProxy = null;
        }
    }

    /**
     * Reuses an existing manager after replacing its listener, or creates a new one, then starts
     * its server; playVideo asks it for a proxy URL right after.
     */
    public void startProxy() {
        if (null != tsProxy) {
            tsProxy.setListener((YoukuHTTPD.NetWorkListener) null);
        }

        if (null == tsProxy) {
            tsProxy = new TsProxyManager();
        }

        tsProxy.setListener(new TsProxyManager.TsProxyListener());
        tsProxy.startProxyServer();
    }
}
