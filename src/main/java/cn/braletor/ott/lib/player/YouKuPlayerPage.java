/*
 * Wraps a YoukuVideoPlayer in a BasePlayerPage view. The constructor inflates the layout and
 * builds the player. setPlayDataSource sends a source down one of two paths: a value starting with
 * "http:" becomes a network PlayItemBuilder, and any other value is treated as a vid. Callbacks
 * from the player arrive at mPlayerMonitor, which updates isPlaying, the PlayLogTools session and
 * the PlayerCallBack. Small-screen and full-screen changes are posted to PlayerHandler as message
 * codes 2 and 1 instead of being applied inline. release nulls the player, which turns most
 * wrapper methods into no-ops that return defaults until initPlayer runs again, as
 * cleanYouKuPlayer does.
 */
package cn.braletor.ott.lib.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.player.bean.YoukuErrorBean;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CLinearLayout;

import com.alibaba.fastjson.JSON;
import com.norveren.repack.sdk.Repacker;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;
import com.youku.player.manager.VideoSourceType;
import com.youku.player.widget.YoukuScreenView;
import com.yunos.tv.player.error.IMediaError;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class YouKuPlayerPage extends BasePlayerPage {

    /**
     * Holds the last source passed in, either an http URL or a vid. setPlayDataSource,
     * setPlayDataSourceForTea and changePlayDataSource all write it.
     */
    private String url = "";
    private YoukuVideoPlayer mYoukuVideoPlayer;
    private YoukuScreenView mYoukuScreenView;
    /**
     * Set to true by onPlay and to false by onPause and onStop in mPlayerMonitor. isPlaying()
     * reports it only while a player instance exists.
     */
    private boolean isPlaying = false;
    /**
     * Written by playerIsSmall. onDefinitionChanged reads it to decide whether to re-post
     * full-screen message 1 or small-screen message 2.
     */
    private boolean isPlayerFull = false;
    /**
     * Pending start offset. initPlayDataByVid consumes it once and clears it. initPlayDataByURI
     * ignores it and leaves it set.
     */
    private boolean isStartWithSeek = false;
    private long startSeek;
    private PlayerCallBack callBack;
    /**
     * Stays -1 until setPlayerScreen accepts a value from 0 to 3. Since -1 matches no branch
     * there, setScreenNomral and handler message 1 change nothing until a valid type has been
     * stored.
     */
    private int screenType = -1;
    private Context context;
    private IntentFilter filter;

    private int decodeType = 0;
    private View contextView;
    /**
     * The current play-log session, or null. It is replaced by reLogCatch. It is finished and set
     * to null on destroy, on error and on a handled completion. Every use checks it for null
     * first.
     */
    private PlayLogTools logTools;
    /**
     * Fallback container for full screen. Message 1 uses it when playerIsSmall received a null
     * ViewGroup.
     */
    private CLinearLayout content_lay;


    private static final String TAG = "LOG_PLAYER";

    public YouKuPlayerPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils2.logDebug(TAG, "YouKuPlayerPage");
        // The handler must exist before any source is set, because playerIsSmall and
        // onDefinitionChanged post to it.
        handler = new PlayerHandler();
        contextView = View.inflate(context, R.layout.youku_frag_lay, this);
        this.context = context;
        content_lay = (CLinearLayout) contextView.findViewById(R.id.youku_content_lay);
        // In layout-editor mode the player is never built, so mYoukuVideoPlayer stays null and the
        // null-guarded methods do nothing.
        if (!isInEditMode()) {
            initPlayer();
        }
    }

    @Override
    public void onActivityDestroy() {
        // Flushes position and watch time before destoryPlayer runs. release nulls the player,
        // after which getCurrentPosition would return 0.
        if (logTools != null) {
            logTools.markPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.finish();
            logTools = null;
        }
        destoryPlayer();
    }

    /**
     * 停止播放,并且释放所有申请的资源
     */
    public void destoryPlayer() {
        // Pause and stop run before release so callBack still receives pause and stop while the
        // player exists. After release, both would be skipped.
        pause();
        stop();
        release();
    }

    /**
     * 初始化优酷播放器
     */
    public void initPlayer() {
        mYoukuScreenView = (YoukuScreenView) contextView.findViewById(R.id.youku_view);
        // Built on the application context, not the view's context. The screen view and the
        // monitor are attached right after, so rendering and state callbacks reach this class.
        mYoukuVideoPlayer = new YoukuVideoPlayer(App.getInstance().getApplicationContext());
        mYoukuVideoPlayer.setScreenView(mYoukuScreenView);
        mYoukuVideoPlayer.setPlayerMonitor(mPlayerMonitor);
        /**
         * 设置首选清晰度
         */
        mYoukuVideoPlayer.setPreferDefinition(4);
        // These values are the defaults for every new player, including the one cleanYouKuPlayer
        // rebuilds. Dimension mode 2 matches the mode that handler message 2 restores when leaving
        // full screen.
        mYoukuVideoPlayer.setNeedSkipHeader(false);
        mYoukuVideoPlayer.setNeedSkipTail(false);
        mYoukuVideoPlayer.setOnScreenKeep(true);
        mYoukuVideoPlayer.setDimensionMode(2);
    }

    /**
     * 获取播放器引用
     */
    @Override
    public YoukuVideoPlayer getVideoView() {
        return mYoukuVideoPlayer;
    }

    /**
     * 设置播放位置
     */
    @Override
    public void setStartSeek(long seek) {
        // Takes effect only on the next vid source from setPlayDataSourceForTea or
        // changePlayDataSource. setPlayDataSource overwrites both fields from its own seek
        // argument.
        startSeek = seek;
        isStartWithSeek = true;
    }

    @Override
    public void setPlayDataSource(String url, long seek) {

        LogUtils2.logDebug("LOG_PLAYER", "youku_page");

        // A null or empty url is ignored entirely, so no player state or log session changes.
        if (!TextUtils.isEmpty(url)) {
            // A seek of zero or below also clears any offset left by setStartSeek. For example, a
            // vid with seek 30000 reaches initPlayDataByVid as start position 30000, and the flag
            // is then cleared.
            if (seek > 0) {
                isStartWithSeek = true;
                startSeek = seek;
            } else {
                isStartWithSeek = false;
                startSeek = 0;
            }
            LogUtils2.logDebug("LOG_PLAYER", url);
            this.url = url;
            // The prefix test is literal. Any value not starting with "http:", including one
            // starting with "https:", goes down the vid path.
            if (url.startsWith("http:")) {
                initPlayDataByURI(url);
            } else {
                initPlayDataByVid(url);
            }
            // reLogCatch must run first so getVideoDisc and setUrl write to the fresh log session,
            // not to the one just finished.
            reLogCatch();
            getVideoDisc();
            if (logTools != null) {
                logTools.setUrl(url);
            }
        }
    }

    @Override
    public String getPlayDataSource() {
        return null;
    }

    @Override
    public void setPlayDataSourceForTea(String url) {
        LogUtils2.logDebug("LOG_PLAYER", url);
        this.url = url;
        if (url.startsWith("http:")) {
            initPlayDataByURI(url);
        } else {
            initPlayDataByVid(url);
        }
    }

    /**
     * 通过vid重新设置播放源,原理重置播放器,然后设置播放源
     *
     * @param vid
     */
    public void changePlayDataSource(String vid) {
        LogUtils2.logDebug("LOG_PLAYER", vid);
        // Skips the URL check, so the value always goes to initPlayDataByVid. Any pending
        // setStartSeek offset is honoured.
        this.url = vid;
        initPlayDataByVid(vid);
    }

    /**
     * 通过vid设置播放源
     *
     * @param vid 优酷vid代码
     */
    private void initPlayDataByVid(String vid) {
        // Pausing and stopping first also fires callBack.pause and callBack.stop before the new
        // item is set.
        pause();
        stop();
        if (mYoukuVideoPlayer != null) {
            PlayItemBuilder builder = new PlayItemBuilder(vid);
            if (isStartWithSeek) {
                // The long offset is narrowed to int for PlayItemBuilder. The flag is cleared so a
                // later vid starts from 0 unless a new seek is armed.
                builder.setStartPosition((int) startSeek);
                isStartWithSeek = false;
            }
            builder.setAdStartPosition(0);
            mYoukuVideoPlayer.setDataSource(builder);
        }
    }

    /**
     * 通过url设置网络播放源,从头开始播放
     *
     * @param url
     */
    private void initPlayDataByURI(String url) {
        pause();
        stop();
        if (mYoukuVideoPlayer != null) {
            // Marks the item as a network source and always starts it at position 0, whatever
            // startSeek holds.
            PlayItemBuilder builder = new PlayItemBuilder(url, false, VideoSourceType.VIDEO_TYPE_NET);
            builder.setStartPosition(0);
            mYoukuVideoPlayer.setDataSource(builder);
        }
    }

    @Override
    public void closeAdView() {
        // Closes the advert only when the player both allows closing and reports a true-view
        // advert. Otherwise the call does nothing.
        if (mYoukuVideoPlayer != null && mYoukuVideoPlayer.canCloseTrueViewAdvert() && mYoukuVideoPlayer.isTrueViewAdvert())
            mYoukuVideoPlayer.closeTrueViewAdvert();
    }

    private ViewGroup act_view;

    @Override
    public void playerIsSmall(boolean isSmall, ViewGroup viewGroup) {
        // The ViewGroup is kept so handler message 1 can go full screen into it. Both messages are
        // posted with zero delay, so the layout change runs on the handler's looper after this
        // call returns.
        if (mYoukuVideoPlayer != null) {
            act_view = viewGroup;
            isPlayerFull = !isSmall;
            if (isSmall) {
                handler.sendEmptyMessageDelayed(2, 0);
            } else {
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }
    }


    /**
     * 设置首选播放清晰度
     *
     * @param definition 清晰度
     */
    public void setPreferDefinition(int definition) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.setPreferDefinition(definition);
    }

    /**
     * 切换播放清晰度
     *
     * @param definition 清晰度
     */
    public void changeDefinition(int definition) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.changeDefinition(definition);
    }

    /**
     * 获取当前正在播放的视频画质
     */
    public int getCurrentDefinition() {
        // Returns 0 when no player exists.
        return mYoukuVideoPlayer != null ? mYoukuVideoPlayer.getCurrentDefinition() : 0;
    }

    /**
     * 获取支持的播放画质
     *
     * @return 支持的清晰度,没有播放器时为null
     */
    public List<Integer> getSupportDefinitions() {
        // Returns null when no player exists, so callers must check before iterating.
        return mYoukuVideoPlayer != null ? mYoukuVideoPlayer.getSupportDefinitions() : null;
    }

    public void setNeedSkipHeader(boolean isSkip) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.setNeedSkipHeader(isSkip);
    }

    public void setNeedSkipTail(boolean isSkip) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.setNeedSkipTail(isSkip);
    }


    public int getScreenType() {
        return screenType;
    }

    @Override
    public void setPlayerScreen(int screen) {
        // Values 0 to 3 are stored and passed through unchanged as the dimension mode. Any other
        // value, such as -1, leaves both screenType and the player as they are. Without a player,
        // screenType is not updated either.
        if (mYoukuVideoPlayer != null) {
            if (screen == 1) {
                screenType = 1;
                mYoukuVideoPlayer.setDimensionMode(1);
            } else if (screen == 2) {
                screenType = 2;
                mYoukuVideoPlayer.setDimensionMode(2);
            } else if (screen == 3) {
                screenType = 3;
                mYoukuVideoPlayer.setDimensionMode(3);
            } else if (screen == 0) {
                screenType = 0;
                mYoukuVideoPlayer.setDimensionMode(0);
            }
        }
    }

    @Override
    public void setScreenNomral() {
        // Reapplies the last stored screen type, for example after handler message 2 has forced
        // mode 2.
        setPlayerScreen(screenType);
    }


    /**
     * 记录错误日志结束播放的时候使用
     *
     * @param srcCode 自己统一定义的错误码
     * @param errCode 错误信息
     */
    @Override
    public void setErrorLogCatch(String srcCode, String errCode) {
        // After finish, logTools becomes null, so seek marks, buffering counts and periodic
        // reports are skipped until reLogCatch or initLogCatch creates a new session.
        if (logTools != null) {
            logTools.setError(srcCode, errCode);
            logTools.markPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.finish();
            logTools = null;
        }
    }

    @Override
    public void setPlayerDecode(int decodeType) {
    }


    @Override
    public void setPlayerCallback(PlayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void start() {
        LogUtils2.logDebug("LOG_PLAYER", "start");
        if (mYoukuVideoPlayer != null) {
            // Playback begins only when need2pauseForAct is false or usetea is true.
            // callBack.start fires only when play was actually called.
            if (!need2pauseForAct || usetea) {
                mYoukuVideoPlayer.play();
                if (callBack != null)
                    callBack.start();
            }

        }
    }

    @Override
    public void pause() {
        if (mYoukuVideoPlayer != null) {
            mYoukuVideoPlayer.pause();
            if (callBack != null)
                callBack.pause();
        }
    }

    @Override
    public void seekTo(long pos) {
        // Records the position before the seek and sets status "2". After seeking, markSeek
        // records the target, so the log holds both ends of the jump.
        if (logTools != null) {
            logTools.markPosition(getCurrentPosition());
            logTools.setStatus("2");
        }
        if (mYoukuVideoPlayer != null) {
            if (mYoukuVideoPlayer != null)
                mYoukuVideoPlayer.seekTo((int) pos);
            if (logTools != null)
                logTools.markSeek(pos);
        }
    }

    @Override
    public void stop() {
        if (mYoukuVideoPlayer != null) {
            mYoukuVideoPlayer.stop();
            if (callBack != null)
                callBack.stop();
        }
    }

    @Override
    public void reset() {
        if (mYoukuVideoPlayer != null) {
            LogUtils2.logDebug("LOG_PLAYER", "reset");
        }
    }

    @Override
    public void release() {
        // After this, getCurrentPosition and getDuration return 0, isPlaying returns false and
        // getMediaPlayer returns null until initPlayer builds a new player.
        if (mYoukuVideoPlayer != null) {
            LogUtils2.logDebug("LOG_PLAYER", "relesae");
            mYoukuVideoPlayer.release();
            mYoukuVideoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return mYoukuVideoPlayer != null ? mYoukuVideoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mYoukuVideoPlayer != null ? mYoukuVideoPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mYoukuVideoPlayer != null ? isPlaying : false;
    }

    @Override
    public YoukuVideoPlayer getMediaPlayer() {
        return mYoukuVideoPlayer != null ? mYoukuVideoPlayer : null;
    }

    /**
     * 开始播放会话
     *
     * @param act 播放所在的Activity
     */
    public void startSession(Activity act) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.startSession(act);
    }

    /**
     * 结束播放会话
     *
     * @param act 播放所在的Activity
     */
    public void endSession(Activity act) {
        if (mYoukuVideoPlayer != null)
            mYoukuVideoPlayer.endSession(act);
    }

    public void initLogCatch() {
        // Creates a session without calling start, unlike reLogCatch.
        logTools = new PlayLogTools(context);
    }

    /**
     * Both branches leave a newly started session in logTools. An existing session is first
     * finalised with the current position and watch time.
     */
    public void reLogCatch() {
        if (logTools != null) {
            logTools.markPosition(getCurrentPosition());
            logTools.updateWatchTime(getCurrentPosition());
            logTools.finish();
            logTools = null;
            logTools = new PlayLogTools(context);
            logTools.start();
        } else {
            logTools = new PlayLogTools(context);
            logTools.start();
        }
    }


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
     * Only stores the metadata and raises hasNewDisc. The values reach the log session through
     * getVideoDisc, on the next non-empty setPlayDataSource.
     */
    @Override
    public void setVideoDisc(long vid, long sid, String vname, int videoKind, String videoType, int category, String chId,
                             String fid, String youkuVideoCode, int playType) {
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

    private boolean hasNewDisc = false;

    @Override
    public void setHasNewDisc(boolean hasNewDisc) {
        this.hasNewDisc = hasNewDisc;
    }

    /**
     * Copies the metadata at most once per setVideoDisc because it clears hasNewDisc. sid is
     * narrowed to int for the log.
     */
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
    public long getVidDisc() {
        // When vid is 0 or negative, falls back to parsing chId. Long.parseLong throws
        // NumberFormatException if chId is null or not a decimal number.
        return vid <= 0 ? Long.parseLong(chId) : vid;
    }

    @Override
    public void cleanYouKuPlayer() {
        // Unlike destoryPlayer, this rebuilds the player, so later calls work again. The new
        // instance gets the defaults from initPlayer, while screenType keeps its stored value.
        stop();
        release();
        initPlayer();
    }

    private boolean isNetConn = true;

    @Override
    public int getVideoWidth() {
        // Reports the screen view's laid-out size, not the video's own resolution, and 0 when the
        // view is missing.
        return mYoukuScreenView == null ? 0 : mYoukuScreenView.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return mYoukuScreenView == null ? 0 : mYoukuScreenView.getHeight();
    }

    @Override
    public void onTimeNetReceive(Context context, Intent intent) {
        // Acts only when both arguments are null. While the session is logging, it flushes
        // position and watch time and sends a report.
        if (context == null && intent == null) {
            LogUtils2.logDebug("LOG_PLAYER", "ACTION_TIME_TICK");
            if (logTools != null && logTools.isLogging) {
                logTools.markPosition(getCurrentPosition());
                logTools.updateWatchTime(getCurrentPosition());
                // When bufpause is set, the buffer timer is stopped around report and restarted
                // afterwards.
                if (bufpause)
                    logTools.stopBufferTimer();
                logTools.report();
                if (bufpause)
                    logTools.startBufferTimer();
            }
        }
    }

    /**
     * Applies layout changes on the looper the handler was created on. Code 1 goes full screen, 2
     * returns to small screen, 3 sets dimension mode 0 and 4 shows the screen view.
     */
    private class PlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        if (mYoukuVideoPlayer != null) {
                            // Full screen goes into the ViewGroup from playerIsSmall when there is
                            // one, otherwise into content_lay. The size is 1920 by 1080 scaled
                            // through DimenUtils.scale.
                            if (act_view != null)
                                mYoukuVideoPlayer.fullScreen(act_view, DimenUtils.scale(1920), DimenUtils.scale(1080));
                            else
                                mYoukuVideoPlayer.fullScreen(content_lay, DimenUtils.scale(1920), DimenUtils.scale(1080));
                            // fullScreen is followed by reapplying the stored screen type. With
                            // screenType still -1, the mode set by fullScreen stays.
                            setPlayerScreen(screenType);
                            mYoukuScreenView.setFocusable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        if (mYoukuVideoPlayer != null) {
                            // Mode 2 is set before leaving full screen, so a screen type chosen in
                            // full screen does not carry over to the small view.
                            mYoukuVideoPlayer.setDimensionMode(2);
                            mYoukuVideoPlayer.unFullScreen();
                            mYoukuScreenView.setFocusable(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    mYoukuVideoPlayer.setDimensionMode(0);
                    break;
                case 4:
                    mYoukuScreenView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private PlayerHandler handler;

    /**
     * Times in milliseconds of the last logged buffering end (cctime) and start (cctime2). An
     * event of the same kind within 100 ms is not logged. For example, starts at 1000 and 1050 log
     * once, and a start at 1200 logs again.
     */
    private long cctime, cctime2;
    private boolean bufpause = false;
    /**
     * Status saved when buffering sets "4", so buffering end can restore it. If it is empty, end
     * falls back to "2".
     */
    private String lastStatus;
    private boolean error_net = false;
    /**
     * Set in onPrepared and cleared by onComplete, so each prepare leads to at most one handled
     * completion.
     */
    private boolean ispre = false;
    /**
     * 优酷播放器状态监听
     */
    private final PlayerMonitor mPlayerMonitor = new PlayerMonitor() {

        @Override
        public void onPreparing() {
        }

        /**
         * 播放器准备完毕
         */
        @Override
        public void onPrepared() {
            // In the usetea branch, the prepare goes to Repacker with a null player and start is
            // not called here. The other branch records whether an advert is playing in
            // useteaforyouku and then starts playback itself.
            ispre = true;
            if (usetea) {
                teaPrepare = true;
                Repacker.getInstance(context).onPrepared((IMediaPlayer) null);
                if (callBack != null) {
                    callBack.isprepared();
                    callBack.ffStart();
                }
            } else {
                if (mYoukuVideoPlayer.isPlaybackState() && mYoukuVideoPlayer.isAdvertInPlayback())
                    useteaforyouku = true;
                else
                    useteaforyouku = false;
                // start still applies the need2pauseForAct check, so a prepared item may stay
                // paused. Duration is logged after start.
                start();
                if (logTools != null) {
                    logTools.markPrepared();
                    logTools.setDuration(getDuration());
                }
                if (callBack != null) {
                    callBack.isprepared();
                    callBack.ffStart();
                }
            }
        }

        /**
         * 开始播放了
         */
        @Override
        public void onPlay() {
            // Status "2" is set on every play, including a resume after pause. useteaforyouku is
            // refreshed the same way as in onPrepared.
            LogUtils2.logDebug(TAG, "onplay");
            isPlaying = true;
            if (logTools != null) {
                logTools.setStatus("2");
            }
            if (mYoukuVideoPlayer.isPlaybackState() && mYoukuVideoPlayer.isAdvertInPlayback())
                useteaforyouku = true;
            else
                useteaforyouku = false;
        }

        /**
         * 暂停播放了
         */
        @Override
        public void onPause() {
            isPlaying = false;
            if (logTools != null) {
                logTools.setStatus("3");
            }
        }

        /**
         * 视频播放停止了
         */
        @Override
        public void onStop() {
            isPlaying = false;
        }

        /**
         * 切换清晰度后按当前是否全屏重新调整画面
         */
        @Override
        public void onDefinitionChanged(int definition) {
            // Re-posts the current full-screen or small-screen layout 100 ms after a definition
            // change, so the view is laid out again for the new stream.
            if (isPlayerFull) {
                handler.sendEmptyMessageDelayed(1, 100L);
            } else {
                handler.sendEmptyMessageDelayed(2, 100L);
            }
        }

        @Override
        public void onPlayOver(PlayItemBuilder ipb) {
        }

        /**
         * 播放错误,按错误码生成提示信息
         *
         * @param mediaError 错误信息
         */
        @Override
        public void onError(IMediaError mediaError) {
            // Errors are dropped when no callBack is set. Otherwise the code picks one of five
            // message pairs, any unlisted code falls to the default pair, and getExtra is appended
            // in parentheses to the second line.
            if (callBack != null) {
                YoukuErrorBean errorBean = new YoukuErrorBean();
                switch (mediaError.getCode()) {
                    case 100000001:
                    case 100000300:
                    case 101001004:
                    case 111000007:
                    case 111001004:
                    case 200020101:
                    case 200020103:
                    case 200025001:
                    case 200026001:
                    case 200026003:
                    case 200026004:
                    case 200028001:
                    case 200029102:
                    case 200029104:
                    case 200029105:
                    case 200029106:
                    case 200029107:
                    case 200029108:
                    case 200029203:
                    case 200029204:
                    case 200029300:
                    case 200029301:
                    case 200029302:
                    case 200029303:
                    case 200029402:
                    case 200029403:
                    case 200029404:
                    case 200029405:
                    case 200029406:
                    case 200029407:
                    case 200029903:
                    case 200029907:
                    case 200029909:
                    case 200029910:
                    case 200029911:
                    case 200029912:
                    case 200029913:
                    case 201005001:
                    case 201006001:
                    case 201006003:
                    case 201006004:
                    case 201010000:
                    case 201010001:
                        errorBean.setDesc1("服务器开小差啦~");
                        errorBean.setDesc2("请稍后重试或联系客服小姐姐！(" + mediaError
                                .getExtra() + ")");
                        break;

                    case 200029200:
                    case 200029201:
                    case 200029202:
                        errorBean.setDesc1("您的网络连接出错了");
                        errorBean.setDesc2("请检查网络设置后重试！("
                                + mediaError.getExtra() + ")");
                        break;
                    case 100000100:
                    case 100002002:
                    case 101000110:
                    case 101001010:
                    case 110000100:
                    case 111000038:
                    case 220001000:
                    case 220001001:
                    case 220001002:
                    case 220001003:
                    case 220001100:
                    case 220001200:
                    case 220001300:
                    case 220001400:
                    case 231010000:
                    case 231010001:
                    case 231010002:
                    case 231010003:
                    case 231020000:
                    case 231030000:
                    case 231040000:
                    case 231050000:
                    case 231060000:
                    case 231060001:
                    case 231060002:
                    case 231060003:
                    case 231060004:
                    case 231060005:
                    case 231060006:
                    case 231080005:
                    case 231080006:
                    case 231090000:
                        errorBean.setDesc1("您的设备在打盹儿");
                        errorBean.setDesc2("赶快重启叫醒它！("
                                + mediaError.getExtra() + ")");
                        break;
                    case 100000400:
                    case 100000500:
                    case 100000600:
                    case 100000700:
                    case 110000001:
                    case 120000001:
                    case 120000002:
                    case 120000004:
                    case 120000008:
                    case 120000256:
                    case 120000512:
                    case 120001024:
                    case 200029100:
                    case 200029101:
                        errorBean.setDesc1("哎呀，出错啦！");
                        errorBean.setDesc2("请重启设备或联系客服小姐姐！("
                                + mediaError.getExtra() + ")");
                        break;
                    case 101001007:
                    case 201001000:
                    case 201001001:
                    case 201001002:
                    case 201001003:
                    case 201001004:
                    case 201002001:
                    case 201002002:
                    case 201002003:
                    case 201002004:
                    case 201002005:
                    case 201003001:
                    case 201003002:
                    case 201003003:
                    case 201003004:
                    case 201003005:
                    case 201003006:
                    case 201003007:
                    case 201003008:
                    case 201003009:
                    case 201004001:
                    case 201004002:
                    case 201004003:
                    case 201004004:
                    case 201004005:
                    case 201004006:
                    case 201004007:
                    case 231080001:
                    case 231080002:
                    case 231080003:
                    case 231080004:
                        errorBean.setDesc1("您观看的节目迷路了");
                        errorBean.setDesc2("请稍后重试！("
                                + mediaError.getExtra() + ")");
                        break;
                    default:
                        errorBean.setDesc1("哎呀，出错啦！");
                        errorBean.setDesc2("请重启应用或联系客服小姐姐！("
                                + mediaError.getExtra() + ")");
                        break;
                }
                // The bean is passed as a fastjson JSON string together with the raw code and the
                // fixed value 3.
                callBack.error(mediaError.getCode(), 3, JSON.toJSONString(errorBean));
            }
        }

        /**
         * 开始进行加载视频资源
         */
        @Override
        public void onStartLoading() {
            LogUtils2.logDebug(TAG, "onStartLoading");
        }

        /**
         * 加载视频资源成功
         */
        @Override
        public void onLoadSuccess() {
            LogUtils2.logDebug(TAG, "onLoadSuccess");
        }

        @Override
        public void onProgressUpdated(int currentPosition, int duration, int percentage) {
        }

        @Override
        public void onSkipTail(int time) {
        }

        @Override
        public void onSkipHeader(int time) {
        }

        /**
         * 播放缓冲开始(0)或者结束(2)
         */
        @Override
        public void onBuffering(int action, boolean isFullScreen, int subscribeID) {
            LogUtils2.logDebug(TAG, "buff");
            // Only action 0 (start) and action 2 (end) are handled. Logging is debounced by 100
            // ms, but callBack.bufStart and bufEnd fire on every event, debounced or not.
            if (action == 0) {
                LogUtils2.logDebug(TAG, "BUFFERING_START");
                long cctag = System.currentTimeMillis();
                if ((cctag - cctime2) > 100) {
                    if (logTools != null) {
                        logTools.countBuffering();
                        logTools.startBufferTimer();
                        cctime2 = cctag;
                        lastStatus = logTools.getStatus();
                        // Switches the status to "4" for the buffering period after saving the
                        // previous status in lastStatus.
                        logTools.setStatus("4");
                    }
                }
                if (callBack != null)
                    callBack.bufStart();
            } else if (action == 2) {
                LogUtils2.logDebug(TAG, "BUFFERING_end");
                long cctag = System.currentTimeMillis();
                if ((cctag - cctime) > 100) {
                    if (logTools != null) {
                        logTools.markBufferEnd();
                        logTools.stopBufferTimer();
                        cctime = cctag;
                        if (TextUtils.isEmpty(lastStatus)) {
                            logTools.setStatus("2");
                        } else {
                            logTools.setStatus(lastStatus);
                        }
                    }
                }
                if (callBack != null)
                    callBack.bufEnd();
            }


        }

        /**
         * 显示暂停广告
         */
        @Override
        public void onShowPauseAdvert() {
        }

        /**
         * 关闭暂停广告
         */
        @Override
        public void onDismissPauseAdvert() {
        }

        @Override
        public void onVideoType(VideoPlayType arg0) {
        }

        @Override
        public void onAdvertPlay(AdvertType arg0, AdvertShow arg1) {
        }

        /**
         * 切换语言成功
         */
        @Override
        public void onLanguageChanged(int arg0) {
        }

        @Override
        public void onComplete() {
            // Handled only once after a prepare. With usetea, completion goes to Repacker.
            // Otherwise the log is finalised and callBack.completion fires only when youkuCon is
            // 2. Any other value drops the completion, but ispre is still cleared.
            if (ispre) {
                ispre = false;
                if (usetea) {
                    Repacker.getInstance(context).onCompletion(null);
                } else {
                    if (youkuCon == 2) {
                        if (logTools != null) {
                            logTools.markPosition(getCurrentPosition());
                            logTools.updateWatchTime(getCurrentPosition());
                            logTools.finish();
                            logTools = null;
                        }
                        if (callBack != null)
                            callBack.completion();
                    }
                }
            }
        }

        @Override
        public void onBufferingSize(int size) {
            // Passes the buffered size straight to callBack without touching the log.
            if (callBack != null)
                callBack.bufUpdate(size);
        }

        @Override
        public void onAdRemainTime(int time) {


        }

        @Override
        public void onMidAdvertWillPlay() {

        }


        @Override
        public void onSeekComplete() {
            LogUtils2.logDebug(TAG, "onSeekComplete");
        }
    };
}
