/*
 * Plays a pre-roll video ad in the VideoView given to the constructor and reports its lifecycle to
 * registered IVideoAdPlayerCallback listeners and the shared TopAdDataManager. loadAd takes ad
 * info embedded in the playback info, a direct ad URL or an MTop request; loadYkAdList requests a
 * pre-roll list whose URLs AliPlayerMergeUrl merges into one playable URL. Network, merge and DRM
 * results are handed to the AdHandler, which also runs a 200 ms remaining-time tick and a 500 ms
 * heartbeat. adState lets late callbacks return once the ad has ended, and finishAd, stopAd and
 * releasePlayer tear playback down.
 */
package com.yunos.tv.player.ad.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import com.intertrust.wasabi.media.PlaylistProxy;
import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.mergeurl.AliPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.model.MergedUrl;
import com.youku.aliplayercore.AliPlayerType;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.http.HttpConstant;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.ad.AdState;
import com.yunos.tv.player.ad.IVideoAdPlayer;
import com.yunos.tv.player.ad.IVideoAdPlayerCallback;
import com.yunos.tv.player.ad.VideoEvent;
import com.yunos.tv.player.callback.MTopVideoCallback;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.data.AdPlayNotifyState;
import com.yunos.tv.player.data.AdProgress;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.IMediaMTopInfo;
import com.yunos.tv.player.data.IPlaybackInfo;
import com.yunos.tv.player.data.MTopDataManager;
import com.yunos.tv.player.data.MTopInfoBase;
import com.yunos.tv.player.data.MTopParam;
import com.yunos.tv.player.data.MTopTaoTvInfo;
import com.yunos.tv.player.data.MediaType;
import com.yunos.tv.player.data.RequestParams2;
import com.yunos.tv.player.data.ServerTimeDao;
import com.yunos.tv.player.data.TaoTvPlaybackInfo;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.data.YkAdMakeUrlInfo;
import com.yunos.tv.player.data.YkAdPlayInfo;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.error.ErrorDetail;
import com.yunos.tv.player.error.ErrorFactory;
import com.yunos.tv.player.error.ErrorType;
import com.yunos.tv.player.error.IMediaError;
import com.yunos.tv.player.log.VideoAdUt;
import com.yunos.tv.player.media.IBaseVideo;
import com.yunos.tv.player.media.IMediaPlayer;
import com.yunos.tv.player.media.MediaPlayer.Type;
import com.yunos.tv.player.media.VideoProxyManager;
import com.yunos.tv.player.media.view.VideoView;
import com.yunos.tv.player.tools.PlayerConstants;
import com.yunos.tv.player.top.TopAdInfo;
import com.yunos.tv.player.top.YkAdTopParams;
import com.yunos.tv.player.ut.PlayerUtTracker;
import com.yunos.tv.player.ut.UtUploadManager;
import com.yunos.tv.player.ut.vpm.VpmLogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yunos.media.drm.DrmManagerLoader;
import yunos.media.drm.interfc.DrmManager;

/**
 * Class for playing video Ad
 */
public class VideoAdPlayerImpl implements IVideoAdPlayer {

	private static final String logTag = VideoAdPlayerImpl.class.getSimpleName();
	/**
	 * Turns on the extra warn-level logging inside the MTop request callback of loadTaoTvAd.
	 */
	private static final boolean debugEnabled = OttSystemConfig.DEBUG;

	/**
	 * Forwards the id to the ad controller as its video id. adController is set only when
	 * initVideoView runs with a non-null view, so with no view this call does nothing.
	 */
	public void reportAdTrace(String traceId) {
		if (null != adController) {
			adController.setVideoId(traceId);
		}
	}

	/**
	 * Same guard as reportAdTrace. The page id becomes the controller's show id, which
	 * notifyAdError later puts into the page info of its UT event.
	 */
	public void reportAdKey(String pageId) {
		if (null != adController) {
			adController.setShowId(pageId);
		}
	}


	/*
	 * Message what
	 */
	private static final int MSG_DELAY_TIME = 200;

	/**
	 * handleAdMessage handles every message code below. MSG_DELAY_TIME above is the 200 ms spacing
	 * between remaining-time ticks.
	 */
	private static final int MSG_WHAT_BASE = 4096;
	private static final int MSG_WHAT_AD_INFO_AVAILABLE = MSG_WHAT_BASE + 1;// 广告信息获取成功
	private static final int MSG_WHAT_ERROR = MSG_WHAT_BASE + 2;
	private static final int MSG_WHAT_UPDATE_REMAIN_TIME = MSG_WHAT_BASE + 3;
	private static final int MSG_WHAT_HEARTBEAT = MSG_WHAT_BASE + 4;
	private static final int MSG_RETRY_START_HULK_MAKE_URL_SERVICE = MSG_WHAT_BASE + 6;

	/**
	 * 普通视频层VideoView420
	 */
	private VideoView videoView;
	/**
	 * Built from the controller's pre-roll wrapper when the ad list request returns data.
	 * mergeUriListToUrl reads its URL list, and onMergeFailed falls back to its getRsAll string.
	 */
	private TopAdInfo topAdInfo;

	// 优酷真实播放链
	private String mergedUrl;
	/**
	 * makeMultipleYoukuAds creates this anew, and releasePlayer and stopAd shut it down through
	 * releaseVideoProxy.
	 */
	private VideoProxyManager videoProxyManager;

	/**
	 * Last remaining time taken from getProgress on a tick. getAdRemainTime returns it, and stopAd
	 * and releasePlayer set it back to 0.
	 */
	private int adRemainTime;

	private IMediaPlayer.OnCompletionListener completionListener;
	private IMediaPlayer.OnPreparedListener preparedListener;
	private IMediaPlayer.OnErrorListener errorListener;
	private IBaseVideo.OnFirstFrameListener firstFrameListener;
	/**
	 * Supplied from outside through setOnAdRemainTimeListener. While it is null, the
	 * remaining-time tick still reschedules itself but skips getProgress.
	 */
	private IBaseVideo.OnAdRemainTimeListener adRemainTimeListener;

	/** 桃TV广告信息 **/
	private MTopTaoTvInfo taoTvInfo;

	/**
	 * The internal state of player.
	 */
	private AdState adState = AdState.IDLE;

	private Context context;
	/**
	 * Receives the messages this class sends and the Runnables posted by onAdInfoFailed and the
	 * list callback. Those steps therefore run on the thread whose Looper the handler was created
	 * on.
	 */
	private AdHandler handler;
	private DrmManager drmManager;
	/**
	 * ensureDataManager creates this lazily and releasePlayer sets it to null. While it is null,
	 * isDataRequestDone reports true and setAdInfo rejects requested info.
	 */
	protected MTopDataManager dataManager;
	/**
	 * Last TaoTvPlaybackInfo given to loadAd. setAdInfo reads the ad definition and start position
	 * from it, using 0 for both when it is null.
	 */
	private TaoTvPlaybackInfo playbackInfo;
	/** True while the playback info's embedded ad info, which needs no data request, is used. */
	private boolean adInfoEmbedded;
	/**
	 * Shared TopAdDataManager singleton that receives ad events, close types and playing-index
	 * updates. Many call sites check it for null first.
	 */
	protected TopAdDataManager adController;

	/**
	 * Set through setAdTimeOffset. getProgress passes it to updatePlayingIndex, and the error and
	 * end reports include it as text.
	 */
	private  long adTimeOffset;
	/**
	 * addVideoAdPlayerCallback adds listeners here without duplicates. Each notify loop skips null
	 * entries and logs a warning when the list is empty.
	 */
	private List<IVideoAdPlayerCallback> callbackList;
	
	// 优酷合并播放链
    private AliPlayerMergeUrl mergeUrlPlayer;
    /**
     * Wall-clock start of the current ad phase in ms, used for the play-time fields of the
     * reports. It is reset when an info or error message is handled, when startAd begins with the
     * view in playback state, and when getProgress sees the playing ad index change.
     */
    private long playStartTime = 0L;
    // 优酷广告播放绑定对象
    private YkAdPlayInfo ykAdPlayInfo = null;


	/**
	 * The handler is created before initVideoView so it exists before any listener installed there
	 * can fire. initMergeUrl can pass mergeCallback because instance field initializers run before
	 * the constructor body, so that field is already set.
	 */
	public VideoAdPlayerImpl(Context context, VideoView videoView) {
		this.context = context;
		this.videoView = videoView;
		handler = new AdHandler(this);
		callbackList = new ArrayList<IVideoAdPlayerCallback>();
		ykAdPlayInfo = new YkAdPlayInfo();
		initVideoView();
		initMergeUrl();
	}

	/**
	 * Returns the same VideoView as getVideoPlayerView, typed as IBaseVideo for the interface.
	 */
	@Override
	public IBaseVideo getVideoView() {
		return getVideoPlayerView();
	}

	/**
	 * 初始化普通视频层VideoView420
	 */
	private void initVideoView() {
		// Without a view no listeners are installed and adController stays null, which turns the
		// controller-guarded reports of this class into no-ops.
		if (null == videoView) {
			Logger2.warn(logTag, "initVideoView mVideoView is null");
			return;
		}
		// Marks the view as carrying an ad; releasePlayer clears this tag again.
		videoView.setTag(R.integer.video_view_ad_tag_type, true);

		firstFrameListener = new IBaseVideo.OnFirstFrameListener() {

			@Override
			public void onFirstFrame() {
				notifyFirstFrame();
			}
		};
		videoView.setOnFirstFrameListener(firstFrameListener);
		// The END state is set before finishAd so that reportAdStats, reached through finishAd,
		// takes its normal-completion branch. The remaining-time listener also gets a final 0 once
		// ticks are stopped.
		completionListener = new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(Object o) {
				if (ykAdPlayInfo != null)
					ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_END);
				stopProgressUpdates();
				if (adRemainTimeListener != null) {
					adRemainTimeListener.onAdRemainTime(0);
				}
				finishAd();
			}
		};
		videoView.setOnCompletionListener(completionListener);

		preparedListener = new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(Object o) {
				notifyPrepared(o);
			}
		};
		videoView.setOnPreparedListener(preparedListener);
		// A null error returns false so the event counts as unhandled. When the network is down,
		// checkNetwork has already stored a network error and posted MSG_WHAT_ERROR, so the player
		// error is stored and posted only when the network is up. True is returned in both cases.
		errorListener = new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaError error) {
				if (null == error) {
					return false;
				}
				if (checkNetwork()) {
					ensureTaoTvInfo().setMediaError(error);
					handler.sendEmptyMessage(MSG_WHAT_ERROR);
				}
				return true;
			}
		};
		videoView.setOnErrorListener(errorListener);

		// The KeyEvent is read from the view's TAG_KEY_EVENT tag, and a missing view, missing tag
		// or non-KeyEvent tag is ignored. Center, Enter, Space and Right count as an ad click.
		// Down skips the ad when isCanSkipAd allows it, setting CLOSE first so reportAdStats takes
		// its skip branch.
		videoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object obj = null == v ? null : v.getTag(VideoView.TAG_KEY_EVENT);
				if (null == v || null == obj) {
					return;
				}
				KeyEvent event = obj instanceof KeyEvent ? (KeyEvent) obj : null;
				if (null == event) {
					return;
				}
				int keyCode = Integer.valueOf(event.getKeyCode());
				if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode ||
						KeyEvent.KEYCODE_SPACE == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					notifyAdClicked(v, event);
				} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
					Logger2.debug(logTag, "isCanSkipAd=" + isCanSkipAd());
					if (isCanSkipAd()) {
						if (ykAdPlayInfo != null)
							ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE);
						finishAd();
					}
				}
			}
		});

		// init ad controller
		if (null == adController) {
			// Reused if already set; otherwise the shared TopAdDataManager instance is taken.
			adController = TopAdDataManager.getInstance();
		}
	}
	
	/**
	 * If creation throws, the error is uploaded and mergeUrlPlayer stays null. mergeUriListToUrl
	 * then calls mergeCallback.onMergeFailed directly, which may still play the list's fallback
	 * URL.
	 */
	private void initMergeUrl() {
		try {
            mergeUrlPlayer = AliPlayerFactory.createAliPlayerMergeUrlByType(
            		OTTPlayer.getAppContext(),
                    mergeCallback, AliPlayerType.AliPlayerType_Android);
        } catch (AliPlayerException e) {
            UtUploadManager.getInstance().uploadError(
                    "DNA_MERGE_URL_ERROR",
                    e.getErrorCode() + "",
                    e.getSubErrorCode() + "",
                    e.getErrorInfo());
        } catch (Exception e) {
            UtUploadManager.getInstance().uploadError(
                    "DNA_MERGE_URL_ERROR",
                    ErrorCodes.DNA_MERGE_URL_ERR_90000103.getCode() + "",
                    "-1",
                    ErrorCodes.DNA_MERGE_URL_ERR_90000103.getMessage());
        }
	}
	
	/**
	 * Lazily creates the info object so error paths can attach a media error before any ad info
	 * has arrived. notifyAdError later passes this object and its error info to the callbacks.
	 */
	public MTopTaoTvInfo ensureTaoTvInfo() {
		if (taoTvInfo == null) {
			taoTvInfo = new MTopTaoTvInfo();
		}
		return taoTvInfo;
	}

	/**
	 * 通知所有外调方广告被点击事件
	 * @param v 点击事件View
	 * @param event KeyEvent
	 * @return true, 如果任一外调方处理，否则false;
	 */
	private boolean notifyAdClicked(View v, KeyEvent event) {
		Logger2.debug(logTag, "onAdClicked");

		adState = AdState.PREPARED;
		boolean consumed = false;
		if (!isEmptyList(callbackList)) {
			for (IVideoAdPlayerCallback callback : callbackList) {
				if (null != callback) {
					if (callback.onAdClicked(v, event)) {
						consumed = true;
					}
				}
			}
		} else {
			Logger2.warn(logTag, "onAdClicked callback list is null");
		}

		return consumed;
	}

	/**
	 * Sets PREPARED and forwards the opaque prepare argument. It does not start playback; that is
	 * left to playAd. The isCDN media info is written only while ad playback is not enabled in
	 * VpmLogManager.
	 */
	private void notifyPrepared(Object o) {
		VpmLogManager.getInstance().onVideoPlayBeforeEnd(true);
		if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
			VpmLogManager.getInstance().updateMediaInfo("isCDN", "3");
		}
		adState = AdState.PREPARED;
		if (!isEmptyList(callbackList)) {
			for (IVideoAdPlayerCallback callback : callbackList) {
				if (null != callback) {
					callback.onAdPrepared(o);
				}
			}
		} else {
			Logger2.warn(logTag, "onPrepared callback list is null");
		}
	}

	/**
	 * Callbacks are skipped when there is no view. playDrmUrl uses this to announce DRM_PLAY after
	 * the DRM URI has been set.
	 */
	private void notifyAdEvent(IMediaMTopInfo info, final VideoEvent event) {
		if (videoView != null) {
			if (!isEmptyList(callbackList)) {
				for (IVideoAdPlayerCallback callback : callbackList) {
					if (null != callback) {
						callback.onAdEvent(info, event);
					}
				}
			} else {
				Logger2.warn(logTag, "onAdEvent callback list is null");
			}
		}
	}

	/**
	 * start play ad.
	 */
	private void startAd() {
		stopHeartbeat();
		if (videoView != null) {
			adState = AdState.PLAYING;
			if (videoView.isInPlaybackState()) {
				startProgressUpdates();
				playStartTime = System.currentTimeMillis();
				if (!isEmptyList(callbackList)) {
					for (IVideoAdPlayerCallback callback : callbackList) {
						if (null != callback) {
							callback.onAdStart();
						}
					}
				} else {
					Logger2.warn(logTag, "onAdStart callback list is null");
				}
			}
			if (adController != null) {
				adController.onCurrentAdClick(0, AdSites.PROGRAM_PRE, -1);

				if (ykAdPlayInfo != null)
					ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_START);
			}
			resetAdPlayInfo();
			startHeartbeat();
		}
	}

	/**
	 * Runs when the pre-roll list request answers, before the list is checked. It reports the
	 * monitored play time, or -1 without play info. ad_type is recorded as "trueView" when
	 * isTrueViewCanSkip is true, and otherwise as one of two fixed labels, depending on whether
	 * the controller has pre-roll ads.
	 */
	private void reportAdType() {
		if (adController != null) {
            int playingTime = ykAdPlayInfo == null ? -1 : ykAdPlayInfo
                    .getYoukuMonitorAdPlayingTime();
            adController.onPreAdEnd(playingTime);
            PlayerUtTracker.getInstance().onAdLoaded(AdSites.PROGRAM_PRE);
            // send ad type tracker
            if (adController.getPreAdCount() > 0) {
                VpmLogManager.getInstance().updateMediaInfo(
                        "ad_type",
                        adController.isTrueViewCanSkip() ? "trueView"
                                : "\u89c6\u9891");
            } else {
                VpmLogManager.getInstance().updateMediaInfo("ad_type", "\u65e0\u5e7f\u544a");
            }
        }
	}

	/**
	 * notify first frame.
	 */
	private void notifyFirstFrame() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				if (!isEmptyList(callbackList)) {
					for (IVideoAdPlayerCallback callback : callbackList) {
						if (null != callback) {
							callback.onAdFirstFrame();
						}
					}

				} else {
					Logger2.warn(logTag, "onAdFirstFrame callback list is empty");
				}
			}
			resetAdPlayInfo();
		}
	}

	/**
	 * handle pause logic.
	 */
	private void handlePause() {
		if (videoView != null) {

			adState = AdState.PAUSED;
			if (videoView.isPlaying()) {
				videoView.pause();
				stopProgressUpdates();

				if (!isEmptyList(callbackList)) {
					for (IVideoAdPlayerCallback callback : callbackList) {
						if (null != callback) {
							callback.onAdPause();
						}
					}
				} else {
					Logger2.warn(logTag, "onAdPause callback list is empty");
				}
			}
		}
	}

	/**
	 * FINISHED is set first so that pending async callbacks (list result, merge, makeUrl) see
	 * isFinished and return. releasePlayer then replaces the state with CONTENT, which isFinished
	 * also treats as ended, and nulls the data manager so late request results are rejected. Close
	 * type "0" is written before reportAdStats, where a skip overwrites it with "8".
	 */
	private void finishAd() {
		if (videoView != null) {
			adState = AdState.FINISHED;
			stopProgressUpdates();
			releasePlayer();

			if (!isEmptyList(callbackList)) {
				for (IVideoAdPlayerCallback callback : callbackList) {
					if (null != callback) {
						callback.onAdEnded();
					}
				}
			} else {
				Logger2.warn(logTag, "onAdEnded callback list is empty");
			}
			stopHeartbeat();
			if (adController != null) {
				adController.setCloseType("0");// 正常播完
			}
			reportAdStats();
			resetAdPlayInfo();
		}
	}

	/**
	 * Duplicates are detected with contains, so by equals. A null callback can be added, but the
	 * notify loops skip it.
	 */
	@Override
	public void addVideoAdPlayerCallback(IVideoAdPlayerCallback callback) {
		if (null == callbackList) {
			Logger2.warn(logTag, "addVideoAdPlayerCallback mCallbackList is null");
			return;
		}
		if (!callbackList.contains(callback)) {
			callbackList.add(callback);
		} else {
			Logger2.warn(logTag, "addVideoAdPlayerCallback callback is exist");
		}
	}

	@Override
	public AdProgress getProgress() {
		AdProgress adProgress;
		// 如果广告已经播完, 直接返回 duration, position都为0
		if (isFinished()) {
			Logger2.debug(logTag, "getProgress: ad is finished, return.");
			adProgress = new AdProgress(0L, 0L);
			return adProgress;
		}
		// 正在播放广告
		if (videoView != null && videoView.isPlaying() && adController != null && null != ykAdPlayInfo) {
			int videoDuration = videoView.getDuration();
			// Duration in seconds is the larger of the media length and the controller's current
			// ad offset minus one. For a 30500 ms stream and an offset of 31, both sides give 30.
			int duration = Math.max(videoDuration / 1000,
					adController.getCurrentAdOffset() - 1);
			if (duration < 0) {
				Logger2.warn(logTag, "getProgress  return null. video source duration is zero");
				return AdProgress.VIDEO_TIME_NOT_READY;
			}

			int currentTimeMils = videoView.getCurrentPosition();
			int currentTime = currentTimeMils / 1000;

			// The progress is preset with the stored play time, so the early returns for a
			// negative position still report the last known value.
			adProgress = new AdProgress();
			adProgress.setProgress(ykAdPlayInfo.getmCurrenAdPlayTime() * 1000, duration * 1000);

			if (currentTime < 0) {
				Logger2.warn(logTag, "getProgress return null. currentTimeSeconds<0");
				return adProgress;
			}
			if (currentTimeMils < 0) {
				Logger2.warn(logTag, "getProgress return null. currentTimeMils<0");
				return adProgress;
			}
			// 本广告已经播放总时长(秒)
			int lastAdPlayTotalTime = ykAdPlayInfo.getmCurrenAdPlayTime();
			Logger2.debug(logTag, "getProgress currentTimeMils=" + currentTimeMils + "ms,currentTime=" + currentTime
					+ "s,lastAdPlayTotalTime=" + lastAdPlayTotalTime + "s, duration="
					+ duration + "s,videoDuration=" + videoDuration);
			long playCallDiff = System.currentTimeMillis() - playStartTime;
			int lastIndex = adController.getPlayingAdIndex();
			// The controller receives the larger of the stream position and the stored total in
			// ms, the ms since playStartTime and the time offset. If the index it reports then
			// differs, playStartTime restarts for the new ad.
			adController.updatePlayingIndex(Math.max(currentTimeMils, lastAdPlayTotalTime * 1000), false,
					(int) playCallDiff, (int) adTimeOffset);
			if (adController.getPlayingAdIndex() != lastIndex) { // 广告切换
				playStartTime = System.currentTimeMillis(); // 更新下播放广告时刻
			}
			// 当前广告由索引为 getPlayingAdIdex的广告开始播放, 因此需要减去之前所有广告时长
			int lastAdDuration = adController.getPreAdOffset(adController.getPlayingAdIndex() - 1);
			int currentAdPlayTime = 0;
			int adMonitorTime = ykAdPlayInfo.getYoukuMonitorAdPlayingTime();
			// When the stream position has reached the stored total, the position is the new
			// total, or the full duration once it is within 100 ms of the end. The monitor time is
			// then the position minus the preceding ads' offset: at 12 s with an offset of 8 s,
			// total 12 and monitor 4. Otherwise the offset is added: at 3 s with stored total 10
			// and offset 8, 3 + 8 = 11 exceeds 10, so the total becomes max(3, 10) = 10 and the
			// monitor time 3.
			if (currentTime >= lastAdPlayTotalTime) { // 使用播放总时长
				currentAdPlayTime = currentTimeMils + 100 >= videoDuration && videoDuration > 0 ? duration
						: currentTime;
				adMonitorTime = currentTime - lastAdDuration;
			} else {
				currentAdPlayTime = currentTime + lastAdDuration > lastAdPlayTotalTime ? Math.max(currentTime, lastAdPlayTotalTime)
								: currentTime + lastAdDuration;
				adMonitorTime = currentTime;
			}
			if (currentAdPlayTime < ykAdPlayInfo.getmCurrenAdPlayTime()) {
				Logger2.debug(
						logTag,
						"getProgress " + " return null." + " AdPlayTime decrease, do not update. currentAdPlayTime="
								+ currentAdPlayTime + "<lastAdPlayTotalTime");
			} else {
				// The monitor time is clamped to the range 0 to duration before it is stored.
				if (adMonitorTime < 0) { // 0 maybe begin or preload
					adMonitorTime = 0;
				} else if (adMonitorTime > duration) {
					adMonitorTime = duration;
				}
				ykAdPlayInfo.setmCurrenAdPlayTime(currentAdPlayTime);
				ykAdPlayInfo.setYoukuMonitorAdPlayingTime(adMonitorTime);
				Logger2.debug(logTag, "getProgress currentTime=" + currentTime + ",adIndex="
						+ adController.getPlayingAdIndex() + ",adPlayTotalTime="
						+ ykAdPlayInfo.getmCurrenAdPlayTime() + "s,lastAdDuration=" + lastAdDuration
						+ "s,duration=" + duration);
				adProgress.setProgress(ykAdPlayInfo.getmCurrenAdPlayTime() * 1000, duration * 1000);
			}
			return adProgress;
		} else {
			Logger2.debug(logTag, "getProgress  return null. ad is not playing");
		}
		return AdProgress.VIDEO_TIME_NOT_READY;
	}

	@Override
	public void loadAd(IPlaybackInfo playbackInfo) throws Exception {
		if (!(playbackInfo instanceof TaoTvPlaybackInfo)) {
			Logger2.debug(logTag, "loadAd playbackInfo is invalidate");
			return;
		}
		this.playbackInfo = (TaoTvPlaybackInfo) playbackInfo;
		adInfoEmbedded = this.playbackInfo.hasAdPlayInfo();
		if (this.playbackInfo.hasAdPlayInfo()) {
			// 从配置中读取
			taoTvInfo = new MTopTaoTvInfo();
			taoTvInfo.parseFromJson(this.playbackInfo.getAdPlayInfo());
			handler.sendEmptyMessage(MSG_WHAT_AD_INFO_AVAILABLE);
		} else if (this.playbackInfo.hasAdVideoUrl()) {
			
			int adDefinition = this.playbackInfo.getADDefinition();// 播放广告清晰度soure，高清流畅超清
            int startTime = this.playbackInfo.getADPosition();// 起播位置
			String mergeadvurl = this.playbackInfo.getAdVideoUrl();
			Uri uri = Uri.parse(mergeadvurl);
			
			if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
				VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
			}
			VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
			// The HttpDNS argument is empty here, so playTaoTvUri sets no HttpDNS line for a
			// direct URL.
			playTaoTvUri(uri.toString(), "", resolvePlayerType(), adDefinition, startTime);
		} else {
			loadTaoTvAd(this.playbackInfo);
		}
	}
	
	/**
	 * The ad field id becomes the videoId of the JSON request body, and the token is passed as the
	 * system-info type; both are also copied onto the returned param. buildMTopParam receives the
	 * API name in its appId slot and the app key and secret in its seq and sign slots. It forwards
	 * them positionally to the MTopParam constructor along with the fixed version, method, channel
	 * and platform.
	 */
	private MTopParam createMTopParam(String id, String type) throws Exception {
		JSONObject mpsParam = new JSONObject();
		mpsParam.put("videoId", id);
		mpsParam.put("systemInfo", OttSystemConfig.getSystemInfoObject(type, null).toString());
		MTopParam param = buildMTopParam(PlayerConstants.getMTopUrl(),
				PlayerConstants.MTOP_API_AD_PLAY, mpsParam.toString(),
				OTTPlayer.getMTopAppKey(), OTTPlayer.getMTopAppSecret());
		param.videoId = id;
		param.token = type;
		return param;
	}

	private MTopParam buildMTopParam(String url, String appId, String params, String seq, String sign) {
		return new MTopParam(appId, url, PlayerConstants.MTOP_VERSION, seq,
				sign, params, PlayerConstants.MTOP_METHOD,
				PlayerConstants.CHANNEL, PlayerConstants.PLATFORM, null);
	}

	private MTopDataManager ensureDataManager() {
		if (dataManager == null) {
			dataManager = new MTopDataManager(context);
		}
		return dataManager;
	}

	public TopAdDataManager getAdController() {
		return adController;
	}

	@SuppressWarnings("rawtypes")
	public void loadTaoTvAd(TaoTvPlaybackInfo info) throws Exception {
		cancelDataRequests();// 防并发
		ensureDataManager();
		final String adFieldId = info.getAdFiledId();
		final String token = info.getToken();
		VpmLogManager.getInstance().onVideoPlayUrlRequest(true);
		MTopVideoCallback callback = new MTopVideoCallback() {
			@Override
			public Object doProgress(Object arg) throws Exception {
				MTopTaoTvInfo info = (MTopTaoTvInfo) arg;
				return processInfo(info);
			}

			@Override
			public void onPost(boolean isSuccess, Object result) {
				MTopTaoTvInfo info = (MTopTaoTvInfo) result;
				handleResult(isSuccess, info);
			}

			public MTopTaoTvInfo processInfo(MTopTaoTvInfo mTopInfo) throws Exception {
				return mTopInfo;
			}

			@Override
			public MTopParam beforeDoProgress() {
				MTopParam param = null;
				try {
					param = createMTopParam(adFieldId, token);
					long serverTime = ServerTimeDao.getServerTime(context, Type.ADO_PLAYER);
					param.serverTime = serverTime;
					if (debugEnabled) {
						Logger2.warn(logTag, "beforeDoProgress ServerTimeDao.getServerTime = " + serverTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
					param = null;
				}
				return param;
			}

			@Override
			public void onCancel(boolean isSuccess) {
				VpmLogManager.getInstance().onVideoPlayUrlReceive(true);
				if (debugEnabled) {
					Logger2.warn(logTag, "onCancel isSuccess = " + isSuccess);
				}
			}

			@Override
			public void onError(Exception e) {
				VpmLogManager.getInstance().onVideoPlayUrlReceive(true);
				if (debugEnabled) {
					Logger2.warn(logTag, "onError e = " + Log.getStackTraceString(e));
				}
				int errorCode = 0;
				int extra = 0;
				if (e instanceof ErrorDetail) {
					errorCode = ((ErrorDetail) e).getCode();
					extra = ((ErrorDetail) e).getExtra();
				}
				ensureTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
						resolveErrorType(), errorCode, extra));
				handler.sendEmptyMessage(MSG_WHAT_ERROR);
			}

			@Override
			public void onPre() throws Exception {
				if (debugEnabled) {
					Logger2.warn(logTag, "onPre...");
				}
			}

			@Override
			public void onUpdate(Object... values) throws Exception {
				if (debugEnabled) {
					Logger2.warn(logTag, "values = " + values);
				}
			}

			public void handleResult(boolean isSuccess, MTopTaoTvInfo info) {
				VpmLogManager.getInstance().onVideoPlayUrlReceive(true);
				taoTvInfo = info;
				if (isSuccess) {
					handler.sendEmptyMessage(MSG_WHAT_AD_INFO_AVAILABLE);
				} else {
					handler.sendEmptyMessage(MSG_WHAT_ERROR);
				}
			}
		};
		dataManager.getMTopInfo(MediaType.FROM_TAOTV, HttpConstant.HttpMethod.GET, callback,
				MTopTaoTvInfo.class);
	}

	/**
	 * 请求优酷投放广告信息
	 */
	@Override
	public void loadYkAdList(IPlaybackInfo playbackInfo, final String token) throws Exception {
	    stopProgressUpdates();
		mergedUrl = "";
	    VpmLogManager.getInstance().onVideoPlayUrlRequest(true);
		IGetYkInfoCallback getYkInfoCallback = new IGetYkInfoCallback() {

			@Override
			public void onGetInfoResult(boolean isSuccess, Object data) {
			    // On the answer, reportAdType runs first, and the result is dropped if the ad has
			    // already finished. A successful, non-empty list is merged on the handler through
			    // mergeUriListToUrl; other results and any exception go to onAdInfoFailed.
			    VpmLogManager.getInstance().onVideoPlayUrlReceive(true);
				try {
				    stopProgressUpdates();
					reportAdType();
					if (isFinished()) {
						Logger2.debug(logTag, "onGetInfoResult: ad isFinished, return.");
						return;
					}
					if (adController != null) {
						adController.setAdSites(AdSites.PROGRAM_PRE);
					}
					if (data != null) {// 成功的时候解析数据
						topAdInfo = new TopAdInfo(adController.getPreAdWrapper());
					}
					if (isSuccess && !topAdInfo.isDataEmpty()) {// 获取广告数据成功;并且广告数据不为空
						handler.post(new Runnable(){
                        @Override
                        public void run() {
                            mergeUriListToUrl();
                        }
                        
                    });
					} else {
						onAdInfoFailed(isSuccess, data);
					}
				} catch (Exception e) {
					Logger2.warn(logTag, "multipleYoukuAdToPlay caused exception, e=" + e.toString());
					onAdInfoFailed(isSuccess, e);
				}

			}
		};
		YkAdTopParams params = extractYkAdParams(playbackInfo);
		Logger2.debug(logTag, "loadYkAdList params=" + params);
		if (params != null) {
			if (playbackInfo != null && playbackInfo instanceof TaoTvPlaybackInfo) {
				TaoTvPlaybackInfo taotvPlayInfo = (TaoTvPlaybackInfo) playbackInfo;
				String pToken = taotvPlayInfo.getPToken();
				if (pToken != null) {
					params.putValue("ptoken", pToken);
				}

				String sToken = taotvPlayInfo.getSToken();
				if (sToken != null) {
					params.putValue("stoken", sToken);
				}

				String aToken = taotvPlayInfo.getAToken();
				if (aToken != null) {
					params.putValue("atoken", aToken);
				}

				String clientId = taotvPlayInfo.getClientId();
				if (clientId != null) {
					params.putValue("client_id", clientId);
				}

				if ("com.cibn.tv".equals(OTTPlayer.getCurAppInfo().packageName)) {
					params.putValue("appc", "1");
				} else if ("com.yunos.tv.yingshi.boutique"
						.equals(OTTPlayer.getCurAppInfo().packageName)) {
					params.putValue("appc", "2");
				} else if ("com.yunos.tv.edu".equals(OTTPlayer.getCurAppInfo().packageName)) {
					params.putValue("appc", "3");
				} else {
					params.putValue("appc", "4");
				}

				// 暂停广告
				try {
					// The pause request copies the pre-roll params JSON. It rewrites the nested
					// "de" object's siteTypes and the top-level "p" with the pause site's name and
					// position, then stores the result under pause_ad_params. A parse failure only
					// prints the stack trace and leaves the pre-roll request as it is.
					String pauseAdReqParamsString = params.toString();
					if (!TextUtils.isEmpty(pauseAdReqParamsString)) {
						JSONObject jPauseAdReqParams = new JSONObject(pauseAdReqParamsString);
						if (jPauseAdReqParams != null) {
							JSONObject jDERequestData = new JSONObject(
									jPauseAdReqParams
											.optString("de"));

							// 暂停广告的siteTypes
							jDERequestData.put("siteTypes",
									AdSites.PROGRAM_PAUSE.getName());
							jPauseAdReqParams.put("p",
									AdSites.PROGRAM_PAUSE.getPos());
							jPauseAdReqParams.put("de",
									jDERequestData.toString());
							taotvPlayInfo.putValue(
									"pause_ad_params",
									jPauseAdReqParams.toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The answer arrives in getYkInfoCallback above.
			adController.requestPreRollAd(params.toString(), getYkInfoCallback);
		}
	}
	
	/**
	 * Close type "3" is set only when the request itself failed, not when it succeeded with
	 * unusable data. ad_type gets the same label reportAdType uses when there are no ads. The play
	 * state is marked ERROR, and finishAd is posted to the handler, so it runs as a later handler
	 * task rather than inside the calling callback.
	 */
	private void onAdInfoFailed(boolean isSuccess, Object ob) {
        Logger2.debug(logTag, "getAdInfoFailedSkipAd skip ad playing. msg=" + ob);
        //发送广告请求状态和原因给ut
        if (!isSuccess) {
        	reportAdState("3");// 无广告的错误码
        }
        VpmLogManager.getInstance().updateMediaInfo("ad_type", "\u65e0\u5e7f\u544a");
        mergedUrl = "";
        if (null == handler) {
            return;
        }
        if (null != adController) {
        	ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_ERROR);
        }
        handler.post(new Runnable() {
            public void run() {
                finishAd();
            }
        });
    }
	
	/**
	 * Returns null for other playback info types, which makes loadYkAdList skip the request.
	 */
	private YkAdTopParams extractYkAdParams(IPlaybackInfo playbackInfo) {
		YkAdTopParams params = null;
		if (playbackInfo instanceof TaoTvPlaybackInfo) {
			params = ((TaoTvPlaybackInfo) playbackInfo).getYkAdParams();
		}
		return params;
	}

	/**
	 * 获取当前视频播放内核
	 * 
	 * @return 返回视频内核Type
	 */
	private Type resolvePlayerType() {
		Type type = Type.ADO_PLAYER;
		if (videoView != null) {
			type = videoView.getMediaPlayerType();
		}
		return type;
	}

	/**
	 * SYSTEM_PLAYER maps to SYSTEM_PLAYER_ERROR; any other player type, including the ADO
	 * fallback, maps to ADO_PLAYER_ERROR.
	 */
	private ErrorType resolveErrorType() {
		Type playerType = resolvePlayerType();
		ErrorType errorType = ErrorType.ADO_PLAYER_ERROR;
		if (playerType == Type.SYSTEM_PLAYER) {
			errorType = ErrorType.SYSTEM_PLAYER_ERROR;
		}
		return errorType;
	}


	/**
	 * Holds the owner weakly so self-rescheduling ticks and delayed retries do not keep the player
	 * reachable; once it is collected, messages are dropped. The no-argument Handler constructor
	 * binds to the creating thread's Looper, so the owner must be constructed on a thread that has
	 * one.
	 */
	protected static class AdHandler extends Handler {
		protected WeakReference<VideoAdPlayerImpl> ownerRef;

		public AdHandler(VideoAdPlayerImpl owner) {
			ownerRef = new WeakReference<VideoAdPlayerImpl>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoAdPlayerImpl owner = ownerRef.get();
			if (null == owner) {
				return;
			}
			owner.handleAdMessage(msg);
		}
	};

	/**
	 * Info-available and error messages restart playStartTime before applying the info or
	 * notifying the error. The remaining-time and heartbeat messages reschedule themselves every
	 * 200 ms and 500 ms until stopProgressUpdates or stopHeartbeat removes them. The retry message
	 * rebuilds the makeUrl request from its Bundle with canRetry true, so that call does not
	 * schedule another retry. A missing Bundle or an exception ends in onAdInfoFailed.
	 */
	private void handleAdMessage(Message msg) {

		if (msg == null) {
			Logger2.warn(logTag, "message is null.");
			return;
		}
		Logger2.debug(logTag, "message.what=" + msg.what);
		switch (msg.what) {
		case MSG_WHAT_AD_INFO_AVAILABLE:
		    this.playStartTime = System.currentTimeMillis();
			applyAdInfo();
			break;

		case MSG_WHAT_ERROR:
            this.playStartTime = System.currentTimeMillis();
			notifyAdError();
			break;

		case MSG_WHAT_UPDATE_REMAIN_TIME:
			if (adRemainTimeListener != null) {
				AdProgress progress = getProgress();
				if (progress != null) {
					int tmp = adRemainTime;
					adRemainTime = (int) progress.getRemainTime();
					Logger2.debug(logTag, "mAdRemainTime = " + adRemainTime);
					adRemainTimeListener.onAdRemainTime(adRemainTime);
				}
			}
			// Rescheduled even when no listener is set, so the chain ends only through
			// stopProgressUpdates.
			handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_REMAIN_TIME, MSG_DELAY_TIME);
			break;
		case MSG_WHAT_HEARTBEAT:
			if (adController != null && ykAdPlayInfo != null) {
				// Reports event 3 with the current monitor time on each beat.
				adController.onCurrentAdClick(3, AdSites.PROGRAM_PRE,
                		ykAdPlayInfo.getYoukuMonitorAdPlayingTime());
            }
			if (null != handler) {
				handler.sendEmptyMessageDelayed(msg.what, 500);
			}
			break;
		case MSG_RETRY_START_HULK_MAKE_URL_SERVICE:
			Logger2.debug(logTag, "MSG_RETRY_START_HULK_MAKE_URL_SERVICE");
            try {
                Bundle dataBundle = msg.getData();
                if (dataBundle != null) {
					makeMultipleYoukuAds(dataBundle.getParcelableArrayList("makeUrlList"),
							dataBundle.getString("httpDns"), true);
					break;
				}
            } catch (Exception e) {
                Logger2.warn(logTag, "e=" + e.toString());
            }
            onAdInfoFailed(true , "");
            break;

		}
	}

	/**
	 * Callbacks get taoTvInfo and its error info, or null for both when no info exists. With a
	 * controller, the play info is marked ERROR and a UT event is committed. It carries page info,
	 * ad durations, types, source, positions and ids, a 1-based ad index, the ms since
	 * playStartTime, the time offset, the TrueView flag, the close type and the view's error code
	 * and message.
	 */
	private void notifyAdError() {
		if (!isEmptyList(callbackList)) {
			for (IVideoAdPlayerCallback callback : callbackList) {
				if (null != callback) {
					callback.onAdError(taoTvInfo, null == taoTvInfo ? null : taoTvInfo.getErrorInfo());
				}
			}
		} else {
			Logger2.warn(logTag, "onAdError callback list is null");
		}
		stopHeartbeat();
		if (adController != null) {
		    if (ykAdPlayInfo != null) {
		        ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_ERROR);
		    }
		    
		    VideoAdUt.AdUtEvent event = VideoAdUt.createEvent("AD_Video_Befor_Play_End",
			        VideoAdUt.AdUtEvent.class);
			event.setPageInfo(adController.getSourceId(), adController
	                .getChannelId(), adController.getShowId(), adController
	                .getVideoId(), adController.getPageName());
			event.setAdDurations(adController.getAdDurations(AdSites.PROGRAM_PRE));
			event.setAdTypeInfo(adController.getAdTypeInfo(AdSites.PROGRAM_PRE));
			event.setAdFrom(adController.getAdFrom(AdSites.PROGRAM_PRE));
			event.setAdPos(adController.getAdPos(AdSites.PROGRAM_PRE));
			event.setAdIds(adController.getAdIds(AdSites.PROGRAM_PRE));
			// The controller's index starts at 0, so playing index 0 is reported as "1".
			event.setAdIndex("" + (adController.getPlayingAdIndex() + 1));
			
			event.setPlayTime("" + (System.currentTimeMillis() - playStartTime));
			event.setAdTimeOffset("" + adTimeOffset);
			event.setTrueView(adController.isTrueViewCanSkip() ? "1" : "0");
			event.setCloseType(adController.getCloseType());
			event.setErrorInfo("code:" + videoView.getErrorCode() + ",msg:" +videoView.getErrorMsg());
			adController.commitAdEvent(event);
			PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_PRE);
		}
		resetAdPlayInfo();
	}

	/**
	 * Removing first keeps a single tick chain. The first tick runs as soon as the handler reaches
	 * it, then every 200 ms.
	 */
	private void startProgressUpdates() {
		handler.removeMessages(MSG_WHAT_UPDATE_REMAIN_TIME);
		handler.sendEmptyMessage(MSG_WHAT_UPDATE_REMAIN_TIME);
	}

	private void stopProgressUpdates() {
		handler.removeMessages(MSG_WHAT_UPDATE_REMAIN_TIME);
	}

	private void applyAdInfo()  {
		setAdInfo(taoTvInfo);
	}

	@Override
	public void playAd() {
		if (videoView != null) {

			videoView.start();
			startProgressUpdates();
			if (videoView.isInPlaybackState()) {
				startAd();
			}
		}
	}

	@Override
	public void pauseAd() {
		if (videoView != null) {

			stopProgressUpdates();
			if (videoView.isInPlaybackState()) {
				handlePause();
			}
			videoView.pause();
		}

	}

	@Override
	public void resumeAd() {

	}

	@Override
	public void setAdInfo(IMediaMTopInfo info) {
		if (info instanceof MTopTaoTvInfo) {
			MTopTaoTvInfo mTopTaoTvInfo = (MTopTaoTvInfo) info;
			// isDataRequestDone is also true when no data manager exists, for instance after
			// releasePlayer. Info arriving after a cancel or release is therefore ignored; ad info
			// embedded in the playback info makes no request and is taken until release.
			if ((isDataRequestDone() && !adInfoEmbedded) || mTopTaoTvInfo == null
					|| mTopTaoTvInfo.isDataEmpty()) {
				Logger2.warn(logTag, "setAdInfo info is invalid");
				return;
			}

			int definition = playbackInfo == null ? 0 : playbackInfo.getADDefinition();// 播放广告清晰度soure，高清流畅超清
            int startTime = playbackInfo == null ? 0 : playbackInfo.getADPosition();// 起播位置
			

			if (mTopTaoTvInfo.getDataResult() != null) {
				int validPosition = mTopTaoTvInfo.getDataResult().validPosition;
				boolean orderStatusValid = isAdOrderValid(mTopTaoTvInfo);
				if (!orderStatusValid) {
					// With validPosition 60, a start of 30 is kept and a start of 90 becomes 0.
					if (validPosition == 0 || startTime < validPosition) {// 没有设置有效值时，或点播位置小于有效值时，保持点播位置。
						Logger2.warn(logTag, "position = " + startTime);
					} else {
						Logger2.warn(logTag, "position change from " + startTime + " to 0");
						startTime = 0;
					}
				}

                String uriInfo = getUrlByDefinition(mTopTaoTvInfo.getDataResult(), definition);// 播放地址
                // sringInfo holds the DRM URL and decides the branch below. In the DRM case,
                // uriInfo is the definition URL handed to DrmManagerLoader.
                String sringInfo = getSourceUrl(mTopTaoTvInfo.getDataResult());// DRM地址
                if (isEmptyUri(uriInfo)) {
                    definition = getFirstUriIndex(mTopTaoTvInfo.getDataResult(), definition);
                    uriInfo = getUrlByDefinition(mTopTaoTvInfo.getDataResult(), definition);// 播放地址
                    Logger2.warn(logTag, "playVideoContent uriInfo is empty, use search definition = " + definition);
                }
                // An empty definition URL stores MTOP_GETURL_FAIL and posts the error; the plain
                // branch below then only logs.
                if (TextUtils.isEmpty(uriInfo)) { // 视频地址为空
                    ensureTaoTvInfo().setMediaError(
                            ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, resolveErrorType(), ErrorCodes.MTOP_GETURL_FAIL, 0));
                    handler.sendEmptyMessage(MSG_WHAT_ERROR);
                }
                if (isEmptyText(sringInfo)) {
                    if (!TextUtils.isEmpty(uriInfo)) {
                    	playTaoTvUri(uriInfo, getHttpDnsFromInfo(mTopTaoTvInfo), resolvePlayerType(), definition, startTime);
                    } else {
                        Logger2.warn(logTag, "playVideoContent uriInfo is empty");
                    }
                } else {
                	playDrmUrl(uriInfo, getHttpDnsFromInfo(mTopTaoTvInfo), sringInfo, resolvePlayerType(), startTime);

                }

			} else {
				Logger2.warn(logTag, "setAdInfo data result is null");
			}
		}
	}

	/**
	 * True when the status is "1" or "2", or when the info is not a trial. A trial with an empty
	 * or other status, or input of another type, gives false: a trial with status "0" is false,
	 * while a non-trial with status "0" is true.
	 */
	private boolean isAdOrderValid(MTopInfoBase mTopInfoBase) {
		if (mTopInfoBase != null && mTopInfoBase instanceof MTopTaoTvInfo) {
			String orderState = ((MTopTaoTvInfo) mTopInfoBase).getOrderStatus();
			boolean isTrial = ((MTopTaoTvInfo) mTopInfoBase).isTrial();
			if ((!TextUtils.isEmpty(orderState)
					&& (orderState.equals("1") || orderState.equals("2"))) || !isTrial) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keys 0 to 4 hold the five plain definitions, and key 5 holds the HLS URL, which is added
	 * only when there is no DRM URL. Because the keys are contiguous from 0, valueAt(i) is the URL
	 * of definition i. Index 5 becomes -1 when the player is not ADO or a DRM URL exists, and a
	 * negative definition becomes 2. The search walks down from the definition to 0, then up from
	 * definition + 1, and returns 0 if nothing is found. For example, definition 3 with entries 3
	 * and 2 empty and 1 set returns 1.
	 */
	private int getFirstUriIndex(MTopTaoTvInfo.DataResult dataResult, int definition) {
		if (dataResult != null && dataResult.urlInfo != null) {
			SparseArray<String> videoUrls = new SparseArray<String>();
			videoUrls.put(0, dataResult.urlInfo.smoothUrl);// 流畅
			videoUrls.put(1, dataResult.urlInfo.hdUrl);// 高清
			videoUrls.put(2, dataResult.urlInfo.superHdUrl);// 超清
			videoUrls.put(3, dataResult.urlInfo.url720p);// 720P
			videoUrls.put(4, dataResult.urlInfo.url1080p);// 1080P
			if (isEmptyText(dataResult.drmUrl)) {
				videoUrls.put(5, dataResult.hlsUrl);// hls
			}

			final int size = videoUrls.size();
			if ((resolvePlayerType() != Type.ADO_PLAYER
					|| !TextUtils.isEmpty(dataResult.drmUrl)) && definition == 5) { // path1视频播放忽略index5
				definition = -1;
				if (debugEnabled) {
					Logger2.warn(logTag, "getFirstUriIndexFromSourceInfo path1 change index 5 to -1");
				}
			}
			if (definition < 0) { // 设置无效的definition一律默认为超清
				definition = 2;
			}
			// 首先查找当前清晰度前方的清晰度是否有可用播放链接。如果没有则查找后方的。均找不到时返回默认0（流畅）
			// 此处即使查找不到数据为空，调用处也会处理空值。
			for (int i = definition; i >= 0; --i) {
				if (!TextUtils.isEmpty(videoUrls.valueAt(i))) {
					return i;
				} else {
					Logger2.warn(logTag, String.format("getFirstUriIndexFromSourceInfo videoUrls[%d] is empty", i));
				}
			}

			for (int i = definition + 1; i < size; i++) {
				if (!TextUtils.isEmpty(videoUrls.valueAt(i))) {
					return i;
				} else {
					Logger2.warn(logTag, String.format("getFirstUriIndexFromSourceInfo videoUrls[%d] is empty", i));
				}
			}
		}
		return 0;
	}

	/**
	 * Builds a single playlist-style tag line from the info's method, DNS and URI fields. Without
	 * HttpDns info the result is empty, and callers then skip setHttpDNS.
	 */
	private String getHttpDnsFromInfo(MTopTaoTvInfo mTopTaoTvInfo) {
        String ret = "";
        MTopTaoTvInfo.HttpDnsInfo httpDnsInfo = null;
        if (mTopTaoTvInfo != null) {
            httpDnsInfo = mTopTaoTvInfo.getHttpDns();
        } else {
            Logger2.warn(logTag, "getHttpDnsFromInfo MTopTaoTvInfo is null");
        }
        if (httpDnsInfo != null) {
            ret = "#EXT-X-HTTPDNS:VERSION=1.0,METHOD=" + httpDnsInfo.method + ", DNS=" + httpDnsInfo.dns + ", URI=\""
                    + httpDnsInfo.uri + "\"";
        }
        return ret;
    }
	
	/**
	 * 播放在线视频
	 */
	private void playTaoTvUri(String infoUrl, String httpDnsInfo, Type type, int definition, int startTime) {
		if (videoView == null || !checkNetwork()) {
			Logger2.warn(logTag, "taoTvVideoPlay mVideoView is null or network can not use");
			return;
		}
		RequestParams2 mRequestParams = new RequestParams2();
		if (videoView.getMediaPlayerType() == Type.ADO_PLAYER) {
			mRequestParams.put("uri", infoUrl);
			mRequestParams.putInt("starttime", startTime);
			if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
				VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
			}
			VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
			videoView.setVideoInfo(mRequestParams.toString());
		} else {
			Logger2.debug(logTag, "uri=" + infoUrl + " definition=" + definition + " position=" + startTime);
			mRequestParams.put("uri", infoUrl);
			if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
				VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
			}
			VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
			videoView.setVideoInfo(mRequestParams.toString());
			if (startTime > 0) {
				videoView.seekTo(startTime);
				Logger2.info(logTag, "taoTvVideoPlay seek to:" + startTime);
			}
		}

		/* HttpDns */
		if (!TextUtils.isEmpty(httpDnsInfo)) {
			videoView.setHttpDNS(httpDnsInfo);
		}
	}

	/**
     * String is null or empty string.
     * 
     * @param str test string.
     * @return true if str is empty or null, else return false.
     */
    private boolean isEmptyText(String str) {
        return TextUtils.isEmpty(str);
    }
    
    /**
     * Returns the DRM URL, or "" for null data. A null drmUrl passes through as null, and
     * isEmptyText treats it as empty.
     */
    private String getSourceUrl(MTopTaoTvInfo.DataResult data) {
        String result = "";
        if (data == null) {
            return result;
        }
        result = data.drmUrl;
        return result;
    }
    
    /**
     * URL is null, or empty string.
     * 
     * @param uri url to test.
     * @return true if url is empty, else return false.
     */
    private boolean isEmptyUri(String uri) {
        return TextUtils.isEmpty(uri);
    }
    
    /**
     * Maps definitions 0 to 4 to the plain URL fields, and 5 to the HLS URL only when there is no
     * DRM URL. Other values, or missing data, give "". The chosen field itself may be empty or
     * null, which setAdInfo checks.
     */
    private String getUrlByDefinition(MTopTaoTvInfo.DataResult dataResult, int definition) {
        String retVar = "";
        if (dataResult == null || dataResult.urlInfo == null) {
            return retVar;
        }
        switch (definition) {
        case 0:
            retVar = dataResult.urlInfo.smoothUrl;
            break; // 流畅
        case 1:
            retVar = dataResult.urlInfo.hdUrl;
            break; // 高清
        case 2:
            retVar = dataResult.urlInfo.superHdUrl;
            break; // 超清
        case 3:
            retVar = dataResult.urlInfo.url720p;
            break; // 720p
        case 4:
            retVar = dataResult.urlInfo.url1080p;
            break; // 1080p
        case 5:
            if (isEmptyText(dataResult.drmUrl)) {
                retVar = dataResult.hlsUrl;// hls
            }
            break;
        }
        return retVar;
    }

	@Override
	public void removeCallback(IVideoAdPlayerCallback callback) {
		if (callbackList != null) {
			if (callbackList.contains(callback)) {
				callbackList.remove(callback);
			}
		}
	}

	@Override
	public void stopAd() {
		Logger2.debug(logTag, "stopAd...");
		stopProgressUpdates();
		cancelDataRequests();
		releaseDrm();
		releaseVideoProxy();
		adState = AdState.STOPPED;
		if (videoView != null) {
		    if (videoView.getIMediaPlayer() != null) {
		        reportAdStats();
		    }
		    videoView.setOnClickListener(null);
			videoView.setOnPreparedListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnFirstFrameListener(null);
			videoView.stopPlayback();
		}
		adRemainTime = 0;
		resetAdPlayInfo();
	}
	
	 /**
	  * The END state reports event 1. The CLOSE state reports skip event 8 with the monitor time
	  * and sets close type "8". Other states report neither. The detail report then gets the
	  * monitor time (-1 without play info), the ms since playStartTime and the time offset. The
	  * play duration is added to VpmLogManager's stored ad duration only when it lies between 0
	  * and 360000 ms: 15000 on top of 20000 stored gives 35000.
	  */
	 private void reportAdStats() {
        if (adController != null) {
            if (ykAdPlayInfo != null
                    && ykAdPlayInfo.getYkAdPlayNotifyState() == AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_END) {
                // 广告正常播完
                adController.onCurrentAdClick(1,
                        AdSites.PROGRAM_PRE, -1);
            } else if (ykAdPlayInfo != null
                    && ykAdPlayInfo.getYkAdPlayNotifyState() == AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE) {
                // 广告跳过
                adController.onSkipAdClick(8,
                        AdSites.PROGRAM_PRE, ykAdPlayInfo.getYoukuMonitorAdPlayingTime());
                reportAdState("8");
            }

            long playDuration = System.currentTimeMillis() - playStartTime;
            int adPlayTime = ykAdPlayInfo != null ? ykAdPlayInfo.getYoukuMonitorAdPlayingTime() : -1;
            adController.onPreAdEndDetail(adPlayTime, playDuration + "", adTimeOffset + "",
                    false, null);
            PlayerUtTracker.getInstance().onAdCleared(AdSites.PROGRAM_PRE);
            // 广告时长统计
            if (playDuration > 0 && playDuration < 360000L) { // 时间在6分钟内才有效
                double adDuration = VpmLogManager.getInstance().getAdPlayDuration2();
                VpmLogManager.getInstance().updateVideoPlayStatistic("ad_play_duration", adDuration + playDuration);
            }
        }
    }

	@Override
	public boolean playing() {
		return videoView == null ? false : videoView.isPlaying();
	}

	@Override
	public int getCurrentPos() {
		return videoView == null ? 0 : videoView.getCurrentPosition();
	}

	@Override
	public void onBufferedComplete() {
		if (!isEmptyList(callbackList)) {
			for (IVideoAdPlayerCallback callback : callbackList) {
				if (null != callback) {
					callback.onAdBufferedComplete();
				}
			}
		} else {
			Logger2.warn(logTag, "onBufferedComplete callback list is empty");
		}
	}

	private boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 可见的广告视频层VideoView420
	 */
	public VideoView getVideoPlayerView() {
		return videoView;
	}

	@Override
	public void setOnAdRemainTimeListener(IBaseVideo.OnAdRemainTimeListener listener) {
		adRemainTimeListener = listener;
	}

	@Override
	public boolean isInPlaybackState() {
		return videoView != null ? videoView.isInPlaybackState() : false;
	}

	/**
	 * Does nothing before the first request or after releasePlayer, when no data manager exists.
	 */
	public final void cancelDataRequests() {
		if (dataManager != null) {
			dataManager.cancelTask();
		}
	}

	/**
	 * True when the data manager's task has been cancelled, or when there is no manager. A request
	 * that finished without being cancelled gives false, which lets setAdInfo accept its info.
	 */
	public final boolean isDataRequestDone() {
		return dataManager != null ? dataManager.isTaskCancelled() : true;
	}

	@Override
	public boolean isCanSkipAd() {
		return adController != null ? adController.canSkipAd(getProgress())
				: false;
	}

	@Override
	public AdSites getCurrentAdType() {
		return AdSites.PROGRAM_PRE;
	}

	/**
	 * 关闭广告并记录关闭状态
	 */
	public void skipAd() {
		if (ykAdPlayInfo != null)
			ykAdPlayInfo.setYkAdPlayNotifyState(AdPlayNotifyState.AD_PLAY_NOTIFY_STATE_CLOSE);
		finishAd();
	}

	@Override
	public void releasePlayer() {
		stopProgressUpdates();
		cancelDataRequests();
		releaseVideoProxy();
		releaseDrm();
		// releaseDrm does not clear the reference, so it is cleared here.
		drmManager = null;
		adState = AdState.CONTENT;
		if (videoView != null) {
			videoView.setOnClickListener(null);
			videoView.setOnBufferingUpdateListener(null);
			videoView.setOnPreparedListener(null);
			videoView.setOnCompletionListener(null);
			videoView.release();
			videoView.setTag(R.integer.video_view_ad_tag_type, null);
		}
		dataManager = null;
		adInfoEmbedded = false;
		adRemainTime = 0;
	}

	/**
	 * 获取桃tv返回的结果对象
	 * @return 桃tv结果对象
	 */
	public MTopTaoTvInfo getTaoTvInfo() {
		return taoTvInfo;
	}

	@Override
	public int getAdRemainTime() {
		return adRemainTime;
	}


	public void setAdTimeOffset(long offset) {
		this.adTimeOffset = offset;
	}

	public void reportAdTag(String pageName) {
		if(null != adController) {
			adController.setPageName(pageName);
		}
	}

	@Override
	public boolean isPause() {
		return adState == AdState.PAUSED;
	}

	@Override
	public boolean isFinished() {
		return adState == AdState.FINISHED || adState == AdState.STOPPED || adState == AdState.CONTENT;
	}

	/**
	 * Exceptions from shutDown are swallowed so the remaining teardown steps still run.
	 */
	public void releaseDrm() {
		try {
			if (null != drmManager) {
				drmManager.shutDown();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Exceptions from shutdown are swallowed, and the heartbeat is stopped as part of this
	 * teardown step.
	 */
	public void releaseVideoProxy() {
		try {
			if (null != videoProxyManager) {
				videoProxyManager.shutdown();
			}
		} catch (Exception e) {
		}
		stopHeartbeat();
	}

	/**
	 * On a missing network it stores a NETWORK_UNAVAILABLE error, sets close type "7" and posts
	 * MSG_WHAT_ERROR itself, so callers only need to return when it gives false.
	 */
	private boolean checkNetwork() {
		if (!NetworkManager.isNetworkAvailable(context)) {
			Logger2.warn(logTag, "taoTvVideoPlay network error! NetworkManager.isNetworkAvailable() is false!");
			ensureTaoTvInfo().setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, ErrorType.NETWORK_ERROR,
					ErrorCodes.NETWORK_UNAVAILABLE, 0));
			reportAdState("7");// 网络问题
			handler.sendEmptyMessage(MSG_WHAT_ERROR);
			return false;
		}

		return true;
	}
	 /**
	  * A DrmManager is built for the plain URI, with an error listener that posts DRM_PLAY_ERROR.
	  * makeUrl turns the DRM URL, passed in as definitionUrl, into an HLS URI asynchronously. An
	  * empty result posts DRM_MAKE_URL_ERROR, and an exception during setup posts DRM_INIT.
	  */
	 private void playDrmUrl(String uriInfo, final String httpDnsInfo, String definitionUrl, final Type playerType, final int startTime) {
		if (!checkNetwork()) {
			return;
		}
		try {
			if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
				VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
			}
            final String uriDrmInfo = uriInfo;
            drmManager = new DrmManagerLoader(uriDrmInfo, context).createManager();
            drmManager.setOnDrmErrorListener(new DrmManager.DrmErrorListener() {// 设置Drm错误监听器

                @Override
                public void onErrorListener(DrmManager mgr, int what, int extra, Object obj) {
                    ensureTaoTvInfo().setMediaError(ErrorFactory.createErrorWithMessage(MediaType.FROM_TAOTV,
                            ErrorType.DRM_PLAY_ERROR, what, extra, null == obj ? "" : obj.toString()));
                    handler.sendEmptyMessage(MSG_WHAT_ERROR);
                }
            });

            drmManager.makeUrl(definitionUrl, PlaylistProxy.MediaSourceType.HLS,
            		new PlaylistProxy.MediaSourceParams(), new DrmManager.ICallBack() {

                @Override
                public void onComplete(Uri uri, int errorCode) {
                    if (uri == null || uri.toString().length() <= 0) {
                        Logger2.warn(logTag, "drmManager Exception:errorCode=" + errorCode);
                        ensureTaoTvInfo().setMediaError(ErrorFactory.createErrorWithCodes(MediaType.FROM_TAOTV,
                                ErrorType.DRM_MAKE_URL_ERROR, errorCode, 0));
                        handler.sendEmptyMessage(MSG_WHAT_ERROR);
                    } else {
                        // The ADO player takes the start position together with the URI, while
                        // other players get seekTo afterwards, even for 0. DRM_PLAY is announced
                        // once the URI is set.
                        if (playerType == Type.ADO_PLAYER) {
                            VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                            videoView.setVideoInfo(uri, startTime);
                        } else {
                            VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                            videoView.setVideoInfo(uri);
                            videoView.seekTo(startTime);
                        }
                        if (!TextUtils.isEmpty(httpDnsInfo)) {
                            videoView.setHttpDNS(httpDnsInfo);
                        }
                        // notify PLAY_DRM video event.
                        notifyAdEvent(taoTvInfo, VideoEvent.DRM_PLAY);
                    }
                }
            });
        } catch (Exception e) {
            Logger2.warn(logTag, "drmManager Exception = " + Log.getStackTraceString(e));
            ensureTaoTvInfo().setMediaError(ErrorFactory.createErrorWithExtra(MediaType.FROM_TAOTV, resolveErrorType(), ErrorCodes.DRM_INIT, 0));
            handler.sendEmptyMessage(MSG_WHAT_ERROR);
        }
    }
	 
	 /**
	  * Runs from a handler post after a successful list result. A non-empty URL list updates the
	  * ad count stats, close type "4" is set and merge timing starts; the result comes back
	  * through mergeCallback. Without a merge player, onMergeFailed is called directly so the
	  * list's fallback URL can still be used. An exception ends in onAdInfoFailed.
	  */
	 private void mergeUriListToUrl() {
	     Logger2.debug(logTag, "mergeUriList2Url");
	     try {
    	     if (mergeUrlPlayer != null) {
    	         if (topAdInfo.getAdUrlList() != null && topAdInfo.getAdUrlList().size() > 0) {// 避免出现为0的情况
    	             Logger2.debug(logTag, "mergeUriList2Url: adCount=" + topAdInfo.getAdUrlList().size());
    	             PlayerUtTracker.getInstance().adStats.adCount = topAdInfo.getAdUrlList().size();
    	             PlayerUtTracker.getInstance().adStats.adFlag = true;
    	         } else {
    	             Logger2.debug(logTag, "mergeUriList2Url: adCount=0");
    	         }
    	         Logger2.debug(logTag, "mergeListUrl called");
    	         reportAdState("4");
                 VpmLogManager.getInstance().onAdUrlMergeStart(getCurrentAdType());
    	         mergeUrlPlayer.mergeListUrl(topAdInfo.getAdUrlList());
    	     } else {
    	         mergeCallback.onMergeFailed(0, "AliPlayerMergeUrl create fail.");
    	     }
	     } catch (Exception e) {
	         Logger2.exception(logTag, "mergeUriList2Url failed: ", e);
	         onAdInfoFailed(true, "mergeUriList2Url exception");
	     }
	    }
	 
	 /**
	  * onMergeOk ends the merge timing. On an empty URL it reports event 42, sets close type "6"
	  * and fails. Otherwise it reports event 41, sets the last index to the pre-roll count and
	  * commits mid-ad log "1". These reports happen before the isFinished check, which drops the
	  * URL if the ad has ended; otherwise the URL is stored in mergedUrl and set on the view.
	  * onMergeFailed first tries the list's getRsAll string through onMergeOk, which then ends the
	  * timing itself. Without that string, it ends the timing, reports event 42, commits mid-ad
	  * log "0" and calls onAdInfoFailed.
	  */
	 private AliPlayerMergeUrl.Callback mergeCallback = new AliPlayerMergeUrl.Callback() {
	        
	        @Override
	        public void onMergeOk(MergedUrl mergedUrl) {
	            Logger2.debug(logTag, "onMergeOk: mergedUrl=" + mergedUrl);
	            try {
	                VpmLogManager.getInstance().onAdUrlMergeEnd(getCurrentAdType());
                    if (mergedUrl == null || TextUtils.isEmpty(mergedUrl.getUrl())) {
                        Logger2.debug(logTag, "onMergeOk: mergedUrl is null.");
                        if (adController != null) {
                            adController.onCurrentAdClick(42,
                                    AdSites.PROGRAM_PRE,
                                    -1);
                        }
                        reportAdState("6");// 视频加载失败
                        onAdInfoFailed(true, "onMergeOk mergeurl=null.mergedUrl=" + mergedUrl);
                        return;
                    } else {
                        if (adController != null) {
                            adController.onCurrentAdClick(41,
                                    AdSites.PROGRAM_PRE,
                                    -1);
                            // 合并url成功, 上报ut
                            adController.setLastIndex(adController.getPreAdCount());
                            adController.commitAdEvent(adController.createMidAdLog("1"));
                        }
                        if (!VpmLogManager.getInstance().isAdPlaybackEnabled()) {
                            VpmLogManager.getInstance().updateMediaInfo("isCDN", "4");
                        }
                    }
                    if (VideoAdPlayerImpl.this.isFinished()) {
                        Logger2.debug(logTag, "onMergeOk: ad isFinished, return.");
                        return;
                    }
                    VideoAdPlayerImpl.this.mergedUrl = mergedUrl.getUrl();
                    RequestParams2 mRequestParams = new RequestParams2();
                    mRequestParams.put("uri", VideoAdPlayerImpl.this.mergedUrl);
                    VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
                    videoView.setVideoInfo(mRequestParams.toString());
                } catch (Exception e) {
                    reportAdState("6");
                    Logger2.exception(logTag, "onMergeOk: mergeUrl exception ", e);
                    onAdInfoFailed(true, "onMergeOk exception.mergedUrl=" + mergedUrl);
                    return;
                }
	        }

	        @Override
	        public void onMergeFailed(int i, String s) {
	            Logger2.debug(logTag, "onMergeFailed: " + s);
	            if (topAdInfo != null) {
                    String rsAll = topAdInfo.getRsAll();
                    if (OTTPlayer.isDebug()) {
                        Logger2.debug(logTag, "mergeListUrl rsAll=" + rsAll);
                    }
                    if (!TextUtils.isEmpty(rsAll)) {
                        MergedUrl m = new MergedUrl(rsAll, null, 0);
                        mergeCallback.onMergeOk(m);
                        return;
                    }
                }
                /* 合并失败处理*/
                VpmLogManager.getInstance().onAdUrlMergeEnd(getCurrentAdType());
                if (adController != null) {
                    adController.onCurrentAdClick(42, AdSites.PROGRAM_PRE,
                            -1);
                    adController.commitAdEvent(adController.createMidAdLog("0"));
                }
                onAdInfoFailed(true, "onMergeFailed + i=" + i + ",s=" + s);
	        }
	    };
	    
	    /**
	     * 同时播放多个优酷广告
	     * @param paramList [YkAdMakeUrlInfo参数]
	     * @param httpDnsInfo [httpDns信息]
	     * @param canRetry [是否已经重试过makeUrl]
	     */
	    private void makeMultipleYoukuAds(final ArrayList paramList, final String httpDnsInfo, final boolean canRetry) {
	        if (!checkNetwork()) {
	            return;
	        }
	        if (null != handler) {
	            handler.removeMessages(MSG_RETRY_START_HULK_MAKE_URL_SERVICE);
	        }
	        try {
	            reportAdCount(paramList, 0, -1);
	            videoProxyManager = new VideoProxyManager();
                videoProxyManager.shutdown();
                reportAdState("4");
	            // 限制前贴广告数量
	            final List urlList = restrictPreAdsList(paramList);
	            videoProxyManager.makeUrl(urlList,
	                    "youku",
	                    new VideoProxyManager.MakeCallBack() {
	                        
	                        @Override
	                        public void callbackResult(String array, int errorCode, String desc) {
	                            String url = array;
	                            int errorAdIndex = 0;
	                            if (0 < errorCode) {
	                                // A positive error code yields its low 16 bits as the error
	                                // index: 0x30002 gives 2. Otherwise the index is the trimmed
	                                // list's size, for example 3 for three URLs. Ads before this
	                                // index are later reported with 41 and the rest with 42.
	                                errorAdIndex = errorCode & 0xFFFF;
	                            } else {
	                                errorAdIndex = null == urlList ? 0 : urlList.size();
	                            }
	                            Logger2.error("aabb", "errorCode=" + errorCode + "=======url=====" + url + ",errorAdIndex = "
	                                    + errorAdIndex + ",paramsList(AdCount)="
	                                    + (null == paramList ? "" : paramList.size()));
	                            try {
	                                // 广告播完，不再启动广告
	                                if (VideoAdPlayerImpl.this.isFinished()) {
	                                    Logger2.debug(logTag, "multipleYoukuAdToPlay->makeUrl->callbackResult: ad isFinished, return.");
	                                    return;
	                                }
	                                // Playback needs a non-empty URL, a positive index and a
	                                // non-negative code. The index becomes the controller's last
	                                // index, and the URL is stored in mergedUrl after it is set on
	                                // the view.
	                                if (null != url && url.length() > 0 && errorAdIndex > 0 && errorCode >= 0) {
	                                    if (adController != null) {
	                                        adController.setLastIndex(errorAdIndex);
	                                    }
	                                    reportAdCount(paramList, 1, errorAdIndex);
	                                    Uri uri = Uri.parse(url);
	                                    RequestParams2 mRequestParams = new RequestParams2();
	                                    mRequestParams.put("uri", uri.toString());
	                                    VpmLogManager.getInstance().onVideoPlayBeforeStart(true);
	                                    videoView.setVideoInfo(mRequestParams.toString());
	                                    if (!TextUtils.isEmpty(httpDnsInfo)) {
	                                        videoView.setHttpDNS(httpDnsInfo);
	                                    }
	                                    mergedUrl = uri.toString();
	                                    return;
	                                }
	                            } catch (Exception e) {
	                                Logger2.warn(logTag, "Ad Play Exception.e=" + (null == e ? "" : e.toString()));
	                                onAdInfoFailed(true, "");
	                                return;
	                            }
	                            // 广告合并播放地址为空或错误码为负值，需要兜底处理
	                            // 错误码-10002时重新初始化缓存服务后重试
	                            if (OTTPlayer.transStream != null && String.valueOf(errorCode).equalsIgnoreCase("-10002")) {
	                                Logger2.debug(logTag, "ErrorCode -10002, try init.");
	                                reInitHulkCache();
	                                // 重试仅一次
	                                if (!canRetry) {
	                                    sendRetryMakeUrl(paramList, httpDnsInfo);
	                                    return;
	                                }
	                            }
	                            reportAdState("6");// 视频加载失败
	                            reportAdCount(paramList, 1, -1);
	                            onAdInfoFailed(true, "errorCode=" + errorCode + ",errorMsg=" + desc);
	                        }
	                    });
	        } catch (Exception e) {
	            reportAdState("6");// 视频加载失败
	            reportAdCount(paramList, 1, -1);
				Logger2.warn(logTag, "multipleYoukuAdToPlay Exception = " + Log.getStackTraceString(e));
				onAdInfoFailed(true, "makeUrl exception=" + (null == e ? "" : e.toString()));
	        }
	    }
	    
	    private void reInitHulkCache() {
	        try {
                OTTPlayer.transStream.reInit();
            } catch (Exception e) {
                Logger2.warn(logTag, "reInitHulkCacheService ErrorCode -10002 exception="
                        + (null == e ? "" : e.toString()));
            }
	    }
	    
	    /**
	     * The Bundle keys match those read by handleAdMessage, and the retry runs 100 ms later on
	     * the handler.
	     */
	    private void sendRetryMakeUrl(ArrayList<YkAdMakeUrlInfo> list, String httpDnsInfo) {
	        Logger2.debug(logTag, "sendRetryStartHulkMakeUrlService");
            if (null != handler) {
                Message msg = Message.obtain();
                msg.what = MSG_RETRY_START_HULK_MAKE_URL_SERVICE;
                Bundle dataBundle = new Bundle();
                dataBundle.putString("httpDns", httpDnsInfo);
                dataBundle.putParcelableArrayList("makeUrlList", list);
                msg.setData(dataBundle);
                handler.sendMessageDelayed(msg, 100);
            }
	    }
	    
	    /**
	     * 限制前贴广告数量为2个。如果第一个是TrueView广告,则只播只有一个广告的数组。
	     * @return List
	     */
	    private List<YkAdMakeUrlInfo> restrictPreAdsList(List paramsList) {
	        Logger2.debug(logTag, "getRestrictedPreAdsParamsList ");
	        ArrayList<YkAdMakeUrlInfo> ret = new ArrayList<YkAdMakeUrlInfo>();
	        if (null != paramsList &&paramsList.size() >= 1 && paramsList.get(0) instanceof YkAdMakeUrlInfo &&
	                null != adController && adController.isTrueViewCanSkip()) {
	            ret.add((YkAdMakeUrlInfo)paramsList.get(0));
	            return ret;
	        } else if (null != paramsList && paramsList.size() > 2 &&
	                videoView != null && videoView.isAdoPlayer() && 
	                OttSystemConfig.shouldRestrictPreAdsLessThan3()) {
	            for (int i = 0; i < 2; i++) {
	                if (paramsList.get(i) instanceof YkAdMakeUrlInfo) {
                        ret.add((YkAdMakeUrlInfo)paramsList.get(i));
                    } else {
                        ret.clear();
                        Logger2.warn(logTag, "getRestrictedPreAdsParamsList paramsList.get(i) not instance of YkAdMakeUrlInfo");
                        return paramsList;
                    }
                }
	        } else {
	            return paramsList;
	        }
	        return ret;
	    }
	    
	    /**
	     * Stores a close-type code on the controller; a later call overwrites an earlier one, and
	     * notifyAdError reads the value back for its UT event.
	     */
	    private void reportAdState(String close_type) {
            if (null != adController) {
                adController.setCloseType(close_type);
            }
        }
	    
	    /**
	     * With errorCount 0 nothing is reported. Otherwise index i gets event 41 when it is below
	     * errorPosition and 42 from errorPosition on. Three ads with position 2 give 41, 41, 42,
	     * and position -1 gives 42 for all three.
	     */
	    private void reportAdCount(List paramList, int errorCount, int errorPosition) {
	        if (paramList != null && adController != null) {
	            for (int i = 0; i < paramList.size(); i++) {
	                if (errorCount != 0) {
	                    if (i >= errorPosition) {
	                        adController.onAdResourceRequestEvent(42,
                                    AdSites.PROGRAM_PRE, i);
	                    } else {
	                        adController.onAdResourceRequestEvent(41,
                                    AdSites.PROGRAM_PRE, i);
	                    }
	                }
	            }
	        }
	    }
	    
	    /**
	     * Removing first keeps a single heartbeat chain, and the first beat runs as soon as the
	     * handler reaches it.
	     */
	    private void startHeartbeat() {
	        if (null != handler) {
	            handler.removeMessages(MSG_WHAT_HEARTBEAT);
	            handler.sendEmptyMessage(MSG_WHAT_HEARTBEAT);
	        }
	    }
	    
	    private void stopHeartbeat() {
	        if (null != handler) {
	            handler.removeMessages(MSG_WHAT_HEARTBEAT);
	        }
	    }
	    
	    /**
	     * Clears the per-ad play counters and sets the controller's playing index back to 0. It
	     * runs at start, first frame, end, error and stop.
	     */
	    private void resetAdPlayInfo() {
	        if (ykAdPlayInfo != null) {
	            ykAdPlayInfo.resetYkAdPlayInfo();
	        }
	        if (adController != null) {
	            adController.setPlayingAdIndex(0);
	        }
	    }
	    
	    /**
	     * Last URL handed to the view by the merge or makeUrl path; loadYkAdList and
	     * onAdInfoFailed clear it to "".
	     */
	    public String getMergedUrl() {
	        return mergedUrl;
	    }
}
