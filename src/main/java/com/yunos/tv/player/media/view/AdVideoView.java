/*
 * Plays an optional pre-roll ad through an ad player and then the main video on an inner video
 * view, presenting both behind IVideo. setVideoInfo picks a path from the request: ad first,
 * content from server or inline info, a preload prefetch, or a bare URI. Async results and player
 * errors are posted to ViewHandler, where content play and content failure act only once
 * isCanPlayVideoContent allows. Until the ad player is released, getCurrentVideoView routes most
 * calls to the ad's view. Caller listeners live in fields that wrapper listeners read at event
 * time, and stopPlayback and release cancel requests and free resources.
 */
package com.yunos.tv.player.media.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;
import com.intertrust.wasabi.media.PlaylistProxy;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.adocache.AdoCacheClient;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.http.HttpConstant;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.IAdErrorListener;
import com.yunos.tv.player.ad.IAdvertiseAction;
import com.yunos.tv.player.ad.IOnDrmInfoListener;
import com.yunos.tv.player.ad.IVideoAdPlayer;
import com.yunos.tv.player.ad.IVideoAdPlayerCallback;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.ad.video.VideoAdPlayerImpl;
import com.yunos.tv.player.callback.MTopVideoCallback;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.MTopDataManager;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MTopTaoTvInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.data.RequestParams2;
import com.yunos.tv.player.data.TaoTvPlaybackInfo;
import com.yunos.tv.player.data.MTopParam;
import com.yunos.tv.player.data.ServerTimeDao;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.entity.TaotvVideoInfo;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorDetail;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaController;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.tools.PlayerConstants;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.vpm.VideoFormatNames;
import com.yunos.tv.player.ut.vpm.VpmLogManager;
import yunos.media.drm.DrmManagerLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yunos.media.drm.interfc.DrmManager;

/**
 * Implements IVideo by forwarding to whichever view is current, and IAdvertiseAction by driving
 * the ad player. Callers register listeners on this object, and the inner view gets wrapper
 * listeners that forward to them.
 */
public class AdVideoView extends FrameLayout implements IAdvertiseAction, IVideo {
    private final static String TAG = AdVideoView.class.getSimpleName();
    private final static boolean DEBUG = OttSystemConfig.DEBUG;

    /**
     * Background callbacks post these codes instead of acting directly, so playback decisions run
     * on the handler's thread. stopPlayback removes only pending MSG_PLAY_VIDEO_SUCCESS messages.
     */
    private final static int MSG_PLAY_VIDEO_SUCCESS = 0x2001;
    private final static int MSG_PLAY_VIDEO_FAIL = 0x2002;
    private final static int MSG_PLAY_AD_FAIL = 0x2003;

    /**
     * The remaining ad time, as reported to onAdPlayTime, at which content info is fetched or
     * prefetched so it is ready when the ad ends. The comparison is exact, so the reported value
     * must pass through this number for it to fire.
     */
    private final static int AD_FINISHING_TIME = 5;

    /**
     * Null means there is no ad or it was already released. isAdvertiseFinished treats null as
     * finished, which switches getCurrentVideoView, start and resume to the content view.
     */
    private IVideoAdPlayer mVideoAdvertise;

    /**
     * The request now being played. switchVideo merges into it, and setDefinition edits its
     * definition and position before a replay.
     */
    private TaoTvPlaybackInfo mPlaybackInfo;
    /**
     * Set only when the latest setVideoInfo call carried a preload request, because every
     * setVideoInfo call clears it first.
     */
    private TaoTvPlaybackInfo mPreLoadPlaybackInfo;
    /**
     * Main content info, taken from the server or from inline play info. requestTaoTvInfo also
     * creates it empty just to hold an error, so non-null does not mean success;
     * doPlayVideoContent checks getErrorInfo.
     */
    private MTopTaoTvInfo mTopTaoTvInfo;
    /**
     * Result of the last preload request, stored even when that request failed. setDefinition
     * reuses it to prefetch again.
     */
    private MTopTaoTvInfo mPreLoadTaoTvInfo;

    private Context mContext;
    /**
     * Inner view used for content and also handed to the ad player, so the ad and the content
     * share it.
     */
    private IVideo mVideoView;

    private IVideoListener mVideoListener;
    private IAdErrorListener mAdErrorListener;
    private IVideo.VideoStateChangeListener mVideoStateChangeListener;
    private OnDefinitionChangedListener mOnDefinitionChangedListener;

    /**
     * The listener fields below hold what callers registered. The wrappers installed on mVideoView
     * read them only when an event fires, so the setters may be called before or after playback
     * starts.
     */
    private SurfaceHolder.Callback mCallback;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoExtendListener mOnInfoExtendListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IBaseVideo.OnAudioInfoListener mOnAudioInfoListener;
    private IBaseVideo.OnFirstFrameListener mOnFirstFrameListener;
    private IBaseVideo.OnAdRemainTimeListener mOnAdRemainTimeListener;
    private IBaseVideo.VideoRequestTsListener mVideoRequestTsListener;
    private IBaseVideo.VideoHttpDnsListener mVideoHttpDnsListener;
    private OnVideoInfoListener mOnVideoInfoListener;
    /**
     * Manager for the main info request. It is nulled on stop and release and recreated by
     * requestDataManager.
     */
    protected MTopDataManager mTopDataManager;
    /**
     * Separate manager for preload requests, so a preload never cancels the main request.
     */
    protected MTopDataManager mPreLoadTopDataManager;
    /**
     * Created on the first ADO-player content play in taoTvVideoPlay. preLoadTaoTvVideo needs it,
     * so no prefetch happens before that. It is closed in release.
     */
    private AdoCacheClient mCache = null;
    /**
     * Set by stopPlayback and cleared by setVideoInfo. The info request's onPost checks it, so a
     * late response after a stop does not start playback.
     */
    private boolean isStopped = false;

    /**
     * The latest DRM manager from drmVideoPlay; releaseDrm shuts down only this instance.
     */
    private DrmManager mDrmManager;
    /**
     * URL chosen for the content. Each new non-preload request empties it, so setDefinition
     * replays only after playVideoContent has chosen a URL.
     */
    private String mCurrentUrl;
    /**
     * Stamped on state 2 in the state-change wrapper and reset to 0 when state 3 is seen, so only
     * the first 3 after a 2 is timed.
     */
    private long mCdnRequestStart;
    private IOnDrmInfoListener mOnDrmInfoListener;

    private ViewHandler mHandler;

    /**
     * The handler is created on the constructing thread, so posted messages run there. isCubic
     * picks the inner view type; listeners are installed later by the branches of setVideoInfo,
     * not here.
     */
    public AdVideoView(Context context, boolean isCubic) {
        super(context);
        mContext = context;
        mHandler = new ViewHandler(this);
        if (isCubic) {
            mVideoView = new VideoViewCubic(mContext);
        } else {
            mVideoView = new VideoView(mContext);
        }
    }

    /**
     * This and the next two setters forward report values to the ad player when it is a
     * VideoAdPlayerImpl. They do nothing otherwise, including before setVideoInfo has created an
     * ad player.
     */
    public void setAlbumId(String params) {
        if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
            ((VideoAdPlayerImpl) mVideoAdvertise).reportAdKey(params);
        }
    }

    public void setAlbumName(String params) {
        if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
            ((VideoAdPlayerImpl) mVideoAdvertise).reportAdTrace(params);
        }
    }

    /**
     * Returns null when there is no VideoAdPlayerImpl, for example after playVideoContent has
     * released the ad player.
     */
    public TopAdDataManager getYkAdDataManager() {
        TopAdDataManager controller = null;
        if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
            controller = ((VideoAdPlayerImpl) mVideoAdvertise).getAdController();
        }
        return controller;
    }

    public void setShowId(String params) {
        if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
            ((VideoAdPlayerImpl) mVideoAdvertise).reportAdTag(params);
        }
    }

    /**
     * Holds the view weakly so a queued message does not keep it alive. Messages that arrive after
     * the view was collected are dropped.
     */
    protected static class ViewHandler extends Handler {
        protected WeakReference<AdVideoView> viewRef;

        public ViewHandler(AdVideoView view) {
            super();
            this.viewRef = new WeakReference<AdVideoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AdVideoView view = viewRef.get();
            if (view != null) {
                view.handleMessage(msg);
            }
        }
    }

    /**
     * Success and content failure act only when isCanPlayVideoContent holds, so both are dropped
     * while an ad is unfinished. An ad failure always reaches onAdVideoError, using the ad
     * player's own info and error, or a new ADVERT_GET_ERROR when that info is missing.
     */
    private void handleMessage(Message msg) {
        if (msg == null) {
            Logger2.warn(TAG, "handleMessage msg is null");
            return;
        }
        MTopTaoTvInfo taoTvInfo = null;
        switch (msg.what) {
            case MSG_PLAY_VIDEO_SUCCESS:
                readyToPlay();
                break;
            case MSG_PLAY_VIDEO_FAIL:
                if (isCanPlayVideoContent())
                    onVideoError();
                break;
            case MSG_PLAY_AD_FAIL:
                if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
                    taoTvInfo = ((VideoAdPlayerImpl) mVideoAdvertise).getTaoTvInfo();
                }
                onAdVideoError(taoTvInfo, taoTvInfo != null ? taoTvInfo.getErrorInfo() :
                        ErrorFactory.createError(MediaType.FROM_TAOTV, ErrorType.DATA_ERROR,
                                ErrorCodes.ADVERT_GET_ERROR));
                break;
        }
    }

    /**
     * Evaluates as (info present and no ad video and no ad URL) or ad finished. Example: a request
     * with an ad URL while the ad player still runs gives false; the same request after
     * playVideoContent released the ad player gives true. Ad play info alone is not checked here.
     */
    private boolean isCanPlayVideoContent() {
        return mPlaybackInfo != null && !mPlaybackInfo.hasAdVideo() && !mPlaybackInfo.hasAdVideoUrl()
                || isAdvertiseFinished();
    }

    /**
     * Repeats the guard from handleMessage, so a direct call is gated the same way.
     */
    private void readyToPlay() {
        if (isCanPlayVideoContent()) {
            playVideoContent();
        } else {
            Logger2.warn(TAG, "readyToPlay fail");
        }
    }

    /**
     * Installs the forwarding listeners shared by the ad and content modes. The closures capture
     * isAdMode, so the buffering wrapper keeps its ad behaviour until prepareVideoViewListener
     * reinstalls the listeners with false.
     */
    private void prepareVideoViewListenerBase(final boolean isAdMode) {
        if (mVideoView == null) {
            Logger2.warn(TAG, "prepareVideoViewListener mVideoView is null");
            return;
        }

        mVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(Object mp, int percent) {
                // In ad mode, any buffered percentage above 99 tells the unfinished ad player that
                // buffering is done; this fires on every such update, not once. mVideoAdvertise is
                // read at event time, so it is set even though initAdVideoView assigns it after
                // installing this listener.
                if (isAdMode) {
                    if (percent > 99 && !isAdvertiseFinished()) {
                        mVideoAdvertise.onBufferedComplete();
                    }
                }
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                } else {
                    Logger2.warn(TAG, "mOnBufferingUpdateListener is null");
                }
            }
        });

        mVideoView.setOnVideoStateChangeListener(new IVideo.VideoStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                if (state == 2) {
                    //request
                    mCdnRequestStart = System.currentTimeMillis();
                }
                if (state == 3 && mCdnRequestStart > 0) {
                    //response
                    long time = System.currentTimeMillis() - mCdnRequestStart;
                    mCdnRequestStart = 0;
                }
                if (mVideoStateChangeListener != null) {
                    mVideoStateChangeListener.onStateChange(state);
                } else {
                    Logger2.warn(TAG, "mVideoStateChangeListener is null");
                }
            }
        });

        mVideoView.setOnVideoSizeChangeListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(Object mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                } else {
                    Logger2.warn(TAG, "mOnVideoSizeChangedListener is null");
                }
            }
        });

        mVideoView.setOnInfoExtendListener(new IMediaPlayer.OnInfoExtendListener() {
            @Override
            public boolean onInfoExtend(Object mp, int what, int extra, Object obj) {
                boolean ret = false;
                if (mOnInfoExtendListener != null) {
                    ret = mOnInfoExtendListener.onInfoExtend(mp, what, extra, obj);
                } else {
                    Logger2.warn(TAG, "mOnInfoExtendListener is null");
                }
                return ret;
            }
        });

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(Object mp, int what, int extra) {
                boolean ret = false;
                if (mOnInfoListener != null) {
                    ret = mOnInfoListener.onInfo(mp, what, extra);
                } else {
                    Logger2.warn(TAG, "mOnInfoListener is null");
                }
                return ret;
            }
        });

        mVideoView.setOnAudioInfoListener(new IBaseVideo.OnAudioInfoListener() {
            @Override
            public void onAudioInfo(int audioType) {
                if (mOnAudioInfoListener != null) {
                    mOnAudioInfoListener.onAudioInfo(audioType);
                } else {
                    Logger2.warn(TAG, "mOnAudioInfoListener is null");
                }
            }
        });

        // Surface events are forwarded only when a callback was set. Unlike the other wrappers, a
        // missing callback is not logged.
        mVideoView.setSurfaceCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mCallback != null) {
                    mCallback.surfaceCreated(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                if (mCallback != null) {
                    mCallback.surfaceChanged(holder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mCallback != null) {
                    mCallback.surfaceDestroyed(holder);
                }
            }
        });

        mVideoView.setOnVideoRequestTsListener(new IBaseVideo.VideoRequestTsListener() {
            @Override
            public void onRequestTs(Object arg) {
                if (mVideoRequestTsListener != null) {
                    mVideoRequestTsListener.onRequestTs(arg);
                } else {
                    Logger2.warn(TAG, "mVideoRequestTsListener is null");
                }
            }
        });

        mVideoView.setOnVideoHttpDnsListener(new IBaseVideo.VideoHttpDnsListener() {
            @Override
            public void onHttpDns(long arg) {
                if (mVideoHttpDnsListener != null) {
                    mVideoHttpDnsListener.onHttpDns(arg);
                } else {
                    Logger2.warn(TAG, "mVideoHttpDnsListener is null");
                }
            }
        });
    }

    /**
     * Content mode installs the shared set with isAdMode false, plus the completion, prepared,
     * error, seek, first-frame and definition wrappers, which initAdVideoView does not install.
     */
    private void prepareVideoViewListener() {
        if (mVideoView == null) {
            Logger2.warn(TAG, "prepareVideoViewListener mVideoView is null");
            return;
        }

        prepareVideoViewListenerBase(false);

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(Object mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                } else {
                    Logger2.warn(TAG, "mOnCompletionListener is null");
                }
            }
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(Object mp) {
                // Player preparation closes the VPM pre-play phase and commits play begin before
                // the outer listener sees it.
                VpmLogManager.getInstance().onVideoPlayBeforeEnd(false);
                VpmLogManager.getInstance().commitPlayBegin();
                if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                    VpmLogManager.getInstance().updateMediaInfo("isCDN", "3");
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                } else {
                    Logger2.warn(TAG, "mOnPreparedListener is null");
                }
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError errorMsg) {
                // Returns true, meaning handled, in two cases. When the network is down,
                // checkNetwork has already recorded NETWORK_UNAVAILABLE and posted a failure. When
                // an outer listener exists, the error is stored on mTopTaoTvInfo and delivered
                // later through onVideoError, not passed on directly. A null error or a missing
                // listener returns false.
                boolean ret = false;
                VpmLogManager.getInstance().commitPlayBegin();
                if (errorMsg != null) {
                    if (!checkNetwork()) {
                        ret = true;
                    } else if (mOnErrorListener != null) {
                        requestTaoTvInfo().setMediaError(errorMsg);
                        mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
                        ret = true;
                    }
                }
                return ret;
            }
        });

        mVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                } else {
                    Logger2.warn(TAG, "mOnSeekCompleteListener is null");
                }
            }
        });

        mVideoView.setOnFirstFrameListener(new IBaseVideo.OnFirstFrameListener() {
            @Override
            public void onFirstFrame() {
                if (mOnFirstFrameListener != null) {
                    mOnFirstFrameListener.onFirstFrame();
                } else {
                    Logger2.warn(TAG, "mOnFirstFrameListener is null");
                }
            }
        });

        mVideoView.setOnDefinitionChangedListener(new OnDefinitionChangedListener() {
            @Override
            public void onDefinitionChange(boolean isSuccess, int currentDefinition) {
                if (mOnDefinitionChangedListener != null) {
                    mOnDefinitionChangedListener.onDefinitionChange(isSuccess, currentDefinition);
                } else {
                    Logger2.warn(TAG, "mOnDefinitionChangedListener is null");
                }
            }
        });
    }

    /**
     * Clears all fifteen listeners on mVideoView so the inner player stops calling back into this
     * object. stopPlayback and release call it, and so does playVideoContent before re-arming the
     * content listeners.
     */
    private void resetVideoListener() {
        if (mVideoView == null) {
            Logger2.warn(TAG, "resetVideoListener mVideoView is null");
            return;
        }
        mVideoView.setOnBufferingUpdateListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnVideoStateChangeListener(null);
        mVideoView.setOnVideoSizeChangeListener(null);
        mVideoView.setOnInfoExtendListener(null);
        mVideoView.setOnInfoListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnSeekCompleteListener(null);
        mVideoView.setOnAudioInfoListener(null);
        mVideoView.setOnFirstFrameListener(null);
        mVideoView.setSurfaceCallback(null);
        mVideoView.setOnVideoRequestTsListener(null);
        mVideoView.setOnVideoHttpDnsListener(null);
        mVideoView.setOnDefinitionChangedListener(null);
    }

    /**
     * Replaces any previous ad player with a new VideoAdPlayerImpl built around the inner view,
     * after arming the shared listeners in ad mode. The view is cast to VideoView for that
     * constructor.
     */
    private void initAdVideoView(Context context, IVideo videoView) {
        if (mVideoAdvertise != null) {
            mVideoAdvertise.releasePlayer();
            mVideoAdvertise = null;
        }
        if (mVideoAdvertise == null) {
            prepareVideoViewListenerBase(true);
            mVideoAdvertise = new VideoAdPlayerImpl(context,
                    (VideoView) videoView);
        }
    }

    /**
     * Paused if the unfinished ad reports paused; otherwise the content view is asked.
     */
    @Override
    public boolean isPause() {
        boolean ret = false;
        if (!isAdvertiseFinished()) {
            ret = mVideoAdvertise.isPause();
        }
        if (!ret && mVideoView != null) {
            ret = mVideoView.isPause();
        }
        return ret;
    }

    /**
     * Like most getters below, this delegates to getCurrentVideoView, so while an ad is unfinished
     * the answer comes from the ad's view. Each returns a zero, false or null default when no view
     * exists.
     */
    @Override
    public boolean isInPlaybackState() {
        boolean ret = false;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.isInPlaybackState();
        }
        return ret;
    }

    @Override
    public int getCurrentState() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getCurrentState();
        } else {
            Logger2.warn(TAG, "getCurrentState video view is null");
        }
        return ret;
    }

    @Override
    public int getTargetState() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getTargetState();
        } else {
            Logger2.warn(TAG, "getTargetState video view is null");
        }
        return ret;
    }

    /**
     * Checks both concrete view types because isAdoPlayer is not reached through IVideo; any other
     * view gives false.
     */
    public boolean isAdoPlayer() {
        boolean result = false;
        IVideo videoView = getCurrentVideoView();
        if (videoView instanceof VideoView) {
            result = ((VideoView) videoView).isAdoPlayer();
        } else if (videoView instanceof VideoViewCubic) {
            result = ((VideoViewCubic) videoView).isAdoPlayer();
        }
        return result;
    }

    @Override
    public int getErrorCode() {
        int code = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            code = videoView.getErrorCode();
        }
        return code;
    }

    /**
     * The view's own message wins. The error stored on mTopTaoTvInfo is the fallback, as after a
     * failed info request where the player reported nothing. getErrorReason follows the same
     * order.
     */
    @Override
    public String getErrorMsg() {
        String errMsg = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            errMsg = videoView.getErrorMsg();
        }
        if (TextUtils.isEmpty(errMsg) && mTopTaoTvInfo != null) {
            IMediaError mediaError = mTopTaoTvInfo.getErrorInfo();
            if (mediaError != null) {
                errMsg = mediaError.getErrorMsg();
            }
        }
        return errMsg;
    }

    @Override
    public String getErrorReason() {
        String errReason = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            errReason = videoView.getErrorReason();
        }
        if (TextUtils.isEmpty(errReason) && mTopTaoTvInfo != null) {
            IMediaError mediaError = mTopTaoTvInfo.getErrorInfo();
            if (mediaError != null) {
                errReason = mediaError.getErrorReason();
            }
        }
        return errReason;
    }

    /**
     * Returns the ad player's view while the ad is unfinished and that view exists, otherwise the
     * content view. The ad view is cast to VideoView.
     */
    private IVideo getCurrentVideoView() {
        VideoView adVideoView = null;
        if (!isAdvertiseFinished()) {
            adVideoView = (VideoView) mVideoAdvertise.getVideoView();
        }
        IVideo videoView = null;
        videoView = adVideoView != null ? adVideoView : mVideoView;
        return videoView;
    }

    @Override
    public IMediaController getMediaController() {
        IMediaController ret = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getMediaController();
        } else {
            Logger2.warn(TAG, "getMediaController videoView is null");
        }
        return ret;
    }

    @Override
    public void setMediaController(IMediaController controller) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setMediaController(controller);
        } else {
            Logger2.warn(TAG, "setMediaController videoView is null");
        }
    }

    /**
     * Goes to the content view directly, unlike the getters that follow the current view.
     */
    @Override
    public void setDimensionMode(int mode) {
        mVideoView.setDimensionMode(mode);
    }

    @Override
    public void setOnVideoStateChangeListener(IVideo.VideoStateChangeListener listener) {
        mVideoStateChangeListener = listener;
    }

    /**
     * Gson serves only as a validator here, and the parsed tree is discarded. Null or empty input
     * and any parse exception give false.
     */
    private boolean isJson(String json) {
        boolean isJson = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                // if this json is not right, following statement will throw an exception
                new JsonParser().parse(json);
                isJson = true;
            } catch (Exception e) {
                Logger2.warn(TAG, Log.getStackTraceString(e));
            }
        }
        return isJson;
    }

    /**
     * Merges new fields into the current request without starting playback. Returns true when a
     * current request exists after the merge.
     */
    public boolean switchVideo(Object... params) {
        boolean ret = false;
        parseSwitchVideoParams(params);
        if (mPlaybackInfo == null) {
            Logger2.warn(TAG, "switchVideo invalid params! params:" + params);
        } else {
            if (DEBUG) {
                Logger2.debug(TAG, "switchVideo adVideo is " + mPlaybackInfo.toString());
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public int getVideoViewType() {
        return 0;
    }

    /**
     * Entry point for a new request. A preload request is kept apart in mPreLoadPlaybackInfo and
     * leaves mPlaybackInfo and mCurrentUrl untouched; any other request replaces mPlaybackInfo and
     * empties mCurrentUrl. Both kinds clear isStopped, so responses to the new request are
     * accepted.
     */
    @Override
    public void setVideoInfo(Object... params) {
        isStopped = false;
        mPreLoadPlaybackInfo = null;
        TaoTvPlaybackInfo info = parseParams(params);
        if (info == null) {
            Logger2.warn(TAG, "setVideoInfo invalid params! params:" + params);
        } else {
            if (DEBUG) {
                Logger2.debug(TAG, "setVideoInfo adVideo is " + info.toString());
            }
            if (info.isPreLoad()) {
                mPreLoadPlaybackInfo = info;
                setVideoInfo(mPreLoadPlaybackInfo);
            } else {
                mCurrentUrl = "";
                mPlaybackInfo = info;
                setVideoInfo(mPlaybackInfo);
            }
        }

    }

    /**
     * Branch order matters. Ad params with ads needed go first, then the other ad sources, then
     * content fields (fetched, inline or prefetched), then a bare URI. Preload requests never
     * enter the ad branches. The ad branches clear mTopTaoTvInfo so an old result is not played
     * after the ad. info must be non-null.
     */
    private void setVideoInfo(TaoTvPlaybackInfo info) {

        if (!info.isPreLoad() && info.hasYkAdParams() && info.isNeedAd()) {
            initAdVideoView(mContext, mVideoView);
            mTopTaoTvInfo = null;
            playYkAdVideoContent(info);
        } else if (!info.isPreLoad() && info.isNeedAd() && (info.hasAdVideo() || info.hasAdVideoUrl() || info.hasAdPlayInfo())) {
            initAdVideoView(mContext, mVideoView);
            mTopTaoTvInfo = null;
            preparePlayAdTaoTvVideo(info);
        } else if (info.hasVideoFiled() || info.hasVideoPlayInfo()) {
            if (info.isPreLoad()) { // 预请求视频
                // A prefetch runs only with the ADO player and when the system config enables
                // preloading; otherwise the preload request is only logged.
                if (getMediaPlayerType() == MediaPlayer.Type.ADO_PLAYER && OttSystemConfig.isPreLoadVideo()) {
                    Logger2.debug(TAG, "preLoad video .........");
                    requestPreLoadVideo(info);
                } else {
                    Logger2.error(TAG, "preLoad video not load, PlayGlobal.isPreLoadVideo condition is fail");
                }
            } else {
                preparePlayTaoTvVideo(info);
            }
        } else if (info.hasVideoUri()) {
            // A bare URI skips the info request. Content listeners are armed, and the whole
            // request JSON goes to the current view.
            if (getCurrentVideoView() != null) {
                prepareVideoViewListener();
                if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                    VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
                }
                getCurrentVideoView().setVideoInfo(info.toString());
            }
        }
    }

    /**
     * With no current request, the new one is adopted as is. Otherwise each listed key is written
     * only when the new JSON has it, and the merged JSON replaces params[0] in the caller's own
     * array. A TaoTvPlaybackInfo argument replaces the current request. Exceptions are logged and
     * keep whatever was merged so far.
     */
    private void parseSwitchVideoParams(Object... params) {
        if (params != null && params.length != 0) {
            try {
                if ((params[0] instanceof String) && isJson((String) params[0])) {
                    TaoTvPlaybackInfo info = new TaoTvPlaybackInfo((String) params[0]);
                    if (mPlaybackInfo == null) {
                        mPlaybackInfo = info;
                    } else if (info != null) {
                        if (info.hasValue("filed_id")) {
                            mPlaybackInfo.putValue("filed_id", info.getFiledId());
                        }
                        if (info.hasValue("name")) {
                            mPlaybackInfo.putValue("name", info.getVideoName());
                        }
                        if (info.hasValue("definition")) {
                            mPlaybackInfo.putValue("definition", info.getDefinition());
                        }
                        if (info.hasValue("position")) {
                            mPlaybackInfo.putValue("position", info.getPosition());
                        }
                        if (info.hasValue("uri")) {
                            mPlaybackInfo.putValue("uri", info.getVideoUri());
                        }
                        if (info.hasValue("charge")) {
                            mPlaybackInfo.putValue("charge", mPlaybackInfo.isCharge());
                        }
                        if (info.hasValue("ad_filed_id")) {
                            mPlaybackInfo.putValue("ad_filed_id", info.getAdFiledId());
                        }
                        if (info.hasValue("ad_definition")) {
                            mPlaybackInfo.putValue("ad_definition", info.getADDefinition());
                        }
                        if (info.hasValue("ad_position")) {
                            mPlaybackInfo.putValue("ad_position", info.getADPosition());
                        }
                        if (info.hasValue("pause_uri")) {
                            mPlaybackInfo.putValue("pause_uri", info.getPauseUri());
                        }
                        if (info.hasValue("ad_url")) {
                            mPlaybackInfo.putValue("ad_url", info.getAdVideoUrl());
                        }
                        if (info.hasValue("ad_play_info")) {
                            mPlaybackInfo.putValue("ad_play_info", info.getAdPlayInfo());
                        }
                        if (info.hasValue("video_play_info")) {
                            mPlaybackInfo.putValue("video_play_info", info.getVideoPlayInfo());
                        }
                        params[0] = mPlaybackInfo.toString();
                    }
                } else if (params[0] instanceof TaoTvPlaybackInfo) {
                    mPlaybackInfo = (TaoTvPlaybackInfo) params[0];
                }
            } catch (Exception e) {
                Logger2.warn(TAG, Log.getStackTraceString(e));
            }
        } else {
            Logger2.warn(TAG, "setVideoInfo error params! params is empty");
        }
    }

    /**
     * Returns null for empty params, non-JSON strings, other argument types or a failed
     * construction; setVideoInfo treats null as invalid input.
     */
    private TaoTvPlaybackInfo parseParams(Object... params) {
        TaoTvPlaybackInfo info = null;
        if (params != null && params.length != 0) {
            try {
                if ((params[0] instanceof String) && isJson((String) params[0])) {
                    info = new TaoTvPlaybackInfo((String) params[0]);
                } else if (params[0] instanceof TaoTvPlaybackInfo) {
                    info = (TaoTvPlaybackInfo) params[0];
                }
            } catch (Exception e) {
                Logger2.warn(TAG, Log.getStackTraceString(e));
            }
        } else {
            Logger2.warn(TAG, "setVideoInfo error params! params is empty");
        }
        return info;
    }

    /**
     * Ad path with ad params. With inline video play info, the ad is prepared at once with the
     * current mTopTaoTvInfo, which setVideoInfo just cleared, so no duration is added. Otherwise
     * content info is fetched first with isAd true, and the response prepares the ad. A
     * synchronous failure records a network or MTOP_NODATA error and posts a content failure.
     */
    public void playYkAdVideoContent(TaoTvPlaybackInfo info) {
        try {
            if (info == null) {
                Logger2.warn(TAG, "preparePlayTaoTvVideo param is null.");
            } else if (info.hasVideoPlayInfo()) {
                Logger2.debug(TAG, "playYkAdVideoContent: hasVideoPlayInfo ------> preparePlayAdYkVideo");
                preparePlayAdYkVideo(info, mTopTaoTvInfo);
            } else {
                Logger2.debug(TAG, "playYkAdVideoContent: requestTaotvVideoInfo");
                requestTaoTvVideoInfo(info, true);
            }

        } catch (Exception e) {
            if (!NetworkManager.isNetworkAvailable(mContext)) {
                requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, e));
            } else {
                requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.MTOP_NODATA, 0, e));
            }
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Adds the content duration to the ad params, sets the remaining-time hook, loads the ad list
     * and registers the callback that hands over to content. onAdEnded plays content either from
     * scratch through playVideoContent when no info exists yet, or through doPlayVideoContent.
     * Load-time exceptions record the error on the ad player's own info and post MSG_PLAY_AD_FAIL.
     */
    private void preparePlayAdYkVideo(final TaoTvPlaybackInfo info, MTopTaoTvInfo taoTvInfo) {
        try {
            Logger2.debug(TAG, "preparePlayAdYkVideo: ");
            updatePlaybackInfo(info, taoTvInfo);
            mVideoAdvertise.setOnAdRemainTimeListener(new IBaseVideo.OnAdRemainTimeListener() {
                @Override
                public void onAdRemainTime(int time) {
                    onAdPlayTime(time);
                }
            });
            mVideoAdvertise.loadYkAdList(info, "");
            mVideoAdvertise.addVideoAdPlayerCallback(new IVideoAdPlayerCallback() {
                @Override
                public void onAdEnded() {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(getIMediaPlayer());
                    } else {
                        Logger2.warn(TAG, "mOnCompletionListener is null");
                    }
                    if (mVideoListener != null) {
                        mVideoListener.onVideoStop(true, AdSites.PROGRAM_PRE);
                    }
                    if (mTopTaoTvInfo == null) {
                        playVideoContent();
                    } else {
                        doPlayVideoContent();
                    }
                }

                @Override
                public void onAdError(IMediaMTopInfo mMTopInfo, IMediaError error) {
                    if (error != null) {
                        int code = error.getCode();
                        String msg = error.getErrorMsg();
                        Logger2.warn(TAG, "onAdError error info code = " + code + " msg = " + msg);
                    }
                    // Ad errors are posted rather than handled here, so onAdVideoError runs on the
                    // handler thread.
                    mHandler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
                }

                @Override
                public void onAdFirstFrame() {
                    if (mOnFirstFrameListener != null) {
                        mOnFirstFrameListener.onFirstFrame();
                    }
                }

                @Override
                public void onAdPause() {
                }

                @Override
                public void onAdEvent(IMediaMTopInfo taoTvInfo, VideoEvent event) {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoEvent(taoTvInfo, event);
                    }
                }

                @Override
                public void onInsertAdWillPlay() {
                }

                @Override
                public void onAdStart() {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoStart(true, AdSites.PROGRAM_PRE);
                    }
                }

                @Override
                public void onAdPrepared(Object o) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(getIMediaPlayer());
                    } else {
                        Logger2.warn(TAG, "mOnPreparedListener is null");
                    }
                }

                @Override
                public void onAdVolumeChanged(int volume) {
                }

                @Override
                public void onInsertAdPlay() {
                }

                @Override
                public void onAdBufferedComplete() {
                    if (mTopTaoTvInfo == null) {
                    }
                }

                @Override
                public void onAdLoaded(boolean success, int dtype, Object data, AdSites sites) {
                }

                @Override
                public boolean onAdClicked(View view, KeyEvent keyCode) {
                    boolean result = false;
                    if (mVideoListener != null) {
                        result = mVideoListener.onAdClicked(view, keyCode);
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            MTopTaoTvInfo topTaoTvInfo = null;
            if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
                topTaoTvInfo = ((VideoAdPlayerImpl)mVideoAdvertise).ensureTaoTvInfo();
                if (!NetworkManager.isNetworkAvailable(mContext)) {
                    topTaoTvInfo.setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, e));
                } else {
                    topTaoTvInfo.setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.MTOP_NODATA, 0, e));
                }
                mHandler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
            }
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Same handover as preparePlayAdYkVideo, but the ad is loaded from the playback info directly,
     * and a fully buffered ad with no content info yet starts the content request early.
     */
    private void preparePlayAdTaoTvVideo(final TaoTvPlaybackInfo info) {
        try {
            mVideoAdvertise.setOnAdRemainTimeListener(new IBaseVideo.OnAdRemainTimeListener() {
                @Override
                public void onAdRemainTime(int time) {
                    onAdPlayTime(time);
                }
            });
            mVideoAdvertise.loadAd(info);
            mVideoAdvertise.addVideoAdPlayerCallback(new IVideoAdPlayerCallback() {
                @Override
                public void onAdEnded() {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(getIMediaPlayer());
                    } else {
                        Logger2.warn(TAG, "mOnCompletionListener is null");
                    }
                    if (mVideoListener != null) {
                        mVideoListener.onVideoStop(true, AdSites.PROGRAM_PRE);
                    }
                    if (mTopTaoTvInfo == null) {
                        playVideoContent();
                    } else {
                        doPlayVideoContent();
                    }
                }

                @Override
                public void onAdError(IMediaMTopInfo mMTopInfo, IMediaError error) {
                    if (error != null) {
                        int code = error.getCode();
                        String msg = error.getErrorMsg();
                        Logger2.warn(TAG, "onAdError error info code = " + code + " msg = " + msg);
                    }
                    mHandler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
                }

                @Override
                public void onAdFirstFrame() {
                    if (mOnFirstFrameListener != null) {
                        mOnFirstFrameListener.onFirstFrame();
                    }
                }

                @Override
                public void onAdPause() {
                }

                @Override
                public void onAdEvent(IMediaMTopInfo taoTvInfo, VideoEvent event) {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoEvent(taoTvInfo, event);
                    }
                }

                @Override
                public void onInsertAdWillPlay() {
                }

                @Override
                public void onAdStart() {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoStart(true, AdSites.PROGRAM_PRE);
                    }
                }

                @Override
                public void onAdPrepared(Object o) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(getIMediaPlayer());
                    } else {
                        Logger2.warn(TAG, "mOnPreparedListener is null");
                    }
                }

                @Override
                public void onAdVolumeChanged(int volume) {
                }

                @Override
                public void onInsertAdPlay() {
                }

                @Override
                public void onAdBufferedComplete() {
                    if (mTopTaoTvInfo == null) {
                        // Starts the content request while the ad still plays. A success posted
                        // while the ad is unfinished is dropped by handleMessage; onAdEnded then
                        // finds mTopTaoTvInfo set and posts again through doPlayVideoContent.
                        preparePlayTaoTvVideo(mPlaybackInfo);
                    }
                }

                @Override
                public void onAdLoaded(boolean success, int dtype, Object data, AdSites sites) {
                }

                @Override
                public boolean onAdClicked(View view, KeyEvent keyCode) {
                    boolean result = false;
                    if (mVideoListener != null) {
                        result = mVideoListener.onAdClicked(view, keyCode);
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            MTopTaoTvInfo topTaoTvInfo = null;
            if (mVideoAdvertise instanceof VideoAdPlayerImpl) {
                topTaoTvInfo = ((VideoAdPlayerImpl)mVideoAdvertise).ensureTaoTvInfo();
                if (!NetworkManager.isNetworkAvailable(mContext)) {
                    topTaoTvInfo.setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, e));
                } else {
                    topTaoTvInfo.setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.MTOP_NODATA, 0, e));
                }
                mHandler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
            }
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Lazily creates mTopTaoTvInfo so an error can be attached to it. Once it exists, later paths
     * take the doPlayVideoContent route, which reports failure because of that error.
     */
    private MTopTaoTvInfo requestTaoTvInfo() {
        if (mTopTaoTvInfo == null) {
            mTopTaoTvInfo = new MTopTaoTvInfo();
        }
        return mTopTaoTvInfo;
    }

    /**
     * Any player other than the system player, including the ADO default that getMediaPlayerType
     * returns when no view exists, maps to ADO_PLAYER_ERROR.
     */
    private ErrorType getErrorType() {
        ErrorType errorType = ErrorType.ADO_PLAYER_ERROR;
        MediaPlayer.Type playerType = getMediaPlayerType();
        if (playerType == MediaPlayer.Type.SYSTEM_PLAYER) {
            errorType = ErrorType.SYSTEM_PLAYER_ERROR;
        }
        return errorType;
    }

    /**
     * Inline play info is parsed into a fresh mTopTaoTvInfo and played through the handler;
     * otherwise an async request is made with isAd false. A null info is only logged, so no
     * failure is posted for it.
     */
    private void preparePlayTaoTvVideo(TaoTvPlaybackInfo info) {
        try {
            if (info == null) {
                Logger2.warn(TAG, "preparePlayTaoTvVideo param is null.");
            } else if (info.hasVideoPlayInfo()) {
                mTopTaoTvInfo = new MTopTaoTvInfo();
                mTopTaoTvInfo.parseFromJson(info.getVideoPlayInfo());
                doPlayVideoContent();
            } else {
                requestTaoTvVideoInfo(info, false);
            }
        } catch (Exception e) {
            if (!NetworkManager.isNetworkAvailable(mContext)) {
                requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, e));
            } else {
                requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCause(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.MTOP_NODATA, 0, e));
            }
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The data JSON holds videoId and the system-info object serialized to a string, and videoId
     * and token are also set on the param. JSON or config failures propagate to beforeDoProgress,
     * which then returns null.
     */
    private MTopParam prepareRequestTaoTvInfoParam(String filedId, String secKey) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("videoId", filedId);
        JSONObject systemInfoJson = OttSystemConfig.getSystemInfoObject(secKey, null);
        jsonObject.put("systemInfo", systemInfoJson.toString());
        MTopParam param = createMediaMTopParam(PlayerConstants.getApiName(), PlayerConstants.API_VERSION, jsonObject.toString(), OTTPlayer.getMTopAppKey(), OTTPlayer.getMTopAppSecret());
        param.videoId = filedId;
        param.token = secKey;
        return param;
    }

    /**
     * Host, request type, channel and platform all come from PlayerConstants; the last constructor
     * argument is null.
     */
    private MTopParam createMediaMTopParam(String api, String apiVersion, String data, String appKey, String secret) {
        return new MTopParam(api, PlayerConstants.API_HOST, apiVersion, appKey, secret, data, PlayerConstants.REQUEST_TYPE, PlayerConstants.CHANNEL, PlayerConstants.PLATFORM, null);
    }

    /**
     * Fetches info for a preload through the preload manager. The result is stored even on
     * failure, but a prefetch is attempted only on success, and preLoadTaoTvVideo also needs
     * mPreLoadPlaybackInfo to be set.
     */
    private void requestPreLoadVideo(final TaoTvPlaybackInfo info) {
        final String filedId = info.getFiledId();
        final String sk = info.getToken();
        MTopVideoCallback<MTopTaoTvInfo> callback = new MTopVideoCallback<MTopTaoTvInfo>() {
            @Override
            public MTopParam beforeDoProgress() {
                try {
                    MTopParam param = prepareRequestTaoTvInfoParam(filedId, sk);
                    // Server time is fetched for the ADO player type whatever player is in use.
                    long serverTime = ServerTimeDao.getServerTime(mContext, MediaPlayer.Type.ADO_PLAYER);
                    param.serverTime = serverTime;
                    if (DEBUG) {
                        Logger2.warn(TAG, "beforeDoProgress ServerTimeDao.getServerTime = " + serverTime);
                    }
                    return param;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public MTopTaoTvInfo doProgress(MTopTaoTvInfo value) throws Exception {
                return value;
            }

            @Override
            public void onPost(boolean isSuccess, MTopTaoTvInfo o) {
                onPostResult(isSuccess, o);
            }

            public void onPostResult(boolean isSuccess, MTopTaoTvInfo resultObject) {
                Logger2.debug(TAG, "requestPreLoadVideo preload next isSuccess=" + isSuccess);
                mPreLoadTaoTvInfo = resultObject;
                if (isSuccess) {
                    preLoadTaoTvVideo(resultObject);
                }
            }

            @Override
            public void onPre() throws Exception {
            }

            @Override
            public void onUpdate(Object... values) throws Exception {
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel(boolean isCancelled) {
            }
        };
        getPreLoadMTopInfo(HttpConstant.HttpMethod.GET, callback, MTopTaoTvInfo.class);
    }

    /**
     * Main info request. filedId and token are read now, so later edits to the playback info do
     * not change this request. The response plays content, prepares the ad when isAd is set, or is
     * ignored after stopPlayback. A failure becomes an AUTH_ERROR on mTopTaoTvInfo plus a posted
     * content failure.
     */
    private void requestTaoTvVideoInfo(final TaoTvPlaybackInfo playbackInfo, final boolean isAd) throws Exception {
        if (playbackInfo == null) {
            Logger2.warn(TAG, "requestTaoTvVideoInfo playbackInfo is null.");
            throw new NullPointerException("requestTaoTvVideoInfo playbackInfo is null.");
        }
        // Tracking and VPM are told that a play URL request starts before it is sent.
        PlayerUtTracker.getInstance().onSourceReady(this);
        final String filedId = playbackInfo.getFiledId();
        final String sk = playbackInfo.getToken();
        VpmLogManager.getInstance().onVideoPlayUrlRequest(false);
        MTopVideoCallback<MTopTaoTvInfo> callback = new MTopVideoCallback<MTopTaoTvInfo>() {
            @Override
            public MTopParam beforeDoProgress() {
                try {
                    MTopParam param = prepareRequestTaoTvInfoParam(filedId, sk);
                    long serverTime = ServerTimeDao.getServerTime(mContext, MediaPlayer.Type.ADO_PLAYER);
                    param.serverTime = serverTime;
                    if (DEBUG) {
                        Logger2.warn(TAG, "beforeDoProgress ServerTimeDao.getServerTime = " + serverTime);
                    }
                    return param;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public MTopTaoTvInfo doProgress(MTopTaoTvInfo value) throws Exception {
                return value;
            }

            @Override
            public void onPost(boolean isSuccess, MTopTaoTvInfo o) {
                onPostResult(isSuccess, o);
            }

            public void onPostResult(boolean isSuccess, MTopTaoTvInfo resultObject) {
                VpmLogManager.getInstance().onVideoPlayUrlReceive(false);
                // Stored before the isStopped check, so even an ignored response replaces
                // mTopTaoTvInfo. With isAd, the ad is prepared with the response whether or not it
                // succeeded.
                mTopTaoTvInfo = resultObject;
                Logger2.debug(TAG, "onPost() called with: isSuccess = [" + isSuccess + "], resultObject = [" + resultObject + "], isad=" + isAd);
                if (isAd && !isStopped) {
                    preparePlayAdYkVideo(playbackInfo, resultObject);
                } else if (isStopped) {
                    Log.d(TAG, "requestTaoTvVideoInfo onPost called when isStopped");
                } else {
                    doPlayVideoContent();
                }
            }

            @Override
            public void onPre() throws Exception {
                if (DEBUG)
                    Logger2.warn(TAG, "onPre...");
            }

            @Override
            public void onUpdate(Object... values) throws Exception {
                if (DEBUG)
                    Logger2.warn(TAG, "values = " + values);
            }

            @Override
            public void onError(Exception e) {
                if (DEBUG) {
                    Logger2.warn(TAG, "onError e = " + Log.getStackTraceString(e));
                }
                int code = 0;
                int extra = 0;
                VpmLogManager.getInstance().commitPlayBegin();
                VpmLogManager.getInstance().onVideoPlayUrlReceive(false);
                // An ErrorDetail carries a code and an extra; any other exception reports 0 for
                // both.
                if (e instanceof ErrorDetail) {
                    code = ((ErrorDetail) e).getCode();
                    extra = ((ErrorDetail) e).getExtra();
                }
                requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV, ErrorType.AUTH_ERROR, code, extra));
                mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
            }

            @Override
            public void onCancel(boolean isCancelled) {
                if (DEBUG) {
                    Logger2.warn(TAG, "onCancel isSuccess = " + isCancelled);
                }
            }
        };
        getMTopInfo(HttpConstant.HttpMethod.GET, callback, MTopTaoTvInfo.class);
    }

    /**
     * Adds "vl", the duration divided by 1000 in integer arithmetic, to the ad params JSON and
     * stores the result as ad_video_params. Example: duration 125400 gives vl 125. Skipped when an
     * input or its JSON is missing or the duration is not positive; a malformed params string is
     * logged and changes nothing.
     */
    private void updatePlaybackInfo(TaoTvPlaybackInfo playbackInfo, MTopTaoTvInfo taoTvInfo) {
        if (playbackInfo != null && taoTvInfo != null && playbackInfo.getJSONObject() != null) {
            try {
                String json = playbackInfo.getYkAdParamsStr();
                JSONObject adParams = new JSONObject(json);
                int duration = taoTvInfo.getDuration();
                if (adParams != null && duration > 0) {
                    adParams.put("vl", duration / 1000);
                    playbackInfo.putValue("ad_video_params", adParams.toString());
                }
            } catch (Exception e) {
                Logger2.warn(TAG, "updatePlaybackInfo failed, e=" + e.toString());
            }
        }
    }

    /**
     * Posts success only when info exists and carries no error. The actual play happens later in
     * readyToPlay on the handler thread.
     */
    private void doPlayVideoContent() {
        boolean ret = mTopTaoTvInfo != null && mTopTaoTvInfo.getErrorInfo() == null;
        if (ret) {
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
        }
    }

    /**
     * Skipped when the main request was cancelled or the info is empty. Without a current request,
     * definition defaults to 2 and position to 0.
     */
    private void playVideoContent(MTopTaoTvInfo taoTvInfo) {
        if (isCancelled(mTopDataManager) || taoTvInfo == null || taoTvInfo.isDataEmpty()) {
            Logger2.warn(TAG, "playVideoContent mTopTaoTvInfo is invalid");
            return;
        }

        int definition;
        int position;
        if (mPlaybackInfo == null) {
            definition = 2;
        } else {
            definition = mPlaybackInfo.getDefinition();
        }

        if (mPlaybackInfo == null) {
            position = 0;
        } else {
            position = mPlaybackInfo.getPosition();
        }
        if (taoTvInfo.getDataResult() == null) {
            Logger2.warn(TAG, "data result is null");
            return;
        }
        final int stopPos = taoTvInfo.getDataResult().stopPosition;
        // For unbought content, a start position at or past stopPosition restarts from 0. Example:
        // stopPosition 300000 and position 300000 give 0. A stopPosition of 0 leaves the position
        // alone.
        if (!isBuy(taoTvInfo)) {
            if (stopPos != 0 && position >= stopPos) {
                Logger2.warn(TAG, "position change from " + position + " to 0");
                position = 0;
            } else {
                Logger2.warn(TAG, "position = " + position);
            }
        }
        String uriInfo = getUriFromSourceInfo(taoTvInfo.getDataResult(), definition);
        String drmToken = getDrmTokenFromSourceInfo(taoTvInfo.getDataResult());
        boolean isSearchDefinition = false;//是否是获取一个最接近的清晰度
        // Fallback example: a request for 4 with an empty v2160tv and a v1080tv URL makes the
        // search return 3, so isSearchDefinition becomes true and the definition listener later
        // gets (true, 3).
        if (isEmptySourceInfo(uriInfo)) {
            //search a correct definition
            int searchIndex = getFirstUriIndexFromSourceInfo(taoTvInfo.getDataResult(), definition);
            uriInfo = getUriFromSourceInfo(taoTvInfo.getDataResult(), searchIndex);
            Logger2.warn(TAG, "playVideoContent uriInfo is empty, use search definition = " + searchIndex);
            isSearchDefinition = (searchIndex != definition);
            definition = searchIndex;
        }
        VpmLogManager.getInstance().updateMediaInfo("v_format", VideoFormatNames.getFormatName(definition));
        mCurrentUrl = uriInfo;
        // The failure is posted rather than reported directly, so onVideoError runs on the handler
        // thread.
        if (TextUtils.isEmpty(mCurrentUrl)) {
            requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.MTOP_GETURL_FAIL, 0));
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
        }
        // A DRM token takes priority over a plain URL. Both branches report the definition used
        // and whether the fallback search chose it.
        if (!isDrmTokenEmpty(drmToken)) { //drm url
            drmVideoPlay(uriInfo, getHttpDnsFromInfo(taoTvInfo), drmToken, getMediaPlayerType(), position);
            if (mOnDefinitionChangedListener != null) {
                mOnDefinitionChangedListener.onDefinitionChange(isSearchDefinition, definition);
            }
        } else if (!TextUtils.isEmpty(uriInfo)) { //normal url
            taoTvVideoPlay(uriInfo, getHttpDnsFromInfo(taoTvInfo), getMediaPlayerType(), definition, position, getLowQualityUrl(taoTvInfo.getDataResult()), taoTvInfo.getVrExtInfo());
            if (mOnDefinitionChangedListener != null) {
                mOnDefinitionChangedListener.onDefinitionChange(isSearchDefinition, definition);
            }
        } else {
            Logger2.warn(TAG, "playVideoContent uriInfo is empty");
        }
    }

    /**
     * Counts as bought when the order status is either of the two listed values or the info is not
     * a trial. Anything else, including info that is not an MTopTaoTvInfo, is unbought and subject
     * to the stopPosition reset.
     */
    private boolean isBuy(MTopInfoBase taoTvInfo) {
        if (taoTvInfo != null && taoTvInfo instanceof MTopTaoTvInfo) {
            MTopTaoTvInfo topTaoTvInfo = (MTopTaoTvInfo) taoTvInfo;
            final String orderStatus = topTaoTvInfo.getOrderStatus();
            if (!TextUtils.isEmpty(orderStatus) && (orderStatus.equals("1") || orderStatus.equals("2"))) {
                return true;
            }

            if (!topTaoTvInfo.isTrial())
                return true;
        }
        return false;
    }

    /**
     * Builds one tag line. Example: method m, dns d and uri u give
     * #EXT-X-HTTPDNS:VERSION=1.0,METHOD=m, DNS=d, URI="u", with no space after the first comma.
     * Returns "" when there is no info, and callers skip setHttpDNS on an empty string.
     */
    private String getHttpDnsFromInfo(MTopTaoTvInfo info) {
        String ret = "";
        MTopTaoTvInfo.HttpDnsInfo httpDnsInfo = null;
        if (info != null) {
            httpDnsInfo = info.getHttpDns();
        } else {
            Logger2.warn(TAG, "getHttpDnsFromInfo MTopTaoTvInfo is null");
        }
        if (httpDnsInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("#EXT-X-HTTPDNS:VERSION=1.0");
            sb.append(",");
            sb.append("METHOD=").append(httpDnsInfo.method);
            sb.append(", ");
            sb.append("DNS=").append(httpDnsInfo.dns);
            sb.append(", ");
            sb.append("URI=").append("\"").append(httpDnsInfo.uri).append("\"");
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Offline, this also records NETWORK_UNAVAILABLE and posts a content failure before returning
     * false, so callers only need to return.
     */
    private boolean checkNetwork() {
        boolean ret = true;
        if (!NetworkManager.isNetworkAvailable(mContext)) {
            Logger2.warn(TAG, "taoTvVideoPlay network error! NetworkManager.isNetworkAvailable() is false!");
            requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0));
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
            ret = false;
        }
        return ret;
    }

    /**
     * Prefetches the preload target into the ADO cache. It needs the inner view, the info, a
     * preload request and the ADO player. DRM content and a missing data result are not
     * prefetched, and nothing happens until taoTvVideoPlay has created mCache.
     */
    private void preLoadTaoTvVideo(MTopTaoTvInfo info) {
        if (mVideoView == null || info == null || mPreLoadPlaybackInfo == null) {
            Logger2.warn(TAG, "preLoadTaoTvVideo mVideoView == null || info==null");
            return;
        }
        if (mVideoView.getMediaPlayerType() == MediaPlayer.Type.ADO_PLAYER) {
            // The headers describe the preload target; video-low-url comes from the lowest
            // available definition.
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("video-id", mPreLoadPlaybackInfo.getFiledId());
            headers.put("video-name", mPreLoadPlaybackInfo.getVideoName());
            headers.put("video-offset", "" + mPreLoadPlaybackInfo.getPosition());
            headers.put("video-quality", getDefinitionString(mPreLoadPlaybackInfo.getDefinition()));
            headers.put("video-low-url", info.getDataResult() == null ? "" : getLowQualityUrl(info.getDataResult()));
            if (OttSystemConfig.DEBUG)
                Logger2.debug(TAG, "preLoadTaoTvVideo headers=" + headers.toString());
            try {
                MTopTaoTvInfo.DataResult dataResult = info.getDataResult();
                if (dataResult == null || !TextUtils.isEmpty(dataResult.drmToken)) {
                    Logger2.warn(TAG, "preload drm, info=" + (dataResult == null ? "null" : (" drmtoken isEmpty= " + TextUtils.isEmpty(dataResult.drmToken))));
                } else {
                    if (mCache != null) {

                        String preUrl = "";
                        // Uses the same nearest-definition fallback as playVideoContent when the
                        // requested URL is empty.
                        int iDefinition = mPreLoadPlaybackInfo.getDefinition();
                        preUrl = getUriFromSourceInfo(info.getDataResult(), iDefinition);
                        if (TextUtils.isEmpty(preUrl)) {
                            int searchIndex = getFirstUriIndexFromSourceInfo(info.getDataResult(), iDefinition);
                            preUrl = getUriFromSourceInfo(info.getDataResult(), searchIndex);
                            Logger2.debug(TAG, "preLoadTaoTvVideo: definition=" + searchIndex);
                        }

                        // Definition 5 always uses autoUrl and overrides the fallback above; DRM
                        // sources were already excluded.
                        if (iDefinition == 5) {
                            preUrl = dataResult.autoUrl;
                        }
                        if (DEBUG) {
                            Logger2.debug(TAG, "preload url=" + preUrl + " ;def=" + iDefinition);
                        }
                        mCache.prefetchDataSource(preUrl, headers);
                    } else {
                        Logger2.error(TAG, "preLoadTaoTvVideo: mcache == null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands a plain URL to the inner view. With the ADO player, the start time travels in the
     * params together with the request's id, name, quality and low-quality URL. Other players get
     * only the URI and are seeked after setVideoInfo when the position is positive. HTTP DNS is
     * applied after start.
     */
    private void taoTvVideoPlay(String uriInfo, String httpDnsInfo, MediaPlayer.Type playerType, int definition, int position, String lowQualityUrl, String vrExtInfo) {

        if (mVideoView == null || !checkNetwork()) {
            return;
        }

        RequestParams2 requestParams = new RequestParams2();
        requestParams.putString("vrExtInfo", vrExtInfo);
        if (mVideoView.getMediaPlayerType() == MediaPlayer.Type.ADO_PLAYER) {
            if (mPlaybackInfo != null) {
                requestParams.putString("vid", mPlaybackInfo.getFiledId());
                requestParams.putString("name", mPlaybackInfo.getVideoName());
                requestParams.putString("video-quality", getDefinitionString(mPlaybackInfo.getDefinition()));
                requestParams.putString("video-low-url", lowQualityUrl);
            }
            requestParams.putString("uri", uriInfo);
            requestParams.putInt("starttime", position);
            if (mCache == null) {
                mCache = new AdoCacheClient(mContext.getApplicationContext());
            }
            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
            }
            VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
            mVideoView.setVideoInfo(requestParams.toString());
        } else {
            if (DEBUG) {
                Logger2.debug(TAG, "uri=" + uriInfo + " definition=" + definition + " position=" + position);
            }
            requestParams.putString("uri", uriInfo);
            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
            }
            VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
            mVideoView.setVideoInfo(requestParams.toString());
            if (position > 0) {
                mVideoView.seekTo(position);
                Logger2.info(TAG, "taoTvVideoPlay seek to:" + position);
            }
        }

        // start is skipped when the view already reports state 3.
        if (mVideoView.getCurrentState() != 3) {
            mVideoView.start();
        }
        if (!TextUtils.isEmpty(httpDnsInfo)) {
            mVideoView.setHttpDNS(httpDnsInfo);
        }
    }

    /**
     * Exceptions from shutDown are logged, so stop and release carry on.
     */
    public void releaseDrm() {
        try {
            if (mDrmManager != null) {
                mDrmManager.shutDown();
            }
        } catch (Exception e) {
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Creates a DRM manager for the URL and asks it asynchronously for a playable HLS URI. Manager
     * errors and an empty URI are recorded on mTopTaoTvInfo with their codes and posted as content
     * failures; a synchronous exception becomes DRM_INIT. On success the URI goes to the view as
     * in taoTvVideoPlay, but non-ADO players are always seeked, even to 0, and start is not called
     * here.
     */
    private void drmVideoPlay(String url, final String httpDns, String drmToken, final MediaPlayer.Type playerType, final int position) {
        if (mVideoView == null || !checkNetwork()) {
            return;
        }
        try {
            if (mVideoListener != null) {
                mVideoListener.onVideoEvent(mTopTaoTvInfo, VideoEvent.DRM_MAKE_URL);
            }
            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
            }
            DrmManagerLoader loader = new DrmManagerLoader(url, mContext);
            mDrmManager = loader.createManager();
            mDrmManager.setOnDrmErrorListener(new DrmManager.DrmErrorListener() {
                @Override
                public void onErrorListener(DrmManager drmmanager, int major, int minor, Object obj) {
                    requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithMessage(MediaType.FROM_TAOTV, ErrorType.DRM_PLAY_ERROR, major, minor, obj == null ? "" : obj.toString()));
                    mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
                }
            });
            mDrmManager.setOnDrmInfoListener(new DrmManager.DrmInfoListener() {
                @Override
                public void onInfoListener(DrmManager drmmanager, int major, int minor, int arg3) {
                    if (mOnDrmInfoListener != null) {
                        mOnDrmInfoListener.onInfo(drmmanager, major, minor, arg3);
                    }
                }
            });
            // the playable uri arrives asynchronously in onComplete
            mDrmManager.makeUrl(drmToken, PlaylistProxy.MediaSourceType.HLS, new PlaylistProxy.MediaSourceParams(), new DrmManager.ICallBack() {
                @Override
                public void onComplete(Uri uri, int errorCode) {
                    // A null or empty URI counts as failure, with the callback's errorCode as the
                    // major code.
                    if (uri == null || uri.toString().length() <= 0) {
                        Logger2.warn(TAG, "drmManager Exception:errorCode=" + errorCode);
                        requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV, ErrorType.DRM_MAKE_URL_ERROR, errorCode, 0));
                        mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
                    } else {
                        RequestParams2 requestParams = new RequestParams2();
                        if (playerType == MediaPlayer.Type.ADO_PLAYER) {
                            requestParams.putValue("uri", uri);
                            requestParams.putInt("starttime", position);
                            VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
                            mVideoView.setVideoInfo(requestParams.toString());
                        } else {
                            requestParams.putValue("uri", uri);
                            VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
                            mVideoView.setVideoInfo(requestParams.toString());
                            mVideoView.seekTo(position);
                        }
                        if (!TextUtils.isEmpty(httpDns)) {
                            mVideoView.setHttpDNS(httpDns);
                        }
                        if (mVideoListener != null) {
                            mVideoListener.onVideoEvent(mTopTaoTvInfo, VideoEvent.DRM_PLAY);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            Logger2.warn(TAG, "drmManager Exception = " + Log.getStackTraceString(ex));
            requestTaoTvInfo().setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, getErrorType(), ErrorCodes.DRM_INIT, 0));
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
        }
    }

    private boolean isDrmTokenEmpty(String drmToken) {
        return TextUtils.isEmpty(drmToken);
    }

    private String getDrmTokenFromSourceInfo(MTopTaoTvInfo.DataResult result) {
        String drmToken = "";
        if (result != null) {
            drmToken = result.drmToken;
        }
        return drmToken;
    }

    private boolean isEmptySourceInfo(String uriInfo) {
        return TextUtils.isEmpty(uriInfo);
    }

    /**
     * Maps definition codes to URL fields: 0 v480, 1 v720, 2 v720tv, 3 v1080tv, 4 v2160tv, 5
     * autoUrl. Unknown codes, a null result or missing URLs give "".
     */
    private String getUriFromSourceInfo(MTopTaoTvInfo.DataResult result, int definition) {
        String uriInfo = "";
        if (result != null && result.definitionUrls != null) {
            switch (definition) {
                case 3:
                    uriInfo = result.definitionUrls.v1080tv;
                    break;
                case 4:
                    uriInfo = result.definitionUrls.v2160tv;
                    break;
                case 2:
                    uriInfo = result.definitionUrls.v720tv;
                    break;
                case 1:
                    uriInfo = result.definitionUrls.v720;
                    break;
                case 0:
                    uriInfo = result.definitionUrls.v480;
                    break;
                case 5:
                    //only use the auto url when drmToken is empty
                    if (TextUtils.isEmpty(result.drmToken)) {
                        uriInfo = result.autoUrl;
                    }
                    break;
            }
        }
        return uriInfo;
    }


    /**
     * Tries definitions from 0 up to 4, then reads autoUrl directly. Unlike definition 5 in
     * getUriFromSourceInfo, this last step takes the auto URL even when a DRM token is set.
     */
    private String getLowQualityUrl(MTopTaoTvInfo.DataResult result) {
        String url = getUriFromSourceInfo(result, 0);
        if (TextUtils.isEmpty(url)) {
            url = getUriFromSourceInfo(result, 1);
            if (TextUtils.isEmpty(url)) {
                url = getUriFromSourceInfo(result, 2);
                if (TextUtils.isEmpty(url)) {
                    url = getUriFromSourceInfo(result, 3);
                    if (TextUtils.isEmpty(url)) {
                        url = getUriFromSourceInfo(result, 4);
                        if (TextUtils.isEmpty(url)) {
                            url = result.autoUrl;
                            if (TextUtils.isEmpty(url)) {
                                //此处可统计
                            }
                        }
                    }
                }
            }
        }
        return url;
    }

    /**
     * Names match the URL field names; codes outside 0 to 5 give "".
     */
    private String getDefinitionString(int definition) {
        String quality = "";
        switch (definition) {
            case 5:
                quality = "auto";
                break;
            case 4:
                quality = "v2160tv";
                break;
            case 3:
                quality = "v1080tv";
                break;
            case 2:
                quality = "v720tv";
                break;
            case 1:
                quality = "v720";
                break;
            case 0:
                quality = "v480";
                break;
        }
        return quality;
    }

    /***
     * 获取离startIndex最接近的非空清晰度下标；
     * 1.如果该位置清晰度为空，则清晰度减一；
     * 2.如果为空，则清晰度加一；
     * 3.若没有符合要求的则返回0；
     ***/
    private int getFirstUriIndexFromSourceInfo(final MTopTaoTvInfo.DataResult dataResult, int startIndex) {
        // The auto URL (key 5) is added only without DRM, so len is 5 or 6. A start of 5 becomes 2
        // for non-ADO players or DRM sources, and any negative start becomes 2. Example: start 3
        // with an empty v1080tv and a v720tv URL returns 2. Start 2 with entries 0 to 2 empty and
        // a v1080tv URL returns 3.
        int index = 0;
        if (dataResult != null && dataResult.definitionUrls != null) {
            SparseArray<String> videoUrls = new SparseArray<String>();
            videoUrls.put(0, dataResult.definitionUrls.v480);
            videoUrls.put(1, dataResult.definitionUrls.v720);
            videoUrls.put(2, dataResult.definitionUrls.v720tv);
            videoUrls.put(3, dataResult.definitionUrls.v1080tv);
            videoUrls.put(4, dataResult.definitionUrls.v2160tv);
            if (isDrmTokenEmpty(dataResult.drmToken)) {
                videoUrls.put(5, dataResult.autoUrl);
            }
            final int len = videoUrls.size();

            if (getMediaPlayerType() != MediaPlayer.Type.ADO_PLAYER || !TextUtils.isEmpty(dataResult.drmToken)) {//path 1
                if (startIndex == 5) {
                    startIndex = -1;
                    if (DEBUG) {
                        Logger2.warn(TAG, "getFirstUriIndexFromSourceInfo path1 change index 5 to -1");
                    }
                }
            }

            if (startIndex < 0) {
                startIndex = 2;
            }

            if (startIndex >= 0) {
                for (int i = startIndex; i >= 0; i--) {//path 2
                    // valueAt(i) matches definition i only because the keys are inserted from 0
                    // without gaps.
                    if (!TextUtils.isEmpty(videoUrls.valueAt(i))) {
                        return i;
                    }
                    Logger2.warn(TAG, String.format("getFirstUriIndexFromSourceInfo videoUrls[%d] is empty", i));
                }

                for (int i = startIndex + 1; i < len; i++) {//path 3
                    if (!TextUtils.isEmpty(videoUrls.valueAt(i))) {
                        return i;
                    }
                    Logger2.warn(TAG, String.format("getFirstUriIndexFromSourceInfo videoUrls[%d] is empty", i));
                }
            }
        }
        return index;
    }

    /**
     * Creates both managers lazily, since stopPlayback and release null them.
     */
    private void requestDataManager() {
        if (mTopDataManager == null) {
            mTopDataManager = new MTopDataManager(mContext);
        }
        if (mPreLoadTopDataManager == null) {
            mPreLoadTopDataManager = new MTopDataManager(mContext);
        }
    }

    @Override
    public void setMediaPlayerType(MediaPlayer.Type type) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setMediaPlayerType(type);
        } else {
            Logger2.warn(TAG, "setMediaPlayerType videoView is null");
        }
    }

    @Override
    public MediaPlayer.Type getMediaPlayerType() {
        // Defaults to ADO_PLAYER when no view is available.
        MediaPlayer.Type ret = MediaPlayer.Type.ADO_PLAYER;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getMediaPlayerType();
        } else {
            Logger2.warn(TAG, "getMediaPlayerType videoView is null");
        }
        return ret;
    }

    /**
     * No ad player counts as finished. This is the switch that routes start, resume, the getters
     * and the content gating.
     */
    private boolean isAdvertiseFinished() {
        return mVideoAdvertise == null || mVideoAdvertise.isFinished();
    }

    /**
     * During an unfinished ad, start resumes the ad. Otherwise content starts, and onVideoStart
     * fires only if the view is in playback state right after start.
     */
    @Override
    public void start() {

        if (!isAdvertiseFinished()) {
            playAd();
        } else if (mVideoView != null) {
            mVideoView.start();
            if (mVideoView.isInPlaybackState()) {
                if (mVideoListener != null) {
                    mVideoListener.onVideoStart(false, null);
                }
            }
        }
    }

    @Override
    public void resume() {
        if (!isAdvertiseFinished()) {
            playAd();
        } else {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
    }

    /**
     * Uses isAdPlaying rather than isAdvertiseFinished, so with an already paused ad the call goes
     * to the content view.
     */
    @Override
    public void pause() {
        if (isAdPlaying()) {
            if (mVideoAdvertise != null) {
                mVideoAdvertise.pauseAd();
            }
        } else {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    /**
     * isStopped is set first so an in-flight response is ignored. Only pending success messages
     * are removed, so queued failures can still be handled. The managers are cancelled and then
     * dropped, so the next request builds fresh ones.
     */
    @Override
    public void stopPlayback() {
        isStopped = true;
        mHandler.removeMessages(MSG_PLAY_VIDEO_SUCCESS);
        resetVideoListener();
        if (mVideoAdvertise != null) {
            mVideoAdvertise.stopAd();
        }
        cancelMTopInfo(mTopDataManager);
        cancelMTopInfo(mPreLoadTopDataManager);
        releaseDrm();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (mVideoListener != null) {
                mVideoListener.onVideoStop(false, null);
            }
        }
        if (mTopDataManager != null) {
            mTopDataManager = null;
        }
        if (mPreLoadTopDataManager != null) {
            mPreLoadTopDataManager = null;
        }
    }

    /**
     * Unlike stopPlayback, this neither sets isStopped nor removes messages. It also releases the
     * ad player and closes the cache, and the inner view is released rather than stopped.
     */
    @Override
    public void release() {
        cancelMTopInfo(mTopDataManager);
        cancelMTopInfo(mPreLoadTopDataManager);
        releaseDrm();
        resetVideoListener();
        if (mVideoAdvertise != null) {
            mVideoAdvertise.releasePlayer();
            mVideoAdvertise = null;
        }
        if (mCache != null) {
            mCache.close();
            mCache = null;
        }
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mTopDataManager != null) {
            mTopDataManager = null;
        }
        if (mPreLoadTopDataManager != null) {
            mPreLoadTopDataManager = null;
        }
    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        ret = isAdPlaying();
        if (!ret && mVideoView != null) {
            ret = mVideoView.isPlaying();
        }
        return ret;
    }

    /**
     * Seeks are refused while the ad plays or when the content view is not in playback state; they
     * are not queued.
     */
    @Override
    public void seekTo(int msec) {
        if (isAdPlaying()) {
            Logger2.warn(TAG, "seek to fail when ad playing");
            return;
        }
        if (mVideoView != null && mVideoView.isInPlaybackState()) {
            mVideoView.seekTo(msec);
        } else {
            Logger2.warn(TAG, "seek to fail, because video view is null or is not playing");
        }
    }

    @Override
    public int getDuration() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getDuration();
        }
        return ret;
    }

    @Override
    public int getCurrentPosition() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getCurrentPosition();
        }
        return ret;
    }

    @Override
    public int getVideoWidth() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getVideoWidth();
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getVideoHeight();
        }
        return ret;
    }

    @Override
    public View getPlayerView() {
        View ret = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getPlayerView();
        }
        return ret;
    }

    @Override
    public SurfaceView getSurfaceView() {
        SurfaceView ret = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getSurfaceView();
        }
        return ret;
    }

    /**
     * Stores the new definition and position on the current request, then replays only if a URL
     * was already chosen. doPlayVideoContent leads back to playVideoContent, which reads the new
     * definition from mPlaybackInfo. The preload target gets the same values and is prefetched
     * again from mPreLoadTaoTvInfo.
     */
    @Override
    public void setDefinition(int definition, int position) {
        if (mPlaybackInfo != null) {
            mPlaybackInfo.putValue("definition", definition);
            mPlaybackInfo.putValue("position", position);
            Logger2.debug(TAG, "setDefinition position = " + position);
        } else {
            Logger2.error(TAG, "playbackInfo is null please invoke setVideoInfo before");
        }
        Logger2.debug(TAG, "setDefinition mCurrentUrl=" + mCurrentUrl);
        if (!TextUtils.isEmpty(mCurrentUrl)) {
            if (mTopTaoTvInfo != null) {
                doPlayVideoContent();
            } else {
                Logger2.error(TAG, "taoTvInfo is null please invoke preparePlayTaoTvVideo before");
            }
            if (mPreLoadPlaybackInfo != null) {
                mPreLoadPlaybackInfo.putValue("definition", definition);
                mPreLoadPlaybackInfo.putValue("position", position);
                preLoadTaoTvVideo(mPreLoadTaoTvInfo);
            } else {
                Logger2.error(TAG, "mPreLoadPlaybackInfo == null");
            }
        }
    }

    @Override
    public void setDimension(int dwidth, int dheight) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setDimension(dwidth, dheight);
        } else {
            Logger2.warn(TAG, "setDimension videoView is null");
        }
    }

    @Override
    public void setStretch(boolean isStretch) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setStretch(isStretch);
        } else {
            Logger2.warn(TAG, "setStretch videoView is null");
        }
    }

    /**
     * canPause and both seek checks report false while an ad plays.
     */
    @Override
    public boolean canPause() {
        boolean ret = false;
        if (!isAdPlaying()) {
            if (mVideoView != null) {
                ret = mVideoView.canPause();
            }
        }
        return ret;
    }

    @Override
    public boolean canSeekForward() {
        boolean ret = false;
        if (!isAdPlaying()) {
            if (mVideoView != null) {
                ret = mVideoView.canSeekForward();
            }
        }
        return ret;
    }

    @Override
    public boolean canSeekBackward() {
        boolean ret = false;
        if (!isAdPlaying()) {
            if (mVideoView != null) {
                ret = mVideoView.canSeekBackward();
            }
        }
        return ret;
    }

    @Override
    public int getAudioType() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getAudioType();
        } else {
            Logger2.warn(TAG, "getAudioType videoView is null");
        }
        return ret;
    }

    @Override
    public long getRadio() {
        long ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getRadio();
        } else {
            Logger2.warn(TAG, "getRadio videoView is null");
        }
        return ret;
    }

    @Override
    public long getBitRate() {
        long ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getBitRate();
        } else {
            Logger2.warn(TAG, "getBitRate videoView is null");
        }
        return ret;
    }

    @Override
    public int getErrorExtend() {
        int ret = 0;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getErrorExtend();
        } else {
            Logger2.warn(TAG, "getErrorExtend videoView is null");
        }
        return ret;
    }

    @Override
    public Object getErrorInfoExtend() {
        Object ret = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getErrorInfoExtend();
        } else {
            Logger2.warn(TAG, "getErrorInfoExtend videoView is null");
        }
        return ret;
    }

    /**
     * True only while an unfinished ad reports playing; a paused ad does not count.
     */
    @Override
    public boolean isAdPlaying() {
        return !isAdvertiseFinished() && mVideoAdvertise.playing();
    }

    @Override
    public int getAdRemainTime() {
        int ret = 0;
        if (!isAdvertiseFinished()) {
            ret = mVideoAdvertise.getAdRemainTime();
        }
        return ret;
    }

    @Override
    public void onActivityResume(Activity activity) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.onActivityResume(activity);
        } else {
            Logger2.warn(TAG, "onActivityResume videoView is null");
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.onActivityStop(activity);
        } else {
            Logger2.warn(TAG, "onActivityStop videoView is null");
        }
    }

    @Override
    public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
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
    public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener audioInfoListener) {
        mOnAudioInfoListener = audioInfoListener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
        mOnSeekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener firstFrameListener) {
        mOnFirstFrameListener = firstFrameListener;
    }

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        mOnAdRemainTimeListener = listener;
    }

    @Override
    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setIgnoreDestroy(boolean ignore) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setIgnoreDestroy(ignore);
        } else {
            Logger2.warn(TAG, "setIgnoreDestroy videoView is null");
        }
    }

    @Override
    public boolean getIgnoreDestroy() {
        boolean ret = false;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getIgnoreDestroy();
        } else {
            Logger2.warn(TAG, "getIgnoreDestroy videoView is null");
        }
        return ret;
    }

    @Override
    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        mOnDefinitionChangedListener = listener;
    }

    @Override
    public void setOnVideoInfoListener(OnVideoInfoListener onVideoInfoListener) {
        mOnVideoInfoListener = onVideoInfoListener;
    }

    @Override
    public String getCodecInfo() {
        String codecInfo = "";
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            codecInfo = videoView.getCodecInfo();
        } else {
            Logger2.warn(TAG, "getCodecInfo videoView is null");
        }
        return codecInfo;
    }

    @Override
    public long getSourceBitrate() {
        long ret = 0L;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getSourceBitrate();
        } else {
            Logger2.warn(TAG, "getSourceBitrate videoView is null");
        }
        return ret;
    }

    @Override
    public String getNetSourceURL() {
        String url = "";
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            url = videoView.getNetSourceURL();
        } else {
            Logger2.warn(TAG, "getNetSourceURL videoView is null");
        }
        return url;
    }

    @Override
    public String getHttpHeader() {
        String header = "";
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            header = videoView.getHttpHeader();
        } else {
            Logger2.warn(TAG, "getHttpHeader videoView is null");
        }
        return header;
    }

    @Override
    public void setHttpDNS(String httpDNS) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setHttpDNS(httpDNS);
        } else {
            Logger2.warn(TAG, "setHttpDNS videoView is null");
        }
    }

    @Override
    public void setNetAdaption(String val) {
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setNetAdaption(val);
        } else {
            Logger2.warn(TAG, "setNetAdaption videoView is null");
        }
    }

    @Override
    public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener listener) {
        mVideoRequestTsListener = listener;
    }

    @Override
    public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener listener) {
        mVideoHttpDnsListener = listener;
    }

    @Override
    public IMediaPlayer getIMediaPlayer() {
        IMediaPlayer ret = null;
        IVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            ret = videoView.getIMediaPlayer();
        } else {
            Logger2.warn(TAG, "getIMediaPlayer videoView is null");
        }
        return ret;
    }

    /**
     * Called from the main manager's authority callback when the request was not cancelled. A
     * successful result replaces mTopTaoTvInfo. If it is non-empty and a listener exists, it is
     * converted to a video info that carries the raw result and the request's pause-ad params.
     */
    @Override
    public void onAuthorityResult(boolean isSuccess, MTopInfoBase info) {
        if (isSuccess) {
            if (info instanceof MTopTaoTvInfo) {
                mTopTaoTvInfo = (MTopTaoTvInfo) info;
                if (mTopTaoTvInfo == null || mTopTaoTvInfo.isDataEmpty()) {
                    Logger2.debug(TAG, "onAuthorityResult info is empty");
                } else if (mOnVideoInfoListener != null){
                    String programId = mTopTaoTvInfo.getDataResult().programId;
                    Logger2.debug(TAG, "onVideoInfoReady programId=" + programId);
                    TaotvVideoInfo videoInfo = mTopTaoTvInfo.convert2VideoInfo();
                    videoInfo.setExtra(mTopTaoTvInfo);
                    if (mPlaybackInfo != null) {
                        videoInfo.setPauseParams(mPlaybackInfo.getPauseAdParams());
                    }
                    mOnVideoInfoListener.onVideoInfoReady(videoInfo);
                }
            }
        } else {
            Logger2.warn(TAG, "onAuthority false");
        }
    }

    /**
     * Skipping is possible only while the ad is actually playing and the ad player allows it.
     */
    @Override
    public boolean isCanSkipAd() {
        boolean ret = false;
        if (isAdPlaying()) {
            if (mVideoAdvertise != null) {
                ret = mVideoAdvertise.isCanSkipAd();
            }
        }
        return ret;
    }

    @Override
    public void setViewDirection(double x, double y) {
        if (mVideoView != null) {
            mVideoView.setViewDirection(x, y);
        }
    }

    @Override
    public boolean isAngleReset() {
        return mVideoView != null ? mVideoView.isAngleReset() : true;
    }

    //播放正片错误
    private void onVideoError() {
        // Reports the error last stored on mTopTaoTvInfo, or null when no info exists. Only the
        // outer listener is told; playback is not stopped here.
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mTopTaoTvInfo == null ? null : mTopTaoTvInfo.getErrorInfo());
        } else {
            Logger2.warn(TAG, "onError mVideoErrorListener is null");
        }
    }

    //广告视频播放错误
    private void onAdVideoError(IMediaMTopInfo mMTopInfo, IMediaError error) {
        // Reports the ad info's own error to the ad error listener, stops the ad and then moves to
        // content the same way onAdEnded does, so an ad failure still leads to the content path.
        if (mAdErrorListener != null) {
            mAdErrorListener.onAdError(mMTopInfo, mMTopInfo == null ? null : mMTopInfo.getErrorInfo());
        }
        if (mVideoAdvertise != null) {
            mVideoAdvertise.stopAd();
        }
        Logger2.debug(TAG, "onAdVideoError play content video");
        if (mVideoListener != null) {
            mVideoListener.onVideoStop(true, AdSites.PROGRAM_PRE);
        }

        if (mTopTaoTvInfo == null) {
            playVideoContent();
        } else {
            doPlayVideoContent();
        }
    }

    /**
     * Cancelling a null manager does nothing.
     */
    private void cancelMTopInfo(MTopDataManager dataManger) {
        if (dataManger != null) {
            dataManger.cancelTask();
        }
    }

    /**
     * A null manager counts as not cancelled, so after stopPlayback nulls mTopDataManager,
     * playVideoContent(info) is not blocked by it.
     */
    private boolean isCancelled(MTopDataManager dataManger) {
        boolean ret = false;
        if (dataManger != null) {
            ret = dataManger.isTaskCancelled();
        }
        return ret;
    }

    /**
     * While an ad plays, a VideoView player view handles keys first. Next comes the media
     * controller, then the normal FrameLayout dispatch if the key is still unhandled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if (isAdPlaying()) {
            View view = getPlayerView();
            if (view instanceof VideoView) {
                ret = view.dispatchKeyEvent(event);
                if (ret) {
                    return ret;
                }
            }
        }
        if (getMediaController() != null) {
            ret = getMediaController().dispatchKeyEvent(1, event);
        }
        if (!ret) {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Cancels any running main request before starting a new one, so only the latest result
     * reaches the callbacks. The authority callback checks cancellation again when it fires.
     */
    private <T extends MTopInfoBase> void getMTopInfo(HttpConstant.HttpMethod httpMethod,
                                                      MTopVideoCallback<T> mTopVideoCallback,
                                                      final Class<T> taotvInfoClass) {
        cancelMTopInfo(mTopDataManager);
        requestDataManager();
        mTopDataManager.setPreLoad(false);
        Logger2.debug(TAG, "advideoview void getMTopInfo");
        mTopDataManager.setCallback(new MTopDataManager.MTopInfoCallback() {
            @Override
            public void onAuthority(boolean isSuccess, Object object) {
                if (object instanceof MTopInfoBase && !isCancelled(mTopDataManager)) {
                    onAuthorityResult(isSuccess, (MTopInfoBase) object);
                }
            }
        });
        mTopDataManager.getMTopInfo(MediaType.FROM_TAOTV, httpMethod, mTopVideoCallback, taotvInfoClass);
    }

    /**
     * Works like getMTopInfo but on the preload manager and without an authority callback, so a
     * preload result does not reach onAuthorityResult.
     */
    private <T extends MTopInfoBase> void getPreLoadMTopInfo(HttpConstant.HttpMethod httpMethod,
                                                             MTopVideoCallback<T> mTopVideoCallback,
                                                             final Class<T> taotvInfoClass) {
        cancelMTopInfo(mPreLoadTopDataManager);
        requestDataManager();
        mPreLoadTopDataManager.setPreLoad(true);
        Logger2.debug(TAG, "advideoview getPreLoadMTopInfo void getMTopInfo");
        mPreLoadTopDataManager.getMTopInfo(MediaType.FROM_TAOTV, httpMethod, mTopVideoCallback, taotvInfoClass);
    }

    /**
     * Handover to content. Releasing the ad player makes isAdvertiseFinished true, so the current
     * view becomes mVideoView and content messages are no longer gated. Listeners are re-armed in
     * content mode, then the stored info is played or fetched.
     */
    @Override
    public void playVideoContent() {
        if (mVideoAdvertise != null) {
            mVideoAdvertise.releasePlayer();
            mVideoAdvertise = null;
        }
        resetVideoListener();
        prepareVideoViewListener();
        if (mTopTaoTvInfo != null) {
            playVideoContent(mTopTaoTvInfo);
        } else {
            preparePlayTaoTvVideo(mPlaybackInfo);
        }
    }

    @Override
    public void preloadDataSource() {

    }

    /**
     * At AD_FINISHING_TIME with no content info yet, this starts both the main request and a
     * preload request for the current playback info; with info present it prefetches. Every
     * reported value is then forwarded.
     */
    @Override
    public void onAdPlayTime(int time) {
        if (time == AD_FINISHING_TIME) {
            if (mTopTaoTvInfo == null) {
                preparePlayTaoTvVideo(mPlaybackInfo);
                requestPreLoadVideo(mPlaybackInfo);
            } else {
                Logger2.debug(TAG, "onAdPlayTime tao tv info prepared");
                preLoadTaoTvVideo(mTopTaoTvInfo);
            }
        } else {
            Logger2.debug(TAG, "onAdPlayTime time = " + time);
        }

        if (mOnAdRemainTimeListener != null) {
            mOnAdRemainTimeListener.onAdRemainTime(time);
        } else {
            Logger2.warn(TAG, "onAdPlayTime mOnAdRemainTimeListener is null");
        }
    }

    /**
     * Logs rather than throws when the ad player is missing or finished.
     */
    @Override
    public void playAd() {
        if (!isAdvertiseFinished()) {
            mVideoAdvertise.playAd();
        } else {
            Logger2.warn(TAG, "playAd mVideoAdvertise is null");
        }
    }

    @Override
    public void loadPauseAd(IGetYkInfoCallback callback) {

    }

    public IAdErrorListener getAdErrorListener() {
        return mAdErrorListener;
    }

    public void setAdErrorListener(IAdErrorListener listener) {
        mAdErrorListener = listener;
    }

    public IVideoListener getVideoListener() {
        return mVideoListener;
    }

    @Override
    public void setVideoListener(IVideoListener listener) {
        mVideoListener = listener;
    }

    public void setDrmInfoListener(IOnDrmInfoListener listener) {
        mOnDrmInfoListener = listener;
    }

    /**
     * Passes the offset to the ad player when one exists.
     */
    public void setFullScreenPlayTime(long time) {
        if (mVideoAdvertise != null) {
            ((VideoAdPlayerImpl)mVideoAdvertise).setAdTimeOffset(time);
        }
    }

    @Override
    public void performAdSkipClick() {
        if (mVideoAdvertise instanceof VideoAdPlayerImpl)
            ((VideoAdPlayerImpl)mVideoAdvertise).skipAd();
    }

    /**
     * May include the vl duration that updatePlaybackInfo added.
     */
    @Override
    public String getAdReqParams() {

        String params = null;

        if (mPlaybackInfo != null) {
            params = mPlaybackInfo.getYkAdParamsStr();
        }
        return params;
    }

    /**
     * Reports the ad's merged URL during an unfinished ad, otherwise the content URL, which is
     * empty until playVideoContent picks one.
     */
    public String getCurrentPlayUrl() {
        String strUrl = null;

        if (!isAdvertiseFinished() && mVideoAdvertise instanceof VideoAdPlayerImpl) {
            strUrl = ((VideoAdPlayerImpl)mVideoAdvertise).getMergedUrl();
        } else {
            Logger2.warn(TAG, "playAd mVideoAdvertise is null");
            strUrl = mCurrentUrl;
        }

        return strUrl;
    }
}
