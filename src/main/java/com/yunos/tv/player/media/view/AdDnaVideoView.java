/*
 * Plays a pre-roll ad list and then the main content on one SurfaceView, and schedules mid-roll
 * ads at insert points taken from a stream lookup. setVideoInfo starts the lookup through the
 * shared TopAdDataManager presenter; handleUpsOk keeps the result in an UpsInfoManager and an
 * AdInsertPointManager, rewrites the ad request parameters, and playYkVideo either loads the
 * pre-roll through the YoukuAdPlayer or plays content through the AdDnaVideoImpl. Ad callbacks and
 * content-player callbacks are relayed to the listeners registered on this view. Work that must
 * happen later (ad end, ad or play failure, lookup retry, mid-ad request, preloading) is posted to
 * a handler that holds the view weakly. A parallel preload path looks up and pre-buffers a next
 * video in mPreloadVideoInfo, so a later setVideoInfo for that same video can reuse the result
 * instead of making a new lookup.
 */
package com.yunos.tv.player.media.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youku.aliplayer.AliPlayer;
import com.youku.aliplayer.AliPlayerCallback;
import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.model.VideoMeta;
import com.youku.aliplayer.ups.AliPlayerUpsClient;
import com.youku.aliplayer.ups.module.AliUpsClientErrorInfo;
import com.youku.aliplayer.ups.module.StreamUrlInfo;
import com.youku.aliplayer.ups.module.YoukuVipInfo;
import com.youku.aliplayercommon.ut.interfaces.AliPlayerUtSdkHelper;
import com.youku.aliplayercommon.ut.model.AppContext;
import com.youku.aliplayercore.AliPlayerType;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.youku.ups.UpsInfoDelegate;
import com.youku.ups.bean.DvdInfo;
import com.youku.ups.bean.FeeInfo;
import com.youku.ups.bean.ShowInfo;
import com.youku.ups.bean.TrialInfo;
import com.youku.ups.bean.UpsCkeyInfo;
import com.youku.ups.bean.UserInfo;
import com.youku.ups.bean.VideoInfo;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UpsTimeCosts;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.common.utils.LongLogUtils;
import com.yunos.tv.common.utils.TimeUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.misc.UpsInfoManager;
import com.yunos.tv.player.ad.AdState;
import com.yunos.tv.player.ad.DefinitionChangingInfo;
import com.yunos.tv.player.ad.DefinitionChangingState;
import com.yunos.tv.player.ad.IAdErrorListener;
import com.yunos.tv.player.ad.IAdStateChangeListener;
import com.yunos.tv.player.ad.IAdvertiseAction;
import com.yunos.tv.player.ad.INotifyListener;
import com.yunos.tv.player.ad.IVideoAdPlayerCallback;
import com.yunos.tv.player.ad.IVideoListener;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.ad.YkAdUtils;
import com.yunos.tv.player.config.OttGlobal;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.d.HuazhiDefinitions;
import com.yunos.tv.player.d.SmoothSwitchChecker;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.IVideoData;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MTopYouKuInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.data.YkAdPlayInfo;
import com.yunos.tv.player.data.MidPointInfo;
import com.yunos.tv.player.data.UpsDataRequest;
import com.yunos.tv.player.entity.Definition;
import com.yunos.tv.player.entity.VideoExtraInfo;
import com.yunos.tv.player.entity.YoukuDefinition;
import com.yunos.tv.player.entity.YoukuVideoInfo;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.error.MediaEnvInfo;
import com.yunos.tv.player.listener.OnDefinitionChangedListener;
import com.yunos.tv.player.listener.OnVideoInfoListener;
import com.yunos.tv.player.media.ActivityStateEnum;
import com.yunos.tv.player.media.AdInsertPointManager;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaController;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.IVideo;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.PreloadVideoInfo;
import com.yunos.tv.player.media.presenter.IAdDnaContract;
import com.yunos.tv.player.media.presenter.IBasePresenter;
import com.yunos.tv.player.media.video.AdDnaVideoImpl;
import com.yunos.tv.player.media.video.IAdVideo;
import com.yunos.tv.player.media.video.IMediaAdPlayer;
import com.yunos.tv.player.media.video.YoukuAdPlayer;
import com.yunos.tv.player.tools.ResUtils;
import com.yunos.tv.player.tools.StringEncoder;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.top.TopAdInfo;
import com.yunos.tv.player.top.YouKuPlaybackInfo;
import com.yunos.tv.player.ut.PlayerUtParams;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.TsStats;
import com.yunos.tv.player.ut.UtUploadManager;
import com.yunos.tv.player.ut.vpm.VideoFormatNames;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdDnaVideoView extends SurfaceView implements IAdvertiseAction, IAdVideo {
    private static final String TAG = "AdDnaVideoView";

    /**
     * Message codes handled by dispatchHandlerMessage; the switch there needs them to be distinct,
     * and their values carry no other meaning in this class.
     */
    private static final int MSG_PLAY_AD_FAIL = 16387;
    private static final int MSG_PLAY_AD_END = 16388;
    private static final int MSG_REQUEST_MID_AD = 16389;
    private static final int MSG_PLAY_AD = 16391;
    private static final int MSG_PLAY_VIDEO_FAIL = 16392;
    private static final int MSG_PRELOAD_VIDEO = 16393;
    private static final int MSG_RETRY_PLAYYK_VIDEO = 16401;

    /**
     * Default error code, used whenever a lookup returns no usable result and no more specific
     * code applies; its message is also the last fallback in handleUpsFailed.
     */
    private static final ErrorCodes upsErrorCode = ErrorCodes.DNA_UPS_ERR_200100000;
    /**
     * Listeners registered from outside. The wrappers installed on mVideoView and the ad callback
     * read these fields when an event arrives, so a listener set at any time receives later
     * events; a missing one is logged as a warning instead of failing.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private IBaseVideo.OnFirstFrameListener mOnFirstFrameListener;
    private OnDefinitionChangedListener mOnDefinitionChangedListener;
    private OnVideoInfoListener mOnVideoInfoListener;
    private IBaseVideo.VideoRequestTsListener mVideoRequestTsListener;
    private IBaseVideo.VideoHttpDnsListener mVideoHttpDnsListener;
    private IVideoListener mVideoListener;
    private IAdStateChangeListener mAdStateChangeListener;
    private INotifyListener mNotifyListener;
    private IAdErrorListener mAdErrorListener;

    /**
     * Surface callback set by the caller; the content view's surface events are forwarded to it by
     * the wrapper installed in initVideoViewListeners.
     */
    private SurfaceHolder.Callback mSurfaceCallback;

    /**
     * Handler bound to the looper of the thread that constructed it, which is the thread running
     * initView. It holds the view only through a WeakReference, so delayed posts such as the 500
     * ms lookup retry or a mid-ad request do not keep a discarded view alive; a message that
     * arrives after the view was collected is dropped.
     */
    protected static class AdDnaVideoHandler extends Handler {

        protected WeakReference<AdDnaVideoView> mAdDnaVideoViewRef;

        public AdDnaVideoHandler(AdDnaVideoView view) {
            mAdDnaVideoViewRef = new WeakReference<AdDnaVideoView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AdDnaVideoView view = mAdDnaVideoViewRef.get();

            if (view != null) {
                view.dispatchHandlerMessage(msg);
            }
        }
    }

    private AdDnaVideoHandler mHandler;
    private Context mContext;
    private boolean mFullScreen;
    private boolean mDebugEnabled = true;
    /**
     * Shared player, created lazily by getAdPlayer and torn down in release. It is used for
     * preloading, smooth definition switching, hold control, and reading TS response headers and
     * URLs for diagnostics.
     */
    private AliPlayer mAliPlayer;
    /**
     * Content player wrapper, created once in initView with this view passed in as its owner.
     */
    private AdDnaVideoImpl mVideoView = null;
    /**
     * Playback description of the current content; set by setVideoInfo, and created empty by
     * setDefinition or setLanguage if they run first.
     */
    private YouKuPlaybackInfo mPlaybackInfo;
    /**
     * Record of a preloaded next video: its playback info, status, lookup result and insert
     * points, which usePreloadVideoInfo hands over to the current video.
     */
    private PreloadVideoInfo mPreloadVideoInfo;
    /**
     * Lookup result for the current content. This view owns it and releases the old one before
     * each replacement, in handleUpsOk, usePreloadVideoInfo and release.
     */
    private UpsInfoManager mUpsInfoManager;
    /**
     * Insert points of the current content plus any mid-ad data loaded for them; replaced together
     * with mUpsInfoManager.
     */
    private AdInsertPointManager mInsertAdsManager = null;
    /**
     * Created lazily by getTopYouKuInfo; the error stored in it by sendPlayFailed is the one
     * notifyVideoError later passes to the error listener.
     */
    private MTopYouKuInfo mYoukuInfo;
    /**
     * Most recent TS download error reported by the player; sendPlayFailed attaches it to every
     * error it builds.
     */
    private MediaEnvInfo tsErrorInfo;
    /**
     * Presenter handed over by the content lookup; it is stopped and cleared as soon as either an
     * ad or the content reports prepared.
     */
    private IAdDnaContract.AdDnaPresenter mAdDnaPresenter;

    private String errorExtMsg = "";
    /**
     * Armed in onAdStart and cleared the first time onAdPlayTime hits a checkpoint, so preloading
     * is posted at most once per ad start.
     */
    private boolean shouldPreload = false;
    /**
     * True while content is held in the shared player; playVideoContent then resumes the held
     * content instead of loading a new source.
     */
    private boolean mIsVideoHolded = false;
    /**
     * Set by stopPlayback and cleared by setVideoInfo; while set, late lookup results are ignored
     * and no retry is posted.
     */
    private boolean mIsStopped = false;
    /**
     * True from the start of a content lookup until handleUpsOk or handleUpsFailed runs; both
     * places start playback only when it is false.
     */
    private boolean mIsRequestingUps = false;
    private IMediaPlayer.OnInfoExtendListener mOnAdInfoExtendListener;
    /**
     * Play number of the ad now running within the current ad list; mOnAdChangeListener compares
     * incoming play numbers with it to detect a move to the next ad.
     */
    int mCurrentAdIndex = 0;
    /**
     * Click counters set from outside through the setters below; they are passed into mid-ad
     * loading and into mid-ad reports.
     */
    private int mOKClickTimes;
    private int mRightClickTimes;

    /**
     * Converts millisecond values into whole seconds for ad reports, e.g. 15400 ms becomes 15.
     */
    int mTimeDivisor = 1000;

    /**
     * Wall-clock time the current ad started; reset when an ad list starts and each time the list
     * moves to its next ad.
     */
    long mAdStartTime = 0;

    /**
     * URL of the loaded content stream. setVideoInfo empties it, so until a new source is played
     * setDefinition and setLanguage only store their value without switching streams.
     */
    private String mCurrentUrl = null;
    /**
     * Statistics of the last TS segment, rebuilt on each segment report and handed to the tracker
     * on extra-info 307; smoothStop clears it.
     */
    private TsStats mTsInfo = null;
    /**
     * Definition last confirmed as playing; every DefinitionChangingInfo sent to the video
     * listener carries it as the previous definition.
     */
    private int lastPlayDefinition = 0;
    /**
     * Guards initView so the chained constructors set up the handler, views and listeners only
     * once.
     */
    private boolean mInitialized = false;
    private IMediaAdPlayer.OnAdChangeListener mOnAdChangeListener;

    /**
     * Result handler for the preload lookup only; the content lookup goes through handleUpsOk
     * instead. It fills mPreloadVideoInfo and starts pre-buffering on success, and resets it on
     * any failure.
     */
    AliPlayerUpsClient.Callback upsCallback = new AliPlayerUpsClient.Callback() {
        // On a result with a delegate, a fresh UpsInfoManager and AdInsertPointManager are built
        // for the preloaded video, its language and vid corrected, the status set to
        // PRELOAD_SUCCESS and its stream pre-buffered. A result without a delegate is treated as
        // failed: the preload is reset and the default code uploaded.
        @Override
        public void onUpsOk(VideoMeta videoMeta) throws IOException {
            Logger2.debug(TAG, "onUpsOk() preload called with: videoMeta = [" + videoMeta + "]");
            // Without a preload record there is nowhere to keep the result, so it is dropped.
            if (mPreloadVideoInfo == null) {
                return;
            }

            if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {
                // Releases whatever an earlier preload left in the record before the new lookup
                // result is stored in it.
                mPreloadVideoInfo.releaseResources();
                YouKuPlaybackInfo playbackInfo = mPreloadVideoInfo.getPlaybackInfo();
                UpsInfoManager upsInfoManager = new UpsInfoManager(videoMeta);
                // Insert points come from mid-point list 0, the same list handleUpsOk uses for the
                // current content.
                AdInsertPointManager pointManager = new AdInsertPointManager(upsInfoManager.getMidPointsList2(0));
                DvdInfo dvdInfo = upsInfoManager.getUpsInfoDelegate().getDvdInfo();
                correctVidAndLanguage(playbackInfo, dvdInfo);
                mPreloadVideoInfo.setStatus(PreloadVideoInfo.PreloadStatus.PRELOAD_SUCCESS);
                mPreloadVideoInfo.setInsertAds(pointManager);
                mPreloadVideoInfo.setLoader(upsInfoManager);
                preloadDataSource(upsInfoManager, playbackInfo);
            } else {
                Logger2.debug(TAG, "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
                if (mPreloadVideoInfo != null) {
                    mPreloadVideoInfo.reset();
                }
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", upsErrorCode.getCode() + "", "21",
                        upsErrorCode.getMessage());
            }

        }

        // The preload is reset in every case. With no error details the default code is uploaded;
        // otherwise the lookup client's code, extra and message are uploaded as they are.
        @Override
        public void onUpsFailed(AliUpsClientErrorInfo aliUpsClientErrorInfo) {
            if (mPreloadVideoInfo != null) {
                mPreloadVideoInfo.reset();
            }

            if (aliUpsClientErrorInfo == null) {
                Logger2.debug(TAG, "onUpsFailed() called with: aliUpsClientErrorInfo = [" + aliUpsClientErrorInfo + "]");
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", upsErrorCode.getCode() + "", "22",
                        upsErrorCode.getMessage());
            } else {
                int code = aliUpsClientErrorInfo.code;
                Logger2.debug(TAG, "onUpsFailed() called with: aliUpsClientErrorInfo code=" + aliUpsClientErrorInfo.code
                        + ",msg=" + aliUpsClientErrorInfo.msg + ", extra=" + aliUpsClientErrorInfo.extra);
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", aliUpsClientErrorInfo.code + "",
                        aliUpsClientErrorInfo.extra, aliUpsClientErrorInfo.msg);
            }

        }
    };
    /**
     * Ad player used for both pre-roll and mid-roll lists; recreated by initAdVideo and released
     * before each content source is set in youkuVideoPlay2.
     */
    private YoukuAdPlayer mAdVideo = null;
    private IVideo.VideoStateChangeListener mVideoStateChangeListener;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnInfoExtendListener mOnInfoExtendListener;
    private IBaseVideo.OnAudioInfoListener mOnAudioInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * Content duration in ms, read in start() and passed into mid-ad reports.
     */
    private int mVideoDuration = 0;

    /**
     * Time buffering began (state 2), or 0 when no buffering period is being timed.
     */
    private long mBufferStartTime;
    /**
     * Callback registered on the ad player for pre-roll and mid-roll lists. It turns ad lifecycle
     * events into AdState changes for mAdStateChangeListener and start or stop events for
     * mVideoListener, and it posts the messages that bring content back after an ad ends or fails.
     */
    private IVideoAdPlayerCallback adPlayerCallback = new IVideoAdPlayerCallback() {
        // Fills the mid-ad report fields before notifying anyone: first insert point, the two
        // click counters, the content duration and the ad length in seconds, e.g. an ad started
        // 15400 ms ago gives 15. Content is restarted through MSG_PLAY_AD_END instead of directly,
        // so all listeners here run before playVideoContent.
        @Override
        public void onAdEnded() {
            if (mAdVideo != null) {
                if (mInsertAdsManager != null) {
                    mAdVideo.setMidAdPoint(mInsertAdsManager.getFirstPointTime());
                }
                mAdVideo.setMidAdIndex(mOKClickTimes);
                mAdVideo.setMidAdOffset(mRightClickTimes);
                mAdVideo.setMidAdDefinition(mVideoDuration);
                mAdVideo.setMidAdLength((int) ((System.currentTimeMillis() - mAdStartTime) / mTimeDivisor));
            }

            Logger2.debug(TAG, "onAdEnded() called");
            if (mAdStateChangeListener != null) {
                mAdStateChangeListener.onAdStateChange(AdState.FINISHED);
            }

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(getIMediaPlayer());
            } else {
                Logger2.warn(TAG, "mOnCompletionListener is null");
            }

            if (mVideoListener != null) {
                mVideoListener.onVideoStop(true, TopAdDataManager.getInstance().getAdSites());
            }
            // Stamps the end of this ad; AdInsertPointManager measures the minimum gap before the
            // next mid-ad request from this time.
            AdInsertPointManager.setLastRequestTime(System.currentTimeMillis());

            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_PLAY_AD_END);
            }

            // Detaching the ad-change listener ends per-ad reporting once the list is over.
            if (mAdVideo != null) {
                mAdVideo.setAdChangeListener(null);
            }
        }

        // Resets the ad index and start time, arms the one-time preload for onAdPlayTime, and
        // attaches the ad-change listener so moving to the next ad in the list gets reported.
        @Override
        public void onAdStart() {
            if (OTTPlayer.isDebug()) {
                Logger2.debug(TAG, "onAdStart adPlayerCallback mVideoListener=" + mVideoListener);
            }
            mCurrentAdIndex = 0;
            mAdStartTime = System.currentTimeMillis();
            if (mAdStateChangeListener != null) {
                mAdStateChangeListener.onAdStateChange(AdState.PLAYING);
            }

            shouldPreload = true;

            if (mVideoListener != null) {
                mVideoListener.onVideoStart(true, TopAdDataManager.getInstance().getAdSites());
            }

            if (mAdVideo != null) {
                mAdVideo.setAdChangeListener(mOnAdChangeListener);
            }
        }

        // The lookup presenter is no longer needed once an ad is ready, so it is stopped. The
        // state listener may veto autostart by returning false; the ad then stays prepared until
        // start() or resume() calls playAd. Without a prepared listener nothing is started or
        // logged.
        @Override
        public void onAdPrepared(Object info) {
            if (mAdDnaPresenter != null) {
                mAdDnaPresenter.stop();
                mAdDnaPresenter = null;
            }

            boolean startIt = true;
            if (mAdStateChangeListener != null) {
                startIt = mAdStateChangeListener.onAdStateChange(AdState.PREPARED);
            }

            // Hooks the ad's own player, so extra-info 417 from it drives mOnAdChangeListener.
            if (mAdVideo != null && mAdVideo.getAdVideo() != null) {
                mAdVideo.getAdVideo().setOnInfoExtendListener(mOnAdInfoExtendListener);
            }

            Logger2.info(TAG, "onAdPrepared start=" + startIt);
            if (mOnPreparedListener != null) {
                if (startIt) {
                    playAd();
                }
                Logger2.debug(TAG, "onAdPrepared: reportAtcLog AD_START");
                if (TopAdDataManager.getInstance().getAdDnaPresenter() != null) {
                    TopAdDataManager.getInstance().getAdDnaPresenter().reportAtcLog(AtcLogType.AD_START);
                }
                VpmLogManager.getInstance().updateMediaInfo("play_core",
                        AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Core ? "1" : "0");
            } else {
                Logger2.warn(TAG, "mOnPreparedListener is null");
            }
        }

        // Only errors whose info has type DNA_PLAYER_ERROR are escalated to MSG_PLAY_AD_FAIL,
        // which stops the ad and falls back to content; any pending failure message is removed
        // first so at most one is queued. Other errors only change the ad state.
        @Override
        public void onAdError(final IMediaMTopInfo info, IMediaError error) {

            Logger2.debug(TAG, "onAdError() called with: info = [" + info + "], error = [" + error + "]");
            if (mAdStateChangeListener != null) {
                mAdStateChangeListener.onAdStateChange(AdState.ERROR);
            }

            if (mHandler != null && info != null && info.getErrorInfo() != null
                    && ErrorType.DNA_PLAYER_ERROR == info.getErrorInfo().getErrorType()) {
                Logger2.debug(TAG, "onAdError: DNA_PLAYER_ERROR");
                mHandler.removeMessages(MSG_PLAY_AD_FAIL);
                mHandler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
            }

            if (mAdVideo != null) {
                mAdVideo.setAdChangeListener(null);
            }

        }

        // Reports the paused ad state; content is not touched.
        @Override
        public void onAdPause() {
            Logger2.debug(TAG, "onAdPause() called");
            if (mAdStateChangeListener != null) {
                mAdStateChangeListener.onAdStateChange(AdState.PAUSED);
            }
        }

        @Override
        public void onAdBufferedComplete() {

        }

        // Forwards ad events unchanged to the video listener.
        @Override
        public void onAdEvent(IMediaMTopInfo info, VideoEvent event) {
            if (mVideoListener != null) {
                mVideoListener.onVideoEvent(info, event);
            }
        }

        @Override
        public void onAdVolumeChanged(int volume) {

        }

        // A mid ad is taking over. Content listeners are detached first so the stop does not reach
        // the caller as a content event, the position is saved so playVideoContent later resumes
        // from it, and content is stopped smoothly before the ad is announced as playing.
        @Override
        public void onInsertAdPlay() {
            Logger2.debug(TAG, "onInsertAdPlay() called");
            clearVideoViewListeners();
            if (mPlaybackInfo != null) {
                // getCurrentPos(false) reads the position without running another mid-ad planning
                // pass.
                mPlaybackInfo.putValue("position", getCurrentPos(false));
            }
            if (mVideoView != null) {
                smoothStop(true);
                if (mVideoListener != null) {
                    mVideoListener.onVideoStop(false, AdSites.PROGRAM_MID);
                }
            }
            if (mAdStateChangeListener != null) {
                mAdStateChangeListener.onAdStateChange(AdState.PLAYING);
            }
            if (mVideoListener != null) {
                mVideoListener.onInsertAdPlay();
            }
            mCurrentAdIndex = 0;
            mAdStartTime = System.currentTimeMillis();
            if (mAdVideo != null) {
                mAdVideo.setAdChangeListener(mOnAdChangeListener);
            }
        }

        @Override
        public void onInsertAdWillPlay() {
            if (mVideoListener != null) {
                mVideoListener.onInsertAdWillPlay();
            }
        }

        // Returns whether the video listener consumed the key or click; false when no listener is
        // set.
        @Override
        public boolean onAdClicked(View view, KeyEvent keyEvent) {
            if (mVideoListener != null) {
                return mVideoListener.onAdClicked(view, keyEvent);
            }
            return false;
        }

        // Only the latest mid-ad data is kept: earlier entries are cleared before this one is
        // stored under its point. Scheduling is skipped while content is paused, and resume
        // re-plans through startMidAdIfNeeded. Exceptions are caught so a bad payload cannot break
        // the ad player's callback.
        @Override
        public void onAdLoaded(boolean isSuccess, int midPoint, Object info, AdSites adSites) {

            Logger2.debug(TAG, " InsertAd onAdLoaded() isSuccess=" + isSuccess + " info = [" + info
                    + "], adSites = [" + adSites + "]");

            TopAdInfo adResultInfo = null;
            try {
                // Any payload that is not a TopAdInfo is stored as null, which sendAdPlayMessage2
                // handles like a failed load.
                if (info instanceof TopAdInfo) {
                    adResultInfo = (TopAdInfo) info;
                }
                if (mInsertAdsManager != null) {
                    mInsertAdsManager.clearAdInfos();
                    mInsertAdsManager.putAdInfo(midPoint, adResultInfo);
                }
                if (!isPause()) {
                    sendAdPlayMessage2(isSuccess, midPoint, adResultInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Always leaves a fresh YoukuAdPlayer bound to this view, releasing any previous one first.
     */
    private void initAdVideo(Context context, IVideo view) {
        if (mAdVideo != null) {
            mAdVideo.releasePlayer();
            mAdVideo = null;
        }
        if (mAdVideo == null) {
            mAdVideo = new YoukuAdPlayer(context, this);
        }
    }

    /**
     * Installs wrapper listeners on the content view. Each wrapper reads its m* field when the
     * event arrives, and several add work of their own before forwarding: buffer timing, TS
     * statistics, definition switch results, keyframe reports and error enrichment. It is paired
     * with clearVideoViewListeners, which its callers run just before it so no listener is
     * attached twice.
     */
    private void initVideoViewListeners() {
        if (mVideoView == null) {
            Logger2.warn(TAG, "prepareVideoViewListener mVideoView is null");
            return;
        }
        mVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(Object mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                } else {
                    Logger2.warn(TAG, "mOnBufferingUpdateListener is null");
                }
            }
        });
        mVideoView.setStateChangeListener(new IVideo.VideoStateChangeListener() {
            @Override
            public void onStateChange(int state) {

                // State 2 starts the buffering timer; state 3 closes it and re-plans mid ads from
                // the current position, just as after a completed seek.
                if (state == 2) {
                    mBufferStartTime = System.currentTimeMillis();
                }

                if (state == 3) {
                    if (mBufferStartTime > 0) {
                        long duration = System.currentTimeMillis() - mBufferStartTime;
                        mBufferStartTime = 0;
                    }
                    onPositionSeek(getCurrentPos(false));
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

                // Extra-info codes are matched as the player sends them: 304 with 414 carries TS
                // download data, 304 with 418 the result of a data source change, 300 with 414 a
                // TS error that is reported at once, and 307 sends the last TS statistics to the
                // tracker. Every event is then forwarded to mOnInfoExtendListener.
                if (what == 304) {
                    if (extra == 414 && obj instanceof InfoExtend) {
                        InfoExtend infoExtend = (InfoExtend) obj;
                        Logger2.debug(TAG, "onInfoExtend :" + infoExtend.getTsDownInfoType());
                        if (infoExtend.getTsDownInfoType() == 1) {// ts download error
                            if (mDebugEnabled) {
                                Logger2.debug(TAG, "TsErrorInfo getTsDownErrorCode:" + infoExtend.getTsDownErrorCode());
                                Logger2.debug(TAG, "TsErrorInfo getTsDownErrorIndex:"
                                        + infoExtend.getTsDownErrorIndex());
                                Logger2.debug(TAG, "TsErrorInfo getTsDownReTryCount:"
                                        + infoExtend.getTsDownReTryCount());
                                Logger2.debug(TAG, "TsErrorInfo getTsDownCdnIp:" + infoExtend.getTsDownCdnIp());
                                Logger2.debug(TAG, "TsErrorInfo getTsDownErrorBW:" + infoExtend.getTsDownErrorBW());
                            }
                            // Kept so the next error built in sendPlayFailed carries this download
                            // environment.
                            tsErrorInfo = new MediaEnvInfo(infoExtend.getTsDownInfoType(),
                                    infoExtend.getTsDownErrorCode(), infoExtend.getTsDownErrorIndex(),
                                    infoExtend.getTsDownReTryCount(), infoExtend.getTsDownCdnIp(),
                                    infoExtend.getTsDownErrorBW());
                        } else if (infoExtend.getTsDownInfoType() == 0) {// to upload ts info.
                            final int index = infoExtend.getTsSegmentNumber();
                            final long sendTime = infoExtend.getTsFirstSendTime();
                            final long firstBTime = infoExtend.getTsFirstBackTime();
                            final long lastBTime = infoExtend.getTsLastBackTime();
                            final long bitRate = infoExtend.getTsBitRate();
                            final long duration = infoExtend.getTsDuration();
                            final long length = infoExtend.getTsLength();
                            final String ip = infoExtend.getTsIp();

                            // Header and URL stay the string "null" if reading them from the
                            // shared player fails; mTsInfo is then left as it was, but the values
                            // are still passed to VpmLogManager.
                            String headers = "null";
                            String tsUrl = "null";
                            try {
                                headers = mAliPlayer.getParameter(1507).getUrlResponseHeader();
                                tsUrl = mAliPlayer.getParameter(1501).getVideoUrl();
                                mTsInfo = new TsStats();
                                mTsInfo.index = index;
                                mTsInfo.sendTime = sendTime;
                                mTsInfo.firstBtime = firstBTime;
                                mTsInfo.lastBtime = lastBTime;
                                mTsInfo.bitRate = bitRate;
                                mTsInfo.duration = duration;
                                mTsInfo.length = length;
                                mTsInfo.tsExtra = ip;
                                mTsInfo.tsMisc = headers;
                                mTsInfo.tsUrl = tsUrl;
                            } catch (Throwable t) {
                            }

                            if (mDebugEnabled) {
                                Logger2.debug(TAG, "TSINFO: tsIndex=" + index);
                                Logger2.debug(TAG, "        tsFirstSend=" + sendTime);
                                Logger2.debug(TAG, "        tsFirstBack=" + firstBTime);
                                Logger2.debug(TAG, "        tsLastBack=" + lastBTime);
                                Logger2.debug(TAG, "        tsBitRate=" + bitRate);
                                Logger2.debug(TAG, "        tsDuration=" + duration);
                                Logger2.debug(TAG, "        tsLength=" + length);
                                Logger2.debug(TAG, "        tsIp=" + ip);
                            }
                            VpmLogManager.getInstance()
                                    .onTsInfo(index, sendTime, firstBTime, lastBTime, bitRate, duration, length, ip,
                                            headers, tsUrl);
                        }
                    }
                    if (extra == 418 && obj instanceof InfoExtend) {
                        InfoExtend infoExtend = (InfoExtend) obj;
                        Logger2.debug(TAG,
                                "onInfoExtend changedatasource result:" + infoExtend.getChangeDataSourceResult()
                                        + ",tag:" + infoExtend.getChangeDataSourceTag());
                        // Without a video listener no one consumes the switch result, so the event
                        // also skips mOnInfoExtendListener and returns false.
                        if (mVideoListener == null) {
                            return false;
                        }
                        // Result 0 reports COMPLETE and the tag, which is the definition being
                        // switched to, becomes lastPlayDefinition. Any other result reports FAILED
                        // and keeps lastPlayDefinition, e.g. a switch from 2 to 4 that fails
                        // leaves it at 2.
                        if (infoExtend.getChangeDataSourceResult() == 0) {
                            Logger2.debug(TAG, "DefinitionChangingState.COMPLETE lastPlayDefinition="
                                    + lastPlayDefinition);
                            DefinitionChangingInfo info = new DefinitionChangingInfo(
                                    DefinitionChangingState.COMPLETE,
                                    infoExtend.getChangeDataSourceTag(),
                                    HuazhiDefinitions.getDefinitionName(infoExtend.getChangeDataSourceTag()));
                            info.setLastDefinition(lastPlayDefinition);
                            lastPlayDefinition = infoExtend.getChangeDataSourceTag();
                            mVideoListener.onDefinitionChanging(info);
                        } else {
                            DefinitionChangingInfo info = new DefinitionChangingInfo(
                                    DefinitionChangingState.FAILED, infoExtend.getChangeDataSourceTag(),
                                    HuazhiDefinitions.getDefinitionName(infoExtend.getChangeDataSourceTag()));
                            info.setLastDefinition(lastPlayDefinition);
                            mVideoListener.onDefinitionChanging(info);
                        }
                    }
                } else if (what == 300) {
                    if (extra == 414 && obj instanceof InfoExtend) {
                        InfoExtend infoExtend = (InfoExtend) obj;
                        Logger2.debug(TAG, "onInfoExtend :" + infoExtend.getTsDownInfoType());
                        if (infoExtend.getTsDownInfoType() == 1) {// ts download error
                            if (mDebugEnabled) {
                                Logger2.debug(TAG, "skip TsErrorInfo getTsDownErrorCode:"
                                        + infoExtend.getTsDownErrorCode());
                                Logger2.debug(TAG, "skip TsErrorInfo getTsDownErrorIndex:"
                                        + infoExtend.getTsDownErrorIndex());
                                Logger2.debug(TAG, "skip TsErrorInfo getTsDownReTryCount:"
                                        + infoExtend.getTsDownReTryCount());
                                Logger2.debug(TAG, "skip TsErrorInfo getTsDownCdnIp:" + infoExtend.getTsDownCdnIp());
                                Logger2.debug(TAG, "skip TsErrorInfo getTsDownErrorBW:"
                                        + infoExtend.getTsDownErrorBW());
                            }
                            tsErrorInfo = new MediaEnvInfo(infoExtend.getTsDownInfoType(),
                                    infoExtend.getTsDownErrorCode(), infoExtend.getTsDownErrorIndex(),
                                    infoExtend.getTsDownReTryCount(), infoExtend.getTsDownCdnIp(),
                                    infoExtend.getTsDownErrorBW());
                            // Unlike the 304 case, this TS error is reported to the tracker
                            // immediately as well as kept for later errors.
                            PlayerUtTracker.getInstance().reportTsError(tsErrorInfo);
                        }
                    }
                } else if (what == 307) {
                    // Passes the most recent TS statistics to the tracker; they may be null before
                    // any segment report or after smoothStop.
                    PlayerUtTracker.getInstance().onRequestTs(AdDnaVideoView.this, mTsInfo);
                }

                if (mOnInfoExtendListener != null) {
                    return mOnInfoExtendListener.onInfoExtend(mp, what, extra, obj);
                } else {
                    Logger2.warn(TAG, "mOnInfoExtendListener is null");
                    return false;
                }
            }
        });
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(Object mp, int what, int extra) {
                // Info 950 with extra 9999 triggers a keyframe-zero upload before the event is
                // forwarded.
                if (what == 950) {
                    if (extra == 9999) {
                        Logger2.debug(TAG, "onInfo keyframe0");
                        reportKeyframeZero();
                    }
                }
                if (mOnInfoListener != null) {
                    return mOnInfoListener.onInfo(mp, what, extra);
                } else {
                    Logger2.warn(TAG, "mOnInfoListener is null");
                    return false;
                }
            }
        });
        mVideoView.setOnAudioInfoListener(new IBaseVideo.OnAudioInfoListener() {
            @Override
            public void onAudioInfo(int avcAudioInfo) {
                if (mOnAudioInfoListener != null) {
                    mOnAudioInfoListener.onAudioInfo(avcAudioInfo);
                } else {
                    Logger2.warn(TAG, "mOnAudioInfoListener is null");
                }
            }
        });
        // Surface events of the content view are forwarded to the caller's surface callback when
        // one is set.
        mVideoView.setSurfaceCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger2.debug(TAG, "surfaceCreated() called with: holder = [" + holder + "]");
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceCreated(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger2.debug(TAG, "surfaceChanged() called with: holder = [" + holder + "], format = [" + format
                        + "], width = [" + width + "], height = [" + height + "]");
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceChanged(holder, format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger2.debug(TAG, "surfaceDestroyed() called with: holder = [" + holder + "]");
                if (mSurfaceCallback != null) {
                    mSurfaceCallback.surfaceDestroyed(holder);
                }
            }
        });

        mVideoView.setOnVideoRequestTsListener(new IBaseVideo.VideoRequestTsListener() {
            @Override
            public void onRequestTs(Object mp) {
                if (mVideoRequestTsListener != null) {
                    mVideoRequestTsListener.onRequestTs(mp);
                } else {
                    Logger2.warn(TAG, "mVideoRequestTsListener is null");
                }
            }
        });

        mVideoView.setOnVideoHttpDnsListener(new IBaseVideo.VideoHttpDnsListener() {
            @Override
            public void onHttpDns(long httpDns) {
                if (mVideoHttpDnsListener != null) {
                    mVideoHttpDnsListener.onHttpDns(httpDns);
                } else {
                    Logger2.warn(TAG, "mVideoHttpDnsListener is null");
                }
            }
        });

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
                // Content is ready: the lookup presenter is stopped, the play-begin stage
                // committed and player info reported. The caller's prepared listener and the
                // ZP_START log run only when the player argument is not null.
                if (mAdDnaPresenter != null) {
                    mAdDnaPresenter.stop();
                    mAdDnaPresenter = null;
                }
                VpmLogManager.getInstance().onVideoPlayBeforeEnd(false);
                VpmLogManager.getInstance().commitPlayBegin();

                reportPlayerInfo();
                Logger2.debug(TAG, "onPrepared() called with: mp = [" + mp + "]");

                if (mp != null) {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mp);
                    } else {
                        Logger2.warn(TAG, "mOnPreparedListener is null");
                    }
                    Logger2.debug(TAG, "onPrepared: reportAtcLog ZP_START");
                    if (TopAdDataManager.getInstance().getAdDnaPresenter() != null) {
                        TopAdDataManager.getInstance().getAdDnaPresenter().reportAtcLog(AtcLogType.ZP_START);
                    }
                }
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaError error) {
                // An error before playback started still closes the pending play-begin stage, so
                // that stage is committed first.
                if (!isPlaying()) {
                    VpmLogManager.getInstance().onVideoPlayBeforeEnd(false);
                    VpmLogManager.getInstance().commitPlayBegin();
                }
                if (error != null) {
                    Logger2.debug(TAG, "onError() called with: what = [" + error.getCode() + "], extra = ["
                            + error.getExtra() + "]");
                    int what = error.getCode();
                    int extra = error.getExtra();
                    String errorMsg = error.getErrorMsg();

                    // For code 100000300 with an extra between 510001 and 530504 the message is
                    // replaced by the last HTTP response header of the shared player; reading it
                    // may fail and is then logged.
                    if (what == 100000300 && isHttpErrorRange(extra)) {
                        try {
                            errorMsg = mAliPlayer.getParameter(1507).getUrlResponseHeader();
                        } catch (Exception e) {
                            Logger2.logException(TAG, "onError: 4xx 5xx", e);
                        }
                    }
                    Logger2.debug(TAG, "onError() called with: errorMsg = [" + (errorMsg == null ? "null" : errorMsg)
                            + "], what = [" + what + "], extra = [" + extra + "]");
                    // The error is not delivered here: sendPlayFailedWithExtra posts
                    // MSG_PLAY_VIDEO_FAIL and the handler later calls mOnErrorListener. With no
                    // listener and no network the error is still marked handled; otherwise false
                    // leaves it to the player.
                    if (mOnErrorListener != null) {
                        sendPlayFailedWithExtra(error.getErrorType(), what, extra,
                                errorMsg, error.getErrorReason());
                        return true;
                    } else if (!NetworkManager.isNetworkAvailable(mContext)) {
                        Logger2.warn(TAG, "AdDnaVideoView network error! NetworkManager.isNetworkAvailable() is false!");
                        return true;
                    }
                }
                return false;
            }
        });
        mVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // A finished seek resets insert-point progress and plans the next mid ad from the
                // new position before the caller is told.
                onPositionSeek(getCurrentPos(false));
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
                Logger2.debug(TAG, " onFirstFrame called");
                if (mOnFirstFrameListener != null) {
                    mOnFirstFrameListener.onFirstFrame();
                } else {
                    Logger2.warn(TAG, "mOnFirstFrameListener is null");
                }
            }
        });

        mVideoView.setOnDefinitionChangedListener(new OnDefinitionChangedListener() {
            @Override
            public void onDefinitionChange(boolean isDefinitionChanged, int cdnDefinition) {
                if (mOnDefinitionChangedListener != null) {
                    mOnDefinitionChangedListener.onDefinitionChange(isDefinitionChanged, cdnDefinition);
                } else {
                    Logger2.warn(TAG, "mOnDefinitionChangedListener is null");
                }
            }
        });
    }

    /**
     * Inclusive bounds: 510001 and 530504 match, 510000 and 530505 do not.
     */
    private boolean isHttpErrorRange(int extra) {
        return 510001 <= extra && extra <= 530504;
    }

    /**
     * Sets isCDN to 3 unless ad playback logging is enabled, and records play_core as 1 when the
     * factory uses the core player type and 0 otherwise.
     */
    private void reportPlayerInfo() {
        if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
            VpmLogManager.getInstance().updateMediaInfo("isCDN", "3");
        }
        VpmLogManager.getInstance().updateMediaInfo("play_core",
                AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Core ? "1" : "0");
    }

    /**
     * Uploads the vid, whether an ad plays, the definition, the current URL and the player type
     * name; nothing is sent without playback info.
     */
    private void reportKeyframeZero() {
        if (mPlaybackInfo != null) {
            final String id = mPlaybackInfo.getFiledId();
            final int definition = mPlaybackInfo.getDefinition();
            UtUploadManager.getInstance().upload2("ts_keyframe_0", "id", id,
                    "isAd", "" + (isAdPlaying()), "definition", "" + definition, "playUrl", mCurrentUrl,
                    "mediaType", getMediaPlayerType() == null ? "" : getMediaPlayerType().getName());
        }
    }

    /**
     * Maps each supported cdn definition to a Definition carrying its m3u8 URL for the current
     * language. Null entries, definitions without a stream and values outside 0 to 4 are dropped,
     * e.g. [1, 3, 5] yields entries for 1 and 3 when both have streams. Needs mUpsInfoManager and
     * mPlaybackInfo to be set.
     */
    private List<Definition> buildDefinitions(List<Integer> definitions) {
        List<Definition> mDefinitions = new ArrayList<Definition>();
        int length = definitions == null ? 0 : definitions.size();
        for (int i = 0; i < length; i++) {
            Integer cdnDefinition = definitions.get(i);
            if (cdnDefinition != null) {
                StreamUrlInfo urlInfo = mUpsInfoManager.getVideoPlayUrlByDefinition(mPlaybackInfo.getLanguage(),
                        cdnDefinition.intValue());
                if (urlInfo != null) {
                    Definition definition = new Definition();
                    String m3u8Url = urlInfo.getM3u8Url();
                    definition.setUrl(m3u8Url);
                    if (cdnDefinition == 0) {
                        definition.setDefinition(0);
                    } else if (cdnDefinition == 1) {
                        definition.setDefinition(1);
                    } else if (cdnDefinition == 2) {
                        definition.setDefinition(2);
                    } else if (cdnDefinition == 3) {
                        definition.setDefinition(3);
                    } else if (cdnDefinition == 4) {
                        definition.setDefinition(4);
                    } else {
                        continue;
                    }
                    mDefinitions.add(definition);
                }
            }

        }
        return mDefinitions;
    }

    /**
     * Detaches every wrapper installed by initVideoViewListeners, so a stopped or replaced content
     * source cannot call back into this view. It relies on mVideoView, which initView creates
     * before any caller can run.
     */
    private void clearVideoViewListeners() {
        mVideoView.setOnBufferingUpdateListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.setStateChangeListener(null);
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
     * Plays content from the stored lookup result at the stored definition and position. Content
     * held in the player is resumed in place; otherwise the m3u8 URL, plus a backup URL when the
     * playback info asks for one, is loaded through youkuVideoPlay2. Returns quietly when no
     * stream exists for the language or the definition.
     */
    @Override
    public void playVideoContent() {

        if (mUpsInfoManager == null || !mUpsInfoManager.hasVideoPlayUrl2(mPlaybackInfo.getLanguage())) {
            return;
        }

        Logger2.debug(TAG, "playVideoContent: preparePlayYkVideo");
        if (mPlaybackInfo == null) {
            Logger2.warn(TAG, "playVideoContent: playback info is null.");
            return;
        }

        clearVideoViewListeners();
        initVideoViewListeners();

        int definition = mPlaybackInfo.getDefinition();
        StreamUrlInfo urlInfo = mUpsInfoManager.getVideoPlayUrlByDefinition(mPlaybackInfo.getLanguage(),
                definition);
        if (urlInfo == null) {
            Logger2.warn(TAG, "playVideoContent: streamUrlInfo is null. definition=" + definition);
            return;
        }

        // The stream found may not match the requested definition, so the actual one is stored
        // back and becomes lastPlayDefinition. E.g. requesting 4 where the stream reports 3 stores
        // 3 and later tells the definition listener changed=true with 3.
        int playDefinition = YkAdUtils.getDefenitionFromStreamInfo(urlInfo);
        VpmLogManager.getInstance().updateMediaInfo("v_format", VideoFormatNames.getFormatName(playDefinition));
        mPlaybackInfo.putValue("definition", playDefinition);
        lastPlayDefinition = playDefinition;
        Logger2.debug(TAG, "playVideoContent lastPlayDefinition=" + lastPlayDefinition);
        Logger2.debug(TAG, "playVideoContent: toPlay definition=" + playDefinition);
        // Hold path: rebinding the view's listeners and forcing state 3 makes the resumed player
        // look like a normally playing source to every observer before it actually resumes.
        if (getVideoHolded()) {
            Logger2.debug(TAG, "playVideoContent() resume");
            try {
                if (getAdPlayer() != null && getAdPlayer().isEnableHold()) {
                    Logger2.debug(TAG, "playVideoContent() resume enableHold");
                    if (mVideoListener != null) {
                        Logger2.debug(TAG, "playVideoContent() add onVideoStart");
                        mVideoListener.onVideoStart(false, null);
                    }
                    if (mVideoView != null) {
                        mVideoView.bindListeners();
                        mVideoView.setState(3);
                    }
                    if (mNotifyListener != null) {
                        mNotifyListener.notifyState(3);
                    }
                    if (mVideoStateChangeListener != null) {
                        mVideoStateChangeListener.onStateChange(3);
                    } else {
                        Logger2.warn(TAG, "mVideoStateChangeListener is null");
                    }
                    getAdPlayer().resume();
                    // Clearing the flag also cancels the player's hold; see setVideoHolded.
                    setVideoHolded(false);
                    return;
                }
            } catch (AliPlayerException e) {
                Logger2.logException(TAG, "playVideoContent: ", e);
            }
        }
        // Any hold is released before a new source is set, so the new source replaces the held
        // one.
        setVideoHolded(false);
        String m3u8Url = urlInfo.getM3u8Url();
        mCurrentUrl = m3u8Url;
        String backupUrl = null;
        if (mPlaybackInfo.getUseBackupUrl()) {
            backupUrl = mUpsInfoManager.getBackupM3u8Url(urlInfo.getStreamFormatType());
            if (OTTPlayer.isDebug()) {
                Logger2.debug(TAG, "playVideoContent backupUrl=" + backupUrl);
            }
        }

        youkuVideoPlay2(mCurrentUrl, backupUrl,
                "", mPlaybackInfo.getPosition(), "", "");

        if (mOnDefinitionChangedListener != null) {
            boolean isDefinitionChanged = playDefinition != definition;
            mOnDefinitionChangedListener.onDefinitionChange(isDefinitionChanged, playDefinition);
        }
    }

    /**
     * Stores the flag; when it is cleared while the shared player has hold enabled, the hold is
     * cancelled. Player errors are logged and do not propagate.
     */
    @Override
    public void setVideoHolded(boolean isVideoHolded) {
        mIsVideoHolded = isVideoHolded;
        try {
            Logger2.debug(TAG, "setVideoHolded: holded=" + isVideoHolded + "?donothing:cancelHold.");
            if (mAliPlayer != null && !isVideoHolded && mAliPlayer.isEnableHold()) {
                mAliPlayer.cancelHold();
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "setVideoHolded: ", e);
        }
    }

    @Override
    public boolean getVideoHolded() {
        return mIsVideoHolded;
    }

    /**
     * Pausing the activity drops any held content, so coming back loads a fresh source rather than
     * resuming a hold.
     */
    public void onActivityStateChange(ActivityStateEnum state) {
        Logger2.debug(TAG, "onActivityStateChange: state=" + state);
        if (state == ActivityStateEnum.STATE_PAUSED) {
            setVideoHolded(false);
        }
    }

    /**
     * Makes language and vid agree with the audio tracks in dvdInfo. No tracks sets the language
     * to default. A default language with a known vid takes that vid's langcode; a named language
     * takes its track's vid; if neither matches, the first track's langcode is used. E.g. tracks
     * (v1,A),(v2,B): default with v2 gives B, language B gives vid v2, language C gives language
     * A.
     */
    private void correctVidAndLanguage(YouKuPlaybackInfo info, DvdInfo dvdInfo) {
        Logger2.debug(TAG, "correctVidAndLanguage called");
        if (dvdInfo == null) {
            Logger2.warn(TAG, "correctVidAndLanguage DvdInfo null");
            return;
        }
        List<DvdInfo.Audiolang> langs = dvdInfo.getAudiolang();
        if (info == null) {
            return;
        }
        if (langs == null || langs.size() <= 0) {
            info.putValue("language", "default");
            Logger2.debug(TAG, "correctVidAndLanguage update lang:default");
            return;
        }
        String lang = info.getLanguage();
        String vid = info.getFiledId();
        Logger2.debug(TAG, "correctVidAndLanguage lang=" + lang + " vid=" + vid);
        boolean updated = false;
        if (!TextUtils.isEmpty(vid) && "default".equals(lang)) {
            for (int i = 0; i < langs.size(); i++) {
                if (vid.equals(langs.get(i).vid)) {
                    info.putValue("language", langs.get(i).langcode);
                    Logger2.debug(TAG, "correctVidAndLanguage update lang:" + langs.get(i).langcode);
                    updated = true;
                    break;
                }
            }
        }

        if (!updated && !TextUtils.isEmpty(lang) && !"default".equals(lang)) {
            for (int i = 0; i < langs.size(); i++) {
                if (lang.equals(langs.get(i).langcode)) {
                    info.putValue("filed_id", langs.get(i).getVid());
                    Logger2.debug(TAG, "correctVidAndLanguage update vid:" + langs.get(i).getVid());
                    updated = true;
                    break;
                }
            }
        }

        if (!updated) {
            info.putValue("language", langs.get(0).getLangcode());
            Logger2.debug(TAG, "correctVidAndLanguage update lang:" + langs.get(0).getLangcode());
        }

    }

    /**
     * Builds a YoukuVideoInfo from the lookup result and hands it to mOnVideoInfoListener; nothing
     * is built without a listener. isUpdate marks a rebuild after a language change. Any exception
     * is logged, so a malformed field cannot abort playback.
     */
    private void updateVideoInfo2(boolean isUpdate) {
        try {
            Logger2.debug(TAG, "updateVideoInfo() called");
            if (mUpsInfoManager != null && mUpsInfoManager.getUpsInfoDelegate() != null) {
                if (mOnVideoInfoListener != null) {
                    YoukuVideoInfo videoInfo = new YoukuVideoInfo();
                    if (mPlaybackInfo != null) {
                        videoInfo.setPauseParams(mPlaybackInfo.getPauseAdParams());
                    }
                    if (mUpsInfoManager.getUpsInfoDelegate().getShowInfo() != null) {
                        String encodeId = mUpsInfoManager.getUpsInfoDelegate().getShowInfo().getEncodeid();
                        Logger2.debug(TAG, "onVideoInfoReady encodeId=" + encodeId);
                        videoInfo.setShowId(encodeId);
                        int payType = mUpsInfoManager.getUpsInfoDelegate().getShowInfo().getPay();
                        // Pay value 0 marks the show free; any other value marks it paid.
                        videoInfo.setFree(payType == 0);
                    } else {
                        Logger2.debug(TAG, "ups showInfo==null");
                    }
                    if (mUpsInfoManager.getUpsInfoDelegate().getUserInfo() != null) {
                        videoInfo.setUserId(mUpsInfoManager.getUpsInfoDelegate().getUserInfo().getUid());
                        videoInfo.setVip(mUpsInfoManager.getUpsInfoDelegate().getUserInfo().isVip());
                    }
                    DvdInfo dvdInfo = mUpsInfoManager.getUpsInfoDelegate().getDvdInfo();
                    if (dvdInfo != null) {
                        // Head and tail times are set only from all-digit strings; the parse can
                        // still fail on a value too large for int and is then skipped.
                        if (!TextUtils.isEmpty(dvdInfo.getHead()) && TextUtils.isDigitsOnly(dvdInfo.getHead())) {
                            try {
                                videoInfo.setHeadTime(Integer.parseInt(dvdInfo.getHead()));
                            } catch (Exception e) {
                            }
                        }
                        if (!TextUtils.isEmpty(dvdInfo.getTail()) && TextUtils.isDigitsOnly(dvdInfo.getTail())) {
                            try {
                                videoInfo.setTailTime(Integer.parseInt(dvdInfo.getTail()));
                            } catch (Exception e) {
                            }
                        }

                        // Insert points are copied as floats in the units they are stored in, e.g.
                        // 600000 becomes 600000.0.
                        if (mInsertAdsManager != null && mInsertAdsManager.points != null) {
                            int pointSize = mInsertAdsManager.points.size();
                            if (pointSize > 0) {
                                ArrayList<Float> floats = new ArrayList<Float>();
                                for (int i = 0; i < pointSize; i++) {
                                    floats.add((float) mInsertAdsManager.points.get(i).getPointTime());
                                }
                                videoInfo.setMidPoints(floats);
                            }
                        }

                        videoInfo.setAudiolangs(dvdInfo.getAudiolang());
                    }
                    TrialInfo trialInfo = mUpsInfoManager.getUpsInfoDelegate().getTrialInfo();
                    if (trialInfo != null) {
                        String trialType = trialInfo.getType();
                        String trialTime = trialInfo.getTime();
                        Logger2.debug(TAG, "updateTrailInfo trialType=" + trialType + " time=" + trialTime);
                        // Empty trial type means no preview; "cannot" means preview with time 0;
                        // any other type means preview with the trial time, which stays unset if
                        // it does not parse.
                        if (TextUtils.isEmpty(trialType)) {
                            videoInfo.setPreview(false);
                            videoInfo.setPreviewTime(0);

                        } else if ("cannot".equals(trialType)) {
                            videoInfo.setPreview(true);
                            videoInfo.setPreviewTime(0);

                        } else {
                            videoInfo.setPreview(true);
                            try {
                                videoInfo.setPreviewTime(Integer.parseInt(trialTime));
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Definitions offered to the caller are those the lookup result supports for
                    // the current language.
                    List<Integer> definitions = mUpsInfoManager.getSupportDefinitions(mPlaybackInfo.getLanguage());
                    List<Definition> mDefinitions = buildDefinitions(definitions);
                    videoInfo.setDefinitions(mDefinitions);
                    videoInfo.setExtra(mUpsInfoManager.getVideoMeta());
                    videoInfo.setUpdate(isUpdate);
                    VideoExtraInfo extraInfo = new VideoExtraInfo();
                    extraInfo.setVipShareLimited(false);
                    // Lookup error -3006 marks the sharing limit directly; otherwise the VIP
                    // reason is searched for the localized limit text from resources.
                    if (getUpsErrorCode(mUpsInfoManager.getVideoMeta()) == -3006) {
                        extraInfo.setVipShareLimited(true);
                    } else if (!TextUtils.isEmpty(getVipReason(mUpsInfoManager.getVideoMeta()))) {
                        try {
                            String vipShareLimited = ResUtils.getString(R.string.ups_vip_device_limited);
                            extraInfo.setVipShareLimited(getVipReason(mUpsInfoManager.getVideoMeta()).contains(vipShareLimited));
                        } catch (Exception e2) {
                            Logger2.logException(TAG, "setVipShareLimited e=", e2);
                        }
                    }
                    videoInfo.setVideoExtraInfo(extraInfo);
                    mOnVideoInfoListener.onVideoInfoReady(videoInfo);
                }
            } else {
                Logger2.warn(TAG, "updateVideoInfo upsDelegate==null");
            }

        } catch (Exception e) {
            Logger2.logException(TAG, "updateVideoInfo: ", e);
        }
    }

    /**
     * Receives the ad's remaining time. At the first of 64, 48, 36, 24 or 12 reached after an ad
     * starts, content preloading is posted 2 ms later unless a mid ad is running. E.g. a pre-roll
     * whose countdown starts at 30 triggers at 24; at 12 the flag is already cleared. The value is
     * forwarded to the remain-time listener when one is set.
     */
    @Override
    public void onAdPlayTime(int time) {

        if (time == 64 || time == 48 || time == 36 || time == 24 || time == 12) {

            Logger2.debug(TAG, "onAdPlayTime() called with: time = [" + time + "], mShouldPreload=" + shouldPreload);

            if (mHandler != null && shouldPreload) {
                shouldPreload = false;

                if (TopAdDataManager.getInstance().getAdSites() != AdSites.PROGRAM_MID) {
                    mHandler.removeMessages(MSG_PRELOAD_VIDEO);
                    mHandler.sendEmptyMessageDelayed(MSG_PRELOAD_VIDEO, 2);
                }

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

    @Override
    public void playAd() {
        if (mAdVideo != null) {
            mAdVideo.playAd();
        }
    }

    /**
     * Pre-buffers the current content from the current lookup result; posted through
     * MSG_PRELOAD_VIDEO while an ad plays.
     */
    @Override
    public void preloadDataSource() {
        preloadDataSource(mUpsInfoManager, mPlaybackInfo);
    }

    /**
     * Builds the same data source description as youkuVideoPlay2 (start position, URI, optional
     * backup URI, tuning values) and asks the shared player to pre-buffer it. The URL comes from
     * the lookup result when it has a stream for the language, otherwise from the playback info's
     * direct URI. Without a URL nothing happens; failures are logged.
     */
    public void preloadDataSource(UpsInfoManager upsInfoManager, YouKuPlaybackInfo playbackInfo) {
        if (playbackInfo == null) {
            Logger2.debug(TAG, "preloadDataSource video info, playbackInfo=null.");
            return;
        }

        if (mDebugEnabled) {
            Logger2.debug(TAG, "preloadDataSource upsInfoManager=" + upsInfoManager + ",playbackInfo=" + playbackInfo);
        }

        try {
            String m3u8Url = null;
            String backupUrl = null;

            if (upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(playbackInfo.getLanguage())) {
                Logger2.debug(TAG, "preloadDataSource video info");
                int definition = playbackInfo.getDefinition();
                StreamUrlInfo urlInfo = upsInfoManager.getVideoPlayUrlByDefinition(playbackInfo.getLanguage(),
                        definition);
                m3u8Url = urlInfo.getM3u8Url();
                if (playbackInfo.getUseBackupUrl()) {
                    backupUrl = upsInfoManager.getBackupM3u8Url(urlInfo.getStreamFormatType());
                    if (OTTPlayer.isDebug()) {
                        Logger2.debug(TAG, "preloadDataSource backupUrl=" + backupUrl);
                    }
                }
            } else if (playbackInfo.hasVideoUri()) {
                m3u8Url = playbackInfo.getVideoUri();
            }

            Logger2.debug(TAG, "preLoadDataSource videoUrl=" + m3u8Url);
            if (!TextUtils.isEmpty(m3u8Url)) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("datasource_start_time_ms", Integer.valueOf(playbackInfo.getPosition()));
                jsonObject.addProperty("uri", m3u8Url);
                if (!TextUtils.isEmpty(backupUrl)) {
                    jsonObject.addProperty("backup_uri", backupUrl);
                }
                fillDataSourceParams(jsonObject, playbackInfo);

                AdDnaVideoImpl.DnaVideo dnaVideo = new AdDnaVideoImpl.DnaVideo(jsonObject.toString());
                // The content view turns the JSON into the URI and headers passed to the player.
                preLoadDataSource(OTTPlayer.getAppContext(), dnaVideo.getUri(), mVideoView.getDataSourceHeaders(dnaVideo));
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "preloadDataSource: ", e);
        }

    }

    /**
     * Cancels any earlier preload first, so the player buffers at most one source ahead; does
     * nothing before the player exists.
     */
    public void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException, AliPlayerException {
        Logger2.debug(TAG, "preLoadDataSource() called");

        cancelPreLoadDataSource();

        if (mAliPlayer != null) {
            mAliPlayer.preLoadDataSource(context, uri, headers);
        }
    }

    public void cancelPreLoadDataSource() {
        Logger2.debug(TAG, "cancelPreLoadDataSource() called");
        if (mAliPlayer != null) {
            mAliPlayer.cancelPreLoadDataSource();
        }
    }

    /**
     * Requests a pause ad with the pause_ad_params built by updateAdRequestParams2; nothing is
     * requested before those params exist or without an ad data manager.
     */
    @Override
    public void loadPauseAd(IGetYkInfoCallback ykInfoCallback) {
        if (mPlaybackInfo != null) {
            String adParams = mPlaybackInfo.getPauseAdParams();
            Logger2.debug(TAG, "loadPauseAd PauseAdParams=" + adParams);
            if (!TextUtils.isEmpty(adParams)) {
                TopAdDataManager manager = getYkAdDataManager();
                if (manager != null) {
                    manager.requestPauseAd(adParams, ykInfoCallback);
                }
            }
        }
    }

    /**
     * False when no content view exists.
     */
    @Override
    public boolean isPause() {
        boolean mPause = false;
        if (mVideoView != null) {
            mPause = mVideoView.isPaused();
        } else {
            Logger2.warn(TAG, "isPause video view is null");
        }
        return mPause;
    }

    @Override
    public boolean isInPlaybackState() {
        boolean isInPlaybackState = false;
        if (mVideoView != null) {
            isInPlaybackState = mVideoView.isInPlaybackState();
        } else {
            Logger2.warn(TAG, "isInPlaybackState video view is null");
        }
        return isInPlaybackState;
    }

    /**
     * 0 when no content view exists; 1323 behaves the same for the target state.
     */
    @Override
    public int getCurrentState() {
        int currentState = 0;
        if (mVideoView != null) {
            currentState = mVideoView.getState();
        } else {
            Logger2.warn(TAG, "getCurrentState video view is null");
        }
        return currentState;
    }

    @Override
    public int getTargetState() {
        int targetState = 0;
        if (mVideoView != null) {
            targetState = mVideoView.getTargetState();
        } else {
            Logger2.warn(TAG, "getCurrentState video view is null");
        }
        return targetState;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public String getErrorReason() {
        return null;
    }

    @Override
    public IMediaController getMediaController() {
        if (mVideoView == null) {
            Logger2.warn(TAG, "getMediaController videoview is null");
        }
        return null;
    }

    @Override
    public void setMediaController(IMediaController mController) {
        if (mVideoView == null) {
            Logger2.warn(TAG, "setMediaController videoView is null");
        }
    }

    @Override
    public void setDimensionMode(int dimensionMode) {

    }

    @Override
    public int getVideoViewType() {
        return 4;
    }

    @Override
    public void setOnVideoStateChangeListener(IVideo.VideoStateChangeListener listener) {
        mVideoStateChangeListener = listener;
    }

    /**
     * Entry point for a new video. A preload request only updates mPreloadVideoInfo and returns. A
     * normal request matching a finished preload reuses its lookup result and plays at once;
     * otherwise the hold is released, the ad player reset when ads are needed, listeners told any
     * definition switch is cancelled, and a fresh lookup started.
     */
    @Override
    public void setVideoInfo(Object... obj) {
        this.mIsStopped = false;
        final YouKuPlaybackInfo playbackInfo = parsePlaybackInfo(obj);
        if (playbackInfo == null) {
            Logger2.error(TAG, "setVideoInfo playbackInfo==null");
            return;
        }
        if (playbackInfo.isPreLoad() && mPreloadVideoInfo != null) {
            Logger2.info(TAG, "isPreload preloadStatus=" + mPreloadVideoInfo.getStatus());
            // Preloading is skipped when it is already running or done for this same video, or
            // still running for another one; it restarts when idle or when a finished preload
            // belongs to another video. E.g. PRELOADING for X with a request for Y skips;
            // PRELOAD_SUCCESS for X with a request for Y discards X and preloads Y.
            if (mPreloadVideoInfo.getStatus() != PreloadVideoInfo.PreloadStatus.IDLE
                    && (mPreloadVideoInfo.equals(playbackInfo)
                    || mPreloadVideoInfo.getStatus() != PreloadVideoInfo.PreloadStatus.PRELOAD_SUCCESS)) {
                if (mPreloadVideoInfo.equals(playbackInfo)) {
                    Logger2.info(TAG, "preloading or preloaded return.");
                } else {
                    Logger2.info(TAG, "preload do nothing.");
                }
            } else {
                Logger2.info(TAG, "preload start.");
                mPreloadVideoInfo.reset();
                mPreloadVideoInfo.setStatus(PreloadVideoInfo.PreloadStatus.INITIALED);
                mPreloadVideoInfo.setPlaybackInfo(playbackInfo);
                preloadPreparePlayYkVideo();
            }
            return;
        }

        if (mPreloadVideoInfo != null && mPreloadVideoInfo.equals(playbackInfo)) {
            mPlaybackInfo = playbackInfo;
            // The URL is emptied so a definition or language change during the handover only
            // stores its value.
            mCurrentUrl = "";
            if (usePreloadVideoInfo()) {
                Logger2.info(TAG, "usePreloadVideoInfo to play.");
                return;
            } else {
                Logger2.info(TAG, "usePreloadVideoInfo false.");
                mPlaybackInfo = playbackInfo;
            }
        } else {
            mPlaybackInfo = playbackInfo;
        }
        setVideoHolded(false);

        mCurrentUrl = "";
        if (mAdVideo != null && mPlaybackInfo != null && mPlaybackInfo.isNeedAd()) {
            mAdVideo.resetToIdle();
        }
        if (mVideoListener != null) {
            DefinitionChangingInfo info = new DefinitionChangingInfo(DefinitionChangingState.CANCEL, 0, null);
            info.setLastDefinition(lastPlayDefinition);
            mVideoListener.onDefinitionChanging(info);
        }

        if (mPlaybackInfo == null) {
            sendPlayFailedWithMsg(ErrorType.DATA_ERROR, ErrorCodes.MTOP_VideoNotExist.getCode(), "No video address.",
                    "svideo_null");
        } else {
            preparePlayYkVideo();
        }

    }

    /**
     * Only the first argument is read: a String is accepted if it parses as JSON, an existing
     * YouKuPlaybackInfo is used as it is, and anything else, or an exception while building, gives
     * null.
     */
    private YouKuPlaybackInfo parsePlaybackInfo(Object... obj) {

        YouKuPlaybackInfo playbackInfo = null;

        if (obj == null || obj.length == 0) {
            Logger2.warn(TAG, "setVideoInfo error params! params is empty");
            return playbackInfo;
        }

        try {
            if (obj[0] instanceof String) {
                final String json = (String) obj[0];

                if (isJsonValid(json)) {
                    playbackInfo = new YouKuPlaybackInfo(json);
                }

            } else if (obj[0] instanceof YouKuPlaybackInfo) {
                playbackInfo = (YouKuPlaybackInfo) obj[0];
            }

        } catch (Exception e) {
            Logger2.warn(TAG, Log.getStackTraceString(e));
        }

        return playbackInfo;
    }

    /**
     * Empty strings and text the Gson parser rejects both count as invalid.
     */
    private boolean isJsonValid(String json) {

        if (!TextUtils.isEmpty(json)) {
            try {
                JsonParser parser = new JsonParser();
                parser.parse(json);
                return true;
            } catch (Exception e) {
                Logger2.warn(TAG, Log.getStackTraceString(e));
            }
        }

        return false;
    }

    /**
     * Chooses what to play after a lookup: the pre-roll list when the info asks for ads and has
     * pre-roll request params, plain content when only a stream exists, a lookup error when a
     * result exists without a stream, and a new lookup when there is no result yet. Exceptions
     * become a network error when offline, otherwise a custom play error.
     */
    public void playYkVideo(YouKuPlaybackInfo playbackInfo) {

        try {
            if (playbackInfo == null) {
                Logger2.warn(TAG, "preparePlayTaoTvVideo param is null.");
                return;
            }

            if (playbackInfo.getAdRequestParams(AdSites.PROGRAM_PRE) != null && playbackInfo.isNeedAd()
                    && mUpsInfoManager != null && mUpsInfoManager.hasVideoPlayUrl2(mPlaybackInfo.getLanguage())) {
                Logger2.debug(TAG, "playYkAdVideoContent: hasVideoPlayInfo ------> preparePlayAdYkVideo");
                prepareAdYkVideo(playbackInfo);
            } else if (mUpsInfoManager != null && mUpsInfoManager.hasVideoPlayUrl2(mPlaybackInfo.getLanguage())) {
                Logger2.debug(TAG, "playYkAdVideoContent: preparePlayYkVideo");
                playVideoContent();
            } else if (mUpsInfoManager != null) {
                sendPlayFailedWithCode(ErrorType.DNA_UPS_ERROR, upsErrorCode, 0, "upsInfo is null");
            } else {
                preparePlayYkVideo();
            }

        } catch (Exception e) {
            if (!NetworkManager.isNetworkAvailable(mContext)) {
                sendPlayFailedWithCause(ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE,
                        0, e, "p_yk_v_c_e");
            } else {
                sendPlayFailed(ErrorType.DNA_CUSTOM_PLAY_ERROR, 730101, 0, null, e, "p_yk_v_c_e");
            }
            Logger2.warn(TAG, "playYkAdVideoContent->" + Log.getStackTraceString(e));
        }
    }

    /**
     * Maps the current definition, 0 when there is no playback info, to the string form used in ad
     * requests.
     */
    private String getAdDefinition() {
        int definition = mPlaybackInfo != null ? mPlaybackInfo.getDefinition() : 0;
        String s = YoukuDefinition.getYoukuDefinition(definition);
        Logger2.debug(TAG, "getAdDefinition " + s);
        return s;
    }

    /**
     * Extends the JSON ad request params with video, show, user, token and session data from the
     * lookup result, then stores two variants: pause_ad_params for the pause site and
     * ad_video_params for video ads. Without params or lookup data it does nothing; a JSON error
     * is logged and earlier stored values stay.
     */
    private void updateAdRequestParams2(YouKuPlaybackInfo info) {
        Logger2.debug(TAG, "updateAdRequestParams() called with: playbackInfo = [" + info + "]");
        try {
            if (info == null) {
                Logger2.debug(TAG, "updateAdRequestParams: playback info null.");
                return;
            }

            if (mUpsInfoManager == null || mUpsInfoManager.getUpsInfoDelegate() == null) {
                Logger2.debug(TAG, "updateAdRequestParams: upsinfo null.");
                return;
            }

            String adParams = info.getAdRequestParams(null);

            if (TextUtils.isEmpty(adParams)) {
                return;
            }

            JSONObject adParamJSONObj = new JSONObject(adParams);
            UpsInfoDelegate upsInfoDelegate = mUpsInfoManager.getUpsInfoDelegate();

            if (adParamJSONObj == null) {
                return;
            }

            {
                VideoInfo videoInfo = upsInfoDelegate.getVideoInfo();

                String cs = "";
                {

                    if (videoInfo != null) {
                        // Video length is cut to whole seconds, e.g. 2705.8 becomes 2705.
                        int vl = (int) videoInfo.getSeconds();
                        adParamJSONObj.put("site", "1");
                        adParamJSONObj.put("vl", vl);
                        adParamJSONObj.put("ct", videoInfo.getcategoryLetterId());
                        adParamJSONObj.put("fu", mFullScreen ? "1" : "0");

                        List<VideoInfo.Subcategories> categories = videoInfo.getSubcategories();
                        if (categories != null && categories.size() > 0) {
                            // cs joins, with |, the ids of subcategories that have a name, e.g.
                            // ids 10 and 12 give 10|12.
                            for (int i = 0, len = categories.size(); i < len; i++) {
                                VideoInfo.Subcategories subcategories = categories.get(i);
                                if (subcategories == null || TextUtils.isEmpty(subcategories.getName())) {
                                    continue;
                                }
                                cs += subcategories.getId();
                                if (i != len - 1) {
                                    cs += "|";
                                }
                            }
                        }
                        adParamJSONObj.put("cs", cs == null ? "" : cs);
                        adParamJSONObj.put("v", videoInfo.getId());
                        adParamJSONObj.put("k",
                                videoInfo.getTags() == null ? "" : TextUtils.join("|", videoInfo.getTags()));
                        adParamJSONObj.put("pver", AliPlayerFactory.getVersion());

                        adParamJSONObj.put("u", videoInfo.getUserid());
                        adParamJSONObj.put("ti", videoInfo.getTitle());
                    }
                }

                // Trial type goes into tt when present; appc then encodes the host app by package
                // name, 1 to 3 for three known packages and 4 for any other.
                TrialInfo trialInfo = upsInfoDelegate.getTrialInfo();

                if (trialInfo != null)
                    adParamJSONObj.put("tt", trialInfo.getType());

                // appc
                if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    adParamJSONObj.put("appc", "1");
                } else if ("com.yunos.tv.yingshi.boutique".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    adParamJSONObj.put("appc", "2");
                } else if ("com.yunos.tv.edu".equals(OTTPlayer.getCurAppInfo().packageName)) {
                    adParamJSONObj.put("appc", "3");
                } else {
                    adParamJSONObj.put("appc", "4");
                }

                ShowInfo showInfo = upsInfoDelegate.getShowInfo();
                if (showInfo != null) {
                    adParamJSONObj.put("paid", showInfo.getVideo_pay());
                    adParamJSONObj.put("s", showInfo.getId());
                    adParamJSONObj.put("vit", showInfo.getShow_videotype());
                }

                UserInfo userInfo = upsInfoDelegate.getUserInfo();
                if (null != userInfo) {
                    // vip is sent as 1 or 0.
                    adParamJSONObj.put("vip", userInfo.isVip() ? 1 : 0);
                }
                if (null != info) {
                    String pToken = info.getPToken();
                    if (pToken != null) {
                        adParamJSONObj.put("ptoken", pToken);
                    }
                    String sToken = info.getSToken();
                    if (sToken != null) {
                        adParamJSONObj.put("stoken", sToken);
                    }
                    String aToken = info.getAToken();
                    if (aToken != null) {
                        adParamJSONObj.put("atoken", aToken);
                    }
                    String client_id = info.getClientId();
                    if (client_id != null) {
                        adParamJSONObj.put("client_id", client_id);
                    }
                    String uk = info.getYkid();
                    if (uk != null) {
                        // The user id is passed through StringEncoder before it is sent.
                        adParamJSONObj.put("uk", StringEncoder.encode(uk));
                    }

                }
                UpsCkeyInfo upsCKeyInfo = upsInfoDelegate.getUpsCkeyInfo();
                if (upsCKeyInfo != null) {
                    adParamJSONObj.put("sid", upsCKeyInfo.getPsid());
                }

                {
                    // de
                    String clarity = getAdDefinition();
                    // dq carries the definition string; the systemInfo JSON nested inside de is
                    // then extended with channel, view type, program and charge data and written
                    // back as a string.
                    adParamJSONObj.put("dq", clarity);
                    String jsonStr = adParamJSONObj.optString("de");
                    if (!TextUtils.isEmpty(jsonStr)) {

                        JSONObject jsonObject = new JSONObject(jsonStr);
                        jsonStr = jsonObject.optString("systemInfo");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            JSONObject systemInfo = new JSONObject(jsonStr);
                            if (systemInfo != null) {
                                systemInfo.put("from", "7");
                                systemInfo.put("channel_type", videoInfo.getcategoryLetterId());
                                systemInfo.put("view_type", cs == null ? "" : cs);
                                systemInfo.put("program_id", info.getProgramId());
                                systemInfo.put("tags", "");
                                FeeInfo feeInfo = upsInfoDelegate.getFeeInfo();
                                List<String> paidType = feeInfo != null ? feeInfo.paid_type : null;
                                // charge_type is 5 when the paid types contain mon and 2
                                // otherwise.
                                int chargeType = paidType != null && paidType.contains("mon") ? 1 : 0;
                                systemInfo.put("charge_type", chargeType != 0 ? "5" : "2");
                                jsonObject.put("systemInfo", systemInfo.toString());
                                adParamJSONObj.put("de", jsonObject.toString());
                            }
                        }
                    }

                    // pause ad params share the video ad params, with the pause site and position
                    jsonStr = adParamJSONObj.optString("de");
                    // One JSONObject yields both variants: it is first written with the pause site
                    // type and position, then de and p are restored to their video values before
                    // it is written as ad_video_params. Without the restore the video params would
                    // carry the pause site.
                    String p = adParamJSONObj.optString("p");
                    JSONObject deJSONObj = new JSONObject(jsonStr);
                    deJSONObj.put("siteTypes", AdSites.PROGRAM_PAUSE.getName());
                    adParamJSONObj.put("p", AdSites.PROGRAM_PAUSE.getPos());
                    adParamJSONObj.put("de", deJSONObj.toString());
                    info.putValue("pause_ad_params", adParamJSONObj.toString());
                    adParamJSONObj.put("de", jsonStr);
                    adParamJSONObj.put("p", p);
                    info.putValue("ad_video_params", adParamJSONObj.toString());
                }
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "updatePlaybackInfo failed, e=" + e.toString());
        }
    }

    /**
     * Rewrites only the fu flag, 1 in full screen and 0 otherwise, into ad_video_params; called
     * whenever the screen mode changes.
     */
    private void updateAdFullScreenParams(YouKuPlaybackInfo info) {
        Logger2.debug(TAG, "updateAdRequestParams() called with: playbackInfo = [" + info + "]");
        try {
            if (info == null) {
                Logger2.debug(TAG, "updateAdRequestParams: playback info null.");
                return;
            }

            String adParams = info.getAdRequestParams(null);

            if (TextUtils.isEmpty(adParams)) {
                return;
            }
            JSONObject adParamJSONObj = new JSONObject(adParams);

            if (adParamJSONObj == null) {
                return;
            }
            adParamJSONObj.put("fu", mFullScreen ? "1" : "0");
            info.putValue("ad_video_params", adParamJSONObj.toString());
        } catch (Exception e) {
            Logger2.warn(TAG, "updatePlaybackInfo failed, e=" + e.toString());
        }
    }

    /**
     * Starts loading the pre-roll list. The shared ad callback and a remain-time relay to
     * onAdPlayTime are attached, content listeners are detached so the idle content view stays
     * silent, and the ad player is reset to idle before loading.
     */
    private void prepareAdYkVideo(IPlaybackInfo playbackInfo) {
        if (mAdVideo != null) {
            setAdPlayerCallabck(adPlayerCallback);
            mAdVideo.setOnAdRemainTimeListener(new IBaseVideo.OnAdRemainTimeListener() {
                @Override
                public void onAdRemainTime(int remainTime) {
                    onAdPlayTime(remainTime);
                }
            });

            clearVideoViewListeners();
            mAdVideo.resetToIdle();
            mAdVideo.loadYkAdList(playbackInfo, "");

        }
    }

    /**
     * Loads the mid-ad list for one insert point on a JSON copy of the playback info, so mid-site
     * values do not leak into the stored params. The copy gets the mid site type, ps as the point
     * index and pt as the content position in seconds, e.g. 605432 ms gives 605.
     */
    private void preparePlayMidYkAd2(int index, int adPoint) {
        Logger.d(TAG, "InsertAd preparePlayMidYkAd() called with: midIndex = [" + index + "], midPoint = ["
                + adPoint + "]");
        if (mAdVideo != null) {
            setAdPlayerCallabck(adPlayerCallback);
            try {
                YouKuPlaybackInfo playbackInfo = new YouKuPlaybackInfo(mPlaybackInfo.toString());
                JSONObject jsonObject = new JSONObject(playbackInfo.getAdRequestParams(AdSites.PROGRAM_MID));
                JSONObject jsonObjectDE = new JSONObject(jsonObject.optString("de"));
                jsonObjectDE.put("siteTypes", AdSites.PROGRAM_MID.getName());
                jsonObject.put("de", jsonObjectDE.toString());
                jsonObject.put("ps", index);
                jsonObject.put("pt", getCurrentPos(false) / 1000);
                // Only an existing ad_video_params entry is replaced; otherwise the copy keeps its
                // original params.
                if (playbackInfo.hasValue("ad_video_params")) {
                    playbackInfo.putValue("ad_video_params", jsonObject.toString());
                }
                mAdVideo.resetToIdle();
                mAdVideo.loadMidAdList(playbackInfo, adPoint, getDuration(), mRightClickTimes, mOKClickTimes);
            } catch (Exception e) {
                Logger.d(TAG, "InsertAd preparePlayMidYkAd Exception = " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Starts content loading. Types other than 2 and 3 build UpsParams from the playback info and
     * device identity and request the stream through the shared presenter; a result goes to
     * handleUpsOk, lookup-client errors to handleUpsFailed, and any other failure is uploaded and
     * retried after 500 ms.
     */
    private void preparePlayYkVideo() {
        if (mPlaybackInfo == null) {
            Logger2.debug(TAG, "preparePlayYkVideo: error. mPlaybackInfo=null.");
            return;
        }
        // For types 2 and 3 the source starts at position 0, not at the stored position.
        int playType = mPlaybackInfo.getVideoType();
        // live and plain uri videos are played directly, without a ups request
        if (playType == 2 || playType == 3) {
            if (mPlaybackInfo.hasVideoUri()) {
                clearVideoViewListeners();
                initVideoViewListeners();
                youkuVideoPlay2(mPlaybackInfo.getVideoUri(), "",
                        "", 0, "", "");
            } else {
                Log.d(TAG, "live or url do not have video uri");
            }
        } else {
            PlayerUtTracker.getInstance().onSourceReady(this);
            initSdkUtParam();
            String yktk = null;
            if (!TextUtils.isEmpty(mPlaybackInfo.getYktk())) {
                yktk = "yktk=" + mPlaybackInfo.getYktk();
            }

            UpsParams UpsParams = new UpsParams();
            UpsParams.vid = mPlaybackInfo.getFiledId();
            UpsParams.yktk = yktk;
            UpsParams.stoken = mPlaybackInfo.getSToken();
            UpsParams.ptoken = mPlaybackInfo.getPToken();
            UpsParams.client_id = mPlaybackInfo.getClientId();
            UpsParams.atoken = mPlaybackInfo.getAToken();
            UpsParams.retryCount = mPlaybackInfo.getRetryCount();
            UpsParams.retryTimesInOneConnect = mPlaybackInfo.getUpsRetryCount();
            if (OTTPlayer.getCurAppInfo() != null) {
                UpsParams.app_ver = String.valueOf(OTTPlayer.getCurAppInfo().versionCode);
            }
            if (OTTPlayer.disableNeedBf) {
                UpsParams.needbf = 0;
            }

            UpsParams.mac = OttSystemConfig.getMacAddress(OttSystemConfig.walnmac);
            if (UpsParams.userParams == null) {
                UpsParams.userParams = new HashMap<String, String>();
            }
            UpsParams.userParams.put("uuid", OttSystemConfig.getUUID());
            Logger2.debug(TAG,
                    "preparePlayVideo() getVideoMetaByUpsParams called with: playbackInfo = [" + mPlaybackInfo
                            + "]");

            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "5");
            }
            VpmLogManager.getInstance().onVideoPlayUrlRequest(false);
            // Cleared again by handleUpsOk or handleUpsFailed; content playback does not start
            // while it is set.
            mIsRequestingUps = true;
            Logger2.debug(TAG, "preparePlayYkVideo curr thread is: " + Thread.currentThread().getId());

            UpsDataRequest upsDataRequest = new UpsDataRequest(UpsParams);
            TopAdDataManager.getInstance().setUpsParams(upsDataRequest);

            // The anonymous view receives the presenter, which is kept so onPrepared or
            // onAdPrepared can stop it later.
            TopAdDataManager.getInstance().getAdDnaPresenter().loadUpsVideoData(upsDataRequest,
                    new IAdDnaContract.View() {

                        @Override
                        public void setPresenter(IBasePresenter presenter) {
                            bindPresenter((IAdDnaContract.AdDnaPresenter) presenter);
                        }

                        @Override
                        public void onUpsOk(IVideoData.VideoResult<VideoMeta> videoMetaVideoResult) throws IOException {
                            Logger2.debug(TAG, "onUpsOk curr thread is: " + Thread.currentThread().getId());
                            handleUpsOk(videoMetaVideoResult.value);
                        }

                        @Override
                        public void onUpsFail(Throwable throwable) {
                            Logger2.warn(TAG, "preparePlayYkVideo: play failed.");

                            if (throwable instanceof IVideoData.VideoError) {
                                IVideoData.VideoError videoError = (IVideoData.VideoError) throwable;
                                Object source = videoError.getSource();
                                // Player exceptions are uploaded with their codes and retried;
                                // lookup-client errors go to handleUpsFailed without a retry.
                                if (source instanceof AliPlayerException) {
                                    AliPlayerException exception = (AliPlayerException) source;
                                    UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR",
                                            exception.getErrorCode() + "", exception.getSubErrorCode() + "",
                                            exception.getErrorInfo());
                                    scheduleRetryPlay();
                                    return;
                                } else if (source instanceof AliUpsClientErrorInfo) {
                                    handleUpsFailed((AliUpsClientErrorInfo) source);
                                    return;
                                }
                            }

                            UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", ErrorCodes.DNA_UPS_ERR_90000103.getCode() + "", "-1",
                                    ErrorCodes.DNA_UPS_ERR_90000103.getMessage());
                            scheduleRetryPlay();
                        }

                        public void bindPresenter(IAdDnaContract.AdDnaPresenter presenter) {
                            mAdDnaPresenter = presenter;
                        }
                    });

        }

    }

    /**
     * At most one retry stays pending, and none is posted after stopPlayback; the retry reruns
     * preparePlayYkVideo 500 ms later. mHandler is created in initView before any caller can run.
     */
    private void scheduleRetryPlay() {
        mHandler.removeMessages(MSG_RETRY_PLAYYK_VIDEO);
        if (mIsStopped) {
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_RETRY_PLAYYK_VIDEO, 500);
    }

    /**
     * Preload counterpart of preparePlayYkVideo: results go to upsCallback instead of handleUpsOk,
     * the presenter is not kept, only lookup-client failures are reported, and no retry is
     * scheduled.
     */
    private void preloadPreparePlayYkVideo() {
        if (mPreloadVideoInfo == null || mPreloadVideoInfo.getPlaybackInfo() == null) {
            Logger2.debug(TAG, "preloadPreparePlayYkVideo: error. mPreloadVideoInfo=null.");
            if (mPreloadVideoInfo != null) {
                mPreloadVideoInfo.reset();
            }
            return;
        }
        YouKuPlaybackInfo playbackInfo = mPreloadVideoInfo.getPlaybackInfo();
        if (!playbackInfo.isPreLoad()) {
            Logger2.warn(TAG, "preloadPreparePlayYkVideo: error. not preload.");
            return;
        }
        // Direct-URI types are pre-buffered at once without a lookup; nothing is stored in the
        // preload record for them.
        int playType = playbackInfo.getVideoType();
        if (playType == 2 || playType == 3) {
            // This checks the preload info, not the current video.
            if (playbackInfo.hasVideoUri()) {
                preloadDataSource((UpsInfoManager) null, playbackInfo);
            } else {
                Log.d(TAG, "live or url do not have video uri");
            }
            return;
        }

        String yktk = !TextUtils.isEmpty(playbackInfo.getYktk()) ? "yktk=" + playbackInfo.getYktk() : null;
        UpsParams upsParams = new UpsParams();
        upsParams.vid = playbackInfo.getFiledId();
        upsParams.yktk = yktk;
        upsParams.stoken = playbackInfo.getSToken();
        upsParams.ptoken = playbackInfo.getPToken();
        upsParams.client_id = playbackInfo.getClientId();
        upsParams.atoken = playbackInfo.getAToken();
        upsParams.retryCount = playbackInfo.getRetryCount();
        upsParams.retryTimesInOneConnect = playbackInfo.getUpsRetryCount();
        if (OTTPlayer.getCurAppInfo() != null) {
            upsParams.app_ver = String.valueOf(OTTPlayer.getCurAppInfo().versionCode);
        }
        if (OTTPlayer.disableNeedBf) {
            upsParams.needbf = 0;
        }
        if (upsParams.userParams == null) {
            upsParams.userParams = new HashMap<String, String>();
        }
        upsParams.userParams.put("uuid", OttSystemConfig.getUUID());
        upsParams.mac = OttSystemConfig.getMacAddress(OttSystemConfig.walnmac);
        // missing credentials are taken from the video currently playing
        if (mPlaybackInfo != null) {
            if (TextUtils.isEmpty(upsParams.yktk) && !TextUtils.isEmpty(mPlaybackInfo.getYktk())) {
                upsParams.yktk = "yktk=" + mPlaybackInfo.getYktk();
            }
            if (TextUtils.isEmpty(upsParams.stoken)) {
                upsParams.stoken = mPlaybackInfo.getSToken();
            }
            if (TextUtils.isEmpty(upsParams.ptoken)) {
                upsParams.ptoken = mPlaybackInfo.getPToken();
            }
            if (TextUtils.isEmpty(upsParams.client_id)) {
                upsParams.client_id = mPlaybackInfo.getClientId();
            }
            if (TextUtils.isEmpty(upsParams.atoken)) {
                upsParams.atoken = mPlaybackInfo.getAToken();
            }
            // Retry counts always follow the current video, overriding those of the preloaded one.
            upsParams.retryCount = mPlaybackInfo.getRetryCount();
            upsParams.retryTimesInOneConnect = mPlaybackInfo.getUpsRetryCount();
        }
        Logger2.debug(TAG,
                "preloadPreparePlayYkVideo() getVideoMetaByUpsParams called with: playbackInfo = [" + playbackInfo
                        + "]");
        // Status becomes PRELOADING before the request, so setVideoInfo skips duplicate preload
        // requests until the result arrives.
        mPreloadVideoInfo.setStatus(PreloadVideoInfo.PreloadStatus.PRELOADING);
        UpsDataRequest upsDataRequest = new UpsDataRequest(upsParams);
        TopAdDataManager.getInstance().setUpsParams(upsDataRequest);
        TopAdDataManager.getInstance().getAdDnaPresenter().loadUpsVideoData(upsDataRequest,
                new IAdDnaContract.View() {

                    @Override
                    public void setPresenter(IBasePresenter presenter) {
                        bindPresenter((IAdDnaContract.AdDnaPresenter) presenter);
                    }

                    @Override
                    public void onUpsOk(IVideoData.VideoResult<VideoMeta> videoMetaVideoResult) throws IOException {
                        Logger2.debug(TAG, "preloadPreparePlayYkVideo onUpsOk curr thread is: "
                                + Thread.currentThread().getId());
                        upsCallback.onUpsOk(videoMetaVideoResult.value);
                    }

                    @Override
                    public void onUpsFail(Throwable throwable) {
                        Logger2.warn(TAG, "preloadPreparePlayYkVideo preparePlayYkVideo: play failed.");
                        if (throwable instanceof IVideoData.VideoError) {
                            Object source = ((IVideoData.VideoError) throwable).getSource();
                            if (source instanceof AliUpsClientErrorInfo) {
                                upsCallback.onUpsFailed((AliUpsClientErrorInfo) source);
                            }
                        }
                    }

                    public void bindPresenter(IAdDnaContract.AdDnaPresenter presenter) {
                    }
                });
    }

    /**
     * Applies a content lookup result. Timing is logged first, even after a stop. A usable result
     * replaces the old UpsInfoManager and insert points, records the session id, corrects language
     * and vid, rewrites ad params, publishes video info, then calls playYkVideo. A result without
     * a delegate, or without a stream for the language, ends in a play error.
     */
    private void handleUpsOk(VideoMeta videoMeta) throws IOException {
        VpmLogManager.getInstance().onVideoPlayUrlReceive(false);
        mIsRequestingUps = false;
        Logger2.debug(TAG, "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
        if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {

            UpsTimeCosts upsTimeCosts = videoMeta.getUpsInfoDelegate().getUpsTimeCosts();
            if (upsTimeCosts != null) {
                VpmLogManager.getInstance().onUpsOk(upsTimeCosts.ckeyCostTs, upsTimeCosts.netCostTs,
                        upsTimeCosts.serverCostTs, upsTimeCosts.jsonParserCostTs);
                Logger2.debug(TAG, "onUpsOk() ckeyCostTs = [" + upsTimeCosts.ckeyCostTs + "] netCostTs = ["
                        + upsTimeCosts.netCostTs + "] serverCostTs = [" + upsTimeCosts.serverCostTs
                        + "] jsonParserCostTs = [" + upsTimeCosts.jsonParserCostTs + "]");
            }
        }
        if (mIsStopped) {
            Log.w(TAG, "onUpsOk() called when has stopped isStopped = " + mIsStopped);
            return;
        }
        if (videoMeta == null || videoMeta.getUpsInfoDelegate() == null) {
            VpmLogManager.getInstance().commitPlayBegin();
            Logger2.debug(TAG, "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
            sendPlayFailedWithCode(ErrorType.DNA_UPS_ERROR, upsErrorCode, 0, "infonull");
            return;
        }
        releaseUpsInfo();
        mUpsInfoManager = new UpsInfoManager(videoMeta);
        if (mUpsInfoManager.getUpsInfoDelegate() != null
                && mUpsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo() != null) {
            String psid = mUpsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo().getPsid();
            PlayerUtParams.getInstance().psid = psid;
        }
        releaseInsertAds();
        // Insert points come from mid-point list 0, as in the preload path.
        mInsertAdsManager = new AdInsertPointManager(mUpsInfoManager.getMidPointsList2(0));

        if (mDebugEnabled) {
            List<MidPointInfo> mPoints = mUpsInfoManager.getMidPointsList2(0);
            if (mPoints != null && mPoints.size() > 0) {
                int size = mPoints.size();
                Logger2.debug(TAG, "InsertAd points size=" + size);
                for (int i = 0; i < size; i++) {
                    int midPoint = mPoints.get(i).getPointTime();
                    Logger2.debug(TAG, "InsertAd points[" + i + "]=" + midPoint + " "
                            + TimeUtils.formatSeconds(midPoint / 1000));
                }
            } else {
                Logger2.debug(TAG, "InsertAd points empty");
            }

            try {
                LongLogUtils.log(TAG, "onUpsOk() called with: vipInfo="
                        + new Gson().toJson(videoMeta.getYoukuVipInfo(), YoukuVipInfo.class));
            } catch (Exception e) {
                Logger2.error(TAG, "onUpsOk VideoMeta to json failed");
                e.printStackTrace();
            }
        }

        if (mUpsInfoManager != null) {
            DvdInfo dvdInfo = mUpsInfoManager.getUpsInfoDelegate().getDvdInfo();
            // Correction runs before the stream check, so the check uses the corrected language.
            correctVidAndLanguage(mPlaybackInfo, dvdInfo);
        }

        if (mUpsInfoManager == null || !mUpsInfoManager.hasVideoPlayUrl2(mPlaybackInfo.getLanguage())) {
            VpmLogManager.getInstance().commitPlayBegin();
            Logger2.debug(TAG, "onUpsOk: hasVideoPlayUrl=false.");
            sendPlayFailedWithCode(ErrorType.DNA_UPS_ERROR, ErrorCodes.DNA_UPS_ERR_200100001, 0,
                    "hasVideoPlayUrl=f");
            return;
        }
        if (mPlaybackInfo != null) {
            updateAdRequestParams2(mPlaybackInfo);
        }
        updateVideoInfo2(false);
        // Both flags are checked again before anything starts playing.
        if (!mIsRequestingUps && !mIsStopped) {
            playYkVideo(mPlaybackInfo);
        } else {
            Logger2.warn(TAG,
                    "onUpsOk mIsRequestingUps=" + mIsRequestingUps + " isStopped=" + mIsStopped);
        }
    }

    /**
     * Turns a lookup failure into a play error. Error -3006 in the result becomes code 21003006,
     * but a result that still has streams is passed to handleUpsOk and played. Unknown codes take
     * a range message: 200000100 to 200000399, 200000400 to 200000499 and 200000500 to 200000599
     * each use their range's entry, others the default. E.g. unknown 200000404 gives the 200000400
     * message.
     */
    private void handleUpsFailed(AliUpsClientErrorInfo aliUpsClientErrorInfo) {
        mIsRequestingUps = false;
        if (mIsStopped) {
            Log.w(TAG, "onUpsFailed() called when has stopped isStopped = " + mIsStopped);
            return;
        }
        VpmLogManager.getInstance().onVideoPlayUrlReceive(false);
        if (aliUpsClientErrorInfo == null) {
            VpmLogManager.getInstance().commitPlayBegin();
            Logger2.debug(TAG, "onUpsFailed() called with: aliUpsClientErrorInfo = [" + aliUpsClientErrorInfo
                    + "]");
            sendPlayFailedWithCode(ErrorType.DNA_UPS_ERROR, upsErrorCode, 0,
                    "ups info is null");
            return;
        }
        Logger2.debug(TAG,
                "onUpsFailed() called with: aliUpsClientErrorInfo code=" + aliUpsClientErrorInfo.code
                        + ",msg=" + aliUpsClientErrorInfo.msg + ", extra=" + aliUpsClientErrorInfo.extra);
        int code = aliUpsClientErrorInfo.code;
        try {
            VideoMeta videoMeta = aliUpsClientErrorInfo.videoMeta;
            if (getUpsErrorCode(videoMeta) == -3006) { // device limit.
                code = 21003006;
            }
            if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null
                    && getUpsErrorCode(videoMeta) == -3006
                    && videoMeta.getUpsInfoDelegate().getStreamInfo() != null
                    && videoMeta.getUpsInfoDelegate().getStreamInfo().size() > 0) {
                Logger2.debug(TAG, "201003006 vip not allowed to share.");
                handleUpsOk(aliUpsClientErrorInfo.videoMeta);
                return;
            }
        } catch (Throwable t) {
            Logger2.logException(TAG, " handle onUpsFailed exception ", t);
        }

        VpmLogManager.getInstance().commitPlayBegin();

        ErrorCodes errorCodes = ErrorCodes.get(code);
        String errorMsg;
        if (errorCodes == null) {
            if (code > 200000099 && code < 200000400) {
                errorMsg = ErrorCodes.DNA_UPS_ERR_200000100.getMessage();
            } else if (code > 200000399 && code < 200000500) {
                errorMsg = ErrorCodes.DNA_UPS_ERR_200000400.getMessage();
            } else if (code > 200000499 && code < 200000600) {
                errorMsg = ErrorCodes.DNA_UPS_ERR_200000500.getMessage();
            } else {
                errorMsg = upsErrorCode.getMessage();
            }
        } else {
            errorMsg = errorCodes.getMessage();
        }
        sendPlayFailedWithMsg(ErrorType.DNA_UPS_ERROR, code, errorMsg, aliUpsClientErrorInfo.msg);
    }

    /**
     * -1 when the result, its delegate or its error info is absent.
     */
    private int getUpsErrorCode(VideoMeta videoMeta) {
        return videoMeta != null && videoMeta.getUpsInfoDelegate() != null
                && videoMeta.getUpsInfoDelegate().getErrorInfo() != null
                ? videoMeta.getUpsInfoDelegate().getErrorInfo().getCode() : -1;
    }

    /**
     * null when the result, its delegate or its VIP info is absent.
     */
    private String getVipReason(VideoMeta videoMeta) {
        return videoMeta != null && videoMeta.getUpsInfoDelegate() != null
                && videoMeta.getUpsInfoDelegate().getVipInfo() != null
                ? videoMeta.getUpsInfoDelegate().getVipInfo().reason : null;
    }

    /**
     * True only for a preload that finished its lookup, shown by a non-null loader, for the same
     * video as mPlaybackInfo.
     */
    private boolean isPreloadInfoMatched() {
        boolean match = false;
        if (mPreloadVideoInfo != null && mPreloadVideoInfo.getPlaybackInfo() != null
                && mPreloadVideoInfo.getLoader() != null) {
            if (mPreloadVideoInfo.getPlaybackInfo().equals(mPlaybackInfo)) {
                match = true;
            }
        } else {
            Logger2.warn(TAG, "usePreloadVideoInfo mPreloadVideoInfo=null.");
        }
        return match;
    }

    /**
     * Moves the preloaded lookup result and insert points over to the current video, releasing the
     * ones they replace, copies the corrected language and vid, and starts playback. Returns true
     * only when playback was started; the preload record is cleared then, and reset when a matched
     * preload could not be used.
     */
    private boolean usePreloadVideoInfo() {
        boolean result = false;
        if (isPreloadInfoMatched() == false) {
            Logger2.warn(TAG, "usePreloadVideoInfo mPreloadVideoInfo=null.");
        } else {
            // The old managers are released here because their fields are overwritten with the
            // preloaded ones next.
            if (mUpsInfoManager != null) {
                mUpsInfoManager.release();
                mUpsInfoManager = null;
            }
            mUpsInfoManager = mPreloadVideoInfo.getLoader();
            if (mInsertAdsManager != null) {
                mInsertAdsManager.release();
                mInsertAdsManager = null;
            }
            mInsertAdsManager = mPreloadVideoInfo.getInsertAds();

            YouKuPlaybackInfo preloadInfo = mPreloadVideoInfo.getPlaybackInfo();
            if (mPlaybackInfo != null && preloadInfo != null) {
                if (preloadInfo.hasValue("language")) {
                    mPlaybackInfo.putValue("language", preloadInfo.getLanguage());
                }
                if (preloadInfo.hasValue("filed_id")) {
                    mPlaybackInfo.putValue("filed_id", preloadInfo.getFiledId());
                }

            }

            if (mUpsInfoManager.getUpsInfoDelegate() != null
                    && mUpsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo() != null) {
                String psid = mUpsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo().getPsid();
                PlayerUtParams.getInstance().psid = psid;
            }

            initSdkUtParam();
            if (mUpsInfoManager == null || mPlaybackInfo == null
                    || !mUpsInfoManager.hasVideoPlayUrl2(mPlaybackInfo.getLanguage())) {
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug(TAG, "onUpsOk: hasVideoPlayUrl=false.");
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", ErrorCodes.DNA_UPS_ERR_200100001.getCode() + "", "20", "hasVideoPlayUrl=f");
            } else {
                updateAdRequestParams2(mPlaybackInfo);
                updateVideoInfo2(false);
                if (!mIsRequestingUps && !mIsStopped) {
                    playYkVideo(mPlaybackInfo);
                    if (mPreloadVideoInfo != null) {
                        mPreloadVideoInfo.clear();
                    }
                    return true;
                } else {
                    Logger2.warn(TAG, "onUpsOk mIsRequestingUps=" + mIsRequestingUps + " isStopped="
                            + mIsStopped);
                }
            }
            if (mPreloadVideoInfo != null) {
                mPreloadVideoInfo.reset();
            }
        }
        return result;
    }

    /**
     * Gives the tracking SDK a new session id and the current vid; it reads mPlaybackInfo, and any
     * failure is only logged.
     */
    public void initSdkUtParam() {
        try {
            AppContext appContext = AliPlayerUtSdkHelper.getInstance().getAppContext();
            if (appContext != null) {
                String sessionId = Platform.createSessionId(mContext);
                appContext.setSessionId(sessionId);
                appContext.setVid(mPlaybackInfo.getFiledId());

            }
        } catch (Exception e) {
            Logger2.logException(TAG, "initSDKUtParam: ", e);
        }
    }

    /**
     * Adds the callback to the ad player when both exist.
     */
    private void setAdPlayerCallabck(IVideoAdPlayerCallback adPlayerCallback) {
        if (mAdVideo != null && adPlayerCallback != null) {
            mAdVideo.addVideoAdPlayerCallback(adPlayerCallback);
        }
    }

    /**
     * Loads a content source into the content view; when offline a network error is posted
     * instead. The ad player is released before the new source is set. The JSON carries start
     * position, URI, play type, backup URI and tuning values; start() follows unless the view
     * already reports state 3, and httpIp is applied when given.
     */
    private void youkuVideoPlay2(String uriInfo, String backupUrl, final String httpIp, final int pos,
                                 String lowUrl, String vrInfo) {
        if (mVideoView == null || !checkNetworkAvailable()) {
            return;
        }

        if (mAdVideo != null) {
            mAdVideo.releasePlayer();
        }

        if (mDebugEnabled) {
            Logger2.debug(TAG, "youkuVideoPlay() called with: uriInfo = [" + uriInfo + "], backupUrl = ["
                    + backupUrl + "], position = [" + pos + "], lowUrl = [" + lowUrl + "], vrinfo = ["
                    + vrInfo + "]");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("datasource_start_time_ms", Integer.valueOf(pos));
        jsonObject.addProperty("uri", uriInfo);
        if (mPlaybackInfo != null) {
            jsonObject.addProperty("play_type", Integer.valueOf(mPlaybackInfo.getVideoType()));
        }

        if (!TextUtils.isEmpty(backupUrl)) {
            jsonObject.addProperty("backup_uri", backupUrl);
        }

        fillDataSourceParams(jsonObject, mPlaybackInfo);

        if (mVideoView != null) {
            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
            }
            VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
            mVideoView.setVideoInfo(jsonObject.toString());
        }

        if (getCurrentState() != 3) {
            start();
        }
        if (!TextUtils.isEmpty(httpIp)) {
            setHttpDNS(httpIp);
        }
    }

    /**
     * Name, id and both timeouts are always written; the remaining tuning keys are added only when
     * positive or non-empty. playbackInfo must not be null.
     */
    private void fillDataSourceParams(JsonObject jsonObject, PlaybackInfo playbackInfo) {
        jsonObject.addProperty("video-name", playbackInfo.getVideoName());
        jsonObject.addProperty("video-id", playbackInfo.getFiledId());

        jsonObject.addProperty("m3u8_timeout", Integer.valueOf(playbackInfo.getM3u8Timeout()));
        jsonObject.addProperty("cdn_timeout", Integer.valueOf(playbackInfo.getCdnTimeout()));
        if (playbackInfo.getBufferTimeout() > 0) {
            jsonObject.addProperty("datasource_bufferstart_timeout_ms", Integer.valueOf(playbackInfo.getBufferTimeout()));
        }

        if (playbackInfo.getSysBufferTimeout() > 0) {
            jsonObject.addProperty("datasource_sys_bufferstart_timeout_ms", Integer.valueOf(playbackInfo.getSysBufferTimeout()));
        }

        if (playbackInfo.getTsBufferForwardTime() > 0) {
            jsonObject.addProperty("ts_buffer_forward_time", Integer.valueOf(playbackInfo.getTsBufferForwardTime()));
        }

        if (!TextUtils.isEmpty(playbackInfo.getPacketBufferEndRange())) {
            jsonObject.addProperty("packet_buffer_end_range", playbackInfo.getPacketBufferEndRange());
        }

        if (playbackInfo.getTsNetworkDetectTimeout() > 0) {
            jsonObject.addProperty("ts_network_detect_timeout", Integer.valueOf(playbackInfo.getTsNetworkDetectTimeout()));
        }

        if (playbackInfo.getTsConnectTimeoutArray() != null && !playbackInfo.getTsConnectTimeoutArray().isEmpty()) {
            jsonObject.addProperty("ts_connect_timeout_array", playbackInfo.getTsConnectTimeoutArray());
        }

        if (playbackInfo.getTsReadTimeoutArray() != null && !playbackInfo.getTsReadTimeoutArray().isEmpty()) {
            jsonObject.addProperty("ts_read_timeout_array", playbackInfo.getTsReadTimeoutArray());
        }

        if (playbackInfo.getSystemPlayerUseTsProxy()) {
            jsonObject.addProperty("system_player_use_ts_proxy", Boolean.valueOf(playbackInfo.getSystemPlayerUseTsProxy()));
        }
    }

    /**
     * Created on first use and then reused, so the error stored in it is shared by sendPlayFailed
     * and notifyVideoError.
     */
    private MTopYouKuInfo getTopYouKuInfo() {
        if (mYoukuInfo == null) {
            mYoukuInfo = new MTopYouKuInfo();
        }
        return mYoukuInfo;
    }

    /**
     * Schedules mid-ad messages on the ad player relative to the current position. A loaded,
     * non-empty ad gets 4103 ahead of the point when there is room and 4101 at the point; a failed
     * or empty load posts 4102 at once. No negative distance schedules anything. E.g. point
     * 600000, position 580000: 4103 after 10000 ms and 4101 after 20000 ms; position 595000 gives
     * tipTime -5000, so only 4101 after 5000 ms.
     */
    private void sendAdPlayMessage2(boolean isSuccess, int midPoint, TopAdInfo info) {

        int playNextTime = midPoint - getCurrentPos(false);

        if (playNextTime < 0 && Math.abs(playNextTime) > 30) {
            playNextTime = -1;
        }

        // the tip is shown ten seconds before the mid ad
        int tipTime = playNextTime - 10 * 1000;
        Logger2.debug(TAG, " InsertAd sendAdPlayMessage() called with: isSuccess = [" + isSuccess
                + "], midPoint = [" + midPoint + "], playNextTime = [" + playNextTime + "], tipTime = ["
                + tipTime + "]" + info);
        if (playNextTime >= 0) {
            if (isSuccess && info != null && !info.isDataEmpty()) {
                mAdVideo.setTopAdInfo(info);
                Logger2.debug(TAG,
                        " InsertAd sendAdPlayMessage() called with: isSuccess = " + isSuccess
                                + " topAdInfo.isDataEmpty = " + (info != null && info.isDataEmpty()));
                if (tipTime > 0) {
                    mAdVideo.removeMidAdMessage(4103);
                    mAdVideo.sendMidAdMessageDelayed(4103, tipTime);
                }
                mAdVideo.removeMidAdMessage(4101);
                mAdVideo.sendMidAdMessageDelayed(4101, playNextTime);
            } else {
                Logger2.debug(TAG,
                        " InsertAd sendAdPlayMessage() called with: isSuccess = " + isSuccess
                                + " topAdInfo.isDataEmpty = " + (info != null && info.isDataEmpty()));
                mAdVideo.removeMidAdMessage(4102);
                mAdVideo.sendMidAdMessageDelayed(4102, 0);
            }
        }
    }

    /**
     * Forwards to the ad's view while an unfinished ad is active, otherwise to the content view.
     */
    @Override
    public void setMediaPlayerType(MediaPlayer.Type type) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setMediaPlayerType(type);
        } else {
            Logger2.warn(TAG, "setMediaPlayerType videoView is null");
        }
    }

    /**
     * Derived from the factory's player type: the Android type maps to SYSTEM_PLAYER, any other to
     * DNA_PLAYER.
     */
    @Override
    public MediaPlayer.Type getMediaPlayerType() {
        return AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android
                ? MediaPlayer.Type.SYSTEM_PLAYER
                : MediaPlayer.Type.DNA_PLAYER;
    }

    /**
     * While an unfinished ad is active, start resumes the paused ad or plays it, and content is
     * left alone. Otherwise content starts, its duration is cached for mid-ad reports, and
     * onVideoStart is sent if the view is already in a playback state.
     */
    @Override
    public void start() {
        if (isAdPlayerActive() && !isAdFinished()) {
            Logger2.debug(TAG, "start: isAdvertiseFinished=false");
            if (mAdVideo.isPause()) {
                Logger2.debug(TAG, "start: resumeAd");
                mAdVideo.resumeAd();
            } else {
                Logger2.debug(TAG, "start: playAd");
                playAd();
            }
            return;
        }
        Logger2.debug(TAG, "start: play video.");
        if (mVideoView != null) {
            mVideoView.start();
            mVideoDuration = mVideoView.getDuration();
            if (mVideoView.isInPlaybackState() && mVideoListener != null) {
                mVideoListener.onVideoStart(false, null);
            }
        }
    }

    /**
     * After a resume, schedules the first insert point again when it lies more than three whole
     * seconds past the stored start position. E.g. point 600000 with position 590000: 600 > 593,
     * scheduled; position 598000: 600 > 601 fails. Without insert points time is -1, whose integer
     * division gives 0, so nothing is scheduled.
     */
    private void startMidAdIfNeeded() {
        int time = mInsertAdsManager == null ? -1 : mInsertAdsManager.getFirstPointTime();
        int lastCurrentPoint = mPlaybackInfo != null ? mPlaybackInfo.getPosition() : -1;
        Logger2.debug(TAG, " InsertAd start() called point = " + time + " lastCurrentPoint = "
                + lastCurrentPoint);
        if (time / 1000 > lastCurrentPoint / 1000 + 3) {
            TopAdInfo info = mInsertAdsManager.getAdInfo(time);
            sendAdPlayMessage2(true, time, info);
        }
    }

    /**
     * Plays an unfinished ad again, or resumes content and re-plans the first mid ad.
     */
    @Override
    public void resume() {
        if (isAdPlayerActive() && !isAdFinished()) {
            playAd();
        } else {
            if (mVideoView != null) {
                mVideoView.resume();
            }
            startMidAdIfNeeded();
        }
    }

    /**
     * Pauses the ad if one plays. Otherwise scheduled mid-ad messages and pending mid-ad requests
     * are dropped so none fire during the pause, then content is paused; resume plans them again.
     */
    @Override
    public void pause() {
        if (isAdPlaying()) {
            Logger2.debug(TAG, "pause() called");
            if (mAdVideo != null) {
                mAdVideo.pauseAd();
            }
        } else {
            if (mAdVideo != null) {
                mAdVideo.clearMidAdMessages();
            }
            if (mHandler != null) {
                mHandler.removeMessages(MSG_REQUEST_MID_AD);
            }
            if (mVideoView != null) {
                mVideoView.pause();
            }
        }
    }

    /**
     * Marks the view stopped so late lookup results and retries are ignored, cancels a pending
     * retry, then stops with a full stop rather than a smooth one.
     */
    @Override
    public void stopPlayback() {
        this.mIsStopped = true;
        if (mHandler != null) {
            mHandler.removeMessages(MSG_RETRY_PLAYYK_VIDEO);
        }
        smoothStop(false);
    }

    /**
     * Stops ad and content. The current position, if positive, is saved for tracking, and the ad
     * site is captured only while an unfinished ad is active. A smooth stop calls
     * smoothStopPlayback(true) and sends no stop event; a full stop sends onVideoStop with isAd
     * true only when a site was captured.
     */
    public void smoothStop(boolean isSmoothStop) {

        Logger2.debug(TAG, "smoothStopVideo() called with: flag = [" + isSmoothStop + "]");
        mBufferStartTime = 0;
        clearVideoViewListeners();
        int time = this.getCurrentPosition();
        if (time > 0) {
            PlayerUtTracker.getInstance().videoTime = time;
        }
        AdSites adSites = null;
        if (mAdVideo != null) {
            if (mAdVideo.isInPlaybackState() && !mAdVideo.isFinished()) {
                adSites = mAdVideo.getCurrentAdType();
            }
            mAdVideo.stopAd();
        }
        if (mVideoView != null) {
            if (isSmoothStop) {
                mVideoView.smoothStopPlayback(true);
            } else {
                mVideoView.stopPlayback();
                if (mVideoListener != null) {
                    mVideoListener.onVideoStop(adSites != null, adSites);
                }
            }
        }

        mTsInfo = null;
    }

    /**
     * Tears down listeners, the ad player, the content view and the shared player, then the lookup
     * result and insert points. With OttGlobal.enabled the player is stopped and recycled on a
     * background task; the release-in-progress flag makes createAliPlayer refuse a new player
     * until that task ends.
     */
    @Override
    public void release() {
        Logger2.debug(TAG, "release() called");
        if (mHandler != null) {
            this.mHandler.removeMessages(MSG_REQUEST_MID_AD);
            this.mHandler.removeMessages(MSG_RETRY_PLAYYK_VIDEO);
        }

        clearVideoViewListeners();
        if (mAdVideo != null) {
            mAdVideo.releasePlayer();
        }
        if (mVideoView != null) {
            mVideoView.release();
        }

        try {
            if (mAliPlayer != null) {

                if (OttGlobal.enabled) {
                    Logger2.debug(TAG, "async_stop call execute");

                    // A final local copy lets the task finish with this player while mAliPlayer is
                    // set to null right away below.
                    final AliPlayer player = mAliPlayer;
                    OttGlobal.setReleaseInProgress(true);
                    OttGlobal.notifyReleaseStart();
                    OttGlobal.postAsync(new Runnable() {
                        @Override
                        public void run() {
                            OttGlobal.setReleaseInProgress(true);
                            Logger2.debug(TAG, "async_stop execute begin");
                            try {
                                player.cancelPreLoadDataSource();
                                player.stop();
                                player.reset();
                                player.release();
                                player.recycle();
                            } catch (Throwable t) {
                                Logger2.debug(TAG, "async_stop execute error", t);
                            }
                            OttGlobal.setReleaseInProgress(false);
                            OttGlobal.notifyReleaseEnd();
                            Logger2.debug(TAG, "async_stop execute end");
                        }
                    });
                } else {
                    OttGlobal.notifyReleaseStart();
                    mAliPlayer.cancelPreLoadDataSource();
                    mAliPlayer.stop();
                    mAliPlayer.reset();
                    mAliPlayer.release();
                    mAliPlayer.recycle();
                    OttGlobal.notifyReleaseEnd();
                }
                mAliPlayer = null;
            }
        } catch (Throwable e) {
            Logger2.logException(TAG, "release: ", e);
        }

        releaseInsertAds();
        releaseUpsInfo();
    }

    /**
     * Releases and drops the insert points; safe to call when none exist.
     */
    private void releaseInsertAds() {
        if (mInsertAdsManager != null) {
            mInsertAdsManager.release();
            mInsertAdsManager = null;
        }
    }

    private void releaseUpsInfo() {
        if (mUpsInfoManager != null) {
            mUpsInfoManager.release();
            mUpsInfoManager = null;
        }
    }

    /**
     * An ad that is playing counts as playing, so callers see true during ads too.
     */
    @Override
    public boolean isPlaying() {
        if (isAdPlaying()) {
            return true;
        }

        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    /**
     * Seeks are ignored while an ad plays; content seeks end in onSeekComplete, which re-plans mid
     * ads.
     */
    @Override
    public void seekTo(int msec) {
        Logger2.debug(TAG, "seekTo() called with: pos = [" + msec + "]");
        if (isAdPlaying()) {
            Logger2.debug(TAG, "seekTo: pos=" + msec + ",isAdPlaying=" + isAdPlaying());
        } else if (mVideoView != null) {
            mVideoView.seekTo(msec);
        }
    }

    /**
     * Duration of the ad while one is active, otherwise of content; 0 without a view.
     */
    @Override
    public int getDuration() {
        IBaseVideo videoView = getCurrentVideoView();
        return videoView != null ? videoView.getDuration() : 0;
    }

    /**
     * Public reads pass true, so polling this method also drives mid-ad planning; see
     * getCurrentPos.
     */
    @Override
    public int getCurrentPosition() {
        return getCurrentPos(true);
    }

    /**
     * Reads the ad position while an ad plays, else the content position. Calls from the public
     * API on playing, unpaused content with a positive position also re-plan mid ads; internal
     * callers pass false to avoid that side effect.
     */
    private int getCurrentPos(boolean isFromApi) {
        int current = 0;
        if (isAdPlaying()) {
            current = mAdVideo.getCurrentPos();
        } else {
            if (mVideoView != null) {
                current = mVideoView.getCurrentPosition();
            }
            if (isFromApi && !isPause()) {
                Logger2.debug(TAG, " getCurrentPosition() called current position = " + current);
                if (isPlaying() && current > 0) {
                    updateMidPointAdRequest(current);
                }
            }
        }
        return current;
    }

    /**
     * Falls back to this view's own width when no player view exists; getVideoHeight does the same
     * with the height.
     */
    @Override
    public int getVideoWidth() {
        return getCurrentVideoView() != null ? getCurrentVideoView().getVideoWidth() : getWidth();
    }

    @Override
    public int getVideoHeight() {
        return getCurrentVideoView() != null ? getCurrentVideoView().getVideoHeight() : getHeight();
    }

    @Override
    public View getPlayerView() {
        return this;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return this;
    }

    /**
     * Stores definition and position; a live switch happens only when a content URL is loaded,
     * otherwise the value is used at the next play. An empty playback info is created if none
     * exists yet.
     */
    @Override
    public void setDefinition(int definition, int currentPosition) {
        Logger2.debug(TAG,
                "setDefinition() called with: definition = [" + definition + "], currentPosition = ["
                        + currentPosition + "]");
        try {
            if (mPlaybackInfo == null) {
                JSONObject paramsJson = new JSONObject();
                mPlaybackInfo = new YouKuPlaybackInfo(paramsJson.toString());
            }

            mPlaybackInfo.putValue("definition", definition);

            mPlaybackInfo.putValue("position", currentPosition);
            Logger2.debug(TAG, "setDefinition mCurrentUrl=" + mCurrentUrl);
            if (!TextUtils.isEmpty(mCurrentUrl)) {
                smoothSwitchDefinition(definition);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "setDefinition: ", e);
        }
    }

    /**
     * Stores a new language and, with a lookup result, lets correctVidAndLanguage reconcile it; if
     * that ends at the old language nothing else happens. Otherwise video info is rebuilt with
     * isUpdate true and, when content is loaded, replayed from the current position. E.g. old A
     * and a request for C with tracks A and B: correction picks the first track A and returns.
     */
    public void setLanguage(String language) {
        Logger2.debug(TAG, "setLanguage() called with: langCode = [" + language);
        try {
            if (mPlaybackInfo == null) {
                JSONObject paramsJson = new JSONObject();
                mPlaybackInfo = new YouKuPlaybackInfo(paramsJson.toString());
            }

            if (language != null && !language.equals(mPlaybackInfo.getLanguage())) {
                String oldLang = mPlaybackInfo.getLanguage();
                mPlaybackInfo.putValue("language", language);
                if (mUpsInfoManager != null) {
                    DvdInfo dvdInfo = mUpsInfoManager.getUpsInfoDelegate().getDvdInfo();
                    correctVidAndLanguage(mPlaybackInfo, dvdInfo);
                    String lang = mPlaybackInfo.getLanguage();
                    if (!TextUtils.isEmpty(lang)) {
                        if (lang.equals(oldLang)) {
                            Log.d(TAG, "setLanguage after correct, lang not change");
                            return;
                        }
                    }
                }
                updateVideoInfo2(true);
                Logger2.debug(TAG, "setLanguage mCurrentUrl=" + mCurrentUrl);
                if (!TextUtils.isEmpty(mCurrentUrl)) {
                    mPlaybackInfo.putValue("position", getCurrentPosition());
                    playVideoContent();
                }
            }
        } catch (Exception e) {
            Logger2.logException(TAG, "setLanguage: ", e);
        }
    }

    /**
     * "default" when there is no playback info.
     */
    public String getCurrentLanguage() {
        return mPlaybackInfo != null ? mPlaybackInfo.getLanguage() : "default";
    }

    /**
     * Switches definition without stopping: the shared player changes its data source to the new
     * stream from the current position, tagged with the definition, and listeners get START;
     * COMPLETE or FAILED arrives later through extra info 418. Nothing happens without a player or
     * while an ad plays. When smooth switching is off or changeDataSource throws, content is
     * reloaded through playVideoContent.
     */
    private void smoothSwitchDefinition(int definition) {
        Log.d(TAG, "smoothPlayNewDefinition() called with: definition = [" + definition + "]");
        if (getAdPlayer() == null || isAdPlaying()) {
            return;
        }
        if (isSmoothSwitchEnabled()) {
            Log.d(TAG, "smoothPlayNewDefinition: true");

            StreamUrlInfo urlInfo = mUpsInfoManager.getVideoPlayUrlByDefinition(mPlaybackInfo.getLanguage(),
                    definition);

            if (urlInfo == null) {
                Log.w(TAG, "playVideoContent: streamUrlInfo is null. definition=" + definition);
                return;
            }

            int playDefinition = YkAdUtils.getDefenitionFromStreamInfo(urlInfo);
            VpmLogManager.getInstance().updateMediaInfo("v_format", VideoFormatNames.getFormatName(playDefinition));
            mPlaybackInfo.putValue("definition", playDefinition);

            setVideoHolded(false);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("datasource_start_time_ms", String.valueOf(getCurrentPosition()));
            headers.put("video-name", mPlaybackInfo.getVideoName());

            // The tag comes back in the 418 result, which is how that result knows which
            // definition it belongs to.
            headers.put("datasource_source_tag", String.valueOf(playDefinition));
            mCurrentUrl = urlInfo.getM3u8Url();

            try {
                mAliPlayer.changeDataSource(mContext, Uri.parse(mCurrentUrl), headers);
                if (mVideoListener != null) {
                    DefinitionChangingInfo info = new DefinitionChangingInfo(DefinitionChangingState.START,
                            playDefinition, HuazhiDefinitions.getDefinitionName(playDefinition));
                    Logger2.debug(TAG, "smoothPlayNewDefinition lastPlayDefinition=" + lastPlayDefinition);
                    info.setLastDefinition(lastPlayDefinition);
                    mVideoListener.onDefinitionChanging(info);
                }

                return;
            } catch (AliPlayerException e) {
                Log.w(TAG, "smoothPlayNewDefinition: failed", e);
            } catch (Exception e) {
            }
        }
        playVideoContent();
    }

    /**
     * False in content states 1 and 6, when the global checker is off, or when the player is
     * absent or cannot change data sources.
     */
    public boolean isSmoothSwitchEnabled() {

        if (getCurrentState() == 6 || getCurrentState() == 1) {
            Logger2.debug(TAG, "smoothSwitch false: currentState=" + getCurrentState());
            return false;
        }
        boolean smoothSwitch = SmoothSwitchChecker.isSmoothSwitchEnabled();
        Logger2.debug(TAG, "smoothSwitch=" + smoothSwitch);
        if (!smoothSwitch || mAliPlayer == null || !mAliPlayer.isSupprotChangeDataSource()) {
            return false;
        }
        return true;
    }

    /**
     * A dimension set through setDimension wins outright. Otherwise the size fits the video into
     * the measure specs unless stretching is on, and the result then goes through
     * applyAspectRatio.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoView != null) {
            if (mVideoView.getDimensionWidth() > 0 && mVideoView.getDimensionHeight() > 0) {
                int resultWidth = mVideoView.getDimensionWidth();
                int resultHeight = mVideoView.getDimensionHeight();
                Logger2.debug(TAG, "onmeasure1 (" + resultWidth + "," + resultHeight + ")");
                setMeasuredDimension(resultWidth, resultHeight);
            } else {

                // Size of the ad video while an unfinished ad is active, otherwise of content;
                // this view's own size when no player view exists.
                int resultWidth = getVideoWidth();
                int resultHeight = getVideoHeight();

                int originWidth = resultWidth;
                int originHeight = resultHeight;

                if (!mVideoView.isStretch()) {

                    resultWidth = getDefaultSize(resultWidth, widthMeasureSpec);
                    resultHeight = getDefaultSize(resultHeight, heightMeasureSpec);

                    // 需要参照原始视频图像的比例时
                    if (originWidth > 0 && originHeight > 0) {
                        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

                        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                        if (widthSpecMode == View.MeasureSpec.EXACTLY
                                && heightSpecMode == View.MeasureSpec.EXACTLY) { // 宽和高都与固定，不能简单的拉伸的方式调整视频的大小，要考虑原始比例
                            // E.g. a 1920x1080 video in exactly 1280x800: 1920*800 is above
                            // 1280*1080, so the width stays 1280 and the height becomes
                            // 1280*1080/1920 = 720.
                            if (originWidth * heightSpecSize < widthSpecSize * originHeight) {
                                resultWidth = heightSpecSize * originWidth / originHeight;
                                resultHeight = heightSpecSize;
                            } else if (originWidth * heightSpecSize > widthSpecSize * originHeight) {
                                resultHeight = widthSpecSize * originHeight / originWidth;
                                resultWidth = widthSpecSize;
                            } else {
                                resultWidth = widthSpecSize;
                                resultHeight = heightSpecSize;
                            }
                        } else if (widthSpecMode == View.MeasureSpec.EXACTLY) { // 仅宽度确定了，这种情况下，固定宽度和比例来确定高度
                            // 确定的宽度是最终的宽度，而如果高度有约束的话，最终高度是两者中小的一个
                            resultWidth = widthSpecSize;
                            resultHeight = widthSpecSize * originHeight / originWidth;
                            if (heightSpecMode == View.MeasureSpec.AT_MOST && resultHeight > heightSpecSize) {
                                resultWidth = widthSpecSize;
                                resultHeight = heightSpecSize;
                            }
                        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) { // 仅高度确定了，这种情况下，固定高度和比例来确定宽度
                            // 确定的高度是最终的高度，而如果宽度有约束的话，最终宽度是两者中小的一个
                            resultHeight = heightSpecSize;
                            resultWidth = heightSpecSize * originWidth / originHeight;
                            if (widthSpecMode == View.MeasureSpec.AT_MOST && resultWidth > widthSpecSize) {
                                resultWidth = widthSpecSize;
                            }
                        } else {
                            // 宽高都没有给定具体值时，尽量按照原始来
                            resultWidth = originWidth;
                            resultHeight = originHeight;
                            // 同样考虑宽高的约束
                            if (heightSpecMode == View.MeasureSpec.AT_MOST && resultHeight > heightSpecSize) {
                                resultHeight = heightSpecSize;
                                resultWidth = heightSpecSize * originWidth / originHeight;
                            }
                            if (widthSpecMode == View.MeasureSpec.AT_MOST && resultWidth > widthSpecSize) {
                                resultWidth = widthSpecSize;
                                resultHeight = widthSpecSize * originHeight / originWidth;
                            }
                        }
                    }
                } else {
                    // With stretching on, the size is whatever the parent's specs allow.
                    resultWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                    resultHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                }

                // 如果设置了宽高比的设置，依然要做一次用户设定的比例限制
                int[] ratios = applyAspectRatio(resultWidth, resultHeight);
                if (ratios != null) {
                    resultWidth = ratios[0];
                    resultHeight = ratios[1];
                }

                Logger2.debug(TAG, "onmeasure2 (" + resultWidth + "," + resultHeight + ")");
                setMeasuredDimension(resultWidth, resultHeight);
            }
        }
    }

    /**
     * Picks the ratio for mAspectMode: 0 uses the video's own, 2 uses 16:9, 3 uses 4:3 and any
     * other mode the measured size itself. Returns null when the video or the measured size is not
     * positive, leaving the measurement unchanged, and falls back to the measured size if fitting
     * gives a non-positive side.
     */
    private int[] applyAspectRatio(int width, int height) {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        int originWidth = videoWidth;
        int originHeight = videoHeight;
        int ratioWidthBase = 0;
        int ratioHeightBase = 0;
        if (originWidth > 0 && originHeight > 0 && width > 0 && height > 0) {
            if (mAspectMode == 0) {
                ratioWidthBase = getVideoWidth();
                ratioHeightBase = originHeight;
            } else if (mAspectMode == 2) {
                ratioWidthBase = 16;
                ratioHeightBase = 9;
            } else if (mAspectMode == 3) {
                ratioWidthBase = 4;
                ratioHeightBase = 3;
            } else {
                ratioWidthBase = width;
                ratioHeightBase = height;
            }
            int[] ratios = fitAspectRatio(width, height, ratioWidthBase, ratioHeightBase);
            if (ratios[0] <= 0 || ratios[1] <= 0) {
                ratios[0] = width;
                ratios[1] = height;
            }
            return ratios;
        }
        return null;
    }

    /**
     * 按照尺寸和比例，调整一个合适的尺寸
     */
    private int[] fitAspectRatio(int width, int height, int ratioWidthBase, int ratioHeightBase) {
        // Shortens whichever side is too long for the ratio. E.g. 1280x800 at 16:9: 1280*9 = 11520
        // is not above 800*16 = 12800, so the height becomes 1280*9/16 = 720; 1280x600 instead
        // gives width 600*16/9 = 1066.
        if ((long) (width * ratioHeightBase) > height * ratioWidthBase) {
            // 计算完后是比原有的高了，确定高，宽按比例计算
            return new int[] { (int) ((long) (height * ratioWidthBase) / ratioHeightBase), height };
        } else {
            // 计算完后是比原有的矮了，确定宽，高按比例计算
            return new int[] { width, (int) ((long) (width * ratioHeightBase) / ratioWidthBase) };
        }
    }

    /**
     * Forwards a fixed size to the content view; onMeasure then uses it instead of fitting the
     * video.
     */
    @Override
    public void setDimension(int width, int height) {
        Logger2.debug(TAG, "setDimension() called with: width = [" + width + "], height = [" + height + "]");
        if (mVideoView != null) {
            mVideoView.setDimension(width, height);
        }
    }

    @Override
    public void setStretch(boolean isStreach) {
        Logger2.debug(TAG, "setStretch() called with: isStreach = [" + isStreach + "]");
        if (mVideoView != null) {
            mVideoView.setStretch(isStreach);
        }
    }

    /**
     * Pausing and seeking are refused while an ad plays or before the content view exists.
     */
    @Override
    public boolean canPause() {
        return !isAdPlaying() && mVideoView != null ? mVideoView.canPause() : false;
    }

    @Override
    public boolean canSeekForward() {
        return !isAdPlaying() && mVideoView != null ? mVideoView.canSeekForward() : false;
    }

    @Override
    public boolean canSeekBackward() {
        return !isAdPlaying() && mVideoView != null ? mVideoView.canSeekForward() : false;
    }

    @Override
    public int getAudioType() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getAudioType();
        } else {
            Logger2.debug(TAG, "getAudioType() called videoview is null.");
            return 0;
        }
    }

    @Override
    public long getRadio() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getRadio();
        } else {
            Logger2.debug(TAG, "getRadio() called videoview is null.");
            return 0;
        }
    }

    @Override
    public long getBitRate() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getBitRate();
        } else {
            Logger2.debug(TAG, "getBitRate() called videoview is null.");
            return 0;
        }
    }

    @Override
    public int getErrorExtend() {
        IBaseVideo videoView = getCurrentVideoView();
        Logger2.info(TAG, "getErrorExtend videoView=" + videoView);
        if (videoView != null) {
            return videoView.getErrorExtend();
        } else {
            Logger2.debug(TAG, "getErrorExtend() called videoview is null.");
            return 0;
        }
    }

    @Override
    public Object getErrorInfoExtend() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getErrorInfoExtend();
        } else {
            Logger2.debug(TAG, "getErrorInfoExtend() called videoview is null.");
            return null;
        }
    }

    /**
     * An ad counts as playing only if the ad player is in a playback state, not finished and
     * reports playing. isAdPlayerActive with isAdFinished is used where a paused, unfinished ad
     * must still count.
     */
    @Override
    public boolean isAdPlaying() {
        return isAdPlayerActive() && !isAdFinished() && mAdVideo.playing();
    }

    private boolean isAdPlayerActive() {
        return mAdVideo != null && mAdVideo.isInPlaybackState();
    }

    /**
     * With no ad player the ad counts as finished.
     */
    private boolean isAdFinished() {
        return mAdVideo == null || mAdVideo.isFinished();
    }

    /**
     * 0 while no ad is playing.
     */
    @Override
    public int getAdRemainTime() {
        return isAdPlaying() ? mAdVideo.getAdRemainTime() : 0;
    }

    @Override
    public void onActivityResume(Activity activity) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.onActivityResume(activity);
        }
        Logger2.debug(TAG, "onActivityResume() called with: activity = [" + activity + "]");

    }

    @Override
    public void onActivityStop(Activity activity) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.onActivityStop(activity);
        }
        Logger2.debug(TAG, "onActivityStop() called with: activity = [" + activity + "]");

    }

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        mOnAdRemainTimeListener = listener;
    }

    /**
     * Receives every remaining-time value forwarded by onAdPlayTime.
     */
    private IBaseVideo.OnAdRemainTimeListener mOnAdRemainTimeListener;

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
    public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener listener) {
        mOnAudioInfoListener = listener;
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
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        Logger2.debug(TAG, "setOnInfoListener() called with: l = [" + l + "]");
        mOnInfoListener = l;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener) {
        mOnFirstFrameListener = listener;
    }

    @Override
    public void setSurfaceCallback(SurfaceHolder.Callback callback) {
        mSurfaceCallback = callback;
    }

    @Override
    public void setIgnoreDestroy(boolean ignore) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setIgnoreDestroy(ignore);
        }
        Logger2.debug(TAG, "setIgnoreDestroy() called with: ignore = [" + ignore + "]");
    }

    @Override
    public boolean getIgnoreDestroy() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getIgnoreDestroy();
        } else {
            Logger2.debug(TAG, "getIgnoreDestroy() called");
            return false;
        }
    }

    @Override
    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        mOnDefinitionChangedListener = listener;
    }

    @Override
    public void setOnVideoInfoListener(OnVideoInfoListener listener) {
        mOnVideoInfoListener = listener;
    }

    @Override
    public String getCodecInfo() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getCodecInfo();
        } else {
            Logger2.debug(TAG, "getCodecInfo() called");
            return "";
        }

    }

    @Override
    public long getSourceBitrate() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getSourceBitrate();
        } else {
            Logger2.debug(TAG, "getSourceBitrate() called");
            return 0;
        }
    }

    @Override
    public String getNetSourceURL() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getNetSourceURL();
        } else {
            Logger2.debug(TAG, "getNetSourceURL() called");
            return "";
        }
    }

    @Override
    public String getHttpHeader() {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            return videoView.getHttpHeader();
        } else {
            Logger2.debug(TAG, "getHttpHeader() called");
            return "";
        }
    }

    @Override
    public void setHttpDNS(String httpDns) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setHttpDNS(httpDns);
        }
        Logger2.debug(TAG, "setHttpDNS() called with: httpDns = [" + httpDns + "]");
    }

    @Override
    public void setNetAdaption(String netAdaption) {
        IBaseVideo videoView = getCurrentVideoView();
        if (videoView != null) {
            videoView.setNetAdaption(netAdaption);
        }
        Logger2.debug(TAG, "setNetAdaption() called with: netAdaption = [" + netAdaption + "]");
    }

    @Override
    public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener l) {
        Logger2.debug(TAG, "setOnVideoRequestTsListener() called with: l = [" + l + "]");
        mVideoRequestTsListener = l;
    }

    @Override
    public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener l) {
        Logger2.debug(TAG, "setOnVideoHttpDnsListener() called with: l = [" + l + "]");
        mVideoHttpDnsListener = l;
    }

    /**
     * The ad's player while an ad plays, else the content player; onAdEnded passes it to the
     * completion listener.
     */
    @Override
    public IMediaPlayer getIMediaPlayer() {
        return isAdPlaying() ? mAdVideo.getAdVideo().getIMediaPlayer() : mVideoView.getIMediaPlayer();
    }

    @Override
    public void onAuthorityResult(boolean b, MTopInfoBase info) {

    }

    /**
     * Skipping is offered only while an ad plays and the ad player allows it.
     */
    @Override
    public boolean isCanSkipAd() {
        return isAdPlaying() && mAdVideo != null ? mAdVideo.isCanSkipAd() : false;
    }

    @Override
    public void setViewDirection(double x, double y) {
        if (mVideoView != null) {
            mVideoView.setViewDirection(x, y);
        }
    }

    @Override
    public boolean isAngleReset() {
        if (mVideoView != null) {
            return mVideoView.isAngleReset();
        } else {
            Logger2.debug(TAG, "isAngleReset() called");
            return false;
        }
    }

    /**
     * Closes the current ad through the ad player.
     */
    @Override
    public void performAdSkipClick() {
        Logger2.debug(TAG, "performAdSkipClick() called");
        if (mAdVideo != null) {
            mAdVideo.closeAd();
        }
    }

    @Override
    public String getAdReqParams() {
        return mPlaybackInfo != null ? mPlaybackInfo.getYkAdParamsStr() : null;
    }

    /**
     * Routes player queries to the ad's view while an unfinished ad is active, falling back to the
     * content view when the ad player has none.
     */
    private IBaseVideo getCurrentVideoView() {
        IBaseVideo apiProxy = null;
        if (isAdPlayerActive() && !isAdFinished()) {
            apiProxy = mAdVideo.getVideoView();
        }
        return apiProxy == null ? mVideoView : apiProxy;
    }

    public String getErrorExtMsg() {
        return errorExtMsg;
    }

    public String getYkGuid() {
        return YkAdUtils.getYkGuid(getContext());
    }

    public void setOnScreenKeep(boolean screenKeep) {

    }

    @Override
    public void setVideoListener(IVideoListener videoListener) {
        mVideoListener = videoListener;
    }

    /**
     * Creates the shared player on first use; it can still be null while an asynchronous release
     * is running.
     */
    @Override
    public AliPlayer getAdPlayer() {
        if (mAliPlayer == null) {
            createAliPlayer();
        }

        if (mAliPlayer == null) {
            Logger2.error(TAG, "getAdPlayer null");
        }
        return mAliPlayer;
    }

    /**
     * Records the player type in OttSystemConfig even when creation is refused. The callback
     * records P2P use and version for tracking and marks isCDN 1 when P2P is active.
     */
    private void createAliPlayer() {

        final AliPlayerType aliPlayerType = AliPlayerFactory.getAliPlayerType();

        if (aliPlayerType == AliPlayerType.AliPlayerType_Core) {
            OttSystemConfig.player_type = MediaPlayer.Type.DNA_PLAYER.getIndex();
        } else {
            OttSystemConfig.player_type = MediaPlayer.Type.SYSTEM_PLAYER.getIndex();
        }

        Logger2.debug(TAG, "initMediaPlayer playerType=" + aliPlayerType.getType());

        if (OttGlobal.isReleaseInProgress()) {
            Logger2.error(TAG, "initMediaPlayer still releasing");
            return;
        }

        mAliPlayer = AliPlayerFactory.createAliPlayer(OTTPlayer.getAppContext(),
                new AliPlayerCallback() {
                    @Override
                    public void onP2PInfo(String p2pVersion, String cdnurl, boolean isP2P) {
                        Logger2.debug(TAG, "onP2PInfo:p2pVersion=" + p2pVersion + " cdnUrl=" + cdnurl + " isP2p="
                                + isP2P);
                        PlayerUtParams.getInstance().p2p = isP2P;
                        PlayerUtParams.getInstance().p2pVersion = p2pVersion;
                        if (isP2P) {
                            VpmLogManager.getInstance().updateMediaInfo("isCDN", "1");
                        }
                    }
                });

    }

    @Override
    public boolean isVR() {
        return false;
    }

    /**
     * Every failure path ends here. The error is built with the last TS error attached and stored
     * in the shared MTopYouKuInfo, replacing any earlier one, and MSG_PLAY_VIDEO_FAIL is reposted
     * so a single pending message reports the latest error. Without a handler the failure is
     * dropped.
     */
    private void sendPlayFailed(ErrorType errorType, int errorCode, int extra, String errorMsg,
                                Throwable e, String reason) {
        Logger2.debug(TAG,
                "sendMsgVideoPlayFailed() called with: type = [" + errorType + "], errorCode = [" + errorCode
                        + "], extra = [" + extra + "], errorMsg = [" + errorMsg + "], e = [" + e + "]");
        if (mHandler != null) {
            errorExtMsg = errorMsg;
            IMediaError error = ErrorFactory.createErrorWithDetails(
                    MediaType.FROM_YOUKU, errorType, errorCode, extra, errorMsg, e, reason);
            error.setMediaEnvInfo(tsErrorInfo);
            getTopYouKuInfo().setMediaError(error);
            mHandler.removeMessages(MSG_PLAY_VIDEO_FAIL);
            mHandler.sendEmptyMessage(MSG_PLAY_VIDEO_FAIL);
        }
    }

    /**
     * Takes code and message from the ErrorCodes entry and keeps the cause.
     */
    private void sendPlayFailedWithCause(ErrorType errorType, ErrorCodes errorCodes, int extra, Throwable e,
                                         String reason) {
        Logger2.debug(TAG,
                "sendMsgVideoPlayFailed() called with: type = [" + errorType + "], errorCode = [" + errorCodes
                        + "], extra = [" + extra + "]");
        sendPlayFailed(errorType, errorCodes.getCode(), extra, errorCodes.getMessage(), e, reason);
    }

    /**
     * Takes code and message from the ErrorCodes entry, without a cause.
     */
    private void sendPlayFailedWithCode(ErrorType errorType, ErrorCodes errorCodes, int extra, String reason) {
        Logger2.debug(TAG,
                "sendMsgVideoPlayFailed() called with: type = [" + errorType + "], errorCode = [" + errorCodes
                        + "], extra = [" + extra + "]");
        sendPlayFailedWithExtra(errorType, errorCodes.getCode(), extra, errorCodes.getMessage(), reason);
    }

    private void sendPlayFailedWithExtra(ErrorType errorType, int errorCode, int extra, String errorMsg,
                                         String reason) {
        Logger2.debug(TAG,
                "sendMsgVideoPlayFailed() called with: type = [" + errorType + "], errorCode = [" + errorCode
                        + "], extra = [" + extra + "], errorMsg = [" + errorMsg + "]");
        sendPlayFailed(errorType, errorCode, extra, errorMsg, null, reason);
    }

    /**
     * Sends with extra 0 and no cause.
     */
    private void sendPlayFailedWithMsg(ErrorType errorType, int errorCode, String errorMsg,
                                       String reason) {
        Logger2.debug(TAG,
                "sendMsgVideoPlayFailed() called with: type = [" + errorType + "], errorCode = [" + errorCode
                        + "], errorMsg = [" + errorMsg + "]");
        sendPlayFailed(errorType, errorCode, 0, errorMsg, null, reason);
    }

    @Override
    public void applyEffectAfterNextFrame(int type, int mode) {
        Logger2.debug(TAG, "applyEffectAfterNextFrame() called with: var1 = [" + type + "], var2 = [" + mode + "]");
    }

    @Override
    public void setOnAdStateChangeListener(IAdStateChangeListener listener) {
        mAdStateChangeListener = listener;
    }

    /**
     * Posts NETWORK_UNAVAILABLE and returns false when offline; true otherwise.
     */
    private boolean checkNetworkAvailable() {
        boolean result = false;
        if (!NetworkManager.isNetworkAvailable(mContext)) {
            Logger2.warn(TAG, "AdDnaVideoView network error! NetworkManager.isNetworkAvailable() is false!");
            sendPlayFailedWithCode(ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, "network_not_available");
            return result;
        }
        return true;
    }

    /**
     * null before the ad player exists.
     */
    public TopAdDataManager getYkAdDataManager() {
        return mAdVideo != null ? mAdVideo.getAdDataManager() : null;
    }

    /**
     * Stores the mode and writes it into the ad params right away, so the next ad request carries
     * it.
     */
    public void setFullScreen(boolean fullScreen) {
        this.mFullScreen = fullScreen;
        updateAdFullScreenParams(mPlaybackInfo);
    }

    public void setOnNotifyListener(INotifyListener listener) {
        mNotifyListener = listener;
    }

    public void setAdErrorListener(IAdErrorListener listener) {
        mAdErrorListener = listener;
    }

    /**
     * Runs posted work on the handler's thread, one case per message code.
     */
    private void dispatchHandlerMessage(Message msg) {
        if (msg == null) {
            Logger2.warn(TAG, "handleMessage msg is null");
            return;
        }
        switch (msg.what) {
            // Ad failure: AD_STOP is logged and onAdVideoError stops the ad and queues content.
            case MSG_PLAY_AD_FAIL: {
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_PLAY_AD_FAIL]");
                Logger2.debug(TAG, "handleMessage: reportAtcLog AD_STOP");
                if (TopAdDataManager.getInstance().getAdDnaPresenter() != null) {
                    TopAdDataManager.getInstance().getAdDnaPresenter().reportAtcLog(AtcLogType.AD_STOP);
                }
                TopAdInfo info = mAdVideo != null ? mAdVideo.getTopAdInfo() : null;
                onAdVideoError(info, info != null ? info.getErrorInfo() : null);
                break;
            }
            case MSG_PLAY_AD_END:
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_PLAY_AD_END]");
                // Without an ad player the ended list counts as pre-roll; the matching callback in
                // TopAdDataManager is cleared before content plays.
                if ((mAdVideo == null ? AdSites.PROGRAM_PRE : mAdVideo.getCurrentAdType()) == AdSites.PROGRAM_PRE) {
                    TopAdDataManager.getInstance().clearPreCallback();
                } else {
                    TopAdDataManager.getInstance().clearMidCallback();
                }
                Logger2.debug(TAG, "handleMessage: reportAtcLog AD_STOP");
                if (TopAdDataManager.getInstance().getAdDnaPresenter() != null) {
                    TopAdDataManager.getInstance().getAdDnaPresenter().reportAtcLog(AtcLogType.AD_STOP);
                }
                playVideoContent();
                break;
            // arg1 is the insert point index and arg2 its time, as set by updateMidPointAdRequest.
            case MSG_REQUEST_MID_AD:
                Logger2.debug(TAG, " InsertAd handleMessage() called with: msg = [MSG_REQUEST_MID_AD] + arg1 = "
                        + msg.arg1 + " arg2 = " + msg.arg2);
                preparePlayMidYkAd2(msg.arg1, msg.arg2);
                break;
            case MSG_PLAY_AD:
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_PLAY_AD]");
                playAd();
                break;
            // The hold is released before the error reaches the listener.
            case MSG_PLAY_VIDEO_FAIL:
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_PLAY_VIDEO_FAIL]");
                setVideoHolded(false);
                notifyVideoError();
                break;
            case MSG_PRELOAD_VIDEO:
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_PRELOAD_VIDEO]");
                preloadDataSource();
                break;
            case MSG_RETRY_PLAYYK_VIDEO:
                Logger2.debug(TAG, "handleMessage() called with: msg = [MSG_RETRY_PLAYYK_VIDEO]");
                preparePlayYkVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the error stored by sendPlayFailed, or null when none was ever stored.
     */
    private void notifyVideoError() {
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(mYoukuInfo == null ? null : mYoukuInfo.getErrorInfo());
        } else {
            Logger2.warn(TAG, "onError mVideoErrorListener is null");
        }
    }

    /**
     * Stops the failed ad, reports the stop with its site when it was still active, and posts
     * MSG_PLAY_AD_END so content plays next. The listener receives the error held in info.
     */
    private void onAdVideoError(IMediaMTopInfo info, IMediaError error) {
        if (mAdErrorListener != null) {
            mAdErrorListener.onAdError(info, info == null ? null : info.getErrorInfo());
        }
        if (mAdVideo != null) {
            AdSites adSites = mAdVideo.isInPlaybackState() && !mAdVideo.isFinished()
                    ? mAdVideo.getCurrentAdType() : null;
            mAdVideo.stopAd();
            if (mVideoListener != null) {
                mVideoListener.onVideoStop(true, adSites);
            }
        }
        Logger2.debug(TAG, "onAdVideoError play content video");
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_PLAY_AD_END);
        }
        if (mAdVideo != null) {
            mAdVideo.setAdChangeListener(null);
        }
    }

    /**
     * Resets insert-point progress and drops scheduled mid-ad messages, then plans the next point
     * from the new position.
     */
    private void onPositionSeek(int position) {
        if (mInsertAdsManager != null) {
            mInsertAdsManager.reset();
        }
        if (mAdVideo != null) {
            mAdVideo.clearMidAdMessages();
        }
        updateMidPointAdRequest(position);
    }

    /**
     * Plans the next mid ad from a content position. getNextPointTime gives the delay in ms before
     * the request is due, negative when no point remains, and requests are throttled by the last
     * request time. Cached ad data is scheduled at once; otherwise MSG_REQUEST_MID_AD is posted
     * after the delay with the point index and time, replacing any pending one.
     */
    private void updateMidPointAdRequest(int position) {
        if (this.mInsertAdsManager == null) {
            Logger.d(TAG, " InsertAd updateMidPointAdRequest() called mInsertAdsManager = " + this.mInsertAdsManager);
            return;
        }
        try {
            int adRequestTime = this.mInsertAdsManager.getNextPointTime(position);
            if (adRequestTime < 0) {
                Logger.d(TAG,
                        " InsertAd updateMidPointAdRequest() called adRequestTime<0, return curr = " + getCurrentPos(false));
                return;
            }
            if (!AdInsertPointManager.isRequestIntervalElapsed(System.currentTimeMillis())) {
                Logger.d(TAG, " InsertAd updateMidPointAdRequest() isNeedRequestOrPlay false");
                return;
            }
            int midIndex = this.mInsertAdsManager.getPointIndex();
            int midPoint = this.mInsertAdsManager.getPointTime();
            TopAdInfo info = this.mInsertAdsManager.getAdInfo(midPoint);
            if (info != null && !info.isDataEmpty()) {
                Logger.d(TAG, " InsertAd sendAdPlayMessage() midPoint = " + midPoint);
                sendAdPlayMessage2(true, midPoint, info);
            } else if (mHandler != null) {
                mHandler.removeMessages(MSG_REQUEST_MID_AD);
                Logger.d(TAG,
                        " InsertAd sendEmptyMessageDelayed() adRequestTime = " + adRequestTime + " curr = " + getCurrentPos(false));
                Message message = Message.obtain();
                message.what = MSG_REQUEST_MID_AD;
                message.arg1 = midIndex;
                message.arg2 = midPoint;
                mHandler.sendMessageDelayed(message, adRequestTime);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, " InsertAd updateMidPointAdRequest() called exception ", e);
        }
    }

    /**
     * The constructors chain down to the three-argument one, which runs initView.
     */
    public AdDnaVideoView(Context context) {
        this(context, null);
    }

    public AdDnaVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDnaVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Creates the handler first, then the content view with its listeners and the ad player, and
     * stamps the mid-ad request time so the request interval counts from creation. The two ad
     * listeners relay progress through an ad list: extra info 417 from the ad's player gives the
     * play number, and a new play number closes the report for one ad and opens the next.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (mInitialized) {
            return;
        }
        mInitialized = true;

        mHandler = new AdDnaVideoHandler(this);

        mContext = context;
        mVideoView = new AdDnaVideoImpl(getContext(), this, false);
        initVideoViewListeners();

        initAdVideo(mContext, this);
        AdInsertPointManager.setLastRequestTime(System.currentTimeMillis());

        mOKClickTimes = 0;
        mRightClickTimes = 0;
        // Installed on the ad's player in onAdPrepared; always returns false so the event counts
        // as not consumed.
        mOnAdInfoExtendListener = new IMediaPlayer.OnInfoExtendListener() {
            @Override
            public boolean onInfoExtend(Object mp, int what, int extra, Object obj) {
                if (obj instanceof InfoExtend) {
                    InfoExtend infoExtend = (InfoExtend) obj;
                    if (417 == extra) {
                        int playNumber = infoExtend.getPlayNumber();
                        if (mOnAdChangeListener != null) {
                            mOnAdChangeListener.onAdChange(playNumber);
                        }
                    }
                }
                return false;
            }
        };

        mOnAdChangeListener = new IMediaAdPlayer.OnAdChangeListener() {
            @Override
            public void onAdChange(int playNumber) {

                if (mDebugEnabled && mAdVideo != null) {
                    Log.d(TAG, "AdDnaVideo onInfoExtend: curAdType = " + mAdVideo.getCurrentAdType()
                            + " playNumber = [ " + playNumber + " ]");
                }

                // Only a new play number counts. For mid ads the previous ad's end is reported
                // with its length in seconds, e.g. 15 for 15200 ms, and the next ad's start; for
                // pre-roll the end is reported with the monitored playing time, -1 without play
                // info, and the elapsed ms.
                if (playNumber != mCurrentAdIndex && mAdVideo != null) {
                    if (mAdVideo.getCurrentAdType() == AdSites.PROGRAM_MID) {
                        TopAdDataManager.getInstance().setAdSites(mAdVideo.getCurrentAdType());
                        mAdVideo.reportMidAdEndEvent(1,
                                mInsertAdsManager.getFirstPointTime() / mTimeDivisor,
                                mVideoDuration,
                                mOKClickTimes, mRightClickTimes,
                                (int) ((System.currentTimeMillis() - mAdStartTime) / mTimeDivisor),
                                true);

                        TopAdDataManager.getInstance().setPlayingAdIndex(playNumber);
                        mAdStartTime = System.currentTimeMillis();
                        mAdVideo.reportMidAdEvent(0, mInsertAdsManager.getFirstPointTime() / mTimeDivisor,
                                mVideoDuration, mOKClickTimes, mRightClickTimes);

                        if (mDebugEnabled) {
                            Logger2.debug(TAG,
                                    "AdDnaVideo onInfoExtend: AdSites.PROGRAM_MID adIndex = [ " + playNumber
                                            + " ]");
                        }

                    } else if (mAdVideo.getCurrentAdType() == AdSites.PROGRAM_PRE) {
                        TopAdDataManager.getInstance().setAdSites(mAdVideo.getCurrentAdType());

                        YkAdPlayInfo playInfo = mAdVideo.getYkAdPlayInfo();
                        int mAdPlayingTime = playInfo == null ? -1 : playInfo.getYoukuMonitorAdPlayingTime();

                        mAdVideo.reportPreAdEnd(mAdPlayingTime,
                                System.currentTimeMillis() - mAdStartTime + "",
                                mAdVideo.getAdDurationMs() + "", true, null);

                        TopAdDataManager.getInstance().setPlayingAdIndex(playNumber);
                        mAdStartTime = System.currentTimeMillis();
                        mAdVideo.reportPreAdProgress(mAdPlayingTime);
                        if (mDebugEnabled) {
                            Logger2.debug(TAG,
                                    "AdDnaVideo onInfoExtend: AdSites.PROGRAM_PRE adIndex = [ " + playNumber
                                            + " ]");
                        }
                    }
                    mCurrentAdIndex = playNumber;
                }

            }
        };
        mPreloadVideoInfo = new PreloadVideoInfo();
    }

    /**
     * The ad URL while an unfinished ad is active, else the content URL.
     */
    public String getCurrentPlayUrl() {
        String url = null;
        if (isAdPlayerActive() && !isAdFinished()) {
            url = mAdVideo.getAdPlayUrl();
        } else {
            url = mCurrentUrl;
        }

        return url;
    }

    /**
     * With ignore-destroy set, SurfaceView's own handling of the window hiding is skipped, so its
     * surface does not react to it; onDetachedFromWindow below does the same for detaching.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (!getIgnoreDestroy()) {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!getIgnoreDestroy()) {
            super.onDetachedFromWindow();
        }
    }

    public int getOKClickTimes() {
        return mOKClickTimes;
    }

    public int getRightClickTimes() {
        return mRightClickTimes;
    }

    public void setOKClickTimes(int times) {
        mOKClickTimes = times;
    }

    public void setRightClickTimes(int times) {
        mRightClickTimes = times;
    }

    /**
     * Passes a duration in ms to the ad player.
     */
    public void setFullScreenPlayTime(long durationmMs) {
        if (mAdVideo != null) {
            mAdVideo.setAdDurationMs(durationmMs);
        }
    }

    /**
     * Ratio mode read by applyAspectRatio; it starts at 0, the video's own ratio.
     */
    private int mAspectMode = 0;

    // 由外部的开关来开启，方便观察层次关系
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 帮助观察显示范围
        if (OTTPlayer.isDebugSurface()) {
            int width = getWidth();
            int height = getHeight();
            Logger2.debug(TAG, "dispatchDraw width=" + width + " height=" + height);
            debugPaint.setColor(0xffff0000);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(5);
            int x = 0;
            int y = 0;
            canvas.drawRect(x, y, x + width, y + height, debugPaint);
        }
    }

    /**
     * Reused across draws by the debug outline in dispatchDraw.
     */
    Paint debugPaint = new Paint();
}
