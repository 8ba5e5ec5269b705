/*
 * Subclasses keep their own engine and report its events through the PlayerCallBack given to
 * setPlayerCallback. The public flags are state shared with the code that drives the page. In
 * CIBNPlayerPage, start() reads need2pauseForAct and usetea, and videoPrepare gates the transport
 * calls and position queries until the source is prepared.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The view that holds one playback engine (CIBNPlayerPage, YouKuPlayerPage, RealPlayerPage). A player
 * overlay (BasePlayer) adds it to its layout and drives it through these methods; the page reports back
 * through the PlayerCallBack.
 */
public abstract class BasePlayerPage extends RelativeLayout {

    /** Set while the activity is paused or a dialog covers it: start() must not resume playback then. */
    public boolean need2pauseForAct = false;
    /** Set while a trial-end (tea) advert plays in place of the video. */
    public boolean usetea = false;
    /** Set once the trial-end advert's source is prepared. */
    public boolean teaPrepare = false;
    /** Set while the YouKu player plays an advert. */
    public boolean useteaforyouku = false;
    /** YouKu connection state: 1 connecting, 2 connected. */
    public int youkuCon = 0;
    /** True between the engine's prepared and completion events. */
    protected boolean videoPrepare = false;

    public BasePlayerPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onActivityDestroy();

    /**
     * In CIBNPlayerPage this builds a new engine and starts a new log session, and a seek above 0
     * becomes the start position.
     */
    public abstract void setPlayDataSource(String url, long seek);

    public abstract void setPlayDataSourceForTea(String url);

    public abstract String getPlayDataSource();

    /**
     * In CIBNPlayerPage this does nothing before preparation, or while the activity holds a pause
     * and no advert is playing.
     */
    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(long pos);

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract boolean isPlaying();

    public abstract Object getMediaPlayer();

    public abstract Object getVideoView();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract void setPlayerCallback(PlayerCallBack callback);

    public abstract void setPlayerScreen(int mode);

    public abstract void setPlayerDecode(int decodeType);

    /**
     * In CIBNPlayerPage the position is applied when the next source prepares, not at the time of
     * the call.
     */
    public abstract void setStartSeek(long seek);

    /**
     * In CIBNPlayerPage the description is only stored here, and it is copied into the log session
     * at the next setPlayDataSource.
     */
    public abstract void setVideoDisc(long vid, long sid, String vname, int videoKind, String videoType, int category,
                                      String chId, String fid, String youkuVideoCode, int playType);

    public abstract long getVidDisc();

    public abstract void setErrorLogCatch(String errorCode, String errorInfo);

    public abstract void setHasNewDisc(boolean hasNewDisc);

    public abstract void closeAdView();

    public abstract void playerIsSmall(boolean isSmall, ViewGroup viewGroup);

    public abstract void cleanYouKuPlayer();

    public abstract void setScreenNomral();

    /**
     * CIBNPlayerPage acts only on calls where both arguments are null.
     */
    public abstract void onTimeNetReceive(Context context, Intent intent);
}
