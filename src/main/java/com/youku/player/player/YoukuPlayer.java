/*
 * Adapts the shared native YoukuMediaPlayer to the BasePlayer interface, turning native callbacks
 * into listener calls and play-state changes. The constructor gets the native singleton and
 * registers mYoukuMediaPlayerListener. play stores the request and, in mode 0, builds a
 * YoukuVideoView and runs startPlay, which resets, sets the data source and display, then
 * prepares. Most native callbacks are posted to mListenerHandler and handled in handleMessage,
 * while position, frame, open and segment callbacks call their listeners directly on the calling
 * thread. Auto-play, the keep-screen-on flags and the play state are shared between these paths,
 * and release nulls the native player so later calls skip it.
 */
package com.youku.player.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.youku.jni.YoukuMediaPlayer;
import com.youku.jni.YoukuMediaPlayerListener;
import com.youku.jni.YoukuPlayerSetting;
import com.youku.player.base.logger.LG;
import com.youku.player.common.DeviceConstants;
import com.youku.player.manager.AppContext;
import com.youku.player.widget.YoukuVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class YoukuPlayer extends BasePlayer implements Handler.Callback {
	private static final String TAG = YoukuPlayer.class.getSimpleName();

	private static final String LIB_YOUKU_PLAYER_JNI_NAME = "libyoukuplayer_jni.so";
	/**
	 * Playback request saved by play so startPlay can replay it; mStart is used both as the
	 * data-source start position and as the value passed to prepare.
	 */
	private String mUri;
	private int mStart;
	private int mVideoType;
	private int mDecodeType;
	private boolean isAsync;
	private boolean needStart;

	/**
	 * Shared instance from YoukuMediaPlayer.getInstance(); release sets it to null, which is why
	 * each method that touches it after construction checks for null first.
	 */
	private YoukuMediaPlayer mYoukuMediaPlayer = null;

	private YoukuVideoView mVideoView;

	/**
	 * The screen is kept on only while both flags are true and a SurfaceHolder is set; mStayAwake
	 * follows start, pause and stop, mScreenOnWhilePlaying follows setScreenOnWhilePlaying.
	 */
	private boolean mStayAwake;
	private boolean mScreenOnWhilePlaying;
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Codes for native events queued on mListenerHandler and dispatched in handleMessage; they
	 * only need to be distinct from each other.
	 */
	private static final int MSG_BUFFERING_UPDATE = 0xFF0001;
	private static final int MSG_PREPARED = 0xFF0002;
	private static final int MSG_ERROR_REPORT = 0xFF0003;
	private static final int MSG_COMPLETE = 0xFF0004;
	private static final int MSG_VIDEO_SIZE_CHANGED = 0xFF0005;
	private static final int MSG_RENDER_VIDEO_FRAME = 0xFF0006;
	private static final int MSG_CATON_ANALYSIS = 0xFF0007;
	private static final int MSG_DECODE_TYPE_CHANGE = 0xFF0008;
	private static final int MSG_BUFFERING_SIZE = 0xFF0009;
	private static final int MSG_VIDEO_WILL_PLAY = 0xFF0010;

	/**
	 * Field initializers, including the listener and mListenerHandler, run before init(), so both
	 * exist when init registers the listener.
	 */
	public YoukuPlayer() {
		super();
		setType(1);
		init();
	}

	/**
	 * Gives the native player its package root: for data dir D it checks
	 * D/lib/libyoukuplayer_jni.so and returns "D/" when that file exists, otherwise "/system/".
	 */
	private String getPackageRoot() {
		String root;
		if (!TextUtils.isEmpty("")) {
			File file = new File(File.separator + LIB_YOUKU_PLAYER_JNI_NAME);
			if (file.exists()) {
				root = file.getParent();
				LG.d(TAG, "getPackageRoot:" + root);
				return root;
			}
		}

		// Prefer the app's own lib directory, otherwise fall back to the system one
		root = AppContext.getInstance().getDataDir() + File.separator;
		File file = new File(root + "lib" + File.separator + LIB_YOUKU_PLAYER_JNI_NAME);
		if (file.exists()) {
			LG.d(TAG, "so file exist in dataDir's lib, so package root:" + root);
		} else {
			root = "/system/";
		}
		return root;
	}

	public static boolean isSupported() {
		return true;
	}

	/**
	 * Configures the native singleton in this order: temp path (data dir with trailing separator),
	 * the listener, package root with SDK level and render type, then init with the screen size
	 * from DeviceConstants.
	 */
	private void init() {
		mYoukuMediaPlayer = YoukuMediaPlayer.getInstance();

		String dataDir = AppContext.getInstance().getDataDir() + File.separator;
		LG.d(TAG, "data dir:" + dataDir);
		mYoukuMediaPlayer.setTempPath(dataDir);

		mYoukuMediaPlayer.setPlayListener(mYoukuMediaPlayerListener);
		mYoukuMediaPlayer.setPacketRoot(getPackageRoot(), Build.VERSION.SDK_INT,
				YoukuPlayerSetting.getRenderType());
		mYoukuMediaPlayer.init(DeviceConstants.getInstance().mScreenWidth,
				       DeviceConstants.getInstance().mScreenHeight);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
	}

	private void stayAwake(boolean awake) {
		LG.d(TAG, "stayAwake, awake:" + awake);
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	/**
	 * Does nothing without a holder; setDisplay calls it again once a holder arrives, so the
	 * stored flags are applied then.
	 */
	private void updateSurfaceScreenOn() {
		LG.d(TAG, "updateSurfaceScreenOn");
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	public void setDebugInfo(boolean on) {
		if (mYoukuMediaPlayer != null)
			mYoukuMediaPlayer.setDebugInfo(on);
		LG.d(TAG, "setDebugInfo:" + on);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		LG.d(TAG, "setScreenOnWhilePlaying, screenOn:" + screenOn);
		// Acts only on a change; enabling without a holder still records the flag, so a later
		// setDisplay applies it.
		if (mScreenOnWhilePlaying != screenOn) {
			if (screenOn && mSurfaceHolder == null) {
				LG.w("setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
			}
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}


	@Override
	public void setDataSource(String path, int startPos, int videoType, int decodeType) {
		LG.d(TAG, "setDataSource, path:" + path + ", startPos:" + startPos + ", videoType:" + videoType);
		if (mYoukuMediaPlayer != null)
			mYoukuMediaPlayer.setDataSource(path, startPos, videoType, decodeType);
	}

	@Override
	public int getVideoWidth() {
		// Returns 0 after release instead of calling into a null native player.
		int width = mYoukuMediaPlayer == null ? 0 : mYoukuMediaPlayer.getVideoWidth();

		LG.d(TAG, "getVideoWidth:" + width);
		return width;
	}

	@Override
	public int getVideoHeight() {
		int height = mYoukuMediaPlayer == null ? 0 : mYoukuMediaPlayer.getVideoHeight();
		LG.d(TAG, "getVideoHeight:" + height);
		return height;
	}

	private YoukuMediaPlayerListener mYoukuMediaPlayerListener = new YoukuMediaPlayerListener() {
		// Seek flag of the most recent buffering start, attached to later percent updates so they
		// carry the same flag; end events use their own argument.
		boolean isSeek;
		@Override
		public void onErrorReport(int errorCode, int what) {
			LG.d(TAG, "onErrorReport, code:" + errorCode + ", extra:" + what);
			mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_ERROR_REPORT, errorCode, what));
		}

		@Override
		public void onBufferingUpdate(int percent) {
			LG.d(TAG, "onBufferingUpdate, percent:" + percent);
			// Buffering events share MSG_BUFFERING_UPDATE and differ by arg2: 0 for start with
			// arg1 0, 1 for progress with the real percent, 2 for end with arg1 100. For example
			// onBufferingUpdate(40) ends up as onBuffered(this, 1, 40, isSeek).
			Message message = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, percent, 1);
			message.obj = isSeek;
			mListenerHandler.sendMessage(message);
		}

		@Override
		public void onBufferingStart(boolean isSeek) {
			LG.d(TAG, "onBufferingStart");
			Message message = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 0, 0);
			message.obj = isSeek;
			// The parameter shadows the field, so this. is needed to store it for later progress
			// messages.
			this.isSeek = isSeek;
			mListenerHandler.sendMessage(message);
		}

		@Override
		public void onBufferingEnd(boolean isSeek) {
			LG.d(TAG, "onBufferingEnd");
			Message message = mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE, 100, 2);
			message.obj = isSeek;
			mListenerHandler.sendMessage(message);
		}

		@Override
		public void onPrepared() {
			LG.d(TAG, "onPrepared()");
			mListenerHandler.sendEmptyMessage(MSG_PREPARED);
		}

		@Override
		public void onComplete() {
			LG.d(TAG, "onComplete()");

			mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
		}

		@Override
		public void onUpdatePlayPosition(int current) {
			LG.v(TAG, "onUpdatePlayPosition:" + current);
			if(YoukuPlayer.this.updataPositionListener != null){
				YoukuPlayer.this.updataPositionListener.onUpdataPosition(current);
			}
		}

		@Override
		public void onUpdateDuration(int duration) {
			LG.v(TAG, "onUpdateDuration:" + duration);
		}

		@Override
		public void onCatonAnalysis(String jsonString) {
			LG.d(TAG, "onCatonAnalysis, info:" + jsonString);

			mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_CATON_ANALYSIS, jsonString));
		}

		// Frames go straight to the video view and the optional frame listener without the
		// handler; the arguments must be a Bitmap and a Rect or the casts throw
		// ClassCastException.
		public void onRenderVideoFrame(Object bitmap, Object rect) {
			if (YoukuPlayer.this.mVideoView != null) {
				YoukuPlayer.this.mVideoView.onRenderVideoFrame((Bitmap)bitmap, (Rect)rect);
			}
			if(mOnRenderVideoFrameLisener != null){
				mOnRenderVideoFrameLisener.onRenderVideoFrame((Bitmap)bitmap, (Rect)rect);
			}
		}

		@Override
		public void onOpenSucess() {
			LG.v(TAG, "onOpenSucess ");
			// Reports the source size right after open by querying getVideoWidth and
			// getVideoHeight, which read the native player.
			if (YoukuPlayer.this.videoRangeListener != null) {
				YoukuPlayer.this.videoRangeListener.onRange(YoukuPlayer.this, mVideoView, YoukuPlayer.this.getVideoWidth(), YoukuPlayer.this.getVideoHeight());
			}
		}

		@Override
		public void onUpdateSegments(int currentSegment, int maxSegment) {
			if (mOnUpdateSegmentsInfoListener != null) {
				mOnUpdateSegmentsInfoListener.onSegChanged(currentSegment, maxSegment);
			}
		}

		@Override
		public void onUpdateSegmentInfo(int size, String segmentInfo) {
			if (mOnUpdateSegmentsInfoListener != null) {
				mOnUpdateSegmentsInfoListener.onUpdateSegmentInfo(size, segmentInfo);
			}
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			LG.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
			mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, width, height));
		}

		@Override
		public void onWillPlay() {
			mListenerHandler.sendEmptyMessage(MSG_VIDEO_WILL_PLAY);

		}

		@Override
		public void onDecodeTypeChange(int deocdeType) {
			LG.d(TAG, "onDecodeTypeChange, type:" + deocdeType);
			mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_DECODE_TYPE_CHANGE, deocdeType, 0));
		}

		@Override
		public void onBufferingSize(int size) {
			LG.d(TAG, "onBufferingUpdate, size:" + size);
			mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_SIZE, size, 1));
		}
	};

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		LG.d(TAG, "setDisplay");
		mSurfaceHolder = surfaceHolder;
		if (surfaceHolder != null) {
			mSurfaceHolder.getSurface();
		}

		if (mYoukuMediaPlayer != null) {
			mYoukuMediaPlayer.setDisplay(mVideoView);
		}

		updateSurfaceScreenOn();

	}

	@Override
	public void setVolume(Float leftVolume, Float rightVolume) {

	}

	@Override
	public void prepareAsync(int startWhenPrepareFinish) {
		LG.d(TAG, "prepareAsync, sec" + startWhenPrepareFinish);
		if (mYoukuMediaPlayer != null) {
			setPlayState(1);
			mYoukuMediaPlayer.prepareAsync(startWhenPrepareFinish, mDecodeType);
		}
	}

	@Override
	public void prepare(int startWhenPrepareFinish) {
		LG.d(TAG, "prepare, sec:" + startWhenPrepareFinish);
		if (mYoukuMediaPlayer != null) {
			setPlayState(1);
			mYoukuMediaPlayer.prepare(startWhenPrepareFinish, mDecodeType);
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		LG.d(TAG, "mListenerHandler,msg:" + message.what);
		switch (message.what) {
		case MSG_BUFFERING_UPDATE:
			if (mOnBufferedListener != null) {
				LG.v(TAG, "MSG_BUFFERING_UPDATE type:" + message.arg2 + " persent:" + message.arg1);
				// Guards against a missing obj before unboxing the seek flag.
				boolean isSeek = message.obj == null?false:(Boolean)message.obj;
				mOnBufferedListener.onBuffered(this, message.arg2, message.arg1, isSeek);
			}
			break;

		case MSG_PREPARED:
			setPlayState(2);
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(this);
			}
			LG.d(TAG, "MSG_PREPARED, mAutoPlay:" + isAutoPlay());
			break;

		// Fires the seek-complete listener first; with autoplay on it calls play() and sets state
		// 4 only if play() succeeds, otherwise it sets state 3. A failed pause clears autoplay,
		// which blocks this start.
		case MSG_VIDEO_WILL_PLAY:
			if(mOnSeekCompleteListener != null){
				mOnSeekCompleteListener.onSeekComplete(this);
			}
			LG.d(TAG, "MSG_VIDEO_WILL_PLAY, mAutoPlay:" + isAutoPlay());
			if(isAutoPlay()){
				stayAwake(true);
				if(mYoukuMediaPlayer != null&& mYoukuMediaPlayer.play()){
					setPlayState(4);
				}
			}
			else
				setPlayState(3);
			break;

		case MSG_COMPLETE:
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(this);
			}

			setPlayState(5);
			break;

		case MSG_ERROR_REPORT:
			// Stops the native player before notifying the error listener; arg1 is the error code
			// and arg2 the extra value.
			if(mYoukuMediaPlayer != null){
				mYoukuMediaPlayer.stop();
			}
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(this, message.arg1, message.arg2);
			}
			break;

		case MSG_VIDEO_SIZE_CHANGED:
			// The view is resized before the external listener is told.
			if (mVideoView != null) {
				mVideoView.onVideoSizeChanged(this, message.arg1, message.arg2);
			}
			if (mOnVideoSizeChangedListener != null) {
				mOnVideoSizeChangedListener.onVideoSizeChanged(this, message.arg1, message.arg2);
			}
			break;
			
		case MSG_CATON_ANALYSIS:
			if (mOnCatonAnalysisListener != null) {
				mOnCatonAnalysisListener.onReportCatonInfo((String)message.obj);
			}
			break;
			
		case MSG_DECODE_TYPE_CHANGE:
			if(mDecodeTypeChangeListener != null)
				mDecodeTypeChangeListener.onDecodeTypeChange(message.arg1);
			break;
		case MSG_BUFFERING_SIZE:
			if(mOnBufferedListener != null){
				mOnBufferedListener.onBufferingSize(this, message.arg1);
			}
			break;
		}
		return false;
	}

	/**
	 * Created while the field initializers run, so it binds to the Looper of the thread
	 * constructing the player; that thread must have a Looper or construction throws.
	 */
	private Handler mListenerHandler = new Handler(this);

	@Override
	public void play(String url, int startWhenPrepareFinish, int videoType, boolean async, int decodeType,
			ArrayList<?> playList) throws IllegalArgumentException, IllegalStateException, IOException {
		if (mYoukuMediaPlayer != null) {
			LG.d(TAG, "play start.");

			mUri = url;
			mStart = startWhenPrepareFinish;
			mVideoType = videoType;
			mDecodeType = decodeType;
			isAsync = async;
			needStart = true;
			if (mMode == 0) {
				mVideoView = new YoukuVideoView(AppContext.getContext());
				if (mOnVideoViewBuildListener != null)
					mOnVideoViewBuildListener.onBuild(mVideoView);
				startPlay();
			}
		}
	}
	
	/**
	 * reset runs first so stale messages from an earlier source are dropped and autoplay is on
	 * again; the data source is set before the display, and isAsync picks prepareAsync or prepare
	 * with the same start position. The caught exceptions are only printed, so no error callback
	 * results from them.
	 */
	void startPlay() {
		reset();
		try {
			setDataSource(mUri, mStart, mVideoType, mDecodeType);
			if (mMode == 0)
				setDisplay(mVideoView.getHolder());
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setScreenOnWhilePlaying(true);
			LG.d(TAG, "************isAsync:" + isAsync);
			if (isAsync) {
				prepareAsync(mStart);
			} else {
				prepare(mStart);
			}
			LG.d(TAG, "************after prepare:" + isAsync);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		LG.d(TAG, "start()");
		// Ignored while already playing; state 4 is set only when native play() succeeds.
		if (!isPlaying()) {
			stayAwake(true);
			if (mYoukuMediaPlayer != null && mYoukuMediaPlayer.play()) {
				setPlayState(4);
			}
		}
	}

	@Override
	public void stop() {
		LG.d(TAG, "stop()");
		// The keep-awake flag is cleared even if the native stop fails; state 0 is set only on
		// success.
		stayAwake(false);
		if (mYoukuMediaPlayer != null && mYoukuMediaPlayer.stop()) {
			setPlayState(0);
		}
	}

	@Override
	public void pause() {
		LG.d(TAG, "pause()");
		if (isPlaying()) {
			stayAwake(false);
			if (mYoukuMediaPlayer != null) {
				// When native pause fails, autoplay is turned off so a pending MSG_VIDEO_WILL_PLAY
				// will not start playback.
				if (mYoukuMediaPlayer.pause()) {
					setPlayState(3);
				} else {
					LG.d(TAG, "pause failed, set AutoPlay false.");
					setAutoPlay(false); //自动播放，阻止
				}
			}
		}
	}

	@Override
	public void seekTo(int msec) {
		LG.d(TAG, "seekTo, msec:" + msec);
		if (mYoukuMediaPlayer != null) {
			mYoukuMediaPlayer.seekTo(msec);
		}
	}

	@Override
	public void release() {
		LG.d(TAG, "release");
		stayAwake(false);
		updateSurfaceScreenOn();

		unRegisterListeners();
		if (mYoukuMediaPlayer != null) {
			mYoukuMediaPlayer.release();
			mYoukuMediaPlayer = null;
		}
		mSurfaceHolder = null;
		setPlayState(0, false);
	}

	@Override
	public void reset() {
		LG.d(TAG, "reset()");

		setAutoPlay(true);
		mListenerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public int getCurrentPosition() {
		// Negative native values are clamped, so -1 reads as 0; after release the result is 0.
		int currentPos = mYoukuMediaPlayer == null ? 0 : mYoukuMediaPlayer.getPlayPostion();
		if (currentPos < 0) {
			currentPos = 0;
		}
		return currentPos;
	}

	@Override
	public int getDuration() {
		
		// Same clamping as getCurrentPosition: a negative or missing duration reads as 0.
		int duration = mYoukuMediaPlayer == null ? 0 : mYoukuMediaPlayer.getDuration();
		if (duration < 0) {
			duration = 0;
		}
		return duration;
	}

	@Override
	public int getVolume() {
		return 0;
	}
}
