/*
 * Plays a topic's videos in a small window beside a horizontal item list, and switches that window
 * to full screen and back. setDate stores the bean and posts a delayed handler message; updateList
 * then loads the first content group into the adapter and starts its first item. The isVideoSmall
 * flag decides how clicks and keys are routed: in full screen, keys go to NormalPlayer first.
 * Player time callbacks post handler messages that drive the progress bar and the "next" hint.
 * Time-tick and connectivity broadcasts are forwarded to the player between onCreateView and
 * onDestroy.
 */
package cn.braletor.ott.app.topicchart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.player.NormalPlayer;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * @Description:视频Fragment类(专题播放全屏电影)
 */

public class TopicVideoFragment extends TopicBaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Inflated in onCreateView; every findViewById in setUI reads from it, so setUI can only run
     * after inflation.
     */
    private View root;
    private TopicStandardActivity topicStandardActivity;
    public Context context;
    private final String TAG = "TopicVideoFragment";

    /**
     * Focus frame drawn around the small video window; it is hidden in full screen and whenever
     * the window loses focus.
     */
    private ImageView focus;
    private CTVRecyclerView topic_video_fragment_rv;
    private RelativeLayout topic_video_view, topic_video_view_rl, topic_bottom_view;

    /**
     * One spring system and one spring are shared by handleRightest and handleDownest, so only one
     * edge bounce runs at a time.
     */
    private SpringSystem springSystem = SpringSystem.create();
    Spring commonSpring = springSystem.createSpring();
    private TextView topic_video_name1;

    /**
     * Size of topic_video_view_rl in small mode, captured on the first call to setVideoVG and
     * reused when leaving full screen; zero means not captured yet.
     */
    private int widthBg, heightBg;

    /**
     * True in small-window mode; onClick, onKeyDown, onKeyUp, onFocusChange and the video window's
     * key listener all branch on it.
     */
    private boolean isVideoSmall = true;
    private TextView video_top_view, video_next_text, player_msg_tv;
    private NavigationInfoBean resultBean = null;

    private NormalPlayer normalPlayer = null;
    private CIBNPlayerPage cibnPlayerPage;
    protected int video_P, video_C;
    /**
     * Items of the group being shown; stays null until updateList finds a non-empty group, and
     * startVideo and the handler index into it by position.
     */
    private List<NavigationInfoItemBean> contents = null;

    /**
     * Margin placed on every side of the video area and bottom bar in small mode; setVideoVG sets
     * it to zero in full screen and puts it back afterwards.
     */
    private int delta = BaseApplication.itemMargin;
    /**
     * Index of the item now playing, written by startVideo; the handler compares it with the last
     * index to decide whether a "next" hint makes sense.
     */
    private int position = 0;
    private TopicVideoItemAdapter topicVideoAdapter;
    /**
     * View the performer is currently animating; it lets a repeated border press on the same item
     * be told apart from a press on a new item.
     */
    private View springFocusView = null;
    private ProgressBar topic_progressBar;
    protected CImageView detail_bg3;

    public static TopicVideoFragment newInstance() {
        return new TopicVideoFragment();
    }

    /**
     * The data is not used here directly: 100 ms later SET_DATE_MSG_Y runs updateList(0) on the
     * handler's thread.
     */
    public void setDate(NavigationInfoBean resultBean) {
        this.resultBean = resultBean;
        handler.sendEmptyMessageDelayed(SET_DATE_MSG_Y, 100);
    }

    /**
     * The host activity is cast to TopicStandardActivity, so any other host fails here. context
     * must be set before registeTimerReceiver and setUI, because both use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.topic_video_fragment_layout, null);
        context = getActivity();
        topicStandardActivity = (TopicStandardActivity) getActivity();
        // A tension of 100 with a friction of 1 gives a spring that overshoots and oscillates
        // before it settles at its end value.
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        registeTimerReceiver();
        setUI();
        return root;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreateView and lets the player release its
        // resources.
        super.onDestroy();
        unRegisteTimerReceiver();
        if (normalPlayer != null) {
            normalPlayer.onActivityDestroy();
        }
    }

    /**
     * @Title: setUI
     * @Description: 基础的操作性事件
     */
    private void setUI() {
        /** 读取播放设置 ***/
        video_C = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
        // Both settings default to 0 when no value is stored; they configure the player menu and
        // the player page below.
        video_P = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        detail_bg3 = (CImageView) root.findViewById(R.id.detail_bg3);
        topic_bottom_view = (RelativeLayout) root.findViewById(R.id.topic_bottom_view);
        video_next_text = (TextView) root.findViewById(R.id.video_next_text);
        player_msg_tv = (TextView) root.findViewById(R.id.player_msg_tv);


        topic_progressBar = (ProgressBar) root.findViewById(R.id.topic_progressBar);
        //topic_video_view视频播放区域
        topic_video_view = (RelativeLayout) root.findViewById(R.id.topic_video_view);
        // Layout params can be null before the view is attached, in which case the margins are
        // skipped.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topic_video_view.getLayoutParams();
        if (lp != null) {
            lp.setMargins(delta, delta, delta, delta);
            topic_video_view.setLayoutParams(lp);
        }

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) topic_bottom_view.getLayoutParams();
        if (lp2 != null) {
            lp2.setMargins(delta, delta, delta, delta);
            topic_bottom_view.setLayoutParams(lp2);
        }


        //用用户的播放设置初始化播放器（VIDEO_C视频效果、VIDEO_P视频比例）
        normalPlayer = new NormalPlayer(context, null);
        normalPlayer.setMenu(true, video_P, video_C);
        normalPlayer.setBottomMsgStyle(0);
        cibnPlayerPage = new CIBNPlayerPage(context, null, video_C);
        normalPlayer.initPlayer(cibnPlayerPage);
        topic_video_view.addView(normalPlayer);
        topic_video_view.setVisibility(View.VISIBLE);
        topic_video_name1 = (TextView) root.findViewById(R.id.topic_video_name1);

        //topic_video_fragment_rv视频内容列表
        topic_video_fragment_rv = (CTVRecyclerView) root.findViewById(R.id.topic_video_fragment_rv);
        // The adapter may already exist, because updateList can create it as well; reusing it
        // keeps the items already set on it.
        if (topicVideoAdapter == null) {
            topicVideoAdapter = new TopicVideoItemAdapter(getActivity());
        }
        topic_video_fragment_rv.setAdapter(topicVideoAdapter);
        topic_video_fragment_rv.setItemAnimator(new DefaultItemAnimator());
        topic_video_fragment_rv.setItemSpacing(DimenUtils.scaleSize(20), 0);
        topic_video_fragment_rv.setInterceptKeyEvent(true);
        // Runs when focus cannot move further inside the list. Right and down on key-down bounce
        // the focused child. Both keys are consumed for every action so focus does not leave the
        // list, while other keys pass through.
        topic_video_fragment_rv.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleRightest(topic_video_fragment_rv.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleDownest(topic_video_fragment_rv.getFocusedChild());
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return false;
            }
        });
        focus = (ImageView) root.findViewById(R.id.focus);
        video_top_view = (TextView) root.findViewById(R.id.video_top_view);
        topic_video_view_rl = (RelativeLayout) root.findViewById(R.id.topic_video_view_rl);

        //对控件进行焦点监听
        topic_video_view.setOnClickListener(this);
        topic_video_view.setOnFocusChangeListener(this);
        // The video window takes focus first, and pressing Up from it moves to the collection
        // control.
        topic_video_view.requestFocus();
        topic_video_view.setNextFocusUpId(R.id.topic_standard_collection);
        // In small mode, Right moves focus to the item view the adapter last focused. In full
        // screen, or when there is no such view, the key is not consumed.
        topic_video_view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean key = false;
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isVideoSmall && topicVideoAdapter.focusedView != null) {
                        topicVideoAdapter.focusedView.requestFocus();
                        key = true;
                    }
                }
                return key;
            }
        });

        // Both callbacks play the item only when it has a URL. nextUrl first scrolls the list to
        // the item, even when no URL is given.
        topicVideoAdapter.setVideoClickListener(new TopicVideoItemAdapter.VideoCilick() {
            @Override
            public void cilickUrl(int position, String Url) {
                if (Url != null) {
                    startVideo(position, Url);
                }
            }

            @Override
            public void nextUrl(int position, String Url) {
                topic_video_fragment_rv.smoothScrollToPosition(position);
                if (Url != null) {
                    startVideo(position, Url);
                }
            }
        });

        //根据视频播放的时间进行判断长度
        normalPlayer.setVideoTime(new NormalPlayer.VideoTimeInterface() {
            @Override
            public void getVideoTime(long videTime) {
                if (cibnPlayerPage.getDuration() > 0 && videoDuration != cibnPlayerPage.getDuration()) {
                    videoDuration = (int) cibnPlayerPage.getDuration();
                    topic_progressBar.setMax(videoDuration);
                    handler.sendEmptyMessage(SET_VIEW_INVISIBLE);
                }
                if (cibnPlayerPage.getDuration() - 10000 < videTime) {
                    if (video_next_text.getVisibility() != View.VISIBLE) {
                        handler.sendEmptyMessage(SET_VIEW_VISIBLE);
                    }
                } else {
                    if (video_next_text.getVisibility() != View.INVISIBLE) {
                        handler.sendEmptyMessage(SET_VIEW_INVISIBLE);
                    }
                }
                topic_progressBar.setProgress((int) videTime);
            }
        });
    }

    /**
     * @Title: updateList
     * @Description: 更新页面的数据
     */
    private void updateList(int position) {
        if (topicVideoAdapter == null) {
            topicVideoAdapter = new TopicVideoItemAdapter(getActivity());
        }
        // Loads only when the group at this index exists and has a non-empty content list;
        // otherwise contents and the adapter are left as they were.
        if (resultBean != null && resultBean.getContent() != null && resultBean.getContent().size() > position && resultBean.getContent().get(position).getIndexContents() != null && !resultBean.getContent().get(position).getIndexContents().isEmpty()) {
            contents = resultBean.getContent().get(position).getIndexContents();
            // Playback starts with the first item before the adapter is refreshed. An empty
            // contents list is skipped above, so get(0) is safe here.
            startVideo(0, contents.get(0).getActionUrl());
            topicVideoAdapter.setItems(contents);
            topicVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 视频播放的更改状态和焦点
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, int repeatCount) {
        // In full screen, a Left key-down is swallowed whenever the player reports 1 from
        // getKEYCODE_DPAD_LEFT. Otherwise the player gets the key first, and a key it consumes
        // stops here.
        if (!isVideoSmall && normalPlayer != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
                    && normalPlayer.getKEYCODE_DPAD_LEFT() == 1) {
                return true;
            }
            //视频区域播放器操作
            if (normalPlayer.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // Back in full screen returns to small mode instead of leaving the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !isVideoSmall) {
            //全屏时返回键恢复小窗
            setVideoVG();
            return true;
        }
        // Down is consumed while the small video window has focus, so focus stays on it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
                && isVideoSmall && topic_video_view.hasFocus()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && isVideoSmall) {
            topic_video_view.requestFocus();
        }
        // The base result is ignored: reaching this line always returns false, so the caller goes
        // on with its own handling.
        super.onKeyDown(keyCode, event, repeatCount);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean keyUP;
        // In full screen every key-up goes to the player and is reported as handled.
        if (!isVideoSmall && normalPlayer != null) {
            normalPlayer.onKeyUp(keyCode, event);
            keyUP = true;
        } else {
            keyUP = super.onKeyUp(keyCode, event);
        }
        return keyUP;
    }

    /**
     * 对控件进行监听事件执行的方法
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_video_view:
                // In small mode a click opens full screen. In full screen it acts as the player's
                // OK key, except when the player page has usetea set.
                if (isVideoSmall) {
                    setVideoVG();
                } else {
                    if (normalPlayer != null && (cibnPlayerPage == null || !cibnPlayerPage.usetea)) {
                        normalPlayer.keyDown_ok();
                    }
                }
                break;
        }
    }

    private int videoDuration;
    /**
     * Message codes handled by the handler below; the literal 777 case makes the video view
     * visible.
     */
    private final int SET_VIEW_VISIBLE = 54060;
    private final int SET_VIEW_INVISIBLE = 54061;
    private final int SET_DATE_MSG_Y = 54076;
    private final int SET_DATE_MSG_N = 54074;
    /**
     * Created without a Looper, so messages run on the thread that built the fragment, where its
     * views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_VIEW_VISIBLE:
                    // The hint is shown only when a later item exists: with 5 items and position
                    // 4, 4 < 4 fails, so the last item gets no hint.
                    if (position < contents.size() - 1 && video_next_text.getVisibility() != View.VISIBLE) {
                        video_next_text.setVisibility(View.VISIBLE);
                        player_msg_tv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case SET_VIEW_INVISIBLE:
                    if (video_next_text.getVisibility() != View.INVISIBLE) {
                        video_next_text.setVisibility(View.INVISIBLE);
                        // The player message comes back only while the video window holds focus,
                        // the same rule as in onFocusChange.
                        if (topic_video_view.hasFocus()) {
                            player_msg_tv.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case SET_DATE_MSG_N:
                    // Shows a failure toast, then still loads group 0 from whatever resultBean
                    // holds.
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    updateList(0);
                    break;
                case 777:
                    topic_video_view.setVisibility(View.VISIBLE);
                    break;
                case SET_DATE_MSG_Y:
                    updateList(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 改变视频页面画面大小的功能
     */
    private void setVideoVG() {
        // Toggles the layout between small and full screen, with isVideoSmall tracking the current
        // mode. The first call records the small size, so it must happen while the window is still
        // small.
        RelativeLayout.LayoutParams topic_video_view_rlLayoutParams = (RelativeLayout.LayoutParams) topic_video_view_rl.getLayoutParams();
        RelativeLayout.LayoutParams topic_video_viewLayoutParams = (RelativeLayout.LayoutParams) topic_video_view.getLayoutParams();
        if (widthBg == 0) {
            widthBg = topic_video_view_rlLayoutParams.width;
            heightBg = topic_video_view_rlLayoutParams.height;
        }
        if (isVideoSmall) {
            isVideoSmall = false;
            topicStandardActivity.loadIntentParams();
            video_top_view.setVisibility(View.GONE);
            topic_video_viewLayoutParams.setMargins(0, 0, 0, 0);
            // -1 is MATCH_PARENT, so the container fills its parent.
            topic_video_view_rlLayoutParams.width = -1;
            topic_video_view_rlLayoutParams.height = -1;
            topic_video_view_rl.setLayoutParams(topic_video_view_rlLayoutParams);
            focus.setVisibility(View.GONE);
            topic_video_fragment_rv.setVisibility(View.INVISIBLE);
                // Up now points to the video window itself, so Up cannot move focus away during
                // full screen.
                topic_video_view.setNextFocusUpId(topic_video_view.getId());
                normalPlayer.maxPlayer(true, null);
            topic_bottom_view.setVisibility(View.GONE);
            detail_bg3.setVisibility(View.VISIBLE);
        } else {
            isVideoSmall = true;
            topicStandardActivity.showTitleBar();
            topic_video_viewLayoutParams.setMargins(delta, delta, delta, delta);
            // Puts back the size recorded on the first toggle and points Up at the collection
            // control again.
            topic_video_view_rlLayoutParams.width = widthBg;
            topic_video_view_rlLayoutParams.height = heightBg;
            topic_video_view_rl.setLayoutParams(topic_video_view_rlLayoutParams);
            focus.setVisibility(View.VISIBLE);
            video_top_view.setVisibility(View.VISIBLE);
            topic_video_fragment_rv.setVisibility(View.VISIBLE);
                topic_video_view.setNextFocusUpId(R.id.topic_standard_collection);
                normalPlayer.maxPlayer(false, null);
            topic_bottom_view.setVisibility(View.VISIBLE);
            detail_bg3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.topic_video_view:
                if (hasFocus) {
                    if (isVideoSmall) {
                        focus.setVisibility(View.VISIBLE);
                        if (video_next_text.getVisibility() != View.VISIBLE) {
                            player_msg_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    focus.setVisibility(View.INVISIBLE);
                    player_msg_tv.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private IntentFilter filter;

    //注册广播
    private void registeTimerReceiver() {
        // ACTION_TIME_TICK arrives each minute and CONNECTIVITY_ACTION on network changes. This
        // registration must be paired with the unregister call in onDestroy.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(timer_netReceiver, filter);
    }

    //广播注销
    private void unRegisteTimerReceiver() {
        context.unregisterReceiver(timer_netReceiver);
    }

    /**
     * 将时间和网络变化的广播转给播放器
     */
    private BroadcastReceiver timer_netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (normalPlayer != null) {
                normalPlayer.onTimeNetReceive(context, intent);
            }
        }
    };

    /**
     * @param position 列表数据选项
     * @param URL      视频地址
     * @Description 执行播放视频的方法
     */
    public void startVideo(int position, String URL) {
        // The position is stored before anything else, so the hint logic follows this item even
        // when no URL is given.
        this.position = position;
        if (normalPlayer != null) {
            if (URL != null) {
                try {
                    // The content id is parsed as a Long. A failed parse or an out-of-range
                    // position is caught and ignored, and playback still starts.
                    cibnPlayerPage.setVideoDisc(Long.valueOf(contents.get(position).getContentId()), contents.get(position).getSid(),
                            contents.get(position).getDisplayName(), 0, contents.get(position).getContentType(), 0, "", URL, "", 0);

                } catch (Exception e) {

                }
                // The stream address is baseUrl + "/view/" + URL, played from time 0.
                normalPlayer.setPlayDataSource(BaseApplication.baseUrl + "/view/" + URL, 0L);
            }
            if (contents.size() > position && contents.get(position).getDisplayName() != null) {
                topic_video_name1.setText(contents.get(position).getDisplayName());
            }
        }
    }

    /**
     * Asks the adapter to mark its current item again, if the adapter exists.
     */
    public void setNotifyItem() {
        if (topicVideoAdapter != null) {
            topicVideoAdapter.reselectCurrent();
        }
    }

    /**
     * 对控件位置的动画监听和执行
     */
    private Performer performer;

    /**
     * Bounces the item sideways when Right is pressed at the list's border. On the same view and
     * axis, the bounce restarts only when the spring is at rest or nearly done (value ≤ 0 and
     * |value| < 1.5). A value of 0.8 is left to finish, while -1.0 restarts from 5. A new view or
     * axis first stops the spring, detaches its listeners, retargets the performer and then starts
     * from 5 back to 0.
     */
    private void handleRightest(View view) {
        if (view != null) {
            if (performer != null && springFocusView != null && springFocusView == view && performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
                //如果只要重新获取动画就不用修改其他
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
                        commonSpring.setCurrentValue(5);
                        commonSpring.setEndValue(0);
                    }
                }
            } else {
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();
                if (performer == null) {
                    performer = new Performer(view, View.TRANSLATION_X);
                } else {
                    performer.setTarget(view);
                    performer.setProperty(View.TRANSLATION_X);
                }
                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5);
                commonSpring.setEndValue(0);
                springFocusView = view;
            }
        }
    }

    /**
     * Same bounce on TRANSLATION_Y for Down at the border. Sharing the spring with the sideways
     * bounce means a switch of axis stops the old bounce before the new one starts.
     */
    private void handleDownest(View view) {
        if (view != null) {
            if (performer != null && springFocusView != null && springFocusView == view && performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                //如果只要重新获取动画就不用修改其他
                synchronized (commonSpring) {
                    if (commonSpring.isAtRest() || (commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5)) {
                        commonSpring.setCurrentValue(5);
                        commonSpring.setEndValue(0);
                    }
                }
            } else {
                commonSpring.setCurrentValue(commonSpring.getEndValue());
                commonSpring.removeAllListeners();
                commonSpring.setAtRest();
                if (performer == null) {
                    performer = new Performer(view, View.TRANSLATION_Y);
                } else {
                    performer.setTarget(view);
                    performer.setProperty(View.TRANSLATION_Y);
                }
                commonSpring.addListener(performer);
                commonSpring.setCurrentValue(5);
                commonSpring.setEndValue(0);
                springFocusView = view;
            }
        }
    }
}
