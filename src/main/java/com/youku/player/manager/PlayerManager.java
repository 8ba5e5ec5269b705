/*
 * Coordinates playback of one video at a time as a lazily created singleton. A DataSource answers
 * requests by calling onStart and onPlayInfo, and onPlayInfo leads to startPlay. startPlay first
 * tries a pre-roll ad through the inner AdPlayer; otherwise onRegularInited picks a Result and
 * onRegularStart plays it. The ad and the main video share the single mPlayer field, and each path
 * releases it before creating its own player. User requests such as next, previous, index,
 * definition and language are posted to EventHandler, which throttles them, calls _stop and then
 * asks the data source again or restarts. Player callbacks come in through the listener fields
 * attached by setListeners and go out as notifications to the registered PlayEvent and
 * DisplayEvent listeners.
 */
package com.youku.player.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.youku.player.base.entity.HardwarePlayer;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.SubtitleParser;
import com.youku.player.base.task.TaskStatusListener;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.QualityConvertUtil;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.base.utils.TimerUtil;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.Attachment;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.datasource.DataSource;
import com.youku.player.manager.datasource.PlayAdInfoListener;
import com.youku.player.manager.datasource.PlayItem;
import com.youku.player.manager.strategy.PlayerDefinition;
import com.youku.player.manager.strategy.Result;
import com.youku.player.player.BasePlayer;
import com.youku.player.player.SystemPlayer;
import com.youku.player.player.YoukuPlayer;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.statis.advert.AdvertManager;
import com.youku.player.statis.data.AccStatis;
import com.youku.player.statis.data.TrackYoukuStatis;
import com.youku.player.statis.vv.Track;
import com.youku.player.utils.GetData;
import com.youku.player.widget.VideoView;
import com.youku.player.widget.YoukuScreenView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements PlayerControl for the calls from the UI side and DataSource.CallBack so that the data
 * source can hand back the current item and its PlayInfo.
 */
public class PlayerManager implements PlayerControl, DataSource.CallBack {

	private static final String TAG = "PlayerManager";
	/**
	 * Created on first use by getInstance through syncInit.
	 */
	private static PlayerManager mInstance;
	private DataSource mDataSource = null;
	private BasePlayer mPlayer = null;
	/**
	 * Resolved play data for the current item. _stop clears it unless the stop is resumable or the
	 * cause is AD_COMPLETE.
	 */
	private PlayInfo mPlayInfo;
	private int mVideoType;
	/**
	 * Start point in seconds: onSaveState stores position / 1000, and onRegularStart and playAd
	 * multiply it by 1000 before playing.
	 */
	private int mStartPosition;
	/**
	 * Starts from the preferred definition and is overwritten with the definition of the Result
	 * actually chosen in onRegularInited.
	 */
	private int mCurrentDefinition = PlayerSettings.getPreferDefinition();
	/**
	 * When true, onRegularInited keeps mStartPosition and mCurrentDefinition instead of resetting
	 * them. _stop writes the resumable flag here, and onStateChanged sets it whenever the player
	 * reports a non-stopped state.
	 */
	private boolean needContinue = false;
	private String mUri;
	private int mMode;
	private AdPlayer mAdPlayer = new AdPlayer();
	/**
	 * Last raw state seen by onStateChanged, used to drop repeated reports; onError also
	 * overwrites it.
	 */
	private int mLastState = 0;
	private PlayEvent.OnEventListener mPEListener;
	private DisplayEvent.OnEventListener mDEListener;
	private PlayEvent.OnVideoViewBuildListener mOVVBListener;
	private PlayEvent.OnAdListener mOnAdListener;
	/**
	 * Stays -1 until a player is configured. isHardware treats 2 as hardware, and setHardware
	 * writes 2 or 1.
	 */
	private int mDecodeType = -1;
	private EventHandler mEventHandler;
	private PlayItem mPlayItem;
	/**
	 * True only while the definition-change message runs startPlay, so that onRegularInited does
	 * not treat the restart as first buffering.
	 */
	private boolean isVideoQualityChangedByUser = false;
	/**
	 * Sorted list of definitions with no duplicates, rebuilt on every onRegularInited and null
	 * before the first one.
	 */
	private List<Integer> mSupportDefinitions;
	/**
	 * Last progress percent from a type 1 buffering callback; getBufferPercentage returns it.
	 */
	private int mBufferingProgress;
	/**
	 * Written by setplayState. setPauseAdImageRes shows no pause image while it is true.
	 */
	public AtomicBoolean mIsPlayAction = new AtomicBoolean(true);
	private SubtitleParser mSubtitleParser;
	/**
	 * Keeps the skip-tail notice to one per crossing of the notice point. It is cleared when the
	 * position falls back below that point and by stop.
	 */
	private boolean hasNotifySkipTail = false;
	private Context context;
	/**
	 * Set by onRegularInited for a fresh start and cleared on the first type 2 buffering callback.
	 */
	boolean isFirstBuffering = false;
	/**
	 * Last segment description built in onUpdateSegmentInfo, reused as the value of loading
	 * events.
	 */
	String segmetValue;
	private int mCurSegIndex;// 当前分片索引，作为 Track 中分片信息的 key
	
	/**
	 * 分片信息回调，传递分片索引、分片类型
	 */
	BasePlayer.OnSegmentsChangeInfoListener onSegmentsInfoListener = new BasePlayer.OnSegmentsChangeInfoListener(){
		// 标记是否从P2P切到CDN
		boolean isP2p=false;
		
		private static final int TYPE_P2P = 1;
		private static final int TYPE_CDN = 0;
		
		@Override
		public void onSegChanged(int segIndex, int curSegIndex) {
			// The index is kept in mCurCegIndex and used as the key for every later segment record
			// and loading event.
			mCurSegIndex = segIndex;
			LG.d(TAG,"onSegChanged , curSegIndex = "+segIndex);
		}

		@Override
		public void onUpdateSegmentInfo(int type, String p2pRate) {
			/**
			 * 格式为："清晰度,p2p信息_分片索引,0"
			 */
			segmetValue = getCurrentDefinition()+","+ p2pRate+"_"+mCurSegIndex+",0";
			// For example, definition 3, rate "40" and segment 2 give "3,40_2,0".
			LG.d(TAG,"onUpdateSegmentInfo , segmetValue = "+segmetValue+",segType = "+type);
			// Type 2 marks P2P. Type 1 clears Track.isp2p and records one fallback only if the
			// previous update was type 2. For example, the updates 2 then 1 produce one noUsedP2P
			// call, and a second 1 records nothing because isP2p is already false.
			switch (type) {
			case 1:
				Track.isp2p = 0;
				if(isP2p){// 之前是P2P切到CDN，记录次数
					isP2p = false;
					AccStatis.noUsedP2P("重试次数超过限定", PlayDataParams.accVersion);
				}
				break;
			case 2:
				isP2p = true;
				Track.isp2p = 1;
				break;
			default:
				break;
			}
			// 以分片索引为 key 记录分片信息
			Track.setMapResult(String.valueOf(mCurSegIndex),segmetValue);
		}};
	
	/**
	 * Forwards position ticks. Repeated reports of the same position are dropped by the mPosition
	 * comparison.
	 */
	BasePlayer.OnUpdataPositionListener mOnUpdataPositionListener = new BasePlayer.OnUpdataPositionListener() {
		int mPosition = 0;
		@Override
		public void onUpdataPosition(int position) {
			if(mPosition != position){
				mPosition = position;
				if (mPlayer != null) {
					// Each new position is forwarded first and then checked against the skip-tail
					// point, which can trigger an automatic advance.
					sendNotifyEvent(8388869, mPosition);
					if (skipTailIfNeed()) {
						autoNextIfNeed(AutoNextWhen.SKIP_TAIL);
					}
				}
				
				// 正在播放贴片时，更新贴片剩余时间
				if (mAdPlayer != null && mAdPlayer.isPlayingAd() && mPlayer != null) {
					// While an ad plays, the remaining ad time is derived from the player, falling
					// back to the advert length in seconds when the duration is 0. For example, a
					// length of 15 and a current position of 4000 give a remaining time of 11000.
					int adDuration = mPlayer.getDuration();
					int adCurrent = mPlayer.getCurrentPosition();
					LG.d(TAG, "onUpdataPosition adDuration : " + adDuration + " ,adCurrent : " + adCurrent);
					if(adDuration == 0){
						adDuration = AdvertManager.getInstance().getAdvertLength()*1000;
						LG.d(TAG, "onUpdataPosition modify adTotalLength adDuration : " + adDuration );
					}
					
					if (adCurrent < adDuration) {
						int remainingTime = adDuration - adCurrent;
						sendNotifyEvent(8388872, remainingTime);
					} else if (mAdPlayer.isPlayingAd()) {
						releaseAdPlayer();
						mAdPlayer.completeAd();
						return ;
					}
				}

				// Subtitles are drawn only for the main video, because showSubtitleContent returns
				// while an ad plays.
				showSubtitleContent(position);
			}
		}

	};

	/**
	 * Passes non-empty stall reports to onCatonInfoReported and drops empty ones.
	 */
	BasePlayer.OnCatonAnalysisListener mOnCatonAnalysisListener = new BasePlayer.OnCatonAnalysisListener() {

		@Override
		public void onReportCatonInfo(String info) {
			LG.d(TAG,"onReportCantonInfo, info:" + info);
			if (TextUtils.isEmpty(info))
				return;
			onCatonInfoReported(info);
		}

	};

	BasePlayer.OnRenderVideoFrameLisener mOnRenderVideoFrameLisener = new BasePlayer.OnRenderVideoFrameLisener() {
		
		@Override
		public void onRenderVideoFrame(Bitmap bitmap, Rect rect) {
			if (mDEListener != null) {
				mDEListener.onRenderVideoFrame(bitmap, rect);
			}		
		}
	};

	/**
	 * Handles three kinds of buffering callback. Type 0 starts loading statistics, type 1 carries
	 * progress and type 2 ends loading. Every type is also forwarded to mPEListener, with a flag
	 * saying whether decode type 0 is in use.
	 */
	BasePlayer.OnBufferedListener mOnBufferingUpdateListener = new BasePlayer.OnBufferedListener() {

		@Override
		public void onBuffered(BasePlayer basePlayer, int type, int pcrPercent, boolean needStatisticLoadingTime) {
			LG.d(TAG,"OnBufferingUpdate, percent:" + pcrPercent + ", isFirstBuffering = " + isFirstBuffering + " , type = " + type);
			// A loading start is recorded only while getState reports the playing state and the
			// player has not asked for loading-time statistics itself.
			if(type == 0 && !needStatisticLoadingTime){
				if(getState() == 8912898){
					Track.onPlayLoadingStart(getCurrentPosition());
			    	if(segmetValue!=null&&!"".equals(segmetValue)){
			    		Track.setLoadingEvent(String.valueOf(mCurSegIndex),segmetValue);
			    	}else{
			    		LG.d(TAG,"onBuffered segmetValue is null");
			    	}
				}else{
					LG.d(TAG,"State is not playing = " + getState());
				}
			}
			
			if(type == 2){
				// The first type 2 after a fresh start closes the load-to-play measurement.
				// Clearing the flag afterwards makes later type 2 events count as rebuffer ends.
				if(isFirstBuffering) {
					Track.onLoadingToPlayEnd();
					Track.setTrackPlayLoading(true);
				}
				if(getState() == 8912898 && !needStatisticLoadingTime){
					Track.onPlayLoadingEnd();
				}
				
				// The first buffering end is skipped here. Later ones start or pause a
				// SystemPlayer according to its auto-play flag, which pause() and play() set.
				if(!isFirstBuffering){
					if (basePlayer instanceof SystemPlayer) {// SystemPlayer 缓冲完成后需手动开始或暂停
						if(basePlayer.isAutoPlay()){
							basePlayer.start();
						}else{
							basePlayer.pause();
						}
					}
                }
				isFirstBuffering = false;
			}

			if (type == 0) {
				if (mPEListener != null) {
					mPEListener.onBuffering(type, getDecodeType() == 0, pcrPercent);
				}
			} else if(type == 1){
				// Progress is forwarded only when the percent changes, so repeated equal
				// percentages produce no callback.
				if(mBufferingProgress != pcrPercent) {
					mBufferingProgress = pcrPercent;
					if (mPEListener != null) {
						mPEListener.onBuffering(type, getDecodeType() == 0, pcrPercent);
					}
				}
			}else if(type == 2){
				if(mPEListener != null){
					mPEListener.onBuffering(type, getDecodeType() == 0, pcrPercent);
				}
			}
		}

		@Override
		public void onBufferingSize(BasePlayer basePlayer, int seconds) {
			if(mPEListener != null){
				mPEListener.onBufferingSize(seconds);
			}
		}
	};

	BasePlayer.OnCompletionListener mOnCompletionListener = new BasePlayer.OnCompletionListener() {

		@Override
		public void onCompletion(BasePlayer basePlayer) {
			LG.d(TAG,"onCompletion");
			// An ad that completes releases its player and starts the main video. A completed main
			// video goes to the auto-next decision instead.
			if (mAdPlayer.isPlayingAd()) {
				releaseAdPlayer();
				mAdPlayer.completeAd();
			} else if (!mIgnoreComplete) {
				autoNextIfNeed(AutoNextWhen.COMPLETE);
			}
		}

	};
	
	/**
	 * Stops playback in a set order. Queued messages are removed first, so throttled requests
	 * cannot run against a released player. needContinue is set before onSaveState because
	 * onSaveState reads it to decide whether to keep the position. The position is saved before
	 * the player is released and nulled.
	 */
	private void _stop(boolean resumable, boolean fromUser, int cause) {
		LG.d(TAG, "_stop, resumable:" + resumable + ", fromUser:" + fromUser + ", extra:" + cause);
		mEventHandler.removeCallbacksAndMessages(null);
		needContinue = resumable;
		// Must run while mPlayer still exists so that the current position can be read.
		onSaveState(cause);

		if (mPlayer != null) {
			if (!mPlayer.isStopped())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (mOVVBListener != null) {
			mOVVBListener.waterMarkEnable(false);
			((YoukuScreenView) mOVVBListener).setUpdateSubtitleViewGone();
		}
		// AD_COMPLETE keeps the play data because EventHandler calls startPlay immediately after
		// this stop to play the main video.
		if (!resumable && cause != CauseStop.AD_COMPLETE) {
			mPlayInfo = null;
			mPlayItem = null;
		}
		// Nulling the parser makes any subtitle download that finishes later do nothing, because
		// onTaskStatus checks for null.
		if(mSubtitleParser != null){
		    mSubtitleParser.setInit(false);
		    mSubtitleParser = null;
		}
		// Removes the file that initSubtitle downloads through the same DownloadManager.
		DownloadManager.getInstance().deleteFile();
		LG.d(TAG, "_stop end");
	}

	/**
	 * Causes passed to _stop. Only AD_COMPLETE changes behaviour, in _stop and in onAdSaveState;
	 * the others only reach the log.
	 */
	private static final class CauseStop {
		public static final int DUMP = 0;
		public static final int ERROR_NETWORK = 1;
		public static final int ERROR_PLAYER = 2;
		public static final int SWITCH = 3;
		public static final int CHANGE_DEFINITION = 4;
		public static final int AD_COMPLETE = 5;
		public static final int UNDISCONNECT = 6;
		public static final int AD_ERROR = 7;
	}

	/**
	 * Passed as the argument of the completion notifications so that listeners can tell a natural
	 * end from a skipped tail.
	 */
	private static final class AutoNextWhen {
		public static final int COMPLETE = 0;
		public static final int SKIP_TAIL = 1;
	}

	/**
	 * Serialises user switch requests. The no-argument Handler constructor binds it to the Looper
	 * of the thread that first calls getInstance.
	 */
	private class EventHandler extends Handler {

		private static final int CHANGE_MEDIA_TIME_SPAN = 1000;// 用户短期内频繁请求

		private long mLastChangedMediaTime = -1;

		public EventHandler() {
		}

		/**
		 * Returns true within 1000 ms of the last accepted request, and only accepted requests
		 * move the timestamp. For example, with a request accepted at t=0, one at t=800 is ignored
		 * and one at t=1200 is accepted and moves the timestamp to 1200.
		 */
		private boolean needIgnore() {
			if (mLastChangedMediaTime >= 0
					&& (TimerUtil.getCurrentTime() - mLastChangedMediaTime) <= CHANGE_MEDIA_TIME_SPAN) {
				return true;
			} else {
				mLastChangedMediaTime = TimerUtil.getCurrentTime();
				return false;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LG.d(TAG, "handleMessage what : " + msg.what);
			switch (msg.what) {
			case 8388615: {
				if (!needIgnore()) {
					// next(true) sends arg1 = 0, so 0 means an automatic advance and fromUser
					// becomes false.
					boolean auto = (0 == msg.arg1);
					_stop(false, !auto, CauseStop.SWITCH);
					Bundle b = new Bundle();
					b.putBoolean("is_auto", auto);
					// The data source answers by calling onStart and onPlayInfo, and onPlayInfo
					// starts playback.
					request(1, PlayerManager.this, b);
				}
			}
				break;
			case 8388616: {
				if (!needIgnore()) {
					_stop(false, true, CauseStop.SWITCH);
					Bundle b = new Bundle();
					b.putBoolean("is_auto", false);
					// Same flow as the next request, using request type 2 and always marked as not
					// automatic.
					request(2, PlayerManager.this, b);
				}
			}
				break;
			case 8388617: {
				if (!needIgnore()) {
					_stop(false, true, CauseStop.SWITCH);
					Bundle b = new Bundle();
					b.putInt("index", msg.arg1);
					b.putBoolean("is_auto", false);
					// Same flow again, with request type 3 and the index that playIndex posted.
					request(3, PlayerManager.this, b);
				}
			}
				break;
			// Posted by AdPlayer.playVideo after an ad ends or fails, and not throttled. The
			// AD_COMPLETE stop keeps mPlayInfo and leaves needPlayAd false, so startPlay goes
			// straight to the main video.
			case 8388627:
			case 8388630: {
				_stop(false, false, CauseStop.AD_COMPLETE);
				startPlay();
			}
				break;
			case 8388624: {
				if (!needIgnore()) {
					// Stored before the resumable stop. Because needContinue is then true,
					// onRegularInited keeps this definition and the saved position instead of
					// resetting them.
					mCurrentDefinition = msg.arg1;
					_stop(true, true, CauseStop.SWITCH);
					isVideoQualityChangedByUser = true;
					startPlay();
					if (isVideoQualityChangedByUser) {
						isVideoQualityChangedByUser = false;
					}
					LG.d(TAG, "PE_MSG_CHANGE_QUALITY  mCurrentDefinition : " + mCurrentDefinition);
				}
			}
				break;
			// Not throttled. mPlayer must be non-null here because its position is read before the
			// stop. After the toast, playback restarts with the resumable state.
			case 8454148: 
				mStartPosition = mPlayer.getCurrentPosition();	//获取当前播放位置，方便后续跳转
				sendNotifyEvent(8454148, 0);
				_stop(true, false, CauseStop.ERROR_NETWORK);
				Toast.makeText(AppContext.getContext(), "DLNA设备已断开 ", Toast.LENGTH_SHORT).show();
				startPlay();
				break;				
			case 8388625: {
				if (!needIgnore()) {
					if (mDataSource != null) {
						// The language is applied before the stop, so the fresh request of type 0
						// fetches play data for the new language while keeping the position.
						mDataSource.setLanguage((VideoInfo.LanguageBean) msg.obj);
					}
					_stop(true, true, CauseStop.SWITCH);
					request(0, PlayerManager.this, null);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Synchronized on the class so that two threads entering getInstance together still create
	 * only one instance.
	 */
	private static synchronized void syncInit() {
		if (mInstance == null)
			mInstance = new PlayerManager();
	}

	public static PlayerManager getInstance() {
		if (mInstance == null) {
			syncInit();
		}
		return mInstance;
	}

	/**
	 * PlayerMessageCenter starts as both the play and the display listener. A later register call
	 * replaces it because each kind is held in a single field.
	 */
	private PlayerManager() {
		mEventHandler = new EventHandler();
		registerPlayEventListener(PlayerMessageCenter.getInstance());
		registerDisplayEventListener(PlayerMessageCenter.getInstance());
	}

	/**
	 * Sets Track.isCompleted and sends the completion notice either way. With auto-next enabled
	 * and a next item, it also sends the second notice and posts next(true). Otherwise it stops
	 * without resuming. next(true) is dropped while an ad plays.
	 */
	private void autoNextIfNeed(int when) {
		boolean needNext = PlayerSettings.getNeedAutoNext(context);
		boolean hasNext = hasNext();
		LG.d(TAG, "autoNextIfNeed :: canAutoNext : " + needNext + " ,hasNext : " + hasNext);
		Track.isCompleted = true;
		if (needNext && hasNext) {
			LG.d(TAG, "autoNextIfNeed next");
			sendNotifyEvent(8388628, when);
			sendNotifyEvent(8388629, when);
			next(true);
		} else {
			LG.d(TAG, "autoNextIfNeed PE_MSG_COMPLETE");
			sendNotifyEvent(8388628, when);
			_stop(false, false, CauseStop.SWITCH);
		}
	}

	private boolean hasNext() {
		return mDataSource != null && mDataSource.isNextExist();
	}

	/**
	 * Works in seconds and needs mDataSource and mPlayInfo to be non-null. The lead is 5 s unless
	 * the item gives a pre-time strictly between 0 and 5. For example, a tail of 1300 with
	 * pre-time 3 gives 1297; a tail of 4 with the default lead of 5 stays 4.
	 */
	private int getSkipTailNotifyTime() {
		PlayItem item = mDataSource.getCurrentItem();
		// 默认提前5秒钟回调
		int skipTailNotifyTime = 5;
		if (item != null) {
			PlayItemBuilder builder = item.toBuilder();
			if (builder != null) {
				int preTine = builder.getSkipTailPreTime();
				if (preTine < skipTailNotifyTime && preTine > 0) {
					skipTailNotifyTime = preTine;
				}
			}
		}

		int skipTailTime = mPlayInfo.mSkipTailTime;
		if (mPlayInfo.mSkipTailTime > skipTailNotifyTime) {
			skipTailTime = mPlayInfo.mSkipTailTime - skipTailNotifyTime;
		}
		return skipTailTime;
	}

	private boolean skipHeaderIfNeed() {
		boolean skip = false;
		if (!mAdPlayer.isPlayingAd() && PlayerSettings.getNeedSkipHeader(context) && mPlayInfo != null
				&& mPlayInfo.mSkipHeaderTime > 0
				&& mPlayer.getCurrentPosition() < mPlayInfo.mSkipHeaderTime * 1000 - 1000) {
			sendNotifyEvent(8388867, 0);
			skip = true;
		}
		return skip;
	}

	/**
	 * Returns true on every tick at or after the tail time, which makes the position listener call
	 * autoNextIfNeed. For example, with a tail of 1300 s and a lead of 5 s, the notice goes out at
	 * 1295000 ms and the skip starts at 1300000 ms.
	 */
	private boolean skipTailIfNeed() {
		boolean skip = false;
		if (!mAdPlayer.isPlayingAd()) {
			if (PlayerSettings.getNeedSkipTail(context)) {
				if (mPlayInfo != null && mPlayInfo.mSkipTailTime > 0 && mDataSource != null) {
					long skipTailNotifyTime = getSkipTailNotifyTime() ;
					if (!hasNotifySkipTail && (mPlayer.getCurrentPosition() >= skipTailNotifyTime * 1000 )) {
						sendNotifyEvent(8388868, 0);
						hasNotifySkipTail = true;
						LG.d(TAG, "skip tail notify has send. skipTailNotifyTime :  " + skipTailNotifyTime);
					}
					// A seek back below the notice point re-arms the notice so that it can fire
					// again.
					if (hasNotifySkipTail && (mPlayer.getCurrentPosition() < skipTailNotifyTime * 1000 )) {
						hasNotifySkipTail = false;
						LG.d(TAG, "skip tail notify has send.but currentPosition < skipTailNotifyTime. " + " skipTailNotifyTime :  " + skipTailNotifyTime);
					}
					if (mPlayer.getCurrentPosition() >= mPlayInfo.mSkipTailTime * 1000) {
						skip = true;
					}
				}
			}
		}
		return skip;
	}

	/**
	 * Handled later by EventHandler, and dropped entirely while an ad plays.
	 */
	@Override
	public void playIndex(int index) {
		if (!needIgnoreWhileAdPlaying()) {
			Message msg = mEventHandler.obtainMessage();
			msg.what = 8388617;
			msg.arg1 = index;
			msg.sendToTarget();
		}
	}

	@Override
	public void onStart(PlayItem item, int index) {
		mPlayItem = item;
	}
    
	@Override
	public void next(boolean isAuto) {
		if (!needIgnoreWhileAdPlaying()) {
			LG.d(TAG, "next, auto:" + isAuto);
			Message msg = mEventHandler.obtainMessage();
			msg.what = 8388615;
			// 0 marks an automatic advance, and EventHandler turns it into fromUser = false.
			msg.arg1 = isAuto ? 0 : 1;
			msg.sendToTarget();
		}
	}

	@Override
	public void previous() {
		if (!needIgnoreWhileAdPlaying()) {
			LG.d(TAG, "previous:");
			Message msg = mEventHandler.obtainMessage();
			msg.what = 8388616;
			msg.sendToTarget();
		}
	}

	/**
	 * Does nothing without a data source. Results come back through the callback registered in
	 * setDataSource.
	 */
	private void request(int type, DataSource.CallBack callback, Bundle bundle) {
		LG.d(TAG, "request, type:" + type);
		if (mDataSource != null) {
			LG.d(TAG,"mDataSource:"+mDataSource+",playmanager:"+this);
			mDataSource.request(type, bundle);
		}
	}

	@Override
	public void onPlayInfo(PlayInfo playInfo) {
		LG.d(TAG,"onPlayInfo , playInfo = "+ playInfo);
		if (playInfo == null) {
			throw new NullPointerException("Invalid PlayInfo, null");
		}
		mPlayInfo = playInfo;
		TrackYoukuStatis.playRequest();
		startPlay();
	}
	
	/**
	 * Releases any current player, then lets the ad path take over if it can; otherwise it
	 * initialises and starts the main video. A failed initialisation is reported as an error
	 * event.
	 */
	private void startPlay(){
		LG.d(TAG, "startPlay start.");
		mIgnoreComplete = false;
		if(mIsNewPlay){
		    mHadFecthRedirectUrl = false;
		}else{
		    mHadFecthRedirectUrl = true;
		    mIsNewPlay = true;
		}
		
		LG.d(TAG, "func: startPlay");
		if (mPlayer != null) {
			if (!mPlayer.isStopped())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		// 是否有贴片
		if (onAdStart()) {
			return;
		}

		// 没有贴片时
		if (onRegularInited()) {
			onRegularStart();
		} else {
			LG.d(TAG, "Player onRegularInited failed.");
			sendErrorEvent(8454145, 8454400);
		}
		LG.d(TAG, "startPlay end.");
	}

	/**
	 * Returns true when the ad path took over. If onInit ran but the screen view is missing or not
	 * inside a ViewGroup, it returns false and startPlay continues with the main video.
	 */
	private boolean onAdStart() {
		LG.d(TAG, "onAdStart :: mAdPlayer : " + mAdPlayer + " , mAdPlayer.needPlay() : " + mAdPlayer.needPlay());
		if (mAdPlayer != null && mAdPlayer.needPlay()) {
			// A paused or already initialised ad is played again from its saved position without
			// calling onInit a second time.
			if (mAdPlayer.needContinuePlay()) {
				initAdPlayer();
				mAdPlayer.playAd();
				return true;
			}

			mAdPlayer.onInit(mPlayInfo.mOadAdvertUrl, mPlayInfo.mSystemOadAdvertUrl);
			if(mOVVBListener != null && mOVVBListener instanceof YoukuScreenView
					&& (((YoukuScreenView)mOVVBListener).getParent()) instanceof ViewGroup){
				mAdPlayer.playAd();
				// 贴片播放失败时播放器已被释放
				if (mPlayer != null) {
					// Notifies the remaining ad time right after the ad starts.
					sendNotifyEvent(8388873, mPlayer.getDuration()
							- mPlayer.getCurrentPosition());
				}
				return true;	
			}
		}
		return false;
	}

	/**
	 * Chooses the Result for the current definition and decode type and takes its player. It
	 * returns false and sends an error when a live item would use decode type 0 or a SystemPlayer.
	 * The supported-definitions list is rebuilt even when no Result matches. The notice sends 1
	 * when no Result was found and 0 otherwise.
	 */
	private boolean onRegularInited() {

		if (mPlayInfo == null || mPlayInfo.mResultList == null) {
			LG.d(TAG, "onRegularInited, PlayInfo or ResultList is null");
			return false;
		}


		if (!isVideoQualityChangedByUser) {
			isFirstBuffering = true;
		}
		// A fresh start resets the position to the item's start time and the definition to the
		// saved preference; a resumed start keeps both.
		if (!needContinue) {
			mStartPosition = mPlayInfo.mStartPlayTime;
			mCurrentDefinition = PlayerSettings.getPreferDefinition();
			LG.d(TAG, "onRegularInited mCurrentDefinition : " + mCurrentDefinition);

		}
		LG.d(TAG, "onRegularInited, before curDefinition:" + mCurrentDefinition + " ,needContinue : " + needContinue
				+ " ,mStartPosition : " + mStartPosition);

		int decodeType = getDecodeTypeByDefinition();
		
		if (isLiveType() && decodeType == 0) {
			LG.d(TAG, "Live video, Systemplayer decode , not support.");
			sendErrorEvent(8454147, 8454147);
			return false;
		}
		Result result = mPlayInfo.mResultList.getResultByDefinitionAndType(QualityConvertUtil.definition2Quality(mCurrentDefinition),
				decodeType);
		mSupportDefinitions = getSupportDefinitions(mPlayInfo.mResultList.getSupportDefinitions(decodeType));

		if (result != null) {
			// The Result may carry another quality than the one asked for, so the definition
			// follows the Result.
			mCurrentDefinition = QualityConvertUtil.quality2Definition(result.mMediaResource.mQuality);
			mUri = result.mMediaResource.mUri;
			mPlayer = result.getPlayer();
			mPlayer.setOnVideoRangeListener(new BasePlayer.OnVideoRangeListener() {
				
				@Override
				public void onRange(BasePlayer basePlayer, VideoView view, int width, int height) {
					if (mOVVBListener != null && mPlayer != null) {
						mOVVBListener.onScreenRange(basePlayer, view, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
					}
				}
			});
			mVideoType = parseVideoType();
		}

		printPlayerType();

		// A second live check, on the player class, covers a Result whose player is a SystemPlayer
		// even when the decode type was not 0.
		if (isLiveType() && mPlayer instanceof SystemPlayer) {
			LG.d(TAG, "Live video, Systemplayer, not support.");
			sendErrorEvent(8454147, 8454147);
			return false;
		}
		sendNotifyEvent(8388871, (result == null) ? 1 : 0);
		LG.d(TAG, "onRegularInited, after curDefinition:" + mCurrentDefinition);

		return result != null;
	}

	/**
	 * Maps each quality to a definition, drops repeats and sorts ascending. For example, qualities
	 * mapping to 3, 1 and 3 give [1, 3], and an empty input gives an empty list.
	 */
	private List<Integer> getSupportDefinitions(List<MediaResource.Quality> qualities) {
		List<Integer> definitions = new ArrayList<>();
		for (MediaResource.Quality quality : qualities) {
			int definition = QualityConvertUtil.quality2Definition(quality);
			if (!definitions.contains(definition)) {
				definitions.add(Integer.valueOf(definition));
			}
		}
		Collections.sort(definitions);
		return definitions;
	}

	private boolean mHadFecthRedirectUrl = false;
	private boolean mIsNewPlay = true;

	/**
	 * Plays the current Result from mStartPosition. mPlayer must already be set by
	 * onRegularInited; otherwise setListeners throws and the catch reports an error. Any exception
	 * from setup or play sends one error event. The P2P statistics afterwards run whether or not
	 * the start succeeded.
	 */
	private void onRegularStart() {
		boolean startSuccess = true;
		try {
			int startPos = mStartPosition;
			int type = mVideoType;

			Result curR = mPlayInfo.mResultList.getCurResult();
			mUri = curR.mMediaResource.mUri;
			String path = mUri;
			int start = mStartPosition;
			int mode = mMode;

			// Header skipping only moves the start forward. For example, a start of 0 with a
			// header time of 90 plays from 90000 ms.
			if (PlayerSettings.getNeedSkipHeader(context) && mPlayInfo.mSkipHeaderTime > startPos) {
				start = mPlayInfo.mSkipHeaderTime;
				sendNotifyEvent(8388867, 0);
			}
			// Listeners must be attached before play so that callbacks raised during preparation
			// reach the manager.
			setListeners();
			mPlayer.setMode(mode);
			mDecodeType = curR.getDecodeType();
			LG.d(TAG, "path:" + path + ", start:" + start + ", videoType:" + type + " , mDecodeType : " + mDecodeType);
			if(mPlayInfo != null && mPlayInfo.mResultList != null && mPlayInfo.mResultList.getCurResult() != null
					&& mPlayInfo.mResultList.getCurResult().mMediaResource!=null
					&& mPlayInfo.mResultList.getCurResult().mMediaResource.mFileType == MediaResource.FileType.LIVE)
			{  //直播改为从头播放 ，传入开始播放点为0
				// A live file always starts from 0, even after header skipping.
				start = 0;
			}
			if (mOVVBListener != null) {
				mOVVBListener.waterMarkEnable(mPlayInfo.waterMark == 1);
			}
			// Stored so that initAdPlayer can later choose the ad player by this decode type.
			AppContext.getInstance().playParams.playerCurrentDecodeType = mDecodeType;
			mPlayer.play(path, start * 1000, type, true, mDecodeType, curR.mMediaResource.mSegUrlList);
		} catch (IllegalArgumentException e) {
			LG.e(TAG, e.toString());
			startSuccess = false;
		} catch (IllegalStateException e) {
			LG.e(TAG, e.toString());
			startSuccess = false;
		} catch (IOException e) {
			LG.e(TAG, e.toString());
			startSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			startSuccess = false;
		}
		if (!startSuccess) {
			sendErrorEvent(8454145, 8454400);
		}
		//用于统计未使用p2p的情况
		if(mDecodeType == 0){
			AccStatis.noUsedP2P("使用系统播放", PlayDataParams.accVersion);
		} else if(PlayDataParams.isAccKilled){
			AccStatis.noUsedP2P("启动后被杀掉", PlayDataParams.accVersion);
		} else if (!PlayDataParams.accAvailable|| TextUtils.isEmpty(PlayDataParams.accPort)) {
			AccStatis.noUsedP2P("未启动", PlayDataParams.accVersion);
		}
	}

	/**
	 * Requests the pause ad from the data source. A non-null result goes to setPauseAdImageRes.
	 */
	public void getAdImage() {
		if (mDataSource == null) {
			LG.e(TAG, "getAdImage mDataSource is null.");
			return;
		}

		mDataSource.getPlayAdImage(new PlayAdInfoListener() {

			@Override
			public void onComplete(AdInfo adInfo) {
				LG.d(TAG, "getAdImage onComplete.");
				if (adInfo == null) {
					LG.d(TAG, "getAdImage onComplete info is null.");
					return;
				}

				setPauseAdImageRes(adInfo);
			}
		});
	}

	/**
	 * Downloads the first item's image synchronously and shows it only if the player is still
	 * paused and no play action is pending. Any missing listener, player, item or URL, or a failed
	 * download, ends it quietly with a log line.
	 */
	private void setPauseAdImageRes(AdInfo adInfo) {
		if (mOVVBListener == null) {
			LG.e(TAG, "setPauseAdImageRes mOVVBListener is null.");
			return;
		}

		if (mPlayer == null) {
			LG.e(TAG, "setPauseAdImageRes mPlayer is null.");
			return;
		}
		
		if (adInfo == null) {
			LG.e(TAG, "setPauseAdImageRes info is null.");
			return;
		}
		
		if (adInfo.VAL == null || adInfo.VAL.size() <= 0) {
			LG.e(TAG, "setPauseAdImageRes info.VAL is null.");
			return;
		}
		
		AdInfo.VAL_Item item = adInfo.VAL.get(0);
		if ( item == null) {
			LG.e(TAG, "setPauseAdImageRes item is null.");
			return;
		}
		
		String url = item.RS;
		LG.d(TAG, "setPauseAdImageRes url : " + url);
		if (TextUtils.isEmpty(url)) {
			LG.e(TAG, "setPauseAdImageRes mOVVBListener is null.");
			return;
		}
		Bitmap bitmap = null;
		GetData uu = new GetData(context);
		try {
			InputStream result = uu.executeImageGet(url);
			bitmap= BitmapFactory.decodeStream(result);
			LG.d(TAG, "setPauseAdImageRes get bitmap finish.");
		} catch (Exception e) {
			e.printStackTrace();
			LG.e(TAG, "setPauseAdImageRes exception : " + e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
			LG.e(TAG, "setPauseAdImageRes Throwable : " + e.getMessage());
		}
		if (bitmap == null) {
			LG.e(TAG, "setPauseAdImageRes bitmap is null.");
			return;
		}

		// Checked after the download, so a resume that happens during the download suppresses the
		// image.
		if (mIsPlayAction.get()) {
			LG.d(TAG, "setPauseAdImageRes play action is true");
			return;
		}

		if (!mPlayer.isPaused()) {
			LG.d(TAG, "setPauseAdImageRes player is not paused");
			return;
		}
		
		mOVVBListener.onPause(adInfo, bitmap);
		sendNotifyEvent(8388632, 0);
	}

	/**
	 * A resumable stop saves the position in whole seconds; for example, 125430 ms becomes 125. A
	 * non-resumable stop resets position, video type, URI and mode. The ad state is updated last.
	 */
	private void onSaveState(int cause) {
		if (needContinue) {
			if (mPlayer != null) {
				mStartPosition = mPlayer.getCurrentPosition() / 1000;
			}
		} else {
			mStartPosition = 0;
			mVideoType = 3;
			mUri = null;
			mMode = 0;
		}
		onAdSaveState(cause);
	}

	/**
	 * Returns true when the caller should restart with the new decoder. The flag goes to the
	 * listener: 0 means unchanged and 4 means no playback; a switch to hardware gives 3, 2 or 1
	 * depending on the user setting, and a switch to software gives 1. mDecodeType is written in
	 * every branch. For example, current 1, hardware requested while playing and setting -2 give
	 * flag 2, a return of true and mDecodeType 2.
	 */
	private boolean setHardware(boolean isHardware, int when) {
		int flag = 0;
		boolean notifyHardware = isHardware;
		boolean isTypeChanged = false;
		if (isHardware() == isHardware) {
			flag = 0;
		} else if (!isPlayingbackState()) {
			flag = 4;
		} else if (isHardware) {
			int userSetting = HardwarePlayer.HardwarePlayerUtil.getInstance()
					.getUserSettingValue();
			if (userSetting == -1) {
				flag = 3;
				notifyHardware = false;
			} else if (userSetting == -2) {
				flag = 2;
				isTypeChanged = true;
			} else {
				flag = 1;
				isTypeChanged = true;
			}
		} else {
			flag = 1;
			isTypeChanged = true;
		}
		mDecodeType = isHardware ? 2 : 1;
		if (mPEListener != null) {
			mPEListener.onDecodeTypeChanged(notifyHardware, when, flag);
		}
		return isTypeChanged;
	}

	private boolean isHardware() {
		return mDecodeType == 2;
	}

	/**
	 * An item counts as live when its builder reports play type 1; a missing data source, item or
	 * builder counts as not live.
	 */
	private boolean isLiveType() {
		boolean isLive = false;
		if (mDataSource != null) {
			PlayItem playItem = mDataSource.getCurrentItem();
			if (playItem != null) {
				PlayItemBuilder itemBuidler = playItem.toBuilder();
				isLive = (itemBuidler != null && itemBuidler.getPlayType() == 1);
			}
		}
		return isLive;
	}

	/**
	 * False while preparing, stopped or with no player, so setHardware reports flag 4 then.
	 */
	private boolean isPlayingbackState() {
		return mPlayer != null && !mPlayer.isPreparing() && !mPlayer.isStopped();
	}

	private boolean needRetry(BasePlayer player, int what, int extra) {
		return false;
	}

	BasePlayer.OnErrorListener mOnErrorListener = new BasePlayer.OnErrorListener() {

		// An error during an ad skips straight to the main video and consumes the error. Otherwise
		// the error is mapped to a type, playback stops without resuming under the cause that
		// matches the type, and the error event is sent.
		@Override
		public boolean onError(BasePlayer player, int what, int extra) {
			LG.d(TAG, "onError, what:" + what + ", extra:" + extra);
			// Overwritten so that the duplicate filter in onStateChanged compares the next report
			// against this value.
			mLastState = 8912900;
			
			if (mAdPlayer != null && mAdPlayer.isPlayingAd()) {
				LG.d(TAG, "AdPlayer notify.");
                mAdPlayer.playVideo(8388630);
                if(mPlayer!=null){
                	sendNotifyEvent(8388627, mPlayer.getDuration() - mPlayer.getCurrentPosition());
                }else{
                	LG.e(TAG, "PlayerManager >> onError > PE_MSG_AD_COMPLETE mPlayer is null");
                }

				return true;
			}

			if (needRetry(player, what, extra)) {
				return false;
			}
			
			int errorType = 8454144;
			if (what == 2097154) {
				errorType = 8454146;
			} else if (what == 2097153 || what == 2097152) {
                errorType = 8454145;
            } else {
            	if (player.getType() == 0 && what == 1
                        && extra == -1004) {// 判定为网络原因
                    errorType = 8454146;
                }
            }
			
			_stop(false, true, (errorType == 8454146) ? CauseStop.ERROR_NETWORK
					: CauseStop.ERROR_PLAYER);
			sendErrorEvent(errorType, 8454400);
			
			return true;
		}

	};

	BasePlayer.OnPreparedListener mOnPreparedListener = new BasePlayer.OnPreparedListener() {

		@Override
		public void onPrepared(BasePlayer basePlayer) {
			LG.d(TAG, "onPrepared");
			sendNotifyEvent(8388866, 0);
		}

	};

	BasePlayer.OnSeekCompleteListener mOnSeekCompleteListener = new BasePlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(BasePlayer basePlayer) {
			LG.d(TAG, "onSeekComplete");
			sendNotifyEvent(8388631, 0);
			// A SystemPlayer is started again after every completed seek.
			if (basePlayer instanceof SystemPlayer) {
				basePlayer.start();
			}
		}

	};

	BasePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new BasePlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(BasePlayer basePlayer, int width, int height) {
			LG.d(TAG, "onVideoSizeChangedListener, width:" + width
					+ ", height:" + height);
			if (mDEListener != null) {
				mDEListener.onVideoSizeChanged(basePlayer, width, height);
			}
		}

	};

	/**
	 * Ignores repeated states, and stopped reports when the last state was 5 or 0. Any non-stopped
	 * report sets needContinue, so a restart without an intervening _stop keeps position and
	 * definition. A stopped state is not forwarded while an ad plays.
	 */
	BasePlayer.OnStateChangedListener mOnStateChangedListener = new BasePlayer.OnStateChangedListener() {

		@Override
		public void onStateChanged(BasePlayer basePlayer, int state) {
			LG.d(TAG, "onStateChanged, state:" + state);
			if (mLastState == state
					|| (basePlayer.isStopped() && mLastState == 5)
					|| (basePlayer.isStopped() && mLastState == 0)) {
				return;
			}
			mLastState = state;
			if (!basePlayer.isStopped()) {
				needContinue = true;
			}
			if (mAdPlayer.isPlayingAd()
					&& getAdaptedState(basePlayer) == 8912900) {
				LG.d(TAG, "Ad isPlaying and player is stopped");
				return;
			}
			notifyPlayStateChange(getAdaptedState(basePlayer));
		}

	};

	BasePlayer.OnDecodeTypeChangeListener mOnDecodeTypeChangeListener = new BasePlayer.OnDecodeTypeChangeListener() {

		@Override
		public void onDecodeTypeChange(int type) {
			// A change reported by the player goes through setHardware with when = 1 and restarts
			// only if setHardware says the type changed.
			if (mDecodeType != type) {

				if (setHardware((type == 2), 1)) {
					switchDecoder();
				}
			}
		}

	};

	BasePlayer.OnVideoViewBuildListener mOnVideoViewBuildListener = new BasePlayer.OnVideoViewBuildListener() {

		@Override
		public void onBuild(VideoView videoView) {
			LG.d(TAG,"onBuild");
			if (PlayerManager.this.mOVVBListener != null) {
				PlayerManager.this.mOVVBListener.onBuild(videoView);
			}
		}

	};

	/**
	 * Definitions 1 to 3 map to the same value, 4 maps to 7 and 5 to 8; anything else gives 0.
	 */
	private int parseVideoType() {
		int videoType = 0;
		switch (mCurrentDefinition) {
		case 1:
			videoType = 1;
			break;
		case 2:
			videoType = 2;
			break;
		case 3:
			videoType = 3;
			break;
		case 4:
			videoType = 7;
			break;
		case 5:
			videoType = 8;
			break;
		}
		return videoType;
	}

	private void printPlayerType() {
		if (mPlayer instanceof YoukuPlayer) {
			LG.d(TAG, "onRegularInited, YoukuPlayer.");
		} else if (mPlayer instanceof SystemPlayer) {
			LG.d(TAG, "onRegularInited, SystemPlayer.");
		}
	}

	/**
	 * ready2Play may start a data request and return first. After that, a missing or stopped
	 * player leads to startPlay, a paused one resumes, a preparing one starts once ready, and a
	 * playing one is left alone.
	 */
	@Override
	public void play() {
		LG.d(TAG, "func: play()");
		if (!ready2Play())
			return;
		if (mPlayer == null) {
			LG.d(TAG, "mPlayer is null.");
			startPlay();
			return;
		}
		if (mPlayer.isPaused()) {
			LG.d(TAG, "player isPaused");
			mPlayer.setAutoPlay(true);
			mPlayer.start();
		} else if (mPlayer.isPreparing()) {
			LG.d(TAG, "player isPreparing");
			mPlayer.setAutoPlay(true);
		} else if (mPlayer.isStopped()) {
			LG.d(TAG, "player isStopped");
			startPlay();
		}
	}
	
	private boolean needIgnoreWhileAdPlaying() {
		boolean result = mAdPlayer.isPlayingAd();
		if (result) {
			LG.d(TAG, "While playing advert, cannot respond to any operation for user");
		}
		return result;
	}

	/**
	 * Toggles between playing and paused, and is ignored while an ad plays or the player is
	 * preparing. Any other non-playing state leads to a full startPlay.
	 */
	@Override
	public void playOrPause() {
		LG.d(TAG, "func: playOrPause()");
		if (needIgnoreWhileAdPlaying())
			return;
		if (!ready2Play())
			return;
		if (mPlayer == null) {
			startPlay();
		} else {
			if (mPlayer.isPreparing())
				return;
			if (mPlayer.isPaused()) {
				mPlayer.start();
			} else if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				startPlay();
			}
		}
	}

	/**
	 * Without play data it requests type 0 and returns false; onPlayInfo then starts playback
	 * itself. In every other case it returns true.
	 */
	private boolean ready2Play() {
		LG.d(TAG, "mPlayer:" + mPlayer + ", needContinue:" + needContinue);
		if (mPlayInfo == null || mPlayInfo.mResultList == null) {
			request(0, this, null);
			LG.d(TAG, "ready2Play false");
			return false;
		}
		if (mAdPlayer.needPlay()) {
			LG.d(TAG, "needPlay false");
			return true;
		}
		LG.d(TAG, "default false");
		return true;
	}

	/**
	 * A player that is not playing gets auto-play cleared, so the buffering handler pauses a
	 * SystemPlayer instead of starting it.
	 */
	@Override
	public void pause() {
		LG.d(TAG, "pause");
		if (needIgnoreWhileAdPlaying())
			return;
		if (mPlayer == null) {
			LG.d(TAG, "player is null");
		} else {
			if (mPlayer.isPlaying()) {
				LG.d(TAG, "player isPlaying");
				mPlayer.pause();
			} else if (mPlayer.isPreparing()) {
				LG.d(TAG, "player isPreparing");
				mPlayer.setAutoPlay(false);
			} else {
				LG.w(TAG, "player do nothing with pause");
				mPlayer.setAutoPlay(false);
			}
		}
	}

	/**
	 * disconSave picks DUMP or UNDISCONNECT as the cause; _stop treats both alike.
	 */
	@Override
	public void stop(boolean resumable,boolean disconSave) {
		LG.d(TAG, "stop, resumable:" + resumable + " ,disconnected : " + disconSave);
		hasNotifySkipTail = false;
		_stop(resumable, true, disconSave ? CauseStop.DUMP : CauseStop.UNDISCONNECT);
	}

	@Override
	public void setDataSource(DataSource dataSource) {
		// Registers this manager as the data source's callback. Passing null only clears the
		// field.
		mDataSource = dataSource;
		if (mDataSource != null) {
			LG.d(TAG,"setDataSource:"+dataSource);
			mDataSource.setPlayerCallback(PlayerManager.this);
		}
	}
	
	/**
	 * Checks in a fixed order, so a player that is both preparing and playing reports the
	 * preparing state. A null or stopped player, or one matching none of the checks, gives the
	 * default state.
	 */
	private int getAdaptedState(BasePlayer player) {
		int state = 8912900;
		if (player != null && !player.isStopped()) {
			if (player.isPreparing())
				state = 8912896;
			else if (player.isPrepared())
				state = 8912897;
			else if (player.isPlaying())
				state = 8912898;
			else if (player.isPaused())
				state = 8912899;
		}

		return state;
	}

	/**
	 * The playing state tells the view and sends an extra notice, and the paused state fetches the
	 * pause ad. Every state is then notified.
	 */
	private void notifyPlayStateChange(int state) {
		LG.d(TAG,"notifyPlayStateChange state : " + state);
		switch (state) {
		case 8912898:
			if (mOVVBListener != null) {
				mOVVBListener.onPlay();
			}
				sendNotifyEvent(8388633,
						0);
			break;
		case 8912899:
			getAdImage();
			break;
		default:
			break;
		}

		sendNotifyEvent(8388865, state);
	}

	private void sendNotifyEvent(int what, int saved) {
		if (mPEListener != null) {
			mPEListener.onNotify(what, saved);
		}
	}

	private void sendErrorEvent(int type, int when) {
		if (mPEListener != null) {
			mPEListener.onError(type, when);
		}
	}

	/**
	 * The argument is multiplied by 1000 and added to the position in ms. For example, 60000 plus
	 * 10 gives 70000. The seek happens only if the target lies strictly between 0 and the
	 * duration.
	 */
	@Override
	public boolean fastForward(int millis) {
		if (needIgnoreWhileAdPlaying())
			return false;
		if (mPlayer != null) {
			int cur = mPlayer.getCurrentPosition();
			final int DUR = mPlayer.getDuration();
			final int newCur = cur + millis * 1000;
			if (newCur > 0 && newCur < DUR) {
				return seekTo(newCur);
			}
		}
		return false;
	}

	@Override
	public boolean fastBackward(int millis) {
		// For example, 5000 minus 10 × 1000 is -5000, which is not above 0, so nothing happens.
		// seekTo itself refuses while an ad plays.
		if (mPlayer != null) {
			int newCur = mPlayer.getCurrentPosition() - millis * 1000;
			if (newCur > 0) {
				return seekTo(newCur);
			}
		}
		return false;
	}

	public boolean isFirstBuffering() {
		return isFirstBuffering;
	}

	/**
	 * Uses the same test as isLiveType: the current item's builder reports play type 1.
	 */
	public boolean isLive() {
		
		if (mDataSource != null) {
			PlayItem playItem = mDataSource
					.getCurrentItem();
			if (playItem != null) {
				PlayItemBuilder itemBuidler = playItem.toBuilder();
				return (itemBuidler != null && itemBuidler.getPlayType() == 1);
			}

		}
		return false;
	}

	@Override
	public int getCurrentDefinition() {
		return mCurrentDefinition;
	}

	@Override
	public PlayInfo getCurrentPlayInfo() {
		return mPlayInfo;
	}

	@Override
	public List<Integer> getSupportDefinitions() {
		return mSupportDefinitions;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getCurrentPosition() {
		// In milliseconds, and 0 when no player exists.
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mPlayer == null ? 0 : mPlayer.getDuration();
	}

	@Override
	public boolean isAdvertInPlayback() {
		return mAdPlayer.isPlayingAd();
	}

	@Override
	public boolean seekTo(int position) {
		if (needIgnoreWhileAdPlaying())
			return false;
		LG.d(TAG, "seekTo:" + position);
		if (mPlayer != null) {
			mPlayer.seekTo(position);
			return true;
		}
		return false;
	}

	@Override
	public void setVolume(Float left, Float right) {
		if (mPlayer != null) {
			mPlayer.setVolume(left, right);
		}
	}

	@Override
	public synchronized int getState() {
		return getAdaptedState(mPlayer);
	}

	@Override
	public void setMode(int mode) {
		mMode = mode;
	}

	@Override
	public void setOnVideoViewBuildListener(PlayEvent.OnVideoViewBuildListener onVideoViewBuildListener) {
		mOVVBListener = onVideoViewBuildListener;
	}

	/**
	 * Builds a new, uninitialised parser and then needs attachments and a saved language code. It
	 * picks the attachment whose lang matches, or the first one, and requires type "subtitle" and
	 * a URL. It downloads the file and initialises the parser from it once the task reports status
	 * 0.
	 */
	private void initSubtitle() {
		LG.d(TAG,"initSubtitle start.");
		mSubtitleParser = new SubtitleParser();
		mSubtitleParser.setInit(false);
		if(mPlayInfo == null){
			LG.e(TAG, "initSubtitle mPlayInfo is null.");
			return;
		}
		if(mPlayInfo.attachment != null && mPlayInfo.attachment.size() > 0){
			String langCode = PlayerSettings.getSubtitleLangcode(context);
			if(StringUtil.isEmpty(langCode)){
				LG.e(TAG, "initSubtitle langCode is null.");
				return;
			}

			Attachment entity = mPlayInfo.attachment.get(0);
			int size = mPlayInfo.attachment.size();
			for(int i = 0; i < size; i++){
				String lang = mPlayInfo.attachment.get(i).lang;
				if(langCode.equals(lang)){
					entity = mPlayInfo.attachment.get(i);
					break;
				}
			}
			
			if(entity == null){
				LG.e(TAG, "initSubtitle attachment is null.");
				return;
			}
			
			if(!"subtitle".equals(entity.type)){
				LG.e(TAG, "initSubtitle type : " + entity.type);
				return;
			}

			if(StringUtil.isEmpty(entity.attrachmenturl)){
				LG.e(TAG, "initSubtitle attrachmenturl is null.");
				return;
			}
			
			String subUrl = entity.attrachmenturl;

			DownloadManager.getInstance().onStart(subUrl, new TaskStatusListener() {
				
				@Override
				public void onTaskStatus(int status) {
					LG.d(TAG,"onTaskStatus status : " + status);
					if(status == 0){
						// The null check skips a download that finishes after _stop dropped the
						// parser, and hasInit keeps a repeated status 0 from initialising twice.
						if(mSubtitleParser != null && !mSubtitleParser.hasInit()){
							mSubtitleParser.setInit(true);
							mSubtitleParser.initSubtitleFile(DownloadManager.getInstance().getDownloadDir(), DownloadManager.getInstance().getSaveName());
						}
					}
				}
			});
		}else{
			LG.e(TAG, "initSubtitle mPlayInfo.attachment is null.");
			return;
		}
		LG.d(TAG,"initSubtitle end.");
	}
	
	@Override
	public void setSubtitleLang(String langcode) {
		LG.d(TAG,"setSubtitleLang");
		if(!SubtitleParser.subtitleFuncIsEnable()){
			LG.d(TAG,"setSubtitleLang is close.");
			return;
		}
		
		if (StringUtil.isEmpty(langcode)) {
			LG.d(TAG,"langCode is null.");
			return;
		}
		LG.d(TAG,"setSubtitleLang langCode : " + langcode);
		PlayerSettings.setSubtitleLangcode(context, langcode);
		initSubtitle();
	}
	
	@Override
	public ArrayList<Attachment> getSubtitleLang() {
		ArrayList<Attachment> lists = null;
		if(!SubtitleParser.subtitleFuncIsEnable()){
			LG.d(TAG,"getSubtitleLang is close.");
			return lists;
		}
		
		if(mPlayInfo == null){
			LG.e(TAG, "getSubtitleLang mPlayInfo is null.");
			return lists;
		}
		
		if(mPlayInfo.attachment != null && mPlayInfo.attachment.size() > 0){
			LG.d(TAG,"getSubtitleLang.");
			lists = mPlayInfo.attachment;
		}else{
			LG.e(TAG, "getSubtitleLang mPlayInfo.attachment is null.");
		}
		return lists;
	}
	
	/**
	 * Draws the subtitle for the position only during the main video. With subtitles disabled, the
	 * subtitle view is hidden on each tick.
	 */
	private void showSubtitleContent(int position){
		if(mAdPlayer == null){
			return;
		}
		
		if(mAdPlayer.isPlayingAd()){
			return;
		}
		
		if (SubtitleParser.subtitleFuncIsEnable()) {
			if(mSubtitleParser != null && mSubtitleParser.hasInit()){
				String sub = mSubtitleParser.getSubtitleString(position);
				if(mOVVBListener == null){
					return;
				}
				
				if(mOVVBListener instanceof YoukuScreenView){
					((YoukuScreenView)mOVVBListener).updateSubtitle(sub);
				}
			}else{
				LG.d(TAG,"showSubtitleContent has not init .");
				
			}
		}else{
			LG.d(TAG,"showSubtitleContent enable is false.");
			
			if(mOVVBListener == null){
				return;
			}
			if(mOVVBListener instanceof YoukuScreenView){
				((YoukuScreenView)mOVVBListener).setUpdateSubtitleViewGone();
			}
		}
	}
	
	/**
	 * Handled by EventHandler, which throttles it and restarts at the same position.
	 */
	@Override
	public void changeDefinition(int definition) {
		if (needIgnoreWhileAdPlaying())
			return;
		Message msg = mEventHandler.obtainMessage();
		msg.what = 8388624;
		msg.arg1 = definition;
		msg.sendToTarget();
	}

	@Override
	public void changeLanguage(VideoInfo.LanguageBean lang) {
		if (needIgnoreWhileAdPlaying())
			return;
		Message msg = mEventHandler.obtainMessage();
		msg.what = 8388625;
		msg.obj = lang;
		msg.sendToTarget();
	}

	/**
	 * Stops resumably, restarts with the mDecodeType that setHardware just wrote, and then saves
	 * that choice for the quality of the current definition.
	 */
	private void switchDecoder() {
		_stop(true, true, CauseStop.ERROR_PLAYER);
		startPlay();
		HardwarePlayer.HardwarePlayerUtil.getInstance().changeUserSetting(AppContext.getContext(), QualityConvertUtil.definition2Quality(mCurrentDefinition),
				isHardware());
	}

	/**
	 * Outside an ad, the ad state is reset; needPlayAd stays true only for a non-resumable stop
	 * not caused by ad completion. So the next item gets a fresh ad, while a resume or the restart
	 * after an ad skips it. During an ad, a resumable stop pauses the ad at its position and any
	 * other stop resets it.
	 */
	private void onAdSaveState(int cause) {
		LG.d(TAG,
				"onAdSaveState ...... isPlayingAd() : "
						+ mAdPlayer.isPlayingAd() + " , needContinue : "
						+ needContinue + " , extra : " + cause);
		if (!mAdPlayer.isPlayingAd()) {
			mAdPlayer.release();
			if (!needContinue && CauseStop.AD_COMPLETE != cause) {
				mAdPlayer.setNeedPlay(true);
			} else {
				mAdPlayer.setNeedPlay(false);
			}
		} else {
			if (needContinue) {
				mAdPlayer.pauseAd();
			} else {
				mAdPlayer.release();
			}
		}
	}

	/**
	 * Releases whatever player is current, builds the ad player for the stored decode type and
	 * attaches the same listeners as the main player.
	 */
	private void initAdPlayer() {
		if (mPlayer != null) {
			releaseAdPlayer();
		}
		LG.d("AdPlayer", "initAdPlayer");
		mPlayer = PlayerDefinition.getAdPlayerByVersion(AppContext.getInstance().playParams.playerCurrentDecodeType);

		mPlayer.setMode(mMode);
		setListeners();
	}

	/**
	 * mPlayer must be non-null; every listener field of the manager is attached to it.
	 */
	private void setListeners() {
		mPlayer.setOnBufferedListener(mOnBufferingUpdateListener);
		mPlayer.setOnCatonAnalysisListener(mOnCatonAnalysisListener);
		mPlayer.setOnCompletionListener(mOnCompletionListener);
		mPlayer.setOnErrorListener(mOnErrorListener);
		mPlayer.setOnPreparedListener(mOnPreparedListener);
		mPlayer.setOnRenderVideoFrameLisener(mOnRenderVideoFrameLisener);
		mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
		mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
		mPlayer.setOnStateChangedListener(mOnStateChangedListener);
		mPlayer.setOnVideoViewBuildListener(mOnVideoViewBuildListener);
		mPlayer.setOnDecodeTypeChangeListener(mOnDecodeTypeChangeListener);
		mPlayer.setOnUpdataPositionListener(mOnUpdataPositionListener);
		// 设置分片信息回调接口
		mPlayer.setOnSegmentsChangeInfoListener(onSegmentsInfoListener);
	}

	private void onCatonInfoReported(String info) {
		if (!mAdPlayer.isPlayingAd() && mPlayer != null) {
			StringUtil.toString(mPlayer.getCurrentPosition() / 1000);
		}
	}

	@Override
	public void setDecodeType(int type) {
		// Same decision as a change reported by the player, but with when = 2.
		if (setHardware(type == 2, 2)) {
			switchDecoder();
		}
	}

	private void resetDecodeType() {
		mDecodeType = 0;
	}

	@Override
	public int getDecodeType() {
		return mDecodeType;
	}

	@Override
	public void onPadAdvert() {
		LG.d(TAG,"onPadAdvert");
		// The paused-ad callback fires only for a paused player outside an ad.
		if (mOnAdListener != null && mPlayer != null) {
			if (mPlayer.isPaused() && !mAdPlayer.isPlayingAd()) {
				mOnAdListener.onPausedAdvertShow();
			}
		}
	}

	@Override
	public void registerPlayEventListener(PlayEvent.OnEventListener listener) {
		mPEListener = listener;
	}

	@Override
	public void registerDisplayEventListener(DisplayEvent.OnEventListener listener) {
		mDEListener = listener;
	}

	@Override
	public int getBufferPercentage() {
		return mBufferingProgress;
	}

	public void setplayState(boolean playing) {
		mIsPlayAction.set(playing);
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	private boolean mIgnoreComplete = false;
	
	/**
	 * Tracks the pre-roll ad through READY, PLAYING and PAUSE, and drives the outer mPlayer field
	 * while the ad is active.
	 */
	private class AdPlayer {

		private static final String TAG = "AdPlayer";
		private static final int ADVERT_PLAY_STATE_READY = 0;
		private static final int ADVERT_PLAY_STATE_PLAYING = 1;
		private static final int ADVERT_PLAY_STATE_PAUSE = 2;

		private String currentPlayUrl, currentSystemPlayUrl;
		private int startPosition, postion;
		private int mAdvertPlayState = ADVERT_PLAY_STATE_READY;
		private boolean needPlayAd = true;	//判断是否需要播放一次广告（只需播平板贴片）
		/**
		 * Set by onInit and cleared by release; needContinuePlay and isPlayingAd both read it.
		 */
		private boolean hasInited;

		public AdPlayer() {
		}

		/**
		 * 是否需要播平板贴片
		 * **/
		public boolean needPlay() {
			// Requires play data, at least one ad URL, the user's ad setting and the needPlayAd
			// flag.
			if (mPlayInfo == null) {
				LG.d(TAG, "mPlayInfo is null");
				return false;
			}
			if (TextUtils.isEmpty(mPlayInfo.mOadAdvertUrl) && TextUtils.isEmpty(mPlayInfo.mSystemOadAdvertUrl)) {
				LG.d(TAG, "mPlayInfo mOadAdvertUrl & mSystemOadAdvertUrl is null");
				return false;
			}
			LG.d(TAG, "mOadAdvertUrl : " + mPlayInfo.mOadAdvertUrl + " ,mSystemOadAdvertUrl : " + mPlayInfo.mSystemOadAdvertUrl);
			//用户设置中的“贴片广告”
			boolean needPlayAdvert = PlayerSettings.getNeedPlayAdvert();
			if (!needPlayAdvert) {
				LG.d(TAG, "getNeedPlayAdvert false");
				return false;
			}
			LG.d(TAG, "needPlayAd:" + needPlayAd);
			return needPlayAd;
		}
		
		/**
         * 能否继续播放
         * **/
		public boolean needContinuePlay() {
			// True after pauseAd or stopAd, or after onInit. onAdStart then rebuilds the player
			// and plays from startPosition without calling onInit again.
			LG.d(TAG, "needContinuePlay mAdvertPlayState : " + mAdvertPlayState);
			return (mAdvertPlayState == ADVERT_PLAY_STATE_PAUSE) || hasInited;
		}
		
		/**
         * 判断是否广告正在播放
         * **/
		public boolean isPlayingAd() {
			LG.d(TAG, " isPlayingAd mAdvertPlayState : " + mAdvertPlayState
					+ " hasInited : " + hasInited);
			// The PLAYING state alone is enough. After onInit, a playing mPlayer also counts even
			// before playAd sets the state.
			return mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING || (hasInited && (mPlayer != null && mPlayer.isPlaying()));
		}

		public void loadAd(String cdnUrl, String m3u8, int start) {
			// Stores the URLs and the start in seconds, then creates the ad player.
			LG.d(TAG, " loadAd : " + cdnUrl + " ,systemUrl : " + m3u8 + " , pos : " + start);
			currentPlayUrl = cdnUrl;
			currentSystemPlayUrl = m3u8;
			startPosition = start;
			initAdPlayer();
		}
		/**
		 * 这里的release为广告播放器的一些初始化设置
		 * **/
		public void release() {
			// Restores the fresh state, including needPlayAd = true. onAdSaveState resets the flag
			// afterwards when needed.
			LG.d(TAG, "release");
			currentPlayUrl = null;
			currentSystemPlayUrl = null;
			startPosition = 0;
			postion = 0;
			mAdvertPlayState = ADVERT_PLAY_STATE_READY;
			needPlayAd = true;
			hasInited = false;
		}
		
		public void playAd() {
			String playUrl;
			// With no player, the ad is skipped and the main video is started instead.
			if (mPlayer == null) {
				playVideo(8388630);
				LG.e(TAG, " playAd : mPlayer is null");
				return;
			}
			if (mPlayer instanceof SystemPlayer) {
				playUrl = currentSystemPlayUrl;
				LG.d(TAG, " playAd SystemPlayer adPlayUrl : " + playUrl);
			} else {
				if (!TextUtils.isEmpty(currentPlayUrl)) {
					playUrl = currentSystemPlayUrl;
					LG.d(TAG, " playAd YoukuPlayer First used FLV Path : " + playUrl);
				} else {
					playUrl = currentSystemPlayUrl;
					LG.d(TAG, " playAd YoukuPlayer Other used SYS M3U8 Path : " + playUrl);
				}
			}
			// An empty or null-like URL also skips straight to the main video.
			if (StringUtil.isEmpty(playUrl) || StringUtil.isNull(playUrl)) {
				LG.e(TAG, " playAd : adPlayUrl is null");
				playVideo(8388630);
				return;
			}
			try {
				mPlayer.play(playUrl, startPosition * 1000, mVideoType, true, mDecodeType, null);
				// The state becomes PLAYING only when play does not throw; a failure skips to the
				// main video.
				mAdvertPlayState = ADVERT_PLAY_STATE_PLAYING;
			} catch (Exception e) {
				e.printStackTrace();
				LG.e(TAG, "playAd : " + e.getMessage());
				playVideo(8388630);
			}
		}

		public void onInit(String advertPlayUrl, String systemAdvertPlayUrl) {
			LG.d(TAG, "onInit ..... ");
			// Computes the decode type from the current definition and changes type 2 to 1 for the
			// ad. The result is stored where initAdPlayer reads it.
			mAdvertPlayState = ADVERT_PLAY_STATE_READY;
			hasInited = true;
			mDecodeType = getDecodeTypeByDefinition();
			
			LG.d(TAG, "ad onInit change before mDecodeType : " + mDecodeType);
			if (mDecodeType == 2) {
				mDecodeType = 1;
				LG.d(TAG, "ad onInit mDecodeType change DECODER_TYPE_STATEFRIGHT -> DECODER_TYPE_SOFTWARE: " + mDecodeType);
			}
			AppContext.getInstance().playParams.playerCurrentDecodeType = mDecodeType;
			int adStartTime = 0;
			if(mPlayInfo != null){
				adStartTime = mPlayInfo.mAdStartPlayTime;
				LG.d(TAG, "get ad Start time.");
			}
			LG.d(TAG,"ad onInit change after  mDecodeType : "+mDecodeType+" ,adStartTime : "+adStartTime);
			loadAd(advertPlayUrl, systemAdvertPlayUrl, adStartTime);

		}

		public void stopAd() {
			LG.d(TAG, " stopAd : ");
			if (mPlayer != null) {
				mPlayer.stop();
				// Marking PAUSE makes needContinuePlay true, so the next startPlay replays the ad.
				mAdvertPlayState = ADVERT_PLAY_STATE_PAUSE;
			}
		}

		public void pauseAd() {
			LG.d(TAG, " pauseAd : mPlayer : " + mPlayer +" , isPlaying : "+(mAdvertPlayState==ADVERT_PLAY_STATE_PLAYING)+" state : "+mAdvertPlayState );
			
			// Acts only while PLAYING. For example, 7400 ms becomes a start of 7 s, and needPlayAd
			// stays true so that the next startPlay resumes the ad at 7000 ms.
			if (mPlayer != null&&mAdvertPlayState==ADVERT_PLAY_STATE_PLAYING) {
				postion = mPlayer.getCurrentPosition() / 1000;
				startPosition = postion;
				releaseAdPlayer();
				needPlayAd = true;
				mAdvertPlayState = ADVERT_PLAY_STATE_PAUSE;
			}
		}

		public boolean playing() {
			return mPlayer != null && mPlayer.isPlaying() && mAdvertPlayState == ADVERT_PLAY_STATE_PLAYING;
		}
		
		public void completeAd(){
			LG.d(TAG, " completeAd : ");
			playVideo(8388627);
		}
		
		/**
		 * Releases the player and resets the ad state, then posts a message. EventHandler turns it
		 * into an AD_COMPLETE stop, which sets needPlayAd to false, followed by startPlay for the
		 * main video. Posting defers that work until the current callback returns.
		 */
		private void playVideo(int what){
			LG.d(TAG, "AdPlayer onComplete, releaseAdPlayer and playVideo ");
			releaseAdPlayer();
			release();
			
			mEventHandler.obtainMessage(what).sendToTarget();
			sendNotifyEvent(8388627, 0);
		}

		public void resumeAd() {
			LG.d(TAG, " resumeAd : ");
			// Only a paused ad player is resumed.
			if (mPlayer != null && mPlayer.isPaused()) {
				mPlayer.start();
				mAdvertPlayState = ADVERT_PLAY_STATE_PLAYING;
			}
		}

		public void setNeedPlay(boolean need) {
			needPlayAd = need;
		}

	}
	/**
	 * Releases whichever player mPlayer holds, main or ad, and leaves the field null.
	 */
	private void releaseAdPlayer() {
		LG.d("AdPlayer", "releaseAdPlayer");
		if (mPlayer != null) {
			if(!mPlayer.isStopped())
				mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	/**
	 * Derives the decode type from the quality of the current definition and the saved user agent.
	 */
	private int getDecodeTypeByDefinition() {
		MediaResource.Quality quality = QualityConvertUtil.definition2Quality(mCurrentDefinition);
		int decodeType = PlayerDefinition.getPlayerDecodeByDefinition(quality, PlayerUACheckUtils.getPlayerSaveUA(context));
    	LG.d(TAG, "getDecodeTypeByDefinition decodeType: " + decodeType + " ,quality : " + quality);
    	return decodeType;
	}
	
	/**
	 * Runs setPauseAdImageRes on a new thread because it downloads the image synchronously.
	 */
	public void setAdImage(final AdInfo adInfo){
		LG.d(TAG,"setAdImage");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				setPauseAdImageRes(adInfo);
			}
		}).start();
		
	}
	
	@Override
	public int adjustVolumn(boolean isIncrease) {
		return 0;
	}
}
