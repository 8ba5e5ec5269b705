/*
 * Hosts a video page inside a TV-style custom view and draws the overlays around it: top and
 * bottom bars, a loading/error panel in a full-size and a small variant, a free-trial countdown,
 * an episode list, a settings menu and a vca layer. Playback events from the page arrive through
 * callBack, and seek-bar ticks drive the trial countdown and close the loading panel. Most visual
 * changes go through PlayerHandler as integer message codes, some delayed, some cancelled by other
 * paths. Only the two-argument constructor inflates and initializes the views, and initPlayer must
 * supply the page before playback calls, since many methods dereference playerPage unchecked.
 * Remote keys are routed by onKeyDown/onKeyUp according to the vca layer's state and the page's
 * usetea flags.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.bean.YoukuErrorBean;
import cn.braletor.ott.lib.player.widgets.EpisodeTvView;
import cn.braletor.ott.lib.player.widgets.LiveSeekBar;
import cn.braletor.ott.lib.player.widgets.LoadingBar;
import cn.braletor.ott.lib.player.widgets.PlayerMenuView2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.NetworkUtil;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.vca.model.OnVideoLayoutListener;
import cn.braletor.ott.lib.vca.view.VideoItemFrameLayout;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import com.alibaba.fastjson.JSON;
import com.norveren.repack.sdk.Repacker;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NormalPlayer extends BasePlayer {

    private static final String TAG = "LOG_PLAYER";
    private CLinearLayout player_lay;
    private CRelativeLayout top_lay;
    private CRelativeLayout bottom_lay;
    private PlayerMenuView2 menuView;
    private AlwaysMarqueeTextView tv_title;
    private CTextView tv_pb;
    private LiveSeekBar seekBar;
    /**
     * Single handler for all deferred UI work; every message code it understands is dispatched in
     * PlayerHandler.handleMessage, and several codes are cancelled by removeMessages elsewhere.
     */
    private PlayerHandler handler;
    /**
     * Starting true lets the hiddenLayout call made by maxPlayer(false) during initView take its
     * hide branch and run the slide-out.
     */
    private boolean isLayUp = true;//默认是拉起的
    /**
     * True while the settings menu is open; most key handlers skip seeking and bar toggling while
     * it is set.
     */
    private boolean isMenuUp = false;
    /**
     * True while the loading or error panel is up; the seek-bar tick counter and hiddenPreView act
     * only while it is set.
     */
    private boolean isPreUp = false;
    /**
     * True while the episode list is shown; blocks seeking, the menu key and the up key.
     */
    private boolean isEpisodeUp = false;
    private CImageView img_state;
    private CLinearLayout pb_lay;
    private CLinearLayout player_tea_time_lay;
    /**
     * Value 3 selects special paths: decoder switching is skipped, the full-size bars are popped
     * after a 150 ms delay, and useteaforyouku is checked.
     */
    private int playerType;
    private CTextView tv_freetime;
    private CTextView tv_freetime2;
    /**
     * True only while a trial countdown is running; getCurrentTime stops counting once it turns
     * false.
     */
    private boolean freeStart = false;
    /**
     * Position the page seeks to in isprepared when trial mode is on and this is positive.
     */
    private long freetime_start;
    /**
     * Playback position at which the trial ends; freelosttime is computed against it on each tick.
     */
    private long freetime_end;
    /**
     * Remaining trial time in ms: 0 after a reset, positive while counting, -1 once expired. In
     * trial mode left/right seeking works only while it is above 0.
     */
    private long freelosttime;
    /**
     * 1 when trial mode is on, 0 otherwise; set only by initFreeTimeLay.
     */
    private int isNeedPay = 0;
    private BasePlayerPage playerPage;
    private CRelativeLayout freetime_lay;
    private CRelativeLayout freetime_lay2;
    /**
     * Last position reported by the seek bar, served to the vca layer through progress().
     */
    private long now_current;
    /**
     * pre_lay, pre_loadbar, tv_pre_net, tv_pre_title, pre_msg_lay and pre_error_lay are aliases
     * that maxPlayer points at either the _max or the _min views. They stay null until maxPlayer
     * first runs.
     */
    private LoadingBar pre_loadbar;
    private CTextView tv_pre_net;
    private CTextView tv_pre_title;
    private CRelativeLayout pre_lay;
    private CRelativeLayout pre_msg_lay;
    private CRelativeLayout pre_error_lay;
    private CRelativeLayout tea_lay;
    private CImageView tea_img;
    private CTextView tv_tea;
    private String tea_img_url;
    private EpisodeTvView episode_lay;
    /**
     * 0 means no episode list, so the down key shows the bars instead; set by setBottomMsgStyle
     * and used by the one-argument initEpisode.
     */
    private int episode_type = 0;
    /**
     * setEpisodeSelectPosition stores a list position here too, and popEpisodeLay passes whatever
     * value is stored to setSelect.
     */
    private long l_sid = 0;//当前选择的sid
    private CRelativeLayout pre_lay_max;
    private CRelativeLayout pre_lay_min;
    private LoadingBar pre_loadbar_max;
    private CTextView tv_pre_net_max;
    private CTextView tv_pre_title_max;
    private CRelativeLayout pre_msg_lay_max;
    private CRelativeLayout pre_error_lay_max;
    private CTextView tv_error_max1, tv_error_min1;
    private CTextView tv_error_max2, tv_error_min2;
    private CTextView tv_error_max3, tv_error_min3;
    private LoadingBar pre_loadbar_min;
    private CTextView tv_pre_net_min;
    private CTextView tv_pre_title_min;
    private CRelativeLayout pre_msg_lay_min;
    private CRelativeLayout pre_error_lay_min;
    private final int HIDDEN_DELAY = 4 * 1000;//隐藏布局的时间
    private boolean isPlayerMax = false;
    /**
     * Data source kept so message 18 and the end of the startTeaAdv flow can load it again.
     */
    private String url = "";
    private CImageView m1_ico;
    private CTextView tv_m1;
    private CTextView tv_tea2;
    /**
     * Start position paired with url and reused by the same reload paths.
     */
    private long startSeek;
    private VideoItemFrameLayout vca_lay;
    private View contextView;
    private Context context;

    public NormalPlayer(Context context) {
        super(context);
    }


    /**
     * ss_tl and ss_ta count position ticks while the loading panel is up. Starting from 0, a tick
     * at 1500 makes the count 1 and stores 1500. A tick at 2600 exceeds 2500, so the count reaches
     * 2, is reset, and message 13 hides the panel. ss_tl itself is not reset.
     */
    private long ss_tl = 0;
    private int ss_ta = 0;

    /**
     * The layout is inflated into this view. initView is skipped in the layout editor, so views
     * stay unset there.
     */
    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextView = View.inflate(context, R.layout.normal_player, this);
        this.context = context;
        if (!isInEditMode()) {
            initView();
        }
    }

    @Override
    public void setPlayerType(int playerType) {
        LogUtils2.logDebug(TAG, "setPlayerType()");
        this.playerType = playerType;
    }

    /**
     * Order matters here: the handler must exist before anything sends messages, vca_lay must be
     * found before maxPlayer calls showVca, and maxPlayer(false, null) must run before
     * popPreView(true) because it assigns the pre_loadbar alias that popPreView starts.
     */
    private void initView() {

        handler = new PlayerHandler();
        player_lay = (CLinearLayout) contextView.findViewById(R.id.normal_player_content);
        seekBar = (LiveSeekBar) contextView.findViewById(R.id.player_seekbar);
        menuView = (PlayerMenuView2) contextView.findViewById(R.id.player_menu_view);
        top_lay = (CRelativeLayout) contextView.findViewById(R.id.normal_player_top);
        bottom_lay = (CRelativeLayout) contextView.findViewById(R.id.normal_player_bottom);
        pre_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_pre_lay);
        pre_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_pre_lay2);

        pb_lay = (CLinearLayout) contextView.findViewById(R.id.player_pb_lay);
        player_tea_time_lay = (CLinearLayout) contextView.findViewById(R.id.player_tea_time_lay);

        tv_title = (AlwaysMarqueeTextView) contextView.findViewById(R.id.normal_player_title);
        tv_pb = (CTextView) contextView.findViewById(R.id.player_pb_net_speed);
        tv_pre_net_max = (CTextView) contextView.findViewById(R.id.player_pre_net);
        tv_pre_net_min = (CTextView) contextView.findViewById(R.id.player_pre_net2);

        img_state = (CImageView) contextView.findViewById(R.id.player_state_icon);
        freetime_lay = (CRelativeLayout) contextView.findViewById(R.id.player_freetime_lay);
        freetime_lay2 = (CRelativeLayout) contextView.findViewById(R.id.player_freetime_lay2);
        tv_freetime = (CTextView) contextView.findViewById(R.id.player_freetime_time);
        tv_freetime2 = (CTextView) contextView.findViewById(R.id.player_freetime_time2);
        pre_loadbar_max = (LoadingBar) contextView.findViewById(R.id.player_pre_loadbar);
        pre_loadbar_min = (LoadingBar) contextView.findViewById(R.id.player_pre_loadbar2);
        pre_loadbar_max.setName("max");
        pre_loadbar_min.setName("min");

        tv_pre_title_max = (CTextView) contextView.findViewById(R.id.player_pre_title);
        tv_pre_title_min = (CTextView) contextView.findViewById(R.id.player_pre_title2);
        tv_error_max1 = (CTextView) contextView.findViewById(R.id.player_error_tv1_max);
        tv_error_max2 = (CTextView) contextView.findViewById(R.id.player_error_tv2_max);
        tv_error_max3 = (CTextView) contextView.findViewById(R.id.player_error_tv3_max);
        tv_error_min1 = (CTextView) contextView.findViewById(R.id.player_error_tv1_min);
        tv_error_min2 = (CTextView) contextView.findViewById(R.id.player_error_tv2_min);
        tv_error_min3 = (CTextView) contextView.findViewById(R.id.player_error_tv3_min);

        pre_msg_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_pre_msg_lay);
        pre_msg_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_pre_msg_lay2);
        pre_error_lay_max = (CRelativeLayout) contextView.findViewById(R.id.player_error_lay);
        pre_error_lay_min = (CRelativeLayout) contextView.findViewById(R.id.player_error_lay2);

        tea_lay = (CRelativeLayout) contextView.findViewById(R.id.player_tea_lay);
        tv_tea = (CTextView) contextView.findViewById(R.id.player_tea_tv);
        tv_tea2 = (CTextView) contextView.findViewById(R.id.player_tea_tv2);
        tea_img = (CImageView) contextView.findViewById(R.id.player_tea_img);

        m1_ico = (CImageView) contextView.findViewById(R.id.player_botom_m1_ico);
        tv_m1 = (CTextView) contextView.findViewById(R.id.player_botom_m1_tv);
        episode_lay = (EpisodeTvView) contextView.findViewById(R.id.player_episode_view);

        initVca();

        initSeekBar();
        initMenu();

        // maxPlayer(false) below calls hiddenLayout, which removes this pending message 1 straight
        // away.
        handler.sendEmptyMessageDelayed(1, 300);

        maxPlayer(false, null);
        popPreView(true);
    }

    /**
     * Registers callBack on the page and adds it as the only playback child of player_lay; the
     * callbacks, keys and data-source methods rely on this having run.
     */
    @Override
    public void initPlayer(BasePlayerPage playerPage) {
        this.playerPage = playerPage;
        this.playerPage.setPlayerCallback(callBack);
        player_lay.addView(this.playerPage);
    }

    /**
     * Detaches the page views but keeps the playerPage reference, so later calls still reach the
     * page.
     */
    @Override
    public void removePlayer() {
        if (player_lay != null) {
            player_lay.removeAllViews();
        }

    }

    /**
     * Stops seek-bar polling and removes the self-rescheduling speed tickers 4 and 5 and the stall
     * timeouts 16–18 so none fire after destroy; other pending codes are left in the queue.
     */
    @Override
    public void onActivityDestroy() {
        seekBar.stopProgress();
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(16);
        handler.removeMessages(17);
        handler.removeMessages(18);
        if (playerPage != null) {
            playerPage.onActivityDestroy();
        }
        pre_loadbar_max.stopLoading();
        pre_loadbar_min.stopLoading();
        stopVca();
    }

    private PlayerCallBack callBack = new PlayerCallBack() {
        // Starts seek-bar polling, which feeds getCurrentTime. In trial mode with a positive
        // start, playback jumps to freetime_start, cast to int for seekTo.
        @Override
        public void isprepared() {
            seekBar.startProgress(playerPage.getMediaPlayer());
            if (isNeedPay == 1 && freetime_start > 0) {
                playerPage.seekTo((int) freetime_start);
            }
        }

        // Re-arms a 20-second watchdog: if bufEnd does not cancel it first, message 17 shows the
        // slow-network error panel.
        @Override
        public void bufStart() {
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
            handler.sendEmptyMessageDelayed(17, 20 * 1000);
            showPb();

        }

        // Cancels every stall timeout and hides the loading panel through message 13.
        @Override
        public void bufEnd() {
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
            handler.sendEmptyMessage(13);
            hiddenPb();

        }

        @Override
        public void bufUpdate(int percent) {

        }

        // Clears stall timeouts and hides the loading panel. In full-size mode the bars are popped
        // unless usetea is set, or playerType is 3 and useteaforyouku is set.
        @Override
        public void ffStart() {
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
            handler.sendEmptyMessage(13);
            if (isPlayerMax) {
                if (playerPage != null && !playerPage.usetea) {
                    if (playerType != 3 ||
                            !playerPage.useteaforyouku) {
                        popLayout();
                    }
                }
            }
        }

        // Picks texts for both error panel sets so the same message shows at either size, then
        // switches to the error view and reports the title and code. Any exception, such as a JSON
        // parse failure, is printed and swallowed.
        @Override
        public void error(int what, int extra, String msg) {
            try {
                // extra == 3: msg is parsed as JSON into the error bean, and its two description
                // fields are used. If parsing yields null, a generic text and the raw msg are
                // shown instead.
                if (extra == 3) {
                    if (playerPage != null) {
                        playerPage.setErrorLogCatch(what + "", "优酷异常");
                    }
                    YoukuErrorBean bean = JSON.parseObject(msg, YoukuErrorBean.class);
                    if (bean != null) {
                        tv_error_max1.setText(bean.getDesc1());
                        tv_error_max2.setText(bean.getDesc2());
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText(bean.getDesc1());
                        tv_error_min2.setText(bean.getDesc2());
                        tv_error_min3.setText("（错误代码 " + what + "）");

                    } else {
                        tv_error_max1.setText("播放异常，请退出重试");
                        tv_error_max2.setText(msg);
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText("播放异常，请退出重试");
                        tv_error_min2.setText(msg);
                        tv_error_min3.setText("（错误代码 " + what + "）");
                    }
                    popPreView(false);
                    ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                } else if (what == -10000 && playerPage.getCurrentPosition() < 1000) {
                    if (playerPage != null) {
                        playerPage.setErrorLogCatch(-10000 + "", "服务器响应中断");
                    }
                    tv_error_max1.setText("服务器开小差啦~");
                    tv_error_max2.setText("请稍后重试或联系客服小姐姐！");
                    tv_error_max3.setText("（错误代码 " + what + "）");

                    tv_error_min1.setText("服务器开小差啦~");
                    tv_error_min2.setText("请稍后重试或联系客服小姐姐！");
                    tv_error_min3.setText("（错误代码 " + what + "）");
                    popPreView(false);
                    ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                } else if ((what != -10000 || playerPage.getCurrentPosition() <= 1000)
                        && what != -38 && what != 100 && what != 0x30000000 && what != -10005) {
                    if (what == 1) {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch(what + "", "播放器异常");
                        }
                        tv_error_max1.setText("服务器开小差啦~");
                        tv_error_max2.setText("请稍后重试或联系客服小姐姐！");
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText("服务器开小差啦~");
                        tv_error_min2.setText("请稍后重试或联系客服小姐姐！");
                        tv_error_min3.setText("（错误代码 " + what + "）");
                        popPreView(false);
                        ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                    } else if (what == -1003 || what == -1004 || what == -10102) {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch(what + "", "服务器响应中断");
                        }
                        tv_error_max1.setText("服务器开小差啦~");
                        tv_error_max2.setText("请稍后重试或联系客服小姐姐！");
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText("服务器开小差啦~");
                        tv_error_min2.setText("请稍后重试或联系客服小姐姐！");
                        tv_error_min3.setText("（错误代码 " + what + "）");
                        popPreView(false);
                        ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                    } else if (what == -2) {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch(what + "", "发生了一个未知错误");
                        }
                        tv_error_max1.setText("您的设备在打盹儿");
                        tv_error_max2.setText("赶快重启叫醒它！");
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText("您的设备在打盹儿");
                        tv_error_min2.setText("赶快重启叫醒它！");
                        tv_error_min3.setText("（错误代码 " + what + "）");
                        popPreView(false);
                        ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                    } else {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch(what + "", "发生了一个未知错误");
                        }
                        tv_error_max1.setText("哎呀，出错啦！");
                        tv_error_max2.setText("请重启应用或联系客服小姐姐！");
                        tv_error_max3.setText("（错误代码 " + what + "）");

                        tv_error_min1.setText("哎呀，出错啦！");
                        tv_error_min2.setText("请重启应用或联系客服小姐姐！");
                        tv_error_min3.setText("（错误代码 " + what + "）");
                        popPreView(false);
                        ErrorReporter.reportPlayError(context, tv_title.getText().toString(), what + "");

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadFail() {

        }

        // In trial mode the loading panel is hidden one second after start. If the trial has
        // already expired (freelosttime -1), a zero-delay post pauses again after this callback
        // returns.
        @Override
        public void start() {
            if (isNeedPay == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hiddenPreView();
                    }
                }, 1000);
            }
            if (isNeedPay == 1 && freelosttime == -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerPage.pause();
                        hiddenPreView();
                    }
                }, 0);
            }
            // Message 6 sets the playing icon, and removing 14 cancels any pending pause image.
            // Message 15 hides the image and its layout unless usetea is set.
            handler.sendEmptyMessage(6);
            handler.removeMessages(14);
            if (playerPage != null && !playerPage.usetea) {
                handler.sendEmptyMessage(15);
            }

        }

        @Override
        public void pause() {
            // Message 7 switches the state icon to the paused image.
            handler.sendEmptyMessage(7);
        }

        @Override
        public void stop() {

        }

        @Override
        public void completion() {
            // Broadcasts event code 2 on the default EventBus for whatever screen subscribes.
            EventBus.getDefault().post(new DetailEventBean(2, ""));
        }

        @Override
        public void netchange(int what) {

        }

        @Override
        public void currUpdate(int current) {

        }
    };


    @Override
    public void setMenu(boolean hasPlayer, int playSpeed, int decode) {
        if (menuView != null) {
            menuView.initMenu(hasPlayer, playSpeed, decode);
        }
    }

    /**
     * Connects the seek bar both ways: user seeks go to the page, and each position tick runs the
     * loading-panel counter and the trial countdown.
     */
    private void initSeekBar() {
        seekBar.setSeekTimeCallback(new LiveSeekBar.SeekTimeCallback() {
            @Override
            public void getSeekTime(long time) {
                if (playerPage != null) {
                    playerPage.seekTo((int) time);
                }
            }

            @Override
            public void getCurrentTime(long time) {
                now_current = time;
                if (videoTimeInterface != null) {
                    videoTimeInterface.getVideoTime(time);
                }

                if (isPreUp) {
                    if (ss_ta < 2 && time > ss_tl + 1000) {
                        ss_ta++;
                        ss_tl = time;
                    }
                    if (ss_ta >= 2) {
                        ss_ta = 0;
                        handler.sendEmptyMessage(13);
                    }

                }
                if (playerPage.isPlaying()) {
                    if (isNeedPay == 1) {
                        // Worked example: freetime_end 360000 and tick 300000 give freelosttime
                        // 60000, and message 8 redraws it. A tick at 360200 gives -200: the toast
                        // (24) is queued for 500 ms, freelosttime becomes -1, counting stops, the
                        // text shows 0 and playback pauses.
                        if (freeStart && playerPage != null && time > 0 && time <= playerPage.getDuration()) {
                            freelosttime = freetime_end - time;
                            if (freelosttime <= 0) {
                                handler.sendEmptyMessageDelayed(24, 500);
                                freelosttime = -1;
                                freeStart = false;
                                handler.sendEmptyMessage(8);
                                playerPage.pause();

                            } else {
                                handler.sendEmptyMessage(8);
                            }

                        }
                    }

                }


            }
        });
    }


    /**
     * Menu positions 1–4 map to screen modes 0–3 and 5–7 to decode modes 0–2; position 0 and
     * anything else do nothing.
     */
    private void initMenu() {
        menuView.setMenuCallback(new PlayerMenuView2.MenuCallback() {
            @Override
            public void backSetting(int position) {
                if (playerPage == null) {
                }
                switch (position) {
                    case 0:

                        break;
                    case 1:
                        setVideoScreen(0);
                        break;
                    case 2:
                        setVideoScreen(1);
                        break;
                    case 3:
                        setVideoScreen(2);
                        break;
                    case 4:
                        setVideoScreen(3);
                        break;

                    case 5:
                        setVideoDecode(0);
                        break;
                    case 6:
                        setVideoDecode(1);
                        break;
                    case 7:
                        setVideoDecode(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void initFreeTimeLay(boolean isNeedFree, long start, long end) {
        if (isNeedFree) {
            freeStart = true;
            freelosttime = 0;
            isNeedPay = 1;
            freetime_start = start;
            freetime_end = end;
            if (isPlayerMax) {
                showFreeLay();
            } else {
                showFreeLay2();
            }
        } else {
            isNeedPay = 0;
            goneFreeLay();
            freeStart = false;
            freelosttime = 0;
        }
    }


    @Override
    public void initEpisode(List<DetailChildBean> list) {
        episode_lay.addDatas(list, episode_type);
    }

    public void initEpisode(List<DetailChildBean> list, int _episode_type) {
        // For this one type the list height is fixed to DimenUtils.scale(300) before the data is
        // added; other types keep the layout height.
        if (_episode_type == 54007) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) episode_lay.getLayoutParams();
            layoutParams.height = DimenUtils.scale(300);
            episode_lay.setLayoutParams(layoutParams);
        }
        episode_lay.addDatas(list, _episode_type);
    }

    public void notifyEpisode(List<DetailChildBean> list, int sid, boolean isYk) {
        // The selected sid is updated only when isYk is true; the adapter is notified either way.
        if (isYk) {
            l_sid = sid;
        }
        episode_lay.notifyAdapter(list, sid, isYk);
    }

    @Override
    public void setEpisodeSelect(long sid) {
        l_sid = sid;
        episode_lay.setSelect(l_sid);
    }

    public void setEpisodeSelectPosition(int position) {
        l_sid = position;
        episode_lay.setSelectPosition(position);
    }


    @Override
    public void setBottomMsgStyle(int _episode_type) {
        episode_type = _episode_type;
        if (_episode_type == 0) {
            tv_m1.setVisibility(INVISIBLE);
            m1_ico.setVisibility(INVISIBLE);
        } else if (_episode_type != 54007) {
            tv_m1.setVisibility(View.VISIBLE);
            m1_ico.setVisibility(VISIBLE);
        }
    }


    @Override
    public void popLayout() {
        if (!isLayUp) {
            Animation anim_top = new TranslateAnimation(top_lay.getScaleX() - 1, top_lay.getScaleX() - 1, top_lay.getScaleY() - 1 - top_lay.getHeight(), top_lay.getScaleY() - 1);
            anim_top.setDuration(300);
            top_lay.startAnimation(anim_top);
            top_lay.setVisibility(VISIBLE);

            Animation anim_bottom = new TranslateAnimation(bottom_lay.getScaleX() - 1, bottom_lay.getScaleX() - 1, bottom_lay.getScaleY() + bottom_lay.getHeight(), bottom_lay.getScaleY());
            anim_bottom.setDuration(300);
            bottom_lay.startAnimation(anim_bottom);
            bottom_lay.setVisibility(VISIBLE);
            isLayUp = true;
            handler.sendEmptyMessage(3);
            hiddenDelay();
        }
    }

    @Override
    public void hiddenLayout() {
        if (isLayUp) {
            Animation anim_top = new TranslateAnimation(top_lay.getScaleX() - 1, top_lay.getScaleX() - 1, top_lay.getScaleY() - 1, top_lay.getScaleY() - 1 - top_lay.getHeight());
            anim_top.setDuration(300);
            top_lay.startAnimation(anim_top);
            top_lay.setVisibility(GONE);

            Animation anim_bottom = new TranslateAnimation(bottom_lay.getScaleX() - 1, bottom_lay.getScaleX() - 1, bottom_lay.getScaleY(), bottom_lay.getScaleY() + bottom_lay.getHeight());
            anim_bottom.setDuration(300);
            bottom_lay.startAnimation(anim_bottom);
            bottom_lay.setVisibility(GONE);
            isLayUp = false;
            handler.sendEmptyMessage(2);
            handler.removeMessages(1);
        }
    }

    /**
     * Same state change as hiddenLayout without animation, used when bars must disappear at once
     * on entering full size.
     */
    public void quick_hiddenLayout() {
        if (isLayUp) {

            top_lay.setVisibility(GONE);

            bottom_lay.setVisibility(GONE);

            isLayUp = false;
            handler.sendEmptyMessage(2);
            handler.removeMessages(1);
        }
    }


    @Override
    public void hiddenDelay() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, HIDDEN_DELAY);
    }


    private void popEpisodeLay() {
        // Slides the list up from below its own height and then reselects the stored l_sid.
        isEpisodeUp = true;
        Animation anim = new TranslateAnimation(episode_lay.getScaleX() - 1, episode_lay.getScaleX() - 1, episode_lay.getScaleY() + episode_lay.getHeight(), episode_lay.getScaleY());
        anim.setDuration(300);
        episode_lay.startAnimation(anim);
        episode_lay.setVisibility(VISIBLE);

        episode_lay.setSelect(l_sid);

    }

    private void hiddenEpisodeLay() {
        isEpisodeUp = false;
        Animation anim = new TranslateAnimation(episode_lay.getScaleX() - 1, episode_lay.getScaleX() - 1, episode_lay.getScaleY(), episode_lay.getScaleY() + episode_lay.getHeight());
        anim.setDuration(300);
        episode_lay.startAnimation(anim);
        episode_lay.setVisibility(GONE);
    }

    /**
     * The free-time layouts are toggled through messages 21–23, so these calls only queue the
     * change.
     */
    private void goneFreeLay() {
        handler.sendEmptyMessage(21);
    }

    private void showFreeLay() {
        handler.sendEmptyMessage(22);
    }

    private void showFreeLay2() {
        handler.sendEmptyMessage(23);
    }

    private void showPb() {
        // Message 4 refreshes the buffering speed text once a second, rescheduling itself until
        // hiddenPb removes it.
        pb_lay.setVisibility(VISIBLE);
        handler.sendEmptyMessage(4);
    }

    private void hiddenPb() {
        handler.removeMessages(4);
        pb_lay.setVisibility(GONE);
    }

    @Override
    public void popPreView(boolean isPreInit) {
        if (isPreInit) {
            isPreUp = true;
            handler.removeMessages(5);
            handler.sendEmptyMessage(5);
            handler.sendEmptyMessageDelayed(27, 0);
            pre_loadbar.startLoading();
            pre_msg_lay_max.setVisibility(VISIBLE);
            pre_msg_lay_min.setVisibility(VISIBLE);
            pre_error_lay_max.setVisibility(GONE);
            pre_error_lay_min.setVisibility(GONE);
            handler.sendEmptyMessageDelayed(19, 300);
            if (menuView != null) {
                menuView.hiddenDown();
            }
        } else {
            isPreUp = true;
            handler.removeMessages(5);
            handler.sendEmptyMessageDelayed(27, 1 * 1000);
            pre_loadbar.stopLoading();
            pre_loadbar_max.stopLoading();
            pre_loadbar_min.stopLoading();
            pre_msg_lay_max.setVisibility(GONE);
            pre_msg_lay_min.setVisibility(GONE);
            pre_error_lay_max.setVisibility(VISIBLE);
            pre_error_lay_min.setVisibility(VISIBLE);
        }

    }

    private void hiddenPreView() {
        // Hides only the panel the pre_lay alias currently points at; maxPlayer keeps the other
        // variant gone while the panel is up.
        if (isPreUp) {
            isPreUp = false;
            handler.removeMessages(5);
            pre_lay.setVisibility(GONE);
            pre_loadbar.stopLoading();
            pre_loadbar_max.stopLoading();
            pre_loadbar_min.stopLoading();
        }
    }

    @Override
    public void setCollect(boolean isCollect) {
        menuView.setCollect(isCollect);
    }


    /**
     * Receives each seek-bar position tick, in the units the seek bar reports.
     */
    public interface VideoTimeInterface {
        void getVideoTime(long time);
    }

    /**
     * Cleared when the vca layer consumed a key down so the matching key up is swallowed; onKeyUp
     * sets it back. While it is false, left/right downs are ignored in the hidden-vca branch.
     */
    private boolean canVcaUp = true;

    @Override
    public void maxPlayer(boolean isPlayerMax, ViewGroup viewGroup) {
        showVca(isPlayerMax);
        if (isPlayerMax) {
            if (playerPage != null) {
                playerPage.playerIsSmall(false, viewGroup);
            }
            if (playerPage != null && !playerPage.usetea) {
                if (playerType == 3 &&
                        playerPage.useteaforyouku) {
                    quick_hiddenLayout();

                } else {
                    if (playerType == 3) {
                        handler.sendEmptyMessageDelayed(9, 150);
                    } else {
                        popLayout();
                    }

                }
            } else {
                quick_hiddenLayout();
            }

            this.isPlayerMax = true;
            pre_lay = pre_lay_max;
            pre_loadbar = pre_loadbar_max;
            tv_pre_net = tv_pre_net_max;
            tv_pre_title = tv_pre_title_max;
            pre_msg_lay = pre_msg_lay_max;
            pre_error_lay = pre_error_lay_max;

            if (isPreUp) {
                pre_lay_max.setVisibility(VISIBLE);
                pre_lay_min.setVisibility(GONE);
            }

            if (isNeedPay != 0) {
                showFreeLay();
            }
        } else {
            if (playerPage != null) {
                playerPage.playerIsSmall(true, viewGroup);
            }
            this.isPlayerMax = false;
            pre_lay = pre_lay_min;
            pre_loadbar = pre_loadbar_min;
            tv_pre_net = tv_pre_net_min;
            tv_pre_title = tv_pre_title_min;
            pre_msg_lay = pre_msg_lay_min;
            pre_error_lay = pre_error_lay_min;

            if (isPreUp) {
                pre_lay_max.setVisibility(GONE);
                pre_lay_min.setVisibility(VISIBLE);
            }

            menuView.hiddenDown();
            hiddenEpisodeLay();
            hiddenLayout();

            if (isNeedPay != 0) {
                showFreeLay2();
            }
        }
    }


    /**
     * Callers pass 0 for playing and 1 for paused; any other value leaves the icon unchanged.
     */
    private void setStateIcon(int state) {
        if (state == 0) {
            img_state.setImageResource(R.drawable.player_state_icon2);
        } else if (state == 1) {
            img_state.setImageResource(R.drawable.player_state_icon1);
        }
    }

    private boolean isNetConn = true;

    @Override
    public void setPlayTitle(String dis) {
        tv_title.setText(dis);
        tv_pre_title_max.setText("正在加载  " + dis);
        tv_pre_title_min.setText("正在加载  " + dis);
    }

    @Override
    public void setPlayDataSource(String dataSource, long startSeek) {

        stopVca();
        url = dataSource;
        this.startSeek = startSeek;
        freelosttime = 0;
        handler.sendEmptyMessage(20);

        if (TextUtils.isEmpty(dataSource)) {
            if (playerPage != null) {
                playerPage.setPlayDataSource(dataSource, startSeek);
            }
            handler.sendEmptyMessage(10);
        } else {
            if (BaseApplication.teaAdvEnabled &&
                    isNeedPay == 0 && !BasePlayer.isDetailForShopping) {
                startTeaAdv();
            } else {
                handler.sendEmptyMessage(11);
                playerPage.setPlayDataSource(dataSource, startSeek);
                playerPage.youkuCon = 2;
                startVca();
            }

        }
    }

    /**
     * Loads the source for real after startTeaAdv finishes or on message 18; on a non-empty source
     * it arms a 20-second message 16 timeout that bufEnd or ffStart must cancel before the
     * slow-network error appears.
     */
    private void setPlayDataSourceForReal(String dataSource, long startSeek) {
        stopVca();
        if (TextUtils.isEmpty(dataSource)) {
            playerPage.setPlayDataSource(dataSource, startSeek);
            handler.sendEmptyMessage(10);
        } else {
            handler.removeMessages(16);
            handler.removeMessages(17);
            handler.removeMessages(18);
            handler.sendEmptyMessageDelayed(16, 20 * 1000);
            playerPage.setPlayDataSource(dataSource, startSeek);
            playerPage.youkuCon = 2;
            handler.sendEmptyMessage(11);
            startVca();
        }
    }

    @Override
    public void setVideoDecode(int sw) {
        if (playerType != 3) {
            long cur = playerPage.getCurrentPosition();
            seekBar.stopProgress();
            playerPage.setPlayerDecode(sw);
            playerPage.setStartSeek(cur);
        }
        super.setVideoDecode(sw);
    }

    @Override
    public void setVideoScreen(int sw) {
        playerPage.setPlayerScreen(0);
        playerPage.setPlayerScreen(sw);
        EventBus.getDefault().post(new DetailEventBean(7, sw + ""));
        super.setVideoScreen(sw);
    }


    @Override
    public CTextView getTeaText() {
        return tv_tea;
    }

    @Override
    public CRelativeLayout getTeaLay() {
        return tea_lay;
    }

    @Override
    public CImageView getTeaImg() {
        return tea_img;
    }


    /**
     * Created with the default constructor, so it is bound to the looper of the thread that built
     * the view, normally the UI thread.
     */
    private class PlayerHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hiddenLayout();
                    break;
                case 2:
                    if (tv_title != null) {
                        tv_title.alwaysRun = false;
                        MarqueeUtil.stopMarquee(tv_title);
                    }
                    break;
                case 3:
                    if (tv_title != null) {
                        tv_title.alwaysRun = true;
                        MarqueeUtil.startMarquee(tv_title);
                    }
                    break;
                case 4:
                    // Messages 4 and 5 repost themselves every 1000 ms; they stop only through
                    // removeMessages.
                    tv_pb.setText("" + NetworkUtil.getNetSpeed(context) + "Kb/s");
                    handler.sendEmptyMessageDelayed(4, 1000);
                    break;
                case 5:
                    tv_pre_net.setText("" + NetworkUtil.getNetSpeed(context) + "Kb/s");
                    handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 6:
                    setStateIcon(0);
                    break;
                case 7:
                    setStateIcon(1);
                    break;
                case 8:

                    tv_freetime.setText(TimeFormatUtil.formatTime(freelosttime < 0 ? 0 : freelosttime));
                    tv_freetime.invalidate();
                    tv_freetime2.setText(TimeFormatUtil.formatTime(freelosttime >= 0 ? freelosttime : 0));
                    tv_freetime2.invalidate();
                    break;
                case 9:
                    popLayout();
                    break;
                case 10:

                    if (playerPage != null) {
                        playerPage.setErrorLogCatch("001", "获取视频地址失败");
                    }
                    tv_error_max1.setText("您观看的节目迷路了");
                    tv_error_max2.setText("请稍后重试！");
                    tv_error_max3.setText("（错误代码 001）");

                    tv_error_min1.setText("您观看的节目迷路了");
                    tv_error_min2.setText("请稍后重试！");
                    tv_error_min3.setText("（错误代码 001）");
                    popPreView(false);
                    break;
                case 11:
                    popPreView(true);
                    break;
                case 12:
                    if (playerPage != null) {
                        playerPage.setErrorLogCatch("110", "网络已断开");
                    }
                    tv_error_max1.setText("您的网络连接出错了");
                    tv_error_max2.setText("请检查网络设置后重试！");
                    tv_error_max3.setText("（错误代码 110）");

                    tv_error_min1.setText("您的网络连接出错了");
                    tv_error_min2.setText("请检查网络设置后重试！");
                    tv_error_min3.setText("（错误代码 110）");
                    popPreView(false);
                    break;
                case 13:
                    hiddenPreView();
                    break;
                case 14:
                    if (playerPage != null &&
                            !playerPage.isPlaying()) {
                        ImageLoader2.getInstance().displayImage(tea_img_url, tea_img);
                        tea_img.setVisibility(VISIBLE);
                        tea_lay.setVisibility(VISIBLE);
                    }
                    break;
                case 15:
                    tea_img.setVisibility(GONE);
                    tea_lay.setVisibility(GONE);
                    break;
                case 16:
                    // Checks only the full-size error layout; popPreView toggles both sizes
                    // together, so this skips overwriting an error already on screen.
                    if (pre_error_lay_max.getVisibility() == GONE) {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch("003", "数据阻塞");
                        }
                        tv_error_max1.setText("您的网速不给力");
                        tv_error_max2.setText("请检查网络设置后重试！");
                        tv_error_max3.setText("（错误代码 003）");

                        tv_error_min1.setText("您的网速不给力");
                        tv_error_min2.setText("请检查网络设置后重试！");
                        tv_error_min3.setText("（错误代码 003）");
                        popPreView(false);
                    }
                    break;
                case 17:
                    if (pre_error_lay_max.getVisibility() == GONE) {
                        if (playerPage != null) {
                            playerPage.setErrorLogCatch("003", "数据阻塞");
                        }
                        tv_error_max1.setText("您的网速不给力");
                        tv_error_max2.setText("请检查网络设置后重试！");
                        tv_error_max3.setText("（错误代码 003）");

                        tv_error_min1.setText("您的网速不给力");
                        tv_error_min2.setText("请检查网络设置后重试！");
                        tv_error_min3.setText("（错误代码 003）");
                        popPreView(false);
                    }
                    break;
                case 18:
                    // Reloads with the stored url and startSeek.
                    setPlayDataSourceForReal(url, startSeek);
                    break;
                case 19:
                    hiddenEpisodeLay();
                    break;
                case 20:
                    tea_img.setVisibility(GONE);
                    break;
                case 21:
                    freetime_lay.setVisibility(GONE);
                    freetime_lay2.setVisibility(GONE);
                    break;
                case 22:
                    freetime_lay.setVisibility(VISIBLE);
                    freetime_lay2.setVisibility(GONE);
                    break;
                case 23:
                    freetime_lay.setVisibility(GONE);
                    freetime_lay2.setVisibility(VISIBLE);
                    break;
                case 24:
                    // Posts event code 41 and shows the trial-ended toast, half a second after the
                    // countdown ran out.
                    EventBus.getDefault().post(new DetailEventBean(41, "0"));
                    ToastUtils.showCommonToast(context, "您的试看已结束");
                    break;
                case 25:
                    showPb();
                    break;

                case 26:
                    hiddenPb();
                    break;

                case 27:
                    // pre_lay is null until maxPlayer has run once.
                    if (pre_lay != null) {
                        pre_lay.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;

        if (vca_lay.isHide) {
            if (playerPage != null && (playerPage.usetea || playerPage.useteaforyouku)) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_back();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {////下键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        playerPage.closeAdView();
                    }
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {/////左键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (canVcaUp) {
                            isDown = keyDown_left();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {///右键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (canVcaUp) {
                            isDown = keyDown_right();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {///上键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_up();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { ////下键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_down();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {////菜单键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_menu();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {///中间键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_ok();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        isDown = keyDown_back();
                    }
                }
            }
        } else {
            if (vca_lay.getVcaShowType() == 2) {
                vca_lay.hideForm();
                canVcaUp = false;
                return true;
            }
            if (vca_lay.getVcaShowType() == 1 && !isMenuUp && !isEpisodeUp) {
                if (vca_lay.onKeyDown(keyCode, event)) {
                    LogUtils2.logError("vca", "onKeyDown");
                    canVcaUp = false;
                    return true;
                }

                if (playerPage != null && (playerPage.usetea || playerPage.useteaforyouku)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_back();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {////下键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            playerPage.closeAdView();
                        }
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {/////左键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            isDown = keyDown_left();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {///右键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            isDown = keyDown_right();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {///上键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_up();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { ////下键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_down();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {////菜单键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_menu();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {///中间键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_ok();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_back();
                        }
                    }
                }
            } else {
                if (playerPage != null && (playerPage.usetea || playerPage.useteaforyouku)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_back();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {////下键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            playerPage.closeAdView();
                        }
                    }
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {/////左键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            isDown = keyDown_left();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {///右键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            isDown = keyDown_right();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {///上键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_up();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { ////下键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_down();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_MENU) {////菜单键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_menu();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {///中间键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_ok();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {/////返回键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            isDown = keyDown_back();
                        }
                    }
                }

            }
        }


        return isDown;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isUp = false;

        if (vca_lay.isHide) {
            if (!canVcaUp) {
                canVcaUp = true;
                return true;
            }
            if (playerPage != null && (playerPage.usetea || playerPage.useteaforyouku)) {
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {///左
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        isUp = keyUp_left();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {///右
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        isUp = keyUp_right();
                    }
                }
            }
        } else {
            if (vca_lay.getVcaShowType() == 2) {
                return true;
            }
            if (playerPage != null && (playerPage.usetea || playerPage.useteaforyouku)) {
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {///左
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        isUp = keyUp_left();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {///右
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        isUp = keyUp_right();
                    }
                }
            }
        }


        return isUp;
    }

    private void handleKeyDown(int keyCode, KeyEvent event) {
    }

    /**
     * Returns false so the key is not consumed.
     */
    public boolean keyDown_up() {
        if (!isMenuUp && !isEpisodeUp) {
            popLayout();
            hiddenDelay();
        }
        return false;
    }


    /**
     * With episode_type 0 it shows the bars. Otherwise it opens the episode list and hides the
     * bars, and with the list open it moves focus to the right part when there is one. Returns
     * false in every case.
     */
    public boolean keyDown_down() {
        if (!isMenuUp) {
            if (!isEpisodeUp) {
                if (episode_type == 0) {
                    popLayout();
                    hiddenDelay();
                } else {
                    popEpisodeLay();
                    hiddenLayout();
                }
            } else {
                if (isEpisodeUp) {
                    if (episode_lay.listHasRight()) {
                        episode_lay.setListRightFocus();
                    }
                } else {
                    popLayout();
                    hiddenDelay();
                }
            }
        }
        return false;
    }

    /**
     * In trial mode seeking is allowed only while freelosttime > 0: a value of 0 right after a
     * reset or -1 after expiry ignores the key.
     */
    public boolean keyDown_left() {
        if (isNeedPay == 0 || freelosttime > 0) {
            if (!isMenuUp && !isEpisodeUp) {
                popLayout();
                hiddenDelay();
                if (seekBar != null) {
                    seekBar.seekLeft();
                }
            }
        }

        return false;
    }

    /**
     * Same trial gate as keyDown_left; with the episode list open it moves focus to the list's
     * right part instead of seeking.
     */
    public boolean keyDown_right() {
        if (isNeedPay == 0 || freelosttime > 0) {
            if (!isMenuUp && !isEpisodeUp) {
                popLayout();
                hiddenDelay();
                if (seekBar != null) {
                    seekBar.seekRight();
                }
            } else {
                if (isEpisodeUp) {
                    episode_lay.setListRightFocus();
                }
            }
        }
        return false;
    }


    /**
     * Toggles the menu, hiding the bars when it opens; ignored while the episode list is up, and
     * the key is always reported as consumed.
     */
    public boolean keyDown_menu() {
        if (!isEpisodeUp) {
            if (isMenuUp) {
                menuView.hiddenDown();
                isMenuUp = false;
            } else {
                hiddenLayout();
                menuView.popUp();

                isMenuUp = true;
            }
        }
        return true;
    }

    /**
     * In trial mode with no overlay open, OK posts event code 4 instead of toggling playback.
     * Otherwise it toggles pause/play, reports pauses, hides the image on resume and shows the
     * bars. Returns false only when no page is set.
     */
    public boolean keyDown_ok() {
        boolean res = true;
        if (isNeedPay == 1 && !isMenuUp && !isEpisodeUp) {//未缴费
            EventBus.getDefault().post(new DetailEventBean(4, ""));
        } else if (playerPage != null) {
            if (playerPage.isPlaying()) {
                playerPage.pause();
                setStateIcon(1);
                ErrorReporter.reportPlayPause(context);

            } else {

                setStateIcon(0);
                playerPage.start();
                handler.sendEmptyMessage(15);
            }

            popLayout();
            hiddenDelay();
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Closes the innermost overlay in the order menu, episode list, bars. Returns false when
     * nothing is open so back reaches the host.
     */
    public boolean keyDown_back() {
        boolean res = true;
        if (isMenuUp) {
            menuView.hiddenDown();
            isMenuUp = false;
        } else if (isEpisodeUp) {
            hiddenEpisodeLay();
        } else {
            if (isLayUp) {
                hiddenLayout();
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Same trial gate as the key-down seeks; it restores the playing icon, hides the seek point
     * and hides the image after a seek.
     */
    public boolean keyUp_left() {
        if (isNeedPay == 0 || freelosttime > 0) {
            if (!isMenuUp && !isEpisodeUp) {
                setStateIcon(0);
                seekBar.hiddenPoint();
                if (tea_img.getVisibility() == VISIBLE) {
                    tea_img.setVisibility(GONE);
                }
            }
        }
        return false;
    }

    public boolean keyUp_right() {
        if (isNeedPay == 0 || freelosttime > 0) {
            if (!isMenuUp && !isEpisodeUp) {
                setStateIcon(0);
                seekBar.hiddenPoint();
                if (tea_img.getVisibility() == VISIBLE) {
                    tea_img.setVisibility(GONE);
                }
            }
        }

        return false;
    }


    /**
     * Set on the first disconnection and not cleared here, so every later connected broadcast runs
     * the recovery below.
     */
    private boolean error_net = false;

    @Override
    public void onTimeNetReceive(Context context, Intent intent) {
        playerPage.onTimeNetReceive(context, intent);
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            isNetConn = cn.braletor.ott.lib.utils.NetworkUtil.isNetworkAvailable(context);
            // Loss of network shows error 110 and pauses.
            if (!isNetConn) {
                error_net = true;
                handler.sendEmptyMessage(12);
                playerPage.pause();
            } else {
                if (error_net) {
                    // Reconnection hides the panel, and seeking to the current position makes the
                    // page resume from where it stopped.
                    handler.sendEmptyMessage(13);
                    playerPage.seekTo(playerPage.getCurrentPosition());
                }
            }
        }
    }

    /**
     * Sets usetea, sets youkuCon to 1 and shows the time layout, then asks Repacker to show an
     * advert into the tea views. onAdvertPause hands the advert's url to the page. onAdvertFinish
     * clears usetea and loads the stored source; there url means the field, while in onAdvertPause
     * the parameter hides it.
     */
    private void startTeaAdv() {
        if (playerPage != null) {
            playerPage.usetea = true;
            playerPage.youkuCon = 1;
        }
        player_tea_time_lay.setVisibility(VISIBLE);
        Repacker.getInstance(context).showAdvert("" + playerPage.getVidDisc(), 0,
                getTeaText(), getTeaLay(), getTeaImg(), getVideoType(), new Repacker.AdvertListener() {
                    @Override
                    public void onAdvertPause(String url) {
                        if (playerPage != null) {
                            playerPage.setPlayDataSourceForTea(url);
                        }
                    }

                    @Override
                    public void onAdvertFinish() {
                        playerPage.usetea = false;
                        setPlayDataSourceForReal(url, startSeek);
                        player_tea_time_lay.setVisibility(GONE);
                    }
                });


    }

    @Override
    public void stopTeaAdv() {
        super.stopTeaAdv();
        LogUtils2.logError("lihua", "stopTeaAdv");
        if (playerPage != null) {
            playerPage.usetea = false;
        }
        Repacker.getInstance(context).stopAdvert();
        handler.sendEmptyMessage(15);
    }


    private VideoTimeInterface videoTimeInterface = null;

    public void setVideoTime(VideoTimeInterface videoTimeInterface) {
        this.videoTimeInterface = videoTimeInterface;

    }

    private boolean isShowVca = false;

    @Override
    public void setVcaVideoId(boolean isShow, String vcaId) {
        super.setVcaVideoId(isShow, vcaId);
        isShowVca = isShow;
        video_id = vcaId;
    }

    private String media_channel_id = "1003";

    private String video_id = "";
    /**
     * Host can be overridden with the chan.vca.url system property.
     */
    private String hostUrl = System.getProperty("chan.vca.url", "http://api.bjvca.com");
    private int vca_type = 3;

    /**
     * The listener reports position from now_current (0 without a page), size from player_lay's
     * measured size, and playing state straight from the page.
     */
    private void initVca() {
        vca_lay = (VideoItemFrameLayout) findViewById(R.id.vca_lay);
        vca_lay.setOnVideoLayoutListener(new OnVideoLayoutListener() {
            @Override
            public long progress() {
                if (playerPage == null) {
                    return 0;
                }
                return now_current;
            }

            @Override
            public int videoWidth() {
                return player_lay == null ? 0 : player_lay.getMeasuredWidth();
            }

            @Override
            public int videoHeight() {
                return player_lay == null ? 0 : player_lay.getMeasuredHeight();
            }

            @Override
            public boolean isStart() {
                return playerPage.isPlaying();
            }
        });
    }

    /**
     * Skipped while either global initFlag is set or no id is pending. prepare casts context to
     * BasePlayerActivity, so this view must live in such an activity. Flag and id are cleared
     * afterwards so the next source needs a fresh setVcaVideoId.
     */
    private void startVca() {
        if (BaseApplication.initFlag || App.initFlag) {
            return;
        }
        if (isShowVca) {
            if (TextUtils.isEmpty(video_id)) {
                return;
            }
            LogUtils2.logError("lihua", "startVca() :" + video_id);
            vca_lay.prepare((BasePlayerActivity) context, hostUrl, video_id, media_channel_id, vca_type, 1);
            vca_lay.initView();
        } else {
            return;
        }
        isShowVca = false;
        video_id = "";

    }


    private void stopVca() {
        // Both timers are cancelled only when task_video_timer exists.
        if (vca_lay != null && vca_lay.task_video_timer != null) {
            vca_lay.task_video_timer.cancel();
            vca_lay.timer_video_time.cancel();
        }

    }


    private void showVca(boolean is) {
        // Items are cleared when disabling, so the small player shows no leftover vca views.
        if (!is) {
            vca_lay.clearItemView();
        }
        vca_lay.setVcaServiceEnable(is);
    }

    public void setFuFei(boolean isFufei) {
        if (episode_lay != null) {
            episode_lay.setFuFei(isFufei);
        }
    }

    public  int getKEYCODE_DPAD_LEFT () {
        // 0 when the menu flag is off, 2 when the menu view reports itself visible, 1 when the
        // flag is on but the view is missing or hidden.
        return isMenuUp ? (menuView != null && menuView.getMenueVisible() ? 2 : 1) : 0;
    }

    @Override
    public void stopSeekBar() {
        // Stops the local seek bar's polling as well as the base behaviour; a null seekBar is
        // skipped.
        super.stopSeekBar();
        if (seekBar != null) {
            seekBar.stopProgress();
        }
    }
}
