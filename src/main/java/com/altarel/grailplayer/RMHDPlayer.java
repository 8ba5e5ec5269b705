/*
 * Wraps one SDLActivity, fetched when the singleton player is first created, and forwards each
 * playback call and query to it. The listener setters only store references. prepare2 and
 * prepareAsync2 hand this player and all nine stored listeners to the SDLActivity after their
 * first call, so listeners must be set before preparing. release2 clears the singleton, so the
 * next getInstance builds a new player and fetches the SDLActivity again.
 */
package com.altarel.grailplayer;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

import org.libsdl.app.SDLActivity;

public class RMHDPlayer {

	private static final String TAG = "RMHDPlayer";

	/**
	 * Shared player; created under the class lock with double-checked locking, and set back to
	 * null by release2.
	 */
	private static RMHDPlayer instance = null;

	/**
	 * Static and shared by every player; assigned only when getInstance creates a new instance.
	 */
	private static SDLActivity sdlActivity = null;

	/**
	 * These listener fields are read only in prepare2 and prepareAsync2, so a listener set after
	 * preparing is not passed on until the next prepare call.
	 */
	private OnPreparedListener preparedListener;
	private OnBufferingUpdateListener bufferingUpdateListener;
	private OnLoadingStateUpdateListener loadingStateUpdateListener;
	private OnSwitchingStateUpdateListener switchingStateUpdateListener;
	private OnCompletionListener completionListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnVideoSizeChangedListener videoSizeChangedListener;
	private OnHLSBitrateInfoListener hlsBitrateInfoListener;
	private OnErrorListener errorListener;

	private RMHDPlayer() {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		this.bufferingUpdateListener = listener;
	}

	public void setOnLoadingStateUpdateListener(
			OnLoadingStateUpdateListener listener) {
		this.loadingStateUpdateListener = listener;
	}

	public void setOnSwitchingStateUpdateListener(
			OnSwitchingStateUpdateListener listener) {
		this.switchingStateUpdateListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		this.seekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener listener) {
		this.videoSizeChangedListener = listener;
	}

	public void setOnHLSBitrateInfoListener(OnHLSBitrateInfoListener listener) {
		this.hlsBitrateInfoListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		this.errorListener = listener;
	}

	/**
	 * The context is used only when a new instance is created; later calls ignore it and return
	 * the existing player.
	 */
	public static RMHDPlayer getInstance(Context context) {
		if (instance == null) {
			synchronized (RMHDPlayer.class) {
				if (instance == null) {
					instance = new RMHDPlayer();
					sdlActivity = SDLActivity.a(context);
				}
			}
		}
		return instance;
	}

	public void setDataSource2(String uri) {
		// Percent signs are escaped before plus signs so the '%' in the inserted "%2B" is not
		// escaped again; for example "a+b%20" becomes "a+b%2520" and then "a%2Bb%2520". A null uri
		// throws NullPointerException here.
		uri = uri.replaceAll("\\%", "%25");
		uri = uri.replaceAll("\\+", "%2B");
		Log.d(TAG, "setDataSource()... " + uri);
		sdlActivity.a(uri);
	}

	public void prepare2() throws IOException {
		Log.d(TAG, "prepare()...");
		// prepare2 and prepareAsync2 differ only in this first call (c here, b in prepareAsync2);
		// both then pass the static instance and the stored listeners in the same order.
		sdlActivity.c();

		sdlActivity.a(instance);
		sdlActivity.a(bufferingUpdateListener);
		sdlActivity.a(loadingStateUpdateListener);
		sdlActivity.a(switchingStateUpdateListener);
		sdlActivity.a(completionListener);
		sdlActivity.a(errorListener);
		sdlActivity.a(preparedListener);
		sdlActivity.a(seekCompleteListener);
		sdlActivity.a(videoSizeChangedListener);
		sdlActivity.a(hlsBitrateInfoListener);
	}

	public void prepareAsync2() throws IOException {
		Log.d(TAG, "prepareAsync()...");
		sdlActivity.b();

		sdlActivity.a(instance);
		sdlActivity.a(bufferingUpdateListener);
		sdlActivity.a(loadingStateUpdateListener);
		sdlActivity.a(switchingStateUpdateListener);
		sdlActivity.a(completionListener);
		sdlActivity.a(errorListener);
		sdlActivity.a(preparedListener);
		sdlActivity.a(seekCompleteListener);
		sdlActivity.a(videoSizeChangedListener);
		sdlActivity.a(hlsBitrateInfoListener);
	}

	public void start2() {
		Log.d(TAG, "start()...");
		// The static flag is set before o is called, so it is already true by the time playback is
		// started.
		SDLActivity.c_3 = true;
		sdlActivity.o();
	}

	public void restart2() {
		Log.d(TAG, "restart()...");
		sdlActivity.e();
	}

	public void pause2() {
		Log.d(TAG, "pause()...");
		sdlActivity.g();
	}

	public void stop2() {
		Log.d(TAG, "stop()...");
		sdlActivity.q();
	}

	public synchronized void release2() {
		Log.d(TAG, "release()...");
		sdlActivity.s();
		// Only the static reference is cleared; sdlActivity keeps its value until getInstance
		// replaces it on the next creation.
		instance = null;
	}

	public void reset2() {
		Log.d(TAG, "reset()...");
		sdlActivity.r();
	}

	public void seekTo2(int msec) {
		Log.d(TAG, "seekTo()..." + msec);
		sdlActivity.a(msec);
	}

	public boolean isPlaying() {
		return sdlActivity.h();
	}

	public int getCurrentPosition() {
		return sdlActivity.i();
	}

	public int getDuration() {
		return sdlActivity.j();
	}

	public SurfaceView getSurfaceView2() {
		Log.d(TAG, "getSurfaceView()...");
		return sdlActivity.k();
	}

	public int getVideoHeight2() {
		Log.d(TAG, "getVideoHeight()...");
		return sdlActivity.l();
	}

	public int getVideoWidth2() {
		Log.d(TAG, "getVideoWidth()...");
		return sdlActivity.m();
	}

	/**
	 * Values for the mode argument of the scaling calls; neither setScaleMode nor
	 * setVideoScalingMode checks the range before passing it on.
	 */
	public static final int SCALE_MODE_FIT_WINDOW = 0;
	public static final int SCALE_MODE_ENLARGE_AND_CROP = 1;
	public static final int SCALE_MODE_ORIGINAL = 2;
	public static final int SCALE_MODE_STRETCH = 3;

	public void setScaleMode(int mode) {
		sdlActivity.b(mode);
	}

	public void setKeepScreenOn(boolean isSet) {
		sdlActivity.a(isSet);
	}

	public boolean isMuted() {
		return sdlActivity.t();
	}

	public boolean isBuffering() {
		return sdlActivity.u();
	}

	public int getBufferPercentage() {
		return sdlActivity.v();
	}

	public void setVideoScalingMode(int mode) {
		sdlActivity.c(mode);
	}

	public void setLooping(boolean value) {
		sdlActivity.b(value);
	}

	public void setLogEnabled(boolean isLogEnabled) {
		SDLActivity.setLogEnabled(isLogEnabled);
	}

	/**
	 * Callback types whose instances are stored by the setters above; each callback receives the
	 * player as its first argument.
	 */
	public interface OnPreparedListener {
		void onPrepared(RMHDPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(RMHDPlayer mp, int percent);
	}

	public interface OnLoadingStateUpdateListener {
		void onLoadingStateUpdate(RMHDPlayer mp, int state);
	}

	public interface OnSwitchingStateUpdateListener {
		void onSwitchingStateUpdate(RMHDPlayer mp, int state, int code);
	}

	public interface OnCompletionListener {
		void onCompletion(RMHDPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(RMHDPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(RMHDPlayer mp, int width, int height);
	}

	public interface OnHLSBitrateInfoListener {
		void onHLSBitrateInfoChanged(RMHDPlayer mp, int[] bitrates, int itag);
	}

	public interface OnErrorListener {
		boolean onError(RMHDPlayer mp, int what, int extra);
	}

}
