/*
 * Wraps an RMHDPlayer as a player page view. The player's SurfaceView goes into an inflated
 * layout, and playback commands are forwarded to the player's suffixed methods. Player events come
 * back through listener fields and are passed to an optional PlayerCallBack. A PlayLogTools
 * session records status, position, watch time and video metadata for the current source.
 * reLogCatch opens a session when a source is set; completion, a reported error or activity
 * destroy closes it, after which logTools is null. Metadata from setVideoDisc reaches a session
 * only if it is set before setPlayDataSource, because getVideoDisc copies it only at that point.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CLinearLayout;

import com.altarel.grailplayer.RMHDPlayer;

import java.io.IOException;

/**
 * videoPrepare and need2pauseForAct are not declared here and come from the inherited
 * BasePlayerPage side.
 */
public class RealPlayerPage extends BasePlayerPage {
    private static final String TAG = "LOG_PLAYER";
    
    private RMHDPlayer mRMHDPlayer;
    private SurfaceView rmhdSurfaceView;
    private PlayerCallBack callBack;
    private MessageHandler handler;
    private Context context;
    private PlayLogTools logTools;
    private View contextView;
    private CLinearLayout content_lay;
    /**
     * Records the last mode applied by setPlayerScreen, one of 0 to 3.
     */
    private int screenType = 0;
    private long startSeek;
    private boolean isStartWithSeek = false;
    private long cctime, cctime2;
    private String lastStatus;
    /**
     * When true, onTimeNetReceive closes the buffer record before sending a timed log and opens a
     * new one after it.
     */
    private boolean bufpause = false;
    /**
     * Set by setVideoDisc or setHasNewDisc and cleared by getVideoDisc once it copies the
     * metadata, so each metadata set is written into one log session.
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
    /**
     * Selects the full-screen base size in setPlayerScreen; playerIsSmall updates it.
     */
    private boolean isPlayerFull = false;
    private boolean isNetConn = true;
    private boolean error_net = false;
    public RealPlayerPage(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        LogUtils2.logDebug(TAG,"RealPlayerPage");
        handler = new MessageHandler();
        contextView = inflate(context, R.layout.real_frag_lay, this);
        this.context = context;
        content_lay = contextView.findViewById(R.id.real_content_lay);
        // Skips player creation in the layout editor preview, where only the inflated layout is
        // needed.
        if (!isInEditMode()) {
            initPlayer();
        }
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }

    private void initPlayer() {
        // The listener fields passed below are already set here, because field initializers run
        // after super() and before the rest of the constructor body.
        mRMHDPlayer = RMHDPlayer.getInstance(context);
        mRMHDPlayer.setLogEnabled(true);
        mRMHDPlayer.setScaleMode(0);
        mRMHDPlayer.setOnPreparedListener(MyOnPreparedListener);
        mRMHDPlayer.setOnCompletionListener(MyOnCompletionListener);
        mRMHDPlayer.setOnBufferingUpdateListener(MyBufferingUpdateListener);
        mRMHDPlayer.setOnErrorListener(MyOnErrorListener);
        mRMHDPlayer.setOnHLSBitrateInfoListener(MyOnHLSBitrateListener);
        mRMHDPlayer.setOnSwitchingStateUpdateListener(MyOnSwitchingStateUpdateListener);
    }


    private RMHDPlayer.OnPreparedListener MyOnPreparedListener = new RMHDPlayer
            .OnPreparedListener() {
        @Override
        public void onPrepared(RMHDPlayer rmhdPlayer) {
            // start() runs before the callbacks, so callBack.start() and play status "2" come
            // before callBack.isprepared().
            start();
            videoPrepare = true;
            if (isStartWithSeek && startSeek > 0) {
            }
            if (logTools != null) {
                logTools.markPrepared();
                // The duration is read only after preparation, when the player knows the source.
                logTools.setDuration(getDuration());
            }
            if (callBack != null) {
                callBack.isprepared();
                callBack.ffStart();
            }
        }
    };
    private RMHDPlayer.OnCompletionListener MyOnCompletionListener = new RMHDPlayer
            .OnCompletionListener() {
        @Override
        public void onCompletion(RMHDPlayer rmhdPlayer) {
            // The videoPrepare guard handles completion once per prepare. A later completion
            // without a new prepare is ignored.
            if (videoPrepare) {
                videoPrepare = false;
                if (logTools != null) {
                    logTools.recordPosition(getCurrentPosition());
                    logTools.updateWatchTime(getCurrentPosition());
                    logTools.endLog();
                    // Clearing the reference ends the session, so later logging calls are skipped
                    // until reLogCatch creates a new one.
                    logTools = null;
                }
                if (callBack != null) {
                    callBack.completion();
                }
            }
        }
    };

    private RMHDPlayer.OnBufferingUpdateListener MyBufferingUpdateListener = new RMHDPlayer
            .OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(RMHDPlayer rmhdPlayer, int percent) {
            if (callBack != null) {
                callBack.bufUpdate(percent);
            }
        }
    };

    private RMHDPlayer.OnErrorListener MyOnErrorListener = new RMHDPlayer
            .OnErrorListener() {
        @Override
        public boolean onError(RMHDPlayer rmhdPlayer, int what, int extra) {
            if (callBack != null) {
                // The error text sent to the callback is always empty; only the player's what and
                // extra codes carry information.
                callBack.error(what, extra,"");
            }
            return false;
        }
    };

    private RMHDPlayer.OnHLSBitrateInfoListener MyOnHLSBitrateListener = new RMHDPlayer
            .OnHLSBitrateInfoListener() {
        @Override
        public void onHLSBitrateInfoChanged(RMHDPlayer rmhdPlayer, int[] bitrates, int itag) {
            // Reacts to every bitrate change, and only while isBuffering() is true.
            if (mRMHDPlayer.isBuffering()) {
                mRMHDPlayer.setLooping(false);
            }
        }
    };

    private RMHDPlayer.OnSwitchingStateUpdateListener MyOnSwitchingStateUpdateListener = new RMHDPlayer
            .OnSwitchingStateUpdateListener() {
        @Override
        public void onSwitchingStateUpdate(RMHDPlayer rmhdPlayer, int state, int code) {
        }
    };

    @Override
    public void onActivityDestroy() {
        if (logTools != null) {
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
            logTools = null;
        }
        if (mRMHDPlayer != null) {
            // Stops, resets and releases the player, then clears the reference. After this every
            // guarded method is a no-op, and the getters return 0 or false.
            mRMHDPlayer.stop2();
            mRMHDPlayer.reset2();
            mRMHDPlayer.release2();
            mRMHDPlayer = null;
        }
    }

    @Override
    public void setPlayDataSource(String path, long playSpeed) {
        // Does nothing once onActivityDestroy has cleared the player.
        if (mRMHDPlayer == null) {
            return;
        }
        // Plays a fixed stream address; the given path is only logged.
        mRMHDPlayer.setDataSource2("http://cache.cdn.example/m3u8/sample.m3u8?k=YOUR_ACCESS_KEY&channel=demo&t=1519614863&ttl=86400");
        try {
            mRMHDPlayer.prepareAsync2();
            // The surface view is fetched after prepareAsync2 and replaces anything already in
            // content_lay. If prepareAsync2 throws IOException, the old views stay but logging
            // still restarts below.
            rmhdSurfaceView = mRMHDPlayer.getSurfaceView2();
            content_lay.removeAllViews();
            content_lay.addView(rmhdSurfaceView);
            content_lay.setFocusable(false);
            rmhdSurfaceView.setFocusable(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The order matters: reLogCatch opens a fresh session, getVideoDisc fills it with pending
        // metadata, and only then is the URL recorded on that same session.
        reLogCatch();
        getVideoDisc();
        if (logTools != null) {
            logTools.setPlayUrl(path);
        }
    }

    @Override
    public void setPlayDataSourceForTea(String url) {
    }

    @Override
    public void start() {
        if (mRMHDPlayer != null) {
            mRMHDPlayer.start2();
            if (callBack != null) {
                callBack.start();
            }
            if (logTools != null) {
                // Status "2" is set on start and on seek, and "3" is set on pause.
                logTools.setPlayStatus("2");
            }
        }
    }

    @Override
    public void pause() {
        if (mRMHDPlayer != null) {
            mRMHDPlayer.pause2();
            if (callBack != null) {
                callBack.pause();
            }
            if (logTools != null) {
                logTools.setPlayStatus("3");
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mRMHDPlayer != null) {
            if (logTools != null) {
                // Records the position before the jump here and the target after it, so the log
                // holds both ends of the seek.
                logTools.recordPosition(getCurrentPosition());
                logTools.setPlayStatus("2");
            }

            mRMHDPlayer.seekTo2((int) pos);
            // Resumes playback after a seek unless the player was already playing or is held
            // paused by need2pauseForAct.
            if (!mRMHDPlayer.isPlaying() && !need2pauseForAct) {
                start();
            }

            if (logTools != null) {
                logTools.recordSeekPosition(pos);
            }
        }
    }

    @Override
    public void stop() {
        if (mRMHDPlayer != null) {
            mRMHDPlayer.stop2();
        }
    }

    @Override
    public void reset() {
        if (mRMHDPlayer != null) {
            mRMHDPlayer.reset2();
        }
    }

    @Override
    public void release() {
        if (mRMHDPlayer != null) {
            mRMHDPlayer.release2();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mRMHDPlayer != null ? mRMHDPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mRMHDPlayer != null ? mRMHDPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mRMHDPlayer != null ? mRMHDPlayer.isPlaying() : false;
    }

    @Override
    public Object getMediaPlayer() {
        return mRMHDPlayer;
    }

    @Override
    public void setPlayerCallback(PlayerCallBack callback) {
        this.callBack = callback;
    }

    @Override
    public void setPlayerScreen(int mode) {
        if (mRMHDPlayer != null) {
            int height, width;
            if(isPlayerFull) {
                // The base size is 1920x1080 in full screen or 911x495 otherwise, and each value
                // is passed through DimenUtils.scaleSize.
                width = DimenUtils.scaleSize(1920);
                height = DimenUtils.scaleSize(1080);
            } else {
                width = DimenUtils.scaleSize(911);
                height = DimenUtils.scaleSize(495);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content_lay.getLayoutParams();
            // Any mode other than 0 to 3 leaves both the layout and screenType unchanged. Only
            // mode 3 sets LEFT gravity, and no other mode resets it.
            if (mode == 1) {
                screenType = 1;
                params.height = height;
                params.width = width;
                content_lay.setLayoutParams(params);
            } else if (mode == 2) {
                screenType = 2;
                // Uses a 50:21 frame at full width. If scaleSize(1920) returned 1920, the height
                // would be 1920*21/50 = 806 after integer division.
                params.height = width * 21 / 50;
                params.width = width;
                content_lay.setLayoutParams(params);
            } else if (mode == 3) {
                screenType = 3;
                params.height = height;
                // Uses a 4:3 frame at full height. A height of 1080 gives a width of 1440.
                params.width = height * 4 / 3;
                params.gravity = Gravity.LEFT;
                content_lay.setGravity(Gravity.LEFT);
                content_lay.setLayoutParams(params);
            } else if (mode == 0) {
                screenType = 0;
                params.height = height;
                params.width = width;
                content_lay.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setPlayerDecode(int model) {

    }

    @Override
    public void setStartSeek(long startSeek) {
        // Only stores the values; onPrepared is where isStartWithSeek and startSeek are checked.
        this.isStartWithSeek = true;
        this.startSeek = startSeek;
    }

    /**
     * Closes any open session first, recording its final position and watch time, and then always
     * starts a new session.
     */
    public void reLogCatch() {
        if (logTools != null) {
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
            logTools = null;
            logTools = new PlayLogTools(context);
            logTools.startLog();
        } else {
            logTools = new PlayLogTools(context);
            logTools.startLog();
        }
    }

    @Override
    public void setVideoDisc(long vid, long sid, String vname, int videoKind, String videoType, int category,
                             String chId, String fid, String youkuVideoCode, int playType) {
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getVidDisc() {
        return 0;
    }

    private void getVideoDisc() {
        try {
            if (logTools != null) {
                // Metadata is copied only once per setVideoDisc or setHasNewDisc(true), and only
                // if a session exists at that moment.
                if (hasNewDisc) {
                    hasNewDisc = false;
                    logTools.setVid(vid);
                    // The long sid is narrowed to int for the log.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setErrorLogCatch(String errorcode, String errorinfo) {
        // The error is stored before the session is closed, so it becomes part of that session's
        // final log. Without an open session the call does nothing.
        if (logTools != null) {
            logTools.setError(errorcode, errorinfo);
            logTools.recordPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.endLog();
            logTools = null;
        }
    }

    @Override
    public void closeAdView() {

    }

    @Override
    public void playerIsSmall(boolean isPortrait, ViewGroup group) {
        // Portrait counts as the small player, and any other orientation selects the full-screen
        // sizes.
        isPlayerFull = !isPortrait;
    }


    @Override
    public void setHasNewDisc(boolean has) {
        hasNewDisc = has;
    }

    @Override
    public void cleanYouKuPlayer() {

    }

    @Override
    public void setScreenNomral() {

    }

    @Override
    public void onTimeNetReceive(Context context, Intent intent) {
        if (context == null && intent == null) {// Intent.ACTION_TIME_TICK
            LogUtils2.logDebug(TAG,"ACTION_TIME_TICK");
            // A timed log is sent on each tick only while a session exists and reports isLogging.
            if (logTools != null && logTools.isLogging) {
                logTools.recordPosition(getCurrentPosition());
                logTools.updateWatchTime(getCurrentPosition());
                // The buffer record is split around the timed log, so each sent log covers only
                // the buffering up to that tick.
                if (bufpause) {
                    logTools.endBufferRecord();
                }
                logTools.sendTimedLog();
                if (bufpause) {
                    logTools.startBufferRecord();
                }
            }
        }
    }

    @Override
    public int getVideoHeight() {
        // Returns 0 once the player has been released by onActivityDestroy.
        return mRMHDPlayer == null ? 0 : mRMHDPlayer.getVideoHeight2();
    }

    @Override
    public int getVideoWidth() {
        return mRMHDPlayer == null ? 0 : mRMHDPlayer.getVideoWidth2();
    }

    @Override
    public Object getVideoView() {
        return null;
    }

    @Override
    public String getPlayDataSource() {
        return null;
    }
}
