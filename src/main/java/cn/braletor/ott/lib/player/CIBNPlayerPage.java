/*
 * Plays one video source at a time on an ijk or system engine drawn into a child SurfaceView, and
 * keeps a PlayLogTools watch session beside it. setPlayDataSource closes the running session,
 * opens a new one, rebuilds the engine through openSource, then copies the details stored by
 * setVideoDisc into the new session. After that, the engine's prepared, info, completion and error
 * listeners drive start, the session's records and the PlayerCallBack. The surface callback and
 * openSource both attach the display, so the surface may be created before or after the source is
 * opened. setPlayerScreen sizes the surface from the mode, the full-screen flag and the video
 * size.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's own player page, on the ijk engine: decode type 0 is ijk with hardware decoding, 1 ijk with
 * software decoding, 2 the system MediaPlayer (the "SETTING_VIDEO_SWICH" setting). The video is drawn on
 * a SurfaceView; each new source makes a new engine, which is prepared and started when ready (at the
 * start seek if one is set), unless the activity asked for a pause. Engine events reach the overlay
 * through the PlayerCallBack and a PlayLogTools session.
 */
public class CIBNPlayerPage extends BasePlayerPage {
    private static final String TAG = "LOG_PLAYER";

    /**
     * Kept for building each new PlayLogTools session in reLogCatch.
     */
    private final Context context;
    /**
     * Read only by createPlayer, so a new value takes effect when the next engine is built, which
     * setPlayerDecode forces.
     */
    private int decodeType;
    /**
     * Null before the first source, after destroyEngine and after an empty path, which is why
     * every accessor checks it.
     */
    private IMediaPlayer mediaPlayer;
    private final SurfaceView surfaceView;
    /**
     * Non-null only while the surface exists, so a source opened after the surface was created can
     * still attach to it.
     */
    private SurfaceHolder surfaceHolder;
    private PlayerCallBack callBack;
    private PlayLogTools logTools;
    /**
     * Set by setPlayDataSource ("" for null) and by setPlayDataSourceForTea; used in error reports
     * and reopened by setPlayerDecode.
     */
    private String url = "";
    /**
     * One-shot start position: onPrepared applies it only while isStartWithSeek is set, then
     * clears both fields.
     */
    private long startSeek;
    private boolean isStartWithSeek = false;
    private boolean isPlayerFull = false;
    /**
     * Last accepted mode, applied again when the video size changes or the window switches between
     * small and full.
     */
    private int screenType = 0;
    /**
     * Set by setVideoDisc and cleared once the details are copied into a session, so each set of
     * details is copied once.
     */
    private boolean hasNewDisc = false;
    private long vid;
    private long sid;
    private String vname;
    private int videoKind;
    private int category;
    private String chId;
    private String fid;
    private String youkuVideoCode;
    private String videotype;
    private int playType;

    public CIBNPlayerPage(Context context, AttributeSet attrs, int decodeType) {
        super(context, attrs);
        this.context = context;
        this.decodeType = decodeType;
        surfaceView = new SurfaceView(context);
        surfaceView.setFocusable(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, params);
        // Both orders are handled: if the engine already exists the display is attached here,
        // otherwise openSource attaches the saved holder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            // Detaches the display so the engine no longer draws to a surface that is gone; a
            // later surfaceCreated attaches it again.
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    private IMediaPlayer createPlayer() {
        IMediaPlayer player;
        // Only 2 chooses the system engine; any other value, even one outside 0..2, takes ijk.
        if (decodeType == 2) {
            player = new AndroidMediaPlayer();
        } else {
            IjkMediaPlayer ijk = new IjkMediaPlayer();
            // Hardware decoding only for type 0: type 1 gives mediacodec 0, which means software
            // decoding.
            ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", decodeType == 0 ? 1 : 0);
            ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            // ijk must not start on its own, so that onPrepared goes through start() and the pause
            // request is respected.
            ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijk.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);
            player = ijk;
        }
        player.setScreenOnWhilePlaying(true);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                // Set first, because seekTo, getDuration and start all do nothing until the engine
                // is marked prepared.
                videoPrepare = true;
                if (isStartWithSeek && startSeek > 0) {
                    mp.seekTo(startSeek);
                }
                // Cleared after use, so a later reopen, such as a decoder change, starts at 0
                // unless setStartSeek is called again.
                isStartWithSeek = false;
                startSeek = 0;
                if (logTools != null) {
                    logTools.markPrepared();
                    logTools.setDuration(getDuration());
                }
                // start() may do nothing while a pause is requested; the callback is still told
                // prepared and ffStart.
                start();
                if (callBack != null) {
                    callBack.isprepared();
                    callBack.ffStart();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer mp) {
                // Guards against a completion after stop, reset or destroyEngine, and against a
                // second completion of the same play.
                if (videoPrepare) {
                    if (logTools != null) {
                        logTools.recordPosition(getCurrentPosition());
                        logTools.updateWatchTime(getCurrentPosition());
                        logTools.endLog();
                        // The session is ended and dropped here; the next setPlayDataSource starts
                        // a new one.
                        logTools = null;
                    }
                    videoPrepare = false;
                    if (callBack != null) {
                        callBack.completion();
                    }
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering is counted and timed from its start until BUFFERING_END closes the
                // timing.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (logTools != null) {
                        logTools.countBuffering();
                        logTools.startBufferRecord();
                    }
                    if (callBack != null) callBack.bufStart();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (logTools != null) logTools.endBufferRecord();
                    if (callBack != null) callBack.bufEnd();
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // ffStart can therefore reach the callback twice for one source: once from
                    // onPrepared and once on the first rendered frame.
                    if (callBack != null) callBack.ffStart();
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (callBack != null) callBack.bufUpdate(percent);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                LogUtils2.logError(TAG, "cibn player error " + what + "," + extra + " " + url);
                if (callBack != null) {
                    callBack.error(what, extra, url);
                }
                // Returning true marks the error as handled, so the engine does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // Layout is recomputed with the new video size; only mode 0 uses that size.
                setPlayerScreen(screenType);
            }
        });
        return player;
    }

    private void destroyEngine() {
        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException when the engine is idle or still preparing;
                // it is caught so that release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there was no engine, so position, duration and start stay inert.
        videoPrepare = false;
    }

    private void openSource(String path) {
        // The old engine is always torn down first, so an empty path only stops playback and
        // leaves no engine.
        destroyEngine();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mediaPlayer = createPlayer();
        try {
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // prepareAsync returns at once; playback continues in onPrepared, or in onError on
            // failure.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // told later, as the player tells its errors, so that a listener that reopens the source does not recurse
            final String failed = path;
            post(new Runnable() {
                @Override
                public void run() {
                    // callBack is read when the task runs, so it uses the callback current at that
                    // moment.
                    if (callBack != null) {
                        callBack.error(IMediaPlayer.MEDIA_ERROR_IO, 0, failed);
                    }
                }
            });
        }
    }

    @Override
    public void setPlayDataSource(String path, long seek) {
        LogUtils2.logDebug(TAG, "cibn_page " + path);
        this.url = path == null ? "" : path;
        // A seek of 0 or less keeps any start position set earlier by setStartSeek.
        if (seek > 0) {
            isStartWithSeek = true;
            startSeek = seek;
        }
        // This must run before openSource: the old session records its position from the old
        // engine, which reads 0 once the engine is destroyed.
        reLogCatch();
        openSource(this.url);
        // Runs after reLogCatch so the stored video details go into the new session.
        getVideoDisc();
        if (logTools != null) {
            logTools.setPlayUrl(this.url);
        }
    }

    /** The trial-end advert plays in the same engine, without a log session. */
    @Override
    public void setPlayDataSourceForTea(String path) {
        // The log session and the start-seek flags are left alone, so a pending start seek is also
        // applied to this source when it prepares.
        this.url = path;
        openSource(path);
    }

    @Override
    public String getPlayDataSource() {
        return mediaPlayer != null ? mediaPlayer.getDataSource() : null;
    }

    @Override
    public void start() {
        // Plays only after prepare, and while a pause is requested only if usetea is set.
        if (mediaPlayer != null && videoPrepare && (!need2pauseForAct || usetea)) {
            mediaPlayer.start();
            if (callBack != null) callBack.start();
            if (logTools != null) logTools.setPlayStatus("2");
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && videoPrepare) {
            mediaPlayer.pause();
            if (callBack != null) callBack.pause();
            if (logTools != null) logTools.setPlayStatus("3");
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mediaPlayer != null && videoPrepare) {
            if (logTools != null) {
                logTools.recordPosition(getCurrentPosition());
                logTools.setPlayStatus("2");
            }
            mediaPlayer.seekTo(pos);
            // After a seek, a paused engine resumes unless a pause is requested; start() checks
            // its own conditions again.
            if (!mediaPlayer.isPlaying() && !need2pauseForAct) {
                start();
            }
            // The position before the seek was recorded above; the target is recorded once the
            // seek has been issued.
            if (logTools != null) logTools.recordSeekPosition(pos);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // The engine is kept but marked unprepared, so position and duration read 0 and start,
            // pause and seekTo do nothing until a new source is opened.
            mediaPlayer.stop();
            videoPrepare = false;
            if (callBack != null) callBack.stop();
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            // Same as stop: the engine stays, but until a new source it counts as unprepared.
            mediaPlayer.reset();
            videoPrepare = false;
        }
    }

    @Override
    public void release() {
        destroyEngine();
    }

    @Override
    public void onActivityDestroy() {
        // The session is closed with the last position before destroyEngine, because the position
        // reads 0 once the engine is gone.
        if (logTools != null) {
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
            logTools = null;
        }
        destroyEngine();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && videoPrepare ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && videoPrepare ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        // Unlike position and duration, this asks the engine directly without checking
        // videoPrepare.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public Object getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public Object getVideoView() {
        return surfaceView;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public void setPlayerCallback(PlayerCallBack callback) {
        this.callBack = callback;
    }

    /**
     * Mode 0 fits the video in the window keeping its ratio, 1 fills the window, 2 is 21:9 of the width,
     * 3 is 4:3 of the height, left aligned. The window is 1920x1080 in full screen, else 911x495.
     */
    @Override
    public void setPlayerScreen(int mode) {
        if (mode < 0 || mode > 3) {
            return;
        }
        screenType = mode;
        // Before scaling, the window is 1920x1080 in full screen and 911x495 otherwise.
        int width = isPlayerFull ? DimenUtils.scaleSize(1920) : DimenUtils.scaleSize(911);
        int height = isPlayerFull ? DimenUtils.scaleSize(1080) : DimenUtils.scaleSize(495);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        // Both alignment rules are removed first so that a mode switch never keeps the rule of the
        // previous mode.
        params.removeRule(CENTER_IN_PARENT);
        params.removeRule(ALIGN_PARENT_LEFT);
        if (mode == 1) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.addRule(CENTER_IN_PARENT);
        } else if (mode == 2) {
            params.width = width;
            // With a width of 1920, for example, the height is 1920*21/50 = 806 after integer
            // division.
            params.height = width * 21 / 50;
            params.addRule(CENTER_IN_PARENT);
        } else if (mode == 3) {
            // With a height of 1080 the width is 1080*4/3 = 1440, aligned to the left.
            params.width = height * 4 / 3;
            params.height = height;
            params.addRule(ALIGN_PARENT_LEFT);
        } else {
            int vw = getVideoWidth();
            int vh = getVideoHeight();
            // Until the engine reports a size (0 before prepare), the surface fills the window.
            if (vw > 0 && vh > 0) {
                // Compares the ratios by cross-multiplying. A 1280x720 video in 911x495: 1280*495
                // = 633600 is not above 911*720 = 655920, so the height leads: width 495*1280/720
                // = 880, height 495.
                if (vw * height > width * vh) {
                    params.width = width;
                    params.height = width * vh / vw;
                } else {
                    params.width = height * vw / vh;
                    params.height = height;
                }
            } else {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
            }
            params.addRule(CENTER_IN_PARENT);
        }
        surfaceView.setLayoutParams(params);
    }

    /** A new decoder restarts the current source; the caller sets the position to resume at. */
    @Override
    public void setPlayerDecode(int type) {
        // The same type is ignored. A different type reopens the source at 0 in a new engine,
        // unless a start seek was set first.
        if (type == decodeType) {
            return;
        }
        decodeType = type;
        // The log session is not restarted here, so the reopened play continues the current
        // session.
        if (!TextUtils.isEmpty(url)) {
            openSource(url);
        }
    }

    @Override
    public void setStartSeek(long seek) {
        isStartWithSeek = true;
        startSeek = seek;
    }

    /**
     * Always starts a new session, ending any running one at the current position; a call during
     * play splits the session in two.
     */
    public void reLogCatch() {
        if (logTools != null) {
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
        }
        logTools = new PlayLogTools(context);
        logTools.startLog();
    }

    @Override
    public void setVideoDisc(long vid, long sid, String vname, int videoKind, String videoType, int category,
                             String chId, String fid, String youkuVideoCode, int playType) {
        // The details are only stored here; the next setPlayDataSource copies them into its
        // session through getVideoDisc.
        hasNewDisc = true;
        this.vid = vid;
        this.sid = sid;
        this.vname = vname;
        this.videoKind = videoKind;
        this.category = category;
        this.chId = chId;
        this.fid = fid;
        this.youkuVideoCode = youkuVideoCode;
        this.videotype = videoType;
        this.playType = playType;
    }

    @Override
    public long getVidDisc() {
        return vid;
    }

    private void getVideoDisc() {
        if (logTools != null && hasNewDisc) {
            hasNewDisc = false;
            logTools.setVid(vid);
            logTools.setSid((int) sid);
            logTools.setVideoName(vname);
            logTools.setVideoKind(videoKind);
            logTools.setCategory(category);
            logTools.setChannelId(chId);
            logTools.setFid(fid);
            logTools.setYoukuVideoCode(youkuVideoCode);
            logTools.setVideoType(videotype);
            logTools.setPlayType(playType);
        }
    }

    @Override
    public void setErrorLogCatch(String errorCode, String errorInfo) {
        // The session ends with the error and is dropped, so no logging happens until the next
        // setPlayDataSource.
        if (logTools != null) {
            logTools.setError(errorCode, errorInfo);
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
            logTools = null;
        }
    }

    @Override
    public void setHasNewDisc(boolean has) {
        hasNewDisc = has;
    }

    @Override
    public void closeAdView() {
    }

    @Override
    public void playerIsSmall(boolean isSmall, ViewGroup viewGroup) {
        // Only the full-screen flag is taken; the current mode is applied again with the new
        // window size.
        isPlayerFull = !isSmall;
        setPlayerScreen(screenType);
    }

    @Override
    public void cleanYouKuPlayer() {
    }

    @Override
    public void setScreenNomral() {
        setPlayerScreen(screenType);
    }

    /** A time tick (both arguments null) sends the running log session. */
    @Override
    public void onTimeNetReceive(Context context, Intent intent) {
        // Both arguments null mark a time tick, which sends data only while a session is logging.
        if (context == null && intent == null && logTools != null && logTools.isLogging) {
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.sendTimedLog();
        }
    }
}
