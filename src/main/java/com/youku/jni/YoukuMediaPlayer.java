/*
 * Wraps a native media player library in a single shared Java object whose integer State field
 * follows the values in YoukuMediaPlayerConstants.PlayerState. A static initializer loads three
 * native libraries, from either the app's default library directory or an update directory.
 * Callers drive playback in order: getInstance, init, setDisplay, setDataSource, then prepare or
 * open, then play, pause or seekTo, then close and release. Native events enter through
 * RecvMessage and are queued on a Handler, so handleMessage updates State, the SurfaceView and the
 * listener on that Handler's thread. Surface readiness is passed to native code only after the
 * native side reports a player type, so a surface created earlier is deferred and replayed then.
 */
package com.youku.jni;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.utils.SoUpdateUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class YoukuMediaPlayer implements Handler.Callback {
	
	/**
	 * Codes that TEA_MSG_CURRENT_PLAYER_TYPE carries in arg1; mCurrentPlayerType holds 0, meaning
	 * not yet known, until one arrives and again after close.
	 */
	private static class PlayerType {
        // Unknown
        private static final int UNKNOWN_PLAYER = 0;

        // Hardware Player
        private static final int HARDWARE_PLAYER = 1;

        // System Player
        private static final int SYSTEM_PLAYER = 2;

        // Software Player
        private static final int SOFTWARE_PLAYER = 4;

	}
	
	/**
	 * Event codes that arrive as msg.what through RecvMessage; handleMessage takes no action for
	 * TEA_MSG_QOS_ANALYSIS or for any code not listed.
	 */
	private static class TEA_PLAYER_MSG {
		 // OPEN SUCCESS
		private static final int TEA_MSG_OPEN_SUCCESS = 1;

		 // OPEN ERR
		private static final int TEA_MSG_OPEN_ERR = 2;

		 // BUFFRING START
		private static final int TEA_MSG_BUFFRING_START = 4;

		 // BUFFING DATA PERCENT
		private static final int TEA_MSG_BUF_PERCENT = 5;

		 // WILL PLAY MEDIA
		private static final int TEA_MSG_WILL_PLAY = 6;

		 // MEDIA PLAY END
		private static final int TEA_MSG_PLAY_END = 8;

		 // CURRENT PLAY POSITION
		private static final int TEA_MSG_CURRENT_POS = 9;

		 // NETWORK NOTIFICATION
		private static final int TEA_MSG_NETWORK_NOTIFICATION = 11;

		 // SURFACE CHANGED
		private static final int TEA_MSG_SURFACE_CHANGE = 15;

		 // CURRENT PLAYER TYPE
		private static final int TEA_MSG_CURRENT_PLAYER_TYPE = 16;

		 // QOS ANALYSIS
		private static final int TEA_MSG_QOS_ANALYSIS = 17;

		 // Buffering End.
		private static final int TEA_MSG_BUFFRING_END = 21;
		
		 // Buffing Speed
		private static final int TEA_MSG_DOWNLOAD_SPEED = 18;

		 // Slice info
		private static final int TEA_MSG_SUMMARY_INFO_SLICE = 19;

		 // Network info
		private static final int TEA_MSG_SUMMARY_INFO_NETWORK = 20;

		 // VIDEO SIZE CHANGED
		private static final int TEA_MSG_VIDEO_SIZE_CHANGE = 22;
	}
	
	/**
	 * Last position from TEA_MSG_CURRENT_POS, or the target of a pending seekTo; close resets it
	 * to 0.
	 */
	private int mCurrentPos;
	/**
	 * Filled by GetMovieInfo, or queried lazily on position updates while it is still 0.
	 */
	private int mDuration;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mStartPos;
	/**
	 * Static, yet assigned in the constructor, so RecvMessage can reach the one instance without
	 * holding a reference to it.
	 */
	private static Handler myHandler;
	private YoukuMediaPlayerListener mListener;
	private static YoukuMediaPlayer mInstance;
	/**
	 * 0 is idle, 1 initialized, 10 closed; most methods treat the range 2..9 as a movie being
	 * open.
	 */
	private int State;
	private static String loadSoLibPath = "";
	private static final String TAG = YoukuMediaPlayer.class
			.getSimpleName();
	static {

		// System.loadLibrary takes a bare name and resolves it in the app's library directory,
		// while System.load needs an absolute file path, hence the built-up lib*.so paths below;
		// an empty update path falls back to the default loading.
		if (!SoUpdateUtils.checkUpdateLoadSoEnable()) {
			loadSoLibPath = "";
			LG.d(TAG, "soload default path.  package default path :  /data/data/lib.");
			System.loadLibrary("math_codecs");
			System.loadLibrary("smartlangdet");
			System.loadLibrary("stream_ghost");
			LG.d(TAG, "soload default path.  package default path end.");
		} else {
			String soLoadPath = SoUpdateUtils.getSoLoadPath();
			if ( !StringUtil.isEmpty(soLoadPath)) {
				// Keeps a trailing separator; open only logs this value.
				loadSoLibPath = soLoadPath + File.separator;
				String math_codecs_path = soLoadPath + File.separator + "libmath_codecs.so";
				String smartlangdet_path = soLoadPath + File.separator + "libsmartlangdet.so";
				String stream_ghost_path = soLoadPath + File.separator + "libstream_ghost.so";
				
				LG.d(TAG, "soload specified path. math_codecs_path : " + math_codecs_path);
				LG.d(TAG, "soload specified path. smartlangdet_path : " + smartlangdet_path);
				LG.d(TAG, "soload specified path. stream_ghost_path : " + stream_ghost_path);
				LG.d(TAG, "soload specified loadSoLibPath path : " + loadSoLibPath);
				System.load(math_codecs_path);
				System.load(smartlangdet_path);
				System.load(stream_ghost_path);
			} else { 
				loadSoLibPath = "";
				LG.d(TAG, "soload default path.  package default path :  /data/data/lib .");
				System.loadLibrary("math_codecs");
				System.loadLibrary("smartlangdet");
				System.loadLibrary("stream_ghost");
			}
		}
	}

	private static native String GetSdkVersion();

	/**
	 * Called by init with the SDK level and the smaller screen side first.
	 */
	private static native boolean MoviePlayerCreate(int ver, int width,
			int height);

	private static native void SetSoPath(String dir);

	public static native void SetVideoView(int width, int height, int x, int y);

	private static native void SetDebugLogOFF(int bOff);

	private static native boolean OpenMovie(String filename, int nSurfaceType);

	private static native boolean OpenMoviePos(String filename,
			int nSurfaceType, int pos);

	private static native boolean PlayMovie();

	private static native boolean StartMovie();

	private static native int SeekMovie(int nSec);

	private static native boolean StopMovie();

	private static native boolean PauseMovie();

	private static native boolean ReleaseMovie();

	private static native boolean MoviePlayerRelease();

	private static native int GetMovieDuration();

	private static native int GetMovieWidth();

	private static native int GetMovieHeight();

	private static native void SurfaceViewReady();

	private static native void SurfaceChangeEnd();

	private static native void SetSurfaceView(Object obj);

	/**
	 * Caches duration and frame size so the getters below need no native call.
	 */
	private void GetMovieInfo() {
		mDuration = GetMovieDuration();
		mVideoWidth = GetMovieWidth();
		mVideoHeight = GetMovieHeight();
	}

	private SurfaceView mPlayView;
	/**
	 * surfaceDestroyed clears both flags, so a deferred ready notice is not replayed for a surface
	 * that no longer exists.
	 */
	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			LG.v(TAG, "surfaceChanged");

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LG.v(TAG, "surfaceCreated");
			mPlayViewHasBeenCreated = true;
			OnSurfaceViewReady();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LG.v(TAG, "surfaceDestroyed");
			mPlayViewHasBeenCreated = false;
			mPlayViewHasBeenDefered = false;

		}
	};

	/**
	 * Must run before open, because handleMessage and close dereference mPlayView without a null
	 * check; view must not be null.
	 */
	public boolean setDisplay(SurfaceView view) {
		mPlayView = view;
		mPlayView.getHolder().addCallback(mSurfaceCallback);
		LG.v("SDK", "surfaceView got");
		return true;
	}

	private boolean mPlayViewHasBeenCreated = false;
	private boolean mPlayViewHasBeenDefered = false;
	private int mCurrentPlayerType = 0;

	/**
	 * The surface is always handed to native code, and on API 16+ (where MediaCodec exists) to
	 * MediaCodecPlayer, but SurfaceViewReady is sent only for a known player type. Example:
	 * surface created while type is 0 sets the deferred flag; when type 1 is reported,
	 * handleMessage calls this again and SurfaceViewReady goes out.
	 */
	private void OnSurfaceViewReady() {
		LG.v(TAG, "OnSurfaceViewReady, current player type : " + mCurrentPlayerType);
		SetSurfaceView(mPlayView.getHolder().getSurface());
		if (Build.VERSION.SDK_INT >= 16) {
			MediaCodecPlayer.setSurface(mPlayView.getHolder().getSurface());
		}
		switch (mCurrentPlayerType) {
		case PlayerType.HARDWARE_PLAYER:
		case PlayerType.SYSTEM_PLAYER:
		case PlayerType.SOFTWARE_PLAYER: {
			mPlayViewHasBeenDefered = false;
			LG.v(TAG, "Not defered surface ready call");
			SurfaceViewReady();
		}
			break;
		default:
			// player type not known yet; notify once it is reported
			mPlayViewHasBeenDefered = true;
		}
	}

	/**
	 * Hardware and system players use push buffers, software a normal surface; any other type
	 * leaves the holder type as it was.
	 */
	private void OnSetSurfaceType(int type) {
		LG.v(TAG, "OnSetSurfaceType is " + type);
		switch (type) {
		
		case PlayerType.HARDWARE_PLAYER:
			mPlayView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			break;
		case PlayerType.SYSTEM_PLAYER:
			mPlayView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			break;
		case PlayerType.SOFTWARE_PLAYER:
			mPlayView.getHolder().setType(
					SurfaceHolder.SURFACE_TYPE_NORMAL);
			break;
		}
	}

	/**
	 * Handler(Callback) binds to the calling thread's Looper and throws if it has none, so the
	 * first getInstance call must come from a Looper thread, and every event is handled there.
	 */
	private YoukuMediaPlayer() {
		myHandler = new Handler(this);
	}

	/**
	 * Runs on the Timer thread, not the Handler thread. It discards the Timer after one seek unless
	 * a newer seek is pending, and the next seekTo creates a new one.
	 */
	class MyTimerTask extends TimerTask {
		/**
		 * Holds the instance lock so it cannot interleave with seekTo; if a newer task has
		 * replaced mTimerTask meanwhile, the Timer stays alive for it.
		 */
		@Override
		public void run() {
			synchronized (YoukuMediaPlayer.this) {
				doSeek(mLastSec);
				if (mTimerTask == this && mSeekTimer != null) {
					mSeekTimer.cancel();
					mSeekTimer = null;
				}
			}
		}
	}

	/**
	 * Read when the task runs rather than when it is scheduled, so the latest request wins.
	 */
	private static int mLastSec;
	private static Timer mSeekTimer;
	private MyTimerTask mTimerTask;

	// Seeks are delayed by 200 ms; a newer request replaces a pending one. Before open and after
	// close there is no movie to seek, so false is returned and State is kept.
	public synchronized boolean seekTo(int sec) {
		LG.v(TAG, "call seekTo(), msec = " + sec);
		if (State < 2 || State >= 10)
			return false;
		mLastSec = sec;
		State = 4;
		if (mSeekTimer == null)
			mSeekTimer = new Timer();
		if (mTimerTask != null)
			mTimerTask.cancel();
		mCurrentPos = sec;
		mTimerTask = new MyTimerTask();
		if (mSeekTimer != null)
			mSeekTimer.schedule(mTimerTask, 200);
		return true;
	}

	/**
	 * Runs only for State 4..9, so a close that lands before the timer fires (State 10) skips the
	 * seek; otherwise State becomes 5 (buffering).
	 */
	private boolean doSeek(int sec) {
		LG.v(TAG, "in doSeek() State : " + State);
		boolean res = false;
		if (State >= 4 && State < 10) {
			State = 5;
			LG.v(TAG, "in doSeek() SeekMovie msec : " + sec);
			SeekMovie(sec);
			res = true;
		}
		return res;
	}

	/**
	 * The first call creates the instance inside the synchronized syncInit; later calls return
	 * that same object.
	 */
	public static YoukuMediaPlayer getInstance() {
		if (mInstance == null) {
			syncInit();
		}
		return mInstance;
	}

	private static synchronized void syncInit() {
		if (mInstance == null) {
			mInstance = new YoukuMediaPlayer();
		}
	}

	/**
	 * Only valid from State 0. Example: init(720, 1280) swaps to width 1280, height 720 and calls
	 * MoviePlayerCreate(sdk, 720, 1280); init(1920, 1080) calls MoviePlayerCreate(sdk, 1080,
	 * 1920).
	 */
	public boolean init(int width, int height) {
		LG.v(TAG, "call init() State : " + State);
		boolean res = false;
		if (State == 0) {
			int sdkVersion = Build.VERSION.SDK_INT;
			LG.v(TAG, "Set SDK version " + sdkVersion);

			LG.v(TAG, "Set width, height is " + width + "," + height);
			// the native player gets the smaller side first
			if (width <= height) {
				int t = height;
				height = width;
				width = t;
			}
			res = MoviePlayerCreate(sdkVersion, height, width);
			if (res)
				State = 1;
		}

		return res;
	}

	/**
	 * From State 0 this does nothing and returns true; from 2..9 it refuses and returns false;
	 * from 1 or 10 it frees the native player, returns to 0 and drops queued events so none reach
	 * handleMessage afterwards.
	 */
	public boolean release() {
		LG.v(TAG, "call release() State : " + State);
		boolean res = false;
		if (State == 0) {
			LG.w("SDK", "No Need to call uninit()");
			res = true;
		} else if (State >= 2 && State < 10) {
			LG.e("SDK", "Need to call close() first");
		} else {
			MoviePlayerRelease();
			State = 0;

			if (null != myHandler) {
				// clear all messages on release.
				myHandler.removeCallbacksAndMessages(null);
			}
			res = true;
		}
		return res;
	}

	public String getDLLVersion() {
		String nRet = GetSdkVersion();
		LG.v(TAG, "call getDLLVersion : " + nRet);
		return nRet;
	}

	/**
	 * Uses the URL stored by setDataSource, overriding its start position with fromSec.
	 */
	public boolean prepare(int fromSec, int nNetType) {
		LG.v(TAG, "call prepare() fromsec = " + fromSec);
		mStartPos = fromSec;
		return open(mUrl, nNetType);
	}

	/**
	 * Always returns true; the outcome reaches the caller only through listener events such as
	 * TEA_MSG_OPEN_ERR.
	 */
	public boolean prepareAsync(final int fromSec, final int nNetType) {
		LG.v(TAG, "call prepareAsync() fromsec = " + fromSec);
		mStartPos = fromSec;
		new Thread() {
			@Override
			public void run() {
				open(mUrl, nNetType);
			}
		}.start();
		return true;
	}

	/**
	 * Accepted from paused (6) or play-wait (7), which TEA_MSG_WILL_PLAY sets; already playing (8)
	 * returns true with no native call.
	 */
	public boolean play() {
		boolean res = false;
		LG.v(TAG, "call play() State : " + State);

		if (State == 6 || State == 7) {
			PlayMovie();
			State = 8;
			res = true;
		} else if (State == 8) {
			res = true;
		}
		return res;
	}

	public boolean pause() {
		LG.v(TAG, "call pause() State : " + State);
		boolean res = false;
		if (State == 8) {
			PauseMovie();
			State = 6;
			res = true;
		}
		return res;
	}

	public boolean stop() {
		LG.v(TAG, "call stop()");
		return close();
	}

	/**
	 * Resetting mCurrentPlayerType to 0 means the next surface-ready notice is deferred until the
	 * new movie reports its type; State 10 lets open run again.
	 */
	public boolean close() {
		LG.v(TAG, "call close() State : " + State);
		boolean res = false;
		if (State >= 2 && State < 10) {
			StopMovie();
			ReleaseMovie();
			setDisplayViewVisible(false);
			mCurrentPlayerType = 0;
			State = 10;
			mCurrentPos = 0;
			res = true;
		}
		return res;
	}

	private void setDisplayViewVisible(boolean bvisible) {
		if (bvisible) {
			mPlayView.setVisibility(View.VISIBLE);
		} else {
			mPlayView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only from State 1 or 10; a negative start position is clamped to 0. State moves to 2
	 * whatever OpenMoviePos returns, so even a failed open needs close before the next open.
	 */
	public boolean open(String url, int nNetType)
	{
		LG.v(TAG, "call open(), url = " + url + " ,State : " + State + " ,mStartPos : " + mStartPos);
		boolean res = false;
		if (State == 1 || State == 10) {
			LG.v(TAG, "SetSoPath loadSoLibPath " + loadSoLibPath );
			mStartPos = mStartPos <= 0 ? 0 : mStartPos;
			res = OpenMoviePos(url, nNetType, mStartPos);
			// Passes 0 (logging on) when the release config enables core logs, else 1.
			SetDebugLogOFF(ReleaseConfig.PLAYER_SDK_CORE_LOG_OPEN ? 0 : 1);
			State = 2;
		}
		return res;
	}

	public void setPlayListener(YoukuMediaPlayerListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (mListener == null) {
			LG.e(TAG, "mListener is null.");
			return false;
		}
		LG.v(TAG, "myhandler:" + msg.what + " ,arg1 : " + msg.arg1 + " ,arg2 : " + msg.arg2);
		switch (msg.what) {
		case TEA_PLAYER_MSG.TEA_MSG_OPEN_SUCCESS:
			LG.v(TAG, "TEA_MSG_OPEN_SUCCESS.");
			// Only hardware and software players act here; the system player fetches movie info on
			// TEA_MSG_WILL_PLAY instead. The surface is sized to the video before StartMovie.
			if (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER || mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {
				GetMovieInfo();
				mPlayView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				State = 3;
				mListener.onOpenSucess();
				mListener.onUpdateDuration(mDuration);
				StartMovie();
			}
			break;
		case TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR:
			LG.v(TAG, "TEA_MSG_OPEN_ERR arg1: " + msg.arg1 + "  arg2:" + msg.arg2);
			// State 3 lies inside 2..9, so close is still accepted after a failed open.
			State = 3;
			mListener.onErrorReport(YoukuMediaPlayerConstants.Error.OPEN_ERR_FORMAT, msg.arg1);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_START:
			LG.v(TAG, "TEA_MSG_BUFFRING_START : "+ msg.arg1+" "+msg.arg2);
			State = 5;
			mListener.onBufferingStart(msg.arg2==2);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_VIDEO_SIZE_CHANGE:
			LG.d(TAG, "TEA_MSG_VIDEO_SIZE_CHANGE, wx h = " + msg.arg1 + " ,x = " + msg.arg2);
			mPlayView.getHolder().setFixedSize(msg.arg1, msg.arg2);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT:
			mListener.onBufferingUpdate(msg.arg1);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_END:
			LG.v(TAG, "TEA_MSG_BUFFRING_END : "+ msg.arg1+" "+msg.arg2);
			mListener.onBufferingEnd(msg.arg2==2);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY:
			if (mCurrentPlayerType == PlayerType.SYSTEM_PLAYER) {
				GetMovieInfo();
				mPlayView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
				mListener.onOpenSucess();
			}
			// State 7 is what allows play(); onPrepared fires only when arg1 is 1.
			State = 7;
			if (msg.arg1 == 1)
				mListener.onPrepared();
			mListener.onWillPlay();
			break;
		case TEA_PLAYER_MSG.TEA_MSG_PLAY_END:
			LG.v(TAG, "TEA_MSG_PLAY_END. ");
			// State 9 keeps close in its accepted range, so State ends at 10 before onComplete
			// runs.
			State = 9;
			close();
			mListener.onComplete();
			break;
		case TEA_PLAYER_MSG.TEA_MSG_CURRENT_POS:
			LG.v(TAG, "TEA_MSG_CURRENT_POS state = " + State);
			// Skipped while seeking (4) or buffering (5), so stale positions do not overwrite the
			// seek target; State leaves 5 only through another transition such as
			// TEA_MSG_WILL_PLAY.
			if (State != 5 && State != 4) {
				LG.v(TAG, "update pos =" + msg.arg1);
				mCurrentPos = msg.arg1;
				mListener.onUpdatePlayPosition(msg.arg1);
				if (mDuration == 0) {
					// only query the duration while it is still unknown.
					mDuration = GetMovieDuration();
					if (mDuration != 0)
						mListener.onUpdateDuration(mDuration);
				}
			}
			break;
		case TEA_PLAYER_MSG.TEA_MSG_NETWORK_NOTIFICATION:
			LG.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, type is : " + msg.arg1);
			// Only HTTP errors (1) reach the listener; TCP (0) and demuxer (4) errors are only
			// logged.
			if ( msg.arg1 == 0) {
				LG.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, Tcp Error, Error id: "
						+ msg.arg2);
			} else if (msg.arg1 == 1) {
				LG.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, HTTP Error, Error id: "
						+ msg.arg2);
				mListener.onErrorReport(YoukuMediaPlayerConstants.Error.NETWORK_ERR, msg.arg2);
			} else if (msg.arg1 == 4) {
				LG.v(TAG    ,
						"TEA_MSG_NETWORK_NOTIFICATION, PlayerCore Demuxer Error, Error id: "
								+ msg.arg2);
			}
			break;
		case TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE:
			LG.v(TAG, "TEA_MSG_SURFACE_CHANGE, new type is" + msg.arg1);
			// The view stays hidden until the next TEA_MSG_CURRENT_PLAYER_TYPE makes it visible.
			setDisplayViewVisible(false);
			LG.v(TAG, "before SurfaceChangeEnd");
			SurfaceChangeEnd();
			LG.v(TAG, "after SurfaceChangeEnd");
			break;
		case TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE:
			// The holder type is set before the view is shown, and mCurrentPlayerType is set
			// before any deferred OnSurfaceViewReady, so that call sees the new type; an unlisted
			// type defers it again.
			LG.v(TAG, "TEA_MSG_CURRENT_PLAYER_TYPE, new type is : " + msg.arg1);
			OnSetSurfaceType(msg.arg1);
			setDisplayViewVisible(true);
			mCurrentPlayerType = msg.arg1;
			int decoderType = msg.arg1;
			mListener.onDecodeTypeChange(decoderType);
			if (mCurrentPlayerType ==  PlayerType.SYSTEM_PLAYER) {
				SystemPlayer.Uim_Set_Player_Surface(mPlayView);
			}
			if (mPlayViewHasBeenDefered) {
				LG.v(TAG, " defered surface ready call");
				OnSurfaceViewReady();
			}
			break;
		case TEA_PLAYER_MSG.TEA_MSG_QOS_ANALYSIS:
			break;
		case TEA_PLAYER_MSG.TEA_MSG_DOWNLOAD_SPEED:
			LG.v(TAG, "TEA_MSG_DOWNLOAD_SPEED, current download speed msg.obj:" + msg.arg1);
			mListener.onBufferingSize(msg.arg1);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_SUMMARY_INFO_SLICE:
			LG.v(TAG, "TEA_MSG_SUMMARY_INFO_SLICE, slice_index:" + msg.arg1
					+ " total_slice:" + msg.arg2);
			mListener.onUpdateSegments(msg.arg1, msg.arg2);
			break;
		case TEA_PLAYER_MSG.TEA_MSG_SUMMARY_INFO_NETWORK:
			// arg2 carries the address as an int, which StringUtil.getIp turns into text.
			String ip = StringUtil.getIp(msg.arg2);
			LG.v(TAG, "TEA_MSG_SUMMARY_INFO_NETWORK, url_type:" + msg.arg1
					+ " ip:" + ip + " int value:" + msg.arg2);
			mListener.onUpdateSegmentInfo(msg.arg1, ip);
			break;
		}
		return false;
	}

	/**
	 * Copies the event into a pooled Message and queues it, so handleMessage runs on the Handler's
	 * thread, not the caller's; events are dropped if no instance exists yet.
	 */
	public static void RecvMessage(int MsgType, int param1, int param2) {
		LG.v(TAG, "RecvMessage type :" + MsgType + " ,arg1 : " + param1 + " ,arg2 : " + param2);
		Message mes = Message.obtain();
		mes.what = MsgType;
		mes.arg1 = param1;
		mes.arg2 = param2;
		if (null != myHandler) {
			myHandler.sendMessage(mes);
		}
	}

	/**
	 * decoderType is stored as the start position that prepare and open use; byKey is only logged
	 * and secodeType is not read.
	 */
	public void setDataSource(String path, int decoderType, int byKey,
			int secodeType) {
		LG.v(TAG, "call setDataSource(), path:" + path
				+ ", startPos:" + decoderType + ", videoType:" + byKey);
		mUrl = path;
		mStartPos = decoderType;
	}

	private String mUrl;

	/**
	 * These getters return cached fields without calling native code.
	 */
	public int getPlayPostion() {
		LG.v(TAG, "call getPlayPostion() = " + mCurrentPos);
		return mCurrentPos;
	}

	public int getDuration() {
		LG.v(TAG, "call getDuration() = " + mDuration);
		return mDuration;
	}

	public int getVideoWidth() {
		LG.v(TAG, "call getVideoWidth() = " + mVideoWidth);
		return mVideoWidth;
	}

	public int getVideoHeight() {
		LG.v(TAG, "call getVideoHeight() = " + mVideoHeight);
		return mVideoHeight;
	}

	/**
	 * Always 1.
	 */
	public int getPlayerVersionCode() {
		LG.v(TAG, "call getYoukuPlayerVersionCode()");
		return 1;
	}

	/**
	 * This setter and the three after it only log their arguments.
	 */
	public void setSupportYoukuPlayer(boolean isSupportYoukuPlayer) {
		LG.v(TAG, "call setSupportYoukuPlayer() value = "
				+ isSupportYoukuPlayer);

	}

	public void setTempPath(String locTempPath) {
		LG.v(TAG, "call setTempPath() = " + locTempPath);
	}

	public void setPacketRoot(String path, int width, int height) {
		LG.v(TAG, "call setPacketRoot() = " + path);
	}

	public void setDebugInfo(boolean isOpen) {
		LG.v(TAG, "call setDebugInfo()");
	}

	public SurfaceView getDisplayView() {
		LG.v(TAG, "call getDisplayView()");
		return mPlayView;
	}
}
