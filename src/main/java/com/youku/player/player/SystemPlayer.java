/*
 * Plays media through Android's MediaPlayer behind the BasePlayer interface, and can route m3u8
 * playlists through a local HTTP proxy server. play() stores its arguments; in mode 0 it builds a
 * SystemVideoView and waits for surfaceCreated to call startPlay, and otherwise calls startPlay at
 * once. startPlay recreates the player through init, sets the data source and prepares it. A
 * Handler ticks every 200 ms to publish the position and to infer buffering start and end from
 * whether the position moved; the same Handler enforces a 15 s prepareAsync timeout. MediaPlayer
 * callbacks set the numeric play state and forward to the BasePlayer listeners, and the proxy
 * supplies a fallback total duration.
 */
package com.youku.player.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.youku.m3u8.M3u8ProxyWebServer;
import com.youku.m3u8.ProxyConfig;
import com.youku.m3u8.ServerRunner;
import com.youku.m3u8.YoukuHTTPD;
import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;
import com.youku.player.widget.SystemVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 系统播放器实现类<br/>
 * 增加m3u8代理功能<br/>
 */
public class SystemPlayer extends BasePlayer {
	private static final String TAG = SystemPlayer.class.getSimpleName();
	/**
	 * Volatile because the fallback thread started in prepareAsync compares the player it captured
	 * with this field, and init can replace the field from the caller's thread.
	 */
	private volatile MediaPlayer mMediaPlayer;
	/**
	 * Set by setDataSource and used once in onPrepared to seek before autoplay, then cleared to 0.
	 */
	private int mStartPos = 0;
	/**
	 * mUri through mSegList hold the arguments of play(), so startPlay can replay them each time
	 * the surface is created.
	 */
	private String mUri;
	private int mStart;
	private int mVideoType;
	private int mDecodeType;
	private ArrayList<?> mSegList;
	private boolean isAsync;
	private boolean isSeek = false;
	/**
	 * Position seen on the previous tick; if it equals the new position, playback is treated as
	 * stalled.
	 */
	private int currentPosition;
	/**
	 * True from the moment a tick reports buffering start until buffering end is reported, by a
	 * tick or by firstBufferingEnd.
	 */
	private boolean buffered;
	/**
	 * Tick counter; only every fifth tick (count 0, 5, 10, …) runs the segment and buffering
	 * checks. prepareAsync resets it to 0.
	 */
	private AtomicInteger mBufferingCount = new AtomicInteger(0);
	/**
	 * Set after a successful reset or stop and cleared once a data source is set; while it is
	 * true, getDuration returns 0.
	 */
	private boolean mIsReseted = false;
	/**
	 * Set by play and cleared when the surface is destroyed, so a surface that is created again
	 * restarts playback only if play was called again.
	 */
	private boolean needStart = false;
	/**
	 * Last 1-based segment number reported to onSegChanged, kept so that each change is reported
	 * only once.
	 */
	private int mSegIndex;
	/**
	 * 暂停状态下seek完成后，丢弃第一次位置更新
	 */
	private boolean mDropFirstPosition = false;
	private SystemVideoView mVideoView;
	/**
	 * 36,000,000 ms is 10 hours; durationCheck rejects this value and anything above it.
	 */
	private final static int VIDEO_DEFAULT_MAX_TIME = 36000000;
	/**
	 * 200 ms per tick times 5 ticks gives one full check per second.
	 */
	private final static int POSITION_DELAY = 200;
	private final static int POSITION_COUNT_OF_ONE_SECOND = 5;
	private static final int MSG_UPDATA_POSITION = 10001;
	/**
	 * Milliseconds a prepareAsync may take before prepareAsyncTimeOutMonitor reports an error.
	 */
	private final static int PREPARE_ASYNC_TIME_OUT = 15000;
	private static final int MSG_PREPARE_ASYNC_TIME_OUT = 20001;
	private YoukuHTTPD server;

	/**
	 * m3u8代理Server持续长度
	 */
	private int mM3U8ProxyDuration = -1;
	/**
	 * 系统播放器最近一次获得的时长
	 */
	private int mSystemDuration = 0;
	/**
	 * 是否启用m3u8代理
	 */
	private boolean isStartProxy = false;

	/**
	 * 创建一个新的实例 SystemPlayer.
	 */
	public SystemPlayer() {
		super();
		// Read once per instance; when it is false, startProxyServer and stopServer only log.
		isStartProxy = AppContext.getInstance().playParams.getProxyEnable();
		LG.d(TAG, "SystemPlayer isStartProxy : " + isStartProxy);
		setType(0);
		// Creates the first MediaPlayer, so setters called before play() have a player to act on.
		init();
	}

	/**
	 * Duration check<br/>
	 * <br/>
	 * 
	 * @param duration
	 *            需要验证的时长<br/>
	 * @return true 时长合理；<br/>
	 *         false时长不合理
	 */
	private boolean durationCheck(int duration) {
		// Both bounds are strict: 0 fails, and so does the -1 that mM3U8ProxyDuration holds before
		// the proxy reports a duration.
		return (0 < duration && duration < VIDEO_DEFAULT_MAX_TIME);
	}

	/**
	 * 错误类型描述:<br/>
	 * <br/>
	 * 
	 * MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK The video is streamed and
	 * its container is not valid for progressive playback i.e the video's index
	 * (e.g moov atom) is not at the start of the file.
	 * <p>
	 * 
	 * MEDIA_ERROR_SERVER_DIED Media server died. In this case, the application
	 * must release the MediaPlayer object and instantiate a new one.
	 * <p>
	 * 
	 * MEDIA_ERROR_TIMED_OUT Some operation takes too long to complete, usually
	 * more than 3-5 seconds.
	 * <p>
	 * 
	 * MEDIA_ERROR_UNKNOWN Unspecified media player error.
	 * <p>
	 * 
	 * MEDIA_ERROR_UNSUPPORTED Bitstream is conforming to the related coding
	 * standard or file spec, but the media framework does not support the
	 * feature.
	 * 
	 * @param what
	 *            the type of error that has occurred:
	 * 
	 * @param extra
	 *            an extra code, specific to the error. Typically implementation
	 *            dependant.
	 */
	private void errorTypeInfo(int what, int extra) {
		// Used only for logging; neither switch changes any state.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			LG.d(TAG, "MEDIA_ERROR_UNKNOWN");
			break;

		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			LG.d(TAG, "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			LG.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			LG.d(TAG, "MEDIA_ERROR_TIMED_OUT");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			LG.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
			break;
		case MediaPlayer.MEDIA_ERROR_IO:
			LG.d(TAG, "MEDIA_ERROR_IO");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			LG.d(TAG, "MEDIA_ERROR_MALFORMED");
			break;
		default:
			LG.d(TAG, "MEDIA WHAT DEFAULT");
			break;
		}

		switch (extra) {
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			LG.d(TAG, "MEDIA_INFO_UNKNOWN");
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			LG.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			LG.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LG.d(TAG, "MEDIA_INFO_BUFFERING_END");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LG.d(TAG, "MEDIA_INFO_BUFFERING_START");
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			LG.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			LG.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			LG.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
			break;
		default:
			LG.d(TAG, "MEDIA EXTRA DEFAULT");
			break;
		}
	}

	/**
	 * 准备完成时，结束首次缓冲
	 */
	private void firstBufferingEnd() {
		LG.d(TAG, "firstBufferingEnd buffered : " + buffered + " ,isSeek : "
				+ isSeek);
		// Only acts if a tick already reported buffering start; it then sends the end event with
		// 100 and clears the seek flag, just as the tick path does.
		if (buffered) {
			mOnBufferedListener.onBuffered(this, 2,
					100, isSeek);
			buffered = false;
			isSeek = false;
		}
	}

	/**
	 * 重启代理服务器并创建新的MediaPlayer
	 */
	private void init() {
		// The old proxy server is stopped before a new one is started on the same port. A new
		// MediaPlayer is created on every call, and the previous one is released here.
		stopServer();
		startProxyServer();
		if (mMediaPlayer != null) {
			// The old player is released before it is replaced, and the listeners are attached
			// again because they belong to each new instance.
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(bufferUpdateListener);
		mMediaPlayer.setOnCompletionListener(completeListener);
		mMediaPlayer.setOnErrorListener(errorListener);
		mMediaPlayer.setOnPreparedListener(preparedListener);
		mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
	}

	private void playerError() {
		// Resets first, then reports what 1, extra -1004 to the error listener.
		reset();
		if (null != mOnErrorListener) {
			mOnErrorListener.onError(SystemPlayer.this,
					1,
					-1004);
		}
	}

	/**
	 * prepareAsync超时后，仍在准备中则报错
	 */
	private void prepareAsyncTimeOutMonitor() {
		LG.d(TAG, "prepareAsyncTimeOutMonitor :: isPreparing() : "
				+ isPreparing());
		// onPrepared moves the state away from preparing, so a timeout that fires after a
		// successful prepare does nothing; reset and release also remove the pending message.
		if (isPreparing()) {
			LG.e(TAG, "prepareAsyncTimeOutMonitor, playerError! ");
			playerError();
		}
	}

	/**
	 * 删除超时Handler<br/>
	 * <br/>
	 */
	private void removeTimeOutMessage() {
		if (mHandler.hasMessages(MSG_PREPARE_ASYNC_TIME_OUT)) {
			LG.d(TAG, "remove MSG_PREPARE_ASYNC_TIME_OUT message");
			mHandler.removeMessages(MSG_PREPARE_ASYNC_TIME_OUT);
		}
	}

	/**
	 * prepareAsync超时监控<br/>
	 * <br/>
	 * 
	 * 说明：<br/>
	 * reset、release时删除监控。<br/>
	 */
	private void startPrepareAsyncTimeOutMonitor() {
		LG.d(TAG, "startPrepareAsyncTimeOutMonitor");
		// 删除
		removeTimeOutMessage();
		// 重新计时
		mHandler.sendEmptyMessageDelayed(MSG_PREPARE_ASYNC_TIME_OUT,
				PREPARE_ASYNC_TIME_OUT);
	}

	private void stopServer() {
		// Exceptions from stop are swallowed and the server is dropped, so the next
		// startProxyServer always builds a new instance.
		if (isStartProxy) {
			LG.d(TAG, "SystemPlayer stopServer.");
			if (server != null) {
				try {
					server.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				server = null;
			}
		} else {
			LG.d(TAG, "SystemPlayer, don't startProxy, stopServer**....");
		}
	}

	/**
	 * 更新播放进度<br/>
	 * 
	 * 说明：<br/>
	 * 通过播放位置是否变化判断缓冲的开始与结束。<br/>
	 */
	private void updatePositionAction() {
		LG.d(TAG, "System Player state:isPreparing : " + isPreparing()
				+ " ,isPlaying : " + isPlaying() + " ,isPrepared() : "
				+ isPrepared() + " ,isPause : " + isPaused()
				+ " ,isStopped : " + isStopped() + " ,isComplete : "
				+ isComplete());
		// Outside these states a tick neither advances the counter nor updates the stored
		// position.
		if (isPreparing() || isPlaying() || isPrepared()) {
			// 暂停状态下seek完成后丢弃第一次位置
			if (mDropFirstPosition) {
				mDropFirstPosition = false;
				return;
			}
			int position = getCurrentPosition();
			// getAndIncrement returns the old value, so the first tick after prepareAsync sees 0
			// and runs the checks at once.
			int bufferingCount = mBufferingCount.getAndIncrement();
			LG.d(TAG, "currentPosition : " + currentPosition + " ,position : "
					+ position + " ,buffered : " + buffered
					+ " ,bufferingCount : " + bufferingCount);
			// POSITION_COUNT_OF_ONE_SECOND 将每秒的5次播放进度更新调整到1次
			if (bufferingCount % POSITION_COUNT_OF_ONE_SECOND == 0) {
				// Segment info is looked up only while no buffering is in progress.
				if (isStartProxy && (mOnUpdateSegmentsInfoListener != null)
						&& (!buffered)) {
					// The lookup takes whole seconds: a position of 65432 ms becomes 65.
					String proxyInfoStr = M3u8ProxyWebServer
							.getIpaddrAndSegment(position / 1000);
					// 格式：下载文件所使用的ip_当前段序号
					String[] strs = proxyInfoStr.split("_");
					// Exactly two non-empty-IP parts are needed; e.g. a segment part of 3 gives
					// segIndex 4, which is reported once and then stored in mSegIndex.
					if (strs.length == 2 && !TextUtils.isEmpty(strs[0])) {
						int segIndex = Integer.parseInt(strs[1]) + 1;// 真实的段数
						if (mSegIndex != segIndex) {
							LG.d(TAG, "SegChanged ip" + proxyInfoStr + "  "
									+ "second:" + position / 1000 + "");
							mOnUpdateSegmentsInfoListener.onSegChanged(
									segIndex, 0);
							mOnUpdateSegmentsInfoListener.onUpdateSegmentInfo(
									1, strs[0]);
							mSegIndex = segIndex;
						}
					}
				}

				if (mOnBufferedListener != null) {
					// 位置未变化，开始缓冲
					if (currentPosition == position && !buffered) {
						buffered = true;
						LG.d(TAG, "System Player onSeek start, isSeek:"
								+ isSeek + " currentPosition :"
								+ currentPosition);
						mOnBufferedListener.onBuffered(this,
								0, 0, isSeek);
					}

					// 当开始缓存后，在检测到pos改变时，代表缓存结束
					if (buffered && currentPosition != position) {
						LG.d(TAG, "System Player onSeek end, isSeek:" + isSeek
								+ " currentPosition : " + currentPosition);
						mOnBufferedListener.onBuffered(this,
								2, 100, isSeek);
						buffered = false;
						isSeek = false;
					}
				}
			}

			// 更新当前位置
			currentPosition = position;

			// The listener gets the position on every 200 ms tick, not just once per second.
			if (null != updataPositionListener) {
				updataPositionListener.onUpdataPosition(position);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#getCurrentPosition()
	 */
	@Override
	public int getCurrentPosition() {
		// In other states it returns 0 without calling MediaPlayer, which would throw in some of
		// them.
		return (isPlaying() || isPaused() || isPrepared()) ? mMediaPlayer
				.getCurrentPosition() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#getDuration()
	 */
	@Override
	public int getDuration() {
		LG.d(TAG, "SystemPlayer getDuration state : " + getPlayState()
				+ " ,mIsReseted : " + mIsReseted);
		if (isPlaying() || isPaused() || isPrepared()) {
			int duration = mMediaPlayer.getDuration();
			LG.d(TAG, "SystemPlayer Duration : " + duration);
			// m3u8代理时长矫正
			if (!durationCheck(duration) && durationCheck(mM3U8ProxyDuration)) {
				duration = mM3U8ProxyDuration;
				LG.d(TAG, "m3u8 proxy amend SystemPlayer Duration : "
						+ duration);
			}
			// Cached before the mIsReseted check, so the stopped branch can still return the last
			// real duration after a stop.
			mSystemDuration = duration;
			return mIsReseted ? 0 : duration;
		} else if (isStopped()) {
			LG.d(TAG, "SystemPlayer mSystemDuration : " + mSystemDuration);
			return mSystemDuration;
			// 准备过程中，我们使用m3u8代理时长。
		} else if (isPreparing() && durationCheck(mM3U8ProxyDuration)) {
			LG.d(TAG, "m3u8 proxy amend SystemPlayer mM3U8ProxyDuration : "
					+ mM3U8ProxyDuration);
			return mM3U8ProxyDuration;
		}
		LG.d(TAG, "SystemPlayer Duration default : " + 0);
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#getVideoHeight()
	 */
	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#getVideoWidth()
	 */
	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#getVolume()
	 */
	@Override
	public int getVolume() {
		// Always returns 0; the player's volume is never queried.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#pause()
	 */
	@Override
	public void pause() throws IllegalStateException {
		LG.d(TAG, "SystemPlayer pause");
		// Only a playing player is paused; in any other state the call only logs.
		if (isPlaying()) {
			mMediaPlayer.pause();
			setPlayState(3);
		} else {
			LG.d(TAG, "SystemPlayer pause not isPlaying");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#play(java.lang.String, int,
	 * int, boolean, int, java.util.ArrayList)
	 */
	@Override
	public void play(String uri, int start, int videoType, boolean isAsync,
			int decodeType, ArrayList<?> segList)
			throws IllegalArgumentException, IllegalStateException, IOException {
		mUri = uri;
		mStart = start;
		mVideoType = videoType;
		mDecodeType = decodeType;
		this.isAsync = isAsync;
		mSegList = segList;
		needStart = true;// 需要开始播放
		// In mode 0 playback waits for the new view's surface, where mSHCallback calls startPlay;
		// in other modes playback starts now with no display attached.
		if (mMode == 0) {
			SystemVideoView videoView = new SystemVideoView(
					AppContext.getContext());
			videoView.getHolder().addCallback(mSHCallback);
			mVideoView = videoView;
			if (mOnVideoViewBuildListener != null)
				mOnVideoViewBuildListener.onBuild(videoView);
		} else {
			startPlay();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#prepare(int)
	 */
	@Override
	public void prepare(int start) throws IOException, IllegalStateException {
		LG.d(TAG, "SystemPlayer Prepare, sec:" + start);
		setPlayState(1);
		mHandler.removeMessages(MSG_UPDATA_POSITION);
		// The position ticks start before the blocking prepare call.
		mHandler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION, POSITION_DELAY);
		mMediaPlayer.prepare();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#prepareAsync(int)
	 */
	@Override
	public void prepareAsync(int start) throws IllegalStateException {
		LG.d(TAG, "SystemPlayer prepareAsync, sec:" + start);

		setPlayState(1);
		// 监控缓存超时...
		startPrepareAsyncTimeOutMonitor();
		// Counter reset so that the first tick of this preparation runs the buffering checks.
		mBufferingCount.set(0);
		try {
			mHandler.removeMessages(MSG_UPDATA_POSITION);
			mHandler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION,
					POSITION_DELAY);
			mMediaPlayer.prepareAsync();
		} catch (IllegalStateException ise) {
			// On IllegalStateException the prepare is retried on a background thread, so the
			// calling thread is not blocked while it waits.
			LG.e(TAG, "prepareAsync IllegalStateException : "
					+ ise.getMessage());
			// 使用异步线程。防止阻塞应用
			final MediaPlayer player = mMediaPlayer;
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 等待直到完成dataSet操作
					while (!mIsDataSeted && player == mMediaPlayer && isPreparing()) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
							LG.d(TAG,
									"sleep Interrupted "
											+ ie.getMessage());
						}

					}
					// Checked again after the loop because these same conditions can also end it.
					if (player != mMediaPlayer || !isPreparing()) {
						return;
					}
					try {
						player.prepareAsync();
					} catch (Throwable t) {
						// Failures are only logged; if preparation never finishes, the timeout
						// monitor reports the error.
						t.printStackTrace();
						LG.e(TAG,
								"prepareAsync Throwable : "
										+ t.getMessage());
					}
				}

			}).start();
		} catch (Exception e) {

			LG.e(TAG, "prepareAsync exception : " + e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#release()
	 */
	@Override
	public void release() {
		LG.d(TAG, "SystemPlayer release start.");
		stopServer();
		mMediaPlayer.release();
		unRegisterListeners();
		setPlayState(0, false);
		mHandler.removeMessages(MSG_UPDATA_POSITION);
		removeTimeOutMessage();
		// Cleared so a later session cannot fall back on this session's proxy duration.
		mM3U8ProxyDuration = -1;
		LG.d(TAG, "SystemPlayer release end.");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#reset()
	 */
	@Override
	public void reset() {
		LG.d(TAG, "SystemPlayer reset");
		stopServer();
		try {
			mMediaPlayer.reset();
			// Set only when reset succeeds; the state change and message removal below still run
			// if it fails.
			mIsReseted = true;
		} catch (Exception e) {
			LG.d(TAG, e.getMessage());
		}
		// The next preparation will start playback automatically.
		setAutoPlay(true);
		setPlayState(0, false);
		mHandler.removeMessages(MSG_UPDATA_POSITION);
		removeTimeOutMessage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#seekTo(int)
	 */
	@Override
	public void seekTo(int sec) throws IllegalStateException {
		LG.d(TAG, "SystemPlayer seekTo, msec:" + sec);
		// The argument is in milliseconds. Targets past getDuration are dropped; because
		// getDuration can return 0 (e.g. while preparing with no proxy duration), seekTo(1000) is
		// then ignored.
		if (sec > getDuration()) {
			LG.d(TAG, "SystemPlayer seekTo msc > duration.");
		} else {
			isSeek = true;
			mMediaPlayer.seekTo(sec);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#setAudioStreamType(int)
	 */
	@Override
	public void setAudioStreamType(int streamType) {
		mMediaPlayer.setAudioStreamType(streamType);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#setDataSource(java.lang.String,
	 * int, int, int)
	 */
	@Override
	public void setDataSource(String path, int start, int videoType,
			int decodeType) throws IllegalArgumentException,
			IllegalStateException, IOException {
		LG.d(TAG, "SystemPlayer path:" + path + ",startPos:" + start
				+ ",videoType:" + videoType + ",decodeType:" + decodeType);
		try {
			// Cleared first so the prepareAsync fallback thread waits until this call succeeds;
			// since exceptions are caught and logged below, a failure leaves it false and nothing
			// is rethrown.
			mIsDataSeted = false;
			// 如果不是m3u8
			if (path.indexOf("m3u8") == -1) {
				LG.d(TAG, "not m3u8 file, local path:" + path);
				mMediaPlayer.setDataSource(path);
			} else {
				if (isStartProxy) {
					if (mSegList != null) {
						LG.d(TAG, "local path mSegList:" + mSegList.toString());
					}
					// The playlist URL and segment list are rewritten into a URL served by the
					// local proxy.
					String localPath = M3u8ProxyWebServer.getLocalURL(path,
							(ArrayList) mSegList);
					LG.d(TAG, "start proxy local path:" + localPath);
					mMediaPlayer.setDataSource(localPath);
				} else {
					LG.d(TAG, "not start proxy, local path:" + path);
					mMediaPlayer.setDataSource(path);
				}
			}
			mIsReseted = false;
			mIsDataSeted = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			LG.d(TAG, "IllegalArgumentException" + e.getMessage());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			LG.d(TAG, "IllegalStateException" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LG.d(TAG, "IOException" + e.getMessage());
		}
		// Recorded even when setting the source failed.
		this.mStartPos = start;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#setDisplay(android.view.SurfaceHolder)
	 */
	@Override
	public void setDisplay(SurfaceHolder holder) {
		mMediaPlayer.setDisplay(holder);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#setScreenOnWhilePlaying(boolean)
	 */
	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#setVolume(java.lang.Float,
	 * java.lang.Float)
	 */
	@Override
	public void setVolume(Float lvolume, Float rvolume) {
		mMediaPlayer.setVolume(lvolume, rvolume);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#start()
	 */
	@Override
	public void start() throws IllegalStateException {
		LG.d(TAG, "SystemPlayer start");
		if (isPlaying()) {
			LG.d(TAG, "SystemPlayer start isPlaying");
		} else {
			// Starts from any state other than playing, including preparing.
			mMediaPlayer.start();
			setPlayState(4);
		}
	}

	void startPlay() {
		boolean success = true;
		// Every startPlay builds a new MediaPlayer and restarts the proxy, so a recreated surface
		// restarts playback from mStart.
		init();
		try {
			setDataSource(mUri, mStart, mVideoType, mDecodeType);
			if (mMode == 0) {
				// Mode 0 relies on mVideoView having been built by play().
				setDisplay(mVideoView.getHolder());
			}
			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setScreenOnWhilePlaying(true);
			if (isAsync) {
				prepareAsync(mStart);
			} else {
				prepare(mStart);
			}
		} catch (IllegalArgumentException e) {
			success = false;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			success = false;
			e.printStackTrace();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}
		// Errors thrown by setDataSource are already swallowed inside it, so this path catches
		// only failures from the display, audio and prepare steps.
		if (!success) {
			reset();
			if (null != mOnErrorListener) {
				mOnErrorListener.onError(this, 0, 0);
			}
		}
	}

	/**
	 * m3u8代理服务器控制
	 * 
	 */
	public void startProxyServer() {
		/**
		 * 代理服务
		 */
		if (isStartProxy) {
			Context con = AppContext.getContext();
			LG.d(TAG, "SystemPlayer startProxyServer.");
			// Both the temporary and root directories live under the app cache directory and are
			// stored in static fields of YoukuHTTPD.
			YoukuHTTPD.tmpDir = con.getCacheDir().getAbsoluteFile() + "/tmp";
			// 判断文件是否存在
			File file = new File(YoukuHTTPD.tmpDir);
			if (!file.exists()) {
				new File(YoukuHTTPD.tmpDir).mkdirs();
			}
			// 返回Cache目录
			File rootDir = con.getCacheDir().getAbsoluteFile();
			YoukuHTTPD.rootDir = rootDir.getAbsolutePath();
			// Listens only on the loopback address, on the port from ProxyConfig.
			server = new M3u8ProxyWebServer("127.0.0.1",
					ProxyConfig.localPort, rootDir, false);
			server.setNetWorkListener(mYoukuHTTPDNetWorkListener);
			ServerRunner.executeInstance(server);
		} else {
			LG.d(TAG, "SystemPlayer, don't start proxyServer.");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.youku.player.player.BasePlayer#stop()
	 */
	@Override
	public void stop() {
		LG.d(TAG, "SystemPlayer stop start.");
		try {
			stopServer();
			mMediaPlayer.stop();
			// The state is set to 0 before reset; an IllegalStateException from stop or reset
			// skips the remaining steps, including stopping the ticks.
			setPlayState(0);
			LG.d(TAG, "SystemPlayerreset start.");
			mMediaPlayer.reset();
			LG.d(TAG, "SystemPlayer reset end.");
			mIsReseted = true;
			mHandler.removeMessages(MSG_UPDATA_POSITION);
		} catch (IllegalStateException e) {
			LG.e(TAG, e.toString());
		}
		LG.d(TAG, "SystemPlayer stop end.");
	}

	// =============================== 监听事件 ===============================
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATA_POSITION:
				// Reposts itself before doing the work, making a 200 ms loop that only
				// removeMessages in prepare, prepareAsync, reset, release or stop ends.
				mHandler.sendEmptyMessageDelayed(MSG_UPDATA_POSITION,
						POSITION_DELAY);
				updatePositionAction();
				break;
			case MSG_PREPARE_ASYNC_TIME_OUT:
				prepareAsyncTimeOutMonitor();
				break;
			default:
				break;
			}
		}
	};
	final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Ends any buffering that the ticks started while preparing.
			firstBufferingEnd();
			setPlayState(2);
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(SystemPlayer.this);
			}
			LG.d(TAG, "onPrepared, autoPlay:" + isAutoPlay());
			if (isAutoPlay()) {
				// The stored start position is applied once and then cleared, so a later prepare
				// does not seek to it again.
				if (mStartPos > 0) {
					seekTo(mStartPos);
					mStartPos = 0;
				}
				start();
			} else {
				// Without autoplay the player is left in the same state pause() sets.
				setPlayState(3);
			}
		}
	};
	final MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			LG.d(TAG, "onCompletion");
			if (null != mOnCompletionListener) {
				mOnCompletionListener.onCompletion(SystemPlayer.this);
			}
			// The listener runs before the state changes, so it still sees the previous state.
			setPlayState(5);

		}
	};
	final MediaPlayer.OnBufferingUpdateListener bufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LG.d(TAG, "onBufferingUpdate, percent=" + percent);
			// Percent updates are forwarded only while a buffering period is in progress.
			if (mOnBufferedListener != null && buffered) {
				mOnBufferedListener.onBuffered(SystemPlayer.this,
						1, percent, isSeek);
			}
		}
	};
	final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			LG.d(TAG, "onSeekComplete");
			if (isPaused()) {
				// Marks a seek done while paused so that updatePositionAction skips one position
				// update.
				mDropFirstPosition = true;
			}
			if (null != mOnSeekCompleteListener) {
				mOnSeekCompleteListener.onSeekComplete(SystemPlayer.this);
			}
		}
	};
	final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LG.d(TAG, "onVideoSizeChanged, width:" + width + ", height:"
					+ height);
			if (null != videoRangeListener) {
				// The range listener runs first, then the view resizes itself, then the size
				// listener is called.
				videoRangeListener.onRange(SystemPlayer.this, mVideoView,
						width, height);
			}
			if (mVideoView != null) {
				mVideoView.onVideoSizeChanged(SystemPlayer.this, width, height);
			}
			if (null != mOnVideoSizeChangedListener) {
				mOnVideoSizeChangedListener.onVideoSizeChanged(
						SystemPlayer.this, width, height);
			}
		}
	};
	final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LG.d(TAG, "onError, what:" + what + ", extra:" + extra);
			errorTypeInfo(what, extra);
			// The player is reset before the listener runs; returning true when there is no
			// listener marks the error as handled, so MediaPlayer does not also call onCompletion.
			reset();
			return mOnErrorListener != null ? mOnErrorListener.onError(
					SystemPlayer.this, what, extra) : true;
		}
	};
	/**
	 * Written by setDataSource on the caller's thread and read by the prepareAsync fallback
	 * thread, so it is volatile.
	 */
	volatile boolean mIsDataSeted = false;
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			LG.d(TAG, "surfaceChanged, width:" + width + ", height:" + height);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LG.d(TAG, "surfaceCreated");
			if (needStart) {
				startPlay();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LG.d(TAG, "surfaceDestroyed");
			// The position is saved, but needStart is cleared, so a new surface does not resume
			// until play() is called again.
			mStart = getCurrentPosition();
			needStart = false;
		}
	};

	private YoukuHTTPD.NetWorkListener mYoukuHTTPDNetWorkListener = new YoukuHTTPD.NetWorkListener() {

		@Override
		public void notifyNotValidateM3u8(String errUrl, String msg,
				String m3u8Content, int wcErrorCode) {
		}

		@Override
		public void netSpeedStatus(int averageSpeed, int currentSpeed,
				int flowPercent, int flowType, int testSpeedTime,
				int connectType) {
			if (mOnBufferedListener != null) {
				LG.d(TAG, "netSpeedStatus currentSpeed : " + currentSpeed);
				// The current speed is divided by 8 before it is reported: 800 becomes 100.
				mOnBufferedListener.onBufferingSize(SystemPlayer.this,
						currentSpeed / 8);
			}
		}

		@Override
		public void updateTotalDuration(double duration) {
			LG.d(TAG, "updateTotalDuration duration : " + duration);
			// Seconds are converted to milliseconds and truncated: 5400.5 becomes 5400500.
			mM3U8ProxyDuration = (int) (duration * 1000);
		}

		@Override
		public void netException(Exception e, int type, String errUrl,
				int averageSpeed, int flowPercent, int netWorkType,
				int netWorkSpeed, int flowType, int fileType, int tmpTimeout,
				String switchFrom, String switchTo, String rturl) {
		}

		@Override
		public void notifyM3U8Unusual(String errUrl) {
		}
	};
}
