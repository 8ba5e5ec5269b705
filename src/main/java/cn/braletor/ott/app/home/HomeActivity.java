/*
 * Runs the home screen of a TV client: it restores cached navigation and entry data, builds the
 * top button bar and a tab strip bound to a ViewPager of navigation pages, then chains network
 * work (device authentication, entry URLs, navigation list, splash, about-us, VIP state and
 * marquee notices). Request, database, download and broadcast callbacks pass their results to
 * uiHandler as message codes, and the handler makes the view changes. Shared state includes
 * navItems and pendingNavItems, the selected tab (selectedNavItem and selectedNavIndex), the
 * reused errorInfo, and many application-cache keys that carry navigation order, splash and
 * marquee data from one launch to the next. EventBus events from other screens change tab order,
 * selection, the play record, the disabled state and the marquee, and broadcast receivers follow
 * time ticks, network changes and screen on/off.
 */
package cn.braletor.ott.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.FinishEvent;
import cn.braletor.ott.ReservedStub;
import cn.braletor.ott.app.home.bean.DeviceAuthenBean;
import cn.braletor.ott.app.home.bean.DeviceAuthenResultBean;
import cn.braletor.ott.app.home.bean.EntryDataBean;
import cn.braletor.ott.app.home.bean.EntryResultBean;
import cn.braletor.ott.app.home.bean.PurchaseRecordList;
import cn.braletor.ott.app.home.bean.SplashDataBean;
import cn.braletor.ott.app.home.bean.SplashPicItem;
import cn.braletor.ott.app.home.bean.SplashPicList;
import cn.braletor.ott.app.home.bean.SplashResultBean;
import cn.evvidor.ott.bean.RefreshHomeEvent;
import cn.braletor.ott.app.home.event.NavSortChangeEvent;
import cn.braletor.ott.app.home.event.SelectedNavChangeEvent;
import cn.braletor.ott.app.home.event.SplashShowEvent;
import cn.braletor.ott.app.home.dialog.AppDisableDialog;
import cn.braletor.ott.app.home.dialog.HomeExitDialog;
import cn.braletor.ott.app.home.dialog.HomeManageDialog;
import cn.braletor.ott.app.home.dialog.SplashDialog;
import cn.braletor.ott.app.home.dialog.SplashUtils;
import cn.braletor.ott.app.home.service.MultiScreenService;
import cn.braletor.ott.app.home.service.ServiceDispatcher;
import cn.braletor.ott.app.home.viewholder.ViewHolderHelper;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.bean.AboutUsResultBean;
import cn.braletor.ott.bean.Action;
import cn.evvidor.ott.bean.MarqueeMsgEvent;
import cn.braletor.ott.bean.NavSortBean;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.bean.NavigationItemDataBean;
import cn.braletor.ott.bean.NavigationResultBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.evvidor.ott.bean.UserMsg;
import cn.evvidor.ott.bean.UserMsgList;
import cn.braletor.ott.eventBean.DisableAppEventBean;
import cn.braletor.ott.eventBean.UpdateRecordEvent;
import cn.braletor.ott.eventBean.VipStateEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.jni.JNIInterface;
import cn.evvidor.ott.jni.JNIRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.ApiUrls;
import cn.braletor.ott.lib.CommonErrorDialog;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.download.DownloadCallback;
import cn.braletor.ott.lib.download.DownloadTask;
import cn.braletor.ott.lib.okhttp.ApiService;
import cn.braletor.ott.lib.okhttp.RetrofitManager;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.ErrorInfo;
import cn.braletor.ott.lib.utils.FileUtils3;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.utils.NetworkUtil;
import cn.braletor.ott.lib.utils.StringUtils2;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.FixedSpeedScroller;
import cn.braletor.ott.lib.wigdets.HomeTabPageIndicator2;
import cn.braletor.ott.livebean.ReserveBean;
import cn.braletor.ott.livebean.ReserveChangeEvent;
import cn.braletor.ott.livebean.ReserveDeleteEvent;
import cn.braletor.ott.livebean.UserStateEvent;
import cn.braletor.ott.livedb.DbQueryListener;
import cn.braletor.ott.livedb.ReserveDao;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.norveren.repack.sdk.Repacker;
import com.tumblr.backboard.performer.Performer;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click and focus listener for the top bar buttons and the manage button, and
 * takes Repacker init and advert callbacks through the two listener interfaces.
 */
public class HomeActivity extends HomeBaseAct implements View.OnClickListener,
        View.OnFocusChangeListener, Repacker.AdvertListener, Repacker.IniListener {

    /**
     * Codes that the uiHandler switch dispatches on. Every code sent to uiHandler must differ from
     * the others: the instance constants further down use the same space (0x7d2 to 0x7d4 are 2002
     * to 2004, just after the two error codes, and 0x1a0a is 6666). A code that has no case in the
     * switch is dropped.
     */
    private static final int MSG_SHOW_TABS = 100;
    private static final int MSG_REFRESH_TABS = 101;
    private static final int MSG_SHOW_ENTRY_ERROR = 2000;
    private static final int MSG_SHOW_NAV_ERROR = 2001;
    private static final int MSG_SHOW_DISABLED_DIALOG = 102;
    private static final int MSG_REFRESH_USER_INFO = 103;
    private static final int MSG_RESTORE_TAB_FOCUS = 104;
    private static final int MSG_RESERVE_LOADED = 105;
    private static final int MSG_REFRESH_RECORD = 106;
    private static final int MSG_LOAD_NAV_IMAGES = 107;
    private static final int MSG_LOAD_ABOUT_CONTENT = 108;
    private static final int MSG_VIP_ON = 200;
    private static final int MSG_VIP_OFF = 201;
    private static final int MSG_SHOW_COVER = 301;
    private static final int MSG_HIDE_COVER = 302;
    private static final String TAG3 = "HomeActivity";
    /**
     * refreshCalendarText reads this file line by line, expecting "date,text" lines.
     * downloadCalendarFile writes it and checkCalendarFile tests whether it exists.
     */
    private static final String CALENDAR_VIEW_PATH = PathConfig.CALENDARPATH + "/view";
    private RelativeLayout marqueeContainer;
    private RelativeLayout historyContainer;
    private TextView searchBgText;
    private TextView searchText;
    private TextView myBgText;
    private TextView myText;
    private TextView vipBgText;
    private TextView vipText;
    private TextView marqueeBgText;
    private TextView historyBgText;
    private ImageView searchIconImage;
    private ImageView myIconImage;
    private ImageView vipIconImage;
    private ImageView historyIconImage;
    private AlwaysMarqueeTextView marqueeText;
    private AlwaysMarqueeTextView calendarText;
    private SplashDialog splashDialog;
    private View rootView;
    private NavigationItemBean selectedNavItem;
    private HomeNavFragment currentNavFragment;
    private Intent multiScreenIntent;
    private NavigationInfoItemBean marqueeActionItem;
    private HomeExitDialog backDialog;
    ApiService apiService;
    private HomeNavViewPagerAdapter navPagerAdapter;
    private List<NavigationItemBean> navItems;
    private ImageView areaBgImage;
    private ImageView coverImage;
    private Button manageButton;
    private TextView timeText;
    private TextView loadingText;
    private ImageView myPicImage;
    private ImageView vipBadgeImage;
    private ImageView logoImage;
    /**
     * Their bounds are set in initViews because setCompoundDrawables draws a drawable at its own
     * bounds. onFocusChange swaps the focus and unfocus icons on the manage button.
     */
    private Drawable manageIconFocus, manageIconUnfocus, transparentDrawable;
    private RelativeLayout searchContainer;
    private RelativeLayout myContainer;
    private RelativeLayout vipContainer;
    /**
     * One filter is shared by networkReceiver, upgradeReceiver and timeTickReceiver, so each
     * receiver gets all five actions and must test the action itself. That is why the two tick
     * receivers compare against ACTION_TIME_TICK before doing anything.
     */
    private IntentFilter systemEventFilter = new IntentFilter();
    private IntentFilter localeFilter = new IntentFilter();
    /**
     * Each width spring has a listener added in initViews that copies its current value into a
     * container's layout width. The slideIn helpers create further short-lived springs from the
     * same system.
     */
    final SpringSystem springSystem = SpringSystem.create();
    final Spring searchWidthSpring = springSystem.createSpring();
    final Spring myWidthSpring = springSystem.createSpring();
    final Spring vipWidthSpring = springSystem.createSpring();
    /**
     * Index of the tab to select when tabs are shown or Back returns to the start tab. It starts
     * at 1 and is recomputed from selectedNavItem whenever that item is set. An index outside the
     * indicator's child count is skipped by the bounds checks in the handler.
     */
    private int selectedNavIndex = 1;
    private final int MSG_SHOW_MARQUEE = 0x7d2;
    private final int MSG_HIDE_MARQUEE = 0x7d3;
    private final int MSG_CLEAR_MARQUEE = 0x7d4;
    private final int MSG_DOWNLOAD_DONE = 0x1a0a;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
    private LocaleChangeReceiver localeReceiver = new LocaleChangeReceiver();
    private UserMsg waitingMarquee = null;
    private UserMsg activeMarquee = null;
    /**
     * -1 until the first network change, then 0 for ethernet and 1 for wifi as set by
     * onNetworkChanged.
     */
    private int networkType = -1;
    private boolean appDisabled = false;
    /**
     * 0 is idle, 1 means the screen went off, and 2 means it came back on after being off.
     * onScreenOnRefresh resets it to 0, so the refresh runs once for each off/on cycle.
     */
    private int screenState = 0;
    /**
     * Only String events received while homeLaunch is true change this flag, and maybeReturnHome
     * reads and clears it on resume.
     */
    private boolean startHomeRequested = false;
    private boolean homeLaunch = false;
    /**
     * isTabsEnabled reads this together with homeLaunch. onResume sets it and onPause clears it.
     */
    private boolean resumed = true;
    /** The content id of a launch from another app (its "contentId", which BaseActivity reads into channelId). */
    private String launchContentId;
    /**
     * Single funnel for view work: request, database and download callbacks send codes here
     * instead of touching views, and the handler runs them on the thread that built the activity.
     * Returning false lets the Handler's own handleMessage run as well, which adds nothing for a
     * plain Handler.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Reveals the root layout and turns the remembered item into an index; indexOf
                // gives -1 when that tab is gone from the list, so the index falls back to 0.
                // Example: a remembered tab now at position 3 gives index 3. The post defers
                // scrolling until the indicator has handled notifyDataSetChanged, so getChildTotal
                // counts the new tabs.
                case MSG_SHOW_TABS:
                    rootView.setVisibility(View.VISIBLE);
                    if (selectedNavItem != null) {
                        selectedNavIndex = navItems.indexOf(selectedNavItem);
                        if (selectedNavIndex < 0) {
                            selectedNavIndex = 0;
                        }
                    }
                    tabIndicator.notifyDataSetChanged();
                    tabIndicator.post(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedNavIndex >= 0 &&
                                    selectedNavIndex < tabIndicator.getChildTotal()) {
                                // Focus is parked on the logo while the indicator scrolls, and the
                                // logo is made non-focusable again once the scroll finishes and
                                // the tab and page are selected.
                                logoImage.setFocusable(true);
                                logoImage.requestFocus();
                                tabIndicator.scrollToPositionAndNotify(selectedNavIndex, new HomeTabPageIndicator2.ScrollOverListener() {
                                    @Override
                                    public void onFinish() {
                                        tabIndicator.setSelection(selectedNavIndex);
                                        viewPager.setCurrentItem(selectedNavIndex);
                                        logoImage.setFocusable(false);
                                    }
                                });
                            }
                        }
                    });
                    // Created here so it normally exists before the first Back press;
                    // onBackPressed still creates it when it is null.
                    if (backDialog == null) {
                        backDialog = new HomeExitDialog(HomeActivity.this);
                    }
                    break;
                // The tab list is cleared and refilled in place from pendingNavItems, which
                // handleNavigationResult filled. Adapter and indicator are both notified, and
                // pendingNavItems is emptied for the next refresh. Here the selected index is
                // worked out inside the post, after the indicator has rebuilt its children.
                case MSG_REFRESH_TABS:
                    navItems.clear();
                    navItems.addAll(pendingNavItems);
                    navPagerAdapter.notifyDataSetChanged();
                    tabIndicator.notifyDataSetChanged();
                    pendingNavItems.clear();
                    tabIndicator.post(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedNavItem != null) {
                                selectedNavIndex = navItems.indexOf(selectedNavItem);
                                if (selectedNavIndex < 0) {
                                    selectedNavIndex = 0;
                                }
                            }
                            if (selectedNavIndex >= 0 &&
                                    selectedNavIndex < tabIndicator.getChildTotal()) {
                                logoImage.setFocusable(true);
                                logoImage.requestFocus();
                                tabIndicator.scrollToPositionAndNotify(selectedNavIndex, new HomeTabPageIndicator2.ScrollOverListener() {
                                    @Override
                                    public void onFinish() {
                                        tabIndicator.setSelection(selectedNavIndex);
                                        viewPager.setCurrentItem(selectedNavIndex);
                                        logoImage.setFocusable(false);
                                    }
                                });
                            }
                        }
                    });
                    break;
                // An error dialog appears only while the pager has no pages. When cached tabs are
                // already on screen, a failed refresh shows nothing and the cached tabs stay.
                case MSG_SHOW_NAV_ERROR:
                    if (navPagerAdapter != null && navPagerAdapter.getCount() == 0) {
                        if (msg.obj != null) {
                            showNavErrorDialog((ErrorInfo) msg.obj);
                        }
                    }
                    break;
                case MSG_SHOW_ENTRY_ERROR:
                    if (navPagerAdapter != null && navPagerAdapter.getCount() == 0) {
                        if (msg.obj != null) {
                            showEntryErrorDialog((ErrorInfo) msg.obj);
                        }
                    }
                    break;
                // Only shown when activeMarquee was set before this code was sent and has text.
                // Speed 1 selects slow scrolling, 3 selects fast, and any other value, 2 or 0 for
                // example, selects normal.
                case MSG_SHOW_MARQUEE:
                    if (activeMarquee != null && !TextUtils.isEmpty(activeMarquee.getContent())) {
                        marqueeText.setText(activeMarquee.getContent());
                        marqueeContainer.setVisibility(View.VISIBLE);
                        if (activeMarquee.getSpeed() == 1) {
                            marqueeText.setSlowMarqueeSpeed();
                        } else if (activeMarquee.getSpeed() == 3) {
                            marqueeText.setFastMarqueeSpeed();
                        } else {
                            marqueeText.setNormalMarqueeSpeed();
                        }
                        marqueeText.startMarquee();
                    }
                    break;
                case MSG_HIDE_MARQUEE:
                    marqueeContainer.setVisibility(View.GONE);
                    marqueeText.setText("");
                    marqueeText.stopMarquee();
                    break;
                case MSG_CLEAR_MARQUEE:
                    marqueeContainer.setVisibility(View.GONE);
                    marqueeText.setText("");
                    marqueeText.stopMarquee();
                    break;
                // msg.obj carries the disable URL string when the server sent one; without it the
                // builder with no URL is used.
                case MSG_SHOW_DISABLED_DIALOG:
                    if (msg.obj == null) {
                        new AppDisableDialog.AppDisableDialogBuilder(HomeActivity.this).build().show();
                    } else {
                        new AppDisableDialog.AppDisableDialogBuilder(
                                (String) msg.obj, HomeActivity.this).build().show();
                    }
                    break;
                // Sent five minutes after applyEntry starts the non-home-launch chain.
                case MSG_REFRESH_USER_INFO:
                    ImageUrlUtil.captureScreen(App.getInstance());
                    break;
                case MSG_RESERVE_LOADED:
                    ServiceDispatcher.getInstance().refresh();
                    break;
                // Asks the fragment of the current page to redraw its play-record view.
                // getFragment may give null, which is checked; any other exception is printed and
                // dropped.
                case MSG_REFRESH_RECORD:
                    try {
                        currentNavFragment = navPagerAdapter.getFragment(viewPager.getCurrentItem());
                        if (currentNavFragment != null) {
                            currentNavFragment.updateRecordViewHolder();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads navData, which handleNavigationResult sets before it sends this code. The
                // logo falls back to the bundled drawable. The background is downloaded to a file
                // through Glide's downloadOnly, decoded with ImageUtils and set on areaBgImage; a
                // failed load hides the view. Throwables raised inside these callbacks are caught
                // and dropped.
                case MSG_LOAD_NAV_IMAGES:
                    if (navData != null) {
                        if (!TextUtils.isEmpty(navData.getLogoimg()) && logoImage != null) {
                            ImageLoader2.getInstance().display(navData.getLogoimg(), logoImage, R.drawable.cibn_logo);
                        }
                        if (!TextUtils.isEmpty(navData.getBackimg()) && areaBgImage != null) {
                            areaBgImage.setVisibility(View.VISIBLE);
                            Glide.with(HomeActivity.this)
                                    .load(navData.getBackimg())
                                    .downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                            try {
                                                areaBgImage.setVisibility(View.GONE);
                                            } catch (Throwable e1) {
                                            }
                                        }

                                        @Override
                                        public void onResourceReady(
                                                File resource, GlideAnimation<? super File> glideAnimation) {
                                            applyCoverFile(resource, glideAnimation);
                                        }

                                        public void applyCoverFile(
                                                File result, GlideAnimation<? super File> glideAnimation) {
                                            try {
                                                areaBgImage.setImageBitmap(
                                                        ImageUtils.decodeFileSafely(result.getAbsolutePath()));
                                            } catch (Throwable e) {
                                            }
                                        }
                                    });
                        }
                    }
                    break;
                // Sent five seconds after about-us data arrives, because that response supplies
                // userToken. With no token nothing is requested; otherwise content type -2 is
                // asked for on the current epgId.
                case MSG_LOAD_ABOUT_CONTENT:
                    if (!TextUtils.isEmpty(BaseApplication.userToken)) {
                        requestNavContent(
                                BaseApplication.epgId, BaseApplication.userToken, -2);
                    }
                    break;
                // The ON branch also marks the user as VIP in BaseApplication. Both branches
                // toggle the badge and post VipStateEvent for other screens.
                case MSG_VIP_ON:
                    BaseApplication.vipUser = true;
                    vipBadgeImage.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new VipStateEvent(true));
                    break;
                case MSG_VIP_OFF:
                    vipBadgeImage.setVisibility(View.GONE);
                    EventBus.getDefault().post(new VipStateEvent(false));
                    break;
                case MSG_SHOW_COVER:
                    if (coverImage != null) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    if (loadingText != null) {
                        loadingText.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE_COVER:
                    if (coverImage != null) {
                        coverImage.setVisibility(View.GONE);
                    }
                    if (loadingText != null) {
                        loadingText.setVisibility(View.GONE);
                    }
                    break;
                // Same value as MSG_DOWNLOAD_DONE, sent by the calendar download's onSuccess, so
                // the calendar text is rebuilt from the new file.
                case 0x1a0a:
                    LogUtils2.logDebugWithDefaultTag("dev============下载成功");
                    refreshCalendarText();
                    break;
            }
            return false;
        }
    });

    /**
     * Latest navigation data, written by handleNavigationResult before MSG_LOAD_NAV_IMAGES is sent
     * and read when that message is handled.
     */
    private NavigationItemDataBean navData = null;

    /**
     * Refreshes the clock text. It runs from initClock, onResume and every time tick. When the
     * formatted time reads "00:00" it also rebuilds the calendar line so the today, tomorrow and
     * day-after labels move to the new day.
     */
    private void goToHome() {
        String timetext = TimeFormatUtil.getHomeTime();
        if (!TextUtils.isEmpty(timetext)) {
            timeText.setText(timetext);
            if (timetext.equals("00:00") && calendarText != null) {
                LogUtils2.logDebugWithDefaultTag("dev======time======" + timetext);
                refreshCalendarText();
            }
        } else {
            LogUtils2.logError(TAG3, "getHomeTimeInString is null.");
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so these per-minute updates happen only
     * while the screen is in front. Each tick also refreshes serverTimeDiff from the native layer
     * before checkWaitingMarquee compares notice times against the server-corrected clock.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                LogUtils2.logDebug(TAG3, "time refresh.");
                goToHome();
                //更新服务器时间
                BaseApplication.serverTimeDiff = JNIRequest.getInstance().getServeTime();
                LogUtils2.logDebug(TAG3, "------timeDvalue : " + BaseApplication.serverTimeDiff
                        + " , servertime : " + (System.currentTimeMillis() + BaseApplication.serverTimeDiff));
                checkWaitingMarquee();
            }
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy, so the upgrade timer keeps running on every
     * minute tick even while the activity is paused.
     */
    private BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                checkUpgradeTimer();
            }
        }
    };
    /**
     * Skipped entirely on the special channel. A flagTimestamp of 0 means not loaded yet; it is
     * read once from preferences, with -1 as the default. A negative flag means no user-chosen
     * time, which gives hourly checks; otherwise the check depends on the time elapsed since the
     * flag.
     */
    private void checkUpgradeTimer() {
        if (!BaseApplication.isSpecialChannel) {
            if (BaseApplication.flagTimestamp == 0) {
                BaseApplication.flagTimestamp = PrefsHelper.getLong2("user_option_upgrade_time", -1L);
            }
            if (BaseApplication.flagTimestamp < 0) {
                // Hourly mode: the upgrade check with code 16 runs only on the tick whose minute
                // is 0, which is once an hour.
                Calendar cal = Calendar.getInstance();if(cal.get(Calendar.MINUTE) == 0){BaseApplication.getUpgradeManager().checkUpgrade(16);}}

            else {
                // Current time rounded down to the whole minute. Example: 1,000,123,456 ms divided
                // by 60,000 gives 16,668, and multiplying back gives 1,000,080,000 ms.
                long currTime = System.currentTimeMillis() / (60 * 1000) * (60 * 1000);
                long timerTemp = currTime - BaseApplication.flagTimestamp;
                // After a day or more the check with code 4 runs on every tick. Under a day, code
                // 2 runs when the elapsed seconds are a whole number of hours. Example: flag at
                // 10:00:00.000 and a tick at 13:00 give 10,800 s, remainder 0, so it fires. A flag
                // with leftover seconds or milliseconds does not give remainder 0 against
                // minute-rounded ticks.
                if (timerTemp >= 0) {
                    if (timerTemp / 1000 / 60 / 60 / 24 >= 1) {
                        BaseApplication.getUpgradeManager().checkUpgrade(4);
                    } else {
                        if ((timerTemp / 1000) % 3600 == 0)
                            BaseApplication.getUpgradeManager().checkUpgrade(2);
                    }
                } else {
                    // A flag later than now is dropped, both in memory and in preferences, so the
                    // next tick falls back to hourly mode.
                    BaseApplication.flagTimestamp = -1;
                    PrefsHelper.removeKey(HomeActivity.this, "user_option_upgrade_time");
                }
            }
        }
    }

    /**
     * Screen-on triggers a refresh only after a screen-off has been seen (state 1). If the network
     * is down at that moment the state stays at 2, and onNetworkChanged runs the refresh once
     * connectivity returns.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtils2.logDebug(TAG3, "internet changed.");
                onNetworkChanged(true);
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                LogUtils2.logDebug(TAG3, "wifi state changed.");
                onNetworkChanged(false);
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (screenState == 1) {
                    screenState = 2;
                    if (BaseApplication.networkConnected) {
                        onScreenOnRefresh();
                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                screenState = 1;
            }
        }
    };

    /**
     * Maps the current connection to networkType and a report code: ethernet gives 0 and code 5,
     * wifi gives 1 and code 4. Any other state, including a connection that is neither ethernet
     * nor wifi, reports 0 and marks the app disconnected. A reconnect after a screen-on (state 2)
     * triggers the delayed refresh.
     */
    private void onNetworkChanged(boolean notify) {
        boolean connected = NetworkUtil.isConnected(App.getInstance());
        int type = NetworkUtil.getNetworkType(App.getInstance());
        LogUtils2.logDebug(TAG3, "internet type : " + type);
        if (connected && type == ConnectivityManager.TYPE_ETHERNET) {
            networkType = 0;
            reportNetInfo(5);
            BaseApplication.networkConnected = true;
        } else if (connected && type == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
            reportNetInfo(4);
            BaseApplication.networkConnected = true;
        } else if (!connected && networkType == 1) {
            reportNetInfo(0);
            BaseApplication.networkConnected = false;
        } else {
            reportNetInfo(0);
            BaseApplication.networkConnected = false;
        }
        if (BaseApplication.networkConnected) {
            if (screenState == 2) {
                onScreenOnRefresh();
            }
        }
    }

    /**
     * Resets screenState so one screen-on leads to one refresh, and asks the native layer for the
     * user check time with the app's JNI handle.
     */
    private void onScreenOnRefresh() {
        LogUtils2.logDebug(TAG3, "SCREEN更新时间");
        uiHandler.sendEmptyMessageDelayed(556644, 3000);
        screenState = 0;
        JNIInterface.getInstance().getUserCheckTime(BaseApplication.jniHandleId);
    }

    /**
     * One instance serves every error path. Its codes are overwritten before each post, and the
     * same object travels in msg.obj to the dialog code.
     */
    private ErrorInfo errorInfo = new ErrorInfo();

    /**
     * True while the user drags the pager (scroll state 1) and false once it settles (2) or is
     * idle (0).
     */
    private boolean pageScrolling = false;

    /**
     * Holds the merged navigation list from handleNavigationResult until MSG_REFRESH_TABS copies
     * it into navItems.
     */
    private List<NavigationItemBean> pendingNavItems = new ArrayList<>();

    /**
     * Pieces of the calendar marquee. currentDate holds the yyyy/MM/dd of the last calendar
     * rebuild and starts at "0", so onResume does not rebuild until a first refresh has run; when
     * it equals yesterday's date the day has changed and onResume rebuilds.
     */
    private String calendarLine = "";
    private String dayAfterText = "";
    private String tomorrowText = "";
    private String todayText = "";
    private String currentDate = "0";

    /**
     * Setup order matters: cached position and sort are loaded before initNavPager hands navItems
     * to the adapter and indicator, loadNavSortCache sets navItems on every path so it is not null
     * there, and initViews finds logoImage before the queued MSG_SHOW_TABS uses it. The network
     * chain starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseApplication.getServiceManager().getConfigHelper();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pageTag = "HomeActivity";

        // Copied because fromHomeIntent is cleared once the launch action has been dispatched,
        // while homeLaunch must keep the launch mode for isTabsEnabled and the home-return logic.
        homeLaunch = fromHomeIntent;
        launchContentId = channelId;
        // The fixed base URL only satisfies Retrofit; apiService is used by
        // checkNetworkThenDeviceAuth to probe that URL.
        apiService = RetrofitManager.getInstance().getNormalRetrofit("http://www.baidu.com")
                .create(ApiService.class);
        PrefsHelper.removeKey(this, "user_option_upgrade_time");
        LogUtils2.logDebugWithDefaultTag("------homeActivity----onCreate -----");
        LogUtils2.logDebugWithDefaultTag("------homeActivity----home_launch:" + fromHomeIntent);

        ignoreBackPress = true;
        // A normal start shows the splash dialog and hides the cover; a launch from another app
        // skips the splash and shows the cover with loading text instead.
        if (!fromHomeIntent) {
            splashDialog = new SplashDialog(this, fromHomeIntent);
            splashDialog.show();
        }
        rootView = findViewById(R.id.root);
        coverImage = (ImageView) findViewById(R.id.homeCoverImg);
        loadingText = (TextView) findViewById(R.id.loadingText);
        loadAreaBg();
        if (fromHomeIntent) {
            coverImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
        systemEventFilter.addAction(Intent.ACTION_TIME_TICK);
        systemEventFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        systemEventFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        systemEventFilter.addAction(Intent.ACTION_SCREEN_ON);
        systemEventFilter.addAction(Intent.ACTION_SCREEN_OFF);
        localeFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Each register here is matched by an unregister in onDestroy; registering twice or
        // leaving one out makes the pairing fail, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerReceiver(networkReceiver, systemEventFilter);
        registerReceiver(upgradeReceiver, systemEventFilter);
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registerReceiver(localeReceiver, localeFilter);
        // Local and cached data load before the views exist; requests whose results touch views
        // send handler messages instead.
        requestUserLogin();
        loadWaitingMarquee();
        loadRecordHistory(false);
        initClock();
        loadUserNavPosition();
        loadNavSortCache();
        initBackground();
        initViews();
        initNavPager();
        // Queued rather than run at once, so tab selection happens after onCreate has returned.
        uiHandler.sendEmptyMessage(MSG_SHOW_TABS);
        // 校验网络稳定后再请求鉴权
        if (fromHomeIntent) {
            checkNetworkThenDeviceAuth();
        } else {
            requestDeviceAuth();
        }
        // The same intent is kept so onDestroy can stop this service.
        multiScreenIntent = new Intent(this, MultiScreenService.class);
        startService(multiScreenIntent);
    }

    /**
     * After super.onNewIntent the inherited launch fields are copied again. For a home launch the
     * action is dispatched here at once, not after applyEntry as in onCreate, and the flag is
     * cleared so a later applyEntry does not dispatch it a second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeLaunch = fromHomeIntent;
        launchContentId = channelId;
        LogUtils2.logDebugWithDefaultTag("------homeActivity----onNewIntent -----");
        LogUtils2.logDebugWithDefaultTag("------homeActivity----home_launch : " + fromHomeIntent);
        if (fromHomeIntent) {
            coverImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
        if (fromHomeIntent) {
            dispatchLaunchAction();
            fromHomeIntent = false;
        }
    }

    /**
     * objectId must not be null. The news action only posts an event and leaves this screen open.
     * The area-home action restarts with launchContentId as the epgId; every other action forwards
     * the action name, the three source values as p1 to p3, and the content id. Both of those
     * finish this activity after stopping the current page's pager.
     */
    private void dispatchLaunchAction() {
        if (objectId.equalsIgnoreCase(Action.getActionName(Action.OPEN_THIRD_NEWS_PAGE))) {
            LogUtils2.logDebug(TAG3, "-------call news sdk ! , curTime = " + System.currentTimeMillis());
            EventBus.getDefault().post(new ReservedStub());
        } else {
            if (objectId.equalsIgnoreCase(Action.getActionName(Action.OPEN_AREA_HOME_PAGE))) {
                startActionWithParams(objectId, MarqueeUtil.param("epgId", launchContentId),
                        MarqueeUtil.param("home_launch", "true"),
                        MarqueeUtil.param("contentId", launchContentId));
                stopNavFragment();
                HomeActivity.this.finish();
            } else {
                startActionWithParams(objectId, MarqueeUtil.param("epgId", BaseApplication.epgId),
                        MarqueeUtil.param("home_launch", "true"),
                        MarqueeUtil.param("action", objectId),
                        MarqueeUtil.param("actionParam_p1", sourceId),
                        MarqueeUtil.param("actionParam_p2", sourceName),
                        MarqueeUtil.param("actionParam_p3", sourceType),
                        MarqueeUtil.param("contentId", launchContentId));
                stopNavFragment();
                HomeActivity.this.finish();
            }
        }
    }

    /**
     * Stops the view pager inside the current page's fragment; a null fragment is skipped and
     * exceptions are printed.
     */
    private void stopNavFragment() {
        try {
            currentNavFragment = navPagerAdapter.getFragment(viewPager.getCurrentItem());
            if (currentNavFragment != null) {
                currentNavFragment.stopViewPagerViewHolder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a parsed code 401 stops the start: the disabled dialog is queued and appDisabled blocks
     * the upgrade and reserve work in the RefreshHomeEvent handler. An empty or unparseable
     * response and transport errors all continue to requestEntry, so authentication cannot hold up
     * the home screen.
     */
    private void requestDeviceAuth() {
        String body = JSON.toJSONString(new DeviceAuthenBean());
        HttpRequest.getInstance().excute("deviceAuth", ApiUrls.utermUrl, body,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            LogUtils2.logError(TAG3, "deviceAuth onSucess --> response is null or empty !!!");
                            requestEntry();
                        } else {
                            LogUtils2.logDebug(TAG3, "deviceAuth onSuccess --> " + result);
                            DeviceAuthenResultBean bean = null;
                            try {
                                bean = JSON.parseObject(result, DeviceAuthenResultBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bean != null && bean.getCode() == 401) {
                                LogUtils2.logInfo(TAG3, "deviceAuth onSuccess--> disable status !");
                                Message msg = Message.obtain();
                                msg.what = MSG_SHOW_DISABLED_DIALOG;
                                if (bean.getData() != null) {
                                    msg.obj = bean.getData().getDisableUrl();
                                }
                                uiHandler.sendMessage(msg);
                                appDisabled = true;
                            } else {
                                requestEntry();
                                if (bean != null && bean.getData() != null) {
                                    BaseApplication.tid = bean.getData().getTid();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError(TAG3, "deviceAuth onError , " + (error == null ? "" : error));
                        requestEntry();
                    }
                });
    }

    /**
     * Error codes sent to the entry dialog: an empty body gives 00/01; null data or a code other
     * than 200 gives 00/02; a parse exception or transport error gives 02/03 when the network is
     * marked connected and 01/00 when it is not. Success passes the data to applyEntry.
     */
    private void requestEntry() {
        HttpRequest.getInstance().excute("getEntryUrl", ApiUrls.entryUrl,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            LogUtils2.logError(TAG3, "getEntryUrl onSucess --> response is null or empty !!!");
                            errorInfo.mainCode = "00";
                            errorInfo.subCode = "01";
                            postEntryErrorMsg(errorInfo);
                        } else {
                            LogUtils2.logDebug(TAG3, "getEntryUrl onSuccess --> " + result);
                            try {
                                EntryResultBean entryResultBean = JSON.parseObject(result, EntryResultBean.class);
                                if (entryResultBean != null && entryResultBean.getData() != null) {
                                    if (entryResultBean.getCode() != 200) {
                                        LogUtils2.logError(TAG3, "getEntryUrl onSucess --> entryResultBean" +
                                                " code isn't 200  !!!");
                                        errorInfo.mainCode = "00";
                                        errorInfo.subCode = "02";
                                        postEntryErrorMsg(errorInfo);
                                    } else {
                                        applyEntry(entryResultBean.getData());
                                    }
                                } else {
                                    LogUtils2.logError(TAG3, "getEntryUrl onSucess --> entryResultBean is " +
                                            "null or data getData is null  !!!");
                                    errorInfo.mainCode = "00";
                                    errorInfo.subCode = "02";
                                    postEntryErrorMsg(errorInfo);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils2.logError(TAG3, "getEntryUrl onSucess --> data parse " +
                                        "failed  !!!");
                                if (BaseApplication.networkConnected) {
                                    errorInfo.mainCode = "02";
                                    errorInfo.subCode = "03";
                                } else {
                                    errorInfo.mainCode = "01";
                                    errorInfo.subCode = "00";
                                }
                                postEntryErrorMsg(errorInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError(TAG3, "getEntryUrl onError , " + (error == null ? "" : error));
                        if (BaseApplication.networkConnected) {
                            errorInfo.mainCode = "02";
                            errorInfo.subCode = "03";
                        } else {
                            errorInfo.mainCode = "01";
                            errorInfo.subCode = "00";
                        }
                        postEntryErrorMsg(errorInfo);
                    }
                });
    }

    private void requestUserLogin() {
        HttpRequest.getInstance().excute("userLoginSet", BaseApplication.userId);
    }

    /**
     * The entry JSON is cached so loadNavSortCache can restore these URLs at the next start before
     * any network reply. A normal start then runs the rest of the load chain; a home launch skips
     * it, dispatches the requested action and clears the flag.
     */
    private void applyEntry(EntryDataBean entryDataBean) {
        saveEntryUrls(entryDataBean);
        //保存entryDataBean到本地
        BaseApplication.getAppCache().put("home_epg_entry_param", JSON.toJSONString(entryDataBean));
        if (!fromHomeIntent) {
            scheduleNavRefresh();
            loadSplashInfo();
            checkSoftDecodeDevice();
            loadAboutUs();
            checkVipState();
            BaseApplication.serverTimeDiff = JNIRequest.getInstance().getServeTime();
            loadMarqueeNotice();
            uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_USER_INFO, 5 * 60 * 1000);
        }
        if (fromHomeIntent) {
            dispatchLaunchAction();
            fromHomeIntent = false;
        }
    }

    private void saveEntryUrls(EntryDataBean entryDataBean) {
        BaseApplication.epgUrl = MarqueeUtil.orDefault(entryDataBean.getEpgurl(),
                "http://epg.example");
        BaseApplication.cdnUrl = MarqueeUtil.orDefault(entryDataBean.getCdn(), "http://cdn.example");
        BaseApplication.cdnPicUrl = MarqueeUtil.firstNonEmpty(entryDataBean.getCdnpic(),
                BaseApplication.cdnUrl, "http://img.cdn.example");
        BaseApplication.detailWebViewUrl = MarqueeUtil.orDefault(entryDataBean.getDetailWebViewUrl(),
                "http://detail.example");
        BaseApplication.wxBindUrl = MarqueeUtil.orDefault(entryDataBean.getWxBind(),
                "http://user.example/Login/Index/index");
        BaseApplication.msBindUrl = MarqueeUtil.orDefault(entryDataBean.getMsBindUrl(),
                "http://bind.example/Control/tvbind");
        BaseApplication.bmsUrl = MarqueeUtil.orDefault(entryDataBean.getBmsurl(),
                "http://boss.example/api_02");
        BaseApplication.payViewUrl = MarqueeUtil.orDefault(entryDataBean.getPayViewUrl(),
                "http://pay.example/tvPayView");
        BaseApplication.carouselUrl = MarqueeUtil.orDefault(entryDataBean.getCarouselUrl(),
                "http://epg.example");
        if (!TextUtils.isEmpty(entryDataBean.getEpgid())) {
            setNavId(entryDataBean.getEpgid());
            channelId = entryDataBean.getEpgid();
            BaseApplication.epgId = loadIntentParams();
            if (navPagerAdapter != null) {
                navPagerAdapter.setPageTag(loadIntentParams());
            }
        } else {
            setNavId("0");
            BaseApplication.epgId = "0";
            channelId = entryDataBean.getEpgid();
        }
    }

    private void loadAreaBg() {
        areaBgImage = (ImageView) findViewById(R.id.area_bg);
        areaBgImage.setVisibility(View.GONE);
    }

    /**
     * Passes 1800 as the cache time of the navigation request. The navigation error dialog's retry
     * also comes through here.
     */
    private void scheduleNavRefresh() {
        requestNavigationList(30 * 60);
    }

    /**
     * Per-resume work: the clock updates, the time-tick receiver registers, stats start, a pending
     * return to the launcher runs, a visible marquee restarts, and a calendar built on a previous
     * day is rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        goToHome();
        registerReceiver(timeTickReceiver, systemEventFilter);
        recordPageStart();
        maybeReturnHome();
        resumeMarquee();
        LogUtils2.logDebugWithDefaultTag("dev======toData====" + currentDate);
        LogUtils2.logDebugWithDefaultTag("dev======TimeUtils.getDistanceDay(-1)====" + TimeFormatUtil.getDistanceDay(-1));
        if (currentDate.equals(TimeFormatUtil.getDistanceDay(-1))) {
            refreshCalendarText();
        }
    }

    /**
     * Runs only when the activity was started from another app and a "start_homeactivity" String
     * event arrived. It sends the launcher intent once and clears the request.
     */
    private void maybeReturnHome() {
        if (homeLaunch && startHomeRequested) {
            startHomeRequested = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Page statistics are recorded only on the special channel; recordPageEnd mirrors it in
     * onPause.
     */
    private void recordPageStart() {
        if (BaseApplication.isSpecialChannel) {
            MiStatInterface.recordPageStart(this, "HomeActivity-onResume");
        }
    }

    /**
     * Restarts the scroll only when the marquee bar is showing; pauseMarquee stops it under the
     * same condition.
     */
    private void resumeMarquee() {
        if (marqueeContainer != null && marqueeContainer.getVisibility() == View.VISIBLE) {
            marqueeText.startMarquee();
        }
    }

    /**
     * Undoes onResume: the time-tick receiver is removed, so onResume must register it again, and
     * an open exit dialog is closed, swallowing any failure.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        unregisterReceiver(timeTickReceiver);
        recordPageEnd();
        pauseMarquee();
        try {
            if (backDialog != null && backDialog.isShowing()) {
                backDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private void recordPageEnd() {
        if (BaseApplication.isSpecialChannel) {
            MiStatInterface.recordPageEnd();
        }
    }

    private void pauseMarquee() {
        if (marqueeContainer != null && marqueeContainer.getVisibility() == View.VISIBLE) {
            marqueeText.stopMarquee();
        }
    }

    /**
     * Stops the service and removes the four receivers registered in onCreate; the time-tick
     * receiver was already removed in onPause. Errors from the upgrade release and the dialog
     * dismissals are swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(multiScreenIntent);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(upgradeReceiver);
        unregisterReceiver(localeReceiver);
        try {
            BaseApplication.getUpgradeManager().release();
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
            if (backDialog != null && backDialog.isShowing()) {
                backDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A position the user chose wins over the server default. A cached value that fails to parse
     * is deleted so the next start does not meet it again, and the lookup falls through to the
     * default.
     */
    private void loadUserNavPosition() {
        String navPosJson = BaseApplication.getAppCache().getAsString("nav_user_position");
        if (!TextUtils.isEmpty(navPosJson)) {
            try {
                selectedNavItem = JSON.parseObject(navPosJson, NavigationItemBean.class);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                BaseApplication.getAppCache().remove("nav_user_position");
            }
        }
        String navDefPos = BaseApplication.getAppCache().getAsString("nav_default_position");
        if (!TextUtils.isEmpty(navDefPos)) {
            try {
                selectedNavItem = JSON.parseObject(navDefPos, NavigationItemBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                BaseApplication.getAppCache().remove("nav_default_position");
            }
        }
    }

    /**
     * Startup order: cached entry URLs first, then the user's saved tab order, then the last
     * default order, and finally an empty list. userSortActive is set only when tabs come from the
     * cache and a cached epgUrl exists; mergeNavItems then returns null for an unchanged server
     * list, because these tabs already match. A corrupt sort cache is deleted and the next source
     * is tried.
     */
    private void loadNavSortCache() {
        String topNav = BaseApplication.getAppCache().getAsString("home_epg_entry_param");
        if (!TextUtils.isEmpty(topNav)) {
            try {
                EntryDataBean entryDataBean = JSON.parseObject(topNav, EntryDataBean.class);
                saveEntryUrls(entryDataBean);
            } catch (Exception e) {
                BaseApplication.getAppCache().remove("home_epg_entry_param");
                e.printStackTrace();
            }
        } else {
            setNavId("0");
        }
        String userLocalSort = BaseApplication.getAppCache().getAsString("nav_user_sort");
        if (!TextUtils.isEmpty(userLocalSort)) {
            try {
                NavSortBean sortBean = JSON.parseObject(userLocalSort, NavSortBean.class);
                if (sortBean != null && sortBean.getData() != null && sortBean.getData().size() > 0) {
                    navItems = sortBean.getData();
                    if (!TextUtils.isEmpty(BaseApplication.epgUrl)) {
                        userSortActive = true;
                    }
                    LogUtils2.logDebug(TAG3, "----------使用本地缓存的用户导航数据初始化导航------------");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                userSortActive = false;
                BaseApplication.getAppCache().remove("nav_user_sort");
            }
        }
        String defLocalSort = BaseApplication.getAppCache().getAsString("nav_default_sort");
        if (!TextUtils.isEmpty(defLocalSort)) {
            try {
                NavSortBean sortBean = JSON.parseObject(defLocalSort, NavSortBean.class);
                if (sortBean != null && sortBean.getData() != null && sortBean.getData().size() > 0) {
                    navItems = sortBean.getData();
                    if (!TextUtils.isEmpty(BaseApplication.epgUrl)) {
                        userSortActive = true;
                    }
                    LogUtils2.logDebug(TAG3, "----------使用本地缓存的默认导航数据初始化导航------------");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                userSortActive = false;
                BaseApplication.getAppCache().remove("nav_default_sort");
            }
        }
        LogUtils2.logDebug(TAG3, "----------使用本地自带的导航数据初始化导航------------");
        navItems = new ArrayList<>();
    }

    /**
     * The font file is read on a background executor and applied on the UI thread; goToHome shows
     * the time at once in the default face until then.
     */
    private void initClock() {
        timeText = (TextView) findViewById(R.id.timeText);
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                final Typeface appTypeface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Light.ttf");
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        timeText.setTypeface(appTypeface);
                    }
                });
            }
        });
        goToHome();
    }

    /**
     * Finds the top-bar views and wires their focus and click handling to this activity.
     * refreshUserIcon comes last because it needs myPicImage and myIconImage and sends
     * MSG_VIP_OFF, which touches vipBadgeImage.
     */
    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.logo);
        marqueeContainer = (RelativeLayout) findViewById(R.id.marqueeLayout);
        marqueeBgText = (TextView) findViewById(R.id.marqueeBg);
        marqueeText = (AlwaysMarqueeTextView) findViewById(R.id.marqueeText);
        calendarText = (AlwaysMarqueeTextView) findViewById(R.id.calendarText);
        searchContainer = (RelativeLayout) findViewById(R.id.searchLayout);
        searchIconImage = (ImageView) findViewById(R.id.searchIcon);
        searchBgText = (TextView) findViewById(R.id.searchBg);
        searchText = (TextView) findViewById(R.id.searchText);
        historyContainer = (RelativeLayout) findViewById(R.id.historyLayout);
        historyIconImage = (ImageView) findViewById(R.id.historyIcon);
        historyBgText = (TextView) findViewById(R.id.historyBg);
        myContainer = (RelativeLayout) findViewById(R.id.myLayout);
        myIconImage = (ImageView) findViewById(R.id.myIcon);
        myBgText = (TextView) findViewById(R.id.myBg);
        myText = (TextView) findViewById(R.id.myText);
        vipContainer = (RelativeLayout) findViewById(R.id.vipLayout);
        vipIconImage = (ImageView) findViewById(R.id.vipIcon);
        vipBgText = (TextView) findViewById(R.id.vipBg);
        vipText = (TextView) findViewById(R.id.vipText);
        myPicImage = (ImageView) findViewById(R.id.myPic);
        vipBadgeImage = (ImageView) findViewById(R.id.myVip);
        // Bounds are set by hand because setCompoundDrawables uses them as given: 35 by 35 dp for
        // the transparent drawable and 35 by 32 dp for the two manage icons.
        transparentDrawable = getResources().getDrawable(R.color.transparent);
        transparentDrawable.setBounds(0, 0, DimenUtils.dpToPx(35),
                DimenUtils.dpToPx(35));
        manageIconFocus = getResources().getDrawable(R.drawable.manage_icon_focus);
        manageIconFocus.setBounds(0, 0, DimenUtils.dpToPx(35),
                DimenUtils.dpToPx(32));
        manageIconUnfocus = getResources().getDrawable(R.drawable.manage_icon_unfocus);
        manageIconUnfocus.setBounds(0, 0, DimenUtils.dpToPx(35),
                DimenUtils.dpToPx(32));
        // Each listener writes the spring's current value, cast to an int pixel count, into its
        // container's layout width, so moving a spring animates that button's width.
        searchWidthSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int value = (int) spring.getCurrentValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
                params.width = value;
                searchContainer.setLayoutParams(params);
            }
        });
        myWidthSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int value = (int) spring.getCurrentValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myContainer.getLayoutParams();
                params.width = value;
                myContainer.setLayoutParams(params);
            }
        });
        vipWidthSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int value = (int) spring.getCurrentValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vipContainer.getLayoutParams();
                params.width = value;
                vipContainer.setLayoutParams(params);
            }
        });
        searchContainer.setOnFocusChangeListener(HomeActivity.this);
        historyContainer.setOnFocusChangeListener(HomeActivity.this);
        myContainer.setOnFocusChangeListener(HomeActivity.this);
        vipContainer.setOnFocusChangeListener(HomeActivity.this);
        marqueeContainer.setOnFocusChangeListener(HomeActivity.this);
        searchContainer.setOnClickListener(this);
        historyContainer.setOnClickListener(this);
        myContainer.setOnClickListener(this);
        vipContainer.setOnClickListener(this);
        marqueeContainer.setOnClickListener(this);
        manageButton = (Button) findViewById(R.id.manageTextView);
        manageButton.setFocusable(true);
        manageButton.setOnClickListener(this);
        manageButton.setOnFocusChangeListener(this);
        manageButton.setCompoundDrawables(manageIconUnfocus, null, null, null);
        refreshUserIcon();
    }

    /**
     * One page on each side of the current one stays alive. The reflection swaps ViewPager's
     * private mScroller for a FixedSpeedScroller with duration 400 so page changes run at a fixed
     * speed; if the field cannot be found or set, the error is logged and the default scroller
     * stays.
     */
    private void initNavPager() {
        contentContainer = (ViewGroup) findViewById(R.id.viewpagerLayout);
        navPagerAdapter = new HomeNavViewPagerAdapter(getSupportFragmentManager());
        navPagerAdapter.setData(this, navItems);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(navPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(400);
        } catch (Exception e) {
            LogUtils2.logError(TAG3, e.toString());
        }
        tabIndicator = (HomeTabPageIndicator2) findViewById(R.id.indicator);
        tabIndicator.setData(navItems);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setItemSpacing(DimenUtils.dpToPx(36), 0);
        tabIndicator.setPadding(DimenUtils.dpToPx(-18), 0, 0, 0);
        // Clicking a tab opens the first index item of the tab's first content block. Positions
        // past the list are ignored, and a tab with no content or index items throws inside the
        // try and is only printed.
        tabIndicator.setTabOnclickListener(new HomeTabPageIndicator2.TabOnclickListener() {
            @Override
            public void onClick(int position) {
                if (navItems != null && position < navItems.size()) {
                    try {
                        List<NavigationInfoItemBean> items = navItems.get(position)
                                .getContent().get(0).getIndexContents();
                        if (items != null && !items.isEmpty()) {
                            NavigationInfoItemBean item = items.get(0);
                            LogUtils2.logDebug(TAG3, "---------tab onclick : " + item.getAction() + " , " + item.getContentId());
                            ViewHolderHelper.openNavigationAction(HomeActivity.this, item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Every newly selected page is scrolled back to its top without animation. The
        // scroll-state values are ViewPager's dragging (1), settling (2) and idle (0).
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                currentNavFragment = navPagerAdapter.getFragment(page);
                if (currentNavFragment != null) {
                    currentNavFragment.scrollToTop(false);
                }
            }

            @Override
            public void onPageScrolled(
                    int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int page) {
                if (page == 1) {
                    pageScrolling = true;
                } else if (page == 2 || page == 0) {
                    pageScrolling = false;
                }
            }
        });
    }

    /**
     * Each top-bar button opens its page with the current epgId as a parameter; the marquee bar
     * runs its notice's action and the manage button opens the manage dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vipLayout:
                startActionWithParams(Action.getActionName(Action.OPEN_USRE_VIP_PAGE),
                        new String[]{MarqueeUtil.param("epgId", loadIntentParams())});
                break;
            case R.id.myLayout:
                startActionWithParams(Action.getActionName(Action.OPEN_USER_CENTER_PAGE),
                        new String[]{MarqueeUtil.param("epgId", loadIntentParams())});
                break;
            case R.id.searchLayout:
                startActionWithParams(Action.getActionName(Action.OPEN_SEARCH_LIST_PAGE),
                        new String[]{MarqueeUtil.param("epgId", loadIntentParams())});
                break;
            case R.id.historyLayout:
                startActionWithParams(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE),
                        new String[]{MarqueeUtil.param("epgId", loadIntentParams())});
                break;
            case R.id.marqueeLayout:
                onMarqueeClicked();
                break;
            case R.id.manageTextView:
                new HomeManageDialog.HomeManageDialogBuilder(this).create().show();
                break;
        }
    }

    /**
     * Turns the notice's actkey and actval into a navigation item. Spaces are stripped from
     * actval. epgId must be numeric, since Integer.valueOf throws otherwise and the outer catch
     * drops the click. An unknown actkey leaves the action empty, which is logged instead of
     * opened.
     */
    private void onMarqueeClicked() {
        try {
            if (activeMarquee != null && !TextUtils.isEmpty(activeMarquee.getActkey())) {
                marqueeActionItem = new NavigationInfoItemBean();
                marqueeActionItem.setEpgId(Integer.valueOf(BaseApplication.epgId));
                // Detail, live, VIP and settings actions take actval as a content id, and an empty
                // actval leaves it unset. H5 pages use it as the URL, and person or tag pages pass
                // it as p1.
                if (activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE))
                        || activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_LIVE_DETAIL_PAGE))
                        || activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_USRE_VIP_PAGE))
                        || activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_NORMAL_GENERAL_SETTING))) {
                    marqueeActionItem.setAction(activeMarquee.getActkey());
                    if (!TextUtils.isEmpty(activeMarquee.getActval())) {
                        marqueeActionItem.setContentId(activeMarquee.getActval().replaceAll(" ", ""));
                    }
                } else if (activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_NORMAL_H5_PAGE))) {
                    marqueeActionItem.setAction(activeMarquee.getActkey());
                    marqueeActionItem.setActionUrl(activeMarquee.getActval().replaceAll(" ", ""));
                } else if (activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_PERSON_DETAIL_PAGE))
                        || activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_TAG_DETAIL_PAGE))) {
                    marqueeActionItem.setAction(activeMarquee.getActkey());
                    marqueeActionItem.setActionParams(
                            "{'p1':'" + activeMarquee.getActval().replaceAll(" ", "") + "','p2':'','p3':''}");
                } else if (activeMarquee.getActkey().equalsIgnoreCase(
                        Action.getActionName(Action.OPEN_USER_PAY_PAGE))) {
                    marqueeActionItem.setAction(activeMarquee.getActkey());
                    // Pay actions split actval on commas. One part is a content id. Two parts
                    // become p1 and p2. With three parts the first is dropped: "a, b ,c" becomes
                    // "a,b,c", giving p1 "b" and p2 "c". Other counts set nothing beyond the
                    // action.
                    String[] params = activeMarquee.getActval().replaceAll(" ", "").split(",");
                    if (params != null) {
                        if (params.length == 1) {
                            marqueeActionItem.setContentId(params[0]);
                        } else if (params.length == 2) {
                            marqueeActionItem.setActionParams(
                                    "{'p1':'" + params[0] + "','p2':'" + params[1] + "','p3':''}");
                        } else if (params.length == 3) {
                            marqueeActionItem.setActionParams(
                                    "{'p1':'" + params[1] + "','p2':'" + params[2] + "','p3':''}");
                        }
                    }
                }
                if (!TextUtils.isEmpty(marqueeActionItem.getAction())) {
                    ViewHolderHelper.openNavigationAction(HomeActivity.this, marqueeActionItem);
                } else {
                    LogUtils2.logError(TAG3, " action is invalid ! value is : " + activeMarquee.getActkey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters below switch a top-bar button between its focus and unfocus icon, background and
     * text color; the VIP button has its own focused background.
     */
    private void setSearchFocused(boolean focused) {
        if (focused) {
            searchIconImage.setImageResource(R.drawable.search_icon_focus);
            searchBgText.setBackgroundResource(R.drawable.top_btn_focus);
            searchText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
        } else {
            searchIconImage.setImageResource(R.drawable.search_icon_unfocus);
            searchBgText.setBackgroundResource(R.drawable.top_btn_unfocus);
            searchText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
        }
    }

    private void setHistoryFocused(boolean focused) {
        if (focused) {
            historyIconImage.setImageResource(R.drawable.his_icon_focus);
            historyBgText.setBackgroundResource(R.drawable.top_btn_focus);
            searchText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
        } else {
            historyIconImage.setImageResource(R.drawable.history_icon_unfocus);
            historyBgText.setBackgroundResource(R.drawable.top_btn_unfocus);
            searchText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
        }
    }

    private void setMyFocused(boolean focused) {
        if (focused) {
            myIconImage.setImageResource(R.drawable.user_icon_focus);
            myBgText.setBackgroundResource(R.drawable.top_btn_focus);
            myText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
        } else {
            myIconImage.setImageResource(R.drawable.user_icon_unfocus);
            myBgText.setBackgroundResource(R.drawable.top_btn_unfocus);
            myText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
        }
    }

    private void setVipFocused(boolean focused) {
        if (focused) {
            vipIconImage.setImageResource(R.drawable.vip_icon_focus);
            vipBgText.setBackgroundResource(R.drawable.vip_btn_focus);
            vipText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
        } else {
            vipIconImage.setImageResource(R.drawable.vip_icon_unfocus);
            vipBgText.setBackgroundResource(R.drawable.top_btn_unfocus);
            vipText.setTextColor(getResources().getColor(R.color.home_top_button_unfocus_color));
        }
    }

    private void setMarqueeFocused(boolean focused) {
        if (focused) {
            marqueeBgText.setBackgroundResource(R.drawable.notice_focus);
            marqueeText.setTextColor(getResources().getColor(R.color.home_top_marquee_focus_color));
        } else {
            marqueeBgText.setBackgroundResource(R.drawable.notice_unfocus);
            marqueeText.setTextColor(getResources().getColor(R.color.home_top_marquee_unfocus_color));
        }
    }

    /**
     * Routes focus changes to the matching setter; the manage button swaps its left drawable,
     * whose bounds were set in initViews.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.searchLayout:
                setSearchFocused(hasFocus);
                break;
            case R.id.historyLayout:
                setHistoryFocused(hasFocus);
                break;
            case R.id.myLayout:
                setMyFocused(hasFocus);
                break;
            case R.id.vipLayout:
                setVipFocused(hasFocus);
                break;
            case R.id.marqueeLayout:
                setMarqueeFocused(hasFocus);
                break;
            case R.id.manageTextView:
                if (hasFocus) {
                    manageButton.setCompoundDrawables(manageIconFocus, null, null, null);
                } else {
                    manageButton.setCompoundDrawables(manageIconUnfocus, null, null, null);
                }
                break;
        }
    }

    /**
     * Back first leaves the page content: if focus is inside the pager and the current item is a
     * valid page, focus returns to its tab and the page scrolls to the top. Otherwise, Back on the
     * start tab with the tab strip focused opens the exit dialog, and Back from any other tab
     * returns to the start tab. Example: start index 1, user on tab 4 in the strip, so the first
     * Back goes to tab 1 and the second shows the dialog.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.findFocus() != null) {
            if (viewPager.getCurrentItem() <= navPagerAdapter.getCount() - 1) {
                try {
                    tabIndicator.setSelection(viewPager.getCurrentItem());
                    navPagerAdapter.getFragment(viewPager.getCurrentItem()).scrollToTop(false);
                    return;
                } catch (Exception e) {
                }
            }
        }
        // A start index of -1, left by a selection missing from the list, is treated as the first
        // tab.
        if (selectedNavIndex < 0) {
            selectedNavIndex = 0;
        }
        if (navPagerAdapter == null || navPagerAdapter.getCount() < selectedNavIndex ||
                (viewPager.getCurrentItem() == selectedNavIndex && tabIndicator.hasFocus())) {
            try {
                if (backDialog == null) {
                    backDialog = new HomeExitDialog(this);
                } else {
                    backDialog.reloadExitRecommend();
                }
                // Glide's memory cache is cleared and a GC requested before the screen is captured
                // as the dialog background, making room for that bitmap.
                Glide.get(this).clearMemory();
                Runtime.getRuntime().gc();
                backDialog.setBackgroundBitmap(ImageUrlUtil.captureScreen(this));
                backDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Moves back to the start tab the same way MSG_SHOW_TABS does: the logo holds focus
            // while the indicator brings the tab into view, and the post selects tab and page
            // afterwards.
            tabIndicator.setUnselected(viewPager.getCurrentItem());
            tabIndicator.ensureVisible(selectedNavIndex);
            logoImage.setFocusable(true);
            logoImage.requestFocus();
            tabIndicator.post(new Runnable() {
                @Override
                public void run() {
                    tabIndicator.setSelection(selectedNavIndex);
                    viewPager.setCurrentItem(selectedNavIndex);
                    logoImage.setFocusable(false);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Down from search, my or history puts focus on the current tab instead of whatever
            // the default focus search would pick.
            if ((searchContainer.isFocused() || myContainer.isFocused() || historyContainer.isFocused())
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                tabIndicator.setSelection(viewPager.getCurrentItem());
                return true;
            } else if ((tabIndicator.hasFocus() && viewPager.getCurrentItem() == 0
                    && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.getAction() == KeyEvent.ACTION_DOWN) || (tabIndicator.hasFocus()
                    && viewPager.getCurrentItem() == tabIndicator.getChildTotal() - 1
                    && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Left on the first tab and right on the last tab are consumed, so focus does not
                // leave the tab strip sideways.
                return true;
            } else if (tabIndicator.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Up from the tab strip goes to search, and the current tab keeps its selected
                // look.
                searchContainer.requestFocus();
                tabIndicator.setSelected(viewPager.getCurrentItem());
                return true;
            } else if (tabIndicator.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Down from the tab strip hands focus to the page fragment's chosen first view,
                // and the tab keeps its selected look.
                HomeNavFragment fragment = navPagerAdapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.setFirstFocus();
                }
                tabIndicator.setSelected(viewPager.getCurrentItem());
                return true;
            } else if (manageButton.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && event.getAction() == KeyEvent.ACTION_DOWN){
                // Right on the manage button is consumed; left from it returns to the current tab.
                return true;
            } else if (manageButton.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                tabIndicator.setSelection(viewPager.getCurrentItem());
                return true;
            } else if ((getCurrentFocus() == searchContainer || getCurrentFocus() == myContainer
                    || getCurrentFocus() == historyContainer) && keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

            } else if (getCurrentFocus() == searchContainer &&
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left on the search button is consumed. Throwables in this method are swallowed
                // and the key falls through to the default handling.
                return true;
            } else if ((getCurrentFocus() == marqueeContainer &&
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
            } else if (getCurrentFocus() == myContainer &&
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && event.getAction() == KeyEvent.ACTION_DOWN) {

            }
        } catch (Throwable e) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Springs the view's X translation from -20 to 0 with tension 100 and friction 1.0; the
     * Performer copies each spring value to the view property. slideInRight starts from 20, and
     * slideInUp moves Y from 20.
     */
    private void slideInLeft(View view) {
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1.0D));
        spring.addListener(new Performer(view, View.TRANSLATION_X));
        spring.setCurrentValue(-20);
        spring.setEndValue(0);
    }

    private void slideInRight(View view) {
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1.0D));
        spring.addListener(new Performer(view, View.TRANSLATION_X));
        spring.setCurrentValue(20);
        spring.setEndValue(0);
    }

    private void slideInUp(View view) {
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1.0D));
        spring.addListener(new Performer(view, View.TRANSLATION_Y));
        spring.setCurrentValue(20);
        spring.setEndValue(0);
    }

    /**
     * playRecord is cleared first, so if the query fails nothing stale is shown. The first record
     * in the list becomes playRecord. refreshView is true only for UserStateEvent, which then
     * redraws the current page's record view.
     */
    private void loadRecordHistory(final boolean refreshView) {
        BaseApplication.playRecord = null;
        HttpRequest.getInstance().excute("getLocalRecordList", 0, 1, new HttpResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    LogUtils2.logError(TAG3, "getLocalRecordList onSuccess response is empty !");
                } else {
                    LogUtils2.logDebug(TAG3, "\u672c\u5730\u5df2\u4fdd\u5b58\u7684\u6700\u65b0\u64ad\u653e\u8bb0\u5f55 : " + result);
                    RecordListBean bean = null;
                    try {
                        bean = JSON.parseObject(result, RecordListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null && bean.getVideoCollectList() != null && bean.getVideoCollectList().size() > 0) {
                        BaseApplication.playRecord = bean.getVideoCollectList().get(0);
                    } else {
                        LogUtils2.logDebug(TAG3, "\u672c\u5730\u6ca1\u6709\u64ad\u653e\u8bb0\u5f55!");
                    }
                    if (refreshView) {
                        uiHandler.sendEmptyMessage(MSG_REFRESH_RECORD);
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils2.logError(TAG3, "getLocalRecordList onError , " + (error == null ? "" : error));
            }
        });
    }

    /**
     * A parsed result goes to handleNavigationResult. A transport failure raises the entry error,
     * not the navigation one, so that dialog's retry reruns requestEntry, using 02/03 when
     * connected and 01/00 when not.
     */
    private void requestNavigationList(int cacheTime) {
        HttpRequest.getInstance().excute("getHomeNavigationList", BaseApplication.epgUrl, loadIntentParams(), cacheTime,
                new SimpleHttpResponseListener<NavigationResultBean>() {
                    @Override
                    public void onSuccess(NavigationResultBean resultBean) {
                        handleNavigationResult(resultBean);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError(TAG3, "getHomeNavigationList onError , " + (error == null ? "" : error));
                        if (BaseApplication.networkConnected) {
                            errorInfo.mainCode = "02";
                            errorInfo.subCode = "03";
                        } else {
                            errorInfo.mainCode = "01";
                            errorInfo.subCode = "00";
                        }
                        postEntryErrorMsg(errorInfo);
                    }
                });
    }

    /**
     * The server code must equal "1000", ignoring case, and the content list must not be empty.
     * Every other case, including a null code that throws inside the try, posts navigation error
     * 00/02, whose retry reruns scheduleNavRefresh. A null merged list means the tabs need no
     * refresh, and nothing is posted.
     */
    private void handleNavigationResult(NavigationResultBean resultBean) {
        try {
            if (resultBean == null) {
                LogUtils2.logError(TAG3, "getHomeNavigationList response parse to entity failed , data is invalid !!!");
                errorInfo.mainCode = "00";
                errorInfo.subCode = "02";
                postNavErrorMsg(errorInfo);
            } else if (!resultBean.getCode().equalsIgnoreCase(String.valueOf(1000))) {
                LogUtils2.logError(TAG3, "getHomeNavigationList result code isn't 1000 , code is " + resultBean.getCode());
                errorInfo.mainCode = "00";
                errorInfo.subCode = "02";
                postNavErrorMsg(errorInfo);
            } else if (resultBean.getData() != null && resultBean.getData().getContent() != null
                    && !resultBean.getData().getContent().isEmpty()) {
                navData = resultBean.getData();
                uiHandler.sendEmptyMessage(MSG_LOAD_NAV_IMAGES);
                List<NavigationItemBean> items = mergeNavItems(JSON.toJSONString(resultBean), resultBean.getData().getContent());
                if (items != null && items.size() > 0) {
                    pendingNavItems.clear();
                    pendingNavItems.addAll(items);
                    uiHandler.sendEmptyMessage(MSG_REFRESH_TABS);
                } else {
                    LogUtils2.logInfo(TAG3, "\u65e0\u987b\u5237\u65b0\u5bfc\u822a!");
                }
            } else {
                LogUtils2.logError(TAG3, "getHomeNavigationList result's data is null or empty !!!");
                errorInfo.mainCode = "00";
                errorInfo.subCode = "02";
                postNavErrorMsg(errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorInfo.mainCode = "00";
            errorInfo.subCode = "02";
            postNavErrorMsg(errorInfo);
        }
    }

    /**
     * Caches the latest navigation data and merges it with the user's own order.
     * Returns the list to show, or null when the tabs need no refresh.
     */
    private List<NavigationItemBean> mergeNavItems(String resultJson, List<NavigationItemBean> latestItems) {
        // Stays null unless a branch chooses a list; a null result tells handleNavigationResult to
        // leave the tabs as they are.
        List<NavigationItemBean> resultItems = null;
        // A copy-on-write list is used because its iterator works on a snapshot, so items can be
        // removed while the loop runs. Only items flagged default-show (1) remain.
        CopyOnWriteArrayList<NavigationItemBean> shownItems = new CopyOnWriteArrayList<>();
        shownItems.addAll(latestItems);
        for (NavigationItemBean item : shownItems) {
            if (item.getIsDefaultShow() != 1) {
                shownItems.remove(item);
            }
        }
        while (shownItems.size() > Integer.MAX_VALUE) {
            shownItems.remove(shownItems.size() - 1);
        }
        // The first default-focus item becomes the fallback selection and is cached as the default
        // position, written only when it differs from the cached JSON.
        NavigationItemBean defaultFocusItem = null;
        for (NavigationItemBean item : shownItems) {
            if (item.getIsDefaultFocus() != 1) {
                continue;
            }
            defaultFocusItem = item;
            String localDefPos = BaseApplication.getAppCache().getAsString("nav_default_position");
            String defPos = JSON.toJSONString(item);
            if (TextUtils.isEmpty(localDefPos) || !localDefPos.equals(defPos)) {
                BaseApplication.getAppCache().put("nav_default_position", defPos);
            }
            break;
        }
        // A position restored from cache or events wins; the server default applies only when none
        // is set.
        if (selectedNavItem == null) {
            selectedNavItem = defaultFocusItem;
        }
        // Wraps the raw content array of the response as {"data":[...]}, the NavSortBean shape,
        // and caches it when it changed. Failures anywhere in this try end up showing the latest
        // shown items.
        try {
            String allSort = "{\"data\":" + new JSONObject(resultJson).getJSONObject("data").getString("content") + "}";
            String localAllSort = BaseApplication.getAppCache().getAsString("nav_all_sort");
            if (TextUtils.isEmpty(localAllSort) || !localAllSort.equals(allSort)) {
                LogUtils2.logDebug(TAG3, "----------\u672c\u5730\u7f13\u5b58\u7684\u5168\u90e8\u5bfc\u822a\u6570\u636e\u4e3a\u7a7a\u6216\u8005\u4e0e\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e\u4e0d\u4e00\u81f4,\u5c06\u5bfc\u822a\u6570\u636e\u7f13\u5b58\u5230\u672c\u5730------------");
                BaseApplication.getAppCache().put("nav_all_sort", allSort);
            }
            // The default order uses the same wrapper with data replaced by the shown items. If it
            // cannot be built, the shown items are returned without touching the sort caches.
            String defaultSort;
            try {
                NavSortBean sortBean = JSON.parseObject(allSort, NavSortBean.class);
                sortBean.setData(shownItems);
                defaultSort = JSON.toJSONString(sortBean);
            } catch (Exception e) {
                e.printStackTrace();
                return shownItems;
            }
            LogUtils2.logDebug(TAG3, "--------------\u83b7\u53d6\u7684\u6700\u65b0\u7684\u9ed8\u8ba4\u5bfc\u822a\u6570\u636e : " + defaultSort);
            // Decision table: no cached default order means store it and show the latest. With no
            // user order, a changed default is stored and shown; an unchanged default is shown
            // only when the current tabs did not already come from cache. With a user order
            // present, see the branch below.
            String localDefaultSort = BaseApplication.getAppCache().getAsString("nav_default_sort");
            if (TextUtils.isEmpty(localDefaultSort)) {
                LogUtils2.logDebug(TAG3, "----------\u672c\u5730\u7f13\u5b58\u7684\u5bfc\u822a\u6570\u636e\u4e3a\u7a7a\uff0c\u5c06\u5bfc\u822a\u6570\u636e\u7f13\u5b58\u5230\u672c\u5730,\u8fd4\u56de\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e------------");
                BaseApplication.getAppCache().put("nav_default_sort", defaultSort);
                resultItems = shownItems;
            } else {
                String userSort = BaseApplication.getAppCache().getAsString("nav_user_sort");
                if (TextUtils.isEmpty(userSort) && !defaultSort.equals(localDefaultSort)) {
                    LogUtils2.logDebug(TAG3, "----------\u672c\u5730\u7f13\u5b58\u7684\u5bfc\u822a\u6570\u636e\u8ddf\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e\u4e0d\u4e00\u81f4\uff0c\u5c06\u5bfc\u822a\u6570\u636e\u7f13\u5b58\u5230\u672c\u5730,\u8fd4\u56de\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e------------");
                    BaseApplication.getAppCache().put("nav_default_sort", defaultSort);
                    resultItems = shownItems;
                } else if (TextUtils.isEmpty(userSort) && defaultSort.equals(localDefaultSort)) {
                    LogUtils2.logDebug(TAG3, "----------\u672c\u5730\u7f13\u5b58\u7684\u5bfc\u822a\u6570\u636e\u8ddf\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e\u4e00\u81f4\uff0c\u672c\u5730\u6ca1\u6709\u7528\u6237\u8bbe\u7f6e\u7684\u5bfc\u822a\uff0c\u5c06\u672c\u5730\u7684\u5bfc\u822a\u6570\u636e\u8fd4\u56de-----------");
                    if (!userSortActive) {
                        resultItems = shownItems;
                    }
                } else {
                    NavSortBean userSortBean;
                    try {
                        // A user order that cannot be parsed is deleted so it cannot fail again,
                        // and the latest shown items are used.
                        userSortBean = JSON.parseObject(userSort, NavSortBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.logError(TAG3, "\u672c\u5730\u7f13\u5b58\u7684\u7528\u6237\u5bfc\u822a\u6570\u636e\u89e3\u6790\u5931\u8d25\uff0c\u5220\u9664\u7528\u6237\u7684\u5bfc\u822a\u6570\u636e!\u4e0d\u5220\u9664\u7684\u8bdd\u59cb\u7ec8\u5c31\u4f1a\u5f02\u5e38!");
                        BaseApplication.getAppCache().remove("nav_user_sort");
                        return shownItems;
                    }
                    // Unchanged default with a user order: the user's list is returned unless the
                    // tabs already came from cache.
                    if (defaultSort.equals(localDefaultSort)) {
                        LogUtils2.logDebug(TAG3, "----------\u672c\u5730\u7f13\u5b58\u7684\u5bfc\u822a\u6570\u636e\u8ddf\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e\u4e00\u81f4\uff0c\u672c\u5730\u5b58\u5728\u7528\u6237\u8bbe\u7f6e\u7684\u5bfc\u822a\uff0c\u5c06\u7528\u6237\u8bbe\u7f6e\u7684\u5bfc\u822a\u6570\u636e\u8fd4\u56de-----------");
                        if (!userSortActive) {
                            resultItems = userSortBean.getData();
                        }
                    } else {
                        // A changed default is stored first, then the user's list is reconciled:
                        // entries are refreshed from the latest data by name, dropped when the
                        // server no longer has them, and extended with new must-show tabs.
                        BaseApplication.getAppCache().put("nav_default_sort", defaultSort);
                        CopyOnWriteArrayList<NavigationItemBean> userItems = new CopyOnWriteArrayList<>(userSortBean.getData());
                        // index of the first fixed tab; new must-show tabs are inserted after it
                        int solidIndex = -1;
                        // Also records the first position flagged solid-show; solidIndex stays -1
                        // when no tab is solid.
                        for (int i = 0; i < userItems.size(); i++) {
                            NavigationItemBean userItem = userItems.get(i);
                            solidIndex = solidIndex == -1 && userItem.getIsSolidShow() == 1 ? i : solidIndex;
                            for (NavigationItemBean latestItem : latestItems) {
                                if (!latestItem.getName().equals(userItem.getName())) {
                                    continue;
                                }
                                // Only entries that equals reports as different are replaced, by
                                // the latest object with the same name.
                                if (!userItem.equals(latestItem)) {
                                    LogUtils2.logInfo(TAG3, "\u4f7f\u7528\u6700\u65b0\u7684\u5bfc\u822a\u66ff\u6362\u7528\u6237\u8bbe\u7f6e\u7684\u5bfc\u822a\uff0c\u7528\u6237\u5bfc\u822a\u4f4d\u7f6e:"
                                            + i + " , \u6700\u65b0\u5bfc\u822a\u6570\u636e\uff1a" + latestItem.toString());
                                    userItems.set(i, latestItem);
                                }
                                break;
                            }
                        }
                        // Entries missing from the latest full list are removed, which the
                        // copy-on-write list allows during the loop. If the removed tab was
                        // selected, the saved position is deleted and selection falls back to the
                        // default-focus item.
                        for (NavigationItemBean userItem : userItems) {
                            if (!latestItems.contains(userItem)) {
                                if (selectedNavItem != null && selectedNavItem.getName().equals(userItem.getName())) {
                                    BaseApplication.getAppCache().remove("nav_user_position");
                                    selectedNavItem = defaultFocusItem;
                                }
                                userItems.remove(userItem);
                            }
                        }
                        // Shown items the user list lacks and that are flagged must-show are
                        // inserted one after another after the first solid tab. Example: user
                        // order [A(solid), C, B] with new must-show D and E gives [A, D, E, C, B];
                        // with no solid tab they go in at 0, 1 and so on.
                        for (NavigationItemBean item : shownItems) {
                            if (!userItems.contains(item) && item.getIsMustShow() == 1) {
                                solidIndex++;
                                userItems.add(solidIndex, item);
                                LogUtils2.logInfo(TAG3, "\u5728\u7528\u6237\u81ea\u5b9a\u4e49\u7684\u5bfc\u822a\u4e0a\u6dfb\u52a0\u4e00\u4e2a\u540e\u53f0\u65b0\u6dfb\u52a0\u7684\u5f3a\u5236\u663e\u793a\u5bfc\u822a\uff0c\u4f4d\u7f6e\u662f:"
                                        + solidIndex + " , \u5bfc\u822a\u6570\u636e:" + item.toString());
                            }
                        }
                        LogUtils2.logInfo(TAG3, "\u6700\u65b0\u7684\u7528\u6237\u8bbe\u7f6e\u5bfc\u822a\u6570\u636e\u4e3a:" + userItems.toString());
                        userSortBean.setData(userItems);
                        // The reconciled order is saved as the new user order, so the next start
                        // loads it through loadNavSortCache.
                        BaseApplication.getAppCache().put("nav_user_sort", JSON.toJSONString(userSortBean));
                        resultItems = userItems;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.logError(TAG3, "\u51fa\u73b0\u5f02\u5e38\uff0c\u4f7f\u7528\u6700\u65b0\u7684\u5bfc\u822a\u6570\u636e\u5237\u65b0\u5bfc\u822a!!!");
            resultItems = shownItems;
        }
        return resultItems;
    }

    /**
     * Tabs count as enabled only for a normal start and while the activity is resumed.
     */
    @Override
    public boolean isTabsEnabled() {
        return !homeLaunch && resumed;
    }

    /**
     * Retries pending splash downloads, then fetches splash data and skips it when it equals the
     * cached copy, ignoring case. The first item's media type decides the kind, and a type other
     * than image or video aborts. Example: [image a, video b, image c] keeps a and c. A video item
     * is fetched by fid, else by url, and ends the loop. Image items are collected and, if any
     * remain, cached as the new splash list (the previous one is kept as old) and downloaded.
     */
    private void loadSplashInfo() {
        SplashUtils.downloadPendingSplashPics();
        HttpRequest.getInstance().excute("getSplashInfo", ApiUrls.utermUrl,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            LogUtils2.logError(TAG3, "getSplashInfo onSuccess response is null or empty !");
                        } else {
                            LogUtils2.logDebug(TAG3, "getSplashInfo onSuccess --> " + result);
                            SplashResultBean bean = null;
                            try {
                                bean = JSON.parseObject(result, SplashResultBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils2.logError(TAG3, "getSplashInfo response parse failed !");
                                return;
                            }
                            if (bean != null && bean.getCode() == 200) {
                                List<SplashDataBean> dataMap = bean.getData();
                                if (dataMap != null && !dataMap.isEmpty()) {
                                    String locals = BaseApplication.getAppCache().getAsString("splash_screen_local");
                                    String caches = JSON.toJSONString(dataMap);
                                    if (TextUtils.isEmpty(locals) || !locals.equalsIgnoreCase(caches)) {
                                        SplashPicList splashList = new SplashPicList();
                                        List<SplashPicItem> pics = new ArrayList<>();
                                        String mediaType = "image";
                                        for (int i = 0; i < dataMap.size(); i++) {
                                            SplashDataBean dataBean = dataMap.get(i);
                                            if (i == 0) {
                                                mediaType = dataBean.getMediatype();
                                                if (!TextUtils.isEmpty(mediaType) &&
                                                        !mediaType.equalsIgnoreCase("image") &&
                                                        !mediaType.equalsIgnoreCase("video")) {
                                                    LogUtils2.logError(TAG3, "getSplashInfo mediaType is" +
                                                            " invalid!!! --> " + mediaType);
                                                    return;
                                                }
                                            }
                                            if (i > 0 && !dataBean.getMediatype().equalsIgnoreCase(mediaType)) {
                                                continue;
                                            }
                                            if (dataBean != null && !TextUtils.isEmpty(
                                                    dataBean.getMediatype()) &&
                                                    dataBean.getMediatype().equalsIgnoreCase("video")) {
                                                String videoUri = dataBean.getFid();
                                                BaseApplication.getAppCache().put("splash_screen_type", "video");
                                                BaseApplication.getAppCache().put("splash_screen_image", result);
                                                if (!TextUtils.isEmpty(videoUri)) {
                                                    requestSplashImage(videoUri);
                                                } else {
                                                    if (!TextUtils.isEmpty(dataBean.getUrl())) {
                                                        requestSplashImage(dataBean.getUrl());
                                                    } else {
                                                        LogUtils2.logError(TAG3, "getSplashInfo : both " +
                                                                "fid and url is empty ! 此项数据废弃掉不展示! " +
                                                                "splashname : " + dataBean.getSplashname());
                                                    }
                                                }
                                                break;
                                            } else if (dataBean != null &&
                                                    dataBean.getMediatype().equalsIgnoreCase("image")) {
                                                SplashPicItem item = new SplashPicItem();
                                                if (!TextUtils.isEmpty(dataBean.getFid())) {
                                                    item.setFid(dataBean.getFid());
                                                } else {
                                                    if (!TextUtils.isEmpty(dataBean.getUrl())) {
                                                        item.setFid(dataBean.getUrl());
                                                    } else {
                                                        LogUtils2.logError(TAG3, "getSplashInfo : both " +
                                                                "fid and url is empty ! 此项数据废弃掉不展示! " +
                                                                "splashname : " + dataBean.getSplashname());
                                                        continue;
                                                    }
                                                }
                                                item.setName(dataBean.getSplashname());
                                                item.setDownloadOver(false);
                                                item.setDownloadPath("");
                                                item.setDuration(dataBean.getDuration());
                                                pics.add(item);
                                            }
                                        }
                                        splashList.setPics(pics);
                                        splashList.setTimeStamp(System.currentTimeMillis());
                                        if (pics.size() > 0) {
                                            //保存本地数据，以便判断返回值是否改变
                                            BaseApplication.getAppCache().put("splash_screen_local",
                                                    caches);
                                            BaseApplication.getAppCache().put("splash_screen_type", "image");
                                            String latest = BaseApplication.getAppCache().getAsString(
                                                    "splash_screen_new");
                                            if (!TextUtils.isEmpty(latest)) {
                                                BaseApplication.getAppCache().put("splash_screen_old", latest);
                                            }
                                            BaseApplication.getAppCache().put("splash_screen_new",
                                                    JSON.toJSONString(splashList));
                                            SplashUtils.downloadSplashPics(splashList);
                                        }
                                    } else {
                                        //本地已有此数据，无须更新
                                        LogUtils2.logInfo(TAG3, "getSplashInfo has exist local same data.");
                                    }
                                } else {
                                    LogUtils2.logInfo(TAG3, "getSplashInfo onSuccess " +
                                            "--> data list is empty , no splash info !");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError(TAG3, "getSplashInfo , " + (error == null ? "" : error));
                    }
                });
    }

    /**
     * Asks the native layer for the file behind a fid and hands the JSON reply to
     * parseSplashImageResponse.
     */
    public void requestSplashImage(final String fid) {
        HttpRequest.getInstance().excute(
                "getImageByFid", fid, new HttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        parseSplashImageResponse(result, fid);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils2.logError(TAG3, "downLoad splash image failed , error is " +
                                (TextUtils.isEmpty(error) ? "invalid" : error));
                    }
                });
    }

    /**
     * Acts only when all four fields exist and FileExist is "1". An existing cached file at the
     * same path is kept. Otherwise the path is cached and a frame one second before the end is
     * saved as the splash still: duration "15500" ms gives 15 s by integer division, minus one is
     * 14 s, which is 14,000,000 µs, the unit getFrameAtTime takes. Any failure, including a
     * non-JSON body, is logged.
     */
    private void parseSplashImageResponse(String result, String fid) {
        if (result == null) {
            LogUtils2.logError(TAG3, "getImageByFid response is null .");
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("FID") && json.has("LocalFile") && json.has("FileSize")
                        && json.has("FileExist")) {
                    if (json.optString("FileExist").equals("1")) {
                        String videoPath = BaseApplication.getAppCache().getAsString(
                                "splash_screen_video");
                        if (!(videoPath != null && new File(videoPath).exists() &&
                                videoPath.equals(json.optString("LocalFile")))) {
                            BaseApplication.getAppCache().put("splash_screen_video",
                                    json.optString("LocalFile"));
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(json.optString("LocalFile"));
                            String duration = media.extractMetadata(MediaMetadataRetriever.
                                    METADATA_KEY_DURATION);
                            LogUtils2.logDebug(TAG3, "-------splashVideo duraion : " + duration + "--------");
                            Bitmap splashBitmap = media.getFrameAtTime(
                                    ((Long.valueOf(duration) / 1000) - 1) * 1000 * 1000);
                            ImageUtils.saveAsPng(splashBitmap, PathConfig.DOWNLOADPATH + "/splashVideo.png");
                        } else {
                            LogUtils2.logDebug(TAG3, "splash screen image has " +
                                    "exists , path is " + videoPath);
                        }
                    }
                } else {
                    LogUtils2.logError(TAG3, "httpRequest getImageByFid response's field is " +
                            "invalid. fid = " + fid + " , response = " + result);
                }
            } catch (Exception e) {
                LogUtils2.logError(TAG3, "getImageByFid response isn't jsonString .");
                e.printStackTrace();
            }
        }
    }

    /**
     * The cached about-us config lists soft-decode device models separated by semicolons. A
     * case-insensitive match with this device's model turns hardware decoding off and stores
     * setting 1. Unparseable config is deleted. It runs from applyEntry on the cached copy and
     * again after fresh data is saved.
     */
    private void checkSoftDecodeDevice() {
        String data = BaseApplication.getAppCache().getAsString("config_about_us");
        if (!TextUtils.isEmpty(data)) {
            try {
                AboutUsDataBean contentBean = JSON.parseObject(data, AboutUsDataBean.class);
                if (contentBean != null && !TextUtils.isEmpty(contentBean.getSoftDecodeDevice())) {
                    String[] modelArray = contentBean.getSoftDecodeDevice().split(";");
                    String localModel = DeviceUtils.getModel();
                    LogUtils2.logDebug(TAG3, "model" + localModel);
                    if (modelArray != null) {
                        boolean isSoftDevice = false;
                        for (String temp : modelArray) {
                            if (localModel.equalsIgnoreCase(temp)) {
                                isSoftDevice = true;
                                break;
                            }
                        }
                        if (isSoftDevice) {
                            BaseApplication.hardDecodeEnabled = false;
                            PrefsHelper.putInt2("SETTING_VIDEO_SWICH", 1);
                        }
                    }
                }
            } catch (Exception e) {
                BaseApplication.getAppCache().remove("config_about_us");
            }
        }
    }

    /**
     * On any data the user token is taken, Repacker starts and the webkit flag is set; the config
     * is saved and the decoder choice rechecked only when the JSON changed. The calendar file is
     * then checked, and the navigation content request follows five seconds later, once the token
     * is set.
     */
    private void loadAboutUs() {
        HttpRequest.getInstance().excute("getAboutUs", ApiUrls.utermUrl, new HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils2.logError(TAG3, " getAboutUs " + s);
                if (TextUtils.isEmpty(s)) {
                    LogUtils2.logError(TAG3, " getAboutUs onSuccess response is null or empty !");
                } else {
                    LogUtils2.logDebug(TAG3, "getAboutUs onSuccess --> " + s);
                    AboutUsResultBean resultBean = null;
                    try {
                        resultBean = JSON.parseObject(s, AboutUsResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.logError(TAG3, "getAboutUs onSuccess response parse failed !");
                        return;
                    }
                    if (resultBean != null && resultBean.getData() != null) {
                        AboutUsDataBean dataBean = resultBean.getData();
                        BaseApplication.userToken = dataBean.getUserNavigationId();
                        String temp = JSON.toJSONString(dataBean);
                        String locals = BaseApplication.getAppCache().getAsString("config_about_us");
                        runRepacker();
                        App.webkitErrorDevice = isWebkitErrorDevice();
                        if (locals != null && locals.equals(temp)) {
                            LogUtils2.logDebug(TAG3, " 本地已有最新的关于我们数据，无须更新");
                        } else {
                            LogUtils2.logDebug(TAG3, " 最新的关于我们数据保存到本地!");
                            BaseApplication.getAppCache().put("config_about_us", temp);
                            checkSoftDecodeDevice();
                        }

                        //check calendar file
                        checkCalendarFile(dataBean);

                        uiHandler.sendEmptyMessageDelayed(MSG_LOAD_ABOUT_CONTENT, 5000L);
                    }
                }
            }

            @Override
            public void onError(String s) {
                LogUtils2.logError(TAG3, "getAboutUs , " + (s == null ? "" : s));
            }
        });
    }

    /**
     * The pull date, in yyyy-MM-dd, is turned into milliseconds. While server time is before it,
     * an existing calendar file is shown through a post to the UI thread; a missing file, or a
     * date already passed, starts a new download.
     */
    private void checkCalendarFile(AboutUsDataBean bean) {
        Long calenderTime = TimeFormatUtil.parseDate(bean.getCalendarEventMsgPullDate(), "yyyy-MM-dd");
        LogUtils2.logDebugWithDefaultTag("dev========截止时间:" + calenderTime);
        if (TimeFormatUtil.getServerTime() < calenderTime) {
            File calendarFile = new File(CALENDAR_VIEW_PATH);
            if (calendarFile.exists()) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCalendarText();
                    }
                });
            } else {
                downloadCalendarFile(bean);
            }
        } else {
            downloadCalendarFile(bean);
        }
    }

    /**
     * Rebuilds the calendar line from the file. It touches calendarText, so callers run it on the
     * UI thread: handler messages, a posted runnable, goToHome from the main-thread receiver, and
     * onResume. Each line whose date, once normalized, equals today, tomorrow or the day after
     * stores its text after the first comma with the matching prefix.
     */
    private void refreshCalendarText() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        currentDate = TimeFormatUtil.formatDate(sdf, TimeFormatUtil.getServerTime().longValue());
        LogUtils2.logDebugWithDefaultTag("dev=====toData===" + currentDate);
        String data = FileUtils3.readText(CALENDAR_VIEW_PATH);
        String[] divs = data.split("\n");
        String calendarResult = null;
        for (int i = 0; i < divs.length; i++) {
            String s = parseCalendarDate(divs[i]);
            if (s != null) {
                if (TimeFormatUtil.getDistanceDay(2).equals(s)) {
                    calendarResult = divs[i].substring(divs[i].indexOf(",") + 1);
                    dayAfterText = "后天是" + calendarResult;
                }
                if (TimeFormatUtil.getDistanceDay(1).equals(s)) {
                    calendarResult = divs[i].substring(divs[i].indexOf(",") + 1);
                    tomorrowText = "明天是" + calendarResult;
                }
                if (currentDate.equals(s)) {
                    calendarResult = divs[i].substring(divs[i].indexOf(",") + 1);
                    todayText = "今天是" + calendarResult;
                }
            }
        }
        if (dayAfterText != null && tomorrowText != null && todayText != null) {
            calendarLine = todayText + "   " + tomorrowText + "   " + dayAfterText;
        } else if (dayAfterText.equals(null) && tomorrowText != null && todayText != null) {
            calendarLine = todayText + "   " + tomorrowText;
        } else if (dayAfterText.equals(null) && tomorrowText.equals(null) && todayText != null) {
            calendarLine = todayText;
        } else if (dayAfterText.equals(null) && tomorrowText != null && todayText.equals(null)) {
            calendarLine = tomorrowText;
        } else if (dayAfterText != null && tomorrowText.equals(null) && todayText != null) {
            calendarLine = todayText + "   " + dayAfterText;
        } else if (dayAfterText != null && tomorrowText.equals(null) && todayText.equals(null)) {
            calendarLine = dayAfterText;
        } else if (dayAfterText != null && tomorrowText != null && todayText.equals(null)) {
            calendarLine = tomorrowText + "   " + dayAfterText;
        } else {
            calendarText.setVisibility(View.GONE);
        }
        LogUtils2.logDebugWithDefaultTag("dev=====calendar===" + calendarLine);
        if (calendarLine != null) {
            calendarText.setVisibility(View.VISIBLE);
            // Text of ten or more characters scrolls as a marquee; shorter text sits still.
            if (calendarLine.length() >= 10) {
                calendarText.startMarquee();
            }
            calendarText.setText(calendarLine);
        }
    }

    /**
     * Zero-pads month and day so dates compare as strings: a line "y/5/3,text" gives "y/05/03". A
     * line without a comma gives an empty string. The date part needs three slash-separated
     * fields, or indexing liTem[2] throws.
     */
    private String parseCalendarDate(String dateStr) {
        String objDate = "";
        if (!StringUtils.isEmpty(dateStr) && dateStr.length() > 0 && dateStr.indexOf(",") != -1) {
            String dateTem = dateStr.substring(0, dateStr.indexOf(","));
            String[] liTem = dateTem.split("/");
            if (!StringUtils.isEmpty(liTem[1]) && liTem[1].length() == 1) {
                liTem[1] = "0" + liTem[1];
            }
            if (!StringUtils.isEmpty(liTem[2]) && liTem[2].length() == 1) {
                liTem[2] = "0" + liTem[2];
            }
            objDate = liTem[0] + "/" + liTem[1] + "/" + liTem[2];
        }
        return objDate;
    }

    /**
     * Downloads the calendar file to the fixed path; success sends MSG_DOWNLOAD_DONE so the text
     * is rebuilt on the UI thread, progress is ignored and failure is only logged.
     */
    private void downloadCalendarFile(AboutUsDataBean bean) {
        DownloadTask task = new DownloadTask(true, bean.getCalendarEventMsgPullUrl(), null, CALENDAR_VIEW_PATH,
                new DownloadCallback() {
                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onSuccess() {
                        LogUtils2.logDebugWithDefaultTag("dev==========onSuccess");
                        uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                    }

                    @Override
                    public void onFailed(String error, int errorCode) {
                        LogUtils2.logDebugWithDefaultTag("dev==========onFailed");
                    }
                });
        task.start();
    }

    private void runRepacker() {
        Repacker.getInstance(this).init();
    }

    /**
     * A logged-in VIP user sees the portrait in place of the default icon, and VIP state is then
     * checked from payments. Anyone else gets the default icon and the VIP badge is turned off.
     */
    private void refreshUserIcon() {
        if (ImageUrlUtil.isLoggedIn() && ImageUrlUtil.isVip()) {
            myPicImage.setVisibility(View.VISIBLE);
            myIconImage.setVisibility(View.GONE);
            ImageLoader2.getInstance().display(BaseApplication.portraitUrl,
                    R.color.transparent, myPicImage);
            checkVipState();
        } else {
            myIconImage.setVisibility(View.VISIBLE);
            myPicImage.setVisibility(View.GONE);
            uiHandler.sendEmptyMessage(MSG_VIP_OFF);
        }
    }

    @Override
    public void onPageChanged(int pageNo) {

    }

    /**
     * netType follows onNetworkChanged: 5 for ethernet, 4 for wifi, 0 for no usable connection,
     * sent with the current network info string.
     */
    private void reportNetInfo(final int netType) {
        HttpRequest.getInstance().excute("ReportNetInfo", netType,
                StringUtils2.getNetInfo());
    }

    /**
     * The reserve list is cleared before the database query refills it, and MSG_RESERVE_LOADED
     * follows even when the result is empty, so ServiceDispatcher refreshes with an empty list
     * too.
     */
    private void loadReserveList() {
        BaseApplication.serverTimeDiff = JNIRequest.getInstance().getServeTime();
        BaseApplication.reserveList.clear();
        ReserveDao.queryReserves(0, 100, new DbQueryListener() {
            @Override
            public void query(List<ReserveBean> reserveBeans) {
                if (reserveBeans != null && reserveBeans.size() > 0) {
                    LogUtils2.logInfo(TAG3, "user reserved list's size is " + reserveBeans.size());
                    BaseApplication.addLivingReserves(reserveBeans);
                } else {
                    LogUtils2.logInfo(TAG3, "user reserved list is empty .");
                }
                uiHandler.sendEmptyMessage(MSG_RESERVE_LOADED);
            }
        });
    }

    /**
     * Both posters put the shared errorInfo in msg.obj; the handler shows the dialog only if the
     * pager has no pages by then.
     */
    private void postNavErrorMsg(ErrorInfo errorInfo) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_NAV_ERROR;
        msg.obj = errorInfo;
        uiHandler.sendMessage(msg);
    }

    private void postEntryErrorMsg(ErrorInfo errorInfo) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_ENTRY_ERROR;
        msg.obj = errorInfo;
        uiHandler.sendMessage(msg);
    }

    /**
     * Title comes from the main code, message from both codes, and the code string joins them, so
     * 00 and 02 give "0002". Retry reruns the navigation request; Back and Exit do the same thing:
     * post FinishEvent, report the exit, finish and exit the app.
     */
    private void showNavErrorDialog(ErrorInfo errorInfo) {
        String reason = MarqueeUtil.getErrorTitle(errorInfo.mainCode);
        String message = MarqueeUtil.getErrorMessage(errorInfo.mainCode, errorInfo.subCode);
        new CommonErrorDialog.CommonErrorDialogBuilder(this, reason, message,
                errorInfo.mainCode + errorInfo.subCode, new CommonErrorDialog.CommonDialogListener() {
            @Override
            public void onTry(CommonErrorDialog dialog) {
                scheduleNavRefresh();
                dialog.dismiss();
            }

            @Override
            public void onBack(CommonErrorDialog dialog) {
                EventBus.getDefault().post(new FinishEvent());
                ErrorReporter.reportExitClick(HomeActivity.this);
                finish();
                BaseApplication.getServiceManager().exitApp((Context) HomeActivity.this);
            }

            @Override
            public void onExit(CommonErrorDialog dialog) {
                EventBus.getDefault().post(new FinishEvent());
                ErrorReporter.reportExitClick(HomeActivity.this);
                finish();
                BaseApplication.getServiceManager().exitApp((Context) HomeActivity.this);
            }
        }).create().show();
    }

    /**
     * Same dialog as the navigation error, except that retry reruns requestEntry, which goes
     * through saveEntryUrls and applyEntry again on success.
     */
    private void showEntryErrorDialog(ErrorInfo errorInfo) {
        String reason = MarqueeUtil.getErrorTitle(errorInfo.mainCode);
        String message = MarqueeUtil.getErrorMessage(errorInfo.mainCode, errorInfo.subCode);
        new CommonErrorDialog.CommonErrorDialogBuilder(this, reason, message, errorInfo.mainCode + errorInfo.subCode,
                new CommonErrorDialog.CommonDialogListener() {
                    @Override
                    public void onTry(CommonErrorDialog dialog) {
                        requestEntry();
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(CommonErrorDialog dialog) {
                        EventBus.getDefault().post(new FinishEvent());
                        ErrorReporter.reportExitClick(HomeActivity.this);
                        finish();
                        BaseApplication.getServiceManager().exitApp((Context) HomeActivity.this);
                    }

                    @Override
                    public void onExit(CommonErrorDialog dialog) {
                        EventBus.getDefault().post(new FinishEvent());
                        ErrorReporter.reportExitClick(HomeActivity.this);
                        finish();
                        BaseApplication.getServiceManager().exitApp((Context) HomeActivity.this);
                    }
                }).create().show();
    }

    /**
     * True when the current tabs came from a cached sort list at startup; mergeNavItems then
     * returns null for an unchanged server list so the tabs are not rebuilt.
     */
    private boolean userSortActive = false;

    /**
     * Repacker init success turns the advert flag on in BaseApplication.
     */
    @Override
    public void onIniSuccess() {
        BaseApplication.teaAdvEnabled = true;
    }

    @Override
    public void onAdvertPause(String s) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Parses the cached "tea_home" advert array into a splash list. A new or changed list replaces
     * the cached copy and its pictures are downloaded; a list that parses empty removes the cached
     * copy.
     */
    private synchronized void updateAdvertList() {
        JSONArray jsonArray = BaseApplication.getAppCache().getAsJSONArray("tea_home");
        if (jsonArray != null) {
            LogUtils2.logDebug(TAG3, "advert json array : " + jsonArray);
            SplashPicList splashPicList = SplashUtils.parseSplashPicList(jsonArray);
            if (splashPicList != null && splashPicList.getPics() != null &&
                    !splashPicList.getPics().isEmpty()) {
                String newTemp = JSON.toJSONString(splashPicList);
                String cache = BaseApplication.getAppCache().getAsString("splash_advert_new");
                if (TextUtils.isEmpty(cache) || !cache.equalsIgnoreCase(newTemp)) {
                    BaseApplication.getAppCache().remove("splash_advert_new");
                    BaseApplication.getAppCache().put("splash_advert_new", newTemp);
                    SplashUtils.downloadAdvertPics(splashPicList);
                    LogUtils2.logDebug(TAG3, " 开始下载广告系统的开屏广告");
                } else {
                    LogUtils2.logInfo(TAG3, "本地已经有此广告数据!!!");
                }
            } else {
                BaseApplication.getAppCache().remove("splash_advert_new");
            }
        }
    }

    /**
     * Clearing both keys removes the advert array and the parsed list that updateAdvertList
     * compares against.
     */
    @Override
    public void onAdvertFinish() {
        LogUtils2.logDebug(TAG3, " 删除广告系统的开屏广告");
        BaseApplication.getAppCache().remove("tea_home");
        BaseApplication.getAppCache().remove("splash_advert_new");
    }

    /**
     * Waits one second, then checks for upgrades with code 1 (not on the special channel) and
     * reloads reservations, but only once tabs exist and the device was not disabled.
     */
    public void onEventMainThread(RefreshHomeEvent event) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navPagerAdapter.getCount() > 0 && !appDisabled) {
                    if (!BaseApplication.isSpecialChannel) {
                        BaseApplication.getUpgradeManager().checkUpgrade(1);
                    }
                    loadReserveList();
                } else {
                    LogUtils2.logInfo(TAG3, "首页数据未加载，暂不检测升级");
                }
            }
        }, 1000);
    }

    /**
     * A login change reloads the play record and redraws it, refreshes the user icon and VIP
     * badge, and forwards the event to ServiceDispatcher.
     */
    public void onEventMainThread(UserStateEvent event) {
        loadRecordHistory(true);
        refreshUserIcon();
        ServiceDispatcher.getInstance().onEvent(event);
    }

    /**
     * The record view is redrawn when the new record differs from playRecord or either is null;
     * two nulls also trigger a redraw.
     */
    public void onEventMainThread(UpdateRecordEvent event) {
        try {
            if (event != null) {
                if (BaseApplication.playRecord == null || event.getRecordBean() == null ||
                        !BaseApplication.playRecord.equals(event.getRecordBean())) {
                    BaseApplication.playRecord = event.getRecordBean();
                    if (event.getRecordBean() != null) {
                        LogUtils2.logDebug(TAG3, "最新播放记录刷新，最新记录为:" + event.getRecordBean().toString());
                    } else {
                        LogUtils2.logDebug(TAG3, "最新播放记录刷新，播放记录为空");
                    }
                    currentNavFragment = navPagerAdapter.getFragment(viewPager.getCurrentItem());
                    if (currentNavFragment != null) {
                        currentNavFragment.updateRecordViewHolder();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the order chosen in the sort dialog in place and looks up the selected tab in it
     * again.
     */
    public void onEventMainThread(NavSortChangeEvent event) {
        try {
            if (event != null && event.isChanged() && event.getNavSort() != null && event.getNavSort().getData() != null) {
                navItems.clear();
                navItems.addAll(event.getNavSort().getData());
                String orderTemp = "";
                for (NavigationItemBean bean : navItems) {
                    orderTemp += bean.getName() + " , ";
                }
                LogUtils2.logDebug(TAG3, "用户设置的导航顺序为 : " + orderTemp);
                navPagerAdapter.notifyDataSetChanged();
                tabIndicator.notifyDataSetChanged();
                selectedNavIndex = navItems.indexOf(selectedNavItem);
                uiHandler.sendEmptyMessageDelayed(MSG_RESTORE_TAB_FOCUS, 150);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * indexOf gives -1 when the item is not in the current list; onBackPressed treats that as the
     * first tab.
     */
    public void onEventMainThread(SelectedNavChangeEvent event) {
        try {
            if (event != null && event.getNavItem() != null) {
                selectedNavItem = event.getNavItem();
                selectedNavIndex = navItems.indexOf(selectedNavItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event text is parsed as a device-auth result, and the disable URL it holds goes to the
     * same dialog path as a 401 from requestDeviceAuth.
     */
    public void onEventMainThread(DisableAppEventBean event) {
        try {
            if (event != null && !TextUtils.isEmpty(event.getMsg())) {
                LogUtils2.logInfo(TAG3, "deviceAuth onSuccess--> disable status !");
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_DISABLED_DIALOG;
                DeviceAuthenResultBean bean = null;
                try {
                    bean = JSON.parseObject(event.getMsg(), DeviceAuthenResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean.getData() != null) {
                    msg.obj = bean.getData().getDisableUrl();
                }
                uiHandler.sendMessage(msg);
                appDisabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(MarqueeMsgEvent event) {
        try {
            if (event != null && event.isHasNewMarqueeMsg()) {
                LogUtils2.logDebug(TAG3, "------------------marquee msg : " + event.getMsg());
                loadMarqueeNotice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first notice counts, and only show type 3. Times are seconds; the 1000L literal
     * makes the product a long, so the int never overflows past about 2,147,483 s. A start of
     * 1,000 s becomes 1,000,000 ms, compared with the local clock plus serverTimeDiff. A notice on
     * now shows; a future one is kept and cached as waiting. A null reply, parse failure or
     * transport error clears the bar.
     */
    private void loadMarqueeNotice() {
        HttpRequest.getInstance().excute("getMarqueeNotice", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    LogUtils2.logError(TAG3, "getMarqueeNotice response is null.");
                    uiHandler.sendEmptyMessage(MSG_CLEAR_MARQUEE);
                } else {
                    LogUtils2.logDebug(TAG3, "getMarqueeNotice response --> " + response);
                    try {
                        UserMsgList notices = JSON.parseObject(response, UserMsgList.class);
                        if (notices != null && !TextUtils.isEmpty(notices.getTotalNum()) &&
                                Integer.valueOf(notices.getTotalNum()) > 0) {
                            UserMsg notice = notices.getUserMsgList().get(0);
                            if (notice.getShowtype() == 3 && notice.getStarttime() * 1000L
                                    < (System.currentTimeMillis() + BaseApplication.serverTimeDiff)
                                    && notice.getEndtime() * 1000L
                                    > (System.currentTimeMillis() + BaseApplication.serverTimeDiff)) {
                                activeMarquee = notice;
                                uiHandler.sendEmptyMessage(MSG_SHOW_MARQUEE);
                            } else if (notice.getShowtype() == 3 && notice.getStarttime() * 1000L
                                    > (System.currentTimeMillis() + BaseApplication.serverTimeDiff)) {
                                waitingMarquee = notice;
                                BaseApplication.getAppCache().put("marquee_waiting_user_msg", waitingMarquee);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils2.logError(TAG3, "getMarqueeNotice response parse to json failed failed .");
                        uiHandler.sendEmptyMessage(MSG_CLEAR_MARQUEE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils2.logError(TAG3, "getMarqueeNotice onError : " + (error == null ? "error is null ." : error));
                uiHandler.sendEmptyMessage(MSG_CLEAR_MARQUEE);
            }
        });
    }

    /**
     * Runs on each time tick: a waiting notice whose window has opened becomes active and is
     * shown, one whose end has passed is dropped, and both remove the cached copy. The active
     * notice is hidden once its end time passes.
     */
    private void checkWaitingMarquee() {
        if (waitingMarquee != null && waitingMarquee.getStarttime() * 1000L <
                (System.currentTimeMillis() + BaseApplication.serverTimeDiff) &&
                waitingMarquee.getEndtime() * 1000L >
                        (System.currentTimeMillis() + BaseApplication.serverTimeDiff)) {
            activeMarquee = waitingMarquee;
            uiHandler.sendEmptyMessage(MSG_SHOW_MARQUEE);
            waitingMarquee = null;
            BaseApplication.getAppCache().remove("marquee_waiting_user_msg");
        } else if (waitingMarquee != null && waitingMarquee.getEndtime() * 1000L <
                (System.currentTimeMillis() + BaseApplication.serverTimeDiff)) {
            waitingMarquee = null;
            BaseApplication.getAppCache().remove("marquee_waiting_user_msg");
        }

        if (activeMarquee != null && activeMarquee.getEndtime() * 1000L <
                (System.currentTimeMillis() + BaseApplication.serverTimeDiff)) {
            uiHandler.sendEmptyMessage(MSG_HIDE_MARQUEE);
        }
    }

    /**
     * Restores a waiting notice cached by loadMarqueeNotice; a cached object of another type fails
     * the cast and is removed.
     */
    private void loadWaitingMarquee() {
        Object object = BaseApplication.getAppCache().getAsObject("marquee_waiting_user_msg");
        if (object != null) {
            try {
                waitingMarquee = (UserMsg) object;
            } catch (Exception e) {
                e.printStackTrace();
                waitingMarquee = null;
                BaseApplication.getAppCache().remove("marquee_waiting_user_msg");
            }
        }
    }

    /**
     * Not logged in means the badge is off. Otherwise each payment whose expiry parses to now or
     * later stores its product name in one of four fields by product id; an expiry that fails to
     * parse leaves end at 0 and counts as expired. If any field holds text, the callback ends
     * without a message; else the badge is turned off.
     */
    private void checkVipState() {
        if (!ImageUrlUtil.isLoggedIn()) {
            LogUtils2.logInfo(TAG3, "用户未登录，不用检测是否是vip会员!");
            uiHandler.sendEmptyMessage(MSG_VIP_OFF);
        } else {
            HttpRequest.getInstance().excute("getPaymentList", BaseApplication.bmsUrl, 0, 100, new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    if (TextUtils.isEmpty(response)) {
                        uiHandler.sendEmptyMessage(MSG_VIP_OFF);
                    } else {
                        PurchaseRecordList recordList = JSON.parseObject(response, PurchaseRecordList.class);
                        if (recordList != null && recordList.getDataList() != null &&
                                recordList.getDataList().size() > 0) {
                            for (PurchaseRecordList.DataListBean dataBean : recordList.getDataList()) {
                                long end = 0;
                                try {
                                    end = TimeFormatUtil.DEFAULT_DATE_FORMAT.parse(dataBean.getExpTime()).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (end >= System.currentTimeMillis()) {
                                    String productId = dataBean.getProductId();
                                    if ("1".equals(productId)) {
                                        BaseApplication.userEmail = dataBean.getProductName();
                                    } else if ("38".equals(productId))  {
                                        BaseApplication.userAddress = dataBean.getProductName();
                                    } else if ("2923".equals(productId)) {
                                        BaseApplication.userRegion = dataBean.getProductName();
                                    } else if ("3".equals(productId)) {
                                        BaseApplication.userBirthday = dataBean.getProductName();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(BaseApplication.userEmail) ||
                                    !TextUtils.isEmpty(BaseApplication.userAddress) ||
                                    !TextUtils.isEmpty(BaseApplication.userRegion) ||
                                    !TextUtils.isEmpty(BaseApplication.userBirthday)) {
                                return;
                            }
                            uiHandler.sendEmptyMessage(MSG_VIP_OFF);
                        } else {
                            uiHandler.sendEmptyMessage(MSG_VIP_OFF);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    uiHandler.sendEmptyMessage(MSG_VIP_OFF);
                    LogUtils2.logError("TAG", "checkUserVipState onError , " + (error == null ? "" : error));
                }
            });
        }
    }

    /**
     * Both reserve events are forwarded to ServiceDispatcher unchanged.
     */
    public void onEventMainThread(ReserveChangeEvent event) {
        ServiceDispatcher.getInstance().onEvent(event);
    }

    public void onEventMainThread(ReserveDeleteEvent event) {
        ServiceDispatcher.getInstance().onEvent(event);
    }

    /**
     * Shows the cover image when the splash is shown.
     */
    public void onEventMainThread(SplashShowEvent event) {
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a home launch tracks these; "start_homeactivity" asks onResume to return to the
     * launcher and "stop_homeactivity" cancels that request.
     */
    public void onEventMainThread(String event) {
        if (homeLaunch) {
            if (event.equals("start_homeactivity")) {
                startHomeRequested = true;
            } else if (event.equals("stop_homeactivity")) {
                startHomeRequested = false;
            }
        }
    }

    /**
     * Probes the fixed URL before authenticating: a 2xx response continues to requestDeviceAuth;
     * any other status or a failed call leaves the app.
     */
    private void checkNetworkThenDeviceAuth() {
        apiService.getApi("http://www.baidu.com")
                .enqueue(new Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                        if (response.isSuccessful()) {
                            requestDeviceAuth();
                        } else {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                        showNetworkError();
                    }
                });
    }

    /**
     * Posted so the toast, launcher intent and finish run on the UI thread, whichever thread
     * delivered the probe result.
     */
    private void showNetworkError() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showCommonToast(HomeActivity.this, "网络未连通，请先设置网络");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reads the cached about-us config and returns true when osVersion starts with any entry of
     * its semicolon list; example: "4.4.2" matches the entry "4.4". An empty osVersion or missing
     * config gives false.
     */
    private boolean isWebkitErrorDevice() {
        if (!TextUtils.isEmpty(BaseApplication.osVersion)) {
            String localJsonText = BaseApplication.getAppCache().getAsString("config_about_us");
            if (!TextUtils.isEmpty(localJsonText)) {
                AboutUsDataBean dataBean = JSON.parseObject(localJsonText, AboutUsDataBean.class);
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getWebkitErrorDevices())) {
                    String[] versions = dataBean.getWebkitErrorDevices().split(";");
                    for (int i = 0; i < versions.length; i++) {
                        if (BaseApplication.osVersion.startsWith(versions[i])) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks for navigation content of typeId on the given channel with the user token, through the
     * cached epgUrl.
     */
    private void requestNavContent(String channelId, String userToken, final int typeId) {
        HttpRequest.getInstance().excute("getHomeNavContent", BaseApplication.epgUrl,
                channelId, userToken, typeId, new SimpleHttpResponseListener<NavigationInfoResultBean>() {
                    @Override
                    public void onSuccess(NavigationInfoResultBean resultBean) {
                        handleInfoResult(resultBean);
                    }

                    @Override
                    public void onError(String error) {

                    }

                    public void handleInfoResult(NavigationInfoResultBean resultBean) {
                    }
                });
    }
}
