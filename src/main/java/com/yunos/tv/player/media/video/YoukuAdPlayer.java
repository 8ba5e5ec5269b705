/*
 * Plays pre-roll and mid-roll ads on an ad video surface and reports their progress and outcome to
 * TopAdDataManager. loadYkAdList and loadMidAdList request ad data; their callbacks store a
 * TopAdInfo and either post message 4097 or, for mid-rolls, hand the result to the registered
 * callbacks until MSG_PLAY_MID_AD_SUCCESS arrives. Either message runs prepareAdPlayback, which
 * installs the player listeners and merges the ad URL list through AliPlayerMergeUrl;
 * mergeCallback then gives the merged URL to the ad video. Player events and key clicks fan out to
 * every IVideoAdPlayerCallback. The shared adState drives isFinished, which makes late
 * asynchronous results stop early, and two self-rescheduling handler loops tick every 500 ms.
 */
package com.yunos.tv.player.media.video;

import static com.yunos.advert.sdk.core.AdSites.PROGRAM_MID;
import static com.yunos.advert.sdk.core.AdSites.PROGRAM_PRE;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.mergeurl.AliPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.model.MergedUrl;
import com.youku.aliplayercore.AliPlayerType;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.ad.AdState;
import com.yunos.tv.player.ad.IVideoAdPlayer;
import com.yunos.tv.player.ad.IVideoAdPlayerCallback;
import com.yunos.tv.player.data.AdPlayNotifyState;
import com.yunos.tv.player.data.AdPlaybackInfo;
import com.yunos.tv.player.data.AdProgress;
import com.yunos.tv.player.data.IAdPlaybackInfo;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.data.YkAdPlayInfo;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.media.IBaseAdVideo;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.MediaPlayer;
import com.yunos.tv.player.media.view.VideoView;
import com.yunos.tv.player.top.PlaybackInfo;
import com.yunos.tv.player.top.TopAdInfo;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.UtUploadManager;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YoukuAdPlayer implements IVideoAdPlayer {
    private static final String TAG = YoukuAdPlayer.class.getSimpleName();

    /**
     * Holds the player only weakly, so the self-reposting countdown and report messages do not
     * keep a discarded player alive; messages for a collected player are dropped. The implicit
     * no-argument Handler constructor binds to the calling thread's Looper, so the player must be
     * built on a Looper thread.
     */
    protected static class AdMessageHandler extends Handler {

        protected WeakReference<YoukuAdPlayer> playerRef;

        public AdMessageHandler(final YoukuAdPlayer youkuAdPlayer) {
            this.playerRef = new WeakReference<YoukuAdPlayer>(youkuAdPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            YoukuAdPlayer player = playerRef.get();
            if (player != null) {
                player.handleAdMessage(msg);
            }
        }

    }

    /**
     * 视频广告数据异常等播放错误
     */
    public static final int MSG_PLAY_AD_FAIL = 4098;

    /**
     * 更新剩余时间
     */
    public static final int MSG_PLAY_AD_COUNTDOWN = 0x1003;
    /**
     * 开始播放插播广告
     */
    public static final int MSG_PLAY_MID_AD_SUCCESS = 0x1005;
    /**
     * 播放插播广告时发生错误
     */
    public static final int MSG_PLAY_MID_AD_FAIL = 0x1006;
    /**
     * 开始提示即将播放插播广告
     */
    public static final int MSG_PLAY_MID_AD_TIP = 0x1007;

    /**
     * Created in the constructor and never replaced, so the null checks on it elsewhere do not
     * change behaviour after construction.
     */
    private AdMessageHandler handler;

    /**
     * An AdDnaVideoImpl that wraps the IAdVideo given to the constructor; all playback control and
     * listener wiring go through it.
     */
    private IBaseAdVideo adVideo;
    /**
     * Starts true; when a PlaybackInfo sets it false and the player type is AliPlayerType_Android,
     * mergeAdUrlList uses topAdInfo's rsAll directly instead of asking aliMergeUrl to merge.
     */
    private boolean remoteMergeLocal = true;
    /**
     * Stays null if the factory threw in the constructor; mergeAdUrlList then goes straight to
     * mergeCallback.onMergeFailed.
     */
    private AliPlayerMergeUrl aliMergeUrl;
    /**
     * Replaced on each successful ad load; it supplies the URL list and rsAll for merging and
     * carries the media error passed to onAdError.
     */
    private TopAdInfo topAdInfo;
    private List<IVideoAdPlayerCallback> callbackList;
    private AdSites adSite;
    /**
     * Lifecycle state shared by every path; isFinished is true for FINISHED, STOPPED and CONTENT,
     * and the asynchronous callbacks check it so they drop results for an ad that has already been
     * ended.
     */
    private AdState adState = AdState.IDLE;
    private Context context;
    private SurfaceView surfaceView;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IBaseVideo.OnAdRemainTimeListener adRemainTimeListener;
    /**
     * Last value pushed to adRemainTimeListener by the countdown, clamped to at least 0; stopAd
     * and releasePlayer reset it to 0.
     */
    private int adRemainTime;
    /**
     * Set only through setAdDurationMs and reported as the total-duration string in pre-roll end
     * reports.
     */
    private long adDurationMs;
    private IMediaPlayer.OnErrorListener errorListener;
    private IBaseVideo.OnFirstFrameListener firstFrameListener;

    /**
     * The mid-roll point, definition, index, offset and length are stored by loadMidAdList or the
     * setters. They are reused by startAdReport on MSG_PLAY_MID_AD_SUCCESS and by the mid-roll end
     * reports.
     */
    private int midAdPoint;
    private int midAdDefinition;
    private int midAdIndex;
    private int midAdOffset;
    private int midAdLength;

    protected TopAdDataManager adDataManager;
    private AdPlaybackInfo adPlaybackInfo;
    private YkAdPlayInfo ykAdPlayInfo = null;
    private String adPlayUrl = "";
    /**
     * Set true by prepareAdPlayback and cleared when an ad ends or fails; reportAdErrorEnd sends
     * its end report only while it is true, so one ad gets at most one error-end report.
     */
    private boolean isAdActive;
    /**
     * Reference time for the elapsed-time strings in pre-roll end reports. For example, if it
     * holds 10,000 and the report runs at 14,500, the report sends "4500".
     */
    private long lastActionTime = 0;
    /**
     * Passed to updatePlayingIndexWithListener in getProgress so index changes are announced;
     * stopAd clears it.
     */
    private IMediaAdPlayer.OnAdChangeListener adChangeListener = null;

    /**
     * Receives the asynchronous result of mergeListUrl. It is also called directly with a
     * MergedUrl built from rsAll by mergeAdUrlList and by onMergeFailed's fallback.
     */
    private AliPlayerMergeUrl.Callback mergeCallback = new AliPlayerMergeUrl.Callback() {
        @Override
        public void onMergeOk(MergedUrl mergedUrl) {
            Logger2.debug(TAG, "onMergeOk: mergedUrl=" + mergedUrl);

            try {
                VpmLogManager.getInstance().onAdUrlMergeEnd(adSite);
                // The success events are committed before the isFinished check, so a merge that
                // completes after the ad was dismissed is still counted.
                if (null != mergedUrl && !TextUtils.isEmpty(mergedUrl.getUrl())) {
                    if (adDataManager != null) {
                        adDataManager.onCurrentAdClick(41, adSite, -1);
                        if (adSite == PROGRAM_PRE) {
                            // Records the current site's ad count as the last index, using the pre
                            // count for pre-rolls and the mid count for mid-rolls.
                            adDataManager.setLastIndex(adDataManager.getPreAdCount());
                            adDataManager.commitAdEvent(adDataManager.createMidAdLog("1"));
                        } else if (adSite == PROGRAM_MID) {
                            adDataManager.setLastIndex(adDataManager.getMidAdCount());
                            adDataManager.commitAdEvent(adDataManager.createPauseAdLog("1"));
                        }
                    }
                    if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                        VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
                    }
                    // The merge is asynchronous; if stopAd, releasePlayer or handleAdEnded ran
                    // meanwhile, starting the video here would replay an ad that was already
                    // dismissed.
                    if (isFinished()) {
                        Logger2.debug(TAG, "onMergeOk: ad isFinished, return.");
                        return;
                    }
                    adPlayUrl = mergedUrl.getUrl();
                    VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                    // Handing the merged URL to the video starts preparation; the prepared,
                    // first-frame and error listeners installed earlier receive what follows.
                    adVideo.setVideoInfo(mergedUrl);
                } else {
                    Logger2.debug(TAG, "onMergeOk: mergedUrl is null.");
                    if (adDataManager != null) {
                        adDataManager.onCurrentAdClick(42, adSite, -1);
                        if (adSite == PROGRAM_PRE) {
                            adDataManager.commitAdEvent(adDataManager.createMidAdLog("0"));
                        } else if (adSite == PROGRAM_MID) {
                            adDataManager.commitAdEvent(adDataManager.createPauseAdLog("0"));
                        }
                    }
                    // The close type is set to "6" first, and onAdInfoFailed gets isSuccess true
                    // so it does not overwrite it with "3" before ending the ad.
                    reportAdState("6");
                    onAdInfoFailed(true, "onMergeOk mergeurl=null." + "mergedUrl=" + mergedUrl);
                }
            } catch (Exception e) {
                Logger2.error(TAG, "onMergeOk: mergeUrl exception ", e);
                reportAdState("6");
                onAdInfoFailed(true, "onMergeOk exception." + "mergedUrl=" + mergedUrl);
            }
        }

        @Override
        public void onMergeFailed(int i, String s) {
            Logger2.debug(TAG, "onMergeFailed: " + s);
            if (topAdInfo != null) {
                String rsAll = topAdInfo.getRsAll();

                if (OTTPlayer.isDebug()) {
                    Logger2.debug(TAG, "mergeListUrl rsAll=" + rsAll);
                }
                if (!TextUtils.isEmpty(rsAll)) {
                    MergedUrl mergedUrl = new MergedUrl(rsAll, null, 0);
                    mergeCallback.onMergeOk(mergedUrl);
                    return;
                }
            }

            // getCurrentAdType returns adSite, so the merge end is logged for the same site as the
            // merge start.
            VpmLogManager.getInstance().onAdUrlMergeEnd(getCurrentAdType());
            if (adDataManager != null) {
                adDataManager.onCurrentAdClick(42, adSite, -1);
                if (adSite == PROGRAM_PRE) {
                    adDataManager.commitAdEvent(adDataManager.createMidAdLog("0"));
                } else if (adSite == PROGRAM_MID) {
                    adDataManager.commitAdEvent(adDataManager.createPauseAdLog("0"));
                }
            }
            // isSuccess is true here, so onAdInfoFailed leaves the close type unchanged before
            // ending the ad.
            onAdInfoFailed(true, "onMergeFailed + i=" + i + ",s=" + s);
        }
    };

    /**
     * Acts only while the current site is PROGRAM_MID and a data manager exists; it forwards the
     * play event with the true-view flag and marks the mid-roll as loaded in the tracker.
     */
    public void reportMidAdEvent(int currentAdType, int adIndex, int length, int totalpostion,
                                 int position){
        if(adDataManager!=null&&adSite== PROGRAM_MID){
            adDataManager.onMidAdPlay(adIndex,length,totalpostion,position,
                    adDataManager.isTrueViewEnabled());

            PlayerUtTracker.getInstance().onAdLoaded(AdSites.PROGRAM_MID);
        }
    }

    /**
     * Mid-roll end counterpart of reportMidAdEvent: it sends the end detail and error code, then
     * marks the mid-roll as cleared in the tracker.
     */
    public void reportMidAdEndEvent(int currentAdType, int adIndex, int length, int totalpostion,
                                    int position, int errorCode, boolean isSuccess){
        if(adDataManager!=null&&adSite== PROGRAM_MID){
            adDataManager.onMidAdEndDetail(
                    adIndex, length, totalpostion, position,
                    adDataManager.isTrueViewEnabled(), errorCode);

            PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_MID);
        }
    }

    /**
     * Acts only for pre-rolls; it forwards the given position to onPreAdEnd and marks the pre-roll
     * as loaded.
     */
    public void reportPreAdProgress(int position){
        if(adDataManager!=null&&adSite== PROGRAM_PRE){
            adDataManager.onPreAdEnd(position);

            PlayerUtTracker.getInstance().onAdLoaded(AdSites.PROGRAM_PRE);
        }
    }

    /**
     * Sends the detailed pre-roll end only when the site is PROGRAM_PRE. lastActionTime is updated
     * in every case, so later elapsed-time reports count from this call.
     */
    public void reportPreAdEnd(int position, String adDuration, String totalDuration, boolean isSuccess,
                               String detail){
        if(adDataManager!=null){
            if(adSite== AdSites.PROGRAM_PRE){
                adDataManager.onPreAdEndDetail(position,adDuration,totalDuration,isSuccess,detail);

                PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_PRE);
            }else{
                Logger2.debug(TAG, "onPreAdEndEvent currentAdType is not PROGRAM_PRE ");
            }
        }else{
            Logger2.debug(TAG, "onPreAdEndEvent mTopAdDataManager is null ");
        }
        lastActionTime = System.currentTimeMillis();
    }

    @Override
    public AdSites getCurrentAdType(){
        return adSite;
    }

    public TopAdDataManager getAdDataManager() {
        return adDataManager;
    }

    public String getAdPlayUrl() {
        return adPlayUrl;
    }

    public IBaseVideo getAdVideo() {
        return adVideo;
    }

    /**
     * Runs from prepareAdPlayback for every ad, so each ad gets a fresh set of listeners; if
     * adVideo is null nothing is installed and no player events arrive.
     */
    private void initAdVideoListeners() {
        if (adVideo == null) {
            Logger2.warn(TAG, "initVideoView mAdVideoImpl is null");
        } else {
            // Marks the surface as showing an ad; releasePlayer clears the tag again.
            surfaceView.setTag(R.integer.video_view_ad_tag_type, true);

            firstFrameListener = new IBaseVideo.OnFirstFrameListener() {
                @Override
                public void onFirstFrame() {
                    handleFirstFrame();
                }
            };
            adVideo.setOnFirstFrameListener(firstFrameListener);

            completionListener = new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(Object extra) {
                    // Marking END before handleAdEnded makes reportAdEndStats count a full play
                    // rather than a skip.
                    if (ykAdPlayInfo != null) {
                        ykAdPlayInfo
                                .setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_END);
                    }
                    stopProgressTimer();
                    if (adRemainTimeListener != null) {
                        // Pushes a final remaining time of 0 because the countdown loop has just
                        // been stopped and would not send it.
                        adRemainTimeListener.onAdRemainTime(0);
                    }
                    handleAdEnded();
                }
            };
            adVideo.setOnCompletionListener(completionListener);

            preparedListener = new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(Object extra) {
                    VpmLogManager.getInstance().onVideoPlayBeforeEnd(true);
                    if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                        VpmLogManager.getInstance().updateMediaInfo("isCDN", "3");
                    }
                    // The PREPARED state and the extra object reach callbacks only here; starting
                    // playback is left to the callbacks or to playAd.
                    adState = AdState.PREPARED;
                    if (!isCallbackListEmpty(callbackList)) {
                        for (IVideoAdPlayerCallback callback : callbackList) {
                            if (callback != null) {
                                callback.onAdPrepared(extra);
                            }
                        }
                    } else {
                        Logger2.warn(TAG, "onPrepared callback list is null");
                    }
                }
            };
            adVideo.setOnPreparedListener(preparedListener);

            errorListener = new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaError error) {
                    VpmLogManager.getInstance().onVideoPlayBeforeEnd(true);
                    if(error!=null){
                        // Returns true for any non-null error. When the network is down,
                        // checkNetworkAvailable has already stored a network error and posted
                        // MSG_PLAY_AD_FAIL, so posting only in the available branch keeps the
                        // failure from being sent twice.
                        if (checkNetworkAvailable()) {
                            if (topAdInfo != null) {
                                topAdInfo.setMediaError(error);
                            }
                            handler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
                        }
                        return true;
                    }else{
                        return false;
                    }
                }
            };
            adVideo.setOnErrorListener(errorListener);

            // VideoView stores the triggering KeyEvent as a tag under TAG_KEY_EVENT. Center,
            // Enter, Space and Right report a click. Down ends the ad as a skip when skipping is
            // allowed. Clicks without such a tag, and all other keys, are ignored.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v == null ? null : v.getTag(VideoView.TAG_KEY_EVENT);
                    if (v != null && tag != null) {
                        KeyEvent event = tag instanceof KeyEvent ? (KeyEvent) tag : null;
                        if (event != null) {
                            int keyCode = event.getKeyCode();
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                case KeyEvent.KEYCODE_SPACE:
                                case KeyEvent.KEYCODE_DPAD_RIGHT:{
                                    dispatchAdClicked(v, event);
                                }
                                break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:{
                                    Logger2.debug(TAG,"isCanSkipAd="+isCanSkipAd());
                                    // isCanSkipAd runs getProgress, which also updates the stored
                                    // play times and the playing index as a side effect.
                                    if (isCanSkipAd()) {
                                        if (ykAdPlayInfo != null) {
                                            ykAdPlayInfo
                                                    .setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE);
                                        }
                                        handleAdEnded();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Arguments that are not TopAdInfo, including null, are ignored, so the current topAdInfo is
     * kept.
     */
    public void setTopAdInfo(IMediaMTopInfo topInfo) {
        if (topInfo instanceof TopAdInfo) {
            topAdInfo = (TopAdInfo)topInfo;
        }
    }

    /**
     * Sets the state to PREPARED before notifying. The result is the OR of all callbacks, and
     * because |= does not short-circuit, every callback is invoked even after one returns true.
     */
    private boolean dispatchAdClicked(View v, KeyEvent event) {
        Logger2.debug(TAG, "onAdClicked");
        adState=AdState.PREPARED;
        boolean result = false;
        if (!isCallbackListEmpty(callbackList)) {
            for (IVideoAdPlayerCallback callback : callbackList) {
                if (callback != null) {
                    result |= callback.onAdClicked(v, event);
                }
            }
        } else {
            Logger2.warn(TAG, "onAdClicked callback list is null");
        }
        return result;
    }

    /**
     * Called from playAd. It stops any running report loop first and restarts it at the end, so
     * only one 4100 loop runs. The state becomes PLAYING even when the video is not yet in a
     * playback state, but the countdown and onAdStart callbacks happen only when it is.
     */
    private void notifyAdStart() {
        Logger2.debug(TAG, "onAdStart called");

        stopReportTimer();

        if(adVideo!=null) {
            adState = AdState.PLAYING;
            if (adVideo.isInPlaybackState()) {
                startProgressTimer();
                lastActionTime = System.currentTimeMillis();
                if (!isCallbackListEmpty(callbackList)) {
                    for (IVideoAdPlayerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onAdStart();
                        }
                    }
                } else {
                    Logger2.warn(TAG, "onAdStart callback list is null");
                }
            } else {
                Logger2.debug(TAG, "onAdStart called not inPlaybackState");
            }

            if (adDataManager != null) {
                adDataManager.setAdSites(adSite);
                adDataManager.setPlayingAdIndex(0);
                if (ykAdPlayInfo != null) {
                    ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_START);
                }
            }
            // Clears the per-ad play counters so progress for this ad starts from zero.
            resetAdState();

            startReportTimer();
        }
    }

    /**
     * For pre-rolls with at least one ad, reports the monitor playing time (−1 without play info)
     * and records the ad_type media info as true-view or video; with no ads it records the no-ad
     * label. For mid-rolls with ads, it forwards the four arguments. Data-manager exceptions are
     * logged and swallowed.
     */
    private void startAdReport(int curAdType, int duration, int isSkip, int skiplength){
        try {
            if (adDataManager != null) {
                if (adSite == PROGRAM_PRE) {
                    if (adDataManager.getPreAdCount() > 0) {
                        int offset = ykAdPlayInfo==null?-1:ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
                        adDataManager.onPreAdEnd(offset);

                        VpmLogManager.getInstance().updateMediaInfo("ad_type",
                                adDataManager.isTrueViewCanSkip() ? "trueView" : "视频");
                    } else {
                        VpmLogManager.getInstance().updateMediaInfo("ad_type", "无广告");
                    }
                } else if (adSite == PROGRAM_MID) {
                    if (adDataManager.getMidAdCount() > 0) {
                        adDataManager.onMidAdPlay(
                                curAdType, duration, isSkip, skiplength, adDataManager.isTrueViewEnabled());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "tbsStart: ", e);
        }
    }

    /**
     * The state becomes PAUSED even if the video was not playing; pausing, stopping the countdown
     * and the onAdPause callbacks happen only when it was.
     */
    private void handleAdPause() {
        if(adVideo!=null){
            adState=AdState.PAUSED;
            if(adVideo.isPlaying()){
                adVideo.pause();

                stopProgressTimer();

                if (!isCallbackListEmpty(callbackList)) {
                    for (IVideoAdPlayerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onAdPause();
                        }
                    }
                } else {
                    Logger2.warn(TAG, "onAdPause callback list is empty");
                }
            }
        }
    }

    /**
     * FINISHED is set first so asynchronous results arriving later stop at isFinished;
     * releasePlayer then changes it to CONTENT, which isFinished also accepts. Close type "0" is
     * written before reportAdEndStats, which may replace it with "8" for a skip. Clearing
     * isAdActive stops any later error-end report. Nothing happens while adVideo is null.
     */
    private void handleAdEnded() {
        if(adVideo!=null){
            adState=AdState.FINISHED;
            stopProgressTimer();
            releasePlayer();
            if(!isCallbackListEmpty(callbackList)){
                for(IVideoAdPlayerCallback callback:callbackList){
                    if (callback != null) {
                        callback.onAdEnded();
                    }
                }
            }else{
                Logger2.warn(TAG, "onAdEnded callback list is empty");
            }

            stopReportTimer();
            if (adDataManager != null) {
                adDataManager.setCloseType("0");
            }
            reportAdEndStats();
            resetAdState();
            isAdActive = false;
        }
    }

    /**
     * onAdFirstFrame reaches callbacks only if the video is playing, but the play counters are
     * reset in every case.
     */
    private void handleFirstFrame() {
        if (adVideo != null) {
            if(adVideo.isPlaying()){
                if(!isCallbackListEmpty(callbackList)){
                    for(IVideoAdPlayerCallback callback:callbackList){
                        if(callback!=null){
                            callback.onAdFirstFrame();
                        }
                    }
                }else{
                    Logger2.warn(TAG,"onAdFirstFrame callback list is empty");
                }
            }
            resetAdState();
        }
    }

    /**
     * Clears the per-ad play counters and sets the data manager's playing index back to 0;
     * getProgress builds its values from these.
     */
    private void resetAdState() {
        if (ykAdPlayInfo != null) {
            ykAdPlayInfo.resetYkAdPlayInfo();
        }

        if (adDataManager != null) {
            adDataManager.setPlayingAdIndex(0);
        }
    }

    private boolean isCallbackListEmpty(List<IVideoAdPlayerCallback> callbackList) {
        return callbackList == null || callbackList.size() == 0;
    }

    /**
     * With no network, it stores a network error on topAdInfo, sets close type "7", posts
     * MSG_PLAY_AD_FAIL and returns false; callers just return, because failure handling is already
     * queued.
     */
    private boolean checkNetworkAvailable() {
        boolean result = true;
        if (!NetworkManager.isNetworkAvailable(context)) {
            Logger2.warn(TAG, "taoTvVideoPlay network error! NetworkManager.isNetworkAvailable() is false!");
            if (topAdInfo != null) {
                topAdInfo.setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_YOUKU,
                        ErrorType.NETWORK_ERROR, ErrorCodes.NETWORK_UNAVAILABLE, 0));
            }
            reportAdState("7");
            handler.sendEmptyMessage(MSG_PLAY_AD_FAIL);
            result = false;
        }
        return result;
    }

    /**
     * The handler is created here, so construction must run on a Looper thread. If
     * AliPlayerMergeUrl creation fails, the error is uploaded and aliMergeUrl stays null.
     * adDataManager is always null at this point, so the singleton is taken and reset to pre-roll
     * with playing index 0.
     */
    public YoukuAdPlayer(Context context, IAdVideo adVideo) {
        this.context = context;
        this.surfaceView = adVideo.getSurfaceView();
        handler = new AdMessageHandler(this);
        callbackList = new ArrayList<IVideoAdPlayerCallback>();
        ykAdPlayInfo = new YkAdPlayInfo();
        this.adVideo = new AdDnaVideoImpl(context, adVideo, true);
        try {
            aliMergeUrl = AliPlayerFactory.createAliPlayerMergeUrl(OTTPlayer.getAppContext(), mergeCallback);
        } catch (AliPlayerException e) {
            UtUploadManager.getInstance().uploadError("DNA_MERGE_URL_ERROR",
                    "" + e.getErrorCode(), "" + e.getSubErrorCode(), e.getErrorInfo());
        } catch (Throwable t) {
            Log.e(TAG, "createAliPlayerMergeUrl error", t);
            UtUploadManager.getInstance().uploadError("DNA_MERGE_URL_ERROR",
                    "" + ErrorCodes.DNA_MERGE_URL_ERR_90000103.getCode(), "-1", ErrorCodes.DNA_MERGE_URL_ERR_90000103.getMessage());
        }
        if (adDataManager == null) {
            adDataManager = TopAdDataManager.getInstance();
        }
        adDataManager.setAdSites(PROGRAM_PRE);
        adDataManager.setPlayingAdIndex(0);
    }

    @Override
    public void addVideoAdPlayerCallback(IVideoAdPlayerCallback callback) {
        if(callbackList==null){
            Logger2.warn(TAG,"addVideoAdPlayerCallback mCallbackList is null");
        }else{
            if(!callbackList.contains(callback)){
                callbackList.add(callback);
            }else{
                Logger2.warn(TAG,"addVideoAdPlayerCallback callback is exist");
            }
        }
    }

    @Override
    public void loadAd(IPlaybackInfo playbackInfo) throws Exception {
        if(!(playbackInfo instanceof AdPlaybackInfo)){
            Logger2.debug(TAG,"loadAd playbackInfo is invalidate");
            return;
        }
        adPlaybackInfo = (AdPlaybackInfo)playbackInfo;
        if(adPlaybackInfo.hasAdPlayInfo()){
            topAdInfo = new TopAdInfo();
            topAdInfo.parseFromJson(adPlaybackInfo.getAdPlayInfo());
            handler.sendEmptyMessage(4097);
        } else {
            if (adPlaybackInfo.hasAdVideoUrl()) {
                int position = adPlaybackInfo.getADPosition();
                int definition=adPlaybackInfo.getADDefinition();
                Uri uri = Uri.parse(adPlaybackInfo.getAdVideoUrl());
                startDnaPlayback(uri.toString(), getPlayerType(),definition,position);
            }else{
                adPlaybackInfo.getAdFiledId();
            }
        }
    }

    /**
     * Returns early when there is no video or no network; in the second case checkNetworkAvailable
     * has already posted MSG_PLAY_AD_FAIL. Only non-DNA player types seek, and only to a position
     * greater than 0. Exceptions are printed and swallowed.
     */
    private void startDnaPlayback(String uri, MediaPlayer.Type type,int definition,int position) {
        if (adVideo == null || !checkNetworkAvailable()) {
            Logger2.warn(TAG,"taoTvVideoPlay mVideoView is null or network can not use");
            return;
        }

        try {
            AdDnaVideoImpl.DnaVideo video =new AdDnaVideoImpl.DnaVideo("");
            if (adVideo.getMediaPlayerType() == MediaPlayer.Type.DNA_PLAYER) {
                VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                adVideo.setVideoInfo(video.toString());
            } else {
                Logger2.debug(TAG,"uri="+uri+" definition="+definition+" position="+position);
                VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                adVideo.setVideoInfo(video.toString());
                if (position > 0) {
                    adVideo.seekTo(position);
                    Logger2.info(TAG,"taoTvVideoPlay seek to:" + position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadYkAdList(IPlaybackInfo playbackInfo, String adRequestParams) {
        stopProgressTimer();
        adPlayUrl = "";
        adSite = AdSites.PROGRAM_PRE;
        if (playbackInfo instanceof PlaybackInfo) {
            remoteMergeLocal = ((PlaybackInfo)playbackInfo).getRemoteSystemPlayerMergeLocal();
        }

        TopAdDataManager.getInstance().setAdSites(adSite);
        try {
            adPlaybackInfo = new AdPlaybackInfo(playbackInfo.toString());
        } catch (Exception e) {
            Logger.d(TAG, Log.getStackTraceString(e));
        }
        VpmLogManager.getInstance().onVideoPlayUrlRequest(true);

        IGetYkInfoCallback cb = new IGetYkInfoCallback<Object>() {
            @Override
            public void onGetInfoResult(boolean isSuccess, Object msg) {
                try {
                    VpmLogManager.getInstance().onVideoPlayUrlReceive(true);
                    stopProgressTimer();
                    // adState is not reset by this method, so after an earlier ad has finished,
                    // resetToIdle must be called first or this result is dropped here.
                    if (isFinished()) {
                        Logger2.debug(TAG, "onGetInfoResult: ad isFinished, return.");
                        return;
                    }
                    // The site is set to PRE again because a mid-roll load may have changed adSite
                    // while this request was pending.
                    adSite = PROGRAM_PRE;
                    TopAdDataManager.getInstance().setAdSites(adSite);
                    if (adDataManager != null) {
                        adDataManager.setAdSites(PROGRAM_PRE);
                    }

                    startAdReport(-1,0,0,0);

                    if(msg!=null){
                        // A null msg keeps the previous topAdInfo, so the emptiness check below
                        // then tests older data.
                        topAdInfo = new TopAdInfo(adDataManager.getPreAdWrapper());
                    }

                    // Data is present, so 4097 is posted and the handler thread prepares playback;
                    // otherwise onAdInfoFailed ends the ad, and with isSuccess false it also sets
                    // close type "3".
                    if (isSuccess && !topAdInfo.isDataEmpty()) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        onAdInfoFailed(isSuccess, msg);
                    }
                } catch(Exception e){
                    Logger2.warn(TAG,"loadYkAdList caused exception, e="+e.toString());
                    // Any exception, including one from a missing topAdInfo, takes the same
                    // failure path and ends the ad.
                    onAdInfoFailed(isSuccess, e);
                }
            }
        };
        adDataManager.requestPreRollAd(buildAdRequestParams(playbackInfo,
                AdSites.PROGRAM_PRE), cb);
    }

    // 请求插播广告的信息
    public void loadMidAdList(IPlaybackInfo playbackInfo,
                              int point,int definition,int offset,int adIndex) {
        // Mid-roll request. Unlike the pre-roll path, the result only reaches callbacks through
        // onAdLoaded with the point and topAdInfo. Playback starts only when
        // MSG_PLAY_MID_AD_SUCCESS is later posted, for example through sendMidAdMessageDelayed.
        // midAdLength is not set here, so setMidAdLength supplies it.
        adSite = AdSites.PROGRAM_MID;
        if (playbackInfo instanceof PlaybackInfo) {
            remoteMergeLocal = ((PlaybackInfo)playbackInfo).getRemoteSystemPlayerMergeLocal();
        }

        TopAdDataManager.getInstance().setAdSites(adSite);
        stopProgressTimer();
        try {
            adPlaybackInfo = new AdPlaybackInfo(playbackInfo.toString());
        } catch (Exception e) {
            Logger.d(TAG, Log.getStackTraceString(e));
        }

        Logger2.debug(TAG, "InsertAd loadMidYkAdList points =" + point);
        midAdPoint = point;
        midAdDefinition = definition;
        midAdOffset = offset;
        midAdIndex = adIndex;
        IGetYkInfoCallback cb = new IGetYkInfoCallback<Object>() {
            @Override
            public void onGetInfoResult(boolean isSuccess, Object msg) {
                try {
                    Logger2.debug(TAG, "InsertAd loadMidYkAdList onGetInfoResult");
                    stopProgressTimer();

                    if (isFinished()) {
                        Logger2.debug(TAG, "InsertAd onGetInfoResult: ad isFinished, return.");
                        return;
                    }

                    adSite = AdSites.PROGRAM_MID;
                    TopAdDataManager.getInstance().setAdSites(adSite);
                    if (adDataManager != null) {
                        adDataManager.setAdSites(PROGRAM_MID);

                    }
                    if(msg!=null){
                        topAdInfo = new TopAdInfo(adDataManager.getMidAdWrapper());
                    }

                    if (!isCallbackListEmpty(callbackList)) {
                        for (IVideoAdPlayerCallback callback : callbackList) {
                            if (callback != null) {
                                // isSuccess is passed through unchanged, so callbacks also receive
                                // failed loads and decide whether to schedule the mid-roll.
                                callback.onAdLoaded(isSuccess, point, topAdInfo, AdSites.PROGRAM_MID);
                            }
                        }
                    }
                }catch(Exception e){
                    // Exceptions are only logged: no failure callback fires and the ad is not
                    // ended.
                    Logger2.warn(TAG,"InsertAd loadMidYkAdList caused exception, e="+e.toString());
                }
            }
        };
        adDataManager.requestMidRollAd(buildAdRequestParams(playbackInfo,
                AdSites.PROGRAM_MID), cb);
    }

    /**
     * Close type "3" is set only when isSuccess is false, so callers that pass true keep the close
     * type they set earlier, such as "6". handleAdEnded is posted rather than called, so it runs
     * on the handler thread after the current call returns, even when this is reached from a data
     * or merge callback.
     */
    private void onAdInfoFailed(boolean isSuccess, Object msg) {
        Logger2.debug(TAG, "getAdInfoFailedSkipAd skip ad playing." + " isSuccess=" + isSuccess
                + ",msg=" + msg);
        if (!isSuccess) {
            reportAdState("3");
        }
        if (adSite == PROGRAM_PRE) {
            VpmLogManager.getInstance().updateMediaInfo("ad_type", "无广告");
        }
        adPlayUrl = "";

        if (handler != null) {
            if (adDataManager != null) {
                ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_ERROR);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleAdEnded();
                }
            });
        }
    }

    /**
     * Drops pending mid-roll tip, success and failure messages and stops the countdown; the 4100
     * report loop is not affected.
     */
    public void clearMidAdMessages() {
        removeMidAdMessage(MSG_PLAY_MID_AD_TIP);
        removeMidAdMessage(MSG_PLAY_MID_AD_SUCCESS);
        removeMidAdMessage(MSG_PLAY_MID_AD_FAIL);
        stopProgressTimer();
    }

    public void removeMidAdMessage(int msg) {
        if (handler != null) {
            Logger.d(TAG, " InsertAd removeMidAdPlayMessage() called with: msg = [" + msg + "]");
            handler.removeMessages(msg);
        }
    }

    /**
     * Schedules a mid-roll message, usually MSG_PLAY_MID_AD_TIP or MSG_PLAY_MID_AD_SUCCESS, after
     * delayTime milliseconds; handleAdMessage picks it up.
     */
    public void sendMidAdMessageDelayed(int messageId, int delayTime) {
        if (handler != null) {
            Logger.d(TAG, " InsertAd sendMidAdPlayMessage() called with: msg = [" + messageId + "], " +
                    "delay = [" + delayTime + "]");
            handler.sendEmptyMessageDelayed(messageId, delayTime);
        } else {
            Logger.e(TAG, "sendMidAdPlayMessage error handler null");
        }
    }

    /**
     * Returns null when the info is not an IAdPlaybackInfo, and that null is passed to the ad
     * request as is.
     */
    private String buildAdRequestParams(IPlaybackInfo info, AdSites adSites) {
        String ceshi = null;

        if (info instanceof IAdPlaybackInfo) {
            ceshi = ((IAdPlaybackInfo) info).getAdRequestParams(adSites);
        }

        return ceshi;
    }

    /**
     * Falls back to DNA_PLAYER when there is no video.
     */
    private MediaPlayer.Type getPlayerType() {
        MediaPlayer.Type type = MediaPlayer.Type.DNA_PLAYER;
        if (adVideo != null) {
            type = adVideo.getMediaPlayerType();
        }
        return type;
    }

    private void handleAdMessage(Message message) {
        if (message == null) {
            Logger2.warn(TAG, "message is null.");
            return;
        }
        Logger2.debug(TAG, "message.what=" + message.what);
        switch (message.what) {
        // Reposts itself every 500 ms even when there is no listener or no progress, until
        // stopProgressTimer removes it. For example, a remaining time of −1 is sent to the
        // listener as 0.
        case MSG_PLAY_AD_COUNTDOWN: {
            if (adRemainTimeListener != null) {
                AdProgress progress = getProgress();
                if (progress != null) {
                    int prevAdRemainTime = adRemainTime;
                    adRemainTime = (int)progress.getRemainTime();
                    Logger2.debug(TAG, "mAdRemainTime = "+adRemainTime);
                    if (adRemainTime < 0) {
                        adRemainTime = 0;
                    }
                    adRemainTimeListener.onAdRemainTime(adRemainTime);
                }
            }

            handler.sendEmptyMessageDelayed(MSG_PLAY_AD_COUNTDOWN, 500);
            break;
        }
        // 广告信息就绪，开始播放
        case 4097: {
            if (isFinished()) {
                Logger2.debug(TAG, "MSG_PLAY_AD_SUCCESS: ad isFinished, return.");
                return;
            }
            lastActionTime = System.currentTimeMillis();
            prepareAdPlayback();
            // The site is pushed to the data manager after prepareAdPlayback so it matches the ad
            // being merged.
            adDataManager.setAdSites(adSite);
            break;
        }
        // 定时上报广告播放时间
        case 4100:
            // Every 500 ms, sends the current monitor playing time to the data manager under event
            // code 3. notifyAdStart starts this loop, and stopReportTimer or cancelAdReport ends
            // it.
            if (adDataManager != null && ykAdPlayInfo != null) {
                adDataManager.onCurrentAdClick(3, adSite, ykAdPlayInfo.getYoukuMonitorAdPlayingTime());
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(message.what, 500);
            }
            break;
        case MSG_PLAY_MID_AD_SUCCESS:
            if (isFinished()) {
                Logger2.debug(TAG, "MSG_PLAY_MID_AD_SUCCESS: ad isFinished, return.");
                return;
            }
            lastActionTime = System.currentTimeMillis();
            try {
                Logger.d(TAG, " InsertAd handleMessage() called with: message = [ MSG_PLAY_MID_AD_SUCCESS ]");
                if (!isCallbackListEmpty(callbackList)) {
                    // Callbacks hear onInsertAdPlay before the merge starts, then the start report
                    // uses the mid-roll values stored by loadMidAdList or the setters.
                    for (IVideoAdPlayerCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onInsertAdPlay();
                        }
                    }
                }
                prepareAdPlayback();
                adDataManager.setAdSites(adSite);
                startAdReport(midAdPoint,midAdDefinition,midAdIndex,midAdOffset);
            } catch (Exception e) {
                Logger.d(TAG," Exception = " + Log.getStackTraceString(e));
            }
            break;
        // The error-end report is sent before isAdActive is cleared, because reportAdErrorEnd
        // reports only while it is still true.
        case MSG_PLAY_AD_FAIL:
            lastActionTime = System.currentTimeMillis();
            notifyAdError();
            reportAdErrorEnd();
            isAdActive = false;
            break;
        case MSG_PLAY_MID_AD_TIP:
            if (!isCallbackListEmpty(callbackList)) {
                for (IVideoAdPlayerCallback callback : callbackList) {
                    if (callback != null) {
                        callback.onInsertAdWillPlay();
                    }
                }
            }
            // Only announces the coming mid-roll; no playback starts here.
            isAdActive = false;
            break;
        case MSG_PLAY_MID_AD_FAIL:
            lastActionTime = System.currentTimeMillis();
            if (topAdInfo != null) {
                // Stores a data error with code 90000101 so onAdError callbacks receive it; unlike
                // MSG_PLAY_AD_FAIL, no error-end report is sent.
                topAdInfo.setMediaError(ErrorFactory.createErrorWithCodes(MediaType.FROM_YOUKU,
                        ErrorType.DATA_ERROR, 90000101, 0));
            }
            notifyAdError();
            isAdActive = false;
            break;
        default:
            break;
        }
    }

    public YkAdPlayInfo getYkAdPlayInfo() {
        return this.ykAdPlayInfo;
    }

    /**
     * Callbacks receive topAdInfo and its error info, or null for both when no ad info exists. The
     * report loop is stopped, but the countdown loop is not.
     */
    private void notifyAdError() {
        if (!isCallbackListEmpty(callbackList)) {
            for (IVideoAdPlayerCallback callback : callbackList) {
                if (callback != null) {
                    callback.onAdError(topAdInfo, topAdInfo == null ? null : topAdInfo
                            .getErrorInfo());
                }
            }
        } else {
            Logger2.warn(TAG, "onAdError callback list is null");
        }
        stopReportTimer();
        resetAdState();
    }

    /**
     * The detail string takes the form "code:<code>,msg:<message>" from the video. For pre-rolls,
     * the elapsed time is now minus lastActionTime in milliseconds and adDurationMs is the total.
     * Mid-rolls use the stored point, definition, index, offset and length. Both paths need at
     * least one ad of that site.
     */
    private void reportAdErrorEnd() {
        if (isAdActive) {
            try {
                if (adDataManager != null && ykAdPlayInfo != null) {
                    ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_ERROR);
                }


                String tbsEndDetail = null;
                if(adVideo!=null){
                    tbsEndDetail = "code:" + adVideo.getErrorCode() + ",msg:" + adVideo.getErrorMsg();
                }

                if (adDataManager != null) {
                    if (adSite == PROGRAM_PRE) {
                        if (adDataManager.getPreAdCount() > 0) {
                            int offset = ykAdPlayInfo==null?-1:ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
                            adDataManager.onPreAdEndDetail(offset, (System.currentTimeMillis() - lastActionTime)+"",
                                    adDurationMs +"", false, tbsEndDetail);

                            PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_PRE);
                        }
                    } else if (adSite == PROGRAM_MID) {
                        if (adDataManager.getMidAdCount() > 0) {
                            adDataManager.onMidAdEnd(midAdPoint, midAdDefinition,
                                    midAdIndex, midAdOffset,
                                    adDataManager.isTrueViewEnabled(),
                                    midAdLength,false,tbsEndDetail);

                            PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_MID);
                        }
                    }
                }

            } catch (Exception e) {
                Log.w(TAG, "tbsEnd: ", e);
            }
        }
    }

    /**
     * Removing first keeps repeated calls, such as playAd followed by resumeAd, from stacking
     * duplicate countdown loops.
     */
    public void startProgressTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_PLAY_AD_COUNTDOWN);
            handler.sendEmptyMessage(MSG_PLAY_AD_COUNTDOWN);
        }
    }

    public void stopProgressTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_PLAY_AD_COUNTDOWN);
        }
    }

    /**
     * isAdActive is set and the listeners are installed before setAdInfo. The rsAll path calls
     * onMergeOk synchronously and hands the URL to the video at once, so its prepared and error
     * events need listeners already in place.
     */
    protected void prepareAdPlayback() {
        isAdActive = true;
        initAdVideoListeners();
        setAdInfo(topAdInfo);
    }

    @Override
    public void pauseAd() {
        Logger2.debug(TAG, "pauseAd() called");
        stopProgressTimer();
        handleAdPause();
    }

    @Override
    public void setAdInfo(IMediaMTopInfo videoInfo) {
        TopAdInfo topData = null;
        Logger2.debug(TAG, "setAdInfo");
        if(videoInfo!=null&&!videoInfo.isDataEmpty()&&videoInfo instanceof TopAdInfo){
            adState=AdState.PREPARING;
            topData = (TopAdInfo) videoInfo;

            if(adPlaybackInfo!=null){
                adPlaybackInfo.getADDefinition();
            }

            int position=0;
            if(adPlaybackInfo!=null){
                position=adPlaybackInfo.getADPosition();
            }
            if(topData.getDataResult()!=null){
                int lengthSecond = topData.getDuration();
                // The position is compared with the ad duration only to pick a log line. For
                // example, position 30 with duration 15 logs the reset-to-0 message, and the
                // position is not used again.
                if (lengthSecond != 0&&position>=lengthSecond) {
                    Logger2.warn(TAG,"position change from " + position + " to 0");
                } else {
                    Logger2.warn(TAG,"position = " + position);
                }
            }

            mergeAdUrlList();
        }else{
            onAdInfoFailed(false,"setAdInfo info="+videoInfo);
        }
    }

    /**
     * A "-1" merge-start event and the ad count are recorded, and close type "4" is set before
     * merging. The local route is synchronous and calls onMergeOk with rsAll; the other route is
     * asynchronous and reports back through mergeCallback. A missing merger goes to onMergeFailed,
     * which can still fall back to rsAll.
     */
    private void mergeAdUrlList() {
        Logger2.debug(TAG, "mergeUriList2Url");
        try {
            if (aliMergeUrl != null) {
                if (adDataManager != null) {
                    if (adSite == PROGRAM_PRE) {
                        adDataManager.commitAdEvent(adDataManager.createMidAdLog("-1"));
                    } else if (adSite == PROGRAM_MID) {
                        adDataManager.commitAdEvent(adDataManager.createPauseAdLog("-1"));
                    }
                }

                if (topAdInfo.getAdUrlList() != null && topAdInfo.getAdUrlList().size() > 0){
                    Logger2.debug(TAG, "mergeUriList2Url: adCount=" + topAdInfo.getAdUrlList().size());
                    PlayerUtTracker.getInstance().adStats.adCount=topAdInfo.getAdUrlList().size();
                    PlayerUtTracker.getInstance().adStats.adFlag = true;
                }else{
                    Logger2.debug(TAG, "mergeUriList2Url: adCount=0");
                }

                Logger2.debug(TAG, "mergeListUrl called");
                reportAdState("4");

                VpmLogManager.getInstance().onAdUrlMergeStart(adSite);
                if (topAdInfo != null && AliPlayerFactory.getAliPlayerType() == AliPlayerType.AliPlayerType_Android && !remoteMergeLocal) {
                    String rsAll = topAdInfo.getRsAll();

                    if (OTTPlayer.isDebug()) {
                        Logger2.debug(TAG, "mergeListUrl rsAll=" + rsAll);
                    }
                    if (!TextUtils.isEmpty(rsAll)) {
                        MergedUrl mergedUrl = new MergedUrl(rsAll, null, 0);
                        mergeCallback.onMergeOk(mergedUrl);
                    }
                } else {
                    aliMergeUrl.mergeListUrl(topAdInfo.getAdUrlList());
                }
            } else {
                mergeCallback.onMergeFailed(0, "AliPlayerMergeUrl create fail.");
            }
        } catch (Exception e) {
            Logger2.error(TAG, "mergeUriList2Url failed: ", e);

            // isSuccess is true, so close type "4" set above is kept.
            onAdInfoFailed(true, "mergeUriList2Url exception");
        }
    }

    @Override
    public void playAd() {
        if (adVideo != null) {
            adVideo.start();
            startProgressTimer();
            if (adVideo.isInPlaybackState()) {
                notifyAdStart();
            } else {
                Logger2.debug(TAG, "onAdStart playAd called not inPlaybackState");
            }
        }
    }

    @Override
    public void removeCallback(IVideoAdPlayerCallback callback) {
        if(callbackList!=null&&callbackList.contains(callback)){
            callbackList.remove(callback);
        }
    }

    @Override
    public void resumeAd() {
        if(adVideo!=null){
            adVideo.start();
            startProgressTimer();
        }
    }

    @Override
    public void stopAd() {
        Logger2.debug(TAG, "stopAd...");
        stopProgressTimer();
        cancelAdReport();
        adState=AdState.STOPPED;
        if(adVideo!=null){
            if(adVideo.getIMediaPlayer()!=null){
                reportAdEndStats();
            }

            surfaceView.setOnClickListener(null);
            adVideo.setOnPreparedListener(null);
            adVideo.setOnCompletionListener(null);
            adVideo.setOnFirstFrameListener(null);
            adVideo.stopPlayback();
        }
        adRemainTime=0;
        adChangeListener=null;
        resetAdState();
    }

    /**
     * These setters overwrite the mid-roll values that startAdReport, reportAdErrorEnd and
     * reportAdEndStats send; midAdLength is set only through its setter.
     */
    public void setMidAdPoint(int point) {
        this.midAdPoint = point;
    }

    public void setMidAdDefinition(int definition) {
        this.midAdDefinition = definition;
    }

    public void setMidAdIndex(int index) {
        this.midAdIndex = index;
    }

    public void setMidAdOffset(int offset) {
        this.midAdOffset = offset;
    }

    public void setMidAdLength(int length) {
        this.midAdLength = length;
    }

    /**
     * END, set by completion, reports a full play with event code 1. CLOSE, set by a skip key or
     * closeAd, reports a skip with the monitor playing time and close type "8". Pre-rolls then
     * send the elapsed time since lastActionTime together with adDurationMs; mid-rolls send the
     * short end report. Exceptions are logged and swallowed.
     */
    private void reportAdEndStats() {
        try {
            if (adDataManager != null) {
                if (ykAdPlayInfo != null &&
                        ykAdPlayInfo.getYkAdPlayNotifyState() == AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_END) {
                    adDataManager.onCurrentAdClick(1, adSite, -1);
                } else if (ykAdPlayInfo != null &&
                        ykAdPlayInfo.getYkAdPlayNotifyState() == AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE) {
                    adDataManager.onSkipAdClick(8, adSite,
                            ykAdPlayInfo.getYoukuMonitorAdPlayingTime());
                    reportAdState("8");
                }
            }

            if (adDataManager != null) {
                if (adSite == PROGRAM_PRE) {
                    if (adDataManager.getPreAdCount() > 0) {
                        int offset = ykAdPlayInfo==null?-1:ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
                        adDataManager.onPreAdEndReport(offset, (System.currentTimeMillis() - lastActionTime)+"", adDurationMs +"", false);
                    }
                } else if (adSite == PROGRAM_MID) {
                    if (adDataManager.getMidAdCount() > 0) {
                        adDataManager.onMidAdEndShort(midAdPoint, midAdDefinition,
                                midAdIndex, midAdOffset, adDataManager.isTrueViewEnabled(),
                                midAdLength,false);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "tbsEnd: ", e);
        }
    }

    /**
     * Only the last write counts. For example, handleAdEnded writes "0", and a following
     * reportAdEndStats for a skip replaces it with "8".
     */
    private void reportAdState(String state) {
        if (adDataManager != null) {
            adDataManager.setCloseType(state);
        }
    }

    @Override
    public boolean playing() {
        return adVideo == null ? false : adVideo.isPlaying();
    }

    @Override
    public void onBufferedComplete() {
        if (!isCallbackListEmpty(callbackList)) {
            for (IVideoAdPlayerCallback callback : callbackList) {
                if (callback != null) {
                    callback.onAdBufferedComplete();
                }
            }
        } else {
            Logger2.warn(TAG, "onBufferedComplete callback list is empty");
        }
    }

    @Override
    public AdProgress getProgress() {
        AdProgress adProgress=null;
        if(isFinished()){
            Logger2.debug(TAG,"getProgress: ad is finished, return.");
            adProgress = new AdProgress(0L, 0L);
        }else{
            if (adVideo == null || !adVideo.isPlaying() || adDataManager == null || ykAdPlayInfo == null) {
                Logger2.debug(TAG,"getProgress  return null. ad is not playing");
                adProgress = AdProgress.VIDEO_TIME_NOT_READY;
            }else{
                int videoDuration = adVideo.getDuration();
                int duration = Math.max(videoDuration / 1000, adDataManager.getCurrentAdOffset() - 1);
                if (duration < 0) {
                    Logger2.warn(TAG,"getProgress  return null. video source duration is zero");
                    adProgress = AdProgress.VIDEO_TIME_NOT_READY;
                }else{
                    int currentTimeMils = adVideo.getCurrentPosition();
                    int currentTime = currentTimeMils / 1000;
                    adProgress = new AdProgress();
                    // Preset with the stored play time, so an early return below still yields the
                    // last known progress in milliseconds.
                    adProgress.setProgress(ykAdPlayInfo.getmCurrenAdPlayTime() *
                            1000,duration * 1000);
                    if (currentTime < 0) {
                        Logger2.warn(TAG,"getProgress return null. currentTimeSeconds<0");
                    }else{
                        if (currentTimeMils < 0) {
                            Logger2.warn(TAG,"getProgress return null. currentTimeMils<0");
                        }else{
                            int lastAdPlayTotalTime = ykAdPlayInfo.getmCurrenAdPlayTime();
                            Logger2.debug(TAG, "getProgress "
                                    + "currentTimeMils=" + currentTimeMils + "ms"
                                    + "," + "currentTime=" + currentTime + "s"
                                    + "," + "lastAdPlayTotalTime=" + lastAdPlayTotalTime + "s"
                                    + "," + "duration=" + duration + "s"
                                    + "," + "videoDuration=" + videoDuration);
                            // The index is updated from the larger of the player position and the
                            // stored total. For example, a position of 12,300 ms against a stored
                            // 10 s uses 12,300.
                            adDataManager.updatePlayingIndexWithListener(Math.max(currentTimeMils,lastAdPlayTotalTime*1000),false,0,0,false,adChangeListener);
                            int lastAdDuration = 0;
                            if (adSite == PROGRAM_PRE) {
                                // The previous ad's offset is taken from the site's own table, at
                                // playing index minus 1.
                                lastAdDuration = adDataManager.getPreAdOffset(adDataManager.getPlayingAdIndex()-1);
                            } else {
                                lastAdDuration = adDataManager.getMidAdOffset(adDataManager.getPlayingAdIndex()-1);
                            }
                            ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
                            int currentAdPlayTime;
                            int tempYoukuMonitorAdPlayingTime;
                            // When the player position has not fallen behind the stored total,
                            // that position is the play time. For example, currentTime 12, stored
                            // total 10 and lastAdDuration 8 give play time 12 and monitor time 4.
                            // Within 100 ms of the end, the full duration is used; for example,
                            // 30,450 plus 100 is at least 30,500, which gives 30.
                            if (currentTime >= lastAdPlayTotalTime) {
                                if (currentTimeMils + 100 >= videoDuration && videoDuration > 0) {
                                    currentAdPlayTime = duration;
                                } else {
                                    currentAdPlayTime = currentTime;
                                }
                                tempYoukuMonitorAdPlayingTime = currentTime - lastAdDuration;
                            } else {
                                // The player position is behind the stored total, so the previous
                                // ad's offset is added back unless that would go past the stored
                                // total. For example, currentTime 3 with offset 8 and total 10
                                // gives 11, which is over 10, so the result is max(3,10)=10.
                                if (currentTime + lastAdDuration <= lastAdPlayTotalTime) {
                                    currentAdPlayTime = currentTime + lastAdDuration;
                                } else {
                                    currentAdPlayTime = Math.max(currentTime, lastAdPlayTotalTime);
                                }
                                tempYoukuMonitorAdPlayingTime = currentTime;
                            }

                            // Play time never goes down, so the countdown cannot jump back; the
                            // monitor time is kept within 0 to the duration before both are
                            // stored.
                            if (currentAdPlayTime < ykAdPlayInfo.getmCurrenAdPlayTime()) {
                                Logger2.debug(TAG, "getProgress "
                                        + " return null. AdPlayTime decrease, do not update."
                                        + " currentAdPlayTime=" + currentAdPlayTime + "<lastAdPlayTotalTime");
                            }else{
                                if (tempYoukuMonitorAdPlayingTime < 0) {
                                    tempYoukuMonitorAdPlayingTime = 0;
                                } else if (tempYoukuMonitorAdPlayingTime > duration) {
                                    tempYoukuMonitorAdPlayingTime = duration;
                                }
                                ykAdPlayInfo.setmCurrenAdPlayTime(currentAdPlayTime);
                                ykAdPlayInfo.setYoukuMonitorAdPlayingTime(tempYoukuMonitorAdPlayingTime);
                                Logger2.debug(TAG, "getProgress "
                                        + "currentTime=" + currentTime
                                        + "," + "adIndex=" + adDataManager.getPlayingAdIndex()
                                        + "," + "adPlayTotalTime=" + ykAdPlayInfo.getmCurrenAdPlayTime()
                                        + "s" + "," + "lastAdDuration="
                                        + lastAdDuration + "s" + "," + "duration="
                                        + duration + "ms" + "," + "currentTime="
                                        + currentTime + "ms" + "," + "tempYoukuMonitorAdPlayingTime="
                                        + tempYoukuMonitorAdPlayingTime);
                                adProgress.setProgress(ykAdPlayInfo.getmCurrenAdPlayTime() * 1000,duration * 1000);
                            }
                        }
                    }
                }
            }
        }
        return adProgress;
    }

    @Override
    public int getCurrentPos() {
        // Position in milliseconds, or 0 without a video.
        return adVideo == null ? 0 : adVideo.getCurrentPosition();
    }

    @Override
    public IBaseVideo getVideoView() {
        return adVideo;
    }

    @Override
    public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
        adRemainTimeListener = listener;
    }

    @Override
    public boolean isInPlaybackState() {
        // Any state other than ERROR, IDLE and INITIALIZED counts, so FINISHED, STOPPED and
        // CONTENT also return true while a video exists.
        return adVideo != null &&
                (adState != AdState.ERROR && adState != AdState.IDLE && adState != AdState.INITIALIZED);
    }

    @Override
    public boolean isFinished() {
        // CONTENT is set by releasePlayer, so a released player also counts as finished.
        return (adState == AdState.FINISHED || adState == AdState.STOPPED || adState == AdState.CONTENT);
    }

    @Override
    public boolean isPause() {
        return (adState == AdState.PAUSED);
    }

    @Override
    public void releasePlayer() {
        stopProgressTimer();
        cancelAdReport();
        adState=AdState.CONTENT;
        if(adVideo!=null){
            surfaceView.setOnClickListener(null);
            adVideo.setOnBufferingUpdateListener(null);
            adVideo.setOnPreparedListener(null);
            adVideo.setOnCompletionListener(null);
            adVideo.release();
            surfaceView.setTag(R.integer.video_view_ad_tag_type, null);
        }
        adRemainTime=0;
    }

    public TopAdInfo getTopAdInfo() {
        return topAdInfo;
    }

    @Override
    public int getAdRemainTime() {
        return adRemainTime;
    }

    @Override
    public boolean isCanSkipAd() {
        boolean onAdCanSkip=false;
        try {
            if (TopAdDataManager.getInstance() != null) {
                AdProgress adProgress = getProgress();
                onAdCanSkip = TopAdDataManager.getInstance().canSkipAd(adProgress);
            }
        } catch (Exception e) {
        }
        return onAdCanSkip;
    }

    public void closeAd() {
        if (ykAdPlayInfo != null) {
            ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE);
        }
        handleAdEnded();
    }

    /**
     * Stops only the 4100 report loop; the countdown is controlled separately.
     */
    public void cancelAdReport() {
        stopReportTimer();
    }

    /**
     * Removing first keeps only one report loop running.
     */
    private void startReportTimer() {
        if (handler != null) {
            handler.removeMessages(4100);
            handler.sendEmptyMessage(4100);
        }
    }

    private void stopReportTimer() {
        if (handler != null) {
            handler.removeMessages(4100);
        }
    }

    /**
     * Load methods do not reset adState, so after an ad has finished or stopped this must be
     * called before the next load; otherwise the isFinished checks drop the new results.
     */
    public void resetToIdle() {
        adState = AdState.IDLE;
    }

    /**
     * Used only as the total-duration field in pre-roll end reports.
     */
    public void setAdDurationMs(long ad_duration) {
        this.adDurationMs = ad_duration;
    }

    public long getAdDurationMs() {
        return adDurationMs;
    }

    /**
     * stopAd clears this listener, so it must be set again for each ad.
     */
    public void setAdChangeListener(IMediaAdPlayer.OnAdChangeListener adChangeListener) {
        this.adChangeListener = adChangeListener;
    }

}
