package com.yunos.tv.player.media.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;
import com.ut.device.UTDevice;
import com.zalmefen.ad.api.ISDKAdControl;
import com.zalmefen.ad.api.SDKAdControl;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.util.Utils;
import com.youku.aliplayer.AliPlayerFactory;
import com.yunos.adoplayer.aidl.InfoExtend;
import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.StringUtils;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.AdMediaPlayerAdapter;
import com.yunos.tv.player.ad.AdState;
import com.yunos.tv.player.ad.DefinitionChangingInfo;
import com.yunos.tv.player.ad.DefinitionChangingState;
import com.yunos.tv.player.ad.IAdErrorListener;
import com.yunos.tv.player.ad.IAdStateChangeListener;
import com.yunos.tv.player.ad.IAdvertiseAction;
import com.yunos.tv.player.ad.INotifyListener;
import com.yunos.tv.player.ad.IOnDrmInfoListener;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.ad.YkAdUtils;
import com.yunos.tv.player.ad.paused.IPauseAdCallback;
import com.yunos.tv.player.ad.paused.PauseAdContent;
import com.yunos.tv.player.ad.paused.PauseAdManager;
import com.yunos.tv.player.config.CloudPlayerConfig;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.entity.OttVideoInfo;
import com.yunos.tv.player.entity.TrueViewAdInfo;
import com.yunos.tv.player.entity.YoukuDefinition;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorMessages;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.error_detect.ErrorDetector;
import com.yunos.tv.player.listener.FullScreenChangedListener;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnPlayerUTListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.ActivityStateEnum;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IListPlayer;
import com.yunos.tv.player.media.IMediaController;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.IVideoSimple;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.PlaylistPlayer;
import com.yunos.tv.player.media.PreloadManager;
import com.yunos.tv.player.media.video.IAdVideo;
import com.yunos.tv.player.misc.ScreenWakeManager;
import com.yunos.tv.player.plugin.PluginVideoFactory;
import com.yunos.tv.player.proxy.TsProxyManager;
import com.yunos.tv.player.strategy.AdStrategy;
import com.yunos.tv.player.strategy.RetryStrategy;
import com.yunos.tv.player.tools.StringEncoder;
import com.yunos.tv.player.tools.SystemProUtils;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.top.YkAdTopParams;
import com.yunos.tv.player.ut.PlayerUtParams;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.vpm.VideoFormatNames;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import yunos.media.drm.interfc.DrmManager;

/**
 * 默认ott播放器组件，实现了各种监听，提供播放，暂停等基本方法
 */
public class OTTVideoView extends FrameLayout implements
        IVideo, IVideoSimple, IAdErrorListener, IAdStateChangeListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnInfoExtendListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnSeekCompleteListener,
        SurfaceHolder.Callback, IBaseVideo.OnAdRemainTimeListener, IVideoListener, IBaseVideo.OnAudioInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener, IBaseVideo.OnFirstFrameListener, IBaseVideo.VideoHttpDnsListener,
        IBaseVideo.VideoRequestTsListener, INotifyListener, OnDefinitionChangedListener,
        OnVideoInfoListener, IMediaPlayer.OnCurrentPositionChanged, IListPlayer {
    private static final String TAG = "OTTVideoView";
    //加载时间过长显示错误延迟
    private static final int LOADING_TOO_LONG_DELAY = 120 * 1000;
    //加载卡顿延迟
    private static final int POOR_QUALITY_NETWORK_DELAY = 10 * 1000;
    /**
     * No case in dispatchMessage matches this code, so a message carrying it falls through to the
     * default branch and is handled by mAdStrategy.handleMessage.
     */
    public static final int MESSAGE_AD_BLOCK = 10004;
    /**
     * Fires dispatchPreparingTimeout. setCurrentState removes it on every call and re-arms it for
     * mPreparingTimeout only when state 1 is set while already 1; onInfoExtend also re-arms it
     * while preparing whenever download progress is reported.
     */
    protected static final int MESSAGE_PREPARE_TIMEOUT = 10001;
    /**
     * Posted 10 s after a buffer start (info 701) and removed on buffer end (702); when it fires,
     * dispatchLoadingOverTime runs only if the view is still in state 6.
     */
    private static final int MESSAGE_POOR_QUALITY_NETWORK = 10002;
    /**
     * Same pattern as the weak-network check but with the 120 s delay; dispatchLoadingTooLong runs
     * only if the view is still in state 6 when it fires.
     */
    private static final int MESSAGE_LOADING_TOO_LONG_SHOW_ERROR = 10003;
    /**
     * Self-rescheduling poll: while the feature plays in state 3 it re-posts itself every 500 ms
     * and reports a position change once the whole-second value moves.
     */
    public static final int MESSAGE_POSITION_CHANGE = 10005;
    protected static final int PREPARING_DEFAULT_TIMEOUT = 30000;
    protected static final int TS_MAX_TIME = 1000;
    /**
     * Created lazily by initAdControl the first time info is submitted, then nulled by release, so
     * the next setVideoInfo builds a fresh one.
     */
    private ISDKAdControl mAdControl;
    /**
     * Adapter handed to the ad control as its media player; its forwarding listener becomes
     * mAdPlayerListener, which this view feeds with state, position and error events.
     */
    private AdMediaPlayerAdapter mAdMediaPlayer;
    /**
     * With mIsPreview set, onSeekComplete restarts playback only while the position is still below
     * this value in milliseconds.
     */
    protected int mPreviewEndTime;
    protected boolean mIsPreview;
    /**
     * Selects the implementation family: 0 and 4 build concrete views in setVideoFrom, 5 and 6 are
     * reached only through the plugin factory, and setVideoInfo switches on it to decide how much
     * ad setup to do before starting.
     */
    public int mVideoViewType = 4;
    protected boolean mIsVr = false;
    /**
     * The wrapped player implementation; almost every call is delegated to it, and it calls back
     * into this view through the listener interfaces this class implements.
     */
    protected IBaseVideo mVideo = null;
    protected IOnDrmInfoListener mOnDrmInfoListener;
    /**
     * Container the ad control draws ads into; getShowAdView falls back to this view when none was
     * set.
     */
    protected ViewGroup mShowAdViewContainer;
    protected IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected IMediaPlayer.OnInfoListener mOnInfoListener;
    protected IMediaPlayer.OnInfoExtendListener mOnInfoExtendListener;
    protected IMediaPlayer.OnPreparedListener mOnPreparedListener;
    protected IMediaPlayer.OnCompletionListener mOnCompletionListener;
    protected IMediaPlayer.OnErrorListener mOnErrorListener;
    protected IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    protected IVideo.VideoStateChangeListener mOnVideoStateChangeListener;
    protected IBaseVideo.OnFirstFrameListener mOnFirstFrameListener;
    protected IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected SurfaceHolder.Callback mSurfaceCallback;
    private IMediaPlayer.OnCurrentPositionChanged mOnCurrentPositionChanged;
    /**
     * The type the caller asked for, reapplied to each new implementation in setVideoView.
     */
    protected MediaPlayer.Type mReqMediaType = MediaPlayer.Type.SYSTEM_PLAYER;
    /**
     * The type the implementation reports after being asked for mReqMediaType, so it can differ
     * from the request.
     */
    protected MediaPlayer.Type mMediaType = MediaPlayer.Type.SYSTEM_PLAYER;
    protected IAdStateChangeListener mAdStateChangeListener;
    protected OnVideoInfoListener mOnVideoInfoListener;
    protected OnDefinitionChangedListener mDefinitionChangedListenter;
    /**
     * Actual playback state; only setCurrentState writes it, so every real change passes through
     * the listener, ad strategy and tracker notifications there.
     */
    protected int mCurrentState = 0;
    /**
     * The state the caller last asked for (3 play, 4 pause, 0 stop, 5 completed); late callbacks
     * such as prepared, buffer end and seek complete read it to decide whether to start or pause.
     */
    protected int mTargetState = 0;
    protected IBaseVideo.VideoHttpDnsListener mOnVideoHttpDnsListener;
    protected IBaseVideo.VideoRequestTsListener mOnVideoRequestTsListener;
    protected int mVideoViewPosition = 0;
    /**
     * High-water mark of the reported position, reset to 0 when new info is submitted and on
     * completion; getCurrentPosition only raises it, while onBufferingUpdate overwrites it with
     * any nonzero position.
     */
    protected int mCurrentPositionTmp = 0;
    protected int mErrorCode = 0;
    protected int mErrorExtend = 0;
    protected String mErrorMsg = "";
    protected String mErrorReason = "";
    /**
     * Last error from the implementation or the ad layer; release clears it.
     */
    protected IMediaError mMediaError = null;
    //video view layout params
    protected int mVideoLeftMargin = 0;
    protected int mVideoTopMargin = 0;
    protected int mVideoRightMargin = 0;
    protected int mVideoBottomMargin = 0;
    protected int mOriginWidth = 0;//ottvideoview container's truly width
    protected int mOriginHeight = 0;//ottvideoview container's truly height
    /**
     * Full-screen target size; initParams fills it from display metrics and fullScreen overwrites
     * it with the explicit or parent size.
     */
    protected int mFullWidth = 0;
    protected int mFullHeight = 0;
    /**
     * Also the de-duplication key for setDimension: stopPlayback and surfaceDestroyed zero these
     * so the next size is pushed down even if it equals the old one.
     */
    protected int mCurrentWidth = 0;//video's width in size dimension
    protected int mCurrentHeight = 0;//video's height in size dimension
    //preparing timeout in milliseconds
    protected int mPreparingTimeout = 30 * 1000;
    /**
     * Set by onPrepared, by onAdStateChange on an ad PREPARED and by onSeekComplete; start()
     * without an argument sends nothing to the implementation until it is true.
     */
    protected boolean mbPrepared = false;
    protected AdStrategy mAdStrategy;
    protected RetryStrategy mRetryStrategy;
    protected PauseAdManager mPauseAdLoader;

    /**
     * Timestamp of the last ad start, used on click to report how long the pre or mid ad had been
     * shown.
     */
    protected long mVideoAdShowTime = 0;
    /**
     * Set when the pause ad appears; the click and close reports pass the elapsed time measured
     * from it.
     */
    protected long mPauseShowTime = 0;


    private boolean mMediaTypeLive = false;
    PreloadManager mPreloadManager;
    /**
     * Handler holding this view only weakly and routing every message to dispatchMessage;
     * stopPlayback, release, errors and surface destruction clear all its messages.
     */
    protected WeakHandler mHandler;
    /**
     * When true, full screen wraps this view in a black container with an image view behind it
     * instead of adding it to the host directly.
     */
    private boolean mEnableSWSX = true;
    protected boolean mIsReleased = false;
    /**
     * Starts from the submitted info and is updated by completed definition changes and by
     * onDefinitionChange.
     */
    protected int mCurrentDefinition = -1;
    /**
     * Non-null only after initAdControl; each forwarding call is guarded, so events arriving
     * before ad setup are dropped.
     */
    protected IAdPlayerListener mAdPlayerListener = null;
    /**
     * Replaces the implementation and releases the old one, removing its view from this layout.
     */
    protected void setVideoView(IBaseVideo v){
        setVideoView(v, true);
    }
    /**
     * Detaches every listener from the previous implementation and stops it, then registers this
     * view as the listener for all callbacks of the new one. With release false the old
     * implementation is neither released nor removed and the new player view is not added, so the
     * caller must have added it already, as init does. Because the check only compares mVideo
     * against null, passing the current implementation again also stops it before re-registering.
     */
    protected void setVideoView(IBaseVideo v, boolean release){
        if (null == v) {
            Logger2.error(TAG, "video is null");
            return;
        }
        // Listeners are cleared before stopPlayback so the stop cannot call back into this view
        // with events from the outgoing player.
        if (null != mVideo) {
            Logger2.warn(TAG, "videoView already set,remove prev video");
            mVideo.setOnPreparedListener(null);
            mVideo.setOnErrorListener(null);
            mVideo.setOnInfoListener(null);
            mVideo.setOnInfoExtendListener(null);
            mVideo.setOnCompletionListener(null);
            mVideo.setOnBufferingUpdateListener(null);
            mVideo.setOnSeekCompleteListener(null);
            mVideo.setOnAdRemainTimeListener(null);
            mVideo.setOnAudioInfoListener(null);
            mVideo.setSurfaceCallback(null);
            mVideo.setOnVideoSizeChangeListener(null);
            mVideo.setOnFirstFrameListener(null);
            mVideo.setOnVideoHttpDnsListener(null);
            mVideo.setOnVideoRequestTsListener(null);
            mVideo.setOnDefinitionChangedListener(null);
            mVideo.setOnVideoInfoListener(null);
            mVideo.setVideoListener(null);
            // The ad-related listeners exist only on some implementation classes, so each one is
            // cleared behind a type check.
            if (mVideo instanceof AdVideoView) {
                ((AdVideoView) mVideo).setAdErrorListener(null);
            }
            if (mVideo instanceof IAdVideo) {
                ((IAdVideo) mVideo).setOnAdStateChangeListener(null);
            }
            if (mVideo instanceof AdDnaVideoView) {
                ((AdDnaVideoView) mVideo).setOnAdStateChangeListener(null);
                ((AdDnaVideoView) mVideo).setOnNotifyListener(null);
            }else if (mVideo instanceof AdDnaVideoView2) {
                ((AdDnaVideoView2) mVideo).setOnAdStateChangeListener(null);
                ((AdDnaVideoView2) mVideo).setOnNotifyListener(null);
            }
            mVideo.stopPlayback();
            // The old player view is removed here; the later removeAllViewsInLayout also drops any
            // other children such as the debug status text.
            if (release) {
                mVideo.release();
                removeView(mVideo.getPlayerView());
            }
        }
        mVideo = v;
        mVideo.setOnPreparedListener(this);
        mVideo.setOnErrorListener(this);
        mVideo.setOnInfoListener(this);
        mVideo.setOnInfoExtendListener(this);
        mVideo.setOnCompletionListener(this);
        mVideo.setOnBufferingUpdateListener(this);
        mVideo.setOnSeekCompleteListener(this);
        mVideo.setOnAdRemainTimeListener(this);
        mVideo.setOnAudioInfoListener(this);
        mVideo.setSurfaceCallback(this);
        mVideo.setOnVideoSizeChangeListener(this);
        mVideo.setOnFirstFrameListener(this);
        mVideo.setOnVideoHttpDnsListener(this);
        mVideo.setOnVideoRequestTsListener(this);
        mVideo.setOnDefinitionChangedListener(this);
        mVideo.setOnVideoInfoListener(this);
        mVideo.setVideoListener(this);
        // Only this implementation takes a DRM info listener; the anonymous listener reports
        // device status to the tracker before forwarding to the caller's mOnDrmInfoListener.
        if (mVideo instanceof AdVideoView) {
            ((AdVideoView) mVideo).setAdErrorListener(this);
            ((AdVideoView) mVideo).setDrmInfoListener(new IOnDrmInfoListener() {
                @Override
                public void onInfo(DrmManager drmManager, int statusId, int extra1, int extra2) {
                    if (OTTPlayer.isDebug()) {
                        Logger2.debug(TAG, "onDrmInfo statusId=" + statusId);
                    }
                    // An empty device id is reported when the callback arrives without a manager.
                    String deviceId = "";
                    if (drmManager != null) {
                        deviceId = drmManager.getDeviceId();
                    }
                    PlayerUtTracker.getInstance().reportDeviceStatus(deviceId, statusId, extra1, extra2);
                    if (mOnDrmInfoListener != null) {
                        mOnDrmInfoListener.onInfo(drmManager, statusId, extra1, extra2);
                    }
                }
            });
        }
        else if (mVideo instanceof AdDnaVideoView) {
            ((AdDnaVideoView) mVideo).setAdErrorListener(this);
            ((AdDnaVideoView) mVideo).setOnNotifyListener(this);
        }
        else if (mVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) mVideo).setAdErrorListener(this);
            ((AdDnaVideoView2) mVideo).setOnNotifyListener(this);
        }
        if (mVideo instanceof IAdVideo) {
            ((IAdVideo) mVideo).setOnAdStateChangeListener(this);
        }
        mVideo.setStretch(true);
        Logger2.debug(TAG, "setVideoView mReqMediaType=" + mReqMediaType + " mMediaType=" + mMediaType);
        // The requested type is reapplied, then mMediaType is read back because the new
        // implementation may settle on another type.
        mVideo.setMediaPlayerType(mReqMediaType);
        mMediaType = mVideo.getMediaPlayerType();
        // removeAllViewsInLayout removes children without requesting a layout pass; mTvPlayStatus
        // is nulled because its view was just removed, so showPlayerStatus creates and adds a new
        // one next time.
        if (release) {
            removeAllViewsInLayout();
            mTvPlayStatus = null;
            if (mVideo != null && mVideo.getPlayerView() != null) {
                addView(mVideo.getPlayerView(), createVideoViewLayoutParams());
            }
        }
    }

    /**
     * All constructors funnel into init, and the mInit flag makes that setup run once per
     * instance.
     */
    public OTTVideoView(Context context) {
        super(context);
        init(context, null);
    }

    public OTTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OTTVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Read at each fullScreen and unFullScreen call to choose between the wrapping container and a
     * direct add to the host.
     */
    public void setSWSXEnable(boolean enable) {
        mEnableSWSX = enable;
    }

    public boolean isSWSXEnable() {
        return mEnableSWSX;
    }

    private boolean mInit = false;

    /**
     * Builds the default type-4 implementation, adds its view and registers listeners without
     * releasing; only after that are the handler, pause ad loader, strategies and preload manager
     * created, so the listener setup cannot rely on them.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (!mInit) {
            mInit = true;
            mVideoViewType = 4;
            mIsVr = false;
            mVideo = new AdDnaVideoView(getContext());
            addView(mVideo.getPlayerView(), createVideoViewLayoutParams());
            setVideoView(mVideo, false);
            mHandler = new WeakHandler(this);
            initPauseAdLoader();
            mAdStrategy = new AdStrategy(this);
            mRetryStrategy = new RetryStrategy();
            mPreloadManager = new PreloadManager(this);
        }
    }

    /**
     * Sets the ad library's global context, then builds the adapter and the ad control once each;
     * a later call leaves an existing control in place and only logs.
     */
    private void initAdControl(Context context) {
        Global.setContext(OTTPlayer.getAppContext());
        if (mAdMediaPlayer == null) {
            mAdMediaPlayer = new AdMediaPlayerAdapter(this);
            mAdPlayerListener = mAdMediaPlayer.getForwardingListener();
        }
        if (mAdControl == null) {
            mAdControl = new SDKAdControl();
            mAdControl.init(context, mAdMediaPlayer, getShowAdView());
        } else {
            Logger2.debug(TAG, "initAdControl not null");
        }
    }

    /**
     * Falls back to this view, so ads are drawn inside the player unless a container was set.
     */
    protected ViewGroup getShowAdView() {
        if (mShowAdViewContainer == null) {
            mShowAdViewContainer = this;
        }
        return mShowAdViewContainer;
    }


    /**
     * Replaces any existing loader with a new one bound to the shared ad data manager and this
     * view's pause ad callback.
     */
    public void initPauseAdLoader() {
        mPauseAdLoader = new PauseAdManager(this, TopAdDataManager.getInstance());
        mPauseAdLoader.setCallback(mPauseCallback);
    }

    public boolean isVrVideo() {
        return mIsVr;
    }

    //pre load video info.
    public void setPreLoadVideoInfo(PlaybackInfo playbackInfo) {
        // A null info or a missing implementation just logs and returns, so nothing is preloaded.
        if(playbackInfo == null){
            Logger2.warn(TAG, "setPreLoadVideoInfo info=null.");
            return;
        }
        Logger2.debug(TAG, "setPreLoadVideoInfo info=" + playbackInfo.toString()+",mVideo="+mVideo);
        if (mVideo == null) {
            Logger2.warn(TAG, "setPreLoadVideoInfo videoView is not created!");
            return;
        }
        // The two AdDna classes go through the preload path and AdVideoView receives the info
        // directly; any other implementation gets nothing.
        if(mVideo instanceof AdDnaVideoView || mVideo instanceof AdDnaVideoView2){
            // Marks the info for preloading when it does not already carry the preload flag.
            if(!playbackInfo.isPreLoad()){//no preload,
                playbackInfo.putValue("pre_load_video",true);
            }
            // With the default strategy the preload manager decides when to pass the info down,
            // driven by the state, seek and definition events this view forwards to it; otherwise
            // the info string goes to the implementation at once.
            if(playbackInfo.getDefaultPreLoad()){
                Logger2.info(TAG,"use default preload strategy.");
                mPreloadManager.setPreloadInfo(playbackInfo);
            }else {
                Logger2.info(TAG,"preload video immediately.");
                mVideo.setVideoInfo(playbackInfo.toString());
            }
        }else if(mVideo instanceof AdVideoView){//taot+cnt videoview type
            mVideo.setVideoInfo(playbackInfo.toString());
        }
    }

    /**
     * The varargs form is not supported and throws, so callers must use setVideoInfo(PlaybackInfo,
     * String).
     */
    @Override
    public void setVideoInfo(Object... pbInfo) {
        throw new IllegalArgumentException("this method is deprecated, pls call setVideoInfo(PlaybackInfo, String) instead ");
    }

    /**
     * Common submission step for every video type: prepares ad plumbing and trackers, resets
     * prepare and ad flags, enters state 1 and hands the serialized info to the implementation. A
     * null info or a missing implementation makes it do nothing.
     */
    private void setVideoInfoEntrance(PlaybackInfo playbackInfo, String pageName) {
        if (mVideo == null) {
            Logger2.error(TAG, "setVideoInfo videoView is not created!");
            return;
        }
        if (playbackInfo != null) {
            // The ad control is created on first use, and built again here after release has
            // nulled it.
            if (mAdControl == null) {
                initAdControl(OTTPlayer.getAppContext());
            }
            if (mAdControl != null) {
                mAdControl.enableBroadCast();
            }
            VpmLogManager.getInstance().onVideoToPlay(this.isMediaTypeLive());
            mVideoInfoParams = playbackInfo;
            // Callbacks registered with the shared ad data manager for the previous video are
            // dropped before new requests begin.
            clearTopAdDataManagerCallback();
            mVideoInfoParams.updateTokenInfo();
            // Entering state 1 removes any pending prepare timeout; the timeout is armed later by
            // progress reports or by a repeated state 1.
            setCurrentState(1);
            // Cleared so that start() without argument waits for onPrepared of the new source.
            mbPrepared = false;
            setAdComplete(false);
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onRequestVideo(mVideoInfoParams.getFiledId());
            }
            // May switch the proxy setting in the info based on earlier errors; it runs before
            // serialization so the change reaches the implementation.
            mRetryStrategy.switchProxyIfNeeded(getContext(), mVideoInfoParams);

            PlayerUtTracker.getInstance().setListener(mOnPlayerUTListener);
            PlayerUtTracker.getInstance().onPlaybackStart(this, mVideoInfoParams);
            // The implementation receives the info in its string form, not as the object.
            mVideo.setVideoInfo(mVideoInfoParams.toString());
            // The submitted definition becomes the current one until a definition change reports
            // otherwise.
            mCurrentPositionTmp = 0;
            mCurrentDefinition = playbackInfo.getDefinition();
        }
    }

    protected PlaybackInfo mVideoInfoParams;

    /**
     * Entry point for playback: tags the info with extras, then branches on its video type and on
     * mVideoViewType to decide what to add before submission and how to start. A null info throws,
     * while a missing implementation, a missing or unsupported type, or a type 2 or 3 info without
     * a URI only logs.
     */
    @Override
    public void setVideoInfo(PlaybackInfo playbackInfo, String pageName) {
        Logger2.debug(TAG, "setVideoInfo playbackInfo=" + playbackInfo.toString());
        PlayerUtTracker.getInstance().pageName = pageName;
        if (mVideo == null) {
            Logger2.error(TAG, "setVideoInfo videoView is not created!");
            return;
        }
        if (playbackInfo == null) {
            throw new IllegalArgumentException("info==null");
        }
        // Third-party builds copy the ts proxy switch into the info before any branch runs.
        addExtraVideoInfo(playbackInfo);
        // Type 1 is on-demand per the inline comment; types 2 and 3 are streams and need a URI.
        if (playbackInfo.hasVideoType()) {
            int type = playbackInfo.getVideoType();
            PlayerUtTracker.getInstance().definitionLevel = type;
            //vod video
            if (type == 1) {
                //dna videoview
                if (mVideoViewType == 4) {
                    // An empty program id is replaced with "0" so the ad parameters and ad checks
                    // get a value.
                    if (TextUtils.isEmpty(playbackInfo.getProgramId())) {
                        playbackInfo.putValue("program_id", "0");
                    }
                    try {
                        // generateAdParams returns null on failure, in which case no ad parameters
                        // are attached and playback still proceeds.
                        YkAdTopParams adParams = generateAdParams(AdSites.PROGRAM_PRE, playbackInfo);
                        if (adParams != null) {
                            playbackInfo.putValue("ad_video_params", adParams.toString());
                        }
                        if (mAdStrategy != null) {
                            // Whether a pre-roll ad is needed is decided by the strategy and
                            // passed down to the implementation as a flag in the info.
                            playbackInfo.putValue("need_ad", mAdStrategy.isNeedPreAd(getContext(), playbackInfo));
                        }
                        // This path starts with bIgnorePrepared true, so the implementation is
                        // told to start at once instead of waiting for onPrepared; any exception
                        // in the block is printed and the video is not started.
                        setVideoInfoEntrance(playbackInfo,pageName);
                        start(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //taot video view
                else if (mVideoViewType == 0) {
                    // This family does not preload, so the flag is forced false.
                    playbackInfo.putValue("pre_load_video", false);
                    if (isVrVideo()) {
                    }
                    if (mAdStrategy != null) {
                        playbackInfo.putValue("need_ad", mAdStrategy.isNeedPreAd(getContext(), playbackInfo));
                    }
                    setVideoInfoEntrance(playbackInfo,pageName);
                    // start() here only records the play target while mbPrepared is false;
                    // onPrepared then sees target 3 and starts the implementation.
                    start();
                }
                else if (mVideoViewType == 5) {
                    setVideoInfoEntrance(playbackInfo,pageName);
                    start();
                } else if (mVideoViewType == 6) {
                    setVideoInfoEntrance(playbackInfo,pageName);
                    start();
                } else {
                    Logger2.error(TAG, "setVideoInfo unsupport video type:" + mVideoViewType);
                }
            }
            //live video stream
            else if (type == 2 ||
                    type == 3) {
                // Without a URI nothing is submitted and the state stays where it was.
                if (playbackInfo.hasVideoUri()) {
                    setVideoInfoEntrance(playbackInfo,pageName);
                    start();
                } else {
                    Logger2.error(TAG, "setVideoInfo no video uri");
                }
            } else {
                Logger2.error(TAG, "setVideoInfo unsupported video type:" + type);
            }
        } else {
            Logger2.error(TAG, "setVideoInfo no video type");
        }
    }

    /**
     * Only third-party builds add the flag; other builds leave the info unchanged.
     */
    protected void addExtraVideoInfo(PlaybackInfo playbackInfo) {
        //set ts proxy enable info in third party
        if (OTTPlayer.thirdParty && playbackInfo != null) {
            boolean enable = CloudPlayerConfig.getInstance().isTsProxyEnable();
            playbackInfo.putValue("system_player_use_ts_proxy", enable);
        }
    }

    /**
     * Stores the request in both fields, then, if an implementation exists, replaces mMediaType
     * with the type it actually accepted; without one, the request is applied later by
     * setVideoView.
     */
    @Override
    public void setMediaPlayerType(MediaPlayer.Type mediaPlayerType) {
        Logger2.debug(TAG, "setMediaPlayerType type=" + mediaPlayerType);
        mReqMediaType = mMediaType = mediaPlayerType;
        if (mVideo != null) {
            mVideo.setMediaPlayerType(mMediaType);
            mMediaType = mVideo.getMediaPlayerType();
        }

    }

    @Override
    public MediaPlayer.Type getMediaPlayerType() {
        return mMediaType;
    }


    @Override
    public void setIgnoreDestroy(boolean isIgnore) {
        mVideo.setIgnoreDestroy(isIgnore);
    }

    @Override
    public boolean getIgnoreDestroy() {
        return mVideo != null ? mVideo.getIgnoreDestroy() : false;
    }

    /**
     * Skips the call when the size equals the last one passed down. For implementations that are
     * themselves IVideo the current dimension mode is pushed first, so they read the size under
     * the same mode.
     */
    @Override
    public void setDimension(int width, int height) {
        Logger2.debug(TAG, "setDimension:width:" + width + ",height:" + height);
        if (width == mCurrentWidth && height == mCurrentHeight) {
            Logger2.debug(TAG, "setDimension same size!");
            return;
        }
        if (null != mVideo) {
            mCurrentWidth = width;
            mCurrentHeight = height;
            if (mVideo instanceof IVideo) {
                ((IVideo) mVideo).setDimensionMode(mDimenMode);
            }
            mVideo.setDimension(width, height);
        }
    }

    /**
     * Starts only once prepared; otherwise the target state makes onPrepared start it later.
     */
    @Override
    public void start() {
        Logger2.debug(TAG, "start");
        start(false);
    }

    /**
     * With bIgnorePrepared false and the source not yet prepared, only the target state and the
     * playlist proxy are touched. A paused view (state 4) returns to state 3 right away; from
     * other states the playing state arrives through later callbacks.
     */
    public void start(boolean bIgnorePrepared) {
        Logger2.debug(TAG, "start " + bIgnorePrepared);
        if (null != mVideo && (bIgnorePrepared || mbPrepared)) {
            mVideo.start();
            if (mCurrentState == 4) {
                //resume
                setCurrentState(3);
            }
            VpmLogManager.getInstance().onPlayStart();
        }
        // The playlist player is started on every call, whether or not the implementation was.
        if (carouselIsValid()) {
            mCarouselPlayProxy.start();
        }
        mTargetState = 3;
    }

    /**
     * Ad playback is paused immediately. For the feature, a pause during loading (state 6) only
     * records the target so that the buffer-end handling pauses later, and otherwise the
     * implementation is paused only when it reports playing. State 4 is never entered from state 6
     * here, but the target always becomes 4.
     */
    @Override
    public void pause() {
        Logger2.debug(TAG, "pause isAdPlaying=" + isAdPlaying());
        // The ad strategy is told of every pause, including ones that change nothing.
        mAdStrategy.onPause();
        if (isAdPlaying()) {
            Logger2.warn(TAG, "ad pause,");
            if (null != mVideo) {
                mVideo.pause();
            }
            if (isInPlaybackState() && mCurrentState != 6) {
                setCurrentState(4);
            }
            mTargetState = 4;
        } else {
            if (isInPlaybackState() && mCurrentState == 6) {
                Logger2.debug(TAG, "pause when loading");
                mTargetState = 4;
            } else {
                // Play duration statistics are updated only when a real pause happens.
                if (null != mVideo && mVideo.isPlaying()) {
                    mVideo.pause();
                    VpmLogManager.getInstance().updatePlayDuration();
                    if (isInPlaybackState() && mCurrentState != 6) {
                        setCurrentState(4);
                    }
                }
                mTargetState = 4;
            }
        }
    }

    /**
     * Clears the error fields before resuming so a stale error is not reported; nothing is sent
     * down when the implementation already reports playing, but the target still becomes 3.
     */
    @Override
    public void resume() {
        Logger2.debug(TAG, "resume");
        if (null != mVideo && !mVideo.isPlaying()) {
            mErrorCode = 0;
            mErrorExtend = 0;
            mVideo.resume();
            if (isInPlaybackState()) {
                setCurrentState(3);
            }
        }
        mTargetState = 3;
    }

    /**
     * Hides the pause ad, dismisses ads and resets size and prepare flags, then stops the
     * implementation and clears every handler message, so no timeout or position poll fires
     * afterwards. The view stays usable for a new setVideoInfo.
     */
    @Override
    public void stopPlayback() {
        Logger2.debug(TAG, "stopPlayback start");
        hidePauseAd();
        // Zeroed so setDimension does not skip the next size as unchanged.
        mCurrentWidth = 0;
        mCurrentHeight = 0;
        mbPrepared = false;
        if (mAdControl != null) {
            mAdControl.dismissAllAd();
            mAdControl.disableBroadCast();
        }
        if (mVideo != null) {
            // The end of the feature is logged only when no ad is playing; the stop itself is
            // logged in both cases.
            if (!isAdPlaying()) {
                VpmLogManager.getInstance().onPlayEnd();
            }
            VpmLogManager.getInstance().onPlayStop();
            mVideo.stopPlayback();
            setCurrentState(0);
            mTargetState = 0;
        }
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
            mHandler.removeCallbacksAndMessages(null);
        }
        PlayerUtTracker.getInstance().onRelease(this);
        Logger2.debug(TAG, "stopPlayback end");
    }

    /**
     * Final teardown: marks the view released, releases the implementation and the ad control and
     * clears the pause ad cache. The implementation object stays referenced, so mVideo remains
     * non-null afterwards.
     */
    @Override
    public void release() {
        Logger2.debug(TAG, "release start");
        mIsReleased = true;
        mbPrepared = false;
        mMediaError = null;
        if (null != mVideo) {
            setCurrentState(0);
            mTargetState = 0;
            mVideo.release();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
            mHandler.removeCallbacksAndMessages(null);
        }

        // Nulled so that a later setVideoInfo rebuilds it through initAdControl.
        if (mAdControl != null) {
            mAdControl.release();
            mAdControl = null;
        }
        if (mPauseAdLoader != null) {
            mPauseAdLoader.clearCache();
        }
        Logger2.debug(TAG, "release end");
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Returns -1 outside the playback states (error, idle, preparing) instead of asking the
     * implementation.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mVideo.getDuration();
        }

        return -1;
    }

    /**
     * Returns 0 when there is no implementation or playback has not started or has failed; e.g.
     * after readings of 12000 and then 0 once stopped, getCurrentPositionTmp still reports 12000.
     */
    @Override
    public int getCurrentPosition() {
        int ret = 0;
        if (null != mVideo && isInPlaybackState()) {
            ret = mVideo.getCurrentPosition();
        }
        // Only moves upward; e.g. a stored 8000 and a reading of 7000 keep 8000.
        mCurrentPositionTmp = Math.max(mCurrentPositionTmp, ret);
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "getCurrentPosition " + ret);
        }
        return ret;
    }

    public int getCurrentPositionTmp() {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "getCurrentPositionTmp " + mCurrentPositionTmp);
        }
        return mCurrentPositionTmp;
    }


    /**
     * Ignored until prepared. Otherwise seeks, sets the target to playing so onSeekComplete
     * restarts playback, and reports the seek start to the tracker.
     */
    @Override
    public void seekTo(int msec) {
        Logger2.debug(TAG, "seekTo pos=" + msec);
        if (mVideo != null && mbPrepared) {
            int duration = getDuration();

            // Clamps to one second before the end unless the duration is unknown or the
            // implementation reports isAdoPlayer; e.g. duration 60000 and msec 59800 becomes
            // 59000.
            if (duration > 0 && !isAdoPlayer()) {
                if (msec >= duration - 1000) {
                    msec = duration - 1000;
                }
            } else {
                Logger2.warn(TAG, "not in playback state or duration <= 0");
            }
            mVideo.seekTo(msec);
            // Setting target 3 means a seek made while paused resumes playback once the seek
            // completes.
            mTargetState = 3;
            Logger2.debug(TAG, "seekTo " + msec + " isInPlaybackState:" + isInPlaybackState() + ",duration:" + duration);
            PlayerUtTracker.getInstance().onSeekStart(this, msec);
        } else {
            Logger2.warn(TAG, "seeTo invoke before videoView is created!");
        }
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        if (isInPlaybackState()) {
            if (null != mVideo) {
                ret = mVideo.isPlaying();
            }
        }

        return ret;
    }

    @Override
    public boolean isPause() {
        return (isInPlaybackState() && mCurrentState == 4);
    }

    /**
     * False with no implementation and for states -1, 0 and 1; every other state, including 6
     * while buffering and 5 after completion, counts as in playback.
     */
    @Override
    public boolean isInPlaybackState() {
        if (null != mVideo) {
            return (mCurrentState != -1 &&
                    mCurrentState != 0 &&
                    mCurrentState != 1);
        } else {
            return false;
        }
    }

    @Override
    public boolean canPause() {
        if (null != mVideo) {
            return mVideo.canPause();
        }

        return false;
    }

    @Override
    public boolean canSeekBackward() {
        if (null != mVideo) {
            return mVideo.canSeekBackward();
        }

        return false;
    }

    @Override
    public boolean canSeekForward() {
        if (null != mVideo) {
            return mVideo.canSeekForward();
        }

        return false;
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public int getTargetState() {
        return mTargetState;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String getErrorReason() {
        return mErrorReason;
    }

    @Override
    public String getAdReqParams() {
        String params = null;
        if (mVideo != null) {
            params = mVideo.getAdReqParams();
        }
        Logger2.debug(TAG, "getAdReqParams:" + params);
        return params;
    }


    public IMediaError getMediaError() {
        return mMediaError;
    }

    protected IMediaController mMediaController;

    @Override
    public IMediaController getMediaController() {
        return mMediaController;
    }

    /**
     * Disposes the previous controller, then wires the new one so a click on it is treated as a
     * centre-key ad click, and attaches it.
     */
    @Override
    public void setMediaController(IMediaController controller) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "setMediaController");
        }
        if (mMediaController != null) {
            mMediaController.dispose();
        }

        mMediaController = controller;
        if (mMediaController != null) {
            // A synthetic DPAD_CENTER down event lets the controller click reuse the key path in
            // onAdClicked.
            mMediaController.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                    onAdClicked(view, event);
                }
            });
        }
        attachMediaController();
    }

    /**
     * The controller is enabled only in a playback state and shown at once if playback is already
     * under way; otherwise onPrepared shows it.
     */
    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(isInPlaybackState());
            if (isInPlaybackState()) {
                mMediaController.showOnFirstPlay();
            }
        }
    }

    @Override
    public int getAudioType() {
        if (null != mVideo) {
            return mVideo.getAudioType();
        }

        return -1;
    }

    /**
     * An ad-layer failure ends the session: the full-screen time gathered so far is passed to the
     * implementation, all handler messages are dropped, and both target and current state become 5
     * with the ad marked complete. It always returns true.
     */
    @Override
    public boolean onAdError(IMediaMTopInfo mtopInfo, IMediaError error) {
        Logger2.debug(TAG, "onAdError");
        mMediaError = error;
        int code = 0;
        int extra = 0;
        if (mMediaError != null) {
            code = mMediaError.getCode();
            extra = mMediaError.getExtra();
        }
        // Time is accumulated only while in full screen, but it is pushed down and reset in both
        // cases.
        if (isFullScreen()){
            updateFullScreenPlayTime();
            setFullScreenPlayTime();
        }
        resetFullScreenPlayTime();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mFullScreenPlayTime = 0;
        mTargetState = 5;
        setCurrentState(mTargetState);
        setAdComplete(true);

        if (null != mAdStrategy) {
            mAdStrategy.setLastError(mMediaError);
        }
        return true;
    }

    /**
     * DRM events reach the tracker only when a video listener is set, because the report sits
     * inside the same branch.
     */
    @Override
    public void onVideoEvent(IMediaMTopInfo mtopInfo, VideoEvent event) {
        if (mVideoListener != null) {
            mVideoListener.onVideoEvent(mtopInfo, event);
            PlayerUtTracker.getInstance().onDrmEvent(this, mtopInfo, event);
        } else {
            Logger2.warn(TAG, "mVideoListener is null");
        }
    }

    @Override
    public void onPauseAdShow() {
        VpmLogManager.getInstance().onAdPause();
        if (mVideoListener != null) {
            mVideoListener.onPauseAdShow();
        } else {
            Logger2.warn(TAG, "mVideoListener is null");
        }
    }

    @Override
    public void onPauseAdHide() {
        VpmLogManager.getInstance().onAdResume();
        if (mVideoListener != null) {
            mVideoListener.onPauseAdHide();
        } else {
            Logger2.warn(TAG, "mVideoListener is null");
        }
    }

    /**
     * An ad start enters state 3, records the start time for click reporting and sets the playing
     * type to pre or mid; a feature start sets the normal type, marks ads complete and sends
     * remain time -1 so listeners see the ad countdown end. Each feature start builds a new
     * ErrorDetector holding the current play info and URL.
     */
    @Override
    public void onVideoStart(boolean isAd, AdSites adType) {
        Logger2.debug(TAG, "onVideoStart isAd=" + isAd + " adType=" + adType);
        if (OTTPlayer.isDebug()) {
            showPlayerStatus();
        }
        if (!isAd) {
            mErrorDetector = new ErrorDetector(getContext());
            mErrorDetector.setBasicInfo(getMediaInfoAndPlayInfo());
            mErrorDetector.setPlayUrl(getCurrentPlayUrl());
        }
        mAdStrategy.onVideoStart(isAd, adType);
        if (isAd) {
            VpmLogManager.getInstance().onAdStart();
            mFullScreenPlayTime = 0;
            mVideoAdShowTime = System.currentTimeMillis();
            setCurrentState(3);
            setAdComplete(false);
            // Any ad site other than the pre-roll site counts as a mid ad.
            setPlayingType(adType == AdSites.PROGRAM_PRE ? PLAYING_PRE_AD : PLAYING_MID_AD);
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdBegin(1);
            }
        } else {
            setPlayingType(PLAYING_NORMAL);
            setAdComplete(true);
            // Remain time -1 is the ad-finished signal; onAdRemainTime uses it to reconcile the
            // state.
            onAdRemainTime(-1);
            VpmLogManager.getInstance().onFirstFrameShow();
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onRealVideoStart();
            }
        }
        if (mVideoListener != null) {
            mVideoListener.onVideoStart(isAd, adType);
        } else {
            Logger2.warn(TAG, "mVideoListener is null");
        }
        PlayerUtTracker.getInstance().onAdStart(this, isAd, adType);
    }

    /**
     * True when no ad is pending; set false when an ad starts or prepares, and true on feature
     * start, ad error or completion.
     */
    private boolean isAdComplete = true;
    /**
     * Created lazily by setPlayList, appendPlayList or setPlaylistListener; onCompletion advances
     * it to the next item after the feature ends.
     */
    private PlaylistPlayer mCarouselPlayProxy = null;
    /**
     * Clears the playing type. After an ad, non-mid ads move the view to state 6 until the feature
     * reports playing, the target becomes 3 unless the caller paused during the ad, and the
     * full-screen time for the ad is handed down and reset. The ad end reaches the ad listener
     * before the caller's listener.
     */
    @Override
    public void onVideoStop(boolean isAd, AdSites adType) {
        Logger2.debug(TAG, "onVideoStop isAd=" + isAd + " adType=" + adType);
        setPlayingType(PLAYING_NONE);
        mAdStrategy.onVideoStop(isAd, adType);
        if (isAd) {
            if (adType != AdSites.PROGRAM_MID) {
                setCurrentState(6);
            }
            // Only the end of a pre-roll commits the play-begin record.
            if (adType == AdSites.PROGRAM_PRE) {
                VpmLogManager.getInstance().commitPlayBegin();
            }
            Logger2.debug(TAG, "onVideoStop mTargetState=" + mTargetState);
            if (mTargetState != 4) {
                //mTargetState keeps paused when pause insert ad play finished.
                mTargetState = 3;
            }
            // Full-screen time is reported for the ad even if the view is not in full screen at
            // this moment.
            updateFullScreenPlayTime();
            setFullScreenPlayTime();
            resetFullScreenPlayTime();
            VpmLogManager.getInstance().onAdEnd();
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdEnd(1);
            }
        }
        if (mVideoListener != null) {
            mVideoListener.onVideoStop(isAd, adType);
        } else {
            Logger2.warn(TAG, "mVideoListener is null");
        }
        PlayerUtTracker.getInstance().onAdEnd(this, isAd, adType);
        if (isAd) {
            mFullScreenPlayTime = 0;
        }
    }

    @Override
    public void onInsertAdPlay() {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onInsertAdPlay");
        }
        if (mVideoListener != null) {
            mVideoListener.onInsertAdPlay();
        }
    }

    @Override
    public void onInsertAdWillPlay() {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onInsertAdWillPlay");
        }
        if (mVideoListener != null) {
            mVideoListener.onInsertAdWillPlay();
        }
    }

    /**
     * Only a COMPLETE state updates the current definition; earlier stages are just forwarded.
     */
    @Override
    public void onDefinitionChanging(DefinitionChangingInfo defChangeInfo) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onDefinitionChange state=" + defChangeInfo);
        }
        if (defChangeInfo != null && defChangeInfo.getState() == DefinitionChangingState.COMPLETE) {
            mCurrentDefinition = defChangeInfo.getDefinition();
        }
        if (mVideoListener != null) {
            mVideoListener.onDefinitionChanging(defChangeInfo);
        }
    }

    /**
     * Returns null for a null ad info.
     */
    public String getIntentUrl(IAdInfo adInfo) {
        String url = null;
        if (adInfo != null) {
            url = adInfo.getIntentUrl();
        }
        return url;
    }

    private Intent getDefaultIntent(IAdInfo adInfo) {
        Intent intent = null;
        String url = getIntentUrl(adInfo);
        if (StringUtils.isNotBlank(url)) {
            intent = new Intent();
            if (url.endsWith(".mp4") && url.startsWith("http")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
            } else if (URLUtil.isNetworkUrl(url) && URLUtil.isValidUrl(url)) {
                intent.setAction(Intent.ACTION_VIEW);
                String youkuWebViewSchame = "yunos_newactivity://detail?webtype=yunos&url=";
                // The wrapping scheme depends on the host app's package name; the second branch
                // sets the same value as the default.
                if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    youkuWebViewSchame = "cibnblitzweb://detail?url=";
                } else if ("com.yunos.tv.yingshi.boutique".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    youkuWebViewSchame = "yunos_newactivity://detail?webtype=yunos&url=";
                }

                intent.setData(Uri.parse(youkuWebViewSchame + Uri.encode(url)));
            } else {
                // Non-network URLs are passed through as the data URI, but for one host package
                // two known scheme prefixes are first rewritten to that app's own prefix.
                intent.setAction(Intent.ACTION_VIEW);

                if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    if (url.startsWith("yunos_newactivity://detail?webtype=yunos&url=")) {
                        url = url.replace("yunos_newactivity://detail?webtype=yunos&url=", "cibnblitzweb://detail?url=");
                    } else if (url.startsWith("tvblitzweb://detail?url=")) {
                        url = url.replace("tvblitzweb://detail?url=", "cibnblitzweb://detail?url=");
                    }
                }

                intent.setData(Uri.parse(url));
            }
            Logger.dv(TAG, "intent url = " + intent.toString());
        }
        return intent;
    }

    /**
     * Ads not flagged by the ad info's source check go to getDefaultIntent; flagged ones choose by
     * click event type: 1 wraps the URL in the web-view scheme, 2 and 8 use it as a deep link
     * after the same prefix rewrite, and any other type falls back to getDefaultIntent. An empty
     * URL gives null.
     */
    public Intent getIntent(IAdInfo mCurrentAdInfo) {
        String url = getIntentUrl(mCurrentAdInfo);
        boolean isYoukuUrl = mCurrentAdInfo != null ? mCurrentAdInfo.isFromYouku() : false;
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            if (!isYoukuUrl) {
                intent = getDefaultIntent(mCurrentAdInfo);
            } else {
                if (mCurrentAdInfo != null) {
                    int type = mCurrentAdInfo.getClickEventType();
                    Logger2.debug(TAG, "getIntent type=" + type + " intentUrl=" + url);
                    if (type == 1) {//uri click
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String youkuWebViewSchame = "yunos_newactivity://detail?webtype=yunos&url=";
                        if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                            youkuWebViewSchame = "cibnblitzweb://detail?url=";
                        } else if ("com.yunos.tv.yingshi.boutique".equals(OTTPlayer.getCurAppInfo().packageName)) {
                            youkuWebViewSchame = "yunos_newactivity://detail?webtype=yunos&url=";
                        }

                        intent.setData(Uri.parse(youkuWebViewSchame + Uri.encode(url)));
                    } else if (type == 2 || type == 8) {   //native call
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                            if (url.startsWith("yunos_newactivity://detail?webtype=yunos&url=")) {
                                url = url.replace("yunos_newactivity://detail?webtype=yunos&url=", "cibnblitzweb://detail?url=");
                            } else if (url.startsWith("tvblitzweb://detail?url=")) {
                                url = url.replace("tvblitzweb://detail?url=", "cibnblitzweb://detail?url=");
                            }
                        }
                        intent.setData(Uri.parse(url));
                    } else {
                        intent = getDefaultIntent(mCurrentAdInfo);
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Gives the caller's video listener the first chance; if it does not consume the event, keys
     * map to actions: UP opens the pause ad while it shows, ENTER, centre or space opens the
     * current pre or mid ad, and DOWN tries to skip the ad. ENTER-type and DOWN keys are reported
     * as consumed even when no ad or intent was found.
     */
    @Override
    public boolean onAdClicked(View view, KeyEvent event) {
        Logger2.debug(TAG, "onAdClicked");
        boolean consumed = false;
        if (mVideoListener != null) {
            consumed = mVideoListener.onAdClicked(view, event);
        } else {
            Logger2.warn(TAG, "onAdClicked mVideoListener is null");
        }
        int keyCode = event.getKeyCode();
        if (!consumed && TopAdDataManager.getInstance() != null) {
            IAdInfo mCurrentAdInfo = null;
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mPauseAdLoader != null && mPauseAdLoader.isPauseAdShowing()) {
                    Logger2.debug(TAG, "onAdClicked yk ad pause");
                    IAdWrapper mAdWrapper = TopAdDataManager.getInstance().getPauseAdWrapper();
                    if (mAdWrapper != null) {
                        ArrayList<IAdInfo> infos = mAdWrapper.getAllAdInfo();
                        if (infos != null && infos.size() > 0) {
                            mCurrentAdInfo = infos.get(0);
                        }
                    }
                    if (mCurrentAdInfo != null) {
                        Intent intent = getIntent(mCurrentAdInfo);
                        if (intent != null) {
                            try {
                                // The shown duration is reported before launching; a failure to
                                // start the activity is logged and the key still counts as
                                // consumed.
                                TopAdDataManager.getInstance().reportPauseAdShow(OTTPlayer.getAppContext(), System.currentTimeMillis() - mPauseShowTime);
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                OTTPlayer.getAppContext().startActivity(intent);
                            } catch (Exception e) {
                                Logger2.exception(TAG, "onYingshiAdClicked: startActivity failed.", e);
                            }
                        }
                    }
                    consumed = true;
                }
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
                mCurrentAdInfo = TopAdDataManager.getInstance().getCurrentAdInfo();
                if (mCurrentAdInfo != null) {
                    Intent intent = getIntent(mCurrentAdInfo);
                    if (intent != null) {
                        try {
                            TopAdDataManager.getInstance().reportPreMidAdShow(OTTPlayer.getAppContext(), System.currentTimeMillis() - mVideoAdShowTime);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            OTTPlayer.getAppContext().startActivity(intent);
                        } catch (Exception e) {
                            Logger2.exception(TAG, "onAdClicked: startActivity", e);
                        }
                    }
                }
                consumed = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // performAdSkipClick does nothing unless the implementation allows skipping.
                performAdSkipClick();
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Normalises the error, derives code, extra, reason and message, feeds the retry strategy,
     * tracker and error detector, stops playback and only then notifies the caller and moves to
     * state -1. It always returns true.
     */
    @Override
    public boolean onError(IMediaError error) {
        if (OTTPlayer.isDebug()) {
            showPlayerStatus();
        }
        if (error == null) {
            Logger2.debug(TAG, "onError error==null", new Throwable());
        }
        // The proxy manager may replace the error before anything reads its code.
        error = TsProxyManager.convertErrorCode(error);
        mMediaError = error;
        int code = mMediaError == null ? 0 : mMediaError.getCode();
        int extra = mMediaError == null ? 0 : mMediaError.getExtra();
        mErrorReason = mMediaError == null ? "" : mMediaError.getErrorReason();
        Logger2.debug(TAG, "onError code=" + code + " extra=" + extra);
        // Two server codes are remapped to MTOP_NoSupportedTrialResource, so listeners and
        // messages see the trial-resource code instead.
        if (code == ErrorCodes.DNA_UPS_ERR_201003001.getCode() || code == ErrorCodes.DNA_UPS_ERR_201003007.getCode()) {
            Logger2.debug(TAG, "onError need buy, code=" + code);
            error = ErrorFactory.createError(error.getMediaType(), error.getErrorType(), ErrorCodes.MTOP_NoSupportedTrialResource);
            code = ErrorCodes.MTOP_NoSupportedTrialResource.getCode();
        }
        mErrorCode = code;
        mErrorExtend = extra;
        // The readable message is looked up from code and extra and written into the error object
        // when one is found.
        if (null != error) {
            mErrorMsg = ErrorMessages.getMessage(code, extra);
            if (!TextUtils.isEmpty(mErrorMsg)) {
                error.setErrorMsg(mErrorMsg);
            }
        } else {
            mErrorMsg = "";
        }

        if (mRetryStrategy != null) {
            mRetryStrategy.onError(error);
        }
        PlayerUtTracker.getInstance().onError(this, error);
        // Reuses the detector made at feature start; if the error comes before any feature start,
        // a new one is built here and gets the play URL from the lines below.
        if (mErrorDetector == null) {
            mErrorDetector = new ErrorDetector(getContext());
            mErrorDetector.setBasicInfo(getMediaInfoAndPlayInfo());
        }
        ErrorDetector errorDetector = mErrorDetector;
        if (error != null) {
            errorDetector.setErrorMsg(error.getErrorMsg() + "errorCode: " + code + " errorEx: " + extra);
            errorDetector.setPlayUrl(getCurrentPlayUrl());
        }

        // stopPlayback sets state 0, so during mOnErrorListener.onError the view reports state 0;
        // state -1 is set only after the listener returns.
        stopPlayback();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(error);
        }
        setCurrentState(-1);
        if (null != mAdStrategy) {
            mAdStrategy.setLastError(error);
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onError(code, mErrorMsg);
        }
        return true;
    }

    public void setAlbumId(String albumId) {
        if (mVideo instanceof AdVideoView) {
            ((AdVideoView) mVideo).setAlbumId(albumId);
        }
    }

    public void setAlbumName(String albumName) {
        if (mVideo instanceof AdVideoView) {
            ((AdVideoView) mVideo).setAlbumName(albumName);
        }
    }

    public TopAdDataManager getYkAdDataManager() {
        return TopAdDataManager.getInstance();
    }

    public void setShowId(String showId) {
        if (mVideo instanceof AdVideoView) {
            ((AdVideoView) mVideo).setShowId(showId);
        }
    }




    /**
     * Stores the info for getVideoInfo and forwards it; the ad listener receives the adapter's own
     * video info rather than this argument.
     */
    @Override
    public void onVideoInfoReady(OttVideoInfo info) {
        Logger2.debug(TAG, "onVideoInfoReady info=" + info);
        mOttVideoInfo = info;
        if (mOnVideoInfoListener != null) {
            mOnVideoInfoListener.onVideoInfoReady(info);
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onVideoInfoGetted(mAdMediaPlayer.getVideoInfo(), null);
        }
        PlayerUtTracker.getInstance().onVideoInfo(this, info);
    }

    protected OttVideoInfo mOttVideoInfo;

    public OttVideoInfo getVideoInfo() {
        return mOttVideoInfo;
    }

    @Override
    public void notifyState(int what) {
        Logger2.debug(TAG, "notifyState() called with: state = [" + what + "]");
        // playing: drop the placeholder background
        if (what == 3) {
            setCurrentState(3);
            clearVideoViewBg();
            try {
                // Keep-screen-on is applied only in full screen; any exception is logged so the
                // state change above still stands.
                if (isFullScreen()) {
                    ScreenWakeManager.getInstance().setScreenAlwaysOn(true);
                    setScreenOnWhilePlaying(true);
                }
            } catch (Exception e) {
                Logger2.exception(TAG, "notifyState: ", e);
            }
        }
    }

    /**
     * Forwards the lifecycle to whichever AdDna implementation is active and, when one exists, to
     * the ad control; states other than paused, resumed and destroyed are ignored by the ad
     * control.
     */
    public void onActivityStateChange(ActivityStateEnum state) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onActivityStateChange " + state);
        }
        if (mVideo instanceof AdDnaVideoView) {
            ((AdDnaVideoView) mVideo).onActivityStateChange(state);
        }
        if (mVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) mVideo).handleActivityState(state);
        }
        if (mAdControl != null) {
            if (state == ActivityStateEnum.STATE_PAUSED) {
                mAdControl.onActivityPause();
            } else if (state == ActivityStateEnum.STATE_RESUMED) {
                mAdControl.onActivityResume();
            } else if (state == ActivityStateEnum.STATE_DESTROIED) {
                mAdControl.onActivityDestroy();
            }
        }
    }

    /**
     * Returns the weak handler in place of View.getHandler, so code posting through getHandler()
     * goes through this view's message dispatch.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Last position passed to onPositionChanged, in milliseconds; -1 until the first report.
     */
    private int mLastPlayPosition = -1;

    /**
     * Records the position and forwards it to the ad listener and then to the caller's listener.
     */
    @Override
    public void onPositionChanged(int position) {
        Logger2.debug(TAG, "onPositionChanged position=" + position + ", lastPosition=" + mLastPlayPosition);
        mLastPlayPosition = position;
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onCurrentPositionChanged(position);
        }
        if (mOnCurrentPositionChanged != null) {
            mOnCurrentPositionChanged.onPositionChanged(position);
        }
    }

    public void setOnPositionChangedListener(IMediaPlayer.OnCurrentPositionChanged onCurrentPositionChanged) {
        this.mOnCurrentPositionChanged = onCurrentPositionChanged;
    }

    /**
     * Runs for every handler message. Timeouts call the overridable dispatch hooks, the two
     * loading checks act only while still in state 6, the position poll runs only for the feature
     * in state 3, and unknown codes go to the ad strategy.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_PREPARE_TIMEOUT:
                Logger2.warn(TAG, "dispatch message preparing timeout");
                dispatchPreparingTimeout();
                break;
            case MESSAGE_POOR_QUALITY_NETWORK:
                Logger2.warn(TAG, "dispatch message MESSAGE_POOR_QUALITY_NETWORK");
                if (getCurrentState() == 6) {
                    dispatchLoadingOverTime();
                }
                break;
            case MESSAGE_LOADING_TOO_LONG_SHOW_ERROR:
                Logger2.warn(TAG, "dispatch message MESSAGE_LOADING_TOO_LONG_SHOW_ERROR");
                if (getCurrentState() == 6) {
                    dispatchLoadingTooLong();
                }
                break;
            case MESSAGE_POSITION_CHANGE:
                // When an ad plays or the state leaves 3 the poll is not re-posted and stops;
                // onStateChange restarts it on the next entry into state 3.
                if (!isAdPlaying() && getCurrentState() == 3) {
                    int position = getCurrentPosition();
                    if (position > -1) {
                        // Integer division compares whole seconds: e.g. last 4999 and now 5200
                        // give 4 against 5 and fire, while 5200 and 5700 both give 5 and do not.
                        if (position / 1000 != mLastPlayPosition / 1000) {
                            onPositionChanged(getCurrentPosition());
                        }
                    }
                    sendGetPositionMessage(500);
                }
                break;
            default:
                mAdStrategy.handleMessage(msg);
                break;
        }
    }

    /**
     * Holds the view weakly so pending delayed messages do not keep a detached view alive; once
     * the view is collected, messages are dropped.
     */
    protected static class WeakHandler extends Handler {
        private final WeakReference<OTTVideoView> viewRef;

        public WeakHandler(OTTVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Overrides dispatchMessage rather than handleMessage, so every message, with or
            // without a callback, is routed to the view.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().dispatchMessage(msg);
            }
        }

    }

    /**
     * Applies keep-screen-on to this view and to the surface holder of the implementation's
     * SurfaceView when one exists.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean isScreenOn) {
        Logger2.debug(TAG, "setScreenOnWhilePlaying() called with: isScreenOn = [" + isScreenOn + "], isFullScreen = [" + mIsFullScreen + "].");
        setKeepScreenOn(isScreenOn);
        SurfaceView surfaceView = getSurfaceView();
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null) {
                holder.setKeepScreenOn(isScreenOn);
            }
        }
    }

    /**
     * Returns an empty string unless an AdDna implementation is active under type 4.
     */
    public String getYkGuid() {
        String ykGuid = "";
        if (isDNAVideoView()) {
            ykGuid = ((AdDnaVideoView) mVideo).getYkGuid();
        } else if (isDNAVideoViewCubic()) {
            ykGuid = ((AdDnaVideoView2) mVideo).getYkGuid();
        }
        return ykGuid;
    }


    /**
     * Every call first removes the pending prepare timeout. Setting 1 while already 1 re-arms it
     * for mPreparingTimeout, and any other repeated state does nothing more, while a real change
     * updates the field, shows or hides the pause ad and notifies listeners, the ad strategy and
     * the tracker. E.g. 0 then 1 arms nothing, and a second 1 arms the timeout.
     */
    public void setCurrentState(int state) {
        Logger2.debug(TAG, "setCurrentState state:" + state + " mCurrentState=" + mCurrentState);
        mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
        if (state == 1 && mCurrentState == state) {
            Logger2.debug(TAG, "send timeout delay");
            mHandler.sendEmptyMessageDelayed(MESSAGE_PREPARE_TIMEOUT, mPreparingTimeout);
        } else {
            // Entering or re-entering state 3 resets the error code to -1, even when the state was
            // already 3.
            if (state == 3) {
                mErrorCode = -1;
                mErrorExtend = 0;
            }
            if (mCurrentState != state) {
                mCurrentState = state;
                // A pause loads a pause ad only in full screen and not during an ad; any other new
                // state hides it.
                if (state == 4) {
                    if (isFullScreen() && !isAdPlaying()) {
                        loadPauseAd();
                    }
                } else {
                    // Hiding is posted to the UI queue, so it runs after the current callback
                    // finishes.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            hidePauseAd();
                        }
                    });
                }

                onStateChange(state);
                if (null != mAdStrategy) {
                    mAdStrategy.onPlaybackState(this, state);
                }
                PlayerUtTracker.getInstance().onPlayerEvent(this, state);
                Logger2.debug(TAG, "isAdPlaying=" + isAdPlaying() + ",isYouKuVideoView=" + isDNAVideoView());
            }
        }
    }


    /**
     * Notifies the caller's state listener and the preload manager, starts or stops the position
     * poll, and maps states 4, 3 and 6 to ad listener calls.
     */
    protected void onStateChange(int state) {
        Logger2.debug(TAG, "onStateChange " + state);
        if (mOnVideoStateChangeListener != null) {
            mOnVideoStateChangeListener.onStateChange(state);
        }
        if (mPreloadManager != null) {
            mPreloadManager.onVideoStateChange(state);
        }

        // The view's state decides (the listener above may have started it): playing polls the position.
        if (mCurrentState == 3) {
            sendGetPositionMessage(0);
        } else {
            removeGetPositionMessage();
        }

        // States other than 3, 4 and 6 are not passed to the ad listener.
        if (mAdPlayerListener != null) {
            if (state == 4) {
                mAdPlayerListener.onVideoPause();
            } else if (state == 3) {
                mAdPlayerListener.onLoaded();
                mAdPlayerListener.onVideoStart();
            } else if (state == 6) {
                mAdPlayerListener.onLoading();
            }
        }
    }


    /**
     * A delay of 0 sends at once; any previous poll message is removed first so only one poll is
     * pending.
     */
    private void sendGetPositionMessage(int delay) {
        removeGetPositionMessage();
        if (mHandler != null) {
            if (delay > 0) {
                mHandler.sendEmptyMessageDelayed(MESSAGE_POSITION_CHANGE, delay);
            } else {
                mHandler.sendEmptyMessage(MESSAGE_POSITION_CHANGE);
            }

        }
    }

    private void removeGetPositionMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_POSITION_CHANGE);
        }
    }

    /**
     * Fills the parent, centred, with the configured margins; used whenever a player view is
     * added.
     */
    private FrameLayout.LayoutParams createVideoViewLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = mVideoLeftMargin;
        params.topMargin = mVideoTopMargin;
        params.rightMargin = mVideoRightMargin;
        params.bottomMargin = mVideoBottomMargin;
        return params;
    }

    /**
     * Plain sources are treated as non-VR.
     */
    @Override
    public void setVideoFrom(int pr) {
        setVideoFrom(pr, false);
    }

    //convert video from to internal video type
    private int fromToType(int videoFrom) {
        // Unknown sources map to 4; e.g. 7 gives 4, 10 gives 5, 11 gives 6 and 3 gives 4.
        int ret = 4;
        switch (videoFrom) {
            case 0:
            case 1:
                ret = 0;
                break;
            case 7:
            case 9:
                ret = 4;
                break;
            case 10:
                ret = 5;
                break;
            case 11:
                ret = 6;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 0 keeps the video's aspect, 2 forces 16:9, 3 forces 4:3 and any other nonzero value fills
     * the layout; see setDimensionByDimenMode.
     */
    protected int mDimenMode = 0;

    private int mVideoFrom;

    // picks the video view implementation for the given source
    @Override
    public void setVideoFrom(int from, boolean isVr) {
        Logger2.debug(TAG, "setVideoFrom from=" + from + " isVR=" + isVr);

        // The source is recorded for tracking and for the debug info even when nothing else
        // changes.
        PlayerUtParams.getInstance().pf = from;
        mVideoFrom = from;

        // Same VR flag and same implementation family: the existing implementation is
        // re-registered without release, which also stops it.
        if (mVideo != null && isVr == mIsVr && mVideoViewType == fromToType(from)) {
            Logger2.info(TAG, "setVideoFrom no need change: from=" + from + " isVr=" + isVr);
            setVideoView(mVideo,false);
            return;
        }
        this.mIsVr = isVr;
        switch (from) {
            case 0:
            case 1:
                mVideoViewType = 0;
                break;
            case 7:
            case 9:
                mVideoViewType = 4;
                break;
            default:
                // For other sources, a registered plugin class is instantiated and installed with
                // release, and a creation failure is rethrown as IllegalArgumentException.
                // Unregistered sources keep the previous mVideoViewType.
                if (PluginVideoFactory.getInstance().isPluginType(from)) {
                    try {
                        IBaseVideo videoview = PluginVideoFactory.createVideo(PluginVideoFactory.getInstance()
                                .getPluginClass(from), getContext());
                        setVideoView(videoview, true);
                        // The type is set after setVideoView, so the old type is still in effect
                        // during the swap.
                        mVideoViewType = fromToType(from);
                        return;
                    } catch (Exception e) {
                        throw new IllegalArgumentException("create plugin video type failed." + from);
                    }
                }
                break;
        }
        // Types 0 and 4 get a new concrete implementation, with type 4 picking the second class
        // for VR; any other type left by a previous plugin throws.
        IBaseVideo videoView = null;
        if(mVideoViewType == 0){
            videoView = new AdVideoView(getContext(), mIsVr);
        }else if(mVideoViewType == 4){
            videoView = isVr ? new AdDnaVideoView2(getContext()):new AdDnaVideoView(getContext());
        }else{
            throw new IllegalArgumentException("unsupport video from:" + from );
        }
        setVideoView(videoView, true);
    }

    /**
     * Both the type and the concrete class must match, so a plugin reporting type 4 does not
     * count.
     */
    public boolean isDNAVideoView() {
        return mVideoViewType == 4 && (mVideo instanceof AdDnaVideoView);
    }

    public boolean isDNAVideoViewCubic() {
        return mVideoViewType == 4 && (mVideo instanceof AdDnaVideoView2);
    }

    public boolean isTaoTvVideoView() {
        return mVideoViewType == 0 && (mVideo instanceof VideoView || mVideo instanceof AdVideoView);
    }

    public boolean isYouKuVideoView() {
        return isDNAVideoView() || isDNAVideoViewCubic();
    }

    @Override
    public int getVideoViewType() {
        return mVideoViewType;
    }

    /**
     * Records code, extra and message (keeping the old message when the new one is empty), stops
     * playback only if playing, and enters state -1.
     */
    protected void showError(int errorCode, int errorExtend, String msg) {
        mErrorCode = errorCode;
        mErrorExtend = errorExtend;
        if (!TextUtils.isEmpty(msg)) {
            mErrorMsg = msg;
        }
        if (isPlaying()) {
            stopPlayback();
        }
        this.setCurrentState(-1);
    }


    /**
     * Only AdVideoView and VideoView can report this; any other implementation returns false.
     */
    protected boolean isAdoPlayer() {
        if (mVideo instanceof AdVideoView) {
            return ((AdVideoView) mVideo).isAdoPlayer();
        } else if (mVideo instanceof VideoView) {
            return ((VideoView) mVideo).isAdoPlayer();
        }
        return false;
    }


    @Override
    public int getVideoWidth() {
        if (null != mVideo) {
            return mVideo.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (null != mVideo) {
            return mVideo.getVideoHeight();
        }
        return 0;
    }

    @Override
    public View getPlayerView() {
        if (null != mVideo) {
            return mVideo.getPlayerView();
        }
        return null;
    }

    @Override
    public SurfaceView getSurfaceView() {
        if (null != mVideo) {
            return mVideo.getSurfaceView();
        }
        return null;
    }

    /**
     * Drops ad data callbacks, sets the target to play unless the source is unprepared and paused,
     * and asks the implementation to switch. Without smooth switching the source must prepare
     * again, so mbPrepared and the playing type are reset and onPrepared restarts playback.
     */
    @Override
    public void setDefinition(int definition, int startPosition) {
        Logger2.debug(TAG, "setDefinition definition=" + definition + " currentPosition=" + startPosition);
        clearTopAdDataManagerCallback();
        if (mVideo != null) {
            // E.g. prepared and paused gives target 3 so the switch resumes, while unprepared and
            // paused keeps target 4.
            if (mbPrepared || mTargetState != 4) {
                mTargetState = 3;
            } else {
                Logger2.debug(TAG, "setDefinition mTargetState==STATE_PAUSED");
            }

            if (!canSmoothChangeDataSource()) {
                Logger2.debug(TAG, "setDefinition canSmoothChangeDataSource false");
                mbPrepared = false;
                setPlayingType(PLAYING_NONE);
            } else {
                Logger2.debug(TAG, "setDefinition canSmoothChangeDataSource true");
            }
            mVideo.setDefinition(definition, startPosition);
            PlayerUtTracker.getInstance().onDefinitionPlayed(this, definition);
        } else {
            Logger2.warn(TAG, "setDefinition,bug mVideo not created!");
        }
    }

    /**
     * Only the two AdDna classes can switch smoothly; any other implementation returns false.
     */
    public boolean canSmoothChangeDataSource() {
        boolean canSmoothChange = false;
        if (mVideo instanceof AdDnaVideoView) {
            canSmoothChange = ((AdDnaVideoView) mVideo).isSmoothSwitchEnabled();
        } else if (mVideo instanceof AdDnaVideoView2) {
            canSmoothChange = ((AdDnaVideoView2) mVideo).isSmoothSwitchSupported();
        }
        return canSmoothChange;
    }

    @Override
    public void setLanguage(String langCode) {
        Logger2.debug(TAG, "setLanguage langCode=" + langCode);
        if (mVideo instanceof AdDnaVideoView) {
            ((AdDnaVideoView) mVideo).setLanguage(langCode);
        } else if (mVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) mVideo).setLanguage(langCode);
        }
    }

    @Override
    public String getCurrentLanguage() {
        String lang = null;
        if (mVideo instanceof AdDnaVideoView) {
            lang = ((AdDnaVideoView) mVideo).getCurrentLanguage();
        } else if (mVideo instanceof AdDnaVideoView2) {
            lang = ((AdDnaVideoView2) mVideo).getCurrentLanguage();
        }
        return lang;
    }

    public int getCurrentDefinition() {
        return mCurrentDefinition;
    }

    @Override
    public void setStretch(boolean stretch) {
        if (null != mVideo) {
            mVideo.setStretch(true);
        }
    }

    @Override
    public boolean isAdPlaying() {
        return mVideo != null ? mVideo.isAdPlaying() : false;
    }

    @Override
    public int getAdRemainTime() {
        return mVideo != null ? mVideo.getAdRemainTime() : -1;
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onActivityResume ");
        }
        if (mVideo != null) {
            mVideo.onActivityResume(activity);
        }
        if (mAdControl != null) {
            mAdControl.onActivityResume();
        }
    }

    /**
     * An activity stop stops playback but does not release anything.
     */
    @Override
    public void onActivityStop(Activity activity) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onActivityStop ");
        }
        stopPlayback();
    }

    protected IBaseVideo.OnAudioInfoListener mOnAudioInfoListener;

    @Override
    public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener listener) {
        mOnAudioInfoListener = listener;
    }

    /**
     * Passes the event to the controller before the caller's listener.
     */
    @Override
    public void onAudioInfo(int event) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onAudioInfo:" + event);
        }
        if (mMediaController != null) {
            mMediaController.onAudio(event);
        }

        if (mOnAudioInfoListener != null) {
            mOnAudioInfoListener.onAudioInfo(event);
        }
    }

    @Override
    public void setOnVideoStateChangeListener(IVideo.VideoStateChangeListener listener) {
        mOnVideoStateChangeListener = listener;
    }

    @Override
    public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener) {
        mOnFirstFrameListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {
        mOnInfoExtendListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public IVideoListener getVideoListener() {
        return mVideoListener;
    }

    protected IVideoListener mVideoListener;

    @Override
    public void setVideoListener(IVideoListener l) {
        mVideoListener = l;
    }

    public void setOnAdStateChangeListener(IAdStateChangeListener lister) {
        mAdStateChangeListener = lister;
    }

    /**
     * Marks the source prepared on ad PREPARED, marks ads pending for the playing, paused,
     * prepared and finished states, and lets the caller's listener decide the return value. An ad
     * that prepares while the target is paused or stopped returns false, and a stopped target also
     * stops the implementation.
     */
    @Override
    public boolean onAdStateChange(AdState state) {
        boolean ret = true;
        Logger2.debug(TAG, "onAdStateChange() called with: state = [" + state + "]");
        if (state == AdState.PREPARED) {
            mbPrepared = true;
        }
        if (state == AdState.PLAYING
                || state == AdState.PAUSED
                || state == AdState.PREPARED
                || state == AdState.FINISHED) {
            setAdComplete(false);
        }

        if (mAdStateChangeListener != null) {
            ret = mAdStateChangeListener.onAdStateChange(state);
        }
        // These overrides come after the caller's listener, so they win over its result.
        if (state == AdState.PREPARED && mVideo != null) {
            if (mTargetState == 4) {
                Logger2.debug(TAG, "onAdStateChange() ad prepared when paused");
                ret = false;
            } else if (mTargetState == 0) {
                Logger2.debug(TAG, "onAdStateChange() ad prepared when stopped");
                mVideo.stopPlayback();
                ret = false;
            }
        }
        return ret;
    }

    protected IBaseVideo.OnAdRemainTimeListener mOnAdRemainTimeListener;

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        mOnAdRemainTimeListener = listener;
    }

    public void setDrmInfoListener(IOnDrmInfoListener l) {
        mOnDrmInfoListener = l;
    }

    public void dispatchPreparingTimeout() {

    }

    public void dispatchLoadingOverTime() {

    }

    public void dispatchLoadingTooLong() {

    }

    @Override
    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        mSurfaceCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "surfaceCreated");
        }
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceCreated(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "surfaceChanged width=" + width + " height=" + height);
        }
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceChanged(surfaceHolder, format, width, height);
        }
    }

    /**
     * Losing the surface resets size, enters state 0 and clears all handler messages before the
     * caller's callback is told.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "surfaceDestroyed");
        }
        mCurrentWidth = 0;
        mCurrentHeight = 0;
        setCurrentState(0);
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSurfaceCallback != null) {
            mSurfaceCallback.surfaceDestroyed(surfaceHolder);
        }
    }

    /**
     * Forwards the remaining ad time, and a positive value clears the black placeholder background
     * while it is still set. -1 means the ad ended: state 3 is entered if the implementation
     * reports playing, otherwise the current state is re-applied, which only re-arms the prepare
     * timeout when that state is 1.
     */
    @Override
    public void onAdRemainTime(int remainTime) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "onAdRemainTime " + remainTime);
        }
        mAdStrategy.onAdRemainTime(remainTime);
        if (mOnAdRemainTimeListener != null) {
            mOnAdRemainTimeListener.onAdRemainTime(remainTime);
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onAdCountUpdate(remainTime);
        }
        if (remainTime > 0 && backGroundBlack) {
            clearVideoViewBg();
        }

        if (remainTime == -1) {
            Logger2.debug(TAG, "ad finished!");
            if (isPlaying()) {
                setCurrentState(3);
            } else {
                setCurrentState(mCurrentState);
            }
        }
    }

    /**
     * Notifies listeners and trackers, then, unless the target is paused, marks the source
     * prepared and restarts it when it is not playing. In preview mode a restart happens only
     * before mPreviewEndTime; e.g. a preview end of 300000 and a position of 310000 only sets the
     * state to the target.
     */
    @Override
    public void onSeekComplete() {
        Logger2.debug(TAG, "onSeekComplete ");
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
        if (mPreloadManager != null) {
            mPreloadManager.onSeekComplete();
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onSeekComplete();
        }
        PlayerUtTracker.getInstance().onSeekEnd(this);
        if (mTargetState != 4) {
            mbPrepared = true;
            if (!isPlaying()) {
                if (!mIsPreview) {
                    start();
                } else {
                    if (getCurrentPosition() < mPreviewEndTime) {
                        start();
                    } else {
                        setCurrentState(mTargetState);
                    }
                }
            } else {
                setCurrentState(mTargetState);
            }
        }
    }

    protected int mProgressPercent;

    /**
     * Refreshes the remembered position from any nonzero reading, promotes a view that is really
     * playing below state 6 to state 3 unless the caller paused, and forwards the percentage.
     */
    @Override
    public void onBufferingUpdate(Object mp, int percent) {
        int currentPosition = getCurrentPosition();
        if (currentPosition != 0) {
            mCurrentPositionTmp = currentPosition;
        }

        if (mCurrentState < 6 && null != mVideo && mVideo.isPlaying()) {
            if (mCurrentState != 3) {
                if (mTargetState != 4) {
                    setCurrentState(3);
                } else {
                    Logger2.debug(TAG, "onBufferingUpdate state paused");
                }
            }
        }
        mProgressPercent = percent;

        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    /**
     * Marks the source prepared, fits the video size now that its dimensions are known, enters
     * state 2, then honours the target: 3 starts and 4 pauses, while other targets leave it as is.
     * The controller, listeners and media statistics follow.
     */
    @Override
    public void onPrepared(Object mp) {
        Logger2.debug(TAG, "onPrepared:" + mTargetState);
        mbPrepared = true;
        setDimensionByDimenMode();
        setCurrentState(2);
        if (mTargetState == 3) {
            if (null != mVideo && mbPrepared) {
                if (mTargetState != 4) {
                    mVideo.start();
                }
            }
        } else if (mTargetState == 4) {
            if (null != mVideo) {
                mVideo.pause();
            }

        }
        if (null != mMediaController) {
            mMediaController.setEnabled(isInPlaybackState());
            mMediaController.showOnFirstPlay();
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mp);
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onPrepared();
        }
        onVpmMediaInfoPrepared();
    }

    /**
     * Records width, height, screen size, codec family, core flag and, for the feature, its
     * duration for the media statistics. Codec strings other than h264 and h265, including empty
     * ones, count as other.
     */
    private void onVpmMediaInfoPrepared() {
        VpmLogManager.getInstance().updateMediaInfo("v_width", getVideoWidth());
        VpmLogManager.getInstance().updateMediaInfo("v_height", getVideoHeight());
        if (getContext() instanceof Activity) {
            VpmLogManager.getInstance().updateMediaInfo("screen_size", VideoFormatNames.getScreenSize((Activity) getContext()));

        }
        String codeInfo = getCodecInfo();
        if (!TextUtils.isEmpty(codeInfo)) {
            if (codeInfo.equalsIgnoreCase("h265")) {
                VpmLogManager.getInstance().updateMediaInfo("v_code", MotuVideoCode.HEVC.getValue());
            } else if (codeInfo.equalsIgnoreCase("h264")) {
                VpmLogManager.getInstance().updateMediaInfo("v_code", MotuVideoCode.H264.getValue());
            } else {
                VpmLogManager.getInstance().updateMediaInfo("v_code", MotuVideoCode.OTHER.getValue());
            }
        } else {
            VpmLogManager.getInstance().updateMediaInfo("v_code", MotuVideoCode.OTHER.getValue());
        }

        // Anything other than an AdDnaVideoView under type 4 is recorded with play_core "0".
        if (!isDNAVideoView()) {
            VpmLogManager.getInstance().updateMediaInfo("play_core", "0");
        }

        if (!isAdPlaying() && isInPlaybackState()) {
            VpmLogManager.getInstance().updateMediaInfo("video_play_duration", getDuration());
        }
    }

    /**
     * Logs the end of feature or ad, resets the remembered position and, unless nothing is
     * playing, moves to state 5 and notifies. After the feature the playlist proxy moves on to the
     * next index, e.g. index 2 plays index 3. The ad-complete flag ends true in every case.
     */
    @Override
    public void onCompletion(Object mp) {
        Logger2.debug(TAG, "onCompletion ");

        // The statistics manager's own ad flag decides which end is logged, not this view's
        // playing type.
        if (!VpmLogManager.getInstance().isAdPlaying()) {
            VpmLogManager.getInstance().onPlayEnd();
        } else {
            VpmLogManager.getInstance().onAdEnd();
        }
        Logger2.debug(TAG, "onCompletion isAdComplete=" + isAdComplete() + " mPlayingType=" + getPlayingType());
        mCurrentPositionTmp = 0;
        // A completion with PLAYING_NONE, e.g. right after onVideoStop cleared it, changes no
        // state and notifies no listener.
        if (getPlayingType() != PLAYING_NONE) {
            mTargetState = 5;
            setCurrentState(mTargetState);

            // The ad listener hears onComplete only for the feature with no ad pending.
            if (isAdComplete() && getPlayingType() == PLAYING_NORMAL && mAdPlayerListener != null) {
                mAdPlayerListener.onComplete();
            }

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }

            Logger2.debug(TAG, "onCompletion isAdComplete=" + isAdComplete() + " mPlayingType=" + getPlayingType());
            if (getPlayingType() == PLAYING_NORMAL) {
                PlayerUtTracker.getInstance().onPlayReady(this);
                Logger2.info(TAG, " carsousel is valid == " + carouselIsValid());
                if (carouselIsValid()) {
                    mCarouselPlayProxy.playItemIndex(getCurrentItemIndex() + 1);
                }
            }

        }

        if (!isAdComplete()){
            setAdComplete(true);
        }
    }

    /**
     * 没有在广告和播放中
     */
    public static final int PLAYING_NONE = 0;
    /**
     * 播放前广告
     */
    public static final int PLAYING_PRE_AD = 1;
    /**
     * 中插
     */
    public static final int PLAYING_MID_AD = 2;
    /**
     * 正片
     */
    public static final int PLAYING_NORMAL = 3;
    /**
     * One of the PLAYING_ constants; set by onVideoStart, onVideoStop and setDefinition.
     */
    private int mPlayingType = 0;

    protected void setPlayingType(int playingType) {
        Logger2.debug(TAG, "setPlayingType " + playingType);
        mPlayingType = playingType;
    }

    @Override
    public int getPlayingType() {
        return mPlayingType;
    }

    protected boolean isAdComplete() {
        return isAdComplete;
    }

    protected void setAdComplete(boolean isAdComplete) {
        if (OTTPlayer.isDebug()) {
            Logger2.debug(TAG, "setAdComplete:" + isAdComplete);
        }
        this.isAdComplete = isAdComplete;
    }


    /**
     * The caller's info listener runs first and, by returning true, suppresses this view's
     * handling. 701 enters buffering state 6 and arms the 10 s and 120 s loading checks; 702
     * clears them and restores the target. Other codes promote a playing view to state 3 and
     * return false.
     */
    @Override
    public boolean onInfo(Object mp, int what, int extra) {
        boolean ret = true;
        if (mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra)) {
            return ret;
        }
        switch (what) {
            case 701:
                Logger2.debug(TAG, "onInfo buffer start!");
                // A repeated 6 would notify nobody anyway; the guard also keeps a pending prepare
                // timeout, which every setCurrentState call removes.
                if (mCurrentState != 6) {
                    setCurrentState(6);
                }
                // Each 701 posts a new pair of checks, and 702 removes every queued message of
                // both codes.
                if (mHandler != null) {
                    //10s检测弱网
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_POOR_QUALITY_NETWORK), POOR_QUALITY_NETWORK_DELAY);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_LOADING_TOO_LONG_SHOW_ERROR), LOADING_TOO_LONG_DELAY);
                }
                break;
            case 702:
                Logger2.debug(TAG, "onInfo buffer end! mbPrepared=" + mbPrepared + " mTargetState=" + mTargetState);
                mErrorCode = -1;
                mErrorExtend = 0;
                // Before preparation the view stays in state 6 after a buffer end; once prepared
                // it pauses or starts to match the target and takes the target as its state, e.g.
                // target 4 leaves a paused player in state 4.
                if (mbPrepared) {
                    if (mTargetState == 4) {
                        mVideo.pause();
                    } else if (mTargetState == 3) {
                        mVideo.start();
                    }
                    setCurrentState(mTargetState);
                } else {
                    setCurrentState(6);
                }

                if (mHandler != null) {
                    mHandler.removeMessages(MESSAGE_POOR_QUALITY_NETWORK);
                    mHandler.removeMessages(MESSAGE_LOADING_TOO_LONG_SHOW_ERROR);
                }
                break;
            default:
                if (mCurrentState < 6 && null != mVideo && mVideo.isPlaying()) {
                    if (mCurrentState != 3) {
                        if (mTargetState != 4) {
                            setCurrentState(3);
                        } else {
                            Logger2.debug(TAG, "onInfo state paused");
                        }
                    }
                }
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * For the AdDna classes asks them directly; for others looks up getErrorExtMsg by reflection,
     * returning its result as is when the call succeeds and falling back to mErrorMsg only when
     * reflection fails.
     */
    public String getErrorExtMsg() {
        String ret = "";
        if (isDNAVideoView()) {
            ret = ((AdDnaVideoView) mVideo).getErrorExtMsg();
        } else if (isDNAVideoViewCubic()) {
            ret = ((AdDnaVideoView2) mVideo).getErrorExtMsg();
        } else {
            try {
                Method method = mVideo.getClass().getMethod("getErrorExtMsg");
                ret = (String) method.invoke(mVideo);
                return ret;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(ret)) {
                ret = mErrorMsg;
            }
        }

        return ret;
    }

    /**
     * Clears callbacks registered with the shared ad data manager, when it exists.
     */
    private void clearTopAdDataManagerCallback() {
        if (TopAdDataManager.getInstance() != null) {
            TopAdDataManager.getInstance().clearCallbacks();
        }
    }

    /**
     * Logs the first-frame metric only for the feature, then forwards the event.
     */
    @Override
    public void onFirstFrame() {
        Logger2.debug(TAG, "onFirstFrame");
        if (!isAdPlaying()) {
            VpmLogManager.getInstance().onPrivateFirstFrameShow();
        }
        if (mOnFirstFrameListener != null) {
            mOnFirstFrameListener.onFirstFrame();
        }
    }

    /**
     * Code 304 with either of two InfoExtend classes carries download progress and speed: positive
     * progress pushes the prepare timeout back while still in state 1, and the speed is stored for
     * tracking. Any extend info also promotes a playing view to state 3. The return value comes
     * from the caller's listener, and is false without one.
     */
    @Override
    public boolean onInfoExtend(Object mp, int what, int extra, Object obj) {
        if (304 == what && obj instanceof InfoExtend) {
            InfoExtend infoExtend = (InfoExtend) obj;
            if (infoExtend.getProgressPrecent() > 0) {
                mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
                if (mCurrentState == 1) {
                    Logger2.debug(TAG, "send timeout delay");
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PREPARE_TIMEOUT, mPreparingTimeout);
                }
            }
            PlayerUtParams.getInstance().downloadSpeed = infoExtend.getCurrentDownRatio();
        } else if (304 == what && obj instanceof com.youku.aliplayercore.media.extend.InfoExtend) {
            com.youku.aliplayercore.media.extend.InfoExtend aliInfoExtend = (com.youku.aliplayercore.media.extend.InfoExtend) obj;
            if (aliInfoExtend.getProgressPrecent() > 0) {
                mHandler.removeMessages(MESSAGE_PREPARE_TIMEOUT);
                if (mCurrentState == 1) {
                    Logger2.debug(TAG, "send timeout delay");
                    mHandler.sendEmptyMessageDelayed(MESSAGE_PREPARE_TIMEOUT, mPreparingTimeout);
                }
            }
            PlayerUtParams.getInstance().downloadSpeed = aliInfoExtend.getCurrentDownRatio();
        }
        if (mCurrentState < 6 && null != mVideo && mVideo.isPlaying()) {
            if (mCurrentState != 3) {
                if (mTargetState != 4) {
                    setCurrentState(3);
                } else {
                    Logger2.debug(TAG, "onInfoExtend state paused");
                }
            }
        }

        if (mOnInfoExtendListener != null) {
            return mOnInfoExtendListener.onInfoExtend(mp, what, extra, obj);
        }

        return false;
    }

    @Override
    public void onVideoSizeChanged(Object mp, int width, int height) {
        Logger2.debug(TAG, "onVideoSizeChanged width" + width + " height=" + height);
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }


    @Override
    public void onHttpDns(long i) {
        if (mOnVideoHttpDnsListener != null) {
            mOnVideoHttpDnsListener.onHttpDns(i);
        }
    }

    @Override
    public void onRequestTs(Object mp) {
        if (mOnVideoRequestTsListener != null) {
            mOnVideoRequestTsListener.onRequestTs(mp);
        }
        PlayerUtTracker.getInstance().onRequestTs(this, mp);
    }


    /**
     * Skips disposal while ignore-destroy is set, which fullScreen and unFullScreen set around
     * removing and re-adding this view, so the controller and pause ad survive the move.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!getIgnoreDestroy()) {
            if (mMediaController != null) {
                mMediaController.dispose();
            }
            hidePauseAd();
        }
    }

    public void hidePauseAd() {
        if (mPauseAdLoader != null) {
            mPauseAdLoader.hidePauseAd();
        }
    }

    /**
     * An empty name falls back to the host context's simple class name.
     */
    @Override
    public void setPlayList(List<PlaybackInfo> listPlay, String playListName) {
        if (mCarouselPlayProxy == null) {
            mCarouselPlayProxy = new PlaylistPlayer(this);
        }
        String listName = TextUtils.isEmpty(playListName) ? getContext().getClass().getSimpleName() : playListName;
        mCarouselPlayProxy.setPlayList(listPlay, listName);

    }

    @Override
    public void playItemIndex(int itemIndex) {
        if (carouselIsValid()) {
            mCarouselPlayProxy.playItemIndex(itemIndex);
        }
    }

    @Override
    public void playItemIndex(int itemIndex, int startPosition) {
        if (carouselIsValid()) {
            mCarouselPlayProxy.playItemIndex(itemIndex, startPosition);
        }
    }

    @Override
    public int getCurrentItemIndex() {
        if (carouselIsValid()) {
            return mCarouselPlayProxy.getCurrentItemIndex();
        }
        return -1;
    }

    /**
     * Creates the playlist player if none exists; the list is appended in both cases.
     */
    @Override
    public void appendPlayList(List<PlaybackInfo> playList) {
        if (carouselIsValid()) {
            mCarouselPlayProxy.appendPlayList(playList);
        } else {
            mCarouselPlayProxy = new PlaylistPlayer(this);
            mCarouselPlayProxy.appendPlayList(playList);
        }
    }

    @Override
    public void setPlaylistListener(IListPlayer.PlaylistListener listener) {
        if (carouselIsValid()) {
            mCarouselPlayProxy.setPlaylistListener(listener);
        } else {
            mCarouselPlayProxy = new PlaylistPlayer(this);
            mCarouselPlayProxy.setPlaylistListener(listener);
        }
    }

    private boolean carouselIsValid() {
        return mCarouselPlayProxy != null;
    }

    //full screen related.
    protected ViewGroup.LayoutParams mOriginLayoutParams = null;
    protected FrameLayout.LayoutParams mFullScreenLayoutParams = null;
    protected ViewGroup mParent;
    protected ViewGroup mRootView;
    protected FullScreenChangedListener mFullScreenChangedListener = null;
    protected boolean mIsFullScreen = false;
    /**
     * Time full screen was last entered; nothing resets it, so later accumulation measures from
     * the last entry.
     */
    protected long mFullScreenPlayStart = 0;
    /**
     * Accumulated full-screen time for the current ad in milliseconds, handed to the
     * implementation and reset at ad end, ad error and unfullscreen during an ad.
     */
    protected long mFullScreenPlayTime = 0;

    /**
     * Full-screen switching needs the original layout params, parent, root and a nonzero full
     * size; initParams tries to fill them.
     */
    private boolean isInit() {
        return mOriginLayoutParams != null
                && mParent != null
                && mRootView != null
                && mFullWidth != 0
                && mFullHeight != 0;
    }

    /**
     * Caches layout params, parent and root at first use, so it must run while the view is still
     * in its normal place; display metrics supply the full size when it is unknown.
     */
    public void initParams() {
        if (!isInit()) {
            if (mOriginLayoutParams == null) {
                mOriginLayoutParams = getLayoutParams();
            }
            if (mParent == null) {
                mParent = (ViewGroup) getParent();
            }
            if (mRootView == null) {
                mRootView = (ViewGroup) getRootView();
            }
            if (mFullWidth == 0 || mFullHeight == 0) {
                DisplayMetrics metric = new DisplayMetrics();
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
                mFullWidth = metric.widthPixels;
                mFullHeight = metric.heightPixels;
            }
        }
    }

    public void setFullScreenChangedListener(FullScreenChangedListener mFullScreenChangedListener) {
        this.mFullScreenChangedListener = mFullScreenChangedListener;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Pushes the flag to whichever AdDna implementation is active and to the tracking params; it
     * moves no view.
     */
    @Override
    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (mVideo instanceof AdDnaVideoView) {
            ((AdDnaVideoView) mVideo).setFullScreen(mIsFullScreen);
        }
        if (mVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) mVideo).setFullScreen(mIsFullScreen);
        }
        PlayerUtParams.getInstance().fullscreen = mIsFullScreen;
    }

    /**
     * Child index at which unFullScreen re-inserts this view into its original parent.
     */
    public void setVideoViewPosition(int pos) {
        mVideoViewPosition = pos;
    }

    public void toggleScreen() {
        if (isFullScreen()) {
            unFullScreen();
        } else {
            fullScreen();
        }
    }

    protected FrameLayout flContainer;
    protected ImageView mBlurBg;
    protected FrameLayout.LayoutParams flParams;

    /**
     * Uses the root view and its current size as the full-screen host.
     */
    public void fullScreen() {
        if (mRootView == null) {
            mRootView = (ViewGroup) getRootView();
        }
        fullScreen(mRootView, mRootView.getWidth(), mRootView.getHeight());

    }

    //full screen
    public void fullScreen(ViewGroup parentView, int width, int height) {
        // Moves this view out of its original parent into parentView at the full size. Returns
        // early if the parameters cannot be set up, no implementation exists, parentView is null
        // or the view is already full screen. Listener hooks wrap the move, and the start time is
        // stored for ad timing.
        initParams();
        if (!isInit() || mVideo == null) {
            Logger2.warn(TAG, "fullscreen,but params not inited!");
            return;
        }
        if (parentView == null) {
            Logger2.debug(TAG, "fullscreen viewGroup == null!");
            return;
        }

        if (mIsFullScreen) {
            Logger2.debug(TAG, "already fullScreen!");
            return;
        }
        if (mFullScreenChangedListener != null) {
            mFullScreenChangedListener.onBeforeFullScreen();
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onPlayerSizeChange(true, -1, -1);
        }
        Logger2.debug(TAG, "fullScreen isSWSXEnable=" + isSWSXEnable());
        setActivated(true);
        setIsFullScreen(true);
        // Ignore-destroy is raised while the view is detached so onDetachedFromWindow and the
        // implementation do not tear down playback, and lowered once the view is attached again.
        mVideo.setIgnoreDestroy(true);
        mParent.removeView(this);
        // An explicit positive size wins; otherwise the host's current size is used, e.g. 0x0 on a
        // 1920x1080 root gives 1920x1080.
        if (width > 0 && height > 0) {
            mFullWidth = width;
            mFullHeight = height;
        } else {
            mFullWidth = parentView.getWidth();
            mFullHeight = parentView.getHeight();
        }
        Logger2.debug(TAG, "fullScreen mFullWidth=" + mFullWidth + " mFullHeight=" + mFullHeight);
        // Sizing runs after the full size is known and the full-screen flag is set, so the video
        // is fitted to the full size.
        setDimensionByDimenMode();
        mFullScreenLayoutParams = new FrameLayout.LayoutParams(mFullWidth, mFullHeight);
        // The container holds the image view first and this view on top, both filling it, and the
        // container itself takes the full-screen params.
        if (isSWSXEnable()) {
            if (flContainer == null || mBlurBg == null) {
                flContainer = new FrameLayout(getContext());
                flContainer.setBackgroundColor(Color.BLACK);
                mBlurBg = new ImageView(getContext());
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            flContainer.addView(mBlurBg, lp);
            flParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            flContainer.addView(this, flParams);
            parentView.addView(flContainer, mFullScreenLayoutParams);
        } else {
            parentView.addView(this, mFullScreenLayoutParams);
        }
        mVideo.setIgnoreDestroy(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mFullScreenPlayStart = System.currentTimeMillis();
        if (mFullScreenChangedListener != null) {
            mFullScreenChangedListener.onAfterFullScreen();
        }
    }

    /**
     * Reverses fullScreen: removes this view, and the container when one was used, from the
     * full-screen host and re-adds it to the original parent at mVideoViewPosition with the
     * original params. If an ad is playing, the full-screen time so far is handed down and reset.
     */
    public void unFullScreen() {
        if (!isInit() || mVideo == null) {
            Logger2.warn(TAG, "unFullScreen,but params not inited!");
            return;
        }
        if (!mIsFullScreen) {
            Logger2.debug(TAG, "already unFullScreen!");
            return;
        }
        if (mFullScreenChangedListener != null) {
            mFullScreenChangedListener.onBeforeUnFullScreen();
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onPlayerSizeChange(false, -1, -1);
        }
        Logger2.debug(TAG, "unFullScreen isSWSXEnable=" + isSWSXEnable());
        setActivated(false);
        setIsFullScreen(false);
        mVideo.setIgnoreDestroy(true);
        if (isSWSXEnable() && flContainer != null) {
            ViewGroup parentView = (ViewGroup) flContainer.getParent();
            flContainer.removeView(this);
            flContainer.removeView(mBlurBg);
            parentView.removeView(flContainer);
        } else {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Sizing runs after the flag is cleared, so the video is fitted to the original layout
        // size.
        setDimensionByDimenMode();
        mParent.addView(this, mVideoViewPosition, mOriginLayoutParams);
        mVideo.setIgnoreDestroy(false);
        if (mFullScreenChangedListener != null) {
            mFullScreenChangedListener.onAfterUnFullScreen();
        }
        if (isAdPlaying()) {
            updateFullScreenPlayTime();
            setFullScreenPlayTime();
            resetFullScreenPlayTime();
        }
    }

    /**
     * Passes the accumulated time to whichever of the three ad-capable classes is active.
     */
    private void setFullScreenPlayTime() {
        if (mVideo instanceof AdVideoView) {
            ((AdVideoView) mVideo).setFullScreenPlayTime(mFullScreenPlayTime);
        }
        if (mVideo instanceof AdDnaVideoView2) {
            ((AdDnaVideoView2) mVideo).setFullScreenPlayTime(mFullScreenPlayTime);
        }
        if (mVideo instanceof AdDnaVideoView) {
            ((AdDnaVideoView) mVideo).setFullScreenPlayTime(mFullScreenPlayTime);
        }
    }

    /**
     * Adds the time since the last full-screen entry; nothing is added before the first entry.
     */
    private void updateFullScreenPlayTime() {
        if (mFullScreenPlayStart > 0) {
            mFullScreenPlayTime += System.currentTimeMillis() - mFullScreenPlayStart;
        }
    }

    private void resetFullScreenPlayTime() {
        mFullScreenPlayTime = 0;
    }

    /**
     * Background used by setVideoViewBg; a nonzero resource id from mVideoViewBgId takes priority
     * over this colour.
     */
    private int mVideoViewBgColor = Color.BLACK;
    private int mVideoViewBgId = 0;

    public void setVideoViewBackgrounodColor(int color) {
        mVideoViewBgColor = color;
    }

    public void setVideoViewBgId(int id) {
        mVideoViewBgId = id;
    }

    /**
     * True while the surface shows the placeholder background; onAdRemainTime clears it only while
     * this is true.
     */
    private boolean backGroundBlack = true;

    /**
     * Makes the surface transparent once frames appear; without a surface nothing changes and the
     * flag stays set.
     */
    @Override
    public void clearVideoViewBg() {
        Logger2.debug(TAG, "setPlayingBg surfaceView=" + getSurfaceView());
        if (getSurfaceView() != null) {
            backGroundBlack = false;
            getSurfaceView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setVideoViewBg() {
        Logger2.debug(TAG, "setBgBlack surfaceView=" + getSurfaceView());
        if (getSurfaceView() != null) {
            backGroundBlack = true;
            if (mVideoViewBgId != 0) {
                getSurfaceView().setBackgroundResource(mVideoViewBgId);
            } else {
                getSurfaceView().setBackgroundColor(mVideoViewBgColor);
            }
        }
    }

    /**
     * Outside full screen, a change in measured size is stored as the original size and the video
     * is refitted, then the view is measured again so children see the new video size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger2.debug(TAG, "onMeasure in " + "isFullScreen=" + isFullScreen());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isFullScreen() && (mOriginWidth != getMeasuredWidth() || mOriginHeight != getMeasuredHeight())) {
            mOriginWidth = getMeasuredWidth();
            mOriginHeight = getMeasuredHeight();
            Logger2.debug(TAG, "onMeasure: mOriginWidth=" + mOriginWidth + " mOriginHeight=" + mOriginHeight);
            //fix dimension when ottvideoview init layout params specified size.
            setDimensionByDimenMode();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger2.debug(TAG, "onLayout in");
        super.onLayout(changed, left, top, right, bottom);
    }

    private int mFixedWidth = 0;
    private int mFixedHeight = 0;

    /**
     * A positive pair overrides the fitted size outside full screen; a zero in either value keeps
     * fitting.
     */
    public void setUnfullscreenFixedSize(int width, int height) {
        mFixedWidth = width;
        mFixedHeight = height;
    }


    /**
     * Refits only when the mode actually changes.
     */
    @Override
    public void setDimensionMode(int mode) {
        Logger2.debug(TAG, "setDimensionMode " + mode);
        if (mode == mDimenMode) {
            return;
        }
        mDimenMode = mode;
        setDimensionByDimenMode();
    }

    /**
     * Works out the size to request from the implementation: a fixed size outside full screen,
     * else the largest box of the chosen aspect inside the layout area. Outside full screen the
     * area is the measured size minus margins; in full screen it is the full size, which also
     * stands in for unknown video or layout sizes. If any side is still not positive, nothing is
     * set.
     */
    protected void setDimensionByDimenMode() {
        initParams();
        if (mVideo != null) {
            // All three branches set the same fixed size.
            if(!isFullScreen() && (mFixedWidth > 0 && mFixedHeight > 0)) {
                Logger2.debug(TAG, "setDimensionByDimenMode unFullscreen mFixedWidth=" + mFixedWidth + " mFixedHeight=" + mFixedHeight);
                if (mVideo instanceof AdDnaVideoView) {
                    setDimension(mFixedWidth, mFixedHeight);
                } else if (mVideo instanceof AdDnaVideoView2) {
                    setDimension(mFixedWidth, mFixedHeight);
                } else {
                    setDimension(mFixedWidth, mFixedHeight);
                }
                return;
            }
            int vWidth = getVideoWidth();
            int vHeight = getVideoHeight();
            int layoutWidth = isFullScreen() ? mFullWidth : (mOriginWidth - mVideoLeftMargin - mVideoRightMargin);
            int layoutHeight = isFullScreen() ? mFullHeight : (mOriginHeight - mVideoTopMargin - mVideoBottomMargin);
            Logger2.debug(TAG, "setDimensionByDimenMode: vWidth=" + getVideoWidth() + " vHeight=" + vHeight + " layoutWidth=" + layoutWidth + " layoutHeight" + layoutHeight);
            if (isFullScreen()) {
                if (layoutWidth <= 0 || layoutHeight <= 0) {
                    layoutWidth = mFullWidth;
                    layoutHeight = mFullHeight;
                    Logger2.warn(TAG, "setDimensionByDimenMode layout size==0, use default(" + layoutWidth + "," + layoutHeight + ")");
                }
                if (vWidth <= 0 || vHeight <= 0) {
                    vWidth = mFullWidth;
                    vHeight = mFullHeight;
                    Logger2.warn(TAG, "setDimensionByDimenMode video size==0, use default(" + vWidth + "," + vHeight + ")");
                }
            }
            if(vWidth > 0 && vHeight > 0 && layoutWidth > 0 && layoutHeight > 0) {
                Logger2.debug(TAG, "setDimensionByDimenMode: mDimenMode=" + mDimenMode + " isFullscreen=" + isFullScreen());
                // Mode 0 keeps the video's own aspect; e.g. a 1280x720 video in mode 3 is fitted
                // as 4:3.
                if (mDimenMode != 0) {
                    if (mDimenMode == 2) {
                        vWidth = 16;
                        vHeight = 9;
                    } else if (mDimenMode == 3) {
                        vWidth = 4;
                        vHeight = 3;
                    } else {
                        // Using the layout itself as the proportion makes the result the whole
                        // layout.
                        vHeight = layoutHeight;
                        vWidth = layoutWidth;
                    }
                }
                int[] target = getLargestSizeByProportion(layoutWidth, layoutHeight, vWidth, vHeight);
                int width = target[0];
                int height = target[1];
                // Integer rounding can give 0 for extreme proportions; the layout size is used
                // then.
                if (width <= 0 || height <= 0) {
                    width = layoutWidth;
                    height = layoutHeight;
                }//fix video size <= 0
                Logger2.debug(TAG, "setDimensionByDimenMode layout size(" + layoutWidth + "," + layoutHeight +
                        "),video(" + width + "," + height + "),pw:" + vWidth + ",ph:" + vHeight + ",size:" + target[0] + "," + target[1]);
                setDimension(width, height);

            }else{
                Logger2.warn(TAG,"setDimensionByDimenMode size < 0");
            }
        }
    }

    /**
     * Scales the proportion until it touches one side of the layout. E.g. layout 1920x1080 with
     * 4:3: 1920*3=5760 exceeds 1080*4=4320, so height limits and the result is 1440x1080; layout
     * 1000x800 with 16:9: 9000 does not exceed 12800, so width limits and the result is 1000x562.
     */
    private int[] getLargestSizeByProportion(int layoutWidth, int layoutHeight, int proportionW, int proportionH) {
        int maxW = 0;
        int maxH = 0;
        if (layoutWidth * proportionH > layoutHeight * proportionW) {
            maxW = (int) ((long) (layoutHeight * proportionW) / proportionH);
            maxH = layoutHeight;
        } else {
            maxW = layoutWidth;
            maxH = (int) ((long) (layoutWidth * proportionH) / proportionW);
        }
        return new int[]{maxW, maxH};
    }


    @Override
    public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener l) {
        mOnVideoRequestTsListener = l;
    }

    @Override
    public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener l) {
        mOnVideoHttpDnsListener = l;
    }


    @Override
    public IMediaPlayer getIMediaPlayer() {
        return mVideo != null ? mVideo.getIMediaPlayer() : null;
    }

    @Override
    public long getRadio() {
        return mVideo != null ? mVideo.getRadio() : 0;
    }

    @Override
    public long getBitRate() {
        return mVideo != null ? mVideo.getBitRate() : 0;
    }

    @Override
    public int getErrorExtend() {
        return mErrorExtend;
    }

    @Override
    public Object getErrorInfoExtend() {
        return mVideo != null ? mVideo.getErrorInfoExtend() : null;
    }

    @Override
    public String getCodecInfo() {
        return mVideo != null ? mVideo.getCodecInfo() : null;
    }

    @Override
    public long getSourceBitrate() {
        return mVideo != null ? mVideo.getSourceBitrate() : 0;
    }

    @Override
    public String getNetSourceURL() {
        return mVideo != null ? mVideo.getNetSourceURL() : null;
    }

    @Override
    public String getHttpHeader() {
        return mVideo != null ? mVideo.getHttpHeader() : null;
    }


    @Override
    public void setHttpDNS(String dnsIp) {
        if (mVideo != null) {
            mVideo.setHttpDNS(dnsIp);
        } else {
            Logger2.warn(TAG, "setHttpDNS error! mVideo is null!");
        }
    }

    @Override
    public void setNetAdaption(String nadp) {
        if (mVideo != null) {
            mVideo.setNetAdaption(nadp);
        } else {
            Logger2.warn(TAG, "setNetadaption error! mVideo is null!");
        }
    }

    @Override
    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        mDefinitionChangedListenter = listener;
    }

    @Override
    public void setOnVideoInfoListener(OnVideoInfoListener l) {
        mOnVideoInfoListener = l;
    }

    @Override
    public void onDefinitionChange(boolean changed, int def) {
        Logger2.debug(TAG, "onDefinitionChange changed=" + changed + " def=" + def);
        mCurrentDefinition = def;
        if (mDefinitionChangedListenter != null) {
            mDefinitionChangedListenter.onDefinitionChange(changed, def);
        }
        if (mPreloadManager != null) {
            mPreloadManager.onDefinitionChange(changed, def);
        }
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onVideoQualityChanged();
        }
        PlayerUtTracker.getInstance().onDefinitionChanged(this, changed, def);
    }

    @Override
    public void onAuthorityResult(boolean isSuccessed, MTopInfoBase info) {
        Logger2.debug(TAG, "onAuthorityResult isSuccess=" + isSuccessed + " result=" + info);
        if (mVideo != null) {
            mVideo.onAuthorityResult(isSuccessed, info);
        }
    }

    @Override
    public boolean isCanSkipAd() {
        return mVideo != null ? mVideo.isCanSkipAd() : false;
    }

    /**
     * Acts only when the implementation allows skipping; skipAd below calls the implementation
     * without that check.
     */
    @Override
    public void performAdSkipClick() {
        Logger2.debug(TAG, "performAdSkipClick isCanSkipAd=" + isCanSkipAd());
        if (mVideo != null && isCanSkipAd()) {
            mVideo.performAdSkipClick();
        }
    }

    public void skipAd() {
        if (mVideo != null) {
            mVideo.performAdSkipClick();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setViewDirection(double angleX, double angleY) {
        if (mVideo != null) {
            mVideo.setViewDirection(angleX, angleY);
        }
    }

    @Override
    public boolean isAngleReset() {
        return mVideo != null ? mVideo.isAngleReset() : true;
    }

    @Override
    public boolean isTrueViewAd() {
        return TopAdDataManager.getInstance() != null ? TopAdDataManager.getInstance().isTrueViewCanSkip() : false;
    }

    @Override
    public TrueViewAdInfo getTrueViewAdInfo() {
        return TopAdDataManager.getInstance() != null ? TopAdDataManager.getInstance().getTrueViewAdInfo() : null;
    }

    /**
     * Returns the first pause ad while the pause ad shows, otherwise the current ad info from the
     * shared manager.
     */
    @Override
    public IAdInfo getAdAction() {
        IAdInfo adInfo = null;
        if (mPauseAdLoader != null && mPauseAdLoader.isPauseAdShowing()) {
            IAdWrapper mAdWrapper = TopAdDataManager.getInstance().getPauseAdWrapper();
            if (mAdWrapper != null) {
                ArrayList<IAdInfo> infos = mAdWrapper.getAllAdInfo();
                if (infos != null && infos.size() > 0) {
                    adInfo = infos.get(0);
                }
            }
        } else {
            adInfo = TopAdDataManager.getInstance().getCurrentAdInfo();
        }
        return adInfo;
    }

    /**
     * Returns true here; subclasses can override it to suppress pause ads.
     */
    protected boolean needLoadPauseAd(){
        return true;
    }

    /**
     * Pause ads are requested only for non-VR playback on implementations of IAdvertiseAction, and
     * the loader's callback receives the result.
     */
    protected void loadPauseAd() {
        if (needLoadPauseAd() && !mIsVr && mPauseAdLoader != null && (mVideo instanceof IAdvertiseAction)) {
            ((IAdvertiseAction) mVideo).loadPauseAd(mPauseAdLoader.getInfoCallback());
        }
    }

    @Override
    public void setPauseAdLayoutParams(FrameLayout.LayoutParams lp) {
        if (mPauseAdLoader != null) {
            mPauseAdLoader.setLayoutParams(lp);
        }
    }

    @Override
    public void closePauseAdvert() {
        hidePauseAd();
    }

    /**
     * Receives pause-ad events from the loader: content is shown only if the view is still paused
     * and full screen when it arrives, and show and close are reported with the position and
     * duration at that moment.
     */
    IPauseAdCallback mPauseCallback = new IPauseAdCallback() {
        @Override
        public void onPauseAdReceive(PauseAdContent content) {
            Logger2.debug(TAG, "onPauseAdReceive");
            if (isPause() && isFullScreen()) {
                mPauseAdLoader.showPauseAd(content);
            }
        }

        @Override
        public void onPauseAdShow() {
            Logger2.debug(TAG, "onPauseAdShow");
            // The show time is kept for the close report and for click reporting.
            mPauseShowTime = System.currentTimeMillis();
            if (mVideoListener != null) {
                mVideoListener.onPauseAdShow();
            }
            try {
                if (TopAdDataManager.getInstance() != null) {
                    TopAdDataManager.getInstance().onPauseAdShow2(getCurrentPosition(), getDuration());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPauseAdHide() {
            Logger2.debug(TAG, "onPauseAdHide");
            if (mVideoListener != null) {
                mVideoListener.onPauseAdHide();
            }
            try {
                if (TopAdDataManager.getInstance() != null) {
                    TopAdDataManager.getInstance().onPauseAdClose2(getCurrentPosition(), getDuration(), mPauseShowTime);
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Builds the ad request parameters: an inner set with the site type and encoded system info is
     * serialized into the "de" field of an outer set that also carries device, screen, network,
     * definition and user fields plus an app code chosen by host package. Returns null if any step
     * throws.
     */
    public YkAdTopParams generateAdParams(AdSites adType, PlaybackInfo info) {
        YkAdTopParams adParams = null;
        try {
            YkAdTopParams.Builder params = new YkAdTopParams.Builder();
            params.putParam("siteTypes", adType.getName());
            String encodeMethod = StringEncoder.getSecretKey();
            params.putParam("systemInfo", OttSystemConfig.getSystemInfoObject(encodeMethod).toString());
            YkAdTopParams.Builder de = new YkAdTopParams.Builder();
            de.putParam("de", params.toString());
            de.putParam("site", "11")
                    .putParam("p", adType.getPos())
                    .putParam("pid", OTTPlayer.getPid());
            de.putParam("pver", AliPlayerFactory.getVersion())
                    .putParam("sid", Platform.createSessionId(OttSystemConfig.getApplicationContext()))
                    .putParam("wintype", "mdevice")
                    .putIntParam("fu", 0)
                    .putParam("os", Platform.checkIsYunos() ? "yunos" : "Android")
                    .putParam("guid", Utils.getGUID(OttSystemConfig.getApplicationContext()))
                    .putParam("net", Utils.getNetworkTypeCode(OttSystemConfig.getApplicationContext()));
            de.putParam("bd", YkAdUtils.getBrand()).putParam("bt", "tv")
                    .putParam("mac", OttSystemConfig.getMacAddress(OttSystemConfig.walnmac))
                    .putParam("mdl", Utils.getTextEncoder(encodeMethod))
                    .putParam("dvw", Utils.getScreenWidth(OttSystemConfig.getApplicationContext()))
                    .putParam("dvh", Utils.getScreenHeight(OttSystemConfig.getApplicationContext()))
                    .putParam("dprm", Utils.getScreenDensity(OttSystemConfig.getApplicationContext()))
                    .putParam("osv", Utils.getTextEncoder(Build.VERSION.RELEASE))
                    .putParam("im", Utils.getIMEI(OttSystemConfig.getApplicationContext()))
                    .putParam("aid", YkAdUtils.getYkAid(OttSystemConfig.getApplicationContext()))
                    .putIntParam("isvert", 0)
                    .putParam("utdid", URLEncoder.encode(UTDevice.getUtdid(OttSystemConfig.getApplicationContext())))
                    .putParam("uuid", OttSystemConfig.getUUID())
                    .putParam("lid", "");

            // The definition is converted to the ad format from the info, and the user id is
            // encoded before it is added.
            de.putParam("aw", "a")
                    .putParam("dq", YoukuDefinition.getYoukuDefinition(info.getDefinition()))
                    .putIntParam("vr", 0)
                    .putParam("rst", "m3u8")
                    .putIntParam("td", 0)
                    .putParam("uk", StringEncoder.encode(info.getYkid()));
            de.putParam("vs", "1.0");
            // Known host packages get codes 1 to 3, and any other package gets 4.
            if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                de.putParam("appc", "1");
            } else if ("com.yunos.tv.yingshi.boutique".equals(OTTPlayer.getCurAppInfo().packageName)) {
                de.putParam("appc", "2");
            } else if ("com.yunos.tv.edu".equals(OTTPlayer.getCurAppInfo().packageName)) {
                de.putParam("appc", "3");
            } else {
                de.putParam("appc", "4");
            }
            adParams = de.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adParams;
    }

    /**
     * Empty for implementations without a play URL.
     */
    public String getCurrentPlayUrl() {
        String ret = "";
        if (mVideo instanceof AdVideoView) {
            ret = ((AdVideoView) mVideo).getCurrentPlayUrl();
        } else if (mVideo instanceof AdDnaVideoView2) {
            ret = ((AdDnaVideoView2) mVideo).getCurrentPlayUrl();
        } else if(mVideo instanceof AdDnaVideoView){
            ret = ((AdDnaVideoView)mVideo).getCurrentPlayUrl();
        }
        return ret;
    }

    private ErrorDetector mErrorDetector = null;

    private OnPlayerUTListener mOnPlayerUTListener;

    /**
     * When clearing the listener, the tracker's listener is also cleared if it is still ours, so
     * the tracker keeps no stale one; a new listener reaches the tracker only on the next
     * setVideoInfo.
     */
    @Override
    public void setOnPlayerUTListener(OnPlayerUTListener mOnPlayerUTListener) {
        if (mOnPlayerUTListener == null && PlayerUtTracker.getInstance().getListener() == this.mOnPlayerUTListener) {
            PlayerUtTracker.getInstance().setListener(null);
        }
        this.mOnPlayerUTListener = mOnPlayerUTListener;

    }

    public boolean isMediaTypeLive() {
        return mMediaTypeLive;
    }

    public void setMediaTypeLive(boolean mediaTypeLive) {
        mMediaTypeLive = mediaTypeLive;
    }

    //播放器是否准备好
    public boolean isPrepared() {
        return mbPrepared;
    }

    /**
     * Builds newline-separated key=value text about the build, environment, device, source and
     * player, used by the error detector and the debug overlay. The video section is added only
     * after info was submitted.
     */
    private String getMediaInfoAndPlayInfo() {
        String mediaInfo = "sdk_version=1.0.1.84";
        mediaInfo += "\nisThirdParty=" + OTTPlayer.thirdParty;
        if (OTTPlayer.getSeverType() == 0) {
            mediaInfo += "\nserver_type=线上";
        } else if (OTTPlayer.getSeverType() == 1) {
            mediaInfo += "\nserver_type=预发";
        } else if (OTTPlayer.getSeverType() == 2) {
            mediaInfo += "\nserver_type=测试";
        }
        mediaInfo += "\nad_env=" + Config.getAdEnv();
        mediaInfo += "\nlicense=" + OTTPlayer.getLicense();
        mediaInfo += "\nccode=" + OTTPlayer.getCCode();
        mediaInfo += "\npid=" + OTTPlayer.getPid();
        mediaInfo += "\nbuild_mode=" + Build.MODEL;
        mediaInfo += "\napi_level=" + Build.VERSION.SDK_INT;
        mediaInfo += "\nchip=" + SystemProUtils.getSystemProperties("ro.hardware");
        mediaInfo += "\np2p_open=" + OTTPlayer.isP2POpen();
        mediaInfo += "\nvideo_from=" + mVideoFrom;
        mediaInfo += "\nisVr=" + mIsVr;

        if (mVideoInfoParams != null) {
            if (mVideoInfoParams.getVideoType() == 1) {
                mediaInfo += "\nvideo_type=vod";
                mediaInfo += "\nvideo_id=" + mVideoInfoParams.getFiledId();
            } else if (mVideoInfoParams.getVideoType() == 2) {
                mediaInfo += "\nvideo_type=live";
            } else if (mVideoInfoParams.getVideoType() == 3) {
                mediaInfo += "\nvideo_type=url";
            }
        }
        mediaInfo += "\nvideoview_type=" + mVideoViewType;
        MediaPlayer.Type type = mVideo.getMediaPlayerType();
        mediaInfo += "\nplayer_type=" + (type == null ? "null" : type.name());
        // proxy_enable is "null" before any info is submitted, otherwise the info's flag, which
        // may itself be null.
        Boolean isProxy = (mVideoInfoParams == null ? null : mVideoInfoParams.getSystemPlayerUseTsProxy());
        mediaInfo += "\nproxy_enable=" + (mVideoInfoParams == null ? "null" : isProxy);
        return mediaInfo;
    }

    private TextView mTvPlayStatus = null;

    /**
     * In debug builds shows the same info as red text in the top-left corner, creating the text
     * view once and only updating its text afterwards.
     */
    private void showPlayerStatus() {
        Logger2.debug(TAG, "showPlayerStatus isDebug=" + OTTPlayer.isDebug());
        if (OTTPlayer.isDebug()) {
            String status = getMediaInfoAndPlayInfo();
            if (mTvPlayStatus == null) {
                mTvPlayStatus = new TextView(getContext());
                mTvPlayStatus.setTextColor(Color.RED);
                mTvPlayStatus.setFocusable(false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.leftMargin = 20;
                lp.topMargin = 20;
                mTvPlayStatus.setText(status);
                addView(mTvPlayStatus, lp);
            } else {
                mTvPlayStatus.setText(status);
            }
        }
    }

    /**
     * Passes the method straight to the statistics manager.
     */
    public void setPlayMethod(String playMethod) {
        VpmLogManager.getInstance().setPlayMethod(playMethod);
    }
}
