/*
 * Wraps one IMediaPlayer behind a SurfaceView. setDataSource creates a player if there is none,
 * attaches the surface when it exists and starts asynchronous preparation. surfaceCreated and
 * surfaceDestroyed attach and detach the display as the surface comes and goes, so either can
 * happen first. Listeners are kept in fields as well as set on the current player, so every new
 * player gets them. initVideoView and release drop the player, and the next setDataSource builds
 * one of the current type.
 */
package cn.braletor.ott.lib.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A SurfaceView that owns one IMediaPlayer: setDataSource prepares it, the display is attached once
 * the surface exists, and the listeners given here are passed to every player it makes.
 * Player type 1 is the Android MediaPlayer, any other value the ijk player; scale mode 0 fills the
 * view, any other value keeps the video's aspect ratio.
 */
public class NVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null until the first setDataSource and again after release; every playback method then does
     * nothing or returns 0 or false.
     */
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * The default 2, like any value other than 1, selects the ijk player.
     */
    private int playerType = 2;
    private int scaleMode = 0;
    /**
     * The last path given, kept even when preparing it fails.
     */
    private String dataSource;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public NVideoView(Context context) {
        this(context, null);
    }

    public NVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view receives its own surface callbacks, which keep surfaceHolder in step with the
        // surface.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public void initVideoView(int type) {
        // The type is set before the release, so the next setDataSource creates a player of the
        // new type. setPlayerType alone leaves an existing player as it is.
        setPlayerType(type);
        releasePlayer();
    }

    public void setPlayerType(int type) {
        this.playerType = type;
    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
        // A new measure is needed because onMeasure reads scaleMode.
        requestLayout();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
        // The listener is stored for later players and applied to the current one at once; the
        // other listener setters work the same way.
        if (mediaPlayer != null) mediaPlayer.setOnPreparedListener(l);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
        if (mediaPlayer != null) mediaPlayer.setOnErrorListener(l);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
        if (mediaPlayer != null) mediaPlayer.setOnInfoListener(l);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
        if (mediaPlayer != null) mediaPlayer.setOnBufferingUpdateListener(l);
    }

    private IMediaPlayer createPlayer() {
        IMediaPlayer player = playerType == 1 ? new AndroidMediaPlayer() : new IjkMediaPlayer();
        player.setOnPreparedListener(onPreparedListener);
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener(onErrorListener);
        player.setOnInfoListener(onInfoListener);
        player.setOnBufferingUpdateListener(onBufferingUpdateListener);
        // A change of video size asks for a new layout, so onMeasure can fit the new aspect ratio.
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                requestLayout();
            }
        });
        player.setScreenOnWhilePlaying(true);
        return player;
    }

    /** Makes a player for the path and starts preparing it; the prepared listener decides when to start. */
    public void setDataSource(String path) {
        this.dataSource = path;
        // An existing player is reused without a reset. A player that already has a source must be
        // reset first, which changeDataSource does.
        if (mediaPlayer == null) {
            mediaPlayer = createPlayer();
        }
        try {
            mediaPlayer.setDataSource(path);
            // When there is no surface yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Nothing here starts playback; the prepared listener must call start.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures in setDataSource or prepareAsync are passed to the stored error listener as
            // MEDIA_ERROR_UNKNOWN with extra 0, together with the player that failed.
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** Plays another source in the same view: the current player is reset first. */
    public void changeDataSource(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setDataSource(path);
    }

    public String getDataSource() {
        return dataSource;
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        // Does nothing when the player is not playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) mediaPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Durations and positions are millisecond longs cast to int; with no player the result is
        // 0.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public float getVideoOutputFramesPerSecond() {
        // Frame rates exist only on IjkMediaPlayer; the Android player gives 0.
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getVideoOutputFramesPerSecond() : 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return mediaPlayer instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mediaPlayer).getVideoDecodeFramesPerSecond() : 0f;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void stopPlayback() {
        // Stops without releasing, so the player stays until release or a reset.
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before release, and the field is then nulled so later calls see
            // no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the parent allows. Scale mode 0, or a video size that is not known
        // yet, keeps that size, and the video fills the view.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (scaleMode != 0 && mediaPlayer != null && mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            int vw = mediaPlayer.getVideoWidth();
            int vh = mediaPlayer.getVideoHeight();
            // Compares aspect ratios by cross-multiplying. A view of 1920x1200 with a 1920x1080
            // video gives 1920*1200 > 1920*1080, so the height becomes 1080. A view of 1920x1080
            // with a 720x576 video takes the else branch, and the width becomes 1080*720/576 =
            // 1350.
            if (vw * height > width * vh) {
                height = width * vh / vw;
            } else {
                width = height * vw / vh;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder for setDataSource and attaches it to a player that already exists.
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached when the surface goes, but playback is not stopped.
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
