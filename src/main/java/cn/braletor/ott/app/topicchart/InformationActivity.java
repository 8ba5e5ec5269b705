/*
 * Runs a TV topic screen: a menu of topics fetched from the server, a paged list of items for the
 * chosen topic, and an embedded player for the chosen item. onCreate builds the main-thread
 * handler, then initViews, then loadChartsMenu. The menu response ends in selectMenu, which calls
 * requestList; each page is posted back to handleListResult, merged into the lists, and turned
 * into a handler message that updates the adapters and may start playContent. playContent resolves
 * a play URL and hands it to the player. listContents (what the list shows), allContents (the
 * items of the topic being played), currentIndex, menuPosition, loadedMenuPosition and loadingMore
 * are shared by all of these steps. Player events arrive in onEventMainThread.
 */
package cn.braletor.ott.app.topicchart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.ChartsMenuBean;
import cn.braletor.ott.app.topicchart.bean.InformationInfoNewBean;
import cn.braletor.ott.app.topicchart.bean.InformationInfoResultNewBean;
import cn.braletor.ott.app.topicchart.bean.InformationListContent;
import cn.braletor.ott.app.topicchart.bean.MenuIF;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.bean.VideoUrlInfoBean;
import cn.braletor.ott.bean.VideoUrlResultBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.player.NormalPlayer;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.wigdets.AutoTextViewS;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click and focus listener for the video container only; both callbacks switch on
 * that view's id.
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Read from preferences in initViews and passed to player.setMenu and to the CIBNPlayerPage
     * constructor.
     */
    protected int videoSwitch, videoProportion;
    private final String logTag = "InformationActivity";
    private ImageView topicLeftImg, playerBg, detailBg3, focusView;
    private TextView titleView, nextText, msgText, yearText;
    private ProgressBar loading, progressBar, listLoading;
    private TextView listNoData, noDataView;
    private AutoTextViewS bottomText;
    private RelativeLayout bottomView, videoView, videoViewRl, menuListRl, zhongRl;
    private TextView videoTopView;
    private CTVRecyclerView menuRecycler, listRecycler;
    private IntentFilter timeFilter;
    private BroadcastReceiver timeReceiver;
    /**
     * videoDuration caches the last duration seen, so the progress maximum is reset only when it
     * changes. savedWidth and savedHeight hold the list-mode size of the video container, captured
     * on the first toggleFullScreen call.
     */
    private int videoDuration, savedWidth, savedHeight;
    private InformationMenueAdapter menuAdapter;
    private InformationListAdapter listAdapter;
    private Handler handler;
    private static final int MSG_LIST_EMPTY = 444;
    /**
     * Not used by any code in this class.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ENGLISH);
    /**
     * A single spring shared by animateFocusUp and animateFocusDown; onCreate sets its tension to
     * 100 and its friction to 1.
     */
    private SpringSystem springSystem = SpringSystem.create();
    Spring spring = springSystem.createSpring();
    /**
     * Computed in initViews as a negative value, so the focus frame and detailBg3 extend past the
     * edges of the video container.
     */
    private int focusMargin = 0;
    private NormalPlayer player = null;
    /**
     * True while the list layout is shown, false while the video is full screen. toggleFullScreen
     * flips it, and the back key in playMode 2 sets it to true directly.
     */
    private boolean normalMode = true;

    /**
     * Filled by handleMenus; positions match menuAdapter positions and menuPosition.
     */
    private List<MenuIF> menus = new ArrayList<>();
    protected CImageView zgBg;
    /**
     * listContents is what the list adapter currently shows for the selected menu. allContents
     * holds the items of the menu that is playing (loadedMenuPosition); player events index into
     * it for next and select.
     */
    private List<InformationListContent> listContents = new ArrayList<>(),
        allContents = new ArrayList<>();
    /**
     * Episode beans given to the player; buildEpisodes either rebuilds this same list or appends
     * to it.
     */
    List<DetailChildBean> episodes = new ArrayList<>();
    /**
     * Items that come before the target item on the initial load; they are held here and prepended
     * to the list in MSG_PENDING_MERGE.
     */
    private List<InformationListContent> pendingContents = new ArrayList<>();
    /**
     * Set when sourceId is non-empty; it makes the first selectMenu call open the menu whose id
     * equals channelId instead of position 0.
     */
    private boolean hasSourceId = false;
    private String baseUrl = BaseApplication.userName;
    /**
     * menuPosition follows the menu that has focus or is selected. loadedMenuPosition is the menu
     * whose items are playing, and it changes only when an item is played from a different menu or
     * when the initial channelId match is found.
     */
    private int menuPosition = 0, loadedMenuPosition = 0;
    /**
     * Set once a page comes back shorter than pageSize, or when a re-shown list has a partial last
     * page; while true, the scroll listener requests nothing.
     */
    private boolean listEnded = false;
    /**
     * pageSize is 20, becomes 100 in sub-topic mode and is raised by objectType on the education
     * page. The initial load keeps fetching until minEpisodeCount full pages exist: with a
     * pageSize of 20 that is 80 items, unless the list ends first.
     */
    private int pageSize = 20, minEpisodeCount = 4;
    //当前播放列表索引，控制播放
    private int currentIndex = 0;
    /**
     * Guards against overlapping list requests. requestList and selectMenu set it; the
     * list-result, pending-merge and list-empty messages clear it.
     */
    public boolean loadingMore = false;
    /**
     * End flag for merge-2 (sub-topic) pages, which are appended to allContents rather than to the
     * list.
     */
    private boolean secondaryEnded = false;
    /**
     * springListener drives translationY of the focused list item. focusedView records the last
     * animated view, so repeated presses on the same view reuse the running spring.
     */
    private Performer springListener;
    private View focusedView = null;
    private CIBNPlayerPage playerPage;
    //播放类型:0普通，2子专题
    private int playMode = 0;
    /**
     * Set in onPause so that onResume knows it must reload the source at resumePosition.
     */
    private boolean pausedForActivity = false;
    protected long resumePosition;
    private String currentUrl = "";
    //新地址开始播放前，忽略进度回调
    private boolean awaitingPlayback = false;
    private final int REQUEST_MAIN = 54006;
    /**
     * Message codes for the handler below; each is matched by value in handleMessage.
     */
    private final int MSG_MENU_READY = 54076, MSG_SHOW_NEXT = 54060, MSG_HIDE_NEXT = 54061;
    private final int MSG_LIST_RESULT = 666, MSG_MENU_FOCUS = 54066, MSG_MENU_EMPTY = 54444;
    private final int MSG_PENDING_MERGE = 888, MSG_LIST_READY = 999;

    /**
     * Order matters: the handler must exist before any request, because every HTTP result is
     * routed through it. Views are found before loadChartsMenu, which shows the loading view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_layout);
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        // Created on the main thread, so every message and posted Runnable, including
        // handleListResult, runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // No menus, or the menu request failed: hides the content area and the player
                    // background and shows the empty text.
                    case MSG_MENU_EMPTY:
                        zhongRl.setVisibility(View.GONE);
                        playerBg.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        break;
                    case MSG_SHOW_NEXT:
                        // The "next" hint is never shown on the last item of the playing list.
                        if (currentIndex >= allContents.size() - 1)
                            break;
                        if (nextText.getVisibility() != View.VISIBLE) {
                            nextText.setVisibility(View.VISIBLE);
                            msgText.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MSG_HIDE_NEXT:
                        if (nextText.getVisibility() != View.INVISIBLE) {
                            nextText.setVisibility(View.INVISIBLE);
                            // The message text returns only if the video container has focus,
                            // matching onFocusChange.
                            if (videoView.hasFocus())
                                msgText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MSG_LIST_RESULT:
                        // arg2 carries the menu index the request was made for. arg1 is 1 only for
                        // a re-show from allContents sent by selectMenu, is 2 for sub-topic pages,
                        // and is 0 otherwise.
                        int arg1 = msg.arg2;
                        LogUtils2.logInfo(logTag, "arg1 00-------------->" + arg1);
                        // Results for a menu that is no longer selected change no views; only
                        // loadingMore is cleared below.
                        if (arg1 == menuAdapter.selectedPosition) {
                            int merge = msg.arg1;
                            listLoading.setVisibility(View.INVISIBLE);
                            //如果是子主题合并完成
                            if (merge == 1 && arg1 == loadedMenuPosition) {//合并子主题
                                // Re-show of the playing menu: the list is rebuilt from
                                // allContents, with currentIndex selected, and no request is made.
                                listContents.clear();
                                listContents.addAll(allContents);
                                listAdapter.initialFocus = true;
                                listAdapter.setData(listContents, currentIndex);
                                listAdapter.notifyDataSetChanged();
                                // Posted so the scroll runs after the adapter has laid out. It
                                // keeps two items above the current one; for example, currentIndex
                                // 5 scrolls to position 3.
                                listRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (currentIndex > 2)
                                            listRecycler.scrollToPosition(currentIndex - 2);
                                    }
                                });
                                LogUtils2.logInfo(logTag, "arg1 11-------------->" + allContents.size());
                                if (allContents.size() < listContents.size()) {
                                    LogUtils2.logInfo(logTag, "arg1 22-------------->" + allContents.size());
                                    notifyPlayerEpisodes(false);
                                }
                                updateZgBg(true);
                                //如果是横版主题加载完成
                            } else if (merge == 2 && arg1 == loadedMenuPosition) {
                                refreshEpisodes();
                            } else {
                                //如果是普通合并完成
                                if (listContents.size() > pageSize) {
                                    // obj is the number of items this page added, computed in
                                    // handleListResult. Example: a size of 40 with 20 added
                                    // inserts positions 20 to 39.
                                    int added = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
                                    int fstPos = listContents.size() - added;
                                    listAdapter.notifyItemRangeInserted(fstPos, added);
                                    // Only pages of the playing menu extend the player's episode
                                    // list.
                                    if (arg1 == loadedMenuPosition) {
                                        if (allContents.size() < listContents.size()) {
                                            notifyPlayerEpisodes(false);
                                        }
                                    }
                                } else {
                                    listAdapter.setData(listContents, -1);
                                    listAdapter.notifyDataSetChanged();
                                    listRecycler.smoothScrollToPosition(0);
                                    updateZgBg(true);
                                }
                            }
                        }
                        // Cleared for every list result, including discarded ones, so that paging
                        // can resume.
                        loadingMore = false;
                        break;
                    case MSG_PENDING_MERGE:
                        // The held-back items are prepended and currentIndex is shifted by their
                        // count, so it still points at the target. Example: a target found at 7
                        // moved 5 items to pending and set currentIndex to 2; here it becomes 7
                        // again.
                        if (pendingContents.size() > 0) {
                            currentIndex += pendingContents.size();
                            listContents.addAll(0, pendingContents);
                            listAdapter.notifyItemRangeInserted(0, pendingContents.size());
                            listAdapter.setSelectedPosition(currentIndex);
                            listAdapter.notifyItemChanged(currentIndex);
                            pendingContents.clear();
                        }
                        // The initial load is the first point that starts playback. The player's
                        // episodes are rebuilt from the whole list, and allContents receives the
                        // list so that next and select events can index it.
                        playContent(listContents.get(currentIndex));
                        player.initEpisode(buildEpisodes(listContents, true), 54007);
                        player.notifyEpisode(episodes, currentIndex, true);
                        player.setEpisodeSelect(currentIndex);
                        allContents.addAll(listContents);
                        loadingMore = false;
                        updateZgBg(true);
                        break;
                    case MSG_LIST_READY:
                        // Shows the list with the target item selected, then waits 500 ms before
                        // merging the held-back items and starting playback.
                        listLoading.setVisibility(View.INVISIBLE);
                        listAdapter.setData(listContents, currentIndex);
                        listAdapter.notifyDataSetChanged();
                        listRecycler.smoothScrollToPosition(currentIndex);
                        handler.sendEmptyMessageDelayed(MSG_PENDING_MERGE, 500);
                        break;
                    case MSG_MENU_READY:
                        // Goes through selectMenu's first-time branch, which may pick the
                        // channelId menu instead of position 0.
                        selectMenu(0);
                        loading.setVisibility(View.INVISIBLE);
                        zhongRl.setVisibility(View.VISIBLE);
                        videoView.requestFocus();
                        break;
                    case MSG_MENU_FOCUS:
                        // Debounce: the menu is selected only if focus is still on it 200 ms after
                        // it was scheduled, so fast scrolling over menus does not send a request
                        // for each one.
                        int pos = msg.arg1;
                        if (pos == menuPosition) {
                            selectMenu(pos);
                        }
                        break;
                    case MSG_LIST_EMPTY:
                        // Used for failed, invalid or empty list responses; it also releases the
                        // paging guard.
                        listNoData.setVisibility(View.VISIBLE);
                        listLoading.setVisibility(View.INVISIBLE);
                        loadingMore = false;
                        break;
                }
                super.handleMessage(msg);
            }
        };
        registerTimeReceiver();
        initViews();
        loadChartsMenu();
    }

    @Override
    protected void onPause() {
        // Remembers the playback position and pauses; need2pauseForAct is handed to the page while
        // the activity is in the background.
        super.onPause();
        if (player != null) {
            player.stopTeaAdv();
        }
        pausedForActivity = true;
        if (playerPage != null) {
            playerPage.need2pauseForAct = pausedForActivity;
            resumePosition = playerPage.getCurrentPosition();
            playerPage.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page was paused in onPause, so the saved URL is set again from the saved position.
        if (pausedForActivity) {
            if (playerPage != null) {
                playerPage.need2pauseForAct = false;
                playerPage.setHasNewDisc(true);
                playerPage.setPlayDataSource(currentUrl, resumePosition);
            }
        }
        pausedForActivity = false;
    }

    /**
     * Binds the views, sizes the focus frame, builds the player, applies mode-specific settings
     * from sourceType and objectId, and wires the key, focus, progress and scroll listeners.
     */
    private void initViews() {
        videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
        videoProportion = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        playerBg = (ImageView) findViewById(R.id.detail_player_bg);
        // objectId is compared with the education action name; on that page the player background
        // is shown and pageSize is raised below.
        if(objectId.equals(Action.getActionName(Action.OPEN_NORMAL_PAGE_EDUCATION))){
            playerBg.setVisibility(View.VISIBLE);
        }
        loading = (ProgressBar) findViewById(R.id.loading);
        noDataView = (TextView) findViewById(R.id.ctv_no_data);
        listLoading = (ProgressBar) findViewById(R.id.loading_list);
        listNoData = (TextView) findViewById(R.id.list_no_data);
        titleView = (TextView) findViewById(R.id.topic_information_title);
        topicLeftImg = (ImageView) findViewById(R.id.topic_left_img);
        focusView = (ImageView) findViewById(R.id.focus);
        detailBg3 = (ImageView) findViewById(R.id.detail_bg3);
        zgBg = (CImageView) findViewById(R.id.information_zgbg);
        bottomView = (RelativeLayout) findViewById(R.id.topic_bottom_view);
        menuListRl = (RelativeLayout) findViewById(R.id.menu_list_rl);
        zhongRl = (RelativeLayout) findViewById(R.id.zhong_rl);
        nextText = (TextView) findViewById(R.id.video_next_text);
        msgText = (TextView) findViewById(R.id.player_msg_tv);
        yearText = (TextView) findViewById(R.id.bottom_text_year);
        bottomText = (AutoTextViewS) findViewById(R.id.bottom_text);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.scaleSize(31));
        bottomText.setMaxLines(2);
        bottomText.setEmptyWidth(260);
        bottomText.setSpacingFlag(false);
        progressBar = (ProgressBar) findViewById(R.id.topic_progressBar);
        videoView = (RelativeLayout) findViewById(R.id.topic_video_view);

        Bitmap focusBitmap = ImageUtils.decodeResourceBitmap(getApplicationContext(), R.drawable.detail_player_focuse_bg_new);
        // Integer arithmetic multiplies before dividing. Example: a bitmap height of 160 gives
        // 160*35/160 = 35, so the margin is -scaleImageSize(35) + scaleSize(34). The bitmap is
        // only needed for its height and is recycled at once.
        focusMargin = -DimenUtils.scaleImageSize(focusBitmap.getHeight()*35/160)+DimenUtils.scaleSize(34);
        focusBitmap.recycle();
        // The same LayoutParams instance is given to focusView and to detailBg3, so the two share
        // these margins.
        RelativeLayout.LayoutParams focusViewParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        if (focusViewParams != null) {
            focusViewParams.leftMargin = focusMargin;
            focusViewParams.rightMargin = focusMargin;
            focusViewParams.topMargin = focusMargin;
            focusViewParams.bottomMargin = focusMargin;
            focusView.setLayoutParams(focusViewParams);
            detailBg3.setLayoutParams(focusViewParams);
        }
        // The player wraps playerPage and is added into the video container, which holds focus and
        // clicks.
        player = new NormalPlayer(this, null);
        player.setMenu(true, videoProportion, videoSwitch);
        player.setBottomMsgStyle(54007);
        playerPage = new CIBNPlayerPage(this, null, videoSwitch);
        player.initPlayer(playerPage);
        videoView.addView(player);
        videoView.setVisibility(View.VISIBLE);
        videoTopView = (TextView) findViewById(R.id.video_top_view);
        videoViewRl = (RelativeLayout) findViewById(R.id.topic_video_view_rl);
        videoView.setOnClickListener(this);
        videoView.setOnFocusChangeListener(this);
        videoView.requestFocus();
        // Pointing next-focus-up at itself keeps the up key from moving focus away from the video.
        videoView.setNextFocusUpId(videoView.getId());
        LogUtils2.logInfo(logTag, "p3Param -------------->" + sourceType);
        // Sub-topic mode: pages of 100, playMode 2, and it starts full screen.
        if (sourceType!= null && sourceType.equals("2")) {
            pageSize = 100;
            playMode = 2;
            if (normalMode)
                toggleFullScreen();
        }
        if(objectId.equals(Action.getActionName(Action.OPEN_NORMAL_PAGE_EDUCATION))){
            if(objectType!=null && !objectType.equals("")){
                // objectType must be an integer string here, because Integer.valueOf throws
                // NumberFormatException otherwise.
                pageSize += Integer.valueOf(objectType);
            }
        }else{
            titleView.setVisibility(View.VISIBLE);
            topicLeftImg.setVisibility(View.VISIBLE);
        }
        // In list mode, right-down on the video moves focus to the selected list item, or to its
        // first visible child. If the list is empty it goes to the menu instead. The key is
        // consumed even when no target exists.
        videoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consume = false;
                if (normalMode && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listAdapter.getItemCount() > 0) {
                        boolean requested = listAdapter.requestSelectedFocus();
                        listRecycler.requestFocus();
                        listAdapter.finishInitialFocus();
                        if (!requested) {
                            View view = listRecycler.getChildAt(0);
                            if (view != null) view.requestFocus();
                        }
                    } else {
                        if (menuAdapter.getItemCount() > 0) {
                            boolean requested = menuAdapter.requestSelectedFocus();
                            menuRecycler.requestFocus();
                            if (!requested) {
                                View view = menuRecycler.getChildAt(0);
                                if (view != null) view.requestFocus();
                            }
                        }
                    }
                    consume = true;
                }
                return consume;
            }
        });
        // Progress callback. While awaitingPlayback is set, positions from the old source are
        // ignored until one is at or below zero. After that, a new duration resets the progress
        // maximum, and the "next" hint shows inside the last 10 s. Example: duration 300000 and
        // position 291000 give 290000 < 291000, so the hint is shown.
        player.setVideoTime(new NormalPlayer.VideoTimeInterface() {
            @Override
            public void getVideoTime(long msg) {
                Log.d("curTime", "curTime-->msg:::::::" + msg);
                if (awaitingPlayback) {
                    if (msg <= 0) awaitingPlayback = false;
                } else {
                    if (playerPage.getDuration() > 0 && videoDuration != playerPage.getDuration()) {
                        videoDuration = (int) playerPage.getDuration();
                        progressBar.setMax(videoDuration);
                        handler.sendEmptyMessage(MSG_HIDE_NEXT);
                    }
                    if ((playerPage.getDuration() - 10000) < msg) {
                        if (nextText.getVisibility() != View.VISIBLE) {
                            handler.sendEmptyMessage(MSG_SHOW_NEXT);
                        }
                    } else {
                        if (nextText.getVisibility() != View.INVISIBLE) {
                            handler.sendEmptyMessage(MSG_HIDE_NEXT);

                        }
                    }
                    progressBar.setProgress((int) msg);
                }
            }
        });
        menuRecycler = (CTVRecyclerView) findViewById(R.id.information_menue_rv);
        if (menuAdapter == null)  menuAdapter = new InformationMenueAdapter(this);
        menuRecycler.setAdapter(menuAdapter);
        menuRecycler.setItemAnimator(new DefaultItemAnimator());
        menuRecycler.setItemSpacing(0, 0);
        menuRecycler.setInterceptKeyEvent(true);
        menuAdapter.setListener(new InformationMenueAdapter.InfoMenueInterface() {
            @Override
            public void setOnkeyLeft() {
                // Left from the menu goes to the list, but to the video when the list is empty or
                // a page is loading.
                if (listAdapter.getItemCount() > 0 && !loadingMore) {
                    boolean requested = listAdapter.requestSelectedFocus();
                    listRecycler.requestFocus();
                    listAdapter.finishInitialFocus();
                    if (!requested) {
                        View view = listRecycler.getChildAt(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                } else {
                    videoView.requestFocus();
                }
            }
            @Override
            public void setOnkeyFocusChange(int pos) {
                // menuPosition updates at once, so requests and merges see the new menu; the
                // selection itself is delayed 200 ms through MSG_MENU_FOCUS.
                menuPosition = pos;
                Message msg = handler.obtainMessage();
                msg.what = MSG_MENU_FOCUS;
                msg.arg1 = pos;
                handler.sendMessageDelayed(msg, 200);
            }
        });
        listRecycler = (CTVRecyclerView) findViewById(R.id.information_list_rv);
        if (listAdapter == null) listAdapter = new InformationListAdapter(this);
        listRecycler.setAdapter(listAdapter);
        listRecycler.setSelectedItemAtCentered(true);
        listRecycler.setItemAnimator(new DefaultItemAnimator());
        listRecycler.setItemSpacing(DimenUtils.scaleSize(20), 0);
        listRecycler.setInterceptKeyEvent(true);
        listAdapter.setKeyListener(new InformationListAdapter.InfoListInterface() {
            @Override
            public void setOnkeyRight() {
                if (menuAdapter.getItemCount() > 0) {
                    boolean requested = menuAdapter.requestSelectedFocus();
                    menuRecycler.requestFocus();
                    menuAdapter.finishInitialFocus();
                    if (!requested) {
                        View view = menuRecycler.getChildAt(0);
                        if (view != null) view.requestFocus();
                    }
                }
            }
        });
        listAdapter.setListener(new InformationListAdapter.InformationListInterface() {
            @Override
            public void cilickUrl(int arg1, String arg2) {
                if (arg2 != null) {
                    // arg1 is the list position; a null arg2 ignores the click. Clicking the
                    // playing item of the playing menu does nothing. The same menu only moves the
                    // player's selection; another menu rebuilds episodes and allContents from
                    // listContents.
                    boolean sameMenu = loadedMenuPosition == menuPosition ? true : false;
                    if (!sameMenu || currentIndex != arg1) {
                        currentIndex = arg1;
                        loadedMenuPosition = menuPosition;
                        playContent(listContents.get(currentIndex));
                        if (sameMenu) {
                            player.setEpisodeSelectPosition(arg1);
                        } else {
                            notifyPlayerEpisodes(true);
                        }
                    }
                }
            }

            @Override
            public void focusChangeUrl(int pos, String url) {
                // Hides zgBg when focus is on one of the last two items and shows it again above
                // that, once the list has more than 4 items. Example with 10 items: positions 8
                // and 9 hide it, position 7 shows it.
                if (pos >= listContents.size() - 2) {
                    if (zgBg.getVisibility() == View.VISIBLE) {
                        zgBg.setVisibility(View.GONE);
                    }
                } else if (pos < listContents.size() - 2) {
                    if (listContents.size() > 4) {
                        if (zgBg.getVisibility() == View.GONE) {
                            zgBg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        });
        listRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listEnded)
                    return;
                BaseLayoutManager layoutManager = (BaseLayoutManager) listRecycler.getLayoutManager();
                int lastPositon = layoutManager.getLastVisiblePosition();
                // Requests the next page once the last visible position is within pageSize of the
                // end. The page number is the current size divided by pageSize; for example, 40/20
                // is page 2.
                if (listRecycler.getAdapter() != null && lastPositon >= listRecycler.getAdapter().getItemCount() - pageSize) {
                    try {
                        if (!loadingMore) {
                            // Glide's memory cache is cleared before each page request.
                            com.bumptech.glide.Glide.get(InformationActivity.this).clearMemory();
                            int pageNum = listContents.size() / pageSize;
                            requestList(menus.get(menuPosition).getId(), pageNum, pageSize, 1, menuPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the player gets keys first; left-down is also swallowed when the player
        // reports 1 from getKEYCODE_DPAD_LEFT.
        boolean consume = true;
        if (!normalMode && player != null) {
            boolean doLeft = false;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && event.getAction() == KeyEvent.ACTION_DOWN
                && player.getKEYCODE_DPAD_LEFT() == 1) {
                doLeft = true;
            }
            if (doLeft || player.onKeyDown(keyCode, event)) {
                return consume;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back in full screen with playMode 0 returns to the list layout. With playMode 2 it
            // only marks list mode and falls through to super.
            if (playMode == 0 && !normalMode) {
                toggleFullScreen();
                return consume;
            } else if (playMode == 2) {
                normalMode = true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                View currentFocus = this.getCurrentFocus();
                // Up and down inside the list add a spring nudge to the focused item.
                if (normalMode && listRecycler.hasFocus()) {
                    animateFocusUp(currentFocus);
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Down is consumed while the video has focus in list mode, so focus does not leave
                // it.
                if (normalMode && videoView.hasFocus()) {
                    return consume;
                }
                View currentFocus = this.getCurrentFocus();
                if (normalMode && listRecycler.hasFocus()) {
                    animateFocusDown(currentFocus);
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left in list mode always sends focus back to the video, and the event still
                // reaches super.
                if (normalMode) videoView.requestFocus();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In full screen every key-up goes to the player and is consumed.
        if (!normalMode && player != null) {
            player.onKeyUp(keyCode, event);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_video_view:
                // In list mode a click enters full screen. In full screen it is passed to the
                // player as OK, except when playerPage.usetea is set.
                if (normalMode) {
                    toggleFullScreen();
                } else {
                    if (player != null) {
                        if (playerPage != null) {
                            if (!playerPage.usetea) {
                                player.keyDown_ok();
                            }
                        } else {
                            player.keyDown_ok();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.topic_video_view:
                // The focus frame and message text appear only in list mode; the text is kept
                // hidden while the "next" hint is shown.
                if (hasFocus) {
                    if (normalMode) {
                        focusView.setVisibility(View.VISIBLE);
                        if (nextText.getVisibility() != View.VISIBLE) {
                            msgText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    focusView.setVisibility(View.INVISIBLE);
                    msgText.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * false always hides zgBg; true shows it only when the list has more than 4 items.
     */
    private void updateZgBg(boolean override) {
        if (!override) {
            zgBg.setVisibility(View.GONE);
        } else {
            if (listContents.size() > 4) {
                zgBg.setVisibility(View.VISIBLE);
            } else {
                zgBg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With override the episode list is rebuilt from index 0. Without it, only list items past the
     * current episode count are appended, which assumes the first items already match. Example: 20
     * episodes and 40 items append items 20 to 39. The shared episodes list itself is returned.
     */
    public List<DetailChildBean> buildEpisodes(List<InformationListContent> list, boolean override) {
        int count = 0;
        if (override) {
            episodes.clear();
        } else {
            count = episodes.size();
        }
        for (int i = count; i < list.size(); i++) {
            DetailChildBean epBean = new DetailChildBean();
            epBean.setContentId(list.get(i).getContentId());
            epBean.setSid(list.get(i).getSid());
            epBean.setDisplayName(list.get(i).getDisplayName());
            epBean.setYear(list.get(i).getPlayTime());
            episodes.add(epBean);
        }
        return episodes;
    }

    /**
     * allContents is first reset to a copy of listContents. Without override, the player is told
     * only when the list has grown, pointing at the last old episode; for example, 20 episodes
     * give index 19.
     */
    private void notifyPlayerEpisodes(boolean override) {
        allContents.clear();
        allContents.addAll(listContents);
        if (override) {
            player.notifyEpisode(buildEpisodes(listContents, override), currentIndex, override);
        } else {
            if (episodes.size() < listContents.size()) {
                int idx = 0;
                if (episodes.size() > 0) {
                    idx = episodes.size() - 1;
                }
                player.notifyEpisode(buildEpisodes(listContents, override), idx, override);
            }
        }
    }

    /**
     * Same append as notifyPlayerEpisodes, but driven by allContents, which merge-2 pages extend
     * without touching the list.
     */
    private void refreshEpisodes() {
        if (episodes.size() < allContents.size()) {
            int idx = 0;
            if (episodes.size() > 0) {
                idx = episodes.size() - 1;
            }
            player.notifyEpisode(buildEpisodes(allContents, false), idx, false);
        }
    }

    /**
     * Forwards time-tick and connectivity broadcasts to the player. Registered in onCreate and
     * unregistered in onDestroy, so the two must stay paired.
     */
    private void registerTimeReceiver() {
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (player != null) player.onTimeNetReceive(context, intent);
            }
        };
        this.registerReceiver(timeReceiver, timeFilter);
    }

    private void unregisterTimeReceiver() {
        this.unregisterReceiver(timeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeReceiver();
        if (player != null) player.onActivityDestroy();
    }

    /**
     * The first call saves the container's list-mode size, using a savedWidth of 0 as "not yet
     * saved". Full screen zeroes the margins, fills the parent and hides the list chrome.
     * Returning restores the saved size and scaled 35-pixel margins, then gives focus back to the
     * video.
     */
    private void toggleFullScreen() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoViewRl.getLayoutParams();
        RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (savedWidth == 0) {
            savedWidth = lp.width;
            savedHeight = lp.height;
        }
        if (normalMode) {//当前为列表视图模式，全屏显示
            normalMode = false;
            videoTopView.setVisibility(View.GONE);
            detailBg3.setVisibility(View.GONE);
            viewLp.setMargins(0, 0, 0, 0);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoViewRl.setLayoutParams(lp);
            focusView.setVisibility(View.GONE);
            menuListRl.setVisibility(View.INVISIBLE);
            videoView.setNextFocusUpId(videoView.getId());
            player.maxPlayer(true, null);
            bottomView.setVisibility(View.GONE);
        } else {//当前为视频全屏模式,恢复列表视图
            normalMode = true;
            int marginLR = DimenUtils.scaleSize(35);
            viewLp.setMargins(marginLR, marginLR, marginLR, marginLR);
            lp.width = savedWidth;
            lp.height = savedHeight;
            videoViewRl.setLayoutParams(lp);
            focusView.setVisibility(View.VISIBLE);
            videoTopView.setVisibility(View.VISIBLE);
            player.maxPlayer(false, null);
            bottomView.setVisibility(View.VISIBLE);
            detailBg3.setVisibility(View.VISIBLE);
            videoView.requestFocus();
            menuListRl.setVisibility(View.VISIBLE);
        }
    }

    //切换菜单
    private boolean selectMenu(int position) {
        // Before menuAdapter.dataLoaded is true, the menu adapter is set up and the first page is
        // requested with merge 0; that load looks for the target item, and the method returns
        // true. Later calls clear the list. The playing menu is re-shown from allContents without
        // a request; any other menu requests page 0 with merge 1.
        listNoData.setVisibility(View.INVISIBLE);
        listLoading.setVisibility(View.VISIBLE);
        if (!menuAdapter.dataLoaded) {
            if (menuAdapter != null && menus.size() > 0) {
                int arg = position;
                if (hasSourceId && channelId != null) {
                    for (int i = 0; i < menus.size(); i++) {
                        if (channelId.equals(menus.get(i).getId())) {
                            arg = i;
                            loadedMenuPosition = arg;
                            menuPosition = arg;
                            break;
                        }
                    }
                }
                menuAdapter.setData(arg, menus);
                listAdapter.imageMode = menus.get(arg).getImgDirection();
                requestList(menus.get(arg).getId(), 0, pageSize, 0, arg);
            }
            return true;
        }
        loadingMore = true;
        listContents.clear();
        listAdapter.notifyDataSetChanged();
        listAdapter.imageMode = menus.get(position).getImgDirection();
        //合并子主题
        if (position == loadedMenuPosition && allContents.size() > 0) {
            int rem = allContents.size() % pageSize;
            // A partial last page marks the end. Example with pageSize 20: 40 items leave
            // remainder 0, so not ended; 45 items mark it ended.
            listEnded = allContents.size() < pageSize || rem != 0;//最后一页
            Message msg = new Message();
            msg.what = MSG_LIST_RESULT;
            msg.arg1 = 1;
            msg.arg2 = position;
            handler.sendMessage(msg);
        } else {
            requestList(menus.get(position).getId(), 0, pageSize, 1, position);
        }
        return false;
    }

    private void loadChartsMenu() {
        // Without msgSubType or channelId, fixed fallback values and a fallback base URL are used.
        if (msgSubType == null || channelId == null) {
            msgSubType = "1058";
            channelId = "310";
            sourceId = "190";
            sourceName = "259309";
            sourceType = "0";
            baseUrl = "http://203.0.113.10:8010";
        }
        String id = channelId;
        // A non-empty sourceId is used as the menu request id, and hasSourceId is set.
        if (sourceId != null && !sourceId.equals("")) {
            id = sourceId;
            hasSourceId = true;
        }
        loading.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().excute("getChartsMenu"
                , baseUrl
                , msgSubType
                , id
                , 60 * 30
                , new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object _result) {
                        ChartsMenuBean indexNavigationResultNewBean = (ChartsMenuBean) _result;
                        handleMenus(indexNavigationResultNewBean);
                    }

                    // Maps each response item to a MenuIF (subject id as a string, name, image
                    // direction) and then clears the response list. An empty or missing list
                    // reports no menus.
                    public void handleMenus(ChartsMenuBean result) {
                        boolean hasData = false;
                        List<ChartsMenuBean.DataBean.ContentBean> dataBeans = result.getData().getContent();
                        if (dataBeans != null && dataBeans.size() > 0) {
                            menus.clear();
                            for (ChartsMenuBean.DataBean.ContentBean item :
                                    dataBeans) {
                                MenuIF menuIF = new MenuIF();
                                menuIF.setId(String.valueOf(item.getSubjectId()));
                                menuIF.setName(item.getName());
                                menuIF.setImgDirection(item.getImgDirection());
                                menus.add(menuIF);
                            }
                            dataBeans.clear();
                            hasData = true;
                        }
                        if (hasData && menus.size() > 0) {
                            handler.sendEmptyMessage(MSG_MENU_READY);
                        } else {
                            handler.sendEmptyMessage(MSG_MENU_EMPTY);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        handler.sendEmptyMessage(MSG_MENU_EMPTY);
                    }
                }
        );
    }

    /**
     * merge selects how handleListResult treats the page: 0 initial load with target lookup, 1
     * paging or menu switch, 2 sub-topic pages into allContents. index is the menu position the
     * page belongs to. The callback posts to the handler, so all list changes run on the main
     * thread.
     */
    private void requestList(String columnId, int startIndex, int size, final int merge, final int index) {
        loadingMore = true;
        String requestUrl = baseUrl + "/listContent" + "?epgId=" + msgSubType + "&columnId=" + columnId + "&pageSize=" + startIndex + "&pageNum=" + size;
        HttpRequest.getInstance().excute("getListProgramData"
                , requestUrl
                , 60 * 60
                , new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(final Object result) {
                        InformationInfoResultNewBean resultInfo = (InformationInfoResultNewBean) result;
                        handleListBean(resultInfo);
                    }

                    public void handleListBean(final InformationInfoResultNewBean result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleListResult(result, merge, index);
                            }
                        });
                    }
                    @Override
                    public void onError(String error) {
                        handler.sendEmptyMessage(MSG_LIST_EMPTY);
                    }
                }
        );
    }

    /**
     * Runs on the main thread, posted from the HTTP callback. It only mutates the lists and then
     * posts to the handler, which does all view work.
     */
    private void handleListResult(final InformationInfoResultNewBean result, int merge, int index) {
        // A missing result, a code other than "1000" (compared ignoring case), or missing data all
        // end as MSG_LIST_EMPTY.
        if (result == null) {
            handler.sendEmptyMessage(MSG_LIST_EMPTY);
            return;
        }
        if (result.getCode() == null || !result.getCode().equalsIgnoreCase("1000")) {
            handler.sendEmptyMessage(MSG_LIST_EMPTY);
            return;
        }
        if (result.getData() == null) {
            handler.sendEmptyMessage(MSG_LIST_EMPTY);
            return;
        }
        // Pages for a menu that is no longer selected are not merged.
        if (merge == 1 && index != menuAdapter.selectedPosition) {
            // Stale pages still send a result with arg1 0, so that the handler clears loadingMore.
            handler.obtainMessage(MSG_LIST_RESULT, 0, index).sendToTarget();
            return;
        }
        // Size before merging; the difference becomes the added count sent with merge-1 results.
        int before = listContents.size();
        //横版子专区处理
        if (merge != 2) {
            listEnded = mergeContents(result.getData(), merge);
        } else {
            secondaryEnded = mergeSecondary(result.getData(), merge);
        }
        if (merge == 0) {//初始加载第一页
            // Counts full pages fetched so far, held-back items included. With no target found,
            // fetching continues page by page, still with merge 0, until minEpisodeCount pages
            // exist or the list ends.
            int newPage = (pendingContents.size() + listContents.size()) / pageSize;
            if (currentIndex > 0) {//定位专题加载
                if (listContents.size() > 0) {
                    handler.sendEmptyMessage(MSG_LIST_READY);
                } else {
                    handler.sendEmptyMessage(MSG_LIST_EMPTY);
                }
            } else if (newPage < minEpisodeCount && !listEnded) {//初始化合并
                requestList(menus.get(menuPosition).getId(), newPage, pageSize, 0, index);
            } else {
                if (listContents.size() > 0) {
                    handler.sendEmptyMessage(MSG_LIST_READY);
                } else {
                    handler.sendEmptyMessage(MSG_LIST_EMPTY);
                }
            }
        } else if (merge == 1) {//加载更多，分页
            Message msg = new Message();
            msg.what = MSG_LIST_RESULT;
            msg.arg2 = index;
            msg.obj = listContents.size() - before;
            handler.sendMessage(msg);
        } else if (merge == 2) {//加载子分类
            Message msg = new Message();
            msg.what = MSG_LIST_RESULT;
            msg.arg1 = 2;
            msg.arg2 = index;
            handler.sendMessage(msg);
        }
    }

    /**
     * Appends a page to listContents and returns true when the list has ended: missing content, an
     * empty page, or fewer than pageSize items. With merge 0 it also searches for the item whose
     * contentId equals sourceName.
     */
    private boolean mergeContents(final InformationInfoNewBean result, int merge) {
        boolean end = false;
        if (result.getListcontent() == null || result.getListcontent().getContent() == null) {
            LogUtils2.logError(logTag, "mergeLayoutAndContent failed null , navId = " + "");
            return true;
        }
        List<InformationListContent> contentList = new ArrayList<>();
        contentList.addAll(result.getListcontent().getContent());
        if (contentList.size() > 0) {
            if (merge == 0) {
                boolean delete = false;
                for (int i = 0; i < contentList.size(); i++) {
                    // On a match, items from earlier pages move to pendingContents so the list
                    // starts near the target.
                    if (contentList.get(i).getContentId().equals(sourceName)) {
                        currentIndex = i;
                        delete = true;
                        if (listContents.size() > 0) {
                            pendingContents.addAll(listContents);
                            listContents.clear();
                        }
                        break;
                    }
                }
                // Leaves two items above the target. Example: a target at 6 moves 4 items to
                // pending and sets currentIndex to 2.
                if (delete && currentIndex > 2) {
                    for (int i = 0; i < currentIndex - 2; i++) {
                        pendingContents.add(contentList.get(0));
                        contentList.remove(0);
                    }
                    currentIndex = 2;
                }
            }
            // Items are appended only if the selection has not changed since the request; the end
            // flag is computed either way.
            if (menuPosition == menuAdapter.selectedPosition) {
                listContents.addAll(contentList);
                contentList.clear();
            }
            if (result.getListcontent().getContent().size() < pageSize) {//当前为最后一页
                end = true;
            }
        } else {
            end = true;
        }
        return end;
    }

    /**
     * Like mergeContents, but appends to allContents only. It returns false only for a non-empty
     * full page.
     */
    private boolean mergeSecondary(final InformationInfoNewBean result, int merge) {
        boolean end = true;
        if (result.getListcontent() == null || result.getListcontent().getContent() == null) {
            LogUtils2.logError(logTag, "mergeLayoutAndContent failed null , navId = " + "");
            return true;
        }
        List<InformationListContent> contentList = new ArrayList<>();
        contentList.addAll(result.getListcontent().getContent());
        if (contentList.size() > 0) {
            if (menuPosition == menuAdapter.selectedPosition) {
                allContents.addAll(contentList);
                contentList.clear();
            }
            if (result.getListcontent().getContent().size() >= pageSize) {//还有下一页
                end = false;
            }
        }
        return end;
    }

    /**
     * Fills the title, year and bottom text, then requests the play URL. When there is no year,
     * the text gets no reserved width; otherwise 260 is reserved beside the year. A missing
     * contentId clears the player source instead.
     */
    protected void playContent(final InformationListContent temp) {
        if (temp.getDisplayName() != null) {
            player.setPlayTitle(temp.getDisplayName());
        }
        if (temp.getPlayTime() != null) {
            yearText.setText(temp.getPlayTime());
        } else {
            yearText.setText("");
        }
        if (temp.getDisplayName() != null && !temp.getDisplayName().equals("")) {
            if(yearText.getText().equals("")){
                bottomText.setEmptyWidth(0);
                bottomText.setText(temp.getDisplayName());
            }else{
                bottomText.setEmptyWidth(260);
                bottomText.setAutoText(temp.getDisplayName());
            }
        } else {
            bottomText.setText("未知");
        }

        if (temp.getContentId() != null && !temp.getContentId().equals("")) {
            String sid = String.valueOf(temp.getSid());
            // The common query string from buildQueryParams is appended directly after the sid
            // argument.
            HttpRequest.getInstance().excute("getVideoUrl"
                    , baseUrl
                    , msgSubType
                    , "" + temp.getContentId()
                    , sid + buildQueryParams()
                    , 60 * 30
                    , new SimpleHttpResponseListener() {
                        @Override
                        public void onSuccess(final Object _result) {
                            VideoUrlResultBean result = (VideoUrlResultBean) _result;
                            handleVideoResult(result);

                            // A play report is sent after every successful URL response, even if
                            // handleVideoUrl then fails.
                            ErrorReporter.reportPlay(InformationActivity.this, temp.getDisplayName(), temp.getContentType(), "" + temp.getSid(), "0",msgSubType);

                        }

                        public void handleVideoResult(VideoUrlResultBean result) {
                            handleVideoUrl(result, temp);
                        }

                        @Override
                        public void onError(String error) {
                            player.setPlayDataSource("", 0);
                            LogUtils2.logError(logTag, "getVideoUrl onError , " + (error == null ? "" : error));
                        }
                    });
        } else {
            player.setPlayDataSource("", 0);
        }
    }

    /**
     * Posted with no delay so it runs through the handler. contentId must parse as a long. It
     * clears both sources, logs the error code and sets the progress bar to 1.
     */
    private void playFailed(final InformationListContent temp) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(playerPage!=null) {
                    playerPage.setVideoDisc(Long.valueOf(temp.getContentId()), temp.getSid(), temp.getDisplayName(), 0, temp.getContentType(), 0, "", "", "", 0);
                    playerPage.pause();
                    playerPage.setPlayDataSource("", 0);
                }
                player.setPlayDataSource("", 0);
                playerPage.setErrorLogCatch("001", "获取视频地址失败");
                progressBar.setProgress(1);
            }
        }, 0);
    }

    /**
     * Fails through playFailed when the result is missing, the code is not "1000", data is missing
     * or there is no media. Otherwise the first media entry is used.
     */
    protected void handleVideoUrl(final VideoUrlResultBean result, final InformationListContent temp) {
        try {
            LogUtils2.logDebug(logTag, "getVideoUrl : result--> " + String.valueOf(result));

            if (result == null
                    || !result.getCode().equalsIgnoreCase("1000")
                    || result.getData() == null) {
                playFailed(temp);
                return;
            }
            if (result.getData().getMedia() == null || result.getData().getMedia().size() <= 0) {
                playFailed(temp);
                return;
            }

            final VideoUrlInfoBean info = result.getData();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    if (info.getMedia() != null && info.getMedia().size() > 0) {
                        // Player type 3 uses the media code, type 2 the media url, and any other
                        // type builds a path from the CDN base and the file id.
                        if (info.getMedia().get(0).getPlayertype() == 3) {
                            url = info.getMedia().get(0).getCode();
                        } else if (info.getMedia().get(0).getPlayertype() == 2) {
                            url = info.getMedia().get(0).getUrl();
                        } else {
                            url = BaseApplication.cdnUrl + "/view/" + info.getMedia().get(0).getFid();
                        }

                        if(playerPage != null) playerPage.setVideoDisc(info.getVid(), info.getSid(), temp.getDisplayName(), 0, temp.getContentType(), 0, "", info.getMedia().get(0).getFid(), info.getMedia().get(0).getCode(), info.getMedia().get(0).getPlayertype());
                        LogUtils2.logInfo(logTag, "url -------------->" + url);
                        // Set before the source changes, so progress callbacks from the old video
                        // are ignored until the new one reports a position at or below zero.
                        awaitingPlayback = true;
                        player.setPlayDataSource(url, 0);
                        // Saved so that onResume can reload this source.
                        currentUrl = url;
                    }
                }
            }, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建请求公共参数
     *
     * @return
     */
    public String buildQueryParams() {
        // An empty localeCode is replaced by a default, written back to the shared static. Each
        // parameter begins with "&" because the string is appended after the sid.
        if (BaseApplication.localeCode.equals("")) BaseApplication.localeCode = "13407";
        StringBuilder sb = new StringBuilder();
        sb.append("&projectId=" + String.valueOf(BaseApplication.projId));
        sb.append("&appId=" + String.valueOf(BaseApplication.appId));
        sb.append("&channelId=" + String.valueOf(BaseApplication.channelId));
        sb.append("&cibnUserId=" + String.valueOf(BaseApplication.userId));
        sb.append("&termId=" + BaseApplication.localeCode);
        sb.append("&sessionId=" + BaseApplication.sessionId);

        return sb.toString();
    }

    /**
     * Pressing again on the same view restarts the nudge only when the spring is at rest or close
     * to zero. Because && binds tighter than ||, the check is atRest || (value <= 0 && |value| <
     * 1.5). A different view snaps the spring to its end, drops listeners and retargets the
     * performer. The nudge runs from +5 to 0.
     */
    private void animateFocusDown(View focusedView) {
		/* 移动焦点动画 */
        if (focusedView != null) {
            if (springListener != null && this.focusedView != null
                && this.focusedView == focusedView
                && springListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {// 表示是同一个Focus
                synchronized (spring) {
                    if (spring.isAtRest() || spring.getCurrentValue() <= 0
                        && Math.abs(spring.getCurrentValue()) < 1.5) {
                        spring.setCurrentValue(5);
                        spring.setEndValue(0);
                    }
                }
            } else {
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if (springListener == null) {
                    springListener = new Performer(focusedView, View.TRANSLATION_Y);
                } else {
                    springListener.setTarget(focusedView);
                    springListener.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(springListener);
                spring.setCurrentValue(5);
                spring.setEndValue(0);
                this.focusedView = focusedView;
            }
        }
    }

    /**
     * Mirror of animateFocusDown; the translationY nudge runs from -5 to 0.
     */
    private void animateFocusUp(View focusedView) {
		/* 移动焦点动画 */
        if (focusedView != null) {
            if (springListener != null && this.focusedView != null
                && this.focusedView == focusedView
                && springListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {// 表示是同一个Focus
                synchronized (spring) {
                    if (spring.isAtRest() || spring.getCurrentValue() <= 0
                        && Math.abs(spring.getCurrentValue()) < 1.5) {
                        spring.setCurrentValue(-5);
                        spring.setEndValue(0);
                    }
                }
            } else {
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if (springListener == null) {
                    springListener = new Performer(focusedView, View.TRANSLATION_Y);
                } else {
                    springListener.setTarget(focusedView);
                    springListener.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(springListener);
                spring.setCurrentValue(-5);
                spring.setEndValue(0);
                this.focusedView = focusedView;
            }
        }
    }

    /**
     * Message type 1 selects the item at the index parsed from the message. Type 2 advances to the
     * next item. Type 54007, the same value passed to initEpisode, requests the next sub-topic
     * page. Indexes refer to allContents, so an index at or past its size is ignored.
     */
    public void onEventMainThread(DetailEventBean event) {
        if (event != null) {
            if (event.getMsgType() == 1) {
                final int index = Integer.valueOf(event.getMsg());
                if (allContents.size() > index) {
                    player.setEpisodeSelect(index);
                    // The list selection moves only when the list shows the playing menu; the
                    // scroll keeps two items above the selected one.
                    if (loadedMenuPosition == menuPosition && currentIndex != index) {
                        listAdapter.initialFocus = true;
                        listAdapter.setSelectedPosition(index);
                        listAdapter.notifyDataSetChanged();
                        listRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (index > 2) {
                                    listRecycler.scrollToPosition(index - 2);
                                } else {
                                    listRecycler.scrollToPosition(index);
                                }
                            }
                        });
                    }
                    currentIndex = index;
                    playContent(allContents.get(index));
                }
            } else if (event.getMsgType() == 2) {//播放下一条,改变绑定视图位置
                if (currentIndex < allContents.size() - 1) {
                    final int index = currentIndex + 1;
                    if (allContents.size() > index) {
                        player.setEpisodeSelect(index);
                        if (loadedMenuPosition == menuPosition && currentIndex != index) {
                            listAdapter.initialFocus = true;
                            listAdapter.setSelectedPosition(index);
                            listAdapter.notifyDataSetChanged();
                            listRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (index > 2) {
                                        listRecycler.scrollToPosition(index - 2);
                                    }
                                }
                            });
                            if (normalMode) videoView.requestFocus();
                        }
                        currentIndex = index;
                        playContent(allContents.get(currentIndex));
                    }
                } else {
                    // At the last item in full screen outside playMode 2, playback returns to the
                    // list layout.
                    if (!normalMode && playMode != 2) {
                        toggleFullScreen();
                    }
                }
            } else if (event.getMsgType() == 54007) {//子专题分页
                try {
                    if (playMode == 2 && !secondaryEnded && !listEnded) {
                        // The page number is the number of full pages in allContents; for example,
                        // 100 items with pageSize 100 request page 1. The result arrives as merge
                        // 2.
                        int newPage = allContents.size() / pageSize;
                        requestList(menus.get(loadedMenuPosition).getId(), newPage, pageSize, 2, menuPosition);
                        LogUtils2.logInfo(logTag, "54007 --------------66>" + newPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
