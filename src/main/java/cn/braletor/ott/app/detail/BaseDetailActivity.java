/*
 * Runs a D-pad-driven video detail screen: it loads the detail content, merges the server's block
 * layouts into a grid list shown below a header with an embedded player, and resolves a play
 * address for the selected episode. Network callbacks hand their results to uiHandler, whose
 * message codes sequence the UI refresh, pay, favourite and episode updates, and many steps are
 * delayed so layout or the player can settle first. Focus flags such as isInfoShown,
 * isIndicatorFocused, isListFocused and isAtTop steer key handling between the header, the episode
 * selector and the list. Hiding or revealing the header pauses or resumes playback. Remote
 * commands arrive as JSON through EventBus or a bound service Messenger and are mapped onto
 * playback, favourite, episode and screen actions.
 */
package cn.braletor.ott.app.detail;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.HomeLayoutAdapter;
import cn.braletor.ott.app.detail.dialog.WebDialog;
import cn.braletor.ott.app.detail.holder.TagHolder;
import cn.braletor.ott.app.detail.holder.TitleHolder;
import cn.braletor.ott.app.detail.beans.DetailAutherBean;
import cn.braletor.ott.app.detail.beans.DetailAutherResultBean;
import cn.braletor.ott.app.detail.beans.LayoutItem;
import cn.braletor.ott.app.detail.views.HeaderView;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.DetailBean;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.bean.DetailInfoBean;
import cn.braletor.ott.bean.DetailInfoResultBean;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.bean.NavigationInfoBlockBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.VideoUrlInfoBean;
import cn.braletor.ott.bean.VideoUrlResultBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.eventBean.MsgEvent;
import cn.evvidor.ott.bean.PayResultEventBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.eventBean.UpdateRecordEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.LayoutParser;
import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.player.CIBNPlayerPage;
import cn.braletor.ott.lib.player.NormalPlayer;
import cn.braletor.ott.lib.player.YouKuPlayerPage;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.ParamUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;
import cn.braletor.ott.lib.wigdets.viewpager.ScrollerViewPager;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BasePlayerActivity and reads or writes its inherited player, playerPage, playUrl and
 * intent fields (contentIdParam, episodeIdParam, epgId, actionName) throughout.
 */
public class BaseDetailActivity extends BasePlayerActivity {
    public String activityTag = "";
    /**
     * One spring system serves the focus nudges, the list slide spring kept in the recycler view's
     * tag, and the header description passed in refreshDetailUi.
     */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Shared by every left, right and down nudge. Each new target clears the spring's listeners
     * first, so only one view moves at a time.
     */
    Spring mainSpring = springSystem.createSpring();
    int uiState;
    /**
     * Playback offset captured in onPause and passed as the start position when the source is set
     * again. handleVideoUrl resets it to 0 after handing it over, so the next episode starts from
     * the beginning.
     */
    protected long savedPosition;
    /**
     * Captured together with savedPosition in onPause and written into the watch record by
     * addLocalRecord.
     */
    protected long savedDuration;
    /**
     * Episode selector style chosen in refreshDetailUi. 1 titles the player "name 第N集", 2 titles
     * it with the child's period and name, and 0 shows no selector. Live content is forced back to
     * 0 after its episode list is set up.
     */
    protected int childType;
    protected DetailInfoResultBean detailInfo;
    protected DetailBean detailBean;
    protected VideoUrlResultBean videoUrlResult;
    protected VideoUrlInfoBean videoUrlInfo;
    protected CRelativeLayout rootLayout;
    protected HomeLayoutAdapter detailAdapter;
    protected CTVRecyclerView recyclerView;
    protected CTextView loadingText;
    protected HeaderView headerView;
    /**
     * Adapter-backed lists, index-aligned: layoutItems[i] holds the column and row span of
     * navigationItems[i]. They are only replaced as a whole in refreshDetailUi, followed by
     * notifyDataSetChanged.
     */
    protected List<LayoutItem> layoutItems = new ArrayList();
    protected List<NavigationInfoItemBean> navigationItems = new ArrayList();
    /**
     * Staging lists that mergeLayout fills off the adapter's data. They reach the adapter only
     * when the 2001 refresh copies them over.
     */
    protected List<LayoutItem> pendingLayoutItems = new ArrayList();
    protected List<NavigationInfoItemBean> pendingNavigationItems = new ArrayList();
    protected boolean isPlayerMaximized = false;
    protected boolean isInfoShown = false;
    protected boolean isDataLoading = false;
    protected boolean isTransitioning = false;
    protected boolean isSubscribed = false;
    protected boolean isSeeking = false;
    protected boolean isEpisodeChanging = false;
    protected boolean isIndicatorFocused = false;
    protected boolean isListFocused = false;
    /**
     * Starting value only; onCreate always overwrites it from contentIdParam, using 0 when the
     * parameter is empty.
     */
    protected long videoId = 205048;
    /**
     * Episode (child sid) currently selected. Zero means none chosen yet, and requestVideoUrl then
     * clears the source instead of requesting a URL.
     */
    protected long episodeSid = 0;
    /**
     * When true, the episode from the intent takes priority over the first child in
     * handleDetailInfo and over the saved watch record. requestViewRecord clears it after it has
     * been consulted once.
     */
    protected boolean hasSavedEpisode = false;
    protected boolean isLive = false;
    protected boolean isFavorite = false;
    /**
     * 0 means no pay button, 1 means the pay button is shown, and 2 means authentication answered
     * with result code "3". refreshPayState and handleVideoUrl branch on it.
     */
    protected int payStatus = 0;
    protected int transactionStatus = 0;
    /**
     * Handshake between the authentication reply and refreshDetailUi, which may arrive in either
     * order. 0 means reset, 1 means the UI showed the pay button and waits, 2 means the reply came
     * first. Whichever side arrives second sends 2003.
     */
    private int autherState = 0;
    protected boolean hasLayout = false;
    protected int videoProportion;
    protected int videoSwitch;
    /**
     * Set by onNewIntent so the onResume that follows does not restart the previous item's URL
     * while the new detail is loading.
     */
    protected boolean isNewIntent = false;
    private boolean isNoEpisode = false;
    private String videoType = "movie";
    /**
     * Live content only: when true, onResume restarts the stream at 0 instead of the saved
     * position.
     */
    public boolean playFromStart = true;
    private boolean isBackPressed = false;
    private boolean isSpecialChannel = false;
    /**
     * Becomes true one second after each refreshDetailUi through message 45678. Until then the
     * header player cannot take focus on restore and the list cannot be entered.
     */
    public boolean isPlayerReady = false;
    /**
     * Set through message 91011, 800 ms after a player page is created. setPlayerMaximized refuses
     * to enlarge the player before then, except on the special channel, where onCreate sets it at
     * once.
     */
    public boolean isPlayerActive = false;
    /**
     * False from onNewIntent until refreshDetailUi, so resume and scroll handling do not reveal a
     * header that still shows the previous item.
     */
    private boolean isHeaderVisible = true;
    private View lastAnimatedView = null;
    private View focusedChildView;
    /**
     * Sent as actionParam_p1 when the pay page is opened; the live code is used for live content.
     */
    public final String normalTypeCode = "1";
    public final String liveTypeCode = "2";
    /**
     * Cleared on the back key, so a delayed 56666 message or pending URL runnable no longer pushes
     * a source into a closing screen.
     */
    private boolean isCreated = false;
    private View savedFocusView = null;
    protected boolean isEpisodeShown = false;
    /**
     * Chooses the list reveal delay in scheduleListShow: 100 ms on first display, 500 ms after the
     * content changed through onNewIntent.
     */
    private boolean isInitialScroll = true;
    /**
     * True while playback should stay paused (activity paused or header scrolled away). It is
     * copied into the player page's need2pauseForAct whenever a new source is handed over.
     */
    protected boolean isResumePending = false;
    /**
     * Set when onResume could not restart playback because the header was scrolled off.
     * showHeaderAfterScroll applies the source once the header returns.
     */
    protected boolean isUrlPending = false;
    /**
     * URL waiting for the debounced 56666 message. Only the latest value set by
     * sendVideoUrlDelayed is played.
     */
    private String pendingVideoUrl = "";
    /**
     * True while the header and player sit at the top of the screen. Hiding the header for list
     * scrolling sets it false and pauses playback.
     */
    protected boolean isAtTop = true;
    /**
     * Top offset of the first list child, captured at the first scroll. Once the child returns to
     * this offset, the list counts as back at the top.
     */
    private int firstChildTop;
    /**
     * Header height recorded when the header was last revealed without an offset.
     * setPlayerMaximized compares it with the new header height to detect a shrinking header.
     */
    private int lastHeaderHeight = 0;
    private int heightOffset = 0;
    View childView;
    private static final String TAG = "DetailActivity";
    private int scrollTargetPosition;
    private boolean isScrollPending = false;
    private boolean isSmoothScroll = false;
    /**
     * Tells handleVideoUrl to keep the current player page instead of switching pages, because
     * only the episode changed. It is cleared once the URL has been handled.
     */
    private boolean isEpisodeSwitching = false;
    /**
     * Every network callback and delayed UI step posts here, so view and player changes run on
     * this handler's looper in the order their messages arrive. Service replies are also routed
     * here through localMessenger.
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 2001 to 2004 apply state prepared elsewhere: the merged layout and detail, the
                // favourite flag, the pay flag and the episode from the watch record.
                case 2001:
                    BaseDetailActivity.this.refreshDetailUi();
                    break;
                case 2002:
                    BaseDetailActivity.this.refreshCollectState();
                    break;
                case 2003:
                    BaseDetailActivity.this.refreshPayState();
                    break;
                case 2004:
                    BaseDetailActivity.this.refreshEpisodeState();
                    break;
                // Retitles the player after an episode is picked. The type 1 and type 2 branches
                // both leave the switch, so the plain video name further down is used only for
                // other child types. In the type 2 loop the inner break exits only the for loop.
                case 2005:
                    BaseDetailActivity.this.player.popPreView(true);
                    if (BaseDetailActivity.this.childType == 1) {
                        BaseDetailActivity.this.player.setPlayTitle(BaseDetailActivity.this.detailBean.getVname() + " " + "第" + BaseDetailActivity.this.episodeSid + "集");
                        break;
                    } else if (BaseDetailActivity.this.childType == 2) {
                        for (int i = 0; i < BaseDetailActivity.this.detailInfo.getData().getChild().size(); i++) {
                            if (BaseDetailActivity.this.episodeSid == BaseDetailActivity.this.detailInfo.getData().getChild().get(i).getSid()) {
                                BaseDetailActivity.this.player.setPlayTitle(BaseDetailActivity.this.detailInfo.getData().getChild().get(i).getPeriod() + "期 " + BaseDetailActivity.this.detailInfo.getData().getChild().get(i).getSname());
                                break;
                            }
                        }
                        break;
                    }
                    BaseDetailActivity.this.player.setPlayTitle(BaseDetailActivity.this.detailBean.getVname());
                    break;
                // Failure, loading and offline states hide the header and list and show the
                // loading text. The loading state also clears isPlayerReady, so a reload blocks
                // focus moves until the next refresh completes.
                case 2006:
                    if (BaseDetailActivity.this.headerView != null) {
                        BaseDetailActivity.this.headerView.setVisibility(4);
                        BaseDetailActivity.this.recyclerView.setVisibility(4);
                        BaseDetailActivity.this.loadingText.setVisibility(0);
                        BaseDetailActivity.this.loadingText.setText("加载数据失败 ：(");
                        break;
                    }
                    break;
                case 20061:
                    if (BaseDetailActivity.this.headerView != null) {
                        BaseDetailActivity.this.headerView.setVisibility(4);
                        BaseDetailActivity.this.recyclerView.setVisibility(4);
                        BaseDetailActivity.this.loadingText.setVisibility(0);
                        BaseDetailActivity.this.loadingText.setText("正在加载数据...");
                        BaseDetailActivity.this.isPlayerReady = false;
                        break;
                    }
                    break;
                // Only shows the header. The list is revealed later through scheduleListShow so
                // that it appears after the header has been laid out.
                case 2007:
                    if (BaseDetailActivity.this.headerView != null) {
                        BaseDetailActivity.this.loadingText.setVisibility(8);
                        BaseDetailActivity.this.headerView.setVisibility(0);
                        break;
                    }
                    break;
                case 20064:
                    if (BaseDetailActivity.this.headerView != null) {
                        BaseDetailActivity.this.headerView.setVisibility(4);
                        BaseDetailActivity.this.recyclerView.setVisibility(4);
                        BaseDetailActivity.this.loadingText.setVisibility(0);
                        BaseDetailActivity.this.loadingText.setText("影片已下线 ：(");
                        break;
                    }
                    break;
                // Readiness flags set after fixed delays (refreshDetailUi sends 45678,
                // switchPlayerPage sends 91011) rather than on a player callback.
                case 45678:
                    BaseDetailActivity.this.isPlayerReady = true;
                    break;
                case 91011:
                    BaseDetailActivity.this.isPlayerActive = true;
                    break;
                // Live episode title. When the child has no name, the live channel name is used
                // instead; if the sid is not in the child list, the title stays unchanged.
                case 2008:
                    for (int i = 0; i < BaseDetailActivity.this.detailInfo.getData().getChild().size(); i++) {
                        if (BaseDetailActivity.this.episodeSid == BaseDetailActivity.this.detailInfo.getData().getChild().get(i).getSid()) {
                            String mc = BaseDetailActivity.this.detailInfo.getData().getChild().get(i).getSname();
                            BaseDetailActivity baseDetailActivity = BaseDetailActivity.this;
                            if (mc == null) {
                                mc = BaseDetailActivity.this.detailBean.getLiveName();
                            }
                            baseDetailActivity.player.setPlayTitle(mc);
                            break;
                        }
                    }
                    break;
                // Sent two seconds after the pay page is opened through event type 41, shrinking a
                // maximized player back into the header.
                case 2009:
                    if (BaseDetailActivity.this.isPlayerMaximized) {
                        BaseDetailActivity.this.setPlayerMaximized(false);
                        break;
                    }
                    break;
                // Debounced play request from sendVideoUrlDelayed. msg.obj carries the start
                // position as a Long and a missing value means 0. Nothing plays once isCreated was
                // cleared by the back key.
                case 56666:
                    long startTime = 0;
                    if (msg.obj != null) {
                        startTime = ((Long) msg.obj).longValue();
                    }
                    LogUtils2.logError("DetailActivity", "getVideoUrl : createTag--00>>> " + BaseDetailActivity.this.isCreated);
                    if (BaseDetailActivity.this.isCreated) {
                        BaseDetailActivity.this.player.setPlayDataSource(BaseDetailActivity.this.pendingVideoUrl, startTime);
                        break;
                    }
                    break;
                // Resume after the header is revealed, delayed 700 ms by resumePlayerDelayed.
                // hideHeaderForScroll removes it if the list scrolls away again first. Playback on
                // the special channel is started only by maximizing.
                case 56888:
                    if (BaseDetailActivity.this.playerPage != null && !BaseDetailActivity.this.isSpecialChannel) {
                        BaseDetailActivity.this.playerPage.start();
                    }
                    break;
                // onPause hides the list 300 ms later. onResume removes this message, so a short
                // pause-resume does not make the list flicker.
                case 54444:
                    BaseDetailActivity.this.recyclerView.setVisibility(4);
                    break;
                case 54445:
                    BaseDetailActivity.this.recyclerView.setVisibility(0);
                    break;
                // Redraws both backgrounds 500 ms after the list slides up over them in
                // hideHeaderForScroll.
                case 2018:
                    BaseDetailActivity.this.bgImage.invalidate();
                    BaseDetailActivity.this.bgImage2.invalidate();
                    break;
            }
            // Returning false lets the Handler run its own handleMessage afterwards, which does
            // nothing here.
            return false;
        }
    });
    protected WebDialog optionsDialog;
    protected CImageView bgImage;
    protected CImageView bgImage2;
    protected CImageView bgImage3;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set once the remote service connects. sendToService uses it, so messages can only be sent
     * after onServiceConnected.
     */
    protected Messenger serviceMessenger;
    private boolean isServiceBound = false;
    public Messenger localMessenger;
    private String lastMessage = "";
    /**
     * Connecting wraps the service binder in a Messenger and greets the service. Disconnecting
     * sends a notice through the same Messenger before it marks the binding as gone.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils2.logInfo(BaseDetailActivity.TAG, "onServiceConnected");
            BaseDetailActivity.this.serviceMessenger = new Messenger(service);
            BaseDetailActivity.this.isServiceBound = true;
            BaseDetailActivity.this.sendToService("Connected Success.");
        }

        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.logError(BaseDetailActivity.TAG, "onServiceDisconnected");
            BaseDetailActivity.this.sendToService("Service Disconnected.");
            BaseDetailActivity.this.isServiceBound = false;
        }
    };
    /**
     * One Performer reused for the left, right and down nudges. It is retargeted when the focused
     * view or the axis changes, so at most one view is driven by mainSpring.
     */
    private Performer translationAnimator;

    /**
     * Setup order matters: intent parameters are parsed before any request can use videoId,
     * localMessenger needs uiHandler, and views are found only after setContentView. The layout
     * manager, adapter and listeners are attached before any data arrives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getServiceManager().addActivity(getClass());
        this.isCreated = true;
        // On this channel the player counts as active right away, and the video URL is only
        // requested when the player is maximized (see requestVideoUrl and setPlayerMaximized).
        if (BaseApplication.channelId == 20014L) {
            this.isSpecialChannel = true;
            this.isPlayerActive = true;
        } else {
            this.isSpecialChannel = false;
        }
        // Long.parseLong throws on non-numeric parameters, which would abort onCreate.
        if (TextUtils.isEmpty(this.contentIdParam)) {
            this.videoId = 0;
        } else {
            this.videoId = Long.parseLong(this.contentIdParam);
        }
        // An episode parameter of "0" leaves episodeSid at 0 and hasSavedEpisode false, so
        // handleDetailInfo later selects the first child. onNewIntent instead parses "0" and sets
        // the saved-episode flag.
        if (TextUtils.isEmpty(this.episodeIdParam)) {
            this.episodeSid = 0;
        } else if (!this.episodeIdParam.equals("0")) {
            this.hasSavedEpisode = true;
            this.episodeSid = Long.parseLong(this.episodeIdParam);
        }
        // Falls back to a fixed EPG id when none was passed; addLocalRecord and addLocalCollect
        // later parse it as an int.
        if (TextUtils.isEmpty(this.epgId)) {
            this.epgId = "1058";
        }
        bindRemoteService();
        // Passed as replyTo in sendToService, so the service's replies are dispatched by the same
        // uiHandler switch.
        this.localMessenger = new Messenger(this.uiHandler);
        setContentView(R.layout.base_detail_layout);
        // High tension with friction 1 gives a lightly damped wobble. The nudges start at ±5 and
        // settle at 0.
        this.mainSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100.0d, 1.0d));
        // Player page choice and picture proportion from settings. videoSwitch is read again each
        // time a URL is handled, so changed settings apply to the next episode.
        this.videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
        this.videoProportion = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        this.rootLayout = (CRelativeLayout) findViewById(R.id.activity_detail);
        this.bgImage = (CImageView) findViewById(R.id.detail_bg);
        this.bgImage2 = (CImageView) findViewById(R.id.detail_bg2);
        this.bgImage3 = (CImageView) findViewById(R.id.detail_bg3);
        this.loadingText = (CTextView) findViewById(R.id.loadingText);
        this.recyclerView = (CTVRecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setHasFixedSize(true);
        // Keeps the selected item centred, and stops focus from jumping to the first visible item
        // when the list gains focus.
        this.recyclerView.setSelectedItemAtCentered(true);
        this.recyclerView.setSelectFirstVisiblePosition(false);
        // Vertical spannable grid; each item's column and row span come from the LayoutItem c and
        // r values built in mergeLayout and addBlockLayoutItems.
        HomeSpannableGridLayoutManager sgm = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 120, 120);
        this.recyclerView.setLayoutManager(sgm);
        this.recyclerView.setInterceptKeyEvent(true);
        this.recyclerView.setSpacing(DimenUtils.px(24), DimenUtils.px(24));
        this.detailAdapter = new HomeLayoutAdapter(this);
        // The adapter keeps references to these two lists, which refreshDetailUi clears and
        // refills in place.
        this.detailAdapter.setLayoutData(this.layoutItems, this.navigationItems);
        this.recyclerView.setAdapter(this.detailAdapter);
        // The options dialog exists only when pay is enabled. Dismissing it resets the transition
        // flag and need2pauseForAct, and restarts playback except on the special channel.
        if (!BaseApplication.payDisabled) {
            this.optionsDialog = new WebDialog(this);
            this.optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (BaseDetailActivity.this.playerPage != null) {
                        BaseDetailActivity.this.isTransitioning = false;
                        BaseDetailActivity.this.playerPage.need2pauseForAct = false;
                        if (!BaseDetailActivity.this.isSpecialChannel) {
                            BaseDetailActivity.this.playerPage.start();
                        }
                    }
                }
            });
        }
        // Key codes follow the platform's D-pad constants (19 up, 20 down, 21 left, 22 right) and
        // act only on ACTION_DOWN. Up at the border returns focus to the player if the list is at
        // the top, down nudges the focused view, and left and right move to the previous or next
        // focusable item. Every other event is consumed.
        this.recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            public boolean onInBorderKeyEvent(int direction, int focusDirection, KeyEvent event) {
                if (focusDirection == 19 && event.getAction() == 0) {
                    BaseDetailActivity.this.focusPlayerIfTop();
                } else if (focusDirection == 20 && event.getAction() == 0) {
                    BaseDetailActivity.this.animateFocusDownY(BaseDetailActivity.this.getCurrentFocus());
                } else if (focusDirection == 21 && event.getAction() == 0) {
                    return BaseDetailActivity.this.moveFocusUp();
                } else {
                    if (focusDirection == 22 && event.getAction() == 0) {
                        return BaseDetailActivity.this.moveFocusDown();
                    }
                }
                return true;
            }
        });
        // Up with no target view returns to the player; down with no target nudges only at the
        // list's end. Right is redirected to moveFocusDown when the focused view sits below the
        // target's bottom edge, and otherwise tries focusNextColumnItem. Other cases return false.
        this.recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            public boolean handle(View view, int type) {
                boolean handled = true;
                // A downward bounce only plays when the last item is visible.
                if (view == null && type == View.FOCUS_UP) {
                    BaseDetailActivity.this.focusPlayerIfTop();
                } else if (view == null && type == View.FOCUS_DOWN && BaseDetailActivity.this.recyclerView.getLastVisiblePosition() == BaseDetailActivity.this.detailAdapter.getItemCount() - 1) {
                    BaseDetailActivity.this.animateFocusDownY(BaseDetailActivity.this.getCurrentFocus());
                } else if (type != View.FOCUS_RIGHT) {
                    handled = false;
                } else if (view != null && BaseDetailActivity.this.getViewScreenY(BaseDetailActivity.this.getCurrentFocus()) > BaseDetailActivity.this.getViewScreenY(view) + view.getHeight()) {
                    return BaseDetailActivity.this.moveFocusDown();
                } else {
                    if (!BaseDetailActivity.this.focusNextColumnItem()) {
                        handled = false;
                    }
                }
                return handled;
            }
        });
        // Scrolling back until the first item reaches its recorded top shows the header and
        // resumes playback, but only while the list itself has no focus. Any vertical movement
        // while the header is shown hides it.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = BaseDetailActivity.this.recyclerView.getFirstVisiblePosition();
                // When the first visible position is 0, the child at index 0 is the first item.
                // The >= test also passes before firstChildTop has been captured, because the
                // field starts at 0.
                if (firstVisibleItemPosition == 0 && BaseDetailActivity.this.recyclerView.getChildAt(firstVisibleItemPosition).getTop() >= BaseDetailActivity.this.firstChildTop) {
                    if (BaseDetailActivity.this.firstChildTop == 0) {
                        BaseDetailActivity.this.firstChildTop = BaseDetailActivity.this.recyclerView.getChildAt(firstVisibleItemPosition).getTop();
                    }
                    if (!BaseDetailActivity.this.isAtTop && !BaseDetailActivity.this.recyclerView.hasFocus()) {
                        BaseDetailActivity.this.showHeaderAfterScroll();
                        BaseDetailActivity.this.resumePlayerDelayed();
                    }
                } else if (dy != 0 && BaseDetailActivity.this.isAtTop) {
                    BaseDetailActivity.this.hideHeaderForScroll();
                }
            }
        });
    }

    /**
     * Unbinds in every case; bindRemoteService catches and logs a failed bind.
     */
    protected void onDestroy() {
        super.onDestroy();
        unbindRemoteService();
    }

    /**
     * Puts the screen back into its loading look before the base class takes the new intent, and
     * leaves the maximized player so the next detail loads into the header. The flags set here
     * stop onResume from replaying the old URL.
     */
    protected void onNewIntent(Intent intent) {
        this.isInitialScroll = false;
        this.headerView.setVisibility(4);
        this.recyclerView.setVisibility(4);
        this.loadingText.setVisibility(0);
        this.isHeaderVisible = false;
        if (!this.isSpecialChannel) {
            this.isPlayerActive = false;
        }
        if (this.isPlayerMaximized) {
            this.isEpisodeShown = true;
            setPlayerMaximized(false);
        }
        super.onNewIntent(intent);
        this.isNewIntent = true;
        // Unlike onCreate, any non-empty episode parameter (including "0") is parsed and marks the
        // episode as saved.
        if (TextUtils.isEmpty(this.episodeIdParam)) {
            this.episodeSid = 0;
        } else {
            this.hasSavedEpisode = true;
            this.episodeSid = Long.parseLong(this.episodeIdParam);
        }
        // A pay dialog left open from the previous item is closed and reset so it does not carry
        // over.
        if (this.optionsDialog != null && this.optionsDialog.isShowing()) {
            this.optionsDialog.dismiss();
            this.optionsDialog.reset();
        }
    }

    /**
     * Saves the focused list view when scrolled down, schedules the list hide, then records
     * position and duration and pauses. need2pauseForAct keeps the player page from restarting by
     * itself while the activity is paused.
     */
    protected void onPause() {
        super.onPause();
        if (!this.isAtTop) {
            this.savedFocusView = getCurrentFocus();
        }
        // Cancelled by onResume, so only a pause longer than 300 ms hides the list.
        this.uiHandler.sendEmptyMessageDelayed(54444, 300);
        if (this.isPlayerActive) {
            if (this.player != null) {
                this.player.stopTeaAdv();
            }
            this.isResumePending = true;
            if (this.playerPage != null) {
                this.playerPage.need2pauseForAct = true;
                this.savedPosition = this.playerPage.getCurrentPosition();
                this.savedDuration = this.playerPage.getDuration();
                this.playerPage.pause();
                if (this.isBackPressed) {
                    this.isBackPressed = false;
                }
            }
        }
    }

    /**
     * Restores focus and list visibility, then reloads the current URL at the saved position. Live
     * streams with playFromStart restart at 0. When the header is scrolled away, the reload waits
     * for showHeaderAfterScroll through isUrlPending.
     */
    protected void onResume() {
        super.onResume();
        if (!this.isAtTop && this.savedFocusView != null) {
            this.savedFocusView.requestFocus();
            this.savedFocusView = null;
        }
        this.uiHandler.removeMessages(54444);
        if (this.isHeaderVisible) {
            this.recyclerView.setVisibility(0);
        }
        // Comes after the visibility check above so a maximized player keeps the list GONE even
        // when the header is visible.
        if (this.isPlayerMaximized) {
            this.recyclerView.setVisibility(8);
        }
        this.isResumePending = false;
        if (!this.isNewIntent && this.playerPage != null) {
            this.playerPage.need2pauseForAct = false;
            if (this.isAtTop) {
                this.playerPage.setHasNewDisc(true);
                if (!this.isLive) {
                    this.playerPage.setPlayDataSource(this.playUrl, this.savedPosition);
                } else if (this.playFromStart) {
                    this.playerPage.setPlayDataSource(this.playUrl, 0);
                } else {
                    this.playerPage.setPlayDataSource(this.playUrl, this.savedPosition);
                }
            } else {
                this.isUrlPending = true;
            }
        }
        // Cleared on every resume, so only the first resume after onNewIntent skips the reload.
        this.isNewIntent = false;
    }

    protected void initHeader() {
        this.headerView = (HeaderView) findViewById(R.id.detail_head);
    }

    /**
     * Enlarging needs isPlayerActive; shrinking is always allowed. Enlarging moves focus to the
     * header first, expands the player over rootLayout and resizes the header in a posted
     * runnable. Shrinking restores the header height for the current episode layout, refocuses the
     * player and reveals the list.
     */
    protected void setPlayerMaximized(boolean isMaximized) {
        if (this.isPlayerActive || !isMaximized) {
            if (isMaximized) {
                this.headerView.getLinearLayout1().requestFocus();
                this.isPlayerMaximized = true;
                // On the special channel the URL is fetched on the first maximize, and later
                // maximizes only restart playback.
                if (this.isSpecialChannel) {
                    if (this.playerPage == null) {
                        requestVideoUrl();
                    } else {
                        this.playerPage.start();
                    }
                }
                this.player.maxPlayer(true, this.rootLayout);
                // Posted so it runs after maxPlayer's layout change. The header then covers the
                // 1078 px-scaled height of the enlarged player.
                this.player.post(new Runnable() {
                    public void run() {
                        BaseDetailActivity.this.recyclerView.setVisibility(8);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DimenUtils.px(1078));
                        layoutParams.setMargins(0, 0, 0, 0);
                        BaseDetailActivity.this.headerView.setLayoutParams(layoutParams);
                        BaseDetailActivity.this.headerView.maxPlayer();
                        // For this page type the header must be drawn above the player surface, so
                        // it is moved to the front.
                        if (BaseDetailActivity.this.playerPage instanceof YouKuPlayerPage) {
                            BaseDetailActivity.this.headerView.bringToFront();
                        }
                    }
                });
                if (this.playerPage != null) {
                    // The saved proportion is applied 100 ms later, after the enlarged layout has
                    // settled.
                    this.player.postDelayed(new Runnable() {
                        public void run() {
                            if (BaseDetailActivity.this.playerPage instanceof CIBNPlayerPage) {
                                BaseDetailActivity.this.playerPage.setPlayerScreen(BaseDetailActivity.this.videoProportion);
                            } else {
                                BaseDetailActivity.this.playerPage.setPlayerScreen(BaseDetailActivity.this.videoProportion);
                            }
                        }
                    }, 100);
                }
                // Header click and focus listeners are removed while maximized, so key and focus
                // events reach the player's own handling.
                this.headerView.setOnClickListener(null);
                this.headerView.setOnFocusListener(null);
                this.bgImage2.setVisibility(8);
                this.bgImage3.setVisibility(0);
            } else {
                // Shrinking clears the loading and episode-change flags so header key handling
                // resumes normally.
                this.isDataLoading = false;
                this.isEpisodeChanging = false;
                if (this.isSpecialChannel && this.playerPage != null) {
                    this.playerPage.pause();
                }
                // For this page type the header stays hidden until the delayed shrink finishes and
                // then reappears, unless the screen is still loading.
                if (this.playerPage instanceof YouKuPlayerPage) {
                    this.headerView.setVisibility(4);
                }
                if (this.playerPage != null) {
                    this.uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            BaseDetailActivity.this.player.maxPlayer(false, BaseDetailActivity.this.rootLayout);
                            if ((BaseDetailActivity.this.playerPage instanceof YouKuPlayerPage) && BaseDetailActivity.this.isHeaderVisible) {
                                BaseDetailActivity.this.playerPage.post(new Runnable() {
                                    public void run() {
                                        BaseDetailActivity.this.headerView.setVisibility(0);
                                    }
                                });
                            } else {
                                BaseDetailActivity.this.playerPage.setPlayerScreen(0);
                            }
                        }
                    }, 100);
                }
                this.bgImage2.setVisibility(0);
                this.bgImage3.setVisibility(8);
                this.isPlayerMaximized = false;
                this.player.post(new Runnable() {
                    public void run() {
                        // Header height depends on which episode selector is shown
                        int height = 578;
                        // Example: childType 2 with getChildTypeNew 3 gives 732, scaled through
                        // DimenUtils.px. The layout params are replaced only when the header has
                        // been measured and its height differs.
                        if (BaseDetailActivity.this.childType == 1) {
                            height = 762;
                        } else if (BaseDetailActivity.this.childType == 2) {
                            if (BaseDetailActivity.this.detailInfo.getData().getChildTypeNew() == 3) {
                                height = 732;
                            } else {
                                height = 797;
                            }
                        } else if (BaseDetailActivity.this.isLive && !BaseDetailActivity.this.isNoEpisode) {
                            if (BaseDetailActivity.this.detailInfo.getData().getChildTypeNew() == 1) {
                                height = 817;
                            } else {
                                height = 887;
                            }
                        }
                        int headerHeight = DimenUtils.px(height);
                        if (BaseDetailActivity.this.headerView.getHeight() > 0 && BaseDetailActivity.this.headerView.getHeight() != headerHeight) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, headerHeight);
                            layoutParams.setMargins(0, DimenUtils.px(0), 0, 0);
                            BaseDetailActivity.this.headerView.setLayoutParams(layoutParams);
                        }
                        BaseDetailActivity.this.headerView.minPlayer();
                        if (BaseDetailActivity.this.isPlayerReady) {
                            BaseDetailActivity.this.headerView.playerRequestFocuse();
                        }
                        // A header that shrank (for example 887 scaled before, 578 scaled now)
                        // stores the difference in heightOffset and replays the reveal spring.
                        // Otherwise the next list reveal uses the short first-time delay.
                        if (BaseDetailActivity.this.lastHeaderHeight > 0 && BaseDetailActivity.this.lastHeaderHeight > headerHeight) {
                            BaseDetailActivity.this.heightOffset = BaseDetailActivity.this.lastHeaderHeight - headerHeight;
                            BaseDetailActivity.this.showHeaderAfterScroll();
                        } else {
                            BaseDetailActivity.this.isInitialScroll = true;
                        }
                        // Brings back a list that onPause or maximizing hid, unless a reload is in
                        // progress.
                        if (BaseDetailActivity.this.recyclerView.getVisibility() != 0 && BaseDetailActivity.this.isHeaderVisible) {
                            BaseDetailActivity.this.scheduleListShow();
                        }
                    }
                });
                // Marks that focus is in the header info area, which onKeyDown checks first.
                this.isInfoShown = true;
            }
        }
    }

    /**
     * The 54445 message reveals the list: after 100 ms on first display, or after 500 ms after
     * onNewIntent so the new header can lay out first.
     */
    private void scheduleListShow() {
        if (this.isInitialScroll) {
            this.uiHandler.sendEmptyMessageDelayed(54445, 100);
        } else {
            this.uiHandler.sendEmptyMessageDelayed(54445, 500);
        }
    }

    /**
     * Shows the loading text, then fetches the detail by EPG and video id. Success goes through
     * handleDetailInfo and failure shows the error text through 2006.
     */
    protected void requestDetailContent() {
        this.uiHandler.sendEmptyMessage(20061);
        HttpRequest.getInstance().excute("getDetailContent", BaseApplication.epgServer, this.epgId, this.videoId + "", 600, new SimpleHttpResponseListener() {
            public void onSuccess(Object result) {
                handleDetailInfo((DetailInfoResultBean) result);
            }

            public void handleDetailInfo(DetailInfoResultBean result) {
                BaseDetailActivity.this.handleDetailInfo(result);
            }

            public void onError(String error_message) {
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2006);
                LogUtils2.logError(BaseDetailActivity.TAG, "getDetailNavContent onError , " + (error_message == null ? "" : error_message));
            }
        });
    }

    /**
     * A null content id is replaced with an empty string so the request still goes out. Errors are
     * only logged, so the loading text stays.
     */
    protected void requestLiveDetailContent() {
        if (this.contentIdParam == null) {
            this.contentIdParam = "";
        }
        this.uiHandler.sendEmptyMessage(20061);
        LogUtils2.logDebug(TAG, "00000000------contentIdParam!!!! --> " + this.contentIdParam);
        HttpRequest.getInstance().excute("getLiveDetailContent", BaseApplication.epgServer, this.epgId, this.contentIdParam, 0, new SimpleHttpResponseListener() {
            public void onSuccess(Object result) {
                handleDetailInfo((DetailInfoResultBean) result);
            }

            public void handleDetailInfo(DetailInfoResultBean result) {
                BaseDetailActivity.this.handleDetailInfo(result);
            }

            public void onError(String error_message) {
                LogUtils2.logError(BaseDetailActivity.TAG, "getDetailNavContent onError , " + (error_message == null ? "" : error_message));
            }
        });
    }

    /**
     * Builds the series id and type as JSON (type 2 for live, using contentIdParam; type 1
     * otherwise, using videoId) and asks the authentication server. For an episode-driven call the
     * reply joins the autherState handshake; for a pay-result call it refreshes the pay state
     * directly.
     */
    protected void requestAuthentication(final boolean isEpisodeChanged) {
        // Resetting to 0 starts a new handshake, so a reply from an older request cannot be
        // mistaken for one belonging to this refresh.
        if (isEpisodeChanged) {
            this.autherState = 0;
        }
        DetailAutherBean ba = new DetailAutherBean();
        if (this.isLive) {
            if (this.contentIdParam != null) {
                ba.setSeriesId(Long.valueOf(this.contentIdParam));
            }
            ba.setSeriesType(Integer.valueOf("2"));
        } else {
            ba.setSeriesId(this.videoId);
            ba.setSeriesType(Integer.valueOf("1"));
        }
        final String autherJson = JSON.toJSONString(ba);
        LogUtils2.logDebug("detailauth", "auther resule" + JSON.toJSONString(ba));
        HttpRequest.getInstance().excute("getVideoinfProductAuthen", BaseApplication.authServer, autherJson, new HttpResponseListener() {
            public void onSuccess(String result) {
                LogUtils2.logDebug("detailauth", "auther resule" + result);
                if (!TextUtils.isEmpty(result)) {
                    DetailAutherResultBean autherResultBean = JSON.parseObject(result, DetailAutherResultBean.class);
                    // Only result code "3" changes payStatus. Any other code leaves it, and
                    // refreshDetailUi then decides the pay button.
                    if (autherResultBean != null && autherResultBean.getResultCode().equals("3")) {
                        BaseDetailActivity.this.payStatus = 2;
                    }
                    if (isEpisodeChanged) {
                        if (BaseDetailActivity.this.autherState == 1) {
                            BaseDetailActivity.this.uiHandler.sendEmptyMessage(2003);
                        } else {
                            BaseDetailActivity.this.autherState = 2;
                        }
                    } else {
                        BaseDetailActivity.this.uiHandler.sendEmptyMessage(2003);
                    }
                }
            }

            // On failure the pay state is refreshed with whatever payStatus holds, but only if the
            // UI is already waiting or the call came from a pay result.
            public void onError(String error_message) {
                ImageUrlUtil.reportError(autherJson, "54007", "鉴权失败" + "onError：" + error_message);
                if (BaseDetailActivity.this.autherState == 1 || !isEpisodeChanged) {
                    BaseDetailActivity.this.uiHandler.sendEmptyMessage(2003);
                }
            }
        });
    }

    /**
     * On the special channel nothing is requested until the player is maximized. A missing video
     * or episode id creates a player page if needed and sets an empty source instead of calling
     * the server.
     */
    protected void requestVideoUrl() {
        if (!this.isSpecialChannel || this.isPlayerMaximized) {
            if (this.videoId == 0 || this.episodeSid == 0) {
                if (this.playerPage == null) {
                    switchPlayerPage(this.videoSwitch);
                }
                this.playUrl = "";
                this.player.setPlayDataSource("", 0);
                return;
            }
            // The episode id is followed by the common query parameters from getRequestParams. A
            // successful response also reports a play event once the detail bean is known.
            HttpRequest.getInstance().excute("getVideoUrl", BaseApplication.epgServer, this.epgId, this.videoId + "", this.episodeSid + getRequestParams(), 1800, new SimpleHttpResponseListener() {
                public void onSuccess(Object result) {
                    handleVideoUrl((VideoUrlResultBean) result);
                    if (BaseDetailActivity.this.detailBean != null) {
                        ErrorReporter.reportPlay(BaseDetailActivity.this, BaseDetailActivity.this.detailBean.getVname(), BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.episodeSid + "", BaseDetailActivity.this.payStatus + "", BaseDetailActivity.this.epgId);
                    }
                }

                // A failed request still makes sure a player page exists and hands it an empty
                // source, so the player leaves its loading state.
                public void onError(String error_message) {
                    if (BaseDetailActivity.this.playerPage == null) {
                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                    }
                    BaseDetailActivity.this.playUrl = "";
                    BaseDetailActivity.this.player.setPlayDataSource("", 0);
                    LogUtils2.logError(BaseDetailActivity.TAG, "getVideoUrl onError , " + (error_message == null ? "" : error_message));
                }
            });
        }
    }

    /**
     * Validates the response in order: non-null, code "1000", data present. Any failure shows the
     * error text. A valid result sets the video type and chooses the first child's sid unless an
     * episode was saved, then merges the layout, starts authentication and refreshes the UI 200 ms
     * later.
     */
    protected void handleDetailInfo(DetailInfoResultBean result) {
        try {
            LogUtils2.logDebug(TAG, "getDetailNavContent : result--> " + result);
            this.detailInfo = result;
            if (this.detailInfo == null) {
                LogUtils2.logError(TAG, "getDetailNavContent response parse to entity failed , data is invalid !!!");
                this.uiHandler.sendEmptyMessage(2006);
            } else if (!this.detailInfo.getCode().equalsIgnoreCase("1000")) {
                LogUtils2.logError(TAG, "getDetailNavContent result code isn't 200 , code is " + this.detailInfo.getCode());
                this.uiHandler.sendEmptyMessage(2006);
            } else if (this.detailInfo.getData() == null) {
                LogUtils2.logError(TAG, "getDetailNavContent result's data is null or empty !!!");
                this.uiHandler.sendEmptyMessage(2006);
            } else if (this.detailInfo.getCode().equalsIgnoreCase("1001")) {
                LogUtils2.logError(TAG, "getDetailNavContent result's data is 1001 !!!");
                this.uiHandler.sendEmptyMessage(20064);
            } else {
                this.videoType = this.detailInfo.getData().getVideoType();
                if (this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() <= 0) {
                    // With no children there is nothing to play. The empty source is posted with
                    // zero delay so it runs on the handler after this call returns.
                    this.uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (BaseDetailActivity.this.playerPage == null) {
                                BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                            }
                            BaseDetailActivity.this.playUrl = "";
                            BaseDetailActivity.this.player.setPlayDataSource("", 0);
                        }
                    }, 0);
                } else if (!this.hasSavedEpisode) {
                    this.episodeSid = this.detailInfo.getData().getChild().get(0).getSid();
                }
                mergeLayout(this.detailInfo.getData());
                // Starts the autherState handshake before the 2001 refresh below. Whichever of the
                // two finishes second applies the pay state.
                requestAuthentication(true);
                this.uiHandler.sendEmptyMessageDelayed(2001, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each invalid case (null, wrong code, no data, no media) posts the same runnable, which
     * ensures a player page, gives it disc info without media, clears the source and logs error
     * "001". In the null case this happens only when no page exists yet. A valid result is applied
     * 200 ms later from the first media entry.
     */
    protected void handleVideoUrl(VideoUrlResultBean result) {
        try {
            LogUtils2.logError(TAG, "getVideoUrl : result--> " + result);
            this.videoUrlResult = result;
            if (this.videoUrlResult == null) {
                if (this.playerPage == null) {
                    this.uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            if (BaseDetailActivity.this.playerPage == null) {
                                BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                            }
                            BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), BaseDetailActivity.this.isLive ? 1 : 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", "", "", 0);
                            BaseDetailActivity.this.playUrl = "";
                            BaseDetailActivity.this.player.setPlayDataSource("", 0);
                            BaseDetailActivity.this.playerPage.setErrorLogCatch("001", "获取视频地址失败");
                        }
                    }, 0);
                }
                LogUtils2.logError(TAG, "getVideoUrl response parse to entity failed , data is invalid !!!");
            } else if (!this.videoUrlResult.getCode().equalsIgnoreCase("1000")) {
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (BaseDetailActivity.this.playerPage == null) {
                            BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                        }
                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), BaseDetailActivity.this.isLive ? 1 : 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", "", "", 0);
                        BaseDetailActivity.this.playUrl = "";
                        BaseDetailActivity.this.player.setPlayDataSource("", 0);
                        BaseDetailActivity.this.playerPage.setErrorLogCatch("001", "获取视频地址失败");
                    }
                }, 0);
                LogUtils2.logError(TAG, "getVideoUrl result code isn't 200 , code is " + this.videoUrlResult.getCode());
            } else if (this.videoUrlResult.getData() == null) {
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (BaseDetailActivity.this.playerPage == null) {
                            BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                        }
                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), BaseDetailActivity.this.isLive ? 1 : 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", "", "", 0);
                        BaseDetailActivity.this.playUrl = "";
                        BaseDetailActivity.this.player.setPlayDataSource("", 0);
                        BaseDetailActivity.this.playerPage.setErrorLogCatch("001", "获取视频地址失败");
                    }
                }, 0);
                LogUtils2.logError(TAG, "getVideoUrl result's data is null or empty !!!");
            } else if (this.videoUrlResult.getData().getMedia() == null || this.videoUrlResult.getData().getMedia().size() <= 0) {
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (BaseDetailActivity.this.playerPage == null) {
                            BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                        }
                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), BaseDetailActivity.this.isLive ? 1 : 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", "", "", 0);
                        BaseDetailActivity.this.playUrl = "";
                        BaseDetailActivity.this.player.setPlayDataSource("", 0);
                        BaseDetailActivity.this.playerPage.setErrorLogCatch("001", "获取视频地址失败");
                    }
                }, 0);
                LogUtils2.logError(TAG, "getVideoUrl result's data is null or empty !!!");
            } else {
                // Kept in a field because the delayed runnable reads it; a newer response replaces
                // it before the runnable runs.
                this.videoUrlInfo = this.videoUrlResult.getData();
                this.uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (BaseDetailActivity.this.videoUrlInfo.getMedia() != null && BaseDetailActivity.this.videoUrlInfo.getMedia().size() > 0) {
                            LogUtils2.logError(BaseDetailActivity.TAG, "getVideoUrl : createTag--> " + BaseDetailActivity.this.isCreated);
                            if (BaseDetailActivity.this.isCreated) {
                                // For paid content, auth code "3" means no free-time layer. Price
                                // type 2 shows a free window from startTime to endTime and
                                // restarts at 0. Every branch re-reads the page setting, so the
                                // switch below uses the current value.
                                if (BaseDetailActivity.this.payStatus == 1) {
                                    if (BaseDetailActivity.this.videoUrlInfo.getAuthCode().equals("3")) {
                                        BaseDetailActivity.this.player.initFreeTimeLay(false, 0, 0);
                                        BaseDetailActivity.this.videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
                                    } else if (BaseDetailActivity.this.videoUrlInfo.getPriceType() == 2) {
                                        BaseDetailActivity.this.player.initFreeTimeLay(true, BaseDetailActivity.this.videoUrlInfo.getStartTime(), BaseDetailActivity.this.videoUrlInfo.getEndTime());
                                        BaseDetailActivity.this.savedPosition = 0;
                                        BaseDetailActivity.this.videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
                                    } else {
                                        BaseDetailActivity.this.player.initFreeTimeLay(false, 0, 0);
                                        BaseDetailActivity.this.videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
                                    }
                                } else {
                                    BaseDetailActivity.this.player.initFreeTimeLay(false, 0, 0);
                                    BaseDetailActivity.this.videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
                                }
                                BaseDetailActivity.this.player.setVideoType(BaseDetailActivity.this.getVideoType2());
                                // The source depends on the player type. Type 3 plays the media
                                // code and type 2 plays the media url. Any other type builds the
                                // address from cdnUrl + "/view/" + fid.
                                if (BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getPlayertype() == 3) {
                                    // A media switch selects page 3 for type 3 and the configured
                                    // page otherwise, skipped while only the episode changes. The
                                    // null check below makes sure a page exists either way.
                                    if (!BaseDetailActivity.this.isEpisodeSwitching) {
                                        BaseDetailActivity.this.switchPlayerPage(3);
                                    }
                                    if (BaseDetailActivity.this.playerPage == null) {
                                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                                    }
                                    BaseDetailActivity.this.player.setMenu(false, BaseDetailActivity.this.videoProportion, BaseDetailActivity.this.videoSwitch);
                                    if (BaseDetailActivity.this.playerPage != null) {
                                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getFid(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getCode(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getPlayertype());
                                        // A source arriving while the screen is paused or scrolled
                                        // away must not autoplay, so the page inherits
                                        // isResumePending.
                                        BaseDetailActivity.this.playerPage.need2pauseForAct = BaseDetailActivity.this.isResumePending;
                                    }
                                    BaseDetailActivity.this.playUrl = BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getCode();
                                    // The id joins video and episode, for example "205048_3" for
                                    // episode sid 3.
                                    BaseDetailActivity.this.player.setVcaVideoId(true, BaseDetailActivity.this.videoId + "_" + BaseDetailActivity.this.episodeSid);
                                    // The URL goes through the 400 ms debounce. The saved position
                                    // is used once and then reset, so the next episode starts at
                                    // 0.
                                    BaseDetailActivity.this.sendVideoUrlDelayed(BaseDetailActivity.this.playUrl, BaseDetailActivity.this.savedPosition);
                                    BaseDetailActivity.this.savedPosition = 0;
                                } else if (BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getPlayertype() == 2) {
                                    if (!BaseDetailActivity.this.isEpisodeSwitching) {
                                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                                    }
                                    if (BaseDetailActivity.this.playerPage == null) {
                                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                                    }
                                    BaseDetailActivity.this.player.setMenu(false, BaseDetailActivity.this.videoProportion, BaseDetailActivity.this.videoSwitch);
                                    if (BaseDetailActivity.this.playerPage != null) {
                                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getFid(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getCode(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getPlayertype());
                                        BaseDetailActivity.this.playerPage.need2pauseForAct = BaseDetailActivity.this.isResumePending;
                                    }
                                    BaseDetailActivity.this.playUrl = BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getUrl();
                                    BaseDetailActivity.this.player.setVcaVideoId(true, BaseDetailActivity.this.videoId + "_" + BaseDetailActivity.this.episodeSid);
                                    BaseDetailActivity.this.sendVideoUrlDelayed(BaseDetailActivity.this.playUrl, BaseDetailActivity.this.savedPosition);
                                    BaseDetailActivity.this.savedPosition = 0;
                                } else {
                                    if (!BaseDetailActivity.this.isEpisodeSwitching) {
                                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                                    }
                                    if (BaseDetailActivity.this.playerPage == null) {
                                        BaseDetailActivity.this.switchPlayerPage(BaseDetailActivity.this.videoSwitch);
                                    }
                                    BaseDetailActivity.this.player.setMenu(false, BaseDetailActivity.this.videoProportion, BaseDetailActivity.this.videoSwitch);
                                    if (BaseDetailActivity.this.playerPage != null) {
                                        BaseDetailActivity.this.playerPage.setVideoDisc(BaseDetailActivity.this.videoId, BaseDetailActivity.this.episodeSid, BaseDetailActivity.this.detailBean.getVname(), 0, BaseDetailActivity.this.getVideoType2(), BaseDetailActivity.this.childType, "", BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getFid(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getCode(), BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getPlayertype());
                                        BaseDetailActivity.this.playerPage.need2pauseForAct = BaseDetailActivity.this.isResumePending;
                                    }
                                    BaseDetailActivity.this.playUrl = BaseApplication.cdnUrl + "/view/" + BaseDetailActivity.this.videoUrlInfo.getMedia().get(0).getFid();
                                    BaseDetailActivity.this.player.setVcaVideoId(true, BaseDetailActivity.this.videoId + "_" + BaseDetailActivity.this.episodeSid);
                                    BaseDetailActivity.this.sendVideoUrlDelayed(BaseDetailActivity.this.playUrl, BaseDetailActivity.this.savedPosition);
                                    BaseDetailActivity.this.savedPosition = 0;
                                }
                            }
                            // Cleared even when isCreated is false, so a later URL selects a
                            // player page again.
                            BaseDetailActivity.this.isEpisodeSwitching = false;
                        }
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debounces play requests: any pending 56666 is removed before the new one is queued. If two
     * episodes are picked within 400 ms, only the second URL is played.
     */
    private void sendVideoUrlDelayed(String msgTag, long startTime) {
        this.pendingVideoUrl = msgTag;
        this.uiHandler.removeMessages(56666);
        Message msg = this.uiHandler.obtainMessage();
        msg.what = 56666;
        msg.obj = Long.valueOf(startTime);
        this.uiHandler.sendMessageDelayed(msg, 400);
    }

    /**
     * Unless an episode was saved, the watch record picks the episode and start position. A
     * position within 2000 of the duration counts as finished, so for example 598500 of 600000
     * restarts at 0. A parse failure keeps the current episode. Either outcome clears the saved
     * flag and refreshes episode state through 2004.
     */
    protected void requestViewRecord() {
        HttpRequest.getInstance().excute("getRequestVideoRecordGet", this.videoId, new HttpResponseListener() {
            public void onSuccess(String result) {
                if (!BaseDetailActivity.this.hasSavedEpisode) {
                    try {
                        RecordBean recordBean = JSON.parseObject(result, RecordBean.class);
                        BaseDetailActivity.this.episodeSid = recordBean.getSid();
                        if (Math.abs(recordBean.getCurrentPos() - recordBean.getDuration()) <= 2000) {
                            BaseDetailActivity.this.savedPosition = 0;
                        } else {
                            BaseDetailActivity.this.savedPosition = recordBean.getCurrentPos();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BaseDetailActivity.this.hasSavedEpisode = false;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2004);
            }

            public void onError(String error_message) {
                BaseDetailActivity.this.savedPosition = 0;
                BaseDetailActivity.this.hasSavedEpisode = false;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2004);
            }
        });
    }

    /**
     * Builds a watch record from the current detail and episode and stores it. Games use the imgh
     * poster, as does any item without img. Position is written only when a player page exists and
     * usetea is false. Success announces the change on EventBus.
     */
    protected void addLocalRecord() {
        if (this.detailBean != null) {
            final RecordBean record = new RecordBean();
            if (TextUtils.isEmpty(this.actionName)) {
                record.setAction("open_normal_detail_page");
            } else {
                record.setAction(this.actionName);
            }
            record.setEpgId(Integer.parseInt(this.epgId));
            record.setVid(this.videoId);
            record.setSid(this.episodeSid);
            record.setVname(this.detailBean.getVname());
            if ("game".equals(this.detailInfo.getData().getVideoType())) {
                record.setPosterFid(this.detailBean.getImgh());
            } else if (this.detailBean.getImg() == null || this.detailBean.getImg().equals("")) {
                record.setPosterFid(this.detailBean.getImgh());
            } else {
                record.setPosterFid(this.detailBean.getImg());
            }
            record.setStoryPlot(this.detailBean.getStoryPlot());
            if (!(this.playerPage == null || this.playerPage.usetea)) {
                record.setCurrentPos(this.savedPosition);
                record.setDuration(this.savedDuration);
            }
            // The period comes from the child whose sid matches the current episode; without a
            // match none is written.
            DetailChildBean currentChild = null;
            if (!(this.detailInfo == null || this.detailInfo.getData() == null || this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() <= 0)) {
                record.setChildType(this.childType);
                int i = 0;
                while (true) {
                    if (i >= this.detailInfo.getData().getChild().size()) {
                        break;
                    } else if (this.episodeSid == this.detailInfo.getData().getChild().get(i).getSid()) {
                        currentChild = this.detailInfo.getData().getChild().get(i);
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (!(currentChild == null || currentChild == null)) {
                record.setPeriod(currentChild.getPeriod());
            }
            HttpRequest.getInstance().excute("addLocalRecord", JSON.toJSONString(record), new HttpResponseListener() {
                public void onSuccess(String result) {
                    EventBus.getDefault().post(new UpdateCollectEvent(1));
                    EventBus.getDefault().post(new UpdateRecordEvent(record));
                }

                public void onError(String error_message) {
                }
            });
        }
    }

    /**
     * Any successful reply counts as favourited and any error as not favourited; the header and
     * player are updated through 2002.
     */
    protected void requestCollectStatus() {
        HttpRequest.getInstance().excute("getRequestVideoCollectGet", this.videoId, new HttpResponseListener() {
            public void onSuccess(String result) {
                BaseDetailActivity.this.isFavorite = true;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2002);
            }

            public void onError(String error_message) {
                BaseDetailActivity.this.isFavorite = false;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2002);
            }
        });
    }

    /**
     * Stores the current video as a favourite using the same poster and period rules as
     * addLocalRecord. Only success sets the flag; errors leave the current state shown.
     */
    protected void addLocalCollect() {
        if (this.detailBean == null) {
            return;
        }
        ErrorReporter.reportFavoriteClick(this, this.detailBean.getVname(), true);
        RecordBean bean = new RecordBean();
        if (TextUtils.isEmpty(this.actionName)) {
            bean.setAction("open_normal_detail_page");
        } else {
            bean.setAction(this.actionName);
        }
        bean.setEpgId(Integer.parseInt(this.epgId));
        bean.setVid(this.videoId);
        if ("game".equals(this.detailInfo.getData().getVideoType())) {
            bean.setPosterFid(this.detailBean.getImgh());
        } else if (this.detailBean.getImg() == null || this.detailBean.getImg().equals("")) {
            bean.setPosterFid(this.detailBean.getImgh());
        } else {
            bean.setPosterFid(this.detailBean.getImg());
        }
        if (this.detailBean != null) {
            bean.setVname(this.detailBean.getVname());
            bean.setStoryPlot(this.detailBean.getStoryPlot());
        }
        DetailChildBean currentChild = null;
        if (!(this.detailInfo == null || this.detailInfo.getData() == null || this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() <= 0)) {
            bean.setChildType(this.childType);
            int i = 0;
            while (true) {
                if (i >= this.detailInfo.getData().getChild().size()) {
                    break;
                } else if (this.episodeSid == this.detailInfo.getData().getChild().get(i).getSid()) {
                    currentChild = this.detailInfo.getData().getChild().get(i);
                    break;
                } else {
                    i++;
                }
            }
        }
        if (!(currentChild == null || currentChild == null)) {
            bean.setPeriod(currentChild.getPeriod());
        }
        HttpRequest.getInstance().excute("addLocalCollect", JSON.toJSONString(bean), new HttpResponseListener() {
            public void onSuccess(String result) {
                BaseDetailActivity.this.isFavorite = true;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2002);
                EventBus.getDefault().post(new UpdateCollectEvent(2));
            }

            public void onError(String error_message) {
            }
        });
    }

    /**
     * On failure the flag stays true but the collect state is still redrawn through 2002.
     */
    protected void deleteLocalCollect() {
        if (this.detailBean != null) {
            ErrorReporter.reportFavoriteClick(this, this.detailBean.getVname(), false);
        }
        HttpRequest.getInstance().excute("deleteLocalCollect", false, this.videoId, new HttpResponseListener() {
            public void onSuccess(String result) {
                BaseDetailActivity.this.isFavorite = false;
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2002);
                EventBus.getDefault().post(new UpdateCollectEvent(2));
            }

            public void onError(String error_message) {
                BaseDetailActivity.this.uiHandler.sendEmptyMessage(2002);
            }
        });
    }

    /**
     * Pairs blocks[i] with content[i] up to the shorter list; for example 5 blocks and 4 contents
     * give 4 pairs. Each pair may add a full-width title row (c 120, r 6) and then its items to
     * the pending lists, which stay index-aligned. hasLayout is only ever set to true here.
     */
    private void mergeLayout(DetailInfoBean result) {
        this.pendingLayoutItems.clear();
        this.pendingNavigationItems.clear();
        if (result.getBlocks() == null || result.getBlocks().isEmpty() || result.getContent() == null || result.getContent().isEmpty()) {
            return;
        }
        int min = Math.min(result.getBlocks().size(), result.getContent().size());
        if (this.pendingLayoutItems != null && this.pendingNavigationItems != null) {
            for (int i = 0; i < min; i++) {
                NavigationBlock b = result.getBlocks().get(i);
                NavigationInfoBlockBean nb = result.getContent().get(i);
                // A block without layout JSON is used only when its first content item has view
                // type 10 or 11; it then becomes a title row followed by measured tag items.
                if (b.getLayout() == null || TextUtils.isEmpty(b.getLayout().getLayoutJson())) {
                    if (b.getLayout() != null && nb.getIndexContents() != null && nb.getIndexContents().size() > 0 && (nb.getIndexContents().get(0).getViewtype() == 10 || nb.getIndexContents().get(0).getViewtype() == 11)) {
                        LayoutItem li = new LayoutItem();
                        li.setC(120.0d);
                        li.setR(6.0d);
                        this.pendingLayoutItems.add(li);
                        NavigationInfoItemBean nItem = new NavigationInfoItemBean();
                        nItem.setViewtype(1);
                        nItem.setName(nb.getName());
                        this.pendingNavigationItems.add(nItem);
                        addBlockLayoutItems(nb);
                    }
                } else {
                    String rawLayout = b.getLayout().getLayoutJson();
                    try {
                        // The title row is added only when both the block and its content have
                        // name type 0.
                        if (b.getNameType() == 0 && nb.getNameType() == 0) {
                            LayoutItem li2 = new LayoutItem();
                            li2.setC(120.0d);
                            li2.setR(6.0d);
                            this.pendingLayoutItems.add(li2);
                            NavigationInfoItemBean nItem2 = new NavigationInfoItemBean();
                            nItem2.setViewtype(1);
                            nItem2.setName(nb.getName());
                            this.pendingNavigationItems.add(nItem2);
                        }
                        // Spans accept lower- or upper-case keys. Layout entries beyond the
                        // content list get a placeholder item of view type 12; for example 6
                        // layout cells and 4 contents give 2 placeholders. A JSON error stops this
                        // block only, keeping the items added before it.
                        JSONArray layouts = new JSONObject(rawLayout).getJSONArray("layout");
                        for (int inx = 0; inx < layouts.length(); inx++) {
                            JSONObject obj = layouts.getJSONObject(inx);
                            LayoutItem item = new LayoutItem();
                            if (obj.has("c")) {
                                item.setC(obj.getDouble("c"));
                            } else if (obj.has("C")) {
                                item.setC(obj.getDouble("C"));
                            }
                            if (obj.has("r")) {
                                item.setR(obj.getDouble("r"));
                            } else if (obj.has("R")) {
                                item.setR(obj.getDouble("R"));
                            }
                            this.pendingLayoutItems.add(item);
                            if (nb.getIndexContents() == null || inx >= nb.getIndexContents().size()) {
                                this.pendingNavigationItems.add(new NavigationInfoItemBean(12));
                            } else {
                                this.pendingNavigationItems.add(nb.getIndexContents().get(inx));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.pendingNavigationItems.size() > 0 && this.pendingLayoutItems.size() > 0) {
                this.hasLayout = true;
            }
            LogUtils2.logDebug(TAG, "------merge layout result --> " + this.pendingLayoutItems.toString());
        }
    }

    /**
     * Appends one tag item per content entry that has a display name, with a row span of 6.
     * Entries without a name are skipped in both lists, so the lists stay aligned.
     */
    protected void addBlockLayoutItems(NavigationInfoBlockBean nb) {
        TextView textView = new TextView(this);
        TextPaint textPaint = textView.getPaint();
        textPaint.setTextSize(DimenUtils.px(20));
        for (NavigationInfoItemBean bean : nb.getIndexContents()) {
            LayoutItem item = new LayoutItem();
            String title = bean.getDisplayName();
            if (title != null) {
                // Column span derived from the measured text width
                item.setC((double) ((int) textPaint.measureText(title) + DimenUtils.px(20)) / DimenUtils.px(9) + 4.0d);
                item.setR(6.0d);
                this.pendingLayoutItems.add(item);
                this.pendingNavigationItems.add(bean);
            }
        }
    }

    /**
     * Applies the staged data: swaps in the merged lists, selects the live or video bean and child
     * type, sets up episode selectors in the header and player, shrinks the player to lay out the
     * header, sets the title, decides the pay state and marks the player ready a second later.
     */
    protected void refreshDetailUi() {
        this.isHeaderVisible = true;
        // Queued rather than run directly, so the header is shown after this method has refreshed
        // it.
        this.uiHandler.sendEmptyMessage(2007);
        this.layoutItems.clear();
        this.navigationItems.clear();
        this.layoutItems.addAll(this.pendingLayoutItems);
        this.navigationItems.addAll(this.pendingNavigationItems);
        this.detailAdapter.notifyDataSetChanged();
        if (this.isLive) {
            this.detailBean = this.detailInfo.getData().getEpglive();
            this.childType = this.detailInfo.getData().getChildTypeNew();
        } else {
            this.detailBean = this.detailInfo.getData().getEpgvideo();
            this.childType = this.headerView.isTypeExist(this.detailInfo.getData().getChildTypeNew());
        }
        // For live content, isNoEpisode is set when there are no children, or when child type 0
        // has a first child without media; only then is the header list skipped. childType is then
        // forced to 0, so the player gets no episode list.
        if (this.isLive || this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() <= 0) {
            if (this.isLive) {
                this.isNoEpisode = false;
                if (this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() == 0) {
                    this.isNoEpisode = true;
                } else {
                    if (this.childType == 0) {
                        if (this.detailInfo.getData().getChild().get(0).getMedia() == null || this.detailInfo.getData().getChild().get(0).getMedia().size() == 0) {
                            this.isNoEpisode = true;
                        } else {
                            this.isNoEpisode = false;
                        }
                    } else {
                        this.isNoEpisode = false;
                    }
                    if (!this.isNoEpisode) {
                        this.headerView.initEpisode(this.detailInfo);
                        this.headerView.setEpisodeSelect(this.episodeSid);
                    }
                }
                LogUtils2.logInfo(TAG, "isFlag-----------isFlag>>" + this.isNoEpisode);
                this.childType = 0;
            }
        } else {
            // Non-live content with children defaults to the first child when no episode was set.
            // Only a non-zero child type builds the header selector.
            if (this.episodeSid == 0) {
                this.episodeSid = this.detailInfo.getData().getChild().get(0).getSid();
            }
            if (this.childType != 0) {
                this.isNoEpisode = this.headerView.initEpisode(this.detailInfo);
                this.headerView.setEpisodeSelect(this.episodeSid);
            }
        }
        this.player.setBottomMsgStyle(this.childType);
        if (this.childType != 0) {
            this.player.initEpisode(this.detailInfo.getData().getChild());
            this.player.setEpisodeSelect(this.episodeSid);
        }
        // Shrinking runs even when the player was not maximized, because that path sizes the
        // header for the current child type and reveals the list.
        setPlayerMaximized(false);
        // The header description is built only from a non-empty layout JSON. The background always
        // receives the bundled drawable.
        if (!(this.detailBean == null || this.detailInfo.getData().getLayout() == null || this.detailInfo.getData().getLayout().getLayoutJson() == null || this.detailInfo.getData().getLayout().getLayoutJson().equals(""))) {
            try {
                String json = JSON.toJSONString(this.detailBean);
                this.headerView.updateDes(json, this.detailInfo.getData().getLayout().getLayoutJson(), this.springSystem);
                if ("game".equals(this.detailInfo.getData().getVideoType())) {
                    this.detailBean.getImgh();
                } else if (this.detailBean.getImg() == null || this.detailBean.getImg().equals("")) {
                    this.detailBean.getImgh();
                } else {
                    this.detailBean.getImg();
                }
                ImageLoader2.getInstance().display(R.drawable.background, this.bgImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.isLive) {
            this.player.setPlayTitle(this.detailBean.getLiveName());
        } else if (this.childType == 1) {
            this.player.setPlayTitle(this.detailBean.getVname() + " " + "第" + this.episodeSid + "集");
        } else if (this.childType == 2) {
            for (int i = 0; i < this.detailInfo.getData().getChild().size(); i++) {
                if (this.episodeSid == this.detailInfo.getData().getChild().get(i).getSid()) {
                    this.player.setPlayTitle(this.detailInfo.getData().getChild().get(i).getPeriod() + "期 " + this.detailInfo.getData().getChild().get(i).getSname());
                    break;
                }
            }
        } else {
            this.player.setPlayTitle(this.detailBean.getVname());
        }
        // Record-type items never show the pay button. Transaction 1 shows that option; otherwise
        // right focus loops on the third layout and the fourth is hidden.
        if (!this.isLive && this.detailInfo != null && this.detailInfo.getData() != null && "record".equals(this.detailInfo.getData().getVideoType())) {
            if (this.detailInfo == null || this.detailBean.getTransaction() != 1) {
                int v = this.headerView.getLinearLayout3().getId();
                this.headerView.getLinearLayout3().setNextFocusRightId(v);
                this.headerView.getLinearLayout4().setVisibility(8);
            } else {
                this.transactionStatus = 1;
                this.headerView.visibleBQ();
            }
            this.headerView.getLinearLayout2().setVisibility(8);
            this.payStatus = 0;
            this.headerView.setPayBtn(false);
        } else if (this.detailInfo == null || this.detailBean.getPriceType() != 2) {
            this.headerView.getLinearLayout2().setVisibility(8);
            this.payStatus = 0;
            this.headerView.setPayBtn(false);
        } else if (this.autherState != 2 || this.payStatus != 2) {
            this.autherState = 1;
            this.payStatus = 1;
            this.headerView.setPayBtn(true);
        } else {
            this.uiHandler.sendEmptyMessage(2003);
        }
        // Sets isPlayerReady one second later. Until then list entry and the player's header focus
        // are blocked.
        this.uiHandler.sendEmptyMessageDelayed(45678, 1000);
    }

    /**
     * payStatus 1 shows the pay button and focuses it. Any other value removes the button and the
     * free-time layer (live uses the two-argument form) and moves focus to the header buttons.
     */
    protected void refreshPayState() {
        if (this.payStatus == 1) {
            this.headerView.setPayBtn(true);
            this.headerView.getLinearLayout2().requestFocus();
        } else {
            this.headerView.setPayBtn(false);
            if (this.isLive) {
                this.player.initFreeTimeLay(false, 0);
            } else {
                this.player.initFreeTimeLay(false, 0, 0);
                if (this.player instanceof NormalPlayer) {
                    ((NormalPlayer) this.player).setFuFei(false);
                }
            }
            this.headerView.setBtnRequst();
        }
    }

    protected void refreshCollectState() {
        this.headerView.setCollect(this.isFavorite, this.isSubscribed);
        this.player.setCollect(this.isFavorite);
    }

    /**
     * Selects the episode chosen by the watch record in the header and player and retitles the
     * player. In type 2 the loop returns as soon as the matching child is found.
     */
    protected void refreshEpisodeState() {
        this.headerView.setEpisodeSelect(this.episodeSid);
        if (this.childType != 0) {
            this.player.setEpisodeSelect(this.episodeSid);
        }
        if (this.childType == 1) {
            this.player.setPlayTitle(this.detailBean.getVname() + " " + "第" + this.episodeSid + "集");
        } else if (this.childType == 2) {
            for (int i = 0; i < this.detailInfo.getData().getChild().size(); i++) {
                if (this.episodeSid == this.detailInfo.getData().getChild().get(i).getSid()) {
                    this.player.setPlayTitle(this.detailInfo.getData().getChild().get(i).getPeriod() + "期 " + this.detailInfo.getData().getChild().get(i).getSname());
                    return;
                }
            }
        } else {
            this.player.setPlayTitle(this.detailBean.getVname());
        }
    }

    /**
     * Switches episode: 0 plays the next one, -1 the previous one, any other value the episode with that number.
     */
    protected boolean switchEpisode(int tag) {
        // Returns false and changes nothing for live content, type 0, or fewer than two children.
        // If the current sid is missing, index stays -1, so next selects the first child and
        // previous fails; for example, next from index 4 of 5 gives 5 and returns false. A
        // positive tag n selects index n - 1.
        if (this.isLive || this.childType == 0 || this.detailInfo == null || this.detailInfo.getData() == null || this.detailInfo.getData().getChild() == null || this.detailInfo.getData().getChild().size() <= 1) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < this.detailInfo.getData().getChild().size(); i++) {
            if (this.episodeSid == this.detailInfo.getData().getChild().get(i).getSid()) {
                index = i;
                break;
            }
        }
        int targetIdx = 0;
        if (tag == 0) {
            targetIdx = index + 1;
        } else if (tag == -1) {
            targetIdx = index - 1;
        } else {
            targetIdx = tag - 1;
        }
        if (targetIdx < 0 || targetIdx >= this.detailInfo.getData().getChild().size()) {
            return false;
        }
        this.episodeSid = this.detailInfo.getData().getChild().get(targetIdx).getSid();
        this.headerView.setEpisodeSelect(this.episodeSid);
        if (this.childType != 0) {
            this.player.setEpisodeSelect(this.episodeSid);
        }
        // The flag keeps handleVideoUrl from replacing the player page when only the episode
        // changes.
        this.isEpisodeSwitching = true;
        requestVideoUrl();
        if (this.childType == 1) {
            this.player.setPlayTitle(this.detailBean.getVname() + " " + "第" + this.episodeSid + "集");
        } else if (this.childType == 2) {
            this.player.setPlayTitle(this.detailInfo.getData().getChild().get(targetIdx).getPeriod() + "期 " + this.detailInfo.getData().getChild().get(targetIdx).getSname());
        } else {
            this.player.setPlayTitle(this.detailBean.getVname());
        }
        return true;
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void onEpisodeChanged(long episode) {
    }

    /**
     * Each new player page counts as active 800 ms later (message 91011), which unlocks
     * maximizing.
     */
    @Override
    protected void switchPlayerPage(int keyCode) {
        super.switchPlayerPage(keyCode);
        this.uiHandler.sendEmptyMessageDelayed(91011, 800);
    }

    /**
     * When maximized, the player sees keys first and back shrinks it if the player ignores it.
     * Otherwise back clears isCreated so delayed playback stops, number keys 5 to 9 (codes 12 to
     * 16) request episode 30 or set screen modes 3 to 0, and the arrows go through the focus-state
     * branches below.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.isPlayerMaximized) {
            if (keyCode == 4 && event.getAction() == 0) {
                if (!this.player.onKeyDown(keyCode, event)) {
                    setPlayerMaximized(false);
                }
                return true;
            } else if (this.player.onKeyDown(keyCode, event)) {
                return true;
            }
        } else if (keyCode == 4 && event.getAction() == 0) {
            this.isCreated = false;
            this.isBackPressed = true;
            return super.onKeyDown(keyCode, event);
        } else {
            if (this.playerPage != null) {
                if (keyCode == 16) {
                    this.playerPage.setPlayerScreen(0);
                } else if (keyCode == 15) {
                    this.playerPage.setPlayerScreen(1);
                } else if (keyCode == 14) {
                    this.playerPage.setPlayerScreen(2);
                } else if (keyCode == 13) {
                    this.playerPage.setPlayerScreen(3);
                } else if (keyCode == 12) {
                    handleRemoteCommand(6, 30);
                }
            }
            // With focus on the last ad view, focus moves to the header's more button and the key
            // is not consumed.
            if (LayoutParser.lastAdView != null && LayoutParser.lastAdView.hasFocus()) {
                this.headerView.moreBtnRequst();
                return false;
            } else if (this.isInfoShown) {
                if ((keyCode == 19 && event.getAction() == 0) || (keyCode == 21 && event.getAction() == 0)) {
                    return true;
                }
                if (keyCode == 22 && event.getAction() == 0) {
                    this.headerView.setBtnRequst();
                    return true;
                } else if (keyCode == 20 && event.getAction() == 0 && requestChildFocus()) {
                    return true;
                }
            } else if (this.isDataLoading || this.isTransitioning || this.isSubscribed || this.isSeeking || this.isEpisodeChanging) {
                if (keyCode == 20 && event.getAction() == 0 && requestChildFocus()) {
                    return true;
                }
            } else if (this.isIndicatorFocused) {
                if (keyCode == 20 && event.getAction() == 0) {
                    enterDetailList();
                    return true;
                } else if (keyCode == 19 && event.getAction() == 0) {
                    if (this.childType == 1) {
                        this.isIndicatorFocused = false;
                        this.isListFocused = true;
                        return this.headerView.setShowTitleSelect();
                    } else if (this.childType == 2) {
                        this.isIndicatorFocused = false;
                        this.isListFocused = true;
                        return this.headerView.setShowTitleSelect();
                    }
                } else if (keyCode == 21 && event.getAction() == 0) {
                    if (!this.headerView.indicatorHasLeft()) {
                        animateFocusLeft(getCurrentFocus());
                        return true;
                    }
                } else if (keyCode == 22 && event.getAction() == 0 && !this.headerView.indicatorHasRight()) {
                    animateFocusRight(getCurrentFocus());
                    return true;
                }
            } else if (this.isListFocused) {
                if (keyCode == 20 && event.getAction() == 0) {
                    if (this.isLive) {
                        enterDetailList();
                        return true;
                    } else if (this.headerView.pagerCanMoveDown()) {
                        return true;
                    } else {
                        if (this.childType == 1) {
                            if (!this.isLive) {
                                this.isIndicatorFocused = true;
                                this.isListFocused = false;
                                this.headerView.setIndicatorFocuse();
                                return true;
                            }
                            this.isListFocused = false;
                        } else if (this.childType == 2) {
                            if (this.detailInfo.getData().getChildTypeNew() == 3) {
                                enterDetailList();
                                return true;
                            } else {
                                this.isIndicatorFocused = true;
                                this.isListFocused = false;
                                this.headerView.setIndicatorFocuse();
                                return true;
                            }
                        }
                    }
                } else if (keyCode == 19 && event.getAction() == 0) {
                    if (!this.isLive) {
                        this.headerView.playerRequestFocuse();
                        return true;
                    }
                } else if (keyCode == 21 && event.getAction() == 0) {
                    if (this.childType == 1) {
                        if (!this.isLive) {
                            if (this.headerView.showListHasLeft()) {
                                return false;
                            }
                            animateFocusLeft(getCurrentFocus());
                            return true;
                        } else if (!this.headerView.liveListHasLeft()) {
                            animateFocusLeft(getCurrentFocus());
                            return true;
                        }
                    } else if (this.childType == 2) {
                        if (this.headerView.showListHasLeft()) {
                            return false;
                        }
                        animateFocusLeft(getCurrentFocus());
                        return true;
                    } else if (this.isLive && !this.headerView.liveListHasLeft()) {
                        animateFocusLeft(getCurrentFocus());
                        return true;
                    }
                } else if (keyCode == 22 && event.getAction() == 0) {
                    if (this.childType == 1) {
                        if (this.isLive) {
                            if (!this.headerView.liveListHasRight()) {
                                animateFocusRight(getCurrentFocus());
                                return true;
                            }
                        } else if (!this.headerView.showListHasRight()) {
                            animateFocusRight(getCurrentFocus());
                            return true;
                        } else {
                            this.headerView.setShowListRightFocus();
                        }
                    } else if (this.childType == 2) {
                        if (!this.headerView.showListHasRight()) {
                            animateFocusRight(getCurrentFocus());
                            return true;
                        }
                        this.headerView.setShowListRightFocus();
                    } else if (this.isLive && !this.headerView.liveListHasRight()) {
                        animateFocusRight(getCurrentFocus());
                        return true;
                    }
                }
            } else if (keyCode == 19 && event.getAction() == 0) {
                if (this.isAtTop) {
                    return false;
                }
                showHeaderAfterScroll();
                resumePlayerDelayed();
                this.headerView.playerRequestFocuse();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves from the header into the list only after the layout exists, the player is ready and
     * the list is shown; the header is hidden and the list scrolled to the top.
     */
    private void enterDetailList() {
        if (this.hasLayout && this.isPlayerReady && this.recyclerView.getVisibility() == 0) {
            this.headerView.setShowTitleSelect();
            this.isIndicatorFocused = false;
            this.isListFocused = false;
            hideHeaderForScroll();
            focusDetailList();
            scrollToTop(true);
        }
    }

    /**
     * Types 1 and 2 succeed only if the header selector takes focus. Live content marks the list
     * focused but returns false. Other content enters the list when ready and returns true even
     * when it could not.
     */
    private boolean requestChildFocus() {
        if (this.childType == 1) {
            if (this.headerView.childRequestFocus()) {
                this.isIndicatorFocused = false;
                this.isListFocused = true;
                return true;
            }
        } else if (this.childType == 2) {
            if (this.headerView.childRequestFocus()) {
                this.isIndicatorFocused = false;
                this.isListFocused = true;
                return true;
            }
        } else if (this.isLive) {
            this.isListFocused = true;
        } else {
            if (this.hasLayout && this.isPlayerReady) {
                hideHeaderForScroll();
                focusDetailList();
            }
            return true;
        }
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.isPlayerMaximized && this.player.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * When the first child is a title row, selection starts at position 1 so focus lands on a real
     * item.
     */
    public void focusDetailList() {
        this.recyclerView.requestFocus();
        if (this.recyclerView.getChildCount() > 1) {
            View child = this.recyclerView.getChildAt(0);
            if (this.recyclerView.getChildViewHolder(child) instanceof TitleHolder) {
                this.recyclerView.setSelection(1);
            } else {
                this.recyclerView.setSelection(0);
            }
        }
    }

    /**
     * Starts a -5 to 0 slide along X on the view, rebinding the shared spring when the view or
     * axis changed. For the same view it restarts only when the spring is at rest or near 0, so
     * holding the key does not stack offsets.
     */
    private void animateFocusLeft(View view) {
        if (view != null) {
            if (this.translationAnimator == null || this.lastAnimatedView == null || this.lastAnimatedView != view || !this.translationAnimator.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
                this.mainSpring.setCurrentValue(this.mainSpring.getEndValue());
                this.mainSpring.removeAllListeners();
                this.mainSpring.setAtRest();
                if (this.translationAnimator == null) {
                    this.translationAnimator = new Performer(view, View.TRANSLATION_X);
                } else {
                    this.translationAnimator.setTarget(view);
                    this.translationAnimator.setProperty(View.TRANSLATION_X);
                }
                this.mainSpring.addListener(this.translationAnimator);
                this.mainSpring.setCurrentValue(-5.0d);
                this.mainSpring.setEndValue(0.0d);
                this.lastAnimatedView = view;
            } else {
                synchronized (this.mainSpring) {
                    if (this.mainSpring.isAtRest() || (this.mainSpring.getCurrentValue() <= 0.0d && Math.abs(this.mainSpring.getCurrentValue()) < 1.5d)) {
                        this.mainSpring.setCurrentValue(-5.0d);
                        this.mainSpring.setEndValue(0.0d);
                    }
                }
            }
        }
    }

    /**
     * Same rules as the left nudge, starting at +5 so the view slides from the right.
     */
    private void animateFocusRight(View view) {
        if (view != null) {
            if (this.translationAnimator == null || this.lastAnimatedView == null || this.lastAnimatedView != view || !this.translationAnimator.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
                this.mainSpring.setCurrentValue(this.mainSpring.getEndValue());
                this.mainSpring.removeAllListeners();
                this.mainSpring.setAtRest();
                if (this.translationAnimator == null) {
                    this.translationAnimator = new Performer(view, View.TRANSLATION_X);
                } else {
                    this.translationAnimator.setTarget(view);
                    this.translationAnimator.setProperty(View.TRANSLATION_X);
                }
                this.mainSpring.addListener(this.translationAnimator);
                this.mainSpring.setCurrentValue(5.0d);
                this.mainSpring.setEndValue(0.0d);
                this.lastAnimatedView = view;
            } else {
                synchronized (this.mainSpring) {
                    if (this.mainSpring.isAtRest() || (this.mainSpring.getCurrentValue() <= 0.0d && Math.abs(this.mainSpring.getCurrentValue()) < 1.5d)) {
                        this.mainSpring.setCurrentValue(5.0d);
                        this.mainSpring.setEndValue(0.0d);
                    }
                }
            }
        }
    }

    /**
     * Always binds a fresh Performer for the Y axis and starts at -5. It is not stored in
     * translationAnimator, so the reuse checks of the other nudges ignore it.
     */
    private void animateFocusUpY(View view) {
        this.mainSpring.setCurrentValue(this.mainSpring.getEndValue());
        this.mainSpring.removeAllListeners();
        this.mainSpring.setAtRest();
        this.mainSpring.addListener(new Performer(view, View.TRANSLATION_Y));
        this.mainSpring.setCurrentValue(-5.0d);
        this.mainSpring.setEndValue(0.0d);
    }

    /**
     * Vertical version of the nudge: starts at +5 on Y and settles at 0, with the same reuse and
     * restart rules.
     */
    private void animateFocusDownY(View view) {
        if (view != null) {
            if (this.translationAnimator == null || this.lastAnimatedView == null || this.lastAnimatedView != view || !this.translationAnimator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                this.mainSpring.setCurrentValue(this.mainSpring.getEndValue());
                this.mainSpring.removeAllListeners();
                this.mainSpring.setAtRest();
                if (this.translationAnimator == null) {
                    this.translationAnimator = new Performer(view, View.TRANSLATION_Y);
                } else {
                    this.translationAnimator.setTarget(view);
                    this.translationAnimator.setProperty(View.TRANSLATION_Y);
                }
                this.mainSpring.addListener(this.translationAnimator);
                this.mainSpring.setCurrentValue(5.0d);
                this.mainSpring.setEndValue(0.0d);
                this.lastAnimatedView = view;
            } else {
                synchronized (this.mainSpring) {
                    if (this.mainSpring.isAtRest() || (this.mainSpring.getCurrentValue() <= 0.0d && Math.abs(this.mainSpring.getCurrentValue()) < 1.5d)) {
                        this.mainSpring.setCurrentValue(5.0d);
                        this.mainSpring.setEndValue(0.0d);
                    }
                }
            }
        }
    }

    /**
     * Cancels a pending resume, pauses playback and marks the screen as scrolled so new sources
     * will not autoplay. The list slides up by the header height plus 10 px; for a 578 px header,
     * with px returning its input, it ends at -588. One spring kept in the view tag serves every
     * call.
     */
    protected void hideHeaderForScroll() {
        this.uiHandler.removeMessages(56888);
        if (this.playerPage != null) {
            this.playerPage.pause();
        }
        this.isAtTop = false;
        this.isResumePending = true;
        if (this.playerPage != null) {
            this.playerPage.need2pauseForAct = true;
        }
        if (this.headerView != null) {
            this.headerView.setVisibility(4);
            Spring mTranslationYSpring;
            if (this.recyclerView.getTag(R.id.spring_tag) != null) {
                mTranslationYSpring = (Spring) this.recyclerView.getTag(R.id.spring_tag);
                mTranslationYSpring.removeAllListeners();
            } else {
                mTranslationYSpring = this.springSystem.createSpring();
                this.recyclerView.setTag(R.id.spring_tag, mTranslationYSpring);
            }
            mTranslationYSpring.addListener(new Performer(this.recyclerView, View.TRANSLATION_Y));
            mTranslationYSpring.setCurrentValue(0.0d);
            mTranslationYSpring.setEndValue((double) ((-this.headerView.getHeight()) - DimenUtils.px(10)));
            this.uiHandler.sendEmptyMessageDelayed(2018, 500);
        }
    }

    /**
     * Applies a URL deferred by onResume, allows playback again and slides the list back from
     * above the header to 0. Only a reveal without a pending heightOffset records the header
     * height for the next comparison.
     */
    protected void showHeaderAfterScroll() {
        this.isAtTop = true;
        if (this.isUrlPending && this.playerPage != null) {
            this.isUrlPending = false;
            if (this.playerPage != null) {
                this.playerPage.setHasNewDisc(true);
                this.playerPage.setPlayDataSource(this.playUrl, this.savedPosition);
            }
        }
        this.isResumePending = false;
        if (this.playerPage != null) {
            this.playerPage.need2pauseForAct = false;
        }
        if (this.isHeaderVisible) {
            this.headerView.setVisibility(0);
        }
        Spring mTranslationYSpring;
        if (this.recyclerView.getTag(R.id.spring_tag) != null) {
            mTranslationYSpring = (Spring) this.recyclerView.getTag(R.id.spring_tag);
            mTranslationYSpring.removeAllListeners();
        } else {
            mTranslationYSpring = this.springSystem.createSpring();
            this.recyclerView.setTag(R.id.spring_tag, mTranslationYSpring);
        }
        mTranslationYSpring.addListener(new Performer(this.recyclerView, View.TRANSLATION_Y));
        if (this.heightOffset > 0) {
            mTranslationYSpring.setCurrentValue((double) ((-this.headerView.getHeight()) - DimenUtils.px(10)));
            mTranslationYSpring.setEndValue(0.0d);
            this.heightOffset = 0;
        } else {
            mTranslationYSpring.setCurrentValue((double) ((-this.headerView.getHeight()) - DimenUtils.px(10)));
            mTranslationYSpring.setEndValue(0.0d);
            this.lastHeaderHeight = this.headerView.getHeight();
        }
    }

    public void scrollToTop(boolean animated) {
        scrollToPosition(0, animated);
    }

    /**
     * Positions outside the adapter range are ignored. Any running scroll is stopped before the
     * new one starts.
     */
    private void scrollToPosition(int position, boolean animated) {
        if (this.detailAdapter != null && this.recyclerView != null && position >= 0 && position < this.detailAdapter.getItemCount()) {
            this.isSmoothScroll = animated;
            this.scrollTargetPosition = position;
            this.recyclerView.stopScroll();
            if (animated) {
                smoothScrollToItem(position);
            } else {
                scrollToItem(position);
            }
        }
    }

    /**
     * A target above the visible range scrolls to 0 and, 200 ms later, moves the first child's top
     * to 100 px. A visible target is moved to 50 px from the top, and one further down is scrolled
     * into view.
     */
    private void smoothScrollToItem(int position) {
        int firstVisiblePosition = ((BaseLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisiblePosition = ((BaseLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (position < firstVisiblePosition) {
            this.recyclerView.smoothScrollToPosition(0);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    int top = BaseDetailActivity.this.recyclerView.getChildAt(0).getTop();
                    BaseDetailActivity.this.recyclerView.smoothScrollBy(0, top - DimenUtils.px(100));
                }
            }, 200);
            this.isScrollPending = true;
        } else if (position <= lastVisiblePosition) {
            try {
                int top = this.recyclerView.getChildAt(position - firstVisiblePosition).getTop();
                this.recyclerView.smoothScrollBy(0, top - DimenUtils.px(50));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.recyclerView.smoothScrollToPosition(position);
            this.isScrollPending = true;
        }
    }

    /**
     * Instant version: an off-screen target is scrolled into view, and a visible one is moved
     * until its top is 50 px from the list's top.
     */
    private void scrollToItem(int position) {
        try {
            int firstVisiblePosition = ((BaseLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((BaseLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (position < firstVisiblePosition) {
                this.recyclerView.scrollToPosition(position);
                this.isScrollPending = true;
            } else if (position <= lastVisiblePosition) {
                this.childView = this.recyclerView.getChildAt(position - firstVisiblePosition);
                if (this.childView != null) {
                    int top = this.childView.getTop();
                    this.recyclerView.scrollBy(0, top - DimenUtils.px(50));
                }
            } else {
                this.recyclerView.scrollToPosition(position);
                this.isScrollPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for left at the list border: finds the focused child, nudges it when focus is inside a
     * pager, otherwise selects the nearest earlier visible focusable item. When none exists, the
     * player takes focus if the list is at the top. Every path returns true, consuming the key.
     */
    private boolean moveFocusUp() {
        try {
            int index = 0;
            View focusedView = getCurrentFocus();
            View focusedItemView = null;
            if (focusedView != null) {
                if (focusedView instanceof ScrollerViewPager) {
                    for (; index < this.recyclerView.getChildCount(); index++) {
                        this.focusedChildView = this.recyclerView.getChildAt(index);
                        if (this.focusedChildView != null && this.focusedChildView.hasFocus()) {
                            animateFocusLeft(this.focusedChildView);
                            return true;
                        }
                    }
                    return true;
                }
                for (; index < this.recyclerView.getChildCount(); index++) {
                    this.focusedChildView = this.recyclerView.getChildAt(index);
                    if (this.focusedChildView != null && this.focusedChildView.hasFocus()) {
                        focusedItemView = this.focusedChildView;
                        break;
                    }
                }
                if (focusedItemView != null) {
                    int focusedPos = this.recyclerView.getChildAdapterPosition(focusedItemView);
                    int firstVisiblePos = this.recyclerView.getFirstVisiblePosition();
                    if (focusedPos > 0) {
                        for (focusedPos--; focusedPos >= 0; focusedPos--) {
                            // Earlier positions outside the visible range give null and are passed
                            // over, so only on-screen items can be selected.
                            View candidate = this.recyclerView.getChildAt(focusedPos - firstVisiblePos);
                            if (candidate != null && candidate.isFocusable()) {
                                this.recyclerView.setSelection(focusedPos);
                                return true;
                            }
                        }
                        focusPlayerIfTop();
                        return true;
                    }
                    focusPlayerIfTop();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does nothing unless the first item is visible; only then does the header return, playback
     * resume and the player take focus.
     */
    private void focusPlayerIfTop() {
        if (this.recyclerView.getFirstVisiblePosition() == 0) {
            showHeaderAfterScroll();
            resumePlayerDelayed();
            this.headerView.playerRequestFocuse();
        }
    }

    /**
     * The 700 ms delay lets the header spring settle first. hideHeaderForScroll cancels the
     * message if the list hides the header again.
     */
    private void resumePlayerDelayed() {
        this.uiHandler.sendEmptyMessageDelayed(56888, 700);
    }

    /**
     * When the focused tag item is alone in its row, moves focus to the first item of the next row
     * that starts at the left edge.
     */
    private boolean focusNextColumnItem() {
        // Looks for the focused view before the last visible position. Only when it is a tag item
        // and no later visible item shares its screen row does focus move to the first visible
        // item below it, and only if that item starts at the 30 px left edge.
        if (getCurrentFocus() != null) {
            int firstVisiblePosition = this.recyclerView.getFirstVisiblePosition();
            int lastVisiblePosition = this.recyclerView.getLastVisiblePosition();
            int position = firstVisiblePosition;
            while (true) {
                View view;
                if (position < lastVisiblePosition) {
                    view = this.recyclerView.getLayoutManager().findViewByPosition(position);
                    if (view == null || !view.hasFocus()) {
                        position++;
                        continue;
                    }
                } else {
                    position = 0;
                    view = null;
                }
                if (view != null && this.recyclerView.getChildViewHolder(view) instanceof TagHolder) {
                    int viewY = getViewScreenY(view);
                    if (position + 1 <= lastVisiblePosition) {
                        View candidate = null;
                        int sameRowCount = 0;
                        for (; position <= lastVisiblePosition; position++) {
                            candidate = this.recyclerView.getLayoutManager().findViewByPosition(position);
                            if (candidate != null && viewY == getViewScreenY(candidate)) {
                                sameRowCount++;
                            }
                        }
                        if (sameRowCount == 1) {
                            while (firstVisiblePosition <= lastVisiblePosition) {
                                candidate = this.recyclerView.getLayoutManager().findViewByPosition(firstVisiblePosition);
                                if (candidate != null && viewY < getViewScreenY(candidate)) {
                                    break;
                                }
                                firstVisiblePosition++;
                                candidate = null;
                            }
                            if (candidate != null && candidate.getLeft() == DimenUtils.px(30)) {
                                candidate.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Used for right at the list border, mirroring moveFocusUp: a pager gets a nudge, otherwise
     * the next visible focusable item is selected, and at the end the focused view is nudged. It
     * always returns true.
     */
    private boolean moveFocusDown() {
        try {
            int index = 0;
            View focusedView = getCurrentFocus();
            View focusedItemView = null;
            if (focusedView != null) {
                if (focusedView instanceof ScrollerViewPager) {
                    for (; index < this.recyclerView.getChildCount(); index++) {
                        this.focusedChildView = this.recyclerView.getChildAt(index);
                        if (this.focusedChildView != null && this.focusedChildView.hasFocus()) {
                            animateFocusRight(this.focusedChildView);
                            return true;
                        }
                    }
                    return true;
                }
                for (; index < this.recyclerView.getChildCount(); index++) {
                    this.focusedChildView = this.recyclerView.getChildAt(index);
                    if (this.focusedChildView != null && this.focusedChildView.hasFocus()) {
                        focusedItemView = this.focusedChildView;
                        break;
                    }
                }
                LogUtils2.logError("54007", "--------pos------->>" + focusedItemView);
                if (focusedItemView != null) {
                    int focusedPos = this.recyclerView.getChildAdapterPosition(focusedItemView);
                    int firstVisiblePos = this.recyclerView.getFirstVisiblePosition();
                    if (focusedPos < this.detailAdapter.getItemCount()) {
                        for (focusedPos++; focusedPos < this.detailAdapter.getItemCount(); focusedPos++) {
                            View candidate = this.recyclerView.getChildAt(focusedPos - firstVisiblePos);
                            if (candidate != null && candidate.isFocusable()) {
                                this.recyclerView.setSelection(focusedPos);
                                return true;
                            }
                        }
                        animateFocusRight(getCurrentFocus());
                        return true;
                    }
                    animateFocusRight(getCurrentFocus());
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Screen Y coordinate, used to compare rows across items of different heights.
     */
    private int getViewScreenY(View view) {
        int[] locationInts = new int[2];
        view.getLocationOnScreen(locationInts);
        return locationInts[1];
    }

    /**
     * Header and player events by type: 0 more button, 1 episode picked (same episode maximizes),
     * 2 next episode or shrink, 3 live episode, 4 and 41 pay page, 5 favourite toggle, 6 shrink, 7
     * proportion, 8 pause, 9 header focus. Long.parseLong throws on a non-numeric message.
     */
    public void onEventMainThread(DetailEventBean event) {
        if (event != null) {
            if (event.getMsgType() == 0) {
                if (!this.isLive) {
                    this.headerView.setMoreBtnShow(true, event.getWhat(), ((Integer) event.getArg1()).intValue());
                }
            } else if (event.getMsgType() == 1) {
                // Set before the comparison, so even when the same episode is picked again the
                // next URL keeps the current player page.
                this.isEpisodeSwitching = true;
                if (this.episodeSid != Long.parseLong(event.getMsg())) {
                    if (this.playerPage != null) {
                        this.playerPage.pause();
                        this.playerPage.stop();
                    }
                    this.episodeSid = Long.parseLong(event.getMsg());
                    this.headerView.setEpisodeSelect(this.episodeSid);
                    if (this.childType != 0) {
                        this.player.setEpisodeSelect(this.episodeSid);
                    }
                    this.uiHandler.sendEmptyMessage(2005);
                    if (this.isSpecialChannel) {
                        setPlayerMaximized(true);
                    }
                    requestVideoUrl();
                } else if (!this.isPlayerMaximized) {
                    this.headerView.getLinearLayout1().requestFocus();
                    setPlayerMaximized(true);
                }
            } else if (event.getMsgType() == 2) {
                // While the screen is paused or scrolled away nothing happens. Otherwise the next
                // episode plays, or the player shrinks when none remains.
                if (!this.isResumePending && !switchEpisode(0)) {
                    setPlayerMaximized(false);
                }
            } else if (event.getMsgType() == 3) {
                if (this.episodeSid != Long.parseLong(event.getMsg())) {
                    if (this.playerPage != null) {
                        this.playerPage.pause();
                        this.playerPage.stop();
                    }
                    this.episodeSid = Long.parseLong(event.getMsg());
                    this.headerView.setEpisodeSelect(this.episodeSid);
                    this.uiHandler.sendEmptyMessage(2008);
                }
            } else if (event.getMsgType() == 4) {
                if (this.detailBean != null) {
                    ErrorReporter.reportOrderButtonClick(this, this.detailBean.getVname(), "play");
                }
                if (!BaseApplication.payDisabled) {
                    if (event.getMsg().equals("actionProductId")) {
                        startActionWithParams("OPEN_USER_PAY_PAGE", ParamUtils.pair("contentId", String.valueOf(event.getArg1())), ParamUtils.pair("actionParam_p3", "0"), ParamUtils.pair("actionParam_p1", this.isLive ? this.liveTypeCode : this.normalTypeCode));
                    } else {
                        startActionWithParams("OPEN_USER_PAY_PAGE", ParamUtils.pair("actionParam_p3", "0"), ParamUtils.pair("actionParam_p1", this.isLive ? this.liveTypeCode : this.normalTypeCode), ParamUtils.pair("actionParam_p2", this.videoId + ""));
                    }
                }
            } else if (event.getMsgType() == 41) {
                if (this.detailBean != null) {
                    ErrorReporter.reportOrderButtonClick(this, this.detailBean.getVname(), "play");
                }
                if (!BaseApplication.payDisabled) {
                    if (event.getMsg().equals("actionProductId")) {
                        startActionWithParams("OPEN_USER_PAY_PAGE", ParamUtils.pair("contentId", String.valueOf(event.getArg1())), ParamUtils.pair("actionParam_p3", "0"), ParamUtils.pair("actionParam_p1", this.isLive ? this.liveTypeCode : this.normalTypeCode));
                    } else {
                        startActionWithParams("OPEN_USER_PAY_PAGE", ParamUtils.pair("actionParam_p3", "0"), ParamUtils.pair("actionParam_p1", this.isLive ? this.liveTypeCode : this.normalTypeCode), ParamUtils.pair("actionParam_p2", this.videoId + ""));
                    }
                }
                // Type 41 also shrinks a maximized player two seconds after opening the pay page.
                this.uiHandler.sendEmptyMessageDelayed(2009, 2000);
            } else if (event.getMsgType() == 5) {
                if (this.isFavorite) {
                    deleteLocalCollect();
                } else {
                    addLocalCollect();
                }
            } else if (event.getMsgType() == 6) {
                if (this.isPlayerMaximized) {
                    setPlayerMaximized(false);
                }
            } else if (event.getMsgType() == 7) {
                this.videoProportion = Integer.parseInt(event.getMsg());
            } else if (event.getMsgType() == 8) {
                this.isResumePending = true;
                if (this.playerPage != null) {
                    this.playerPage.need2pauseForAct = true;
                    this.playerPage.pause();
                }
            } else if (event.getMsgType() == 9) {
                this.headerView.setRightFause(event.getWhat());
            }
        }
    }

    /**
     * A pay result re-runs authentication without the handshake, so the reply refreshes the pay
     * state directly.
     */
    public void onEventMainThread(final PayResultEventBean event) {
        if (event != null) {
            requestAuthentication(false);
        }
    }

    /**
     * The close messages for live or video finish only the screen whose activityTag matches; the
     * detail close message finishes every detail screen receiving it.
     */
    public void onEventMainThread(String event) {
        if (event.equals("close_live_msg") || event.equals("close_vidio_msg")) {
            if (this.activityTag.equals(event)) {
                finish();
            }
        } else if (event.equals("close_detail_msg")) {
            finish();
        }
    }

    /**
     * Appended to the episode id in the getVideoUrl request, giving for example
     * "3&projectId=…&appId=…&channelId=…" with the application's current ids and session.
     */
    public String getRequestParams() {
        return "&projectId=" + String.valueOf(BaseApplication.projectId) + "&appId=" + String.valueOf(BaseApplication.appId) + "&channelId=" + String.valueOf(BaseApplication.channelId) + "&cibnUserId=" + String.valueOf(BaseApplication.cibnUserId) + "&termId=" + BaseApplication.termId + "&sessionId=" + BaseApplication.sessionId;
    }

    public String getVideoType2() {
        return this.videoType;
    }

    /**
     * Binds to an explicit component in another package. Flag 1 is the platform's auto-create
     * option, and a failure is only logged.
     */
    private void bindRemoteService() {
        Intent it = new Intent();
        it.setClassName("com.ph.remote", "com.ph.remote.service.CibnCommunication");
        try {
            bindService(it, this.serviceConnection, 1);
        } catch (Exception e) {
            LogUtils2.logError(TAG, "bind 失败");
        }
    }

    private void unbindRemoteService() {
        unbindService(this.serviceConnection);
    }

    /**
     * Message what is 1, the text is in the "msg_key" bundle entry, and replyTo points at
     * localMessenger so replies reach uiHandler.
     */
    private void sendToService(String text) {
        Message msg = Message.obtain(null, 1);
        Bundle bundle = new Bundle();
        bundle.putString("msg_key", text);
        msg.replyTo = this.localMessenger;
        msg.setData(bundle);
        try {
            this.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in the screen's identity before the base class serializes: action name (defaulting to
     * the normal detail page), object type 2 for live and 1 otherwise, video id and episode sid.
     */
    @Override
    protected byte[] serializeMessage(MultiScreenMsgBean msgBean) {
        if (TextUtils.isEmpty(this.actionName)) {
            this.actionName = Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE);
        }
        msgBean.setNickname(this.actionName);
        msgBean.setObjtype(this.isLive ? 2 : 1);
        msgBean.setObjId(this.videoId);
        msgBean.setObjsubId(this.episodeSid);
        return super.serializeMessage(msgBean);
    }

    public void onEventMainThread(MsgEvent event) {
        handleMsgEvent(event);
    }

    /**
     * Only messages that start with "{" are parsed. A JSON error is logged and ignored. Example:
     * {"category":2,"data":-10} seeks back ten seconds.
     */
    private void handleMsgEvent(MsgEvent event) {
        LogUtils2.logInfo(TAG, "MainActivity received data : " + event.getMsg());
        if (event == null || TextUtils.isEmpty(event.getMsg()) || !event.getMsg().startsWith("{")) {
            LogUtils2.logInfo(TAG, "msg date is error status" + event.getMsg());
            return;
        }
        try {
            JSONObject data = new JSONObject(event.getMsg());
            handleRemoteCommand(data.getInt("category"), data.getInt("data"));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logInfo(TAG, "msg date is not json" + event.getMsg());
        }
    }

    /**
     * Does nothing until a player page exists. Categories: 1 pause or play, 2 relative seek and 3
     * absolute seek in seconds, 4 favourite, 5 player size, 6 episode, 7 quality toast only, 8
     * screen mode (only when maximized), 9 decoder, 10 back.
     */
    private void handleRemoteCommand(int category, int data) {
        if (this.playerPage != null) {
            if (category == 1) {
                if (data == 0) {
                    this.playerPage.pause();
                    ToastUtils.showCommonToast(this, "暂停");
                } else {
                    this.playerPage.start();
                    ToastUtils.showCommonToast(this, "播放");
                }
            } else if (category == 2) {
                // Seeks are clamped to [0, duration - 3000]. With a 60000 duration, position 55000
                // and data 10, 65000 is past the end, so the seek goes to 57000; position 5000
                // with data -10 seeks to 0.
                if (this.playerPage.getCurrentPosition() + data * 1000 >= this.playerPage.getDuration()) {
                    this.playerPage.seekTo(this.playerPage.getDuration() - 3000);
                } else if (this.playerPage.getCurrentPosition() + data * 1000 < 0) {
                    this.playerPage.seekTo(0);
                } else {
                    this.playerPage.seekTo(this.playerPage.getCurrentPosition() + data * 1000);
                }
            } else if (category == 3) {
                if (data * 1000 >= this.playerPage.getDuration()) {
                    this.playerPage.seekTo(this.playerPage.getDuration() - 3000);
                } else if (data * 1000 < 0) {
                    this.playerPage.seekTo(0);
                } else {
                    this.playerPage.seekTo(data * 1000);
                }
            } else if (category == 4) {
                if (data == 0) {
                    addLocalCollect();
                    ToastUtils.showCommonToast(this, "收藏");
                } else {
                    deleteLocalCollect();
                    ToastUtils.showCommonToast(this, "取消收藏");
                }
            } else if (category == 5) {
                if (data == 0) {
                    setPlayerMaximized(true);
                    ToastUtils.showCommonToast(this, "大屏播放");
                } else {
                    setPlayerMaximized(false);
                    ToastUtils.showCommonToast(this, "小窗播放");
                }
            } else if (category == 6) {
                // -1 is previous, 0 is next and any other value is an episode number; the toast
                // appears even when switchEpisode refuses.
                if (data == -1) {
                    switchEpisode(-1);
                    ToastUtils.showCommonToast(this, "上一集");
                } else if (data == 0) {
                    switchEpisode(0);
                    ToastUtils.showCommonToast(this, "下一集");
                } else {
                    switchEpisode(data);
                    ToastUtils.showCommonToast(this, "播放第" + data + "集");
                }
            } else if (category == 7) {
                if (data == 0) {
                    ToastUtils.showCommonToast(this, "抱歉，暂无标清内容");
                } else if (data == 1) {
                    ToastUtils.showCommonToast(this, "抱歉，暂无高清内容");
                } else if (data == 2) {
                    ToastUtils.showCommonToast(this, "抱歉，暂无超清内容");
                } else {
                    ToastUtils.showCommonToast(this, "抱歉，暂无蓝光内容");
                }
            } else if (category == 8) {
                if (this.isPlayerMaximized) {
                    if (data == 0) {
                        this.player.setVideoScreen(0);
                        ToastUtils.showCommonToast(this, "全屏");
                    } else if (data == 1) {
                        this.player.setVideoScreen(1);
                        ToastUtils.showCommonToast(this, "铺满");
                    } else if (data == 2) {
                        this.player.setVideoScreen(2);
                        ToastUtils.showCommonToast(this, "16:9");
                    } else {
                        this.player.setVideoScreen(3);
                        ToastUtils.showCommonToast(this, "4:3");
                    }
                }
            } else if (category == 9) {
                if (data == 0) {
                    this.player.setVideoDecode(0);
                    ToastUtils.showCommonToast(this, "智能解码");
                } else if (data == 1) {
                    this.player.setVideoDecode(1);
                    ToastUtils.showCommonToast(this, "硬解");
                } else {
                    this.player.setVideoDecode(2);
                    ToastUtils.showCommonToast(this, "软解");
                }
            } else if (category == 10) {
                onBackPressed();
            }
        }
    }
}
