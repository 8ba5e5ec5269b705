/*
 * Wraps one IMediaPlayer behind a SurfaceView: setVideoURI releases any old player, builds a new
 * AndroidMediaPlayer and prepares it asynchronously. The prepared flag is set in the player's
 * prepared callback and cleared on error or release. It gates start, pause, seek and the position
 * and length getters, so calls made too early do nothing or return defaults. The surface callbacks
 * attach and detach the display on their own, so the surface may appear before or after
 * setVideoURI. The caller's listeners are read from fields when an event fires, so they may be set
 * or changed at any time.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lidroid.xutils.util.LogUtils;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The client's video view: a surface with an IMediaPlayer behind it. setVideoURI prepares the
 * address; the prepared, completion and error listeners are the player's own.
 */
public class VideoViewPackage extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Null before the first setVideoURI and after release or stopPlayback; every method checks it
	 * first.
	 */
	private IMediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * True only between the player's onPrepared and the next error, release or setVideoURI.
	 */
	private boolean prepared;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnErrorListener onErrorListener;

	public VideoViewPackage(Context context) {
		this(context, null);
	}

	public VideoViewPackage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoViewPackage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Registers this view to hear when the surface is created and destroyed, which drives
		// setDisplay below.
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setVideoURI(Uri uri) {
		// The old player is freed first, so two players never exist at once.
		release();
		// Reset even when there was no old player for release to clear.
		prepared = false;
		AndroidMediaPlayer player = new AndroidMediaPlayer();
		mediaPlayer = player;
		player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// Set before the caller's listener runs, so that listener can call start or seekTo
				// and have it take effect.
				prepared = true;
				if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
			}
		});
		player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
			}
		});
		player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// After an error the player is treated as unprepared, so later start or seek calls
				// are ignored.
				prepared = false;
				// With no listener set it returns false, reporting the error to the player as
				// unhandled.
				return onErrorListener != null && onErrorListener.onError(mp, what, extra);
			}
		});
		try {
			player.setDataSource(getContext(), uri);
			// When the surface does not exist yet, surfaceCreated attaches it later.
			if (surfaceHolder != null) player.setDisplay(surfaceHolder);
			player.setScreenOnWhilePlaying(true);
			// Returns at once; onPrepared fires later, and start before then does nothing.
			player.prepareAsync();
		} catch (Exception e) {
			LogUtils.e("VideoViewPackage can't open " + uri + ": " + e);
			// Failures while opening are reported through the same onError listener, with
			// MEDIA_ERROR_UNKNOWN and extra 0, so callers handle them like playback errors.
			if (onErrorListener != null) onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void start() {
		if (mediaPlayer != null && prepared) mediaPlayer.start();
	}

	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	public boolean isPlaying() {
		return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) mediaPlayer.seekTo(msec);
	}

	public int getCurrentPosition() {
		// The player's long milliseconds are cast to int; 0 while unprepared.
		return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		// -1 while unprepared, as the platform VideoView does; getLocalDuration gives 0 instead.
		return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : -1;
	}

	/** The length of the prepared video in milliseconds, 0 before it is prepared. */
	public int getLocalDuration() {
		return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : 0;
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			// Stops and then frees the player; playing again needs a new setVideoURI.
			mediaPlayer.stop();
			release();
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Nulling the field makes every guard above treat the view as empty.
			mediaPlayer = null;
			prepared = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// A surface created after the player, such as one created again when the view comes back,
		// is attached here.
		if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		// Detaches the display so the player no longer draws to a destroyed surface.
		if (mediaPlayer != null) mediaPlayer.setDisplay(null);
	}
}
