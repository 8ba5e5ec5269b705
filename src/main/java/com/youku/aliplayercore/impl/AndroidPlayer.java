/*
 * Wraps android.media.MediaPlayer behind the AliPlayerCore interface, forwarding playback calls
 * and re-raising MediaPlayer callbacks with this wrapper as the source. setDataSource reads
 * optional headers: a list of merged segments (number, uriN, idN, durationMsN) kept as cumulative
 * end positions, a start position that onPrepared seeks to, and a buffering timeout. While a
 * segment list is set, a check runs about once a second on a background looper thread shared by
 * all instances. It maps the playback position to a segment index and posts each change to the
 * main thread. A main-looper handler reports an IO error when a buffering start is not followed by
 * a buffering end in time; release() only logs, and recycle() is what frees the MediaPlayer.
 */
package com.youku.aliplayercore.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.aliplayercommon.moduletype.ModuleCode2SDKCode;
import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.ut.UtHelperProxy;
import com.youku.aliplayercommon.ut.model.EventInfoMap;
import com.youku.aliplayercore.AliPlayerCore;
import com.youku.aliplayercore.exception.AliPlayerCoreException;
import com.youku.aliplayercore.media.extend.InfoExtend;
import com.youku.aliplayercore.model.OutputParameterParcel;
import com.youku.aliplayercore.model.VideoUriInfo;
import com.youku.aliplayercore.moduletype.ApcModuleType;
import com.youku.aliplayercore.ut.ApcUtHelper;
import com.youku.aliplayercore.utils.ApcLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class AndroidPlayer implements AliPlayerCore{
	private static final String threadTAG = "AndroidPlayer";
	private static final String TAG = "Ap_Core_" + AndroidPlayer.class.getSimpleName();
	private static final int MEDIA_INFO_EXTEND = 300;
	/**
	 * Message code used only by mHandler for the delayed buffering-timeout report.
	 */
	private static final int MSG_REPORT_BUFFER_ERROR = 1;

	private MediaPlayer mediaPlayer;
	private OnErrorListener mOnErrorListener;
	private VideoUriInfo info = null;
	/**
	 * Static, so it is shared by every instance: the last segment index checkAd saw, with -1
	 * meaning none yet or outside every segment.
	 */
	private static int mLastAdSeq = -1;
	/**
	 * Static and rewritten by the timeout header, so a value set for one source also applies to
	 * every later instance until it is changed again; defaults to 60000 ms.
	 */
	private static int BUFFER_START_TIMEOUT = 60*1000;

	/**
	 * Set true by setDataSource when a segment list was parsed and false by stop; checkAd only
	 * schedules its next run while this is true.
	 */
	private boolean mIsCheckAdSeq = false;
	private final int delayMs = 1000;
	private final int INVALID_SEEK_POS_MS = -1;
	private OnInfoExtendListener mOnInfoExtendListener;
	/**
	 * A single handler thread for the whole class, started in the static block below; each
	 * instance posts its checks with itself as the token, so it can cancel its own checks without
	 * touching those of other players.
	 */
	private static HandlerThread mHandlerThread = new HandlerThread(threadTAG);
	private static Handler mHandlerLooper;

	static {
		mHandlerThread.start();
		mHandlerLooper = new Handler(mHandlerThread.getLooper());
	}
	/**
	 * The MediaPlayer is created here and lives until recycle; every forwarding method below
	 * relies on it being non-null.
	 */
	public AndroidPlayer() {
		ApcLog.d(TAG, "new AndroidPlayer instance");
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mediaPlayer.setDisplay(sh);
	}

	@Override
	public void setSurface(Surface surface) {
		ApcLog.d(TAG, "setSurface");		
		mediaPlayer.setSurface(surface);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setVideoScalingMode(int mode) {
		mediaPlayer.setVideoScalingMode(mode);
	}

	public void preLoadDataSource(Context context, Uri uri,
			Map<String, String> headers) throws IOException {

	}

	public void cancelPreLoadDataSource() {

	}

	/**
	 * Headers are read only here and never passed on: the platform player gets the uri with null
	 * headers.
	 */
	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException, AliPlayerCoreException {
		ApcLog.markMilestoneLog(TAG, "setDataSource");
		// Starts the Play_End timing, which stop() ends, so one play session runs from
		// setDataSource to stop.
		ApcUtHelper.sendEventBegin("AndroidPlayer_Play_End");

		ApcUtHelper.sendEvent(this, "AndroidPlayer_Play_Start");
		ApcUtHelper.sendEventBegin("AndroidPlayer_Prepared");

		// Parsed before the MediaPlayer is touched, so a malformed segment list throws before any
		// data source is set.
		makeUriList(headers);
		if(info != null){
			mIsCheckAdSeq = true;
			// Reset to -1 so the first check after a new source reports the current segment even
			// if its index matches the previous source.
			mLastAdSeq = -1;
			// Clears this instance's checks from the shared looper, so any check still pending from
			// an earlier source is dropped before a new loop begins.
			mHandlerLooper.removeCallbacksAndMessages(AndroidPlayer.this);
			postCheckAd();
		}
		mediaPlayer.setDataSource(context, uri, null);
		curUrl = uri.toString();
		if(headers != null && headers.get("datasource_start_time_ms") != null){
			try{
				// Stored rather than applied now; onPrepared performs the seek. "5000" gives
				// seekMs 5000, while "abc" or "-1" throws a header-format error.
				seekMs = Integer.valueOf(headers.get("datasource_start_time_ms"));
			}catch (NumberFormatException e) {
				throw new AliPlayerCoreException(AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_SetDataSource_Header_Format_Error, "DATASOURCE_HEADER_KEY_START_TIME_MS");
			}
			if(seekMs < 0){
				throw new AliPlayerCoreException(AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_SetDataSource_Header_Format_Error, "seekMs < 0");
			}
			ApcLog.d(TAG, "setDataSource and need seek to "+ seekMs);
		}
		if(headers != null && headers.get("datasource_sys_bufferstart_timeout_ms") != null){
			try{
				// A non-numeric value is silently ignored and keeps whatever timeout was in effect
				// before, which may come from an earlier source.
				BUFFER_START_TIMEOUT = Integer.valueOf(headers.get("datasource_sys_bufferstart_timeout_ms"));
			}catch (NumberFormatException e) {
			}
			// A negative value falls back to the 60000 ms default; 0 is accepted and fires the
			// timeout report on the next message pass after buffering starts.
			if(BUFFER_START_TIMEOUT < 0){
				BUFFER_START_TIMEOUT = 60*1000;
			}
			ApcLog.d(TAG, "set buffer start timeout:"+BUFFER_START_TIMEOUT);
		}
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		ApcLog.markMilestoneLog(TAG, "prepareAsync");
		mediaPlayer.prepareAsync();
	}

	@Override
	public void prepare() throws IOException, IllegalStateException {
		ApcLog.markMilestoneLog(TAG, "prepare");
		mediaPlayer.prepare();
	}

	@Override
	public void start() throws IllegalStateException {
		ApcLog.markMilestoneLog(TAG, "start");
		mediaPlayer.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		ApcLog.d(TAG, "stop");
		// Clearing the flag makes the next scheduled checkAd stop instead of rescheduling itself;
		// removing all of mHandler's messages cancels a pending timeout report and any queued
		// segment notice.
		mIsCheckAdSeq = false;
		mHandler.removeCallbacksAndMessages(null);
		ApcUtHelper.sendEventEnd(this, "AndroidPlayer_Play_End", UtHelperProxy.getEventInfoMap());
		mediaPlayer.stop();
		curUrl = "";
	}

	@Override
	public void pause() throws IllegalStateException {
		ApcLog.d(TAG, "pause");
		mediaPlayer.pause();
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mediaPlayer.setWakeMode(context, mode);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		ApcLog.d(TAG, "setScreenOnWhilePlaying "+ screenOn);
		mediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		ApcLog.d(TAG, "seekTo "+ msec);
		mediaPlayer.seekTo(msec);
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * Intentionally leaves the MediaPlayer alive; recycle is the call that releases it.
	 */
	@Override
	public void release() {
		ApcLog.d(TAG, "android player ignore release");	
	}

	@Override
	public void reset() {
		ApcLog.d(TAG, "reset");	
		mediaPlayer.reset();
	}

	@Override
	public ModuleType getModuleType() {
		return ApcModuleType.ModuleType_Android_Player;
	}

	/**
	 * hold, cancelHold, resume, changeDataSource, setParameter and getParcelParameter all throw
	 * the unsupported-operation error, matching isEnableHold and isSupprotChangeDataSource
	 * returning false.
	 */
	@Override
	public void hold() throws AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");
	}

	@Override
	public void cancelHold() throws AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");		
	}

	@Override
	public void resume() throws AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");		
	}

	@Override
	public boolean isEnableHold() {
		return false;
	}

	@Override
	public boolean isSupprotChangeDataSource() {
		return false;
	}

	@Override
	public void changeDataSource(Context context, Uri uri,
			Map<String, String> headers) throws IOException,
			IllegalArgumentException, SecurityException,
			IllegalStateException, AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");				
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		ApcLog.d(TAG, "setAudioStreamType "+ streamtype);
		mediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setLooping(boolean looping) {
		ApcLog.d(TAG, "setLooping "+ looping);
		mediaPlayer.setLooping(looping);
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		mediaPlayer.setVolume(leftVolume, rightVolume);
	}

	/**
	 * Drops pending timeout reports and this instance's queued checks on the shared looper before
	 * releasing the MediaPlayer.
	 */
	@Override
	public void recycle() {
		ApcLog.d(TAG, "recycle call android release");
		if (mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
		mHandlerLooper.removeCallbacksAndMessages(AndroidPlayer.this);
		// After this the MediaPlayer cannot be used again, so this instance must not be reused
		// once recycled.
		mediaPlayer.release();

	}

	@Override
	public void setAudioSessionId(int sessionId)
			throws IllegalArgumentException, IllegalStateException {
		mediaPlayer.setAudioSessionId(sessionId);
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	@Override
	public void attachAuxEffect(int effectId) {
		mediaPlayer.attachAuxEffect(effectId);
	}

	@Override
	public void setAuxEffectSendLevel(float level) {
		mediaPlayer.setAuxEffectSendLevel(level);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void addTimedTextSource(String path, String mimeType)
			throws IOException, IllegalArgumentException, IllegalStateException {
		mediaPlayer.addTimedTextSource(path, mimeType);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void addTimedTextSource(Context context, Uri uri, String mimeType)
			throws IOException, IllegalArgumentException, IllegalStateException {
		mediaPlayer.addTimedTextSource(context, uri, mimeType);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void addTimedTextSource(FileDescriptor fd, String mimeType)
			throws IllegalArgumentException, IllegalStateException {
		mediaPlayer.addTimedTextSource(fd, mimeType);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void addTimedTextSource(FileDescriptor fd, long offset,
			long length, String mimeType) throws IllegalArgumentException,
			IllegalStateException {
		mediaPlayer.addTimedTextSource(fd, offset, length, mimeType);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void selectTrack(int index) throws IllegalStateException {
		mediaPlayer.selectTrack(index);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void deselectTrack(int index) throws IllegalStateException {
		mediaPlayer.deselectTrack(index);
	}

	/**
	 * Start position taken from the datasource_start_time_ms header, or the -1 sentinel when there
	 * is nothing to seek to.
	 */
	private int seekMs = INVALID_SEEK_POS_MS;
	private String curUrl = "";
	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				ApcLog.markMilestoneLog(TAG, "onPrepared");

				ApcUtHelper.sendEventEnd(AndroidPlayer.this, "AndroidPlayer_Prepared");
				// The seek is issued before the caller's onPrepared, and the sentinel is restored
				// so a later prepare of the same instance does not seek again.
				if(seekMs != INVALID_SEEK_POS_MS){
					AndroidPlayer.this.seekTo(seekMs);
					seekMs = INVALID_SEEK_POS_MS;
				}
				listener.onPrepared(AndroidPlayer.this);
			}
		});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				ApcLog.d(TAG, "onCompletion");
				listener.onCompletion(AndroidPlayer.this);
			}
		});
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				ApcLog.markMilestoneLog(TAG, "onBufferingUpdate percent " +percent);
				listener.onBufferingUpdate(AndroidPlayer.this, percent);				
			}
		});
	}

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				ApcLog.d(TAG, "onSeekComplete");
				listener.onSeekComplete(AndroidPlayer.this);
			}
		});
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				ApcLog.d(TAG, "onVideoSizeChanged width "+width+" height "+height);
				listener.onVideoSizeChanged(AndroidPlayer.this, width, height);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setOnTimedTextListener(final OnTimedTextListener listener) {
		mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onTimedText(MediaPlayer mp, TimedText text) {
				ApcLog.d(TAG, "onTimedText");
				// Only the bounds of the platform TimedText are copied; a null text still yields
				// an empty extend object for the listener.
				com.youku.aliplayercore.media.extend.TimedText textExtend = new com.youku.aliplayercore.media.extend.TimedText();
				if (text != null) {
					textExtend.setBounds(text.getBounds());
				}
				listener.onTimedText(AndroidPlayer.this, textExtend);
			}
		});
	}

	@Override
	public void setOnSubtitleDataListener(
			OnSubtitleDataListener listener) {

	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		// Kept in a field because the buffering-timeout handler reports through the same listener.
		mOnErrorListener = listener; 
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ApcLog.d(TAG, "onError what "+what);
				boolean ret= false;
				// what == -38 is swallowed: no UT event, no callback, and false is returned, which
				// under MediaPlayer's contract makes it call the completion listener.
				if (what==-38) {
					// consume it
				}
				else {
					// The platform code is mapped to an SDK code for this module type; extra is
					// passed through unchanged.
					int sdkcode = ModuleCode2SDKCode.convert(getModuleType(), what);
					// send UT event
					EventInfoMap map = ApcUtHelper.getEventInfoMap();
					map.put("what", String.valueOf(what));
					map.put("extra", String.valueOf(extra));
					ApcUtHelper.sendErrorEvent(AndroidPlayer.this, "AndroidPlayer_Error", sdkcode, map);
					// callback
					ret = listener.onError(AndroidPlayer.this,  sdkcode, extra);
				}
				return ret;
			}
		});
	}

	// reports a buffering timeout as an error when buffering does not end in time
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPORT_BUFFER_ERROR:
				ApcLog.d(TAG, "MSG_REPORT_BUFFER_ERROR");
				// A timeout is reported as MEDIA_ERROR_IO mapped to an SDK code, always with the
				// same fixed extra value.
				int sdkcode = ModuleCode2SDKCode.convert(getModuleType(), MediaPlayer.MEDIA_ERROR_IO);
				// send UT event
				EventInfoMap map = ApcUtHelper.getEventInfoMap();
				map.put("what", String.valueOf(MediaPlayer.MEDIA_ERROR_IO));
				ApcUtHelper.sendErrorEvent(AndroidPlayer.this, "AndroidPlayer_Error", sdkcode, map);
				mOnErrorListener.onError(AndroidPlayer.this,  sdkcode, 30020);
				break;
			}
		}
	};

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				ApcLog.d(TAG, "onInfo "+what);
				// Each buffering start restarts the countdown and buffering end cancels it. With
				// the 60000 ms default, a start at 0 s with no end gives an error at 60 s; a
				// second start at 30 s moves that to 90 s.
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
					mHandler.removeMessages(MSG_REPORT_BUFFER_ERROR);
					mHandler.sendEmptyMessageDelayed(MSG_REPORT_BUFFER_ERROR,BUFFER_START_TIMEOUT);
				}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
					mHandler.removeMessages(MSG_REPORT_BUFFER_ERROR);
				}
				return listener.onInfo(AndroidPlayer.this, what, extra);
			}
		});
	}
	@Override
	public void setOnInfoExtendListener(OnInfoExtendListener listener) {
		// Used by sendInfoExtendToMainThread to deliver segment-change notices.
		mOnInfoExtendListener = listener;
	}
	@Override
	public boolean setParameter(int key, Parcel value)
			throws AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");		
	}

	@Override
	public OutputParameterParcel getParcelParameter(int key)
			throws AliPlayerCoreException {
		throw new AliPlayerCoreException(
				AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_UnSupport_Operation,
				"");		
	}	
	/**
	 * For number=2, durationMs0=3000 and durationMs1=5000, endPos becomes [3000, 8000]. A missing
	 * durationMsN makes Integer.valueOf throw NumberFormatException, which becomes a header-format
	 * error. A missing uriN or idN is stored as null. Without a number key, info is cleared and no
	 * position check runs.
	 */
	private void makeUriList(Map<String, String> header) throws AliPlayerCoreException{
		if(header != null && header.containsKey("number") &&
				header.get("number") != null){
			Integer number = null;
			try{
				number = Integer.valueOf(header.get("number"));
				info = new VideoUriInfo();
				info.init(number);
				for(int i = 0; i < number; i++){
					info.uri[i] = header.get("uri"+i);
					info.id[i] = header.get("id"+i);
					info.duration[i] = Integer.valueOf(header.get("durationMs"+i));
					info.endPos[i] = info.duration[i] + (i==0 ? 0:info.endPos[i-1]);
				}
			}catch(NumberFormatException|ClassCastException|NullPointerException e){
				throw new AliPlayerCoreException(AliPlayerCoreException.AndroidPlayerErrorCode.AndroidPlayer_SetDataSource_Header_Format_Error, "MERGE_URL_FORMAT_ERROR");
			}
		}else{
			info = null;
		}
	}
	/**
	 * Returns the first index whose cumulative end is at or past pos, so with endPos [3000, 8000],
	 * 3000 maps to 0, 3001 to 1, and 8001 to -1.
	 */
	private int checkCurrentPosition(int pos) {
		if (info != null) {
			for (int i = 0; i < info.endPos.length; i++) {
				if (pos <= info.endPos[i]) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Posted to the main-looper handler so the listener runs on the main thread rather than the
	 * shared check thread.
	 */
	private void sendInfoExtendToMainThread(final int code,final int extra,final Object object) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mOnInfoExtendListener.onInfoExtend(AndroidPlayer.this, code, extra, object);
			}
		});
	}
	/**
	 * Runs on the shared background thread and reads the position from there. A change into a
	 * segment is reported, while a change to -1 only updates mLastAdSeq without a notice.
	 */
	private void checkAd() {
		ApcLog.d(TAG, "checkAd " + mIsCheckAdSeq+" "+android.os.Process.myTid());
		if (mIsCheckAdSeq) {
			final int seq = checkCurrentPosition(getCurrentPosition());
			if (mLastAdSeq != seq) {
				mLastAdSeq = seq;
				if (mLastAdSeq != -1) {
					ApcLog.d(TAG, "ad change " + mLastAdSeq);
					InfoExtend infoExtend = new InfoExtend();
					infoExtend.setPlayNumber(mLastAdSeq);
					// The notice uses a fixed code and extra, with the segment index carried in
					// the InfoExtend.
					sendInfoExtendToMainThread(304, 417, infoExtend);
				}
			}
			postCheckAd();
		} else {
			mLastAdSeq = -1;
		}
	}
	/**
	 * Scheduled by uptime one delayMs ahead with this instance as the token, which is what lets
	 * setDataSource and recycle cancel it via removeCallbacksAndMessages(this).
	 */
	private void postCheckAd() {
		mHandlerLooper.postAtTime(new Runnable() {
			@Override
			public void run() {
				checkAd();
			}
		}, AndroidPlayer.this, SystemClock.uptimeMillis() + delayMs);
	}
}
