/*
 * Abstract base that every player extends. It holds the listener slots the manager fills through
 * the setters, which subclasses can read because they are protected. It also holds the play state,
 * which subclasses move through setPlayState so that the state listener hears each real change.
 * The abstract methods follow the media-player lifecycle: set a source or call play, prepare
 * synchronously or asynchronously, then start, pause, seek, stop, and release or reset.
 * unRegisterListeners clears every slot at once.
 */
package com.youku.player.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.youku.player.widget.VideoView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the SDK's players (SystemPlayer on Android's MediaPlayer, YoukuPlayer on the native
 * core): the play state, the listeners the PlayerManager sets, and the calls every player answers.
 * States: 0 stopped, 1 preparing, 2 prepared, 3 paused, 4 playing, 5 completed.
 */
public abstract class BasePlayer {
    /**
     * Numbered states held by the volatile mPlayState; a player begins in STATE_STOPPED.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_COMPLETED = 5;

    public interface OnPreparedListener {
        void onPrepared(BasePlayer basePlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(BasePlayer basePlayer);
    }

    public interface OnErrorListener {
        boolean onError(BasePlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(BasePlayer basePlayer);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BasePlayer basePlayer, int width, int height);
    }

    /** Buffering: type 0 starts, 1 progresses (percent), 2 ends. */
    public interface OnBufferedListener {
        void onBuffered(BasePlayer basePlayer, int type, int pcrPercent, boolean needStatisticLoadingTime);

        void onBufferingSize(BasePlayer basePlayer, int seconds);
    }

    public interface OnCatonAnalysisListener {
        void onReportCatonInfo(String info);
    }

    public interface OnRenderVideoFrameLisener {
        void onRenderVideoFrame(Bitmap bitmap, Rect rect);
    }

    public interface OnSegmentsChangeInfoListener {
        void onSegChanged(int segIndex, int curSegIndex);

        void onUpdateSegmentInfo(int type, String p2pRate);
    }

    public interface OnUpdataPositionListener {
        void onUpdataPosition(int position);
    }

    public interface OnStateChangedListener {
        void onStateChanged(BasePlayer basePlayer, int state);
    }

    public interface OnDecodeTypeChangeListener {
        void onDecodeTypeChange(int type);
    }

    public interface OnVideoRangeListener {
        void onRange(BasePlayer basePlayer, VideoView view, int width, int height);
    }

    /**
     * A separate interface from PlayEvent.OnVideoViewBuildListener, with only onBuild.
     */
    public interface OnVideoViewBuildListener {
        void onBuild(VideoView videoView);
    }

    /**
     * Each slot holds one listener; setting another replaces the previous one, and setting null
     * clears it.
     */
    protected OnPreparedListener mOnPreparedListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnErrorListener mOnErrorListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected OnBufferedListener mOnBufferedListener;
    protected OnCatonAnalysisListener mOnCatonAnalysisListener;
    protected OnRenderVideoFrameLisener mOnRenderVideoFrameLisener;
    protected OnSegmentsChangeInfoListener mOnUpdateSegmentsInfoListener;
    protected OnUpdataPositionListener updataPositionListener;
    protected OnStateChangedListener mOnStateChangedListener;
    protected OnDecodeTypeChangeListener mDecodeTypeChangeListener;
    protected OnVideoRangeListener videoRangeListener;
    protected OnVideoViewBuildListener mOnVideoViewBuildListener;

    /** 0 the system player (Android MediaPlayer), 1 the Youku native player. */
    private int mType;
    /** 0: the player builds its own video view (full player); else it plays without one. */
    protected int mMode;
    /**
     * True by default; only the getter and setter touch it here, so its effect lies with
     * subclasses.
     */
    private boolean mAutoPlay = true;
    /**
     * Volatile, so a state written on one thread is seen by reads on others; only the single reads
     * and writes are atomic.
     */
    private volatile int mPlayState = STATE_STOPPED;

    /**
     * The declared IllegalArgumentException, IllegalStateException and IOException carry setup
     * failures out to the caller.
     */
    public abstract void play(String uri, int start, int videoType, boolean isAsync, int decodeType,
            ArrayList<?> segList) throws IllegalArgumentException, IllegalStateException, IOException;

    public abstract void setDataSource(String path, int start, int videoType, int decodeType)
            throws IllegalArgumentException, IllegalStateException, IOException;

    /**
     * prepare declares IOException and prepareAsync does not, so only the synchronous form reports
     * an I/O failure directly.
     */
    public abstract void prepare(int start) throws IOException, IllegalStateException;

    public abstract void prepareAsync(int start) throws IllegalStateException;

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void reset();

    /**
     * seekTo takes milliseconds, as its parameter name msec says.
     */
    public abstract void seekTo(int msec);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getVolume();

    public abstract void setVolume(Float leftVolume, Float rightVolume);

    public abstract void setAudioStreamType(int streamType);

    public abstract void setScreenOnWhilePlaying(boolean screenOn);

    public abstract void setDisplay(SurfaceHolder holder);

    /**
     * Protected, so only a subclass or this package sets the kind; getType reads it back.
     */
    protected void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** Drops every listener, so nothing is told of a released player. */
    protected void unRegisterListeners() {
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnBufferedListener = null;
        mOnCatonAnalysisListener = null;
        mOnRenderVideoFrameLisener = null;
        mOnUpdateSegmentsInfoListener = null;
        updataPositionListener = null;
        mOnStateChangedListener = null;
        mDecodeTypeChangeListener = null;
        videoRangeListener = null;
        mOnVideoViewBuildListener = null;
    }

    public int getPlayState() {
        return mPlayState;
    }

    protected void setPlayState(int state) {
        // Notifies by default; the two-argument form with false changes the state silently.
        setPlayState(state, true);
    }

    /** Sets the state; the state listener hears of a change when notify is set. */
    protected void setPlayState(int state, boolean notify) {
        // Comparing before writing means repeating the current state raises no callback: 4 then 4
        // notifies once, while 4 then 3 notifies again.
        boolean changed = mPlayState != state;
        // The state is stored even when notify is false or nothing changed.
        mPlayState = state;
        // The write happens first, so on the same thread a listener that calls getPlayState
        // already sees the new state.
        if (notify && changed && mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(this, state);
        }
    }

    /**
     * Each is check compares against one state, so exactly one is true at a time whenever the
     * state is one of the six constants.
     */
    public boolean isStopped() {
        return mPlayState == STATE_STOPPED;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isPrepared() {
        return mPlayState == STATE_PREPARED;
    }

    public boolean isPaused() {
        return mPlayState == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isComplete() {
        return mPlayState == STATE_COMPLETED;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    /**
     * Only stored here; whether a prepared player starts on its own is up to subclasses.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Stores the mode only; how a player builds its view from it is up to subclasses.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Each setter overwrites its slot, so a player has at most one listener per event.
     */
    public void setOnPreparedListener(OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { mOnCompletionListener = l; }
    public void setOnErrorListener(OnErrorListener l) { mOnErrorListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { mOnSeekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mOnVideoSizeChangedListener = l; }
    public void setOnBufferedListener(OnBufferedListener l) { mOnBufferedListener = l; }
    public void setOnCatonAnalysisListener(OnCatonAnalysisListener l) { mOnCatonAnalysisListener = l; }
    public void setOnRenderVideoFrameLisener(OnRenderVideoFrameLisener l) { mOnRenderVideoFrameLisener = l; }
    public void setOnSegmentsChangeInfoListener(OnSegmentsChangeInfoListener l) { mOnUpdateSegmentsInfoListener = l; }
    public void setOnUpdataPositionListener(OnUpdataPositionListener l) { updataPositionListener = l; }
    public void setOnStateChangedListener(OnStateChangedListener l) { mOnStateChangedListener = l; }
    public void setOnDecodeTypeChangeListener(OnDecodeTypeChangeListener l) { mDecodeTypeChangeListener = l; }
    public void setOnVideoRangeListener(OnVideoRangeListener l) { videoRangeListener = l; }
    public void setOnVideoViewBuildListener(OnVideoViewBuildListener l) { mOnVideoViewBuildListener = l; }
}
