/*
 * Plays one video in a GL surface view, with optional pre-roll and mid-roll ads around it.
 * setVideoInfo parses a playback description and either plays a direct URI or asks a UPS client
 * for stream metadata. The UPS callback builds an UpsInfoManager and an AdInsertPointManager,
 * fixes the language, rewrites the ad request parameters and hands off to prepareAdPlayback, which
 * starts a YoukuAdPlayer run or plays content through AdDnaVideoImpl. Ad end, ad failure, mid-roll
 * requests, UPS retries and play failures are posted to a weakly held Handler. A lazily created
 * AliPlayer preloads the next data source and performs smooth definition switches.
 */
package com.yunos.tv.player.media.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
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
import com.youku.ups.model.UtAntiTheaftBean;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.common.utils.LongLogUtils;
import com.yunos.tv.common.utils.TimeUtils;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.misc.UpsClientManager;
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
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.d.HuazhiDefinitions;
import com.yunos.tv.player.d.SmoothSwitchChecker;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MTopYouKuInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.data.MidPointInfo;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.data.YkAdPlayInfo;
import com.yunos.tv.player.entity.Definition;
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
import com.yunos.tv.player.media.video.AdDnaVideoImpl;
import com.yunos.tv.player.media.video.IAdVideo;
import com.yunos.tv.player.media.video.IMediaAdPlayer;
import com.yunos.tv.player.media.video.YoukuAdPlayer;
import com.yunos.tv.player.tools.StringEncoder;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.top.TopAdInfo;
import com.yunos.tv.player.top.YouKuPlaybackInfo;
import com.yunos.tv.player.ut.PlayerUtParams;
import com.yunos.tv.player.ut.PlayerUtTracker;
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

import yunos.media.widget.GLVideoView;

public class AdDnaVideoView2 extends GLVideoView implements IAdvertiseAction, IAdVideo,
        GLVideoView.OnSurfaceListener {

    /**
     * Fallback UPS error. It is used when a metadata response has no usable delegate, and on the
     * other UPS failure paths that have no code of their own.
     */
    private static final ErrorCodes defaultUpsError = ErrorCodes.DNA_UPS_ERR_200100000;
    /**
     * Listeners the host sets through the public setters. The wrappers installed by
     * prepareVideoViewListener forward content-player events to them and log a warning when one is
     * unset.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnInfoExtendListener infoExtendListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IBaseVideo.OnAudioInfoListener audioInfoListener;
    private IBaseVideo.OnFirstFrameListener firstFrameListener;
    private IBaseVideo.OnAdRemainTimeListener adRemainTimeListener;
    private IBaseVideo.VideoRequestTsListener requestTsListener;
    private IBaseVideo.VideoHttpDnsListener httpDnsListener;
    private OnDefinitionChangedListener definitionChangedListener;
    private OnVideoInfoListener videoInfoListener;
    private IVideoListener videoListener;
    /**
     * Receives the AdState transitions driven by adPlayerCallback. On PREPARED, its return value
     * decides whether the ad starts playing.
     */
    private IAdStateChangeListener adStateChangeListener;
    private INotifyListener notifyListener;
    private IAdErrorListener adErrorListener;
    /**
     * Host surface callback. The content player's surface events are only logged and then
     * forwarded to it.
     */
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Created lazily by getMTopYouKuInfo. It holds the last IMediaError built by
     * sendVideoPlayFailed so that notifyPlayError can pass it to the error listener.
     */
    private MTopYouKuInfo mTopYouKuInfo;
    /**
     * Separate player used for preloading data sources, cancelling holds and swapping definitions
     * in place. It is created on the first getAdPlayer call and torn down in release; preload,
     * cancel and hold calls do nothing while it is still null.
     */
    private AliPlayer aliPlayer;
    /**
     * Mirrored into the "fu" ad request parameter as "1" or "0" by updateAdRequestParams and
     * updateFullScreenParam.
     */
    private boolean fullScreen;

    private IVideo.VideoStateChangeListener videoStateChangeListener;
    /**
     * Created by initUpsClient only once UpsClientManager has client parameters. While it is null,
     * preparePlayYkVideo either schedules a retry or reports a UPS client failure.
     */
    private AliPlayerUpsClient upsClient;
    /**
     * Playback description of the current item. UPS handling, definition changes and language
     * changes rewrite its language, filed_id, definition, position and ad parameter entries in
     * place.
     */
    private YouKuPlaybackInfo playbackInfo;
    /**
     * Holder for a preloaded item: its playback info, UPS loader, insert points and status.
     * usePreloadVideoInfo adopts them when the next play request matches.
     */
    private PreloadVideoInfo preloadInfo;
    /**
     * UPS metadata for the current item. It is released before each replacement, so the previous
     * manager is not left live once a new response arrives.
     */
    private UpsInfoManager upsInfoManager;
    private boolean debugEnabled = true;
    /**
     * Plays pre-roll and mid-roll ads and owns the mid-roll message queue used by
     * sendAdPlayMessage3. initAdVideo releases any earlier instance before creating this one.
     */
    private YoukuAdPlayer adVideo = null;
    /**
     * Content player wrapper. It is created once in the constructor, and its listeners are
     * detached and reattached around every ad run and every restart.
     */
    private AdDnaVideoImpl videoView = null;
    /**
     * Mid-roll insert points and the ad data cached per point. It is replaced on each UPS success
     * or preload adoption and released by release.
     */
    private AdInsertPointManager insertAds = null;
    /**
     * Message of the last failure passed to sendVideoPlayFailed, exposed through getErrorExtMsg.
     */
    private String errorExtMsg = "";
    /**
     * Set by onAdStart and cleared at the first preload checkpoint in onAdPlayTime, so each ad run
     * schedules at most one content preload.
     */
    private boolean shouldPreload = false;
    /**
     * True while content is held and can be resumed in place. playVideoContent reads it to choose
     * between resuming and starting a fresh data source.
     */
    private boolean videoHolded = false;
    /**
     * Set by stopPlayback and cleared by setVideoInfo. UPS callbacks that arrive after a stop
     * return early instead of starting playback.
     */
    private boolean stopped = false;
    /**
     * True from the moment preparePlayYkVideo sends a UPS request until either upsCallback method
     * runs.
     */
    private boolean requestingUps = false;
    /**
     * Last TS download error captured from content-player info events. sendVideoPlayFailed
     * attaches it to each error it builds.
     */
    private MediaEnvInfo tsDownError;
    /**
     * Millisecond timestamp taken when the content player enters state 2. It is cleared on state 3
     * and on every stop.
     */
    private long bufferStartTime;

    /**
     * Last ad index seen in an info-extend event from the ad player. A different index triggers
     * the end-and-start reports for the next ad, and the value is reset to zero whenever an ad run
     * starts.
     */
    int playNumber = 0;
    /**
     * Converts millisecond values to whole seconds for ad reports; for example 15400 ms becomes
     * 15.
     */
    int timeDivisor = 1000;
    /**
     * Wall-clock start of the ad now playing. It is reset at each ad run start and at each ad
     * switch inside a run, so reported ad lengths cover one ad.
     */
    long adStartTime = 0;

    /**
     * URL of the content stream last started. setVideoInfo empties it, so setDefinition and
     * setLanguage only restart content once content has actually been played from a URL.
     */
    private String currentUrl = null;
    /**
     * Definition now playing. It is sent as the previous value in DefinitionChangingInfo events
     * and updated by playVideoContent and by a completed smooth switch.
     */
    private int definition = 0;

    /**
     * UPS callback for preload requests. It fills preloadInfo and starts data-source caching but
     * does not start playback itself.
     */
    AliPlayerUpsClient.Callback preloadUpsCallback = new AliPlayerUpsClient.Callback() {
        @Override
        public void onUpsOk(final VideoMeta videoMeta) throws IOException {
            Logger2.debug("AdDnaVideoViewCubic", "onUpsOk() preload called with: videoMeta = [" + videoMeta + "]");

            // Without a preload holder the response is dropped.
            if (preloadInfo != null) {
                if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {
                    // get ups info success
                    preloadInfo.markUpsReady();
                    YouKuPlaybackInfo playbackInfo = preloadInfo.getPlaybackInfo();
                    UpsInfoManager upsManager = new UpsInfoManager(videoMeta);
                    // Insert points come from the first list (index 0) of the new manager. They
                    // are kept on preloadInfo rather than in the live insertAds field until
                    // usePreloadVideoInfo adopts them.
                    AdInsertPointManager insertAds = new AdInsertPointManager(upsManager.getMidPointsList2(0));
                    DvdInfo dvdInfo = upsManager.getUpsInfoDelegate().getDvdInfo();
                    // The language must be corrected before preloadVideoInfo runs, because it
                    // picks the stream URL by language.
                    correctVidAndLanguage(playbackInfo, dvdInfo);

                    preloadInfo.setStatus(PreloadVideoInfo.PreloadStatus.PRELOAD_SUCCESS);
                    preloadInfo.setInsertAds(insertAds);
                    preloadInfo.setLoader(upsManager);
                    // Starts caching the chosen stream on aliPlayer. preloadVideoInfo returns
                    // early unless the preloaded info is flagged for preload.
                    preloadVideoInfo(upsManager, playbackInfo);
                } else {
                    //上报ups错误信息
                    VpmLogManager.getInstance().commitPlayBegin();
                    Logger2.debug("AdDnaVideoViewCubic", "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
                    // A success without a delegate is still reported as a UPS failure through the
                    // handler to the error listener, and the holder is reset so this response is
                    // not reused.
                    sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, defaultUpsError, 0, "infonull");
                    if (preloadInfo != null) {
                        preloadInfo.reset();
                    }
                    // The upload tag differs from the one used in onUpsFailed below, so the two
                    // preload failure paths can be told apart in the uploaded errors.
                    UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + defaultUpsError.getCode(), "21", defaultUpsError.getMessage());
                }
            }
        }

        @Override
        public void onUpsFailed(AliUpsClientErrorInfo aliUpsClientErrorInfo) {
            // A preload failure only resets the holder and uploads the error. Unlike the playback
            // callback, it does not notify the error listener.
            if (preloadInfo != null) {
                preloadInfo.reset();
            }

            VpmLogManager.getInstance().onVideoPlayUrlReceive(false);

            if (aliUpsClientErrorInfo == null) {
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsFailed() called with: aliUpsClientErrorInfo = [" + aliUpsClientErrorInfo + "]");
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + defaultUpsError.getCode(), "22", defaultUpsError.getMessage());
            } else {
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsFailed() called with: aliUpsClientErrorInfo code=" + aliUpsClientErrorInfo.code + ",msg=" + aliUpsClientErrorInfo.msg + ", extra=" + aliUpsClientErrorInfo.extra);
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + aliUpsClientErrorInfo.code, aliUpsClientErrorInfo.extra, aliUpsClientErrorInfo.msg);
            }
        }
    };
    /**
     * UPS callback for the item being played. It records UPS timing, swaps in the new metadata and
     * insert points, fixes the language, refreshes ad parameters and video info, then starts the
     * ad or content path.
     */
    AliPlayerUpsClient.Callback upsCallback = new AliPlayerUpsClient.Callback() {
        @Override
        public void onUpsOk(final VideoMeta videoMeta) throws IOException {
            Logger2.debug("AdDnaVideoViewCubic", "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
            // ups耗时上报
            if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {
                // Timing is reported before the stopped check, so VPM receives it even for a
                // response that is then discarded.
                UpsTimeCosts upsTimeCosts = videoMeta.getUpsInfoDelegate().getUpsTimeCosts();
                if (upsTimeCosts != null) {
                    VpmLogManager.getInstance().onUpsOk(upsTimeCosts.ckeyCostTs, upsTimeCosts.netCostTs, upsTimeCosts.serverCostTs, upsTimeCosts.jsonParserCostTs);
                    Logger2.debug("AdDnaVideoViewCubic", "onUpsOk() ckeyCostTs = [" + upsTimeCosts.ckeyCostTs + "] netCostTs = [" + upsTimeCosts.netCostTs + "] " +
                            "serverCostTs = [" + upsTimeCosts.serverCostTs + "] jsonParserCostTs = [" + upsTimeCosts.jsonParserCostTs + "]");
                }
            }
            // Cleared before the stopped check, so a discarded result does not leave a request
            // marked as in flight.
            requestingUps = false;
            if (stopped) {
                Log.w("AdDnaVideoViewCubic", "onUpsOk() called when has stopped");
                return;
            }
            VpmLogManager.getInstance().onVideoPlayUrlReceive(false);
            if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {
                // get ups info success
                releaseUpsInfoManager();
                upsInfoManager = new UpsInfoManager(videoMeta);
                UpsCkeyInfo ckeyInfo = null;
                if (upsInfoManager.getUpsInfoDelegate() != null && upsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo() != null) {
                    ckeyInfo = upsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo();
                    String psid = ckeyInfo.getPsid();
                    // psid is stored on the shared UT parameters so later tracking events carry
                    // it.
                    PlayerUtParams.getInstance().psid = psid;
                }
                releaseInsertAds();
                // Insert points are taken from list index 0 of the new manager. The old
                // AdInsertPointManager was released just above.
                insertAds = new AdInsertPointManager(upsInfoManager.getMidPointsList2(0));
                // Debug-only dump of the insert points. Point times are in milliseconds; for
                // example 905000 is logged as 905 seconds before formatting.
                if (debugEnabled) {
                    List<MidPointInfo> midPointInfos = upsInfoManager.getMidPointsList2(0);
                    if (midPointInfos == null || midPointInfos.size() <= 0) {
                        Logger2.debug("AdDnaVideoViewCubic", "InsertAd points empty");
                    } else {
                        int len = midPointInfos.size();
                        Logger2.debug("AdDnaVideoViewCubic", "InsertAd points size=" + len);
                        for (int i = 0; i < len; i++) {
                            MidPointInfo midPointInfo = midPointInfos.get(i);
                            int midPoint = midPointInfo.getPointTime();
                            Logger2.debug("AdDnaVideoViewCubic", "InsertAd points[" + i + "]=" + midPoint + " " + TimeUtils.formatSeconds(midPoint / 1000));
                        }
                    }
                    // A failure while serializing the VIP info is only logged and does not affect
                    // playback.
                    try {
                        String vipInfo = new Gson().toJson(videoMeta.getYoukuVipInfo(), YoukuVipInfo.class);
                        LongLogUtils.logLongInfo("AdDnaVideoViewCubic", "onUpsOk() called with: vipInfo=" + vipInfo);
                    } catch (Exception e) {
                        Logger2.error("AdDnaVideoViewCubic", "onUpsOk VideoMeta to json failed");
                        e.printStackTrace();
                    }
                }
                if (upsInfoManager != null) {
                    DvdInfo dvdInfo = upsInfoManager.getUpsInfoDelegate().getDvdInfo();
                    // The correction must come before the URL check below, because
                    // hasVideoPlayUrl2 looks the URL up by language.
                    correctVidAndLanguage(playbackInfo, dvdInfo);
                }
                if (upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(playbackInfo.getLanguage())) {
                    // get video play url success
                    if (playbackInfo != null) {
                        // Ad request parameters are rebuilt from this UPS response before
                        // prepareAdPlayback reads them.
                        updateAdRequestParams(playbackInfo);
                    }
                    // false marks this as the first report for the item; setLanguage passes true
                    // for later updates.
                    updateVideoInfo(false);
                    // Rechecked after the listener calls above, which run host code that may stop
                    // playback or issue a new request.
                    if (!requestingUps && !stopped) {
                        prepareAdPlayback(playbackInfo);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "onUpsOk mIsRequestingUps=" + requestingUps + " isStopped=" + stopped);
                    }
                } else {
                    // get video play url failed
                    VpmLogManager.getInstance().commitPlayBegin();
                    Logger2.debug("AdDnaVideoViewCubic", "onUpsOk: hasVideoPlayUrl=false.");
                    // A response without a URL for the chosen language fails with its own error
                    // code and reason text.
                    sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, ErrorCodes.DNA_UPS_ERR_200100001, 0, "hasVideoPlayUrl=f");
                }
            } else {
                //上报ups错误信息
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsOk() called with: videoMeta = [" + videoMeta + "]");
                sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, defaultUpsError, 0, "infonull");
            }
        }

        @Override
        public void onUpsFailed(AliUpsClientErrorInfo aliUpsClientErrorInfo) {
            // Cleared before the stopped check, so a discarded failure does not leave a request
            // marked as in flight.
            requestingUps = false;
            if (stopped) {
                Log.w("AdDnaVideoViewCubic", "onUpsFailed() called when has stopped");
                return;
            }
            VpmLogManager.getInstance().onVideoPlayUrlReceive(false);

            if (aliUpsClientErrorInfo == null) {
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsFailed() called with: aliUpsClientErrorInfo = [" + aliUpsClientErrorInfo + "]");
                sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, defaultUpsError, 0, "ups info is null");
            } else {
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsFailed() called with: aliUpsClientErrorInfo code=" + aliUpsClientErrorInfo.code + ",msg=" + aliUpsClientErrorInfo.msg + ", extra=" + aliUpsClientErrorInfo.extra);
                // Starts from the client's code. A UPS error of -3006 on the attached metadata
                // replaces it with 21003006.
                int errorCode = aliUpsClientErrorInfo.code;
                try {
                    VideoMeta videoMeta = aliUpsClientErrorInfo.videoMeta;
                    int err = getVideoMetaErrorCode(videoMeta);
                    //-3006	vip不允许分享
                    if (err == -3006) {
                        errorCode = 21003006;
                    }
                    // If that -3006 response still carries at least one stream, it is treated as a
                    // success: onUpsOk runs on the attached metadata and the failure report is
                    // skipped.
                    if (videoMeta != null && videoMeta.getUpsInfoDelegate() != null) {
                        if (getVideoMetaErrorCode(videoMeta) == -3006) {
                            if (videoMeta.getUpsInfoDelegate().getStreamInfo() != null && videoMeta.getUpsInfoDelegate().getStreamInfo().size() > 0) {
                                Logger2.debug("AdDnaVideoViewCubic", "201003006 vip not allowed to share.");
                                onUpsOk(aliUpsClientErrorInfo.videoMeta);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any fault while inspecting the attached metadata falls through to the normal
                    // failure report with the code chosen so far.
                    Logger2.exception("AdDnaVideoViewCubic", " handle onUpsFailed exception ", e);
                }

                // The message comes from the ErrorCodes table when the code is known, otherwise it
                // is the number itself; for example an unknown 12345 becomes "12345".
                ErrorCodes errorCodes = ErrorCodes.get(errorCode);
                String message = (errorCodes == null) ? String.valueOf(errorCode) : errorCodes.getMessage();
                sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, errorCode, message, aliUpsClientErrorInfo.msg);
            }
        }
    };
    /**
     * Content duration in milliseconds, captured in start(). It is passed to the mid-roll ad
     * setters and reports.
     */
    private int duration = 0;
    /**
     * Registered on the ad player by preparePlayAdYkVideo and preparePlayMidYkAd. It turns ad
     * lifecycle events into AdState changes, host listener calls and handler messages.
     */
    private IVideoAdPlayerCallback adPlayerCallback = new IVideoAdPlayerCallback() {

        @Override
        public void onAdPrepared(Object mediaPlayer) {
            // The state listener can prevent autoplay by returning false for PREPARED; with no
            // listener the ad plays.
            boolean needPlay = true;
            if (adStateChangeListener != null) {
                needPlay = adStateChangeListener.onAdStateChange(AdState.PREPARED);
            }
            if (adVideo != null && adVideo.getAdVideo() != null) {
                // Installs internalInfoExtendListener on the ad's own player so that switches
                // between ads in one run are reported.
                adVideo.getAdVideo().setOnInfoExtendListener(internalInfoExtendListener);
            }
            Logger2.info("AdDnaVideoViewCubic", "onAdPrepared start=" + needPlay);
            // Playback, the AD_START anti-theft report and the play_core update only happen when a
            // prepared listener is set.
            if (preparedListener != null) {
                if (needPlay) {
                    playAd();
                }

                if (upsClient != null) {
                    Logger2.debug("AdDnaVideoViewCubic", "onAdPrepared: reportAtcLog AD_START");
                    // The anti-theft bean is null when there is no UPS data, and the report is
                    // still sent.
                    UtAntiTheaftBean utAtcBean = upsInfoManager != null && upsInfoManager.getUpsInfoDelegate() != null
                            ? upsInfoManager.getUpsInfoDelegate().getUtAtcBean() : null;
                    upsClient.reportAtcLog(AtcLogType.AD_START, utAtcBean);
                }
                VpmLogManager.getInstance().updateMediaInfo("play_core", AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Core ? "1" : "0");
            } else {
                Logger2.warn("AdDnaVideoViewCubic", "mOnPreparedListener is null");
            }

        }

        @Override
        public void onAdBufferedComplete() {

        }

        @Override
        public void onAdVolumeChanged(int arg1) {

        }

        @Override
        public void onAdStart() {
            // Restarts the per-run counters: ad index tracking begins again and the ad length is
            // measured from here.
            playNumber = 0;
            adStartTime = System.currentTimeMillis();
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.PLAYING);
            }
            // Allows onAdPlayTime to post one content preload during this ad run.
            shouldPreload = true;
            if (videoListener != null) {
                videoListener.onVideoStart(true, TopAdDataManager.getInstance().getAdSites());
            }
        }

        @Override
        public void onInsertAdPlay() {
            Logger2.debug("AdDnaVideoViewCubic", "onInsertAdPlay() called");
            // Detaches content listeners first, so stopping content for the mid-roll sends no
            // completion or state callbacks to the host.
            clearVideoViewListeners();
            if (playbackInfo != null) {
                // Saves the content position, so playVideoContent restarts at the same point after
                // the mid-roll.
                playbackInfo.putValue("position", queryCurrentPosition(false));

            }
            if (videoView != null) {
                // Uses the smooth stop variant, which sends no stop report of its own; the
                // mid-roll stop is reported to the video listener here instead.
                smoothStopVideo2(true);
                if (videoListener != null) {
                    videoListener.onVideoStop(false, AdSites.PROGRAM_MID);
                }
            }
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.PLAYING);
            }
            if (videoListener != null) {
                videoListener.onInsertAdPlay();
            }
            playNumber = 0;
            adStartTime = System.currentTimeMillis();
        }

        @Override
        public void onInsertAdWillPlay() {
            if (videoListener != null) {
                videoListener.onInsertAdWillPlay();
            }
        }

        @Override
        public void onAdError(IMediaMTopInfo iMediaMTopInfo, IMediaError iMediaError) {
            Logger2.debug("AdDnaVideoViewCubic", "onAdError() called with: info = [" + iMediaMTopInfo + "], error = [" + iMediaError + "]");
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.ERROR);
            }
            //引擎报错，不走复杂的流程，直接播放正片
            if (handler != null && iMediaMTopInfo != null && iMediaMTopInfo.getErrorInfo() != null && ErrorType.DNA_PLAYER_ERROR
                    == iMediaMTopInfo.getErrorInfo().getErrorType()) {
                Logger2.debug("AdDnaVideoViewCubic", "onAdError: DNA_PLAYER_ERROR");
                handler.removeMessages(16387);
                handler.sendEmptyMessage(16387);
            }

        }

        @Override
        public void onAdPause() {
            Logger2.debug("AdDnaVideoViewCubic", "onAdPause() called");
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.PAUSED);
            }
        }

        @Override
        public void onAdFirstFrame() {
            Logger2.debug("AdDnaVideoViewCubic", "onAdFirstFrame() called");
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.PLAYING);
            }
            if (firstFrameListener != null) {
                firstFrameListener.onFirstFrame();
            }
        }

        @Override
        public void onAdEvent(IMediaMTopInfo mediaInfo, VideoEvent event) {
            if (videoListener != null) {
                videoListener.onVideoEvent(mediaInfo, event);
            }
        }

        @Override
        public void onAdEnded() {
            if (adVideo != null) {
                // Records mid-roll statistics on the ad player before the state change: the first
                // insert point, the skip-key counts, the content duration, and the seconds played.
                // For example, an ad started 15400 ms ago gives 15.
                if (insertAds != null) {
                    adVideo.setMidAdPoint(insertAds.getFirstPointTime());
                }
                adVideo.setMidAdIndex(okClickTimes);
                adVideo.setMidAdOffset(rightClickTimes);
                adVideo.setMidAdDefinition(duration);
                adVideo.setMidAdLength((int) ((System.currentTimeMillis() - adStartTime) / timeDivisor));
            }

            Logger2.debug("AdDnaVideoViewCubic", "onAdEnded() called");
            if (adStateChangeListener != null) {
                adStateChangeListener.onAdStateChange(AdState.FINISHED);
            }
            if (completionListener != null) {
                // getIMediaPlayer picks the ad player only while an ad is still playing, so the
                // listener receives whichever player is current at this moment.
                completionListener.onCompletion(getIMediaPlayer());
            } else {
                Logger2.warn("AdDnaVideoViewCubic", "mOnCompletionListener is null");
            }
            if (videoListener != null) {
                videoListener.onVideoStop(true, TopAdDataManager.getInstance().getAdSites());
            }
            // Stamps the ad-end time. updateMidPointAdRequest checks it through
            // isRequestIntervalElapsed before requesting another mid-roll.
            AdInsertPointManager.setLastRequestTime(System.currentTimeMillis());
            if (handler != null) {
                // The handler reports AD_STOP when at least one ad played, then starts content
                // through playVideoContent.
                handler.sendEmptyMessage(16388);
            }
        }

        @Override
        public boolean onAdClicked(View view, KeyEvent keyEvent) {
            if (videoListener != null) {
                return videoListener.onAdClicked(view, keyEvent);
            }

            return false;
        }

        @Override
        public void onAdLoaded(boolean isSuccess, int midPoint, Object info, AdSites adSites) {
            Logger2.debug("AdDnaVideoViewCubic", " InsertAd onAdLoaded() isSuccess=" + isSuccess + " info = [" + info + "], adSites = [" + adSites + "]");
            try {
                // A payload that is not a TopAdInfo is stored as null, which sends
                // sendAdPlayMessage3 down its no-data branch.
                TopAdInfo topAdInfo = info instanceof TopAdInfo ? (TopAdInfo) info : null;
                if (insertAds != null) {
                    // Clears earlier entries, so only this point's ad data is cached.
                    insertAds.clearAdInfos();
                    insertAds.putAdInfo(midPoint, topAdInfo);
                }
                // Scheduling is skipped while paused. resume() schedules again through
                // scheduleFirstMidAd.
                if (!isPause()) {
                    sendAdPlayMessage3(isSuccess, midPoint, topAdInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 0 keeps the video's own ratio, 2 forces 16:9, 3 forces 4:3, and any other value keeps the
     * measured box; see adjustToAspectRatio.
     */
    private int aspectMode = 0;
    private Context context;
    private int okClickTimes = 0;//跳过广告OK按键计数
    private int rightClickTimes = 0;//跳过广告右键计数

    /**
     * Built in the constructor and installed on the ad's player in onAdPrepared. It tracks
     * switches between ads inside one run.
     */
    private IMediaPlayer.OnInfoExtendListener internalInfoExtendListener;


    public AdDnaVideoView2(Context context) {
        this(context, null);
    }

    /**
     * Order matters: the UPS client is tried first, and the content wrapper is created and wired
     * before the ad player that targets this view. The mid-roll request time is stamped at
     * construction.
     */
    public AdDnaVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUpsClient();
        videoView = new AdDnaVideoImpl(getContext(), this, false);
        prepareVideoViewListener();
        initAdVideo(this.context, this);
        AdInsertPointManager.setLastRequestTime(System.currentTimeMillis());

        okClickTimes = 0;
        rightClickTimes = 0;
        // When extra is 417 with a play number different from the last one seen, it closes the
        // report for the previous ad and opens one for the next. Mid-roll and pre-roll runs use
        // separate report calls.
        internalInfoExtendListener = new IMediaPlayer.OnInfoExtendListener() {

            @Override
            public boolean onInfoExtend(Object iMediaPlayer, int what, int extra, Object exts) {
                if (exts instanceof InfoExtend) {
                    InfoExtend info = (InfoExtend) exts;
                    if (417 == extra) {
                        int curPlayNumber = info.getPlayNumber();
                        // Same number, or no ad player: there is nothing to report. The event is
                        // passed on either way.
                        if (curPlayNumber == playNumber || adVideo == null) {
                            return false;
                        }
                        playNumber = curPlayNumber;
                        if (adVideo.getCurrentAdType() == AdSites.PROGRAM_MID) {
                            TopAdDataManager.getInstance().setAdSites(adVideo.getCurrentAdType());
                            // Point time and ad length are sent in seconds. For example, a first
                            // point at 600000 ms and an ad started 8200 ms ago give 600 and 8.
                            adVideo.reportMidAdEndEvent(1, insertAds.getFirstPointTime() / timeDivisor, duration, okClickTimes,
                                    rightClickTimes, (int) ((System.currentTimeMillis() - adStartTime) / timeDivisor), true);
                            TopAdDataManager.getInstance().setPlayingAdIndex(curPlayNumber);
                            adStartTime = System.currentTimeMillis();
                            adVideo.reportMidAdEvent(0, insertAds.getFirstPointTime() / timeDivisor, duration, okClickTimes, rightClickTimes);
                            if (debugEnabled) {
                                Logger2.debug("AdDnaVideoViewCubic", "AdDnaVideo onInfoExtend: AdSites.PROGRAM_MID extra = [ " + extra + " ] playNumber = [ " + info.getPlayNumber() + " ]");
                            }
                        } else if (adVideo.getCurrentAdType() == AdSites.PROGRAM_PRE) {
                            TopAdDataManager.getInstance().setAdSites(adVideo.getCurrentAdType());
                            YkAdPlayInfo ykAdPlayInfo = adVideo.getYkAdPlayInfo();
                            // -1 stands in for the monitor time when the ad player has no play
                            // info.
                            int ykMonitorTime = ykAdPlayInfo == null ? -1 : ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
                            adVideo.reportPreAdEnd(ykMonitorTime, "" + (System.currentTimeMillis() - adStartTime),
                                    "" + adVideo.getAdDataManager().getPreAdCount(), true, null);
                            TopAdDataManager.getInstance().setPlayingAdIndex(curPlayNumber);
                            adStartTime = System.currentTimeMillis();
                            adVideo.reportPreAdProgress(ykMonitorTime);
                            if (debugEnabled) {
                                Logger2.debug("AdDnaVideoViewCubic", "AdDnaVideo onInfoExtend: AdSites.PROGRAM_PRE extra = [ " + extra + " ] playNumber = [ " + info.getPlayNumber() + " ]");
                            }
                        }
                    }
                }
                // Always returns false, so the event is never consumed here.
                return false;
            }
        };

    }

    /**
     * Records the engine the factory picked in the global player config, then creates the
     * AliPlayer. Its callback only feeds P2P details into the UT parameters and the VPM log.
     */
    private void initMediaPlayer() {
        AliPlayerType playerType = AliPlayerFactory.getAliPlayerType();
        if (playerType == AliPlayerType.AliPlayerType_Core) {
            OttSystemConfig.player_type = MediaPlayer.Type.DNA_PLAYER.getIndex();
        } else {
            OttSystemConfig.player_type = MediaPlayer.Type.SYSTEM_PLAYER.getIndex();
        }
        Logger2.debug("AdDnaVideoViewCubic", "initMediaPlayer playerType=" + playerType.getType());

        aliPlayer = AliPlayerFactory.createAliPlayer(OTTPlayer.getAppContext(), new AliPlayerCallback() {
            @Override
            public void onP2PInfo(String p2pVersion, String cdnUrl, boolean isP2P) {
                Logger2.debug("AdDnaVideoViewCubic", "onP2PInfo:p2pVersion=" + p2pVersion + " cdnUrl=" + cdnUrl + " isP2p=" + isP2P);
                PlayerUtParams.getInstance().p2p = isP2P;
                PlayerUtParams.getInstance().p2pVersion = p2pVersion;
                if (isP2P) {
                    VpmLogManager.getInstance().updateMediaInfo("isCDN", "1");
                }
            }
        });
    }

    /**
     * Returns true only while UpsClientManager has no client parameters yet; preparePlayYkVideo
     * then retries after 500 ms. A creation failure is uploaded and returns false, so the caller
     * reports a missing UPS client instead.
     */
    private boolean initUpsClient() {
        boolean upsInitializing = false;
        try {
            if (null != upsClient) {
                Logger2.debug("AdDnaVideoViewCubic", "initUpsClient: inited.");
            } else if (UpsClientManager.getInstance().getClientParam() == null) {
                upsInitializing = true;
                Logger2.debug("AdDnaVideoViewCubic", "initUpsClient: Initializing.return.");
            } else {
                upsClient = AliPlayerFactory.createAliPlayerUps(
                        getContext().getApplicationContext(), UpsClientManager.getInstance().getClientParam());
            }
        } catch (AliPlayerException e) {
            UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + e.getErrorCode(), "" + e.getSubErrorCode(), e.getErrorInfo());
            upsInitializing = false;
        } catch (Exception e) {
            UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + ErrorCodes.DNA_UPS_ERR_90000103.getCode(), "-1", ErrorCodes.DNA_UPS_ERR_90000103.getMessage());
            upsInitializing = false;
        } catch (Throwable e) {
            Log.e("AdDnaVideoViewCubic", "createAliPlayerUps error", e);
            UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + ErrorCodes.DNA_UPS_ERR_90000103.getCode(), "-1", ErrorCodes.DNA_UPS_ERR_90000103.getMessage());
        }
        return upsInitializing;
    }


    /**
     * Returns the UPS error code carried by the metadata, or -1 when the metadata, delegate or
     * error info is missing.
     */
    private int getVideoMetaErrorCode(VideoMeta videoMeta) {
        int errCode = -1;
        if (videoMeta != null
                && videoMeta.getUpsInfoDelegate() != null
                && videoMeta.getUpsInfoDelegate().getErrorInfo() != null) {
            errCode = videoMeta.getUpsInfoDelegate().getErrorInfo().getCode();
        }
        return errCode;
    }

    /**
     * Requires a complete holder (playback info and loader) and a preloaded playback info equal to
     * the current one, as decided by YouKuPlaybackInfo.equals.
     */
    private boolean canUsePreloadInfo() {
        boolean usePreload = false;
        if (preloadInfo == null || preloadInfo.getPlaybackInfo() == null || preloadInfo.getLoader() == null) {
            Logger2.warn("AdDnaVideoViewCubic", "usePreloadVideoInfo mPreloadVideoInfo=null.");
            return usePreload;
        }
        if (preloadInfo.getPlaybackInfo().equals(playbackInfo)) {
            usePreload = true;
        }
        return usePreload;
    }

    /**
     * Adopts the preloaded manager, insert points and playback info instead of sending a fresh UPS
     * request, then continues like the UPS success path. Returns true only when prepareAdPlayback
     * was reached, so setVideoInfo falls back to a normal request otherwise.
     */
    private boolean usePreloadVideoInfo() {
        boolean playbackSuccess = false;
        if (!canUsePreloadInfo()) {
            Logger2.warn("AdDnaVideoViewCubic", "usePreloadVideoInfo mPreloadVideoInfo=null.");
        } else {
            // get ups info success
            if (upsInfoManager != null) {
                upsInfoManager.release();
                upsInfoManager = null;
            }
            upsInfoManager = preloadInfo.getLoader();
            if (insertAds != null) {
                insertAds.release();
                insertAds = null;
            }
            insertAds = preloadInfo.getInsertAds();
            // The caller's need_ad choice overrides whatever the preloaded info carried.
            if (playbackInfo != null) {
                if (playbackInfo.isNeedAd()) {
                    preloadInfo.getPlaybackInfo().putValue("need_ad", true);
                } else {
                    preloadInfo.getPlaybackInfo().putValue("need_ad", false);
                }
            }
            playbackInfo = preloadInfo.getPlaybackInfo();
            if (upsInfoManager.getUpsInfoDelegate() != null && upsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo() != null) {
                UpsCkeyInfo ckeyInfo = upsInfoManager.getUpsInfoDelegate().getUpsCkeyInfo();
                String psid = ckeyInfo.getPsid();
                PlayerUtParams.getInstance().psid = psid;
            }
            // Gives the SDK UT context a new session and the adopted video id before playback
            // starts.
            initSdkUtParam();
            if (upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(playbackInfo.getLanguage())) {
                // get video play url success
                if (playbackInfo != null) {
                    updateAdRequestParams(playbackInfo);
                }
                updateVideoInfo(false);
                if (!requestingUps && !stopped) {
                    prepareAdPlayback(playbackInfo);
                    playbackSuccess = true;
                } else {
                    Logger2.warn("AdDnaVideoViewCubic", "onUpsOk mIsRequestingUps=" + requestingUps + " isStopped=" + stopped);
                }
            } else {
                // get video play url failed
                VpmLogManager.getInstance().commitPlayBegin();
                Logger2.debug("AdDnaVideoViewCubic", "onUpsOk: hasVideoPlayUrl=false.");
                // A preloaded response without a URL is reset so it is not adopted again. Only an
                // upload is made here; setVideoInfo then requests UPS normally.
                if (preloadInfo != null) {
                    preloadInfo.reset();
                }
                UtUploadManager.getInstance().uploadError("DNA_UPS_ERROR", "" + ErrorCodes.DNA_UPS_ERR_200100001.getCode(), "20", "hasVideoPlayUrl=f");
            }
        }
        return playbackSuccess;
    }

    /**
     * Any existing ad player is released before a new one is bound to the target view.
     */
    private void initAdVideo(Context context, IAdVideo target) {
        if (adVideo != null) {
            adVideo.releasePlayer();
            adVideo = null;
        }
        if (adVideo == null) {
            adVideo = new YoukuAdPlayer(context, target);
        }
    }

    /**
     * Installs wrappers on the content player that do local bookkeeping and then forward to the
     * host listeners. The bookkeeping covers buffer timing, mid-roll rescheduling, TS error
     * capture, definition switch results, VPM and anti-theft reports. It runs again before each
     * content start because clearVideoViewListeners detaches everything around ads and stops.
     */
    private void prepareVideoViewListener() {
        if (videoView == null) {
            Logger2.warn("AdDnaVideoViewCubic", "prepareVideoViewListener mVideoView is null");
        } else {
            videoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(Object mp, int percent) {
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(mp, percent);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnBufferingUpdateListener is null");
                    }
                }
            });
            videoView.setStateChangeListener(new IVideo.VideoStateChangeListener() {
                @Override
                public void onStateChange(int state) {
                    // State 2 starts the buffer timer. State 3 clears it and rebuilds the mid-roll
                    // schedule.
                    if (state == 2) {
                        bufferStartTime = System.currentTimeMillis();
                    }
                    if (state == 3) {
                        if (bufferStartTime > 0) {
                            long costTime = System.currentTimeMillis() - bufferStartTime;
                            bufferStartTime = 0;
                        }
                        // Each entry into state 3 rebuilds the mid-roll schedule from the real
                        // position, so the next point is chosen from where playback actually is
                        // after a start or resume.
                        resetMidPointAds(queryCurrentPosition(false));
                    }
                    if (videoStateChangeListener != null) {
                        videoStateChangeListener.onStateChange(state);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mVideoStateChangeListener is null");
                    }
                }
            });
            videoView.setOnVideoSizeChangeListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(Object mp, int width, int height) {
                    if (videoSizeChangedListener != null) {
                        videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnVideoSizeChangedListener is null");
                    }
                }
            });
            videoView.setOnInfoExtendListener(new IMediaPlayer.OnInfoExtendListener() {
                @Override
                public boolean onInfoExtend(Object mp, int arg1, int arg2, Object obj) {
                    // Two event groups are handled, 304 and 300. In both, extra 414 with download
                    // type 1 stores a TS error in tsDownError; only the 300 group also reports it
                    // to PlayerUtTracker.
                    if (304 == arg1) {
                        if (414 == arg2 && obj instanceof InfoExtend) {
                            final InfoExtend info = (InfoExtend) obj;
                            Logger2.debug("AdDnaVideoViewCubic", "onInfoExtend :" + info.getTsDownInfoType());
                            if (info.getTsDownInfoType() == 1) {
                                if (debugEnabled) {
                                    Logger2.debug("AdDnaVideoViewCubic", "TsErrorInfo getTsDownErrorCode:" + info.getTsDownErrorCode());
                                    Logger2.debug("AdDnaVideoViewCubic", "TsErrorInfo getTsDownErrorIndex:" + info.getTsDownErrorIndex());
                                    Logger2.debug("AdDnaVideoViewCubic", "TsErrorInfo getTsDownReTryCount:" + info.getTsDownReTryCount());
                                    Logger2.debug("AdDnaVideoViewCubic", "TsErrorInfo getTsDownCdnIp:" + info.getTsDownCdnIp());
                                    Logger2.debug("AdDnaVideoViewCubic", "TsErrorInfo getTsDownErrorBW:" + info.getTsDownErrorBW());
                                }
                                tsDownError = new MediaEnvInfo(info.getTsDownInfoType(), info.getTsDownErrorCode(), info.getTsDownErrorIndex(), info.getTsDownReTryCount(),
                                        info.getTsDownCdnIp(), info.getTsDownErrorBW());
                            }
                        }
                        // 418 carries the result of a data-source change made by
                        // smoothPlayNewDefinition, tagged with the target definition. Result 0
                        // reports COMPLETE and updates the definition field; any other result
                        // reports FAILED and keeps the old value.
                        if (arg2 == 418) {
                            if (obj instanceof InfoExtend) {
                                InfoExtend info = (InfoExtend) obj;
                                Logger2.debug("AdDnaVideoViewCubic", "onInfoExtend changedatasource result:" + info.getChangeDataSourceResult() + ",tag:" + info.getChangeDataSourceTag());
                                // Without a video listener the event is dropped here and is not
                                // forwarded to the host info-extend listener either.
                                if (videoListener == null) {
                                    return false;
                                }
                                if (info.getChangeDataSourceResult() == 0) {
                                    DefinitionChangingInfo changingInfo = new DefinitionChangingInfo(
                                            DefinitionChangingState.COMPLETE,
                                            info.getChangeDataSourceTag(),
                                            HuazhiDefinitions.getDefinitionName(info.getChangeDataSourceTag())
                                    );
                                    changingInfo.setLastDefinition(definition);
                                    definition = info.getChangeDataSourceTag();
                                    videoListener.onDefinitionChanging(changingInfo);
                                } else {
                                    DefinitionChangingInfo changingInfo = new DefinitionChangingInfo(
                                            DefinitionChangingState.FAILED,
                                            info.getChangeDataSourceTag(),
                                            HuazhiDefinitions.getDefinitionName(info.getChangeDataSourceTag())
                                    );
                                    changingInfo.setLastDefinition(definition);
                                    videoListener.onDefinitionChanging(changingInfo);
                                }
                            }
                        }
                    } else if (300 == arg1) {
                        if (414 == arg2 && obj instanceof InfoExtend) {
                            final InfoExtend info = (InfoExtend) obj;
                            Logger2.debug("AdDnaVideoViewCubic", "onInfoExtend :" + info.getTsDownInfoType());
                            if (info.getTsDownInfoType() == 1) {
                                if (debugEnabled) {
                                    Logger2.debug("AdDnaVideoViewCubic", "skip TsErrorInfo getTsDownErrorCode:" + info.getTsDownErrorCode());
                                    Logger2.debug("AdDnaVideoViewCubic", "skip TsErrorInfo getTsDownErrorIndex:" + info.getTsDownErrorIndex());
                                    Logger2.debug("AdDnaVideoViewCubic", "skip TsErrorInfo getTsDownReTryCount:" + info.getTsDownReTryCount());
                                    Logger2.debug("AdDnaVideoViewCubic", "skip TsErrorInfo getTsDownCdnIp:" + info.getTsDownCdnIp());
                                    Logger2.debug("AdDnaVideoViewCubic", "skip TsErrorInfo getTsDownErrorBW:" + info.getTsDownErrorBW());
                                }
                                tsDownError = new MediaEnvInfo(info.getTsDownInfoType(), info.getTsDownErrorCode(), info.getTsDownErrorIndex(), info.getTsDownReTryCount(),
                                        info.getTsDownCdnIp(), info.getTsDownErrorBW());
                                PlayerUtTracker.getInstance().reportTsError(tsDownError);
                            }
                        }
                    }

                    // The host listener's return value decides whether the event counts as
                    // consumed; with no host listener the event is not consumed.
                    boolean ret = false;
                    if (infoExtendListener != null) {
                        ret = infoExtendListener.onInfoExtend(mp, arg1, arg2, obj);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnInfoExtendListener is null");
                    }
                    return ret;
                }
            });
            videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(Object mp, int what, int extra) {
                    // 950 with 9999 triggers a keyframe-zero UT upload before the host sees the
                    // event.
                    if (what == 950 && extra == 9999) {
                        Logger2.debug("AdDnaVideoViewCubic", "onInfo keyframe0");
                        reportKeyFrameZero();
                    }

                    boolean ret = false;
                    if (infoListener != null) {
                        ret = infoListener.onInfo(mp, what, extra);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnInfoListener is null");
                    }
                    return ret;
                }
            });
            videoView.setOnAudioInfoListener(new IBaseVideo.OnAudioInfoListener() {
                @Override
                public void onAudioInfo(int info) {
                    if (audioInfoListener != null) {
                        audioInfoListener.onAudioInfo(info);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnAudioInfoListener is null");
                    }
                }
            });
            videoView.setSurfaceCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger2.debug("AdDnaVideoViewCubic", "surfaceCreated() called with: holder = [" + holder + "]");
                    if (surfaceCallback != null) {
                        surfaceCallback.surfaceCreated(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Logger2.debug("AdDnaVideoViewCubic", "surfaceChanged() called with: holder = [" + holder + "]," +
                            " format = [" + format + "]," +
                            " width = [" + width + "], height = [" + height + "]");
                    if (surfaceCallback != null) {
                        surfaceCallback.surfaceChanged(holder, format, width, height);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger2.debug("AdDnaVideoViewCubic", "surfaceDestroyed() called with: holder = [" + holder + "]");
                    if (surfaceCallback != null) {
                        surfaceCallback.surfaceDestroyed(holder);
                    }
                }
            });
            videoView.setOnVideoRequestTsListener(new IBaseVideo.VideoRequestTsListener() {
                @Override
                public void onRequestTs(Object info) {
                    if (requestTsListener != null) {
                        requestTsListener.onRequestTs(info);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mVideoRequestTsListener is null");
                    }
                }
            });
            videoView.setOnVideoHttpDnsListener(new IBaseVideo.VideoHttpDnsListener() {
                @Override
                public void onHttpDns(long costTime) {
                    if (httpDnsListener != null) {
                        httpDnsListener.onHttpDns(costTime);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mVideoHttpDnsListener is null");
                    }
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(Object mp) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnCompletionListener is null");
                    }
                }
            });
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(Object mp) {
                    // Closes the VPM play-begin record and refreshes the play parameters before
                    // the host is told.
                    VpmLogManager.getInstance().onVideoPlayBeforeEnd(false);
                    VpmLogManager.getInstance().commitPlayBegin();
                    updateVpmPlayParams();
                    Logger2.debug("AdDnaVideoViewCubic", "onPrepared() called with: mp = [" + mp + "]");
                    // A null player argument skips both the host call and the ZP_START anti-theft
                    // report.
                    if (mp != null) {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(mp);
                        } else {
                            Logger2.warn("AdDnaVideoViewCubic", "mOnPreparedListener is null");
                        }

                        if (upsClient != null) {
                            Logger2.debug("AdDnaVideoViewCubic", "onPrepared: reportAtcLog ZP_START");
                            UtAntiTheaftBean utAtcBean =
                                    upsInfoManager != null && upsInfoManager.getUpsInfoDelegate() != null ? upsInfoManager.getUpsInfoDelegate()
                                            .getUtAtcBean() : null;
                            upsClient.reportAtcLog(AtcLogType.ZP_START, utAtcBean);
                        }
                    }
                }
            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaError error) {
                    // Play-begin is only committed for errors that occur before playback; errors
                    // during playback skip this.
                    if (!isPlaying()) {
                        VpmLogManager.getInstance().onVideoPlayBeforeEnd(false);
                        VpmLogManager.getInstance().commitPlayBegin();
                    }

                    boolean ret = false;
                    if (error != null) {
                        Logger2.debug("AdDnaVideoViewCubic", "onError() called with: what = [" + error.getCode() + "], extra = [" + error.getExtra() + "]");
                        int errorCode = error.getCode();
                        int extErrorCode = error.getExtra();
                        String ifcMsg = error.getErrorMsg();

                        // 4xx/5xx errors: the response header becomes the error message
                        if (errorCode == 100000300 && isAdErrorCode(extErrorCode)) {
                            try {
                                // If reading the header throws, including when aliPlayer has not
                                // been created yet, the player's own message is kept.
                                ifcMsg = aliPlayer.getParameter(1507).getUrlResponseHeader();
                            } catch (Exception e) {
                                Logger2.exception("AdDnaVideoViewCubic", "onError: 4xx 5xx", e);
                            }
                        }

                        Logger2.debug("AdDnaVideoViewCubic", "onError() called with: errorMsg = [" + (ifcMsg == null ? "null" : ifcMsg) + "], what = [" + errorCode + "], extra = [" + extErrorCode + "]");
                        // With an error listener set, the error is routed through
                        // sendVideoPlayFailed to the handler and marked handled. Without one, it
                        // is only marked handled when the network is unavailable.
                        if (errorListener != null) {
                            ret = true;
                            sendVideoPlayFailed(error.getErrorType(), errorCode, extErrorCode, ifcMsg, error.getErrorReason());
                        } else {
                            if (!NetworkManager.isNetworkAvailable(context)) {
                                Logger2.warn("AdDnaVideoViewCubic", "AdDnaVideoView network error! NetworkManager.isNetworkAvailable() is false!");
                                ret = true;
                            }
                        }

                    }
                    return ret;
                }
            });


            videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {
                    // The mid-roll schedule is rebuilt from the new position before the host is
                    // told the seek finished.
                    resetMidPointAds(queryCurrentPosition(false));
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete();
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnSeekCompleteListener is null");
                    }
                }
            });
            videoView.setOnFirstFrameListener(new IBaseVideo.OnFirstFrameListener() {
                @Override
                public void onFirstFrame() {
                    Logger2.debug("AdDnaVideoViewCubic", " onFirstFrame called");
                    if (firstFrameListener != null) {
                        firstFrameListener.onFirstFrame();
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnFirstFrameListener is null");
                    }
                }
            });

            videoView.setOnDefinitionChangedListener(new OnDefinitionChangedListener() {
                @Override
                public void onDefinitionChange(boolean change, int newDefinition) {
                    if (definitionChangedListener != null) {
                        definitionChangedListener.onDefinitionChange(change, newDefinition);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mOnDefinitionChangedListener is null");
                    }
                }
            });

        }
    }

    /**
     * Inclusive range check on the extra code: 510001 and 530504 match, 530505 does not.
     */
    private boolean isAdErrorCode(int extErrorCode) {
        return 510001 <= extErrorCode && extErrorCode <= 530504;
    }


    /**
     * isCDN is set to 3 only when ad playback logging is off. play_core is "1" for the core engine
     * and "0" otherwise.
     */
    private void updateVpmPlayParams() {
        if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
            VpmLogManager.getInstance().updateMediaInfo("isCDN", "3");
        }
        VpmLogManager.getInstance().updateMediaInfo("play_core", AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Core ? "1" : "0");
    }

    /**
     * Uploads a keyframe-zero event with the video id, the ad flag, the definition, the current
     * URL and the engine name. Nothing is sent without playback info.
     */
    private void reportKeyFrameZero() {
        if (playbackInfo != null) {
            String id = playbackInfo.getFiledId();
            int definition = playbackInfo.getDefinition();
            UtUploadManager.getInstance().upload2("ts_keyframe_0", "id", id,
                    "isAd", isAdPlaying() + "", "definition", definition + "", "playUrl", currentUrl,
                    "mediaType", getMediaPlayerType() == null ? "" : getMediaPlayerType().getName());
        }
    }

    /**
     * Maps UPS definition codes to Definition entries with their m3u8 URL for the current
     * language. Null codes, codes without a stream and codes outside 0 to 4 are skipped; for
     * example [0, 2, 7], all with streams, yields two entries.
     */
    private List<Definition> toDefinitions(List<Integer> list) {
        List<Definition> definitions = new ArrayList<>();
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            Integer cube = list.get(i);
            if (cube == null) {
                continue;
            }
            StreamUrlInfo streamUrlInfo = upsInfoManager.getVideoPlayUrlByDefinition(playbackInfo.getLanguage(), cube);
            if (streamUrlInfo == null) {
                continue;
            }

            Definition definition = new Definition();
            definition.setUrl(streamUrlInfo.getM3u8Url());
            // 只设置常用的清晰度
            if (cube == 0) {
                definition.setDefinition(0);
            } else if (cube == 1) {
                definition.setDefinition(1);
            } else if (cube == 2) {
                definition.setDefinition(2);
            } else if (cube == 3) {
                definition.setDefinition(3);
            } else if (cube == 4) {
                definition.setDefinition(4);
            } else {
                continue;
            }
            definitions.add(definition);
        }
        return definitions;
    }


    /**
     * Detaches every wrapper so the content player sends nothing while ads run or after a stop.
     * prepareVideoViewListener must run again before content is restarted.
     */
    private void clearVideoViewListeners() {

        videoView.setOnBufferingUpdateListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setStateChangeListener(null);
        videoView.setOnVideoSizeChangeListener(null);
        videoView.setOnInfoExtendListener(null);
        videoView.setOnInfoListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnSeekCompleteListener(null);
        videoView.setOnAudioInfoListener(null);
        videoView.setOnFirstFrameListener(null);
        videoView.setSurfaceCallback(null);
        videoView.setOnVideoRequestTsListener(null);
        videoView.setOnVideoHttpDnsListener(null);
        videoView.setOnDefinitionChangedListener(null);
    }

    /**
     * Starts or resumes content at the definition stored on playbackInfo. It rewires the
     * listeners, resolves the stream for the current language, records the definition actually
     * found, then either resumes a held player or starts a fresh data source at the saved
     * position.
     */
    @Override
    public void playVideoContent() {
        // Requires UPS data with a URL for the current language; otherwise it returns without
        // reporting anything.
        if (upsInfoManager == null || !upsInfoManager.hasVideoPlayUrl2(playbackInfo.getLanguage())) {
            return;
        }
        Logger2.debug("AdDnaVideoViewCubic", "playVideoContent: preparePlayYkVideo");
        if (playbackInfo == null) {
            Logger2.warn("AdDnaVideoViewCubic", "playVideoContent: playback info is null.");
            return;
        }
        clearVideoViewListeners();
        prepareVideoViewListener();
        String uriInfo = null;
        int definition = playbackInfo.getDefinition();
        StreamUrlInfo streamUrlInfo = upsInfoManager.getVideoPlayUrlByDefinition(playbackInfo.getLanguage(), definition);
        if (streamUrlInfo == null) {
            Logger2.warn("AdDnaVideoViewCubic", "playVideoContent: streamUrlInfo is null. definition=" + definition);
            return;
        }
        // The definition is read back from the stream that was found, written to playbackInfo and
        // to the field. For example, if a request for 4 yields a stream read as 3, then 3 is
        // stored and the listener gets change=true.
        int curDefinition = YkAdUtils.getDefenitionFromStreamInfo(streamUrlInfo);
        VpmLogManager.getInstance().updateMediaInfo("v_format", VideoFormatNames.getFormatName(curDefinition));
        playbackInfo.putValue("definition", curDefinition);
        this.definition = curDefinition;
        Logger2.debug("AdDnaVideoViewCubic", "playVideoContent: toPlay definition=" + curDefinition);
        // A held player is resumed in place only when the ad player reports hold enabled. The host
        // then gets a start and state 3, the hold flag clears, and the method returns without a
        // new data source.
        if (getVideoHolded()) {
            // hold
            Logger2.debug("AdDnaVideoViewCubic", "playVideoContent() resume");
            try {
                if (getAdPlayer() != null && getAdPlayer().isEnableHold()) {
                    Logger2.debug("AdDnaVideoViewCubic", "playVideoContent() resume enableHold");
                    if (videoListener != null) {
                        videoListener.onVideoStart(false, null);
                    }
                    if (videoView != null) {
                        videoView.resume();
                        videoView.setState(3);
                    }
                    if (notifyListener != null) {
                        notifyListener.notifyState(3);
                    }
                    if (videoStateChangeListener != null) {
                        videoStateChangeListener.onStateChange(3);
                    } else {
                        Logger2.warn("AdDnaVideoViewCubic", "mVideoStateChangeListener is null");
                    }
                    getAdPlayer().resume();
                    setVideoHolded(false);
                    return;
                }
            } catch (AliPlayerException e) {
                Logger2.exception("AdDnaVideoViewCubic", "playVideoContent: ", e);
            }

        }
        // Any other case drops the hold and starts a fresh data source.
        setVideoHolded(false);
        currentUrl = streamUrlInfo.getM3u8Url();
        // A backup URL matching the stream format is only looked up when the playback info asks
        // for one.
        if (playbackInfo.getUseBackupUrl()) {
            uriInfo = upsInfoManager.getBackupM3u8Url(streamUrlInfo.getStreamFormatType());
            if (OTTPlayer.isDebug()) {
                Logger2.debug("AdDnaVideoViewCubic", "playVideoContent backupUrl=" + uriInfo);
            }
        }

        // The m3u8 URL goes in as the primary URI and the backup as cdnUri. The empty third
        // argument means setHTTPDNS is not called.
        youkuVideoPlay(currentUrl, uriInfo, "", playbackInfo.getPosition(), "", "");
        if (definitionChangedListener != null) {
            // Compares the requested definition (the local variable) with the one actually found.
            boolean change = curDefinition != definition;
            definitionChangedListener.onDefinitionChange(change, curDefinition);
        }
    }

    /**
     * Stores the flag. When clearing it, cancels a hold on aliPlayer if that player exists and has
     * hold enabled; failures are only logged.
     */
    @Override
    public void setVideoHolded(boolean vHolded) {
        videoHolded = vHolded;
        try {
            Logger2.debug("AdDnaVideoViewCubic", "setVideoHolded: holded=" + vHolded + "?donothing:cancelHold.");
            if (aliPlayer != null && !vHolded && aliPlayer.isEnableHold()) {
                aliPlayer.cancelHold();
            }
        } catch (Exception ex) {
            Logger2.exception("AdDnaVideoViewCubic", "setVideoHolded: ", ex);
        }
    }

    @Override
    public boolean getVideoHolded() {
        return videoHolded;
    }

    public void handleActivityState(ActivityStateEnum state) {
        Logger2.debug("AdDnaVideoViewCubic", "onActivityStateChange: state=" + state);
        // A paused activity drops any hold, so the next playVideoContent starts a fresh data
        // source.
        if (state == ActivityStateEnum.STATE_PAUSED) {
            setVideoHolded(false);
        }
    }

    /**
     * Makes language and video id agree with the UPS audio-language list. With language "default",
     * the language of the entry whose vid matches is adopted; otherwise a named language picks its
     * entry's vid; if neither matches, the first entry's language is used. For example, vid B with
     * entries (A, en) and (B, fr) under "default" yields "fr".
     */
    private void correctVidAndLanguage(YouKuPlaybackInfo playbackInfo, DvdInfo dvdInfo) {
        Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage called");
        // Without DVD info, the playback info is left unchanged.
        if (dvdInfo == null) {
            Logger2.warn("AdDnaVideoViewCubic", "correctVidAndLanguage DvdInfo null");
            return;
        }
        List<DvdInfo.Audiolang> audiolangList = dvdInfo.getAudiolang();
        if (playbackInfo != null) {
            if (audiolangList != null && audiolangList.size() > 0) {
                String lang = playbackInfo.getLanguage();
                String vid = playbackInfo.getFiledId();
                Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage lang=" + lang + " vid=" + vid);
                boolean updated = false;
                if (!TextUtils.isEmpty(vid) && "default".equals(lang)) {
                    for (int i = 0; i < audiolangList.size(); i++) {
                        if (vid.equals(audiolangList.get(i).vid)) {
                            playbackInfo.putValue("language", audiolangList.get(i).langcode);
                            updated = true;
                            Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage update lang:" + audiolangList.get(i).langcode);
                            break;
                        }
                    }
                }
                if (!updated) {
                    if (!TextUtils.isEmpty(lang) && !"default".equals(lang)) {
                        for (int i = 0; i < audiolangList.size(); i++) {
                            if (lang.equals(audiolangList.get(i).langcode)) {
                                playbackInfo.putValue("filed_id", audiolangList.get(i).getVid());
                                Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage update vid:" + audiolangList.get(i).getVid());
                                updated = true;
                                break;
                            }
                        }
                    }
                }
                // The fallback changes only the language; the video id keeps its value.
                if (!updated) {
                    playbackInfo.putValue("language", audiolangList.get(0).getLangcode());
                    Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage update lang:" + audiolangList.get(0).getLangcode());
                }

            } else {
                // An empty or missing audio-language list resets the language to "default".
                playbackInfo.putValue("language", "default");
                Logger2.debug("AdDnaVideoViewCubic", "correctVidAndLanguage update lang:default");
            }
        }
    }

    /**
     * Builds a YoukuVideoInfo from UPS data and the playback info and hands it to the video info
     * listener. isUpdate is false after a UPS response and true after a language change. Nothing
     * is built without a listener, and exceptions are logged rather than thrown.
     */
    private void updateVideoInfo(boolean isUpdate) {
        try {
            Logger2.debug("AdDnaVideoViewCubic", "updateVideoInfo() called");
            if (upsInfoManager == null || upsInfoManager.getUpsInfoDelegate() == null) {
                Logger2.warn("AdDnaVideoViewCubic", "updateVideoInfo upsDelegate==null");
                return;
            }
            if (videoInfoListener != null) {
                YoukuVideoInfo videoInfo = new YoukuVideoInfo();
                if (playbackInfo != null) {
                    String params = playbackInfo.getPauseAdParams();
                    videoInfo.setPauseParams(params);
                }

                ShowInfo showInfo = upsInfoManager.getUpsInfoDelegate().getShowInfo();
                if (showInfo != null) {
                    String encode = upsInfoManager.getUpsInfoDelegate().getShowInfo().getEncodeid();
                    Logger2.debug("AdDnaVideoViewCubic", "onVideoInfoReady encodeId=" + encode);
                    videoInfo.setShowId(encode);
                    // A show counts as free when its pay value is 0.
                    videoInfo.setFree(upsInfoManager.getUpsInfoDelegate().getShowInfo().getPay() == 0);
                } else {
                    Logger2.debug("AdDnaVideoViewCubic", "ups showInfo==null");
                }
                UserInfo userInfoDelegate = upsInfoManager.getUpsInfoDelegate().getUserInfo();
                if (userInfoDelegate != null) {
                    videoInfo.setUserId(upsInfoManager.getUpsInfoDelegate().getUserInfo().getUid());
                    videoInfo.setVip(upsInfoManager.getUpsInfoDelegate().getUserInfo().isVip());
                }

                DvdInfo dvdInfo = upsInfoManager.getUpsInfoDelegate().getDvdInfo();
                if (dvdInfo != null) {
                    // Head and tail are parsed only when they are all digits, e.g. "120" gives
                    // 120. A digit string too large for int is dropped by the empty catch.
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

                    // Insert point times are passed in milliseconds as floats, e.g. 905000 becomes
                    // 905000.0. With no points, the mid-points are not set.
                    if (insertAds != null && insertAds.points != null) {
                        int insetSize = insertAds.points.size();
                        if (insetSize > 0) {
                            ArrayList<Float> insertPoints = new ArrayList<>();
                            for (int j = 0; j < insetSize; j++) {
                                int insetTime = insertAds.points.get(j)
                                        .getPointTime();
                                insertPoints.add(Float.valueOf(insetTime));
                            }
                            videoInfo.setMidPoints(insertPoints);
                        }
                    }
                    videoInfo.setAudiolangs(dvdInfo.getAudiolang());
                }

                TrialInfo trialInfoDelegate = upsInfoManager.getUpsInfoDelegate().getTrialInfo();
                if (trialInfoDelegate != null) {
                    String trialType = trialInfoDelegate.getType();
                    String time = trialInfoDelegate.getTime();
                    Logger2.debug("AdDnaVideoViewCubic", "updateTrailInfo trialType=" + trialType + " time=" + time);
                    // An empty trial type means no preview. "cannot" means preview with time 0.
                    // Any other type means preview with the parsed time, and a non-numeric time
                    // leaves the preview time unset.
                    if (TextUtils.isEmpty(trialType)) {
                        videoInfo.setPreview(false);
                        videoInfo.setPreviewTime(0);
                    } else if ("cannot".equals(trialType)) {
                        videoInfo.setPreview(true);
                        videoInfo.setPreviewTime(0);
                    } else {
                        videoInfo.setPreview(true);
                        try {
                            videoInfo.setPreviewTime(Integer.parseInt(time));
                        } catch (Exception e) {
                        }
                    }
                }
                // Only definitions 0 to 4 that have a stream for the current language are listed;
                // see toDefinitions.
                videoInfo.setDefinitions(toDefinitions(upsInfoManager.getSupportDefinitions(playbackInfo.getLanguage())));
                videoInfo.setExtra(upsInfoManager.getVideoMeta());
                videoInfo.setUpdate(isUpdate);
                videoInfoListener.onVideoInfoReady(videoInfo);
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "updateVideoInfo: ", e);
        }
    }

    /**
     * Receives each value from the ad player's remain-time listener. At the first of 64, 48, 36,
     * 24 or 12 after an ad run starts, it posts a content preload unless a mid-roll is playing.
     * Every value is forwarded to the host listener.
     */
    @Override
    public void onAdPlayTime(int curTime) {
        if (curTime == 64 || curTime == 48 || curTime == 36 || curTime == 24 ||
                curTime == 12) {
            Logger2.debug("AdDnaVideoViewCubic", "onAdPlayTime() called with: time = [" + curTime + "], mShouldPreload=" + shouldPreload);
            if (handler != null && shouldPreload) {
                shouldPreload = false;
                if (TopAdDataManager.getInstance().getAdSites() != AdSites.PROGRAM_MID) {
                    // to preload data source
                    handler.removeMessages(16393);
                    // The 2 ms delay only moves the preload onto the handler, so it does not run
                    // inside the ad callback.
                    handler.sendEmptyMessageDelayed(16393, 2);
                }
            }
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "onAdPlayTime time = " + curTime);
        }
        if (adRemainTimeListener != null) {
            adRemainTimeListener.onAdRemainTime(curTime);
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "onAdPlayTime mOnAdRemainTimeListener is null");
        }
    }

    @Override
    public void playAd() {
        if (adVideo != null) {
            adVideo.playAd();
        }
    }

    @Override
    public void preloadDataSource() {
        // Preloads with the live manager and playback info; the preload-only flag on that info
        // still decides whether anything happens.
        preloadVideoInfo(upsInfoManager, playbackInfo);
    }

    /**
     * 预加载视频，提升视频播放速度。
     */
    public void preloadVideoInfo(UpsInfoManager upsInfoManager, YouKuPlaybackInfo playbackInfo) {
        // Picks the stream URL from UPS data for the info's language and definition, or falls back
        // to the info's direct URI. It then builds the same data-source JSON as youkuVideoPlay and
        // asks aliPlayer to preload it. Only items flagged for preload are handled, and failures
        // are logged.
        if (playbackInfo == null) {
            Logger2.debug("AdDnaVideoViewCubic", "preloadDataSource video info, playbackInfo=null.");
            return;
        }
        if (debugEnabled) {
            Logger2.debug("AdDnaVideoViewCubic", "preloadDataSource upsInfoManager=" + upsInfoManager + ",playbackInfo=" + playbackInfo);
        }
        if (!playbackInfo.isPreLoad()) {
            Logger2.debug("AdDnaVideoViewCubic", "preloadDataSource is not preload,  return.");
            return;
        }
        try {
            String uri = null;
            String backupUri = null;
            if (upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(playbackInfo.getLanguage())) {
                // ups获取到数据的情况
                Logger2.debug("AdDnaVideoViewCubic", "preloadDataSource video info");
                int definition = playbackInfo.getDefinition();
                StreamUrlInfo streamUrlInfo = upsInfoManager.getVideoPlayUrlByDefinition(playbackInfo.getLanguage(), definition);
                uri = streamUrlInfo.getM3u8Url();
                if (playbackInfo.getUseBackupUrl()) {
                    backupUri = upsInfoManager.getBackupM3u8Url(streamUrlInfo.getStreamFormatType());
                    if (OTTPlayer.isDebug()) {
                        Logger2.debug("AdDnaVideoViewCubic", "preloadDataSource backupUrl=" + backupUri);
                    }
                }
            }  else if (playbackInfo.hasVideoUri()) {
                uri = playbackInfo.getVideoUri();
            }

            if (!TextUtils.isEmpty(uri)) {
                JsonObject json = new JsonObject();
                json.addProperty("datasource_start_time_ms", playbackInfo.getPosition());
                json.addProperty("uri", uri);
                if (!TextUtils.isEmpty(backupUri)) {
                    json.addProperty("backup_uri", backupUri);
                }
                fillPlayerParams(json, playbackInfo);
                // Parsed into a DnaVideo, so the URI and headers come from the content player's
                // own conversion of the JSON.
                AdDnaVideoImpl.DnaVideo dnaVideo = new AdDnaVideoImpl.DnaVideo(json.toString());
                preLoadDataSource(OTTPlayer.getAppContext(), dnaVideo.getUri(),
                        videoView.getDataSourceHeaders(dnaVideo));
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "preloadDataSource: ", e);
        }
    }

    /**
     * Cancels any earlier preload first, so only the newest request is pending. Does nothing until
     * aliPlayer has been created.
     */
    public void preLoadDataSource(Context context, Uri uri, Map<String, String> headers) throws
            IOException, IllegalArgumentException, SecurityException, IllegalStateException, AliPlayerException {
        Logger2.debug("AdDnaVideoViewCubic", "preLoadDataSource() called");
        cancelPreload();
        if (aliPlayer != null) {
            aliPlayer.preLoadDataSource(context, uri, headers);
        }
    }

    /**
     * 取消预加载。
     */
    public void cancelPreload() {
        Logger2.debug("AdDnaVideoViewCubic", "cancelPreLoadDataSource() called");
        if (aliPlayer != null) {
            aliPlayer.cancelPreLoadDataSource();
        }
    }


    @Override
    public void loadPauseAd(IGetYkInfoCallback getYkInfoCallback) {
        // Requests a pause ad with the params cached by updateAdRequestParams. Missing playback
        // info, empty params or no ad data manager means no request is made.
        if (playbackInfo == null) {
            return;
        }
        String pauseParams = playbackInfo.getPauseAdParams();
        Logger2.debug("AdDnaVideoViewCubic", "loadPauseAd PauseAdParams=" + pauseParams);
        if (!TextUtils.isEmpty(pauseParams)) {
            TopAdDataManager dataManager = getYkAdDataManager();
            if (dataManager != null) {
                dataManager.requestPauseAd(pauseParams, getYkInfoCallback);
            }
        }
    }

    /**
     * Reports the content player's paused state only. Ad pauses are not reflected here.
     */
    @Override
    public boolean isPause() {
        if (videoView != null) {
            return videoView.isPaused();
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "isPause video view is null");
            return false;
        }
    }

    @Override
    public boolean isInPlaybackState() {
        if (videoView != null) {
            return videoView.isInPlaybackState();
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "isInPlaybackState video view is null");
            return false;
        }
    }

    @Override
    public int getCurrentState() {
        if (videoView != null) {
            return videoView.getState();
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "getCurrentState video view is null");
            return 0;
        }
    }

    @Override
    public int getTargetState() {
        if (videoView != null) {
            return videoView.getTargetState();
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "getCurrentState video view is null");
            return 0;
        }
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
        if (videoView == null) {
            Logger2.warn("AdDnaVideoViewCubic", "getMediaController videoview is null");
        }
        return null;
    }

    @Override
    public void setMediaController(IMediaController mediaCtrl) {
        if (videoView == null) {
            Logger2.warn("AdDnaVideoViewCubic", "setMediaController videoView is null");
        }
    }

    @Override
    public void setDimensionMode(int dimensionMode) {

    }

    /**
     * The host state listener receives content-player states forwarded by the wrapper, plus the
     * state 3 sent when a held player resumes.
     */
    @Override
    public void setOnVideoStateChangeListener(IVideo.VideoStateChangeListener listener) {
        videoStateChangeListener = listener;
    }

    @Override
    public int getVideoViewType() {
        return 4;
    }

    /**
     * Entry point for a new item. A preload item only refreshes the preload holder and starts a
     * UPS preload. Otherwise matching preloaded data is tried first; if that does not start
     * playback, the item becomes current, the hold and URL are cleared, any definition change in
     * progress is cancelled, and a UPS request or direct play begins.
     */
    @Override
    public void setVideoInfo(Object... params) {
        // Clears the stop mark so UPS callbacks for this item are honoured.
        stopped = false;
        YouKuPlaybackInfo playbackInfo = parseYouKuPlaybackInfo(params);
        if (playbackInfo == null) {
            Logger2.error("AdDnaVideoViewCubic", "setVideoInfo playbackInfo==null");
            return;
        }
        if (playbackInfo.isPreLoad()) {
            // Without a preload holder, a preload item is dropped.
            if(preloadInfo != null) {
                preloadInfo.reset();
                preloadInfo.setStatus(PreloadVideoInfo.PreloadStatus.INITIALED);
                preloadInfo.setPlaybackInfo(playbackInfo);
                preloadYkVideo();
            }
        } else {
            if (preloadInfo != null && preloadInfo.equals(playbackInfo)) {
                if (usePreloadVideoInfo()) {
                    Logger2.info("AdDnaVideoViewCubic", "usePreloadVideoInfo to play.");
                    return;
                }
                Logger2.info("AdDnaVideoViewCubic", "usePreloadVideoInfo false.");
                this.playbackInfo = playbackInfo;
            } else {
                this.playbackInfo = playbackInfo;
            }
            setVideoHolded(false);
            currentUrl = "";
            // The ad player is reset only for items that need ads.
            if (adVideo != null && this.playbackInfo != null && this.playbackInfo.isNeedAd()) {
                adVideo.resetToIdle();
            }

            if (videoListener != null) {
                // CANCEL carries the previous definition, so any definition switch still shown as
                // in progress is abandoned.
                DefinitionChangingInfo changingInfo = new DefinitionChangingInfo(
                        DefinitionChangingState.CANCEL, 0, null
                );
                changingInfo.setLastDefinition(definition);
                videoListener.onDefinitionChanging(changingInfo);
            }
            if (this.playbackInfo == null) {
                sendVideoPlayFailed(ErrorType.DATA_ERROR, ErrorCodes.MTOP_VideoNotExist.getCode(),
                        "No video address.", "svideo_null");
                return;
            }
            preparePlayYkVideo();
        }
    }

    /**
     * Accepts either a JSON string or a YouKuPlaybackInfo as the first argument. Anything else,
     * empty params or a parse failure return null.
     */
    private YouKuPlaybackInfo parseYouKuPlaybackInfo(Object[] params) {
        YouKuPlaybackInfo playbackInfo = null;
        try {
            if (params != null && params.length != 0) {
                if (params[0] instanceof String && isJsonString((String) params[0])) {
                    playbackInfo = new YouKuPlaybackInfo((String) params[0]);
                } else if (params[0] instanceof YouKuPlaybackInfo) {
                    playbackInfo = (YouKuPlaybackInfo) params[0];
                }
            } else {
                Logger2.warn("AdDnaVideoViewCubic", "setVideoInfo error params! params is empty");
            }
        } catch (Exception e) {
            Logger2.warn("AdDnaVideoViewCubic", Log.getStackTraceString(e));
        }
        return playbackInfo;
    }

    /**
     * True when Gson's JsonParser accepts the text. Null or empty text is false, and parse
     * failures are logged.
     */
    private boolean isJsonString(String str) {
        boolean flag = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                JsonParser jsonParser = new JsonParser();
                jsonParser.parse(str);
                flag = true;
            } catch (Exception e) {
                Logger2.warn("AdDnaVideoViewCubic", Log.getStackTraceString(e));
            }
        }

        return flag;
    }

    /**
     * Chooses between pre-roll ads and content. Ads need pre-roll params, need_ad, a URL for the
     * current language and isVR() false. Otherwise content plays when UPS has a URL, a manager
     * without a URL reports a UPS error, and no manager starts a UPS request. Exceptions become a
     * network error when offline and a custom play error otherwise.
     */
    public void prepareAdPlayback(YouKuPlaybackInfo playbackInfo) {
        try {
            if (playbackInfo == null) {
                Logger2.warn("AdDnaVideoViewCubic", "preparePlayTaoTvVideo param is null.");
                return;
            }

            // The language checks read the field playbackInfo, not the argument.
            if (playbackInfo.getAdRequestParams(AdSites.PROGRAM_PRE) != null && playbackInfo.isNeedAd()
                    && upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(this.playbackInfo.getLanguage())
                    && !this.isVR()) {
                Logger2.debug("AdDnaVideoViewCubic", "playYkAdVideoContent: hasVideoPlayInfo ------> preparePlayAdYkVideo");
                preparePlayAdYkVideo(playbackInfo);
            } else {
                if (upsInfoManager != null && upsInfoManager.hasVideoPlayUrl2(this.playbackInfo.getLanguage())) {
                    Logger2.debug("AdDnaVideoViewCubic", "playYkAdVideoContent: preparePlayYkVideo");
                    playVideoContent();
                } else {
                    if (upsInfoManager != null) {
                        sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, defaultUpsError, 0, "upsInfo is null");
                    } else {
                        preparePlayYkVideo();
                    }
                }
                return;
            }
        } catch (Exception e) {
            if (!NetworkManager.isNetworkAvailable(context)) {
                sendVideoPlayFailed(ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, e, "p_yk_v_c_e");
            } else {
                sendVideoPlayFailed(ErrorType.DNA_CUSTOM_PLAY_ERROR, 730101, 0, null, e, "p_yk_v_c_e");
            }

            Logger2.warn("AdDnaVideoViewCubic", "playYkAdVideoContent->" + Log.getStackTraceString(e));
        }

    }

    /**
     * Converts the playback definition (0 when there is no info) to the definition string used in
     * ad requests.
     */
    private String getAdDefinition() {
        int definition = playbackInfo != null ? playbackInfo.getDefinition() : 0;
        String youkuDefinition = YoukuDefinition.getYoukuDefinition(definition);
        Logger2.debug("AdDnaVideoViewCubic", "getAdDefinition " + youkuDefinition);
        return youkuDefinition;
    }

    /**
     * Enriches the ad request JSON from the UPS response and playback info, then stores two
     * variants on playbackInfo. pause_ad_params gets the pause site type and position;
     * ad_video_params keeps the original de and p. Exceptions are logged and not rethrown.
     */
    private void updateAdRequestParams(YouKuPlaybackInfo playbackInfo) {
        Logger2.debug("AdDnaVideoViewCubic", "updateAdRequestParams() called with: playbackInfo = [" + playbackInfo + "]");
        try {
            if (playbackInfo == null) {
                Logger2.debug("AdDnaVideoViewCubic", "updateAdRequestParams: playback info null.");
                return;
            }

            if (upsInfoManager == null || upsInfoManager.getUpsInfoDelegate() == null) {
                Logger2.debug("AdDnaVideoViewCubic", "updateAdRequestParams: upsinfo null.");
                return;
            }
            String adParamsStr = playbackInfo.getAdRequestParams(null);
            if (TextUtils.isEmpty(adParamsStr)) {
                return;
            }
            JSONObject jsonAdParams = new JSONObject(adParamsStr);
            if (jsonAdParams == null) {
                return;
            }
            UpsInfoDelegate upsDelegate = upsInfoManager.getUpsInfoDelegate();
            String subcategories = "";
            //videoInfo
            VideoInfo videoInfo = upsDelegate.getVideoInfo();
            if (videoInfo != null) {
                // vl is the video length truncated to whole seconds, e.g. 1234.7 becomes 1234.
                int curSeconds = (int) videoInfo.getSeconds();
                jsonAdParams.put("site", "1");
                jsonAdParams.put("vl", curSeconds);
                jsonAdParams.put("ct", videoInfo.getcategoryLetterId());
                jsonAdParams.put("fu", fullScreen ? "1" : "0");
                List<VideoInfo.Subcategories> list = videoInfo.getSubcategories();
                int size;
                // Subcategory ids are joined with "|", e.g. ids 10 and 20 give "10|20". Entries
                // that are null or have an empty name are skipped.
                if (list != null && (size = list.size()) > 0) {
                    for (int i = 0; i < size; i++) {
                        VideoInfo.Subcategories sub = list.get(i);
                        String name = sub == null ? subcategories : sub.getName();
                        if (sub == null || TextUtils.isEmpty(name)) {
                            continue;
                        }
                        subcategories += sub.getId();
                        if (i != size - 1) {
                            subcategories += "|";
                        }
                    }
                }
                jsonAdParams.put("cs", subcategories == null ? "" : subcategories);
                jsonAdParams.put("v", videoInfo.getId());
                String albumIds = videoInfo.getTags() == null ? ""
                        : TextUtils.join("|", videoInfo.getTags());
                jsonAdParams.put("k", albumIds);
                // 添加pver
                jsonAdParams.put("pver", AliPlayerFactory.getVersion());
                jsonAdParams.put("u", videoInfo.getUserid());
                jsonAdParams.put("ti", videoInfo.getTitle());
            }

            TrialInfo trialInfo = upsDelegate.getTrialInfo();
            if (trialInfo != null) {
                jsonAdParams.put("tt", trialInfo.getType());
            }
            // The host package name maps to an app code from 1 to 3; any other package gets 4.
            if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
                jsonAdParams.put("appc", "1");
            } else if ("com.yunos.tv.yingshi.boutique".equals(OTTPlayer.getCurAppInfo().packageName)) {
                jsonAdParams.put("appc", "2");
            } else if ("com.yunos.tv.edu".equals(OTTPlayer.getCurAppInfo().packageName)) {
                jsonAdParams.put("appc", "3");
            } else {
                jsonAdParams.put("appc", "4");
            }

            ShowInfo showInfo = upsDelegate.getShowInfo();
            if (showInfo != null) {
                jsonAdParams.put("paid", showInfo.getVideo_pay());
                jsonAdParams.put("s", showInfo.getId());
                jsonAdParams.put("vit", String.valueOf(showInfo.getVideo_type()));
            }
            UserInfo userInfo = upsDelegate.getUserInfo();
            if (userInfo != null) {
                jsonAdParams.put("vip", userInfo.isVip() ? 1 : 0);
            }

            String ptoken, stoken, atoken, uid, clientid;
            uid = clientid = null;
            if (playbackInfo != null) {
                ptoken = playbackInfo.getPToken();
                if (ptoken != null) {
                    jsonAdParams.put("ptoken", ptoken);
                }
                stoken = playbackInfo.getSToken();
                if (stoken != null) {
                    jsonAdParams.put("stoken", stoken);
                }
                atoken = playbackInfo.getAToken();
                if (atoken != null) {
                    jsonAdParams.put("atoken", atoken);
                }
                clientid = playbackInfo.getClientId();
                if (clientid != null) {
                    jsonAdParams.put("client_id", clientid);
                }
                uid = playbackInfo.getYkid();
                if (uid != null) {
                    // The user id is sent encoded, never as raw text.
                    jsonAdParams.put("uk", StringEncoder.encode(uid));
                }
            }

            //UpsCkeyInfo
            UpsCkeyInfo upsCkeyInfo = upsDelegate.getUpsCkeyInfo();
            if (upsCkeyInfo != null) {
                jsonAdParams.put("sid", upsCkeyInfo.getPsid());
            }
            jsonAdParams.put("dq", getAdDefinition());

            // de holds a JSON string whose systemInfo field is another JSON string. Each level is
            // parsed, edited and written back as a string.
            String systemInfoStr = jsonAdParams.optString("de");

            if (!TextUtils.isEmpty(systemInfoStr)) {
                JSONObject jsonDe = new JSONObject(systemInfoStr);
                String systemInfo = jsonDe.optString("systemInfo");
                if (!TextUtils.isEmpty(systemInfo)) {
                    JSONObject jsonSystemInfo = new JSONObject(systemInfo);
                    if (jsonSystemInfo != null) {
                        jsonSystemInfo.put("from", "7");
                        jsonSystemInfo.put("channel_type", videoInfo.getcategoryLetterId());
                        jsonSystemInfo.put("view_type", subcategories == null ? "" : subcategories);
                        jsonSystemInfo.put("program_id", playbackInfo.getProgramId());
                        jsonSystemInfo.put("tags", "");
                        FeeInfo feeInfo = upsDelegate.getFeeInfo();
                        List<String> payType = feeInfo != null ? feeInfo.paid_type
                                : null;
                        // charge_type is "5" when the paid types include "mon", and "2" otherwise,
                        // including when there is no fee info.
                        jsonSystemInfo.put("charge_type", payType != null && payType.contains("mon") ? "5" : "2");
                        jsonDe.put("systemInfo", jsonSystemInfo.toString());
                        jsonAdParams.put("de", jsonDe.toString());
                    }
                }
            }


            //缓存片尾暂停广告参数
            String strOriginalPDE = jsonAdParams.optString("de");
            // The pause variant is built by changing de and p, stored, and then the originals are
            // put back before the normal parameters are stored.
            String strOriginalP = jsonAdParams.optString("p");
            JSONObject deJson = new JSONObject(strOriginalPDE);
            deJson.put("siteTypes", AdSites.PROGRAM_PAUSE.getName());
            jsonAdParams.put("p", AdSites.PROGRAM_PAUSE.getPos());

            jsonAdParams.put("de", deJson.toString());
            playbackInfo.putValue("pause_ad_params", jsonAdParams.toString());

            jsonAdParams.put("de", strOriginalPDE);
            jsonAdParams.put("p", strOriginalP);
            playbackInfo.putValue("ad_video_params", jsonAdParams.toString());
        } catch (Exception exception) {
            Logger2.warn("AdDnaVideoViewCubic", "updatePlaybackInfo failed, e=" + exception.toString());
        }

    }

    /**
     * Rewrites only fu in the ad params and stores them as ad_video_params. Called whenever
     * setFullScreen changes the flag.
     */
    private void updateFullScreenParam(YouKuPlaybackInfo playbackInfo) {
        Logger2.debug("AdDnaVideoViewCubic", "updateAdRequestParams() called with: playbackInfo = [" + playbackInfo + "]");
        try {
            if (playbackInfo == null) {
                Logger2.debug("AdDnaVideoViewCubic", "updateAdRequestParams: playback info null.");
                return;
            }
            String adParamsStr = playbackInfo.getAdRequestParams(null);
            if (TextUtils.isEmpty(adParamsStr)) {
                return;
            }
            JSONObject jsonAdParams = new JSONObject(adParamsStr);
            if (jsonAdParams == null) {
                return;
            }
            jsonAdParams.put("fu", fullScreen ? "1" : "0");
            playbackInfo.putValue("ad_video_params", jsonAdParams.toString());
        } catch (Exception exception) {
            Logger2.warn("AdDnaVideoViewCubic", "updatePlaybackInfo failed, e=" + exception.toString());
        }

    }

    /**
     * Registers the ad callback and the remain-time relay, detaches the content listeners, resets
     * the ad player and loads the pre-roll list.
     */
    private void preparePlayAdYkVideo(final IPlaybackInfo playbackInfo) {
        if (adVideo != null) {
            setAdPlayerCallabck(adPlayerCallback);
            adVideo.setOnAdRemainTimeListener(new IBaseVideo.OnAdRemainTimeListener() {
                @Override
                public void onAdRemainTime(int time) {
                    onAdPlayTime(time);
                }
            });
            clearVideoViewListeners();
            adVideo.resetToIdle();
            adVideo.loadYkAdList(playbackInfo, "");
        }
    }

    /**
     * Builds a copy of playbackInfo whose mid-roll request carries the mid site type, the point
     * index ps and the current position pt in seconds (612345 ms gives 612). It then loads the
     * mid-roll list with the skip counts. Errors are only logged.
     */
    private void preparePlayMidYkAd(int pointIndex, int pointTime) {
        Logger.d("AdDnaVideoViewCubic", "InsertAd preparePlayMidYkAd() called with: midIndex = [" + pointIndex + "], midPoint = [" + pointTime + "]");
        if (adVideo != null) {
            setAdPlayerCallabck(adPlayerCallback);
            try {
                YouKuPlaybackInfo posPlaybackInfo = new YouKuPlaybackInfo(playbackInfo.toString());
                JSONObject jsonObject = new JSONObject(posPlaybackInfo.getAdRequestParams(AdSites.PROGRAM_MID));
                JSONObject jsonDe = new JSONObject(jsonObject.optString("de"));
                jsonDe.put("siteTypes", AdSites.PROGRAM_MID.getName());
                jsonObject.put("de", jsonDe.toString());
                jsonObject.put("ps", pointIndex);
                jsonObject.put("pt", queryCurrentPosition(false) / 1000);
                // The rewritten params replace ad_video_params only when the copy already has that
                // entry.
                if(posPlaybackInfo.hasValue("ad_video_params")) {
                    posPlaybackInfo.putValue("ad_video_params", jsonObject.toString());
                }
                adVideo.resetToIdle();
                adVideo.loadMidAdList(posPlaybackInfo, pointTime, getDuration(), rightClickTimes, okClickTimes);
            } catch (Exception e) {
                Logger.d("AdDnaVideoViewCubic", "InsertAd preparePlayMidYkAd Exception = " + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Starts acquiring content for the current item. Video types 2 and 3 play their URI directly.
     * Other types build UpsParams from the playback tokens and device identity and send a UPS
     * request answered by upsCallback. A client still initializing is retried through the handler
     * every 500 ms; a failed client reports ups_client_null.
     */
    private void preparePlayYkVideo() {
        if(playbackInfo == null) {
            Logger2.debug("AdDnaVideoViewCubic", "preparePlayYkVideo: error. mPlaybackInfo=null.");
            return;
        }
        int videoType = (playbackInfo.getVideoType());
        if(videoType == 2 || videoType == 3) {
            if(playbackInfo.hasVideoUri()) {
                clearVideoViewListeners();
                prepareVideoViewListener();
                youkuVideoPlay(playbackInfo.getVideoUri(), "", "", 0, "", "");
            } else {
                Log.d("AdDnaVideoViewCubic", "live or url do not have video uri");
            }
            return;
        }
        PlayerUtTracker.getInstance().onSourceReady(this);
        initSdkUtParam();
        boolean upsInitializing = initUpsClient();
        if (upsClient != null) {
            String yktk = null;
            // yktk is sent as "yktk=" followed by the token, and only when the token is non-empty.
            if (!TextUtils.isEmpty(playbackInfo.getYktk())) {
                yktk = "yktk=" + playbackInfo.getYktk();
            }
            UpsParams upsParams = new UpsParams();
            upsParams.vid = playbackInfo.getFiledId();
            upsParams.yktk = yktk;
            upsParams.stoken = playbackInfo.getSToken();
            upsParams.ptoken = playbackInfo.getPToken();
            upsParams.client_id = playbackInfo.getClientId();
            upsParams.atoken = playbackInfo.getAToken();
            upsParams.retryCount = playbackInfo.getRetryCount();
            upsParams.retryTimesInOneConnect = playbackInfo.getUpsRetryCount();
            //获取ups服务版本号
            if (OTTPlayer.getCurAppInfo() != null) {
                upsParams.app_ver = String.valueOf(OTTPlayer.getCurAppInfo().versionCode);
            }
            if (OTTPlayer.disableNeedbf) {
                upsParams.needbf = 0;
            }
            upsParams.mac = OttSystemConfig.getMacAddress(OttSystemConfig.walnmac);
            if (upsParams.userParams == null) {
                upsParams.userParams = new HashMap<>();
            }
            upsParams.userParams.put("uuid", OttSystemConfig.getUUID());

            Logger2.debug("AdDnaVideoViewCubic", "preparePlayVideo() getVideoMetaByUpsParams called with: playbackInfo = [" + playbackInfo + "]");
            if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                VpmLogManager.getInstance().updateMediaInfo("isCDN", "5");
            }
            VpmLogManager.getInstance().onVideoPlayUrlRequest(false);
            // Marks the request as in flight just before it is sent; either callback clears it.
            requestingUps = true;
            upsClient.getVideoMetaByUpsParams(upsParams, upsCallback);
        } else if (handler != null) {
            if (upsInitializing) {
                // ups client still initializing, retry later
                handler.removeMessages(16401);
                handler.sendEmptyMessageDelayed(16401, 500);
            } else {
                sendVideoPlayFailed(ErrorType.DNA_UPS_ERROR, ErrorCodes.DNA_UPS_ERR_90000103, 0, "ups_client_null");
            }

        } else {
            Logger2.warn("AdDnaVideoViewCubic", "preparePlayYkVideo: play failed.");
        }
    }

    /**
     * Builds the same UPS request as preparePlayYkVideo but for the preload holder, answered by
     * preloadUpsCallback. Video types 2 and 3 preload their URI directly, and nothing is retried
     * when the client is unavailable.
     */
    private void preloadYkVideo() {
        if (preloadInfo != null && preloadInfo.getPlaybackInfo() != null) {
            YouKuPlaybackInfo playbackInfo = preloadInfo.getPlaybackInfo();
            if (!playbackInfo.isPreLoad()) {
                Logger2.warn("AdDnaVideoViewCubic", "preparePlayYkVideo: error. not preload.");
                return;
            }
            int videoType = playbackInfo.getVideoType();
            if (videoType == 2 || videoType == 3) {
                if (playbackInfo.hasVideoUri()) {
                    preloadVideoInfo(null, playbackInfo);
                } else {
                    Log.d("AdDnaVideoViewCubic", "live or url do not have video uri");
                }
                return;
            }

            initUpsClient();
            if (upsClient != null) {
                String yktk = null;
                if (!TextUtils.isEmpty(playbackInfo.getYktk())) {
                    yktk = "yktk=" + playbackInfo.getYktk();
                }
                UpsParams upsParams = new UpsParams();
                upsParams.vid = playbackInfo.getFiledId();
                upsParams.yktk = yktk;
                upsParams.stoken = playbackInfo.getSToken();
                upsParams.ptoken = playbackInfo.getPToken();
                upsParams.client_id = playbackInfo.getClientId();
                upsParams.atoken = playbackInfo.getAToken();
                upsParams.retryCount = playbackInfo.getRetryCount();
                upsParams.retryTimesInOneConnect = playbackInfo.getUpsRetryCount();

                Logger2.debug("AdDnaVideoViewCubic", "preparePlayVideo() getVideoMetaByUpsParams called with: playbackInfo = [" + playbackInfo + "]");
                //获取ups服务版本号
                if (OTTPlayer.getCurAppInfo() != null) {
                    upsParams.app_ver = String.valueOf(OTTPlayer.getCurAppInfo().versionCode);
                }
                if (OTTPlayer.disableNeedbf) {
                    upsParams.needbf = 0;
                }
                upsParams.mac = OttSystemConfig.getMacAddress(OttSystemConfig.walnmac);
                if (upsParams.userParams == null) {
                    upsParams.userParams = new HashMap<>();
                }
                upsParams.userParams.put("uuid", OttSystemConfig.getUUID());

                // Status moves to PRELOADING just before the request, after INITIALED was set by
                // setVideoInfo.
                preloadInfo.setStatus(PreloadVideoInfo.PreloadStatus.PRELOADING);
                upsClient.getVideoMetaByUpsParams(upsParams, preloadUpsCallback);
            } else if (handler == null) {
                Logger2.warn("AdDnaVideoViewCubic", "preparePlayYkVideo: play failed.");
            }
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "preparePlayYkVideo: error. mPreloadVideoInfo=null.");
            if(preloadInfo != null) {
                preloadInfo.reset();
            }
        }
    }

    /**
     * 初始化sdk依赖的UtParam
     */
    public void initSdkUtParam() {
        // Gives the SDK UT context a new session id and the current video id. playbackInfo must be
        // set; a failure is logged.
        try {
            AppContext appContext = AliPlayerUtSdkHelper.getInstance().getAppContext();
            if (appContext != null) {
                appContext.setSessionId(Platform.createSessionId(context));
                appContext.setVid(playbackInfo.getFiledId());
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "initSDKUtParam: ", e);
        }
    }

    /**
     * A null callback is ignored; a non-null one is added to the ad player's callbacks.
     */
    private void setAdPlayerCallabck(IVideoAdPlayerCallback callabck) {
        if (adVideo != null) {

            if (callabck != null) {
                adVideo.addVideoAdPlayerCallback(callabck);
            }
        }
    }

    /**
     * Starts content. When offline it fails at once with a network error. Otherwise it releases
     * the ad player, passes a data-source JSON (start position, primary and backup URI, play type,
     * tuning fields) to the content player, and calls start() unless the state is already 3. A
     * non-empty backupUrl is applied as HTTP DNS.
     */
    private void youkuVideoPlay(String m3u8Uri, String cdnUri, String backupUrl, int position, String tag, String benefitId) {
        if (videoView != null) {
            boolean canPlay = checkNetwork();
            if (!canPlay) {
                return;
            }
            if (adVideo != null) {
                adVideo.releasePlayer();
            }
            if (debugEnabled) {
                Logger2.debug("AdDnaVideoViewCubic", "youkuVideoPlay() called with: uriInfo = [" + cdnUri + "], " +
                        "backupUrl = [" + backupUrl + "], position = [" + position + "], lowUrl = " +
                        "[" + tag + "], vrinfo = [" + benefitId + "]");
            }
            JsonObject json = new JsonObject();
            json.addProperty("datasource_start_time_ms", position);
            json.addProperty("uri", m3u8Uri);
            if (playbackInfo != null) {
                json.addProperty("play_type", (playbackInfo.getVideoType()));
            }
            if (!TextUtils.isEmpty(cdnUri)) {
                json.addProperty("backup_uri", cdnUri);
            }

            fillPlayerParams(json, playbackInfo);
            if (videoView != null) {
                if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                    VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
                }
                VpmLogManager.getInstance().onVideoPlayBeforeStart(false);
                videoView.setVideoInfo(json.toString());
            }
            if (getCurrentState() != 3) {
                start();
            }
            if (!TextUtils.isEmpty(backupUrl)) {
                setHttpDNS(backupUrl);
            }
        }

    }

    /**
     * Copies player tuning values into the data-source JSON. Timeouts and buffer fields are only
     * added when positive or non-empty, so the player's defaults apply otherwise.
     */
    private void fillPlayerParams(JsonObject json, PlaybackInfo playbackInfo) {
        json.addProperty("video-name", playbackInfo.getVideoName());
        json.addProperty("video-id", playbackInfo.getFiledId());
        json.addProperty("m3u8_timeout", playbackInfo.getM3u8Timeout());
        json.addProperty("cdn_timeout", playbackInfo.getCdnTimeout());
        if (playbackInfo.getBufferTimeout() > 0) {
            json.addProperty("datasource_bufferstart_timeout_ms", playbackInfo.getBufferTimeout());
        }
        if (playbackInfo.getSysBufferTimeout() > 0) {
            json.addProperty("datasource_sys_bufferstart_timeout_ms", playbackInfo.getSysBufferTimeout());
        }
        if (playbackInfo.getTsBufferForwardTime() > 0) {
            json.addProperty("ts_buffer_forward_time", playbackInfo.getTsBufferForwardTime());
        }
        if (!TextUtils.isEmpty(playbackInfo.getPacketBufferEndRange())) {
            json.addProperty("packet_buffer_end_range", playbackInfo.getPacketBufferEndRange());
        }
        if (playbackInfo.getTsNetworkDetectTimeout() > 0) {
            json.addProperty("ts_network_detect_timeout", playbackInfo.getTsNetworkDetectTimeout());
        }

        if (playbackInfo.getTsConnectTimeoutArray() != null && !playbackInfo.getTsConnectTimeoutArray().isEmpty()) {
            json.addProperty("ts_connect_timeout_array", playbackInfo.getTsConnectTimeoutArray());
        }

        if (playbackInfo.getTsReadTimeoutArray() != null && !playbackInfo.getTsReadTimeoutArray().isEmpty()) {
            json.addProperty("ts_read_timeout_array", playbackInfo.getTsReadTimeoutArray());
        }

        if (playbackInfo.getSystemPlayerUseTsProxy()) {

            json.addProperty("system_player_use_ts_proxy", playbackInfo.getSystemPlayerUseTsProxy());
        }
    }

    private MTopYouKuInfo getMTopYouKuInfo() {
        if (mTopYouKuInfo == null) {
            mTopYouKuInfo = new MTopYouKuInfo();
        }

        return mTopYouKuInfo;
    }


    /**
     * Schedules a mid-roll relative to the current content position. For a point at 600000 ms with
     * the position at 550000, the interval is 50000 ms and the tip fires at 40000 ms. Any negative
     * interval schedules nothing.
     */
    private void sendAdPlayMessage3(boolean isSuccess, int position, TopAdInfo topAdInfo) {
        int curTime = -1;
        int interval = position - queryCurrentPosition(false);
        if (interval < 0 && Math.abs(interval) > 30) {
            interval = curTime;
        }
        int timePoint = interval - 10 * 1000;
        Logger2.debug("AdDnaVideoViewCubic", " InsertAd sendAdPlayMessage() called with: isSuccess = [" + isSuccess + "], midPoint = [" + position + "]," +
                " playNextTime = [" + interval + "], tipTime = [" + timePoint + "]" + topAdInfo);
        if (interval >= 0) {
            // With ad data: the data is set, the tip message fires 10 s early when that moment is
            // still ahead, and the play message fires at the point. Without data: the no-data
            // message is sent at once.
            if (isSuccess && topAdInfo != null && !topAdInfo.isDataEmpty()) {
                adVideo.setTopAdInfo(topAdInfo);

                Logger2.debug("AdDnaVideoViewCubic", " InsertAd sendAdPlayMessage() called with: isSuccess = " + isSuccess +
                        " topAdInfo.isDataEmpty = " + (topAdInfo == null ? false : topAdInfo.isDataEmpty()));
                // An interval of 10 s or less skips the tip but still schedules play.
                if (timePoint > 0) {
                    adVideo.removeMidAdMessage(4103);
                    adVideo.sendMidAdMessageDelayed(4103, timePoint);
                }

                adVideo.removeMidAdMessage(4101);
                adVideo.sendMidAdMessageDelayed(4101, interval);
            } else {
                Logger2.debug("AdDnaVideoViewCubic", " InsertAd sendAdPlayMessage() called with: isSuccess = " + isSuccess +
                        " topAdInfo.isDataEmpty = " + (topAdInfo == null ? false : topAdInfo.isDataEmpty()));
                adVideo.removeMidAdMessage(4102);
                adVideo.sendMidAdMessageDelayed(4102, 0);
            }
        }

    }

    @Override
    public void setMediaPlayerType(MediaPlayer.Type playerType) {
        // Goes to the ad view while an unfinished ad run is in playback, and to the content view
        // otherwise.
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.setMediaPlayerType(playerType);
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "setMediaPlayerType videoView is null");
        }
    }

    @Override
    public MediaPlayer.Type getMediaPlayerType() {
        // The Android engine maps to SYSTEM_PLAYER, and every other engine type to DNA_PLAYER.
        AliPlayerType playerType = AliPlayerFactory.getAliPlayerType();
        return playerType == AliPlayerType.AliPlayerType_Android ? MediaPlayer.Type.SYSTEM_PLAYER : MediaPlayer.Type.DNA_PLAYER;
    }

    @Override
    public void start() {
        // While an unfinished ad run is in playback, the ad is resumed if paused or started
        // otherwise. Content is started only outside ads.
        if (isAdInPlayback() && !isAdFinished()) {
            Logger2.debug("AdDnaVideoViewCubic", "start: isAdvertiseFinished=false");
            if (adVideo.isPause()) {
                Logger2.debug("AdDnaVideoViewCubic", "start: resumeAd");
                adVideo.resumeAd();
            } else {
                Logger2.debug("AdDnaVideoViewCubic", "start: playAd");
                playAd();
            }
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "start: play video.");
            if (videoView != null) {
                videoView.start();
                // The duration is captured here for the mid-roll reports.
                duration = videoView.getDuration();
                if (videoView.isInPlaybackState() && videoListener != null) {
                    videoListener.onVideoStart(false, null);
                }
            }
        }
    }

    /**
     * Schedules the first insert point when it lies more than 3 whole seconds past the saved
     * position. For example, a point at 120000 ms with the position at 100000 gives 120 > 103, so
     * it is scheduled.
     */
    private void scheduleFirstMidAd() {
        int curTime = -1;
        int curPosition = -1;
        int midPoint = insertAds == null ? curPosition : insertAds.getFirstPointTime();
        int lastCurrentPoint = playbackInfo == null ? curTime : playbackInfo.getPosition();
        Logger2.debug("AdDnaVideoViewCubic", " InsertAd start() called point = " + midPoint + " lastCurrentPoint = " + lastCurrentPoint);
        if (midPoint / 1000 > lastCurrentPoint / 1000 + 3) {
            sendAdPlayMessage3(true, midPoint, insertAds.getAdInfo(midPoint));
        }
    }

    @Override
    public void resume() {
        // Resuming content also reschedules the first mid-roll; resuming an ad does not.
        if (isAdInPlayback() && !isAdFinished()) {
            playAd();
        } else {
            if (videoView != null) {
                videoView.resume();
            }
            scheduleFirstMidAd();
        }
    }

    @Override
    public void pause() {
        // Pauses only the ad while it plays. For content it also drops pending mid-roll play
        // messages and mid-roll requests, so nothing fires while paused, then pauses the player.
        if (isAdPlaying()) {
            Logger2.debug("AdDnaVideoViewCubic", "pause() called");
            if (adVideo != null) {
                adVideo.pauseAd();
            }
        } else {
            if (null != adVideo) {
                adVideo.clearMidAdMessages();
            }
            if (handler != null) {
                handler.removeMessages(16389);
            }
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Marks the view stopped so pending UPS results are ignored and cancels UPS retries, then
        // does a full, non-smooth stop.
        stopped = true;
        if (handler != null) {
            handler.removeMessages(16401);
        }
        smoothStopVideo2(false);
    }

    /**
     * Stops ads and content. The position is saved for UT before the listeners are detached and
     * the player stops. true uses the smooth stop and reports nothing; false uses a full stop and
     * tells the video listener whether an ad was still running.
     */
    public void smoothStopVideo2(boolean isRemove) {
        Logger2.debug("AdDnaVideoViewCubic", "smoothStopVideo() called with: flag = [" + isRemove + "]");
        bufferStartTime = 0;
        clearVideoViewListeners();
        int currPostion = getCurrentPosition();
        // set video time for ut
        if (currPostion > 0) {
            PlayerUtTracker.getInstance().videoTime = currPostion;
        }
        AdSites adSites = null;
        if (adVideo != null) {
            if (adVideo.isInPlaybackState() && !adVideo.isFinished()) {
                adSites = adVideo.getCurrentAdType();
            }
            adVideo.stopAd();
        }
        if (videoView != null) {
            if (isRemove) {
                videoView.smoothStopPlayback(true);
            } else {
                videoView.stopPlayback();
                if (videoListener != null) {
                    videoListener.onVideoStop(adSites == null ? false : true, adSites);
                }
            }
        }
    }

    @Override
    public void release() {
        // Tears down in order: pending messages, listeners, ad player, content player, then
        // aliPlayer. Insert points and metadata are released last. A failure in the aliPlayer
        // sequence is logged, and the remaining releases still run.
        Logger2.debug("AdDnaVideoViewCubic", "release() called");
        if (handler != null) {
            handler.removeMessages(16389);
            handler.removeMessages(16401);
        }
        clearVideoViewListeners();
        if (adVideo != null) {
            adVideo.releasePlayer();
        }
        if (videoView != null) {
            videoView.release();
        }
        try {
            if (aliPlayer != null) {
                aliPlayer.cancelPreLoadDataSource();
                aliPlayer.stop();
                aliPlayer.reset();
                aliPlayer.release();
                aliPlayer.recycle();
                aliPlayer = null;
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "release: ", e);
        }

        releaseInsertAds();
        releaseUpsInfoManager();
    }

    private void releaseInsertAds() {
        if (insertAds != null) {
            insertAds.release();
            insertAds = null;
        }
    }

    private void releaseUpsInfoManager() {
        if (upsInfoManager != null) {
            upsInfoManager.release();
            upsInfoManager = null;
        }

    }

    @Override
    public boolean isPlaying() {
        // An ad that is playing counts as playing even when the content is paused.
        if (isAdPlaying()) {
            return true;
        }
        if (videoView != null) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void seekTo(int position) {
        Logger2.debug("AdDnaVideoViewCubic", "seekTo() called with: pos = [" + position + "]");
        // Seeks are ignored while an ad plays.
        if (isAdPlaying()) {
            Logger2.debug("AdDnaVideoViewCubic", "seekTo: pos=" + position + ",isAdPlaying=" + isAdPlaying());
        } else if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    @Override
    public int getDuration() {
        // Returns the ad's duration while an unfinished ad run is in playback, otherwise the
        // content's duration.
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // The public getter records, so a positive position read while content plays also
        // reschedules the next mid-roll.
        return queryCurrentPosition(true);
    }

    /**
     * Returns the ad position while an ad plays, otherwise the content position. With isRecord
     * true and content playing and not paused, a positive position also reschedules the next
     * mid-roll. Internal callers pass false to avoid that side effect.
     */
    private int queryCurrentPosition(boolean isRecord) {
        int curPlayTime = 0;
        if (isAdPlaying()) {
            curPlayTime = adVideo.getCurrentPos();
        } else {
            if (videoView != null) {
                curPlayTime = videoView.getCurrentPosition();
            }
            if (isRecord && !isPause()) {
                Logger2.debug("AdDnaVideoViewCubic", " getCurrentPosition() called current position = " + curPlayTime);
                if (isPlaying() && curPlayTime > 0) {
                    updateMidPointAdRequest(curPlayTime);
                }
            }
        }
        return curPlayTime;
    }

    @Override
    public int getVideoWidth() {
        // Falls back to the view's own size when no player view is available.
        return getCurrentVideoView() != null ? getCurrentVideoView().getVideoWidth()
                : getWidth();
    }

    @Override
    public int getVideoHeight() {
        return getCurrentVideoView() != null ? getCurrentVideoView().getVideoHeight()
                : getHeight();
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
     * Stores the requested definition and position on playbackInfo, creating an empty one if
     * needed. Content only switches when a content URL has already been played.
     */
    @Override
    public void setDefinition(int definition, int currentPosition) {
        Logger2.debug("AdDnaVideoViewCubic", "setDefinition() called with: definition = [" + definition + "]," +
                " currentPosition = [" + currentPosition + "]");
        try {
            if (playbackInfo == null) {
                JSONObject initIfo = new JSONObject();
                playbackInfo = new YouKuPlaybackInfo(initIfo.toString());
            }
            playbackInfo.putValue("definition", definition);
            playbackInfo.putValue("position", currentPosition);
            Logger2.debug("AdDnaVideoViewCubic", "setDefinition mCurrentUrl=" + currentUrl);
            if (!TextUtils.isEmpty(currentUrl)) {
                smoothPlayNewDefinition(definition);
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "setDefinition: ", e);
        }
    }

    /**
     * Changes the language. If, after correction against the audio-language list, the language has
     * not actually changed, it stops there. Otherwise it reports the updated video info and
     * restarts content at the current position when content has been played.
     */
    public void setLanguage(String language) {
        Logger2.debug("AdDnaVideoViewCubic", "setLanguage() called with: langCode = [" + language);
        try {
            if (playbackInfo == null) {
                JSONObject initIfo = new JSONObject();
                playbackInfo = new YouKuPlaybackInfo(initIfo.toString());
            }
            if (language == null || language.equals(playbackInfo.getLanguage())) {
                return;
            }
            String curLang = playbackInfo.getLanguage();
            playbackInfo.putValue("language", language);
            if (upsInfoManager != null) {
                DvdInfo dvdInfo = upsInfoManager.getUpsInfoDelegate().getDvdInfo();
                correctVidAndLanguage(playbackInfo, dvdInfo);
                String newLang = playbackInfo.getLanguage();
                // For example, if "fr" is requested but the list has no "fr" entry and the first
                // entry's language equals the current one, nothing is restarted.
                if (!TextUtils.isEmpty(newLang) && newLang.equals(curLang)) {
                    Log.d("AdDnaVideoViewCubic", "setLanguage after correct, lang not change");
                    return;
                }
            }

            updateVideoInfo(true);
            Logger2.debug("AdDnaVideoViewCubic", "setLanguage mCurrentUrl=" + currentUrl);
            if (!TextUtils.isEmpty(currentUrl)) {
                playbackInfo.putValue("position", getCurrentPosition());
                playVideoContent();
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "setLanguage: ", e);
        }
    }

    public String getCurrentLanguage() {
        // "default" is returned when there is no playback info.
        String lang = "default";
        if (playbackInfo != null) {
            lang = playbackInfo.getLanguage();
        }
        return lang;
    }

    /**
     * Acts only outside ads, and only once aliPlayer exists, since getAdPlayer creates it. With
     * smooth switching supported, it swaps the data source in place tagged with the new definition
     * and reports START; the result arrives later as info-extend 418. Otherwise, or when the swap
     * throws, content restarts through playVideoContent.
     */
    private void smoothPlayNewDefinition(int definition) {
        Log.d("AdDnaVideoViewCubic", "smoothPlayNewDefinition() called with: definition = [" + definition + "]");
        if (getAdPlayer() != null && !isAdPlaying()) {
            if (isSmoothSwitchSupported()) {
                Log.d("AdDnaVideoViewCubic", "smoothPlayNewDefinition: true");
                StreamUrlInfo streamUrlInfo = upsInfoManager.getVideoPlayUrlByDefinition(playbackInfo.getLanguage(), definition);
                // A missing stream for the requested definition returns without falling back to a
                // restart.
                if (streamUrlInfo == null) {
                    Log.w("AdDnaVideoViewCubic", "playVideoContent: streamUrlInfo is null. definition=" + definition);
                    return;
                }
                int curDefinition = YkAdUtils.getDefenitionFromStreamInfo(streamUrlInfo);
                VpmLogManager.getInstance().updateMediaInfo("v_format", VideoFormatNames.getFormatName(curDefinition));
                playbackInfo.putValue("definition", curDefinition);
                setVideoHolded(false);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("datasource_start_time_ms", String.valueOf(getCurrentPosition()));
                headers.put("video-name", playbackInfo.getVideoName());
                // The source tag is the definition itself, which the 418 handler reads back as the
                // switch target.
                headers.put("datasource_source_tag", String.valueOf(curDefinition));
                currentUrl = streamUrlInfo.getM3u8Url();
                try {
                    aliPlayer.changeDataSource(context, Uri.parse(currentUrl), headers);
                    //notify ui the changing start
                    if (videoListener != null) {
                        DefinitionChangingInfo changingInfo = new DefinitionChangingInfo(
                                DefinitionChangingState.START,
                                curDefinition,
                                HuazhiDefinitions.getDefinitionName(curDefinition)
                        );
                        changingInfo.setLastDefinition(this.definition);
                        videoListener.onDefinitionChanging(changingInfo);
                    }
                    return;
                } catch (AliPlayerException ex) {
                    Log.w("AdDnaVideoViewCubic", "smoothPlayNewDefinition: failed", ex);
                } catch (Exception e) {
                }
            }
            playVideoContent();
        }
    }

    /**
     * Requires both the global smooth-switch setting and support in aliPlayer.
     */
    public boolean isSmoothSwitchSupported() {
        boolean smoothSwitch = SmoothSwitchChecker.isSmoothSwitchEnabled();
        Logger2.debug("AdDnaVideoViewCubic", "smoothSwitch=" + smoothSwitch);
        if (!smoothSwitch) {
            return false;
        }
        return aliPlayer.isSupprotChangeDataSource();
    }

    /**
     * Explicit dimensions from setDimension take priority. Otherwise, unless stretching, the size
     * follows the usual rules for fitting the video in the measure spec, and adjustToAspectRatio
     * then applies the aspect mode. Nothing is measured without a content player.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(videoView != null) {
            int width = 0, height = 0;
            if(videoView.getDimensionWidth() > 0 && videoView.getDimensionHeight() > 0) {
                width = videoView.getDimensionWidth();
                height = videoView.getDimensionHeight();
                Logger2.debug("AdDnaVideoViewCubic", "onmeasure1 (" + width + "," + height + ")");
                setMeasuredDimension(width, height);
            }
            else {
                int curVideoWidth = getVideoWidth();
                int curVideoHeight = getVideoHeight();
                if(!videoView.isStretch()) {
                    width = getDefaultSize(curVideoWidth, widthMeasureSpec);
                    height = getDefaultSize(curVideoHeight, heightMeasureSpec);
                    if(curVideoWidth > 0 && curVideoHeight > 0 ) {

                        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
                        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

                        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                            width = widthSpecSize;
                            height = heightSpecSize;
                            // The video is fitted inside the exact box. For example, 640x480 in
                            // 1920x1080 gives 640*1080 < 1920*480, so the width becomes
                            // 1080*640/480 = 1440.
                            if (curVideoWidth * height < width * curVideoHeight) {
                                width = height * curVideoWidth / curVideoHeight;
                            } else if (curVideoWidth * height > width * curVideoHeight) {
                                height = width * curVideoHeight / curVideoWidth;
                            }
                        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                            width = widthSpecSize;
                            height = width * curVideoHeight / curVideoWidth;
                            if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                                height = heightSpecSize;
                            }
                        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                            height = heightSpecSize;
                            width = height * curVideoWidth / curVideoHeight;
                            if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                                width = widthSpecSize;
                            }
                        } else {
                            width = curVideoWidth;
                            height = curVideoHeight;
                            if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                                height = heightSpecSize;
                                width = height * curVideoWidth / curVideoHeight;
                            }
                            if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                                width = widthSpecSize;
                                height = width * curVideoHeight / curVideoWidth;
                            }
                        }
                    }
                }
                else {
                    // Stretch mode fills the spec, and the aspect mode is still applied
                    // afterwards.
                    width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
                    height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
                }

                int[] dim = adjustToAspectRatio(width, height);
                if (dim != null) {
                    width = dim[0];
                    height = dim[1];
                }
                Logger2.debug("AdDnaVideoViewCubic", "onmeasure2 (" + width + "," + height + ")");
                setMeasuredDimension(width, height);
            }
        }
    }

    /**
     * Returns null when the video or target size is unknown, so onMeasure keeps its own result.
     * Modes 2 and 3 force 16:9 and 4:3; modes other than 0, 2 and 3 keep the box as it is.
     */
    private int[] adjustToAspectRatio(int originWidth, int originHeight) {
        int aspectRatioWidth;
        int aspectRatioHeight;
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        int[] dim = null;
        if (videoWidth > 0 && videoHeight > 0 && originWidth > 0 && originHeight > 0) {
            if (aspectMode == 0) {
                aspectRatioWidth = getVideoWidth();
                aspectRatioHeight = videoHeight;
            } else if(aspectMode == 2) {
                aspectRatioWidth = 16;
                aspectRatioHeight = 9;
            } else if (aspectMode == 3) {
                aspectRatioWidth = 4;
                aspectRatioHeight = 3;
            } else {
                aspectRatioWidth = originWidth;
                aspectRatioHeight = originHeight;
            }
            dim = scaleToRatio(originWidth, originHeight, aspectRatioWidth, aspectRatioHeight);
            // A zero or negative result falls back to the unadjusted size.
            if(dim[0] <= 0 || dim[1] <= 0) {
                dim[0] = originWidth;
                dim[1] = originHeight;
            }
        }
        return dim;
    }

    /**
     * Fits the ratio inside the box using long products to avoid int overflow. For 1920x1080 with
     * 4:3, 3*1920 > 4*1080, so the result is 4320/3 = 1440 by 1080. For 1440x1080 with 16:9, the
     * result is 1440 by 12960/16 = 810.
     */
    private int[] scaleToRatio(int originWidth, int originHeight, int aspectRatioWidth, int
            aspectRatioHeight) {
        long aspectRatioWH = (long) aspectRatioWidth * (long) originHeight;
        long aspectRatioHW = (long) aspectRatioHeight * (long) originWidth;
        int finalWidth;
        int finalHeight;
        if (aspectRatioHW > aspectRatioWH) {
            finalWidth = (int) (aspectRatioWH / (long) aspectRatioHeight);
            finalHeight = originHeight;
        } else {
            finalWidth = originWidth;
            finalHeight = (int) (aspectRatioHW / (long) aspectRatioWidth);
        }

        return new int[]{finalWidth, finalHeight};
    }


    @Override
    public void setDimension(int width, int height) {
        Logger2.debug("AdDnaVideoViewCubic", "setDimension() called with: width = [" + width + "], height = [" + height + "]");
        if (videoView != null) {
            videoView.setDimension(width, height);
        }
    }

    @Override
    public void setStretch(boolean isStreach) {
        Logger2.debug("AdDnaVideoViewCubic", "setStretch() called with: isStreach = [" + isStreach + "]");
        if (videoView != null) {
            videoView.setStretch(isStreach);
        }
    }

    @Override
    public boolean canPause() {
        // Ads cannot be paused or sought through these checks; they return false while an ad
        // plays.
        if (!isAdPlaying() && videoView != null) {
            return videoView.canPause();
        }
        return false;
    }

    @Override
    public boolean canSeekForward() {
        if (!isAdPlaying() && videoView != null) {
            return videoView.canSeekForward();
        }
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        if (!isAdPlaying() && videoView != null) {
            return videoView.canSeekForward();
        }
        return false;
    }

    @Override
    public int getAudioType() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getAudioType();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getAudioType() called videoview is null.");
        }
        return 0;
    }

    @Override
    public long getRadio() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getRadio();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getRadio() called videoview is null.");
        }
        return 0;
    }

    @Override
    public long getBitRate() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getBitRate();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getBitRate() called videoview is null.");
        }
        return 0;
    }

    @Override
    public int getErrorExtend() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        Logger2.info("AdDnaVideoViewCubic", "getErrorExtend videoView=" + iBaseVideo);
        if (iBaseVideo != null) {
            return iBaseVideo.getErrorExtend();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getErrorExtend() called videoview is null.");
        }
        return 0;
    }

    @Override
    public Object getErrorInfoExtend() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getErrorInfoExtend();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getErrorInfoExtend() called videoview is null.");
        }
        return null;
    }

    @Override
    public boolean isAdPlaying() {
        // Needs an ad run in playback, not finished, and the ad player reporting that it is
        // playing.
        if (isAdInPlayback() && !isAdFinished() && adVideo.playing()) {
            return true;
        }
        return false;
    }

    private boolean isAdInPlayback() {
        return adVideo != null && adVideo.isInPlaybackState();
    }

    private boolean isAdFinished() {
        // A missing ad player counts as finished, so the content paths are used.
        return adVideo == null || adVideo.isFinished();
    }

    @Override
    public int getAdRemainTime() {
        int remainTime = 0;
        if (isAdPlaying()) {
            remainTime = adVideo.getAdRemainTime();
        }
        return remainTime;
    }

    @Override
    public void onActivityResume(Activity activity) {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.onActivityResume(activity);
        }
        Logger2.debug("AdDnaVideoViewCubic", "onActivityResume() called with: activity = [" + activity + "]");

    }

    @Override
    public void onActivityStop(Activity activity) {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.onActivityStop(activity);
        }
        Logger2.debug("AdDnaVideoViewCubic", "onActivityStop() called with: activity = [" + activity + "]");
    }

    @Override
    public void setOnVideoSizeChangeListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoExtendListener(IMediaPlayer.OnInfoExtendListener listener) {
        infoExtendListener = listener;
    }

    @Override
    public void setOnAudioInfoListener(IBaseVideo.OnAudioInfoListener l) {
        audioInfoListener = l;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }


    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        Logger2.debug("AdDnaVideoViewCubic", "setOnInfoListener() called with: l = [" + listener + "]");
        infoListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setOnFirstFrameListener(IBaseVideo.OnFirstFrameListener listener) {
        firstFrameListener = listener;
    }

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        adRemainTimeListener = listener;
    }

    @Override
    public void setSurfaceCallback(SurfaceHolder.Callback l) {
        surfaceCallback = l;
    }

    @Override
    public void setIgnoreDestroy(boolean ignoreDestroy) {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.setIgnoreDestroy(ignoreDestroy);
        }
        Logger2.debug("AdDnaVideoViewCubic", "setIgnoreDestroy() called with: ignore = [" + ignoreDestroy + "]");
    }

    @Override
    public boolean getIgnoreDestroy() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getIgnoreDestroy();
        }
        Logger2.debug("AdDnaVideoViewCubic", "getIgnoreDestroy() called");
        return false;
    }

    @Override
    public void setOnDefinitionChangedListener(OnDefinitionChangedListener listener) {
        this.definitionChangedListener = listener;
    }

    @Override
    public void setOnVideoInfoListener(OnVideoInfoListener listener) {
        videoInfoListener = listener;
    }

    @Override
    public String getCodecInfo() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        String result = "";
        if (iBaseVideo != null) {
            result = iBaseVideo.getCodecInfo();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getCodecInfo() called");
        }
        return result;
    }

    @Override
    public long getSourceBitrate() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            return iBaseVideo.getSourceBitrate();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getSourceBitrate() called");
        }
        return 0;
    }

    @Override
    public String getNetSourceURL() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        String result = "";
        if (iBaseVideo != null) {
            result = iBaseVideo.getNetSourceURL();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getNetSourceURL() called");
        }
        return result;
    }

    @Override
    public String getHttpHeader() {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        String result = "";
        if (iBaseVideo != null) {
            result = iBaseVideo.getHttpHeader();
        } else {
            Logger2.debug("AdDnaVideoViewCubic", "getHttpHeader() called");
        }
        return result;
    }

    @Override
    public void setHttpDNS(String httpDns) {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.setHttpDNS(httpDns);
        }
        Logger2.debug("AdDnaVideoViewCubic", "setHttpDNS() called with: httpDns = [" + httpDns + "]");
    }

    @Override
    public void setNetAdaption(String enable) {
        IBaseVideo iBaseVideo = getCurrentVideoView();
        if (iBaseVideo != null) {
            iBaseVideo.setNetAdaption(enable);
        }
        Logger2.debug("AdDnaVideoViewCubic", "setNetAdaption() called with: netAdaption = [" + enable + "]");
    }

    @Override
    public void setOnVideoRequestTsListener(IBaseVideo.VideoRequestTsListener l) {
        Logger2.debug("AdDnaVideoViewCubic", "setOnVideoRequestTsListener() called with: l = [" + l + "]");
        requestTsListener = l;
    }

    @Override
    public void setOnVideoHttpDnsListener(IBaseVideo.VideoHttpDnsListener l) {
        Logger2.debug("AdDnaVideoViewCubic", "setOnVideoHttpDnsListener() called with: l = [" + l + "]");
        httpDnsListener = l;
    }

    @Override
    public IMediaPlayer getIMediaPlayer() {
        // Chooses the ad's player while an ad plays, otherwise the content player's.
        return isAdPlaying() ? adVideo.getAdVideo().getIMediaPlayer() : videoView.getIMediaPlayer();
    }

    @Override
    public void onAuthorityResult(boolean pass, MTopInfoBase data) {

    }

    @Override
    public boolean isCanSkipAd() {
        // False when no ad is playing.
        return isAdPlaying() && adVideo != null ? adVideo.isCanSkipAd() : false;
    }

    @Override
    public void setViewDirection(double horizontalAngle, double verticalAngle) {
        Logger2.debug("AdDnaVideoViewCubic", "setViewDirection() called with: hAngle = [" + horizontalAngle + "], vAngle = [" + verticalAngle + "]");
        try {
            super.setViewDirection(horizontalAngle, verticalAngle);
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "setViewDirection: ", e);
        }
    }

    @Override
    public boolean isAngleReset() {
        Logger2.debug("AdDnaVideoViewCubic", "isAngleReset() called");
        boolean ret = true;
        try {
            ret = super.isAngleReset();
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "isAngleReset: ", e);
        }
        return ret;
    }

    @Override
    public void performAdSkipClick() {
        Logger2.debug("AdDnaVideoViewCubic", "performAdSkipClick() called");
        if (adVideo != null) {
            adVideo.closeAd();
        }
    }

    @Override
    public String getAdReqParams() {
        return playbackInfo != null ? playbackInfo.getYkAdParamsStr() : null;
    }

    /**
     * Returns the ad view during an unfinished ad run, and the content view when the ad view is
     * null or no ad is running.
     */
    private IBaseVideo getCurrentVideoView() {
        IBaseVideo iBaseVideo = null;
        if (isAdInPlayback() && !isAdFinished()) {
            iBaseVideo = adVideo.getVideoView();
        }
        return iBaseVideo == null ? videoView : iBaseVideo;
    }

    public String getErrorExtMsg() {
        return errorExtMsg;
    }

    public String getYkGuid() {
        return YkAdUtils.getYkGuid(getContext());
    }

    public void setOnScreenKeep(boolean isScreenOn) {

    }

    @Override
    public void setVideoListener(IVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public AliPlayer getAdPlayer() {
        // Creates aliPlayer on first use. Preloading, hold cancelling and smooth switching depend
        // on this having happened.
        if (aliPlayer == null) {
            initMediaPlayer();
        }
        return aliPlayer;
    }

    @Override
    public boolean isVR() {
        return true;
    }


    /**
     * Every failure overload ends here. It records the message, builds an IMediaError with the
     * last TS error attached, stores it on MTopYouKuInfo and keeps at most one play-failure
     * message pending. The handler then clears the hold and calls the error listener. Without a
     * handler nothing is reported.
     */
    private void sendVideoPlayFailed(ErrorType type, int errorCode, int playerErrorCode, String msg,
                                     Throwable e, String errorReason) {
        Logger2.debug("AdDnaVideoViewCubic", "sendMsgVideoPlayFailed() called with: type = [" + type + "], errorCode " +
                "= [" + errorCode + "], extra = [" + playerErrorCode + "], errorMsg = [" + msg + "], e = [" + e + "]");
        if (handler != null) {
            this.errorExtMsg = msg;
            IMediaError mediaError = ErrorFactory.createErrorWithDetails(MediaType.FROM_YOUKU,
                    type, errorCode, playerErrorCode, msg, e, errorReason);
            mediaError.setMediaEnvInfo(tsDownError);
            getMTopYouKuInfo().setMediaError(mediaError);
            handler.removeMessages(16392);
            handler.sendEmptyMessage(16392);
        }
    }

    /**
     * Takes the code number and message from the ErrorCodes entry.
     */
    private void sendVideoPlayFailed(ErrorType type, ErrorCodes errorCode, int extra, Throwable e, String errorReason) {
        Logger2.debug("AdDnaVideoViewCubic", "sendMsgVideoPlayFailed() called with: type = [" + type + "], errorCode =" +
                " [" + errorCode + "], extra = [" + extra + "]");
        sendVideoPlayFailed(type, errorCode.getCode(), extra, errorCode.getMessage(), e, errorReason);
    }

    /**
     * The ErrorCodes message becomes the error message, and msg becomes the reason.
     */
    private void sendVideoPlayFailed(ErrorType type, ErrorCodes errorCode, int extra, String msg) {
        Logger2.debug("AdDnaVideoViewCubic", "sendMsgVideoPlayFailed() called with: type = [" + type + "], errorCode =" +
                " [" + errorCode + "], extra = [" + extra + "]");
        sendVideoPlayFailed(type, errorCode.getCode(), extra, errorCode.getMessage(), msg);
    }

    private void sendVideoPlayFailed(ErrorType type, int errorCode, int extra, String errorMsg, String errorReason) {
        Logger2.debug("AdDnaVideoViewCubic", "sendMsgVideoPlayFailed() called with: type = [" + type + "], errorCode = [" + errorCode +
                "], extra = [" + extra + "], errorMsg = [" + errorMsg + "]");
        sendVideoPlayFailed(type, errorCode, extra, errorMsg, null, errorReason);
    }

    /**
     * The player error code is fixed at 0, and extraMsg is used as the error message.
     */
    private void sendVideoPlayFailed(ErrorType type, int errorCode, String extraMsg, String errorReason) {
        Logger2.debug("AdDnaVideoViewCubic", "sendMsgVideoPlayFailed() called with: type = [" + type + "], errorCode = [" + errorCode +
                "], errorMsg = [" + extraMsg + "]");
        sendVideoPlayFailed(type, errorCode, 0, extraMsg, null, errorReason);
    }

    @Override
    public void applyEffectAfterNextFrame(int type, int mode) {
        Logger2.debug("AdDnaVideoViewCubic", "applyEffectAfterNextFrame() called with: var1 = [" + type + "], var2 = [" + mode + "]");
        try {
            super.applyEffectAfterNextFrame(type, mode);
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", "applyEffectAfterNextFrame: ", e);
        }
    }

    @Override
    public void setOnAdStateChangeListener(IAdStateChangeListener listener) {
        adStateChangeListener = listener;
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surface) {
        // The texture is handed to the content player, which renders into it.
        super.onSurfaceTextureCreated(surface);
        if (videoView != null) {
            Logger2.debug("AdDnaVideoViewCubic", "onSurfaceTextureCreated:  mVideoSurface = null");
            videoView.onSurfaceCreated(surface);
        }

        Logger2.debug("AdDnaVideoViewCubic", "onSurfaceCreated: surfaceTexture======" + surface);
    }

    @Override
    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
        Logger2.debug("AdDnaVideoViewCubic", "onSurfaceCreated() called with: surfaceTexture = [" + surfaceTexture + "]");

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger2.debug("AdDnaVideoViewCubic", "onSurfaceDestroyed() called with: surfaceHolder = [" + surfaceHolder + "]");
        if (videoView != null) {

            Logger2.debug("AdDnaVideoViewCubic", "onSurfaceDestroyed:  mVideoSurface = null");
            // The content player is told the surface is gone so it can release what it drew into.
            videoView.onSurfaceDestroyed2(surfaceHolder);
        }
    }

    /**
     * When offline, the network failure is reported here, so callers only need to return on false.
     */
    private boolean checkNetwork() {
        boolean ret;
        if (!NetworkManager.isNetworkAvailable(context)) {
            Logger2.warn("AdDnaVideoViewCubic", "AdDnaVideoView network error! NetworkManager.isNetworkAvailable() is false!");
            ret = false;
            sendVideoPlayFailed(ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0, "network_not_available");
            return ret;
        } else {
            ret = true;
        }

        return ret;
    }

    public TopAdDataManager getYkAdDataManager() {
        return adVideo == null ? null : adVideo.getAdDataManager();
    }

    public void setFullScreen(boolean screen) {
        // Also rewrites fu in the stored ad params at once, so the next ad request carries the new
        // state.
        fullScreen = screen;
        updateFullScreenParam(playbackInfo);
    }

    public void setOnNotifyListener(INotifyListener listener) {
        notifyListener = listener;
    }

    public void setAdErrorListener(IAdErrorListener listener) {
        adErrorListener = listener;
    }

    /**
     * Runs the posted messages: ad failure, ad end, video failure, mid-roll request, UPS retry, ad
     * play and content preload. Unknown codes are ignored.
     */
    private void handleAdMessage(Message msg) {
        if (msg == null) {
            Logger2.warn("AdDnaVideoViewCubic", "handleMessage msg is null");
        } else {
            switch (msg.what) {
                case 16387: {
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_PLAY_AD_FAIL]");
                    // On ad failure the AD_STOP anti-theft report is sent, then handleAdError
                    // stops the ad and moves on to content.
                    if (upsClient != null) {
                        Logger2.debug("AdDnaVideoViewCubic", "handleMessage: reportAtcLog AD_STOP");
                        UtAntiTheaftBean utAtcBean = upsInfoManager != null &&
                                upsInfoManager.getUpsInfoDelegate() != null ? upsInfoManager.getUpsInfoDelegate().getUtAtcBean() : null;
                        upsClient.reportAtcLog(AtcLogType.AD_STOP, utAtcBean);
                    }
                    TopAdInfo topAdInfo = adVideo != null ? adVideo.getTopAdInfo() : null;
                    handleAdError(topAdInfo, topAdInfo != null ? topAdInfo.getErrorInfo() : null);
                }
                break;
                case 16388: {
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_PLAY_AD_END]");
                    AdSites adSites;
                    if (adVideo == null) {
                        adSites = AdSites.PROGRAM_PRE;
                    } else {
                        adSites = adVideo.getCurrentAdType();
                    }
                    // After an ad run, AD_STOP is only reported when at least one ad of the
                    // current type actually played; content then starts.
                    int playedCount = adSites == AdSites.PROGRAM_PRE ? TopAdDataManager.getInstance().getPreAdPlayedCount() : TopAdDataManager.getInstance().getMidAdPlayedCount();
                    if(upsClient != null && playedCount > 0) {
                        Logger2.debug("AdDnaVideoViewCubic", "handleMessage: reportAtcLog AD_STOP");
                        UtAntiTheaftBean utAtcBean = upsInfoManager != null &&
                                upsInfoManager.getUpsInfoDelegate() != null ? upsInfoManager.getUpsInfoDelegate().getUtAtcBean() : null;
                        upsClient.reportAtcLog(AtcLogType.AD_STOP, utAtcBean);
                    }
                    playVideoContent();
                }
                break;
                case 16392: {
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_PLAY_VIDEO_FAIL]");
                    // The hold is dropped before the host error listener sees the failure.
                    setVideoHolded(false);
                    notifyPlayError();
                }
                break;
                case 16389: {
                    Logger2.debug("AdDnaVideoViewCubic", " InsertAd handleMessage() called with: msg = [MSG_REQUEST_MID_AD] + arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);
                    // arg1 is the point index and arg2 the point time, set by
                    // updateMidPointAdRequest.
                    preparePlayMidYkAd(msg.arg1, msg.arg2);
                }
                break;
                case 16401: {
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_RETRY_PLAYYK_VIDEO]");
                    preparePlayYkVideo();
                }
                break;
                case 16391:
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_PLAY_AD]");
                    playAd();
                    break;
                case 16393: {
                    Logger2.debug("AdDnaVideoViewCubic", "handleMessage() called with: msg = [MSG_PRELOAD_VIDEO]");
                    preloadDataSource();
                }
                break;

            }
        }
    }

    private void notifyPlayError() {
        if (errorListener != null) {
            // Passes the last error stored by sendVideoPlayFailed, or null if none was built.
            errorListener.onError(mTopYouKuInfo == null ? null : mTopYouKuInfo.getErrorInfo());
        } else {
            Logger2.warn("AdDnaVideoViewCubic", "onError mVideoErrorListener is null");
        }
    }

    /**
     * Notifies the ad error listener, stops the ad, and reports the stop with the ad site when an
     * ad was still running. It then posts the ad-end message so content plays, and clears the ad
     * change listener.
     */
    private void handleAdError(IMediaMTopInfo iMediaMTopInfo, IMediaError iMediaError) {
        if (adErrorListener != null) {
            adErrorListener.onAdError(iMediaMTopInfo, iMediaMTopInfo == null ? null : iMediaMTopInfo.getErrorInfo());
        }
        if (adVideo != null) {
            AdSites adSite = null;
            if (adVideo.isInPlaybackState() && !adVideo.isFinished()) {
                adSite = adVideo.getCurrentAdType();
            }
            adVideo.stopAd();
            if (videoListener != null) {
                videoListener.onVideoStop(true, adSite);
            }
        }
        Logger2.debug("AdDnaVideoViewCubic", "onAdVideoError play content video");
        if (handler != null) {
            handler.sendEmptyMessage(16388);
        }
        if (adVideo != null) {
            adVideo.setAdChangeListener((IMediaAdPlayer.OnAdChangeListener) null);
        }
    }

    /**
     * Clears the cached point state and pending mid-roll messages, then schedules again from the
     * given position.
     */
    private void resetMidPointAds(int curPosition) {
        if(insertAds != null) {
            insertAds.reset();
        }
        if(adVideo != null) {
            adVideo.clearMidAdMessages();
        }

        updateMidPointAdRequest(curPosition);
    }

    /**
     * Finds the next insert point from the position and returns when there is none or the request
     * interval has not elapsed. With cached ad data for that point, playback is scheduled
     * directly. Without it, a mid-roll request is posted after the returned delay, e.g. 30000 ms.
     */
    private void updateMidPointAdRequest(int curPosition) {
        if (insertAds == null) {
            Logger.d("AdDnaVideoViewCubic", " InsertAd updateMidPointAdRequest() called mInsertAdsManager = " + insertAds);
            return ;
        }
        try {
            int nextPlayTime = insertAds.getNextPointTime(curPosition);
            if (nextPlayTime < 0) { // 没有设置插片广告
                Logger.d("AdDnaVideoViewCubic", " InsertAd updateMidPointAdRequest() called adRequestTime<0, return curr = " + queryCurrentPosition(false));
                return ;
            }
            if (!AdInsertPointManager.isRequestIntervalElapsed(System.currentTimeMillis())) {
                Logger.d("AdDnaVideoViewCubic", " InsertAd updateMidPointAdRequest() isNeedRequestOrPlay false");
                return;
            }
            int nextPointIndex = insertAds.getPointIndex();
            int nextPointTime = insertAds.getPointTime();
            TopAdInfo topAdInfo = insertAds.getAdInfo(nextPointTime);

            if (topAdInfo == null || topAdInfo.isDataEmpty()) {
                if (handler != null) {
                    handler.removeMessages(16389);
                    Logger.d("AdDnaVideoViewCubic", " InsertAd sendEmptyMessageDelayed() "
                            + "adRequestTime = " + nextPlayTime + " curr = " + queryCurrentPosition(false));
                    Message msg = Message.obtain();
                    msg.what = 16389;
                    msg.arg1 = nextPointIndex;
                    msg.arg2 = nextPointTime;
                    handler.sendMessageDelayed(msg, nextPlayTime);
                }
            } else {
                Logger.d("AdDnaVideoViewCubic", " InsertAd sendAdPlayMessage() midPoint = " + nextPointTime);
                sendAdPlayMessage3(true, nextPointTime, topAdInfo);
            }
        } catch (Exception e) {
            Logger2.exception("AdDnaVideoViewCubic", " InsertAd updateMidPointAdRequest() called exception ", e);
        }

    }


    /**
     * Holds the view through a weak reference, so pending messages do not keep a released view
     * alive. It is created during field initialization, before the constructor body runs.
     */
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // With ignore-destroy set, visibility changes are not passed to the GL view, so its
        // surface handling is skipped.
        if (!getIgnoreDestroy()) {
            super.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // With ignore-destroy set, detaching skips the GL view's detach handling.
        if (!getIgnoreDestroy()) {
            super.onDetachedFromWindow();
        }
    }

    public int getOKClickTimes() {
        return okClickTimes;
    }

    public void setOKClickTimes(int times) {
        okClickTimes = times;
    }

    public int getRightClickTimes() {
        return rightClickTimes;
    }

    public void setRightClickTimes(int times) {
        rightClickTimes = times;
    }

    public void setFullScreenPlayTime(long l) {
        // Passed to the ad player as the ad duration in milliseconds.
        if (adVideo != null) {
            adVideo.setAdDurationMs(l);
        }
    }

    public String getCurrentPlayUrl() {
        String url = "";
        // Returns the ad URL during an unfinished ad run, otherwise the last content URL.
        if (isAdInPlayback() && !isAdFinished()) {
            url = adVideo.getAdPlayUrl();
        } else {
            url = currentUrl;
        }

        return url;
    }


    /**
     * Handler that delivers messages to the view only while the view is still reachable; messages
     * for a collected view are dropped.
     */
    protected static class MessageHandler extends Handler {

        protected WeakReference<AdDnaVideoView2> viewRef;

        public MessageHandler(AdDnaVideoView2 view) {
            viewRef = new WeakReference<AdDnaVideoView2>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            AdDnaVideoView2 view = viewRef.get();
            if (view != null) {
                view.handleAdMessage(msg);
            }
        }
    }

    /**
     * Reused across draws for the debug border.
     */
    Paint paint = new Paint();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Draws a 5 px red outline of the view's bounds when surface debugging is on.
        if (OTTPlayer.isDebugSurface()) {
            int width = getWidth();
            int height = getHeight();
            Logger2.debug("AdDnaVideoViewCubic", "dispatchDraw width=" + width + " height=" + height);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
}
