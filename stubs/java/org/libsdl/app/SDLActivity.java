// Stand-in for the native SDL-based player core behind RMHDPlayer (org.libsdl.app.SDLActivity of
// the grail player, whose members are obfuscated): only the members RMHDPlayer calls, under the
// names it calls them by. No video is decoded; the stand-in keeps the player state (source,
// prepared, playing, position, looping, scale mode) and answers prepareAsync with onPrepared on the
// main thread, as the core does once a stream is open.
package org.libsdl.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import com.altarel.grailplayer.RMHDPlayer;

public class SDLActivity {

    private static final String TAG = "SDLActivity";
    private static boolean logEnabled = true;

    /** Set by RMHDPlayer.start2 before playback starts. */
    public static boolean c_3 = false;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SurfaceView surfaceView;
    private RMHDPlayer player;
    /**
     * The player core reports buffering, loading, switching, completion, size and bitrate events
     * through these listeners; this stub only stores them and never calls them, so only the
     * prepared, error and seek-complete callbacks ever arrive.
     */
    private RMHDPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private RMHDPlayer.OnLoadingStateUpdateListener loadingStateUpdateListener;
    private RMHDPlayer.OnSwitchingStateUpdateListener switchingStateUpdateListener;
    private RMHDPlayer.OnCompletionListener completionListener;
    private RMHDPlayer.OnErrorListener errorListener;
    private RMHDPlayer.OnPreparedListener preparedListener;
    private RMHDPlayer.OnSeekCompleteListener seekCompleteListener;
    private RMHDPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private RMHDPlayer.OnHLSBitrateInfoListener hlsBitrateInfoListener;

    private String source;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private boolean keepScreenOn;
    private int scaleMode;
    private int videoScalingMode;
    private int positionMs;
    private long playStartedAt;

    private SDLActivity(Context context) {
        this.context = context;
    }

    public static SDLActivity a(Context context) {
        return new SDLActivity(context);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    /** setDataSource */
    public void a(String uri) {
        source = uri;
        prepared = false;
        log("source " + uri);
    }

    /** prepare: the stand-in opens nothing, so the source counts as open at once. */
    public void c() {
        prepared = source != null;
    }

    /** prepareAsync: onPrepared follows on the main thread. */
    public void b() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    if (errorListener != null) {
                        errorListener.onError(player, 1, -1004);
                    }
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    public void a(RMHDPlayer player) {
        this.player = player;
    }

    public void a(RMHDPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void a(RMHDPlayer.OnLoadingStateUpdateListener l) {
        loadingStateUpdateListener = l;
    }

    public void a(RMHDPlayer.OnSwitchingStateUpdateListener l) {
        switchingStateUpdateListener = l;
    }

    public void a(RMHDPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void a(RMHDPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void a(RMHDPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void a(RMHDPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void a(RMHDPlayer.OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    public void a(RMHDPlayer.OnHLSBitrateInfoListener l) {
        hlsBitrateInfoListener = l;
    }

    /** start */
    public void o() {
        if (prepared && !playing) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
        }
    }

    /** restart */
    public void e() {
        positionMs = 0;
        playing = false;
        o();
    }

    /** pause */
    public void g() {
        positionMs = i();
        playing = false;
    }

    /** stop */
    public void q() {
        positionMs = 0;
        playing = false;
    }

    /** release */
    public void s() {
        q();
        prepared = false;
        source = null;
    }

    /** reset */
    public void r() {
        s();
    }

    /** seekTo */
    public void a(int msec) {
        positionMs = Math.max(0, msec);
        playStartedAt = SystemClock.uptimeMillis();
        if (seekCompleteListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    seekCompleteListener.onSeekComplete(player);
                }
            });
        }
    }

    /** isPlaying */
    public boolean h() {
        return playing;
    }

    /** getCurrentPosition */
    public int i() {
        return playing ? positionMs + (int) (SystemClock.uptimeMillis() - playStartedAt) : positionMs;
    }

    /** getDuration: the stand-in knows no length (a live stream). */
    public int j() {
        return 0;
    }

    /** getSurfaceView */
    public SurfaceView k() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(context);
            surfaceView.setKeepScreenOn(keepScreenOn);
        }
        return surfaceView;
    }

    /** getVideoHeight */
    public int l() {
        // Width and height stay 0 here even after preparation, where the core gives the size of
        // the opened stream.
        return 0;
    }

    /** getVideoWidth */
    public int m() {
        return 0;
    }

    /** setScaleMode */
    public void b(int mode) {
        scaleMode = mode;
    }

    /** setKeepScreenOn */
    public void a(boolean on) {
        keepScreenOn = on;
        if (surfaceView != null) {
            surfaceView.setKeepScreenOn(on);
        }
    }

    /** isMuted */
    public boolean t() {
        // Muted and buffering are fixed false here, and the buffer percentage below is 100 as soon
        // as the source is prepared, whatever the source is.
        return false;
    }

    /** isBuffering */
    public boolean u() {
        return false;
    }

    /** getBufferPercentage */
    public int v() {
        return prepared ? 100 : 0;
    }

    /** setVideoScalingMode */
    public void c(int mode) {
        videoScalingMode = mode;
    }

    /** setLooping */
    public void b(boolean value) {
        // Looping, scale mode and video scaling mode are only stored: nothing plays to an end or
        // draws on the surface, so none of them changes anything in this stub.
        looping = value;
    }
}
