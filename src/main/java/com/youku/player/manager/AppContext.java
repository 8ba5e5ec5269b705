/*
 * Process-wide singleton that holds the application Context and tracks whether the app is in the
 * foreground. It is created once by init, which loads device info, server and common URL
 * parameters, registers a connectivity receiver, subscribes itself to the network observable, and
 * may start a player-config fetch. Network changes arrive in update, which schedules a delayed
 * config refresh and refreshes device parameters. Activity callbacks and screen broadcasts both go
 * through onActivityStateChanged. That method counts foreground reports and posts updateAppState,
 * which flips isRunningForeground and pauses or restarts the shared app-runtime timer. The static
 * accessors dereference _instance, so init must run before any of them.
 */
package com.youku.player.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.PowerManager;

import com.youku.jni.YoukuMediaPlayer;
import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.api.URLContainer;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.task.AsyncTask;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.base.utils.TimerUtil;
import com.youku.player.common.DeviceConstants;
import com.youku.player.common.PlayerNetwork;
import com.youku.player.entity.PlayAuthrConfig;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.utils.DeviceInfo;
import com.youku.player.utils.PackageUtils;
import com.youku.player.utils.SoUpdateUtils;
import com.youku.service.acc.AcceleraterLauncher;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppContext implements Observer {
    private static final String TAG = "AppContext";
    /**
     * Set only by the first init call. Until then getInstance returns null and getContext,
     * getSystemService and startService throw NullPointerException.
     */
    private static AppContext _instance = null;
    private Context _context = null;
    private YoukuPlayerClient playerClient;
    public PlayAuthrConfig config = new PlayAuthrConfig(0);
    public int isSupportH265Device = 0;

    private boolean isRunningForeground = false; // 程序当前是否处于前台
    /**
     * 进入前台的次数
     */
    private int mActiveTime = 0;
    private boolean mIsNewUser = false;

    public static final String YOUKU_VIDEO_PLAYER_PACKAGE_NAME = "com.youku.player";
    /**
     * App Start页面的ID
     */
    private String mStartId = "";
    /**
     * 当前页面的ID
     */
    private String mEnterId = "";
    /**
     * 是否处于正常的程序启动过程中
     */
    private boolean isAppNormalStart = false;



    private AppContext() {
    }

    public static AppContext getInstance() {
        return _instance;
    }

    public static Context getContext() {
        return _instance._context;
    }

    /**
     * 系统服务
     *
     * @param name
     * @return
     */
    public static Object getSystemService(String name) {
        return _instance._context.getSystemService(name);
    }

    /**
     * 启动服务
     *
     * @param intent 服务Intent
     */
    public static void startService(Intent intent) {
        _instance._context.startService(intent);
    }

    /**
     * Common URL parameters are only refreshed when package info is available; otherwise the
     * previously set values stay in place.
     */
    private void initCommonParams() {
        PackageInfo info = PackageUtils.getPackageInfo();
        if (info != null) {
            URLContainer.initCommonParams(info.versionName);
        }
    }

    private PlayerNetwork.NetworkObserver mNetworkObserver;

    /**
     * All steps share one try block, so an exception in any step skips every later one. For
     * example, a failing registerReceiver leaves DeviceConstants uninitialised and the so version
     * unrecorded.
     */
    private void _init() {
        try {
            DeviceInfo.getInfo(_instance._context);
            URLContainer.initServer(ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN, ReleaseConfig.PLAYER_SDK_HOST_CIBN == 1);
            initCommonParams();

            //注册接收网络变化的观察者
            mNetworkObserver = new PlayerNetwork.NetworkObserver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            _context.registerReceiver(mNetworkObserver, intentFilter);
            PlayerNetwork.NetworkObservable.getInstance().addObserver(this);

            // initPlayerClient reads DeviceConstants.getInstance(), so getPlayerClient depends on
            // this step having succeeded.
            DeviceConstants.initInstance(_context);
            // 记录当前so库的版本号
            if (SoUpdateUtils.checkLoadSoEnable()) {
                PlayerSettings.setSoVersion(_context, YoukuMediaPlayer.getInstance().getDLLVersion());
            } else {
                PlayerSettings.setSoVersion(_context, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放器客户端
     */
    private synchronized void initPlayerClient() {
        if (playerClient == null) {
            playerClient = new YoukuPlayerClient(DeviceConstants.getInstance().mAppVersion,
                    DeviceConstants.getInstance().mSystemVersion);
        }
    }

    public YoukuPlayerClient getPlayerClient() {
        if (playerClient == null) {
            initPlayerClient();
        }
        return playerClient;
    }

    /**
     * Exceptions are caught, including the IllegalArgumentException Android throws when
     * unregistering a receiver that is not registered. _instance is left set, so a later init call
     * logs failure and does nothing.
     */
    public void release() {
        try {
            if (mNetworkObserver != null) {
                _context.unregisterReceiver(mNetworkObserver);
            }
            PlayerNetwork.NetworkObservable.getInstance().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取播放器配置
     */
    private void fetchPlayerConfig() {
        LG.d(TAG, "fetchPlayerConfig");
        // The fetch only runs when the saved UA check fails, and it runs PlayerDecodeType on a
        // separate thread rather than the caller's.
        if (!PlayerUACheckUtils.checkSaveUAIsValid(_context)) {
            ThreadTools.startNormalThread(new PlayerDecodeType());
        }
    }

    /**
     * 更新播放器配置
     */
    public void updatePlayerConfig() {
        LG.d(TAG, "updatePlayerConfig");
        fetchPlayerConfig();
    }

    /**
     * Scans the running processes for the one whose pid equals this process's pid and returns its
     * name; returns null when no entry matches.
     */
    public static String getCurProcessName(Context context) { // 获取当前进程名
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void update(Observable observable, Object data) {
        int flag = PlayerNetwork.NetworkObservable.getInstance().getCurrentNettype();
        // A network type of -1 is treated as no usable network, so nothing is refreshed until a
        // real network type is reported.
        if (flag != -1) {
            LG.d(TAG, "network changed. update player config.");
            // The refresh and the accelerator start run 5000 ms later on mHandler's looper, not on
            // the thread that delivered the network notification.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updatePlayerConfig();
                    // 启动加速代理
                    AcceleraterLauncher.startAcc(_context);
                }
            }, 5 * 1000);

            DeviceInfo.getInfo(_instance._context);
            initCommonParams();
        }
    }

    /**
     * Synchronized so that only the first call creates the instance; later calls ignore both the
     * context and params. The runtime timer starts before _init, so the app runtime includes
     * initialisation time.
     */
    public static synchronized void init(Context context, PlayDataParams params) {
        if (_instance == null) {
            LG.d(TAG, "App init success");
            _instance = new AppContext();
            _instance._context = context;
            _instance.playParams = params;
            TimerUtil.getTimerByTag("com.youku.app.tag.app_runtime").start();
            _instance._init();
            _instance.fetchPlayerConfig();
        } else {
            LG.d(TAG, "App init failed");
        }
    }

    public String getDataDir() {
        return _context.getApplicationInfo().dataDir;
    }

    /**
     * 程序前台Activity数目
     */
    private int mForegroundActivityCount = 0;

    private boolean hasSetAppStartParams = false;

    /**
     * The count only grows here; resetForegroundActivityCountWhenNeed returns it to 0. Example:
     * activities A then B report foreground, so the count becomes 1 then 2 and only A triggers the
     * start parameters.
     */
    private void checkToSendAppStartLog(boolean isForeground, Activity activity) {
        if (isForeground) {
            mForegroundActivityCount++;
            LG.d(TAG, "mForegroundActivityCount:" + mForegroundActivityCount);
            // activity 在前台
            if (mForegroundActivityCount == 1) {
                //设置App_Start相关的参数
                resetParamsWhenAppStart(activity);
                // 记录App Start Log
                LG.d(TAG, "App start log, url = 1002, memo = 1");
            }
        }
    }

    /**
     * new Handler() binds to the looper of the thread that constructs AppContext (the one calling
     * init), so init must run on a thread that has a Looper.
     */
    Handler mHandler = new Handler();

    public interface OnScreenStateNotifyListener {
        /**
         * 屏幕通知状态变化
         *
         * @param state {@link #SCREEN_STATE_IDLE} or {@link #SCREEN_STATE_OFF} or
         *              {@link #SCREEN_STATE_ON} or {@link #SCREEN_STATE_USER_PRESENT}
         */
        void onScreenStateNotify(int state);
    }


    /**
     * App的run time
     */
    public long getAppRunTime() {
        // Reads the same tagged timer that init starts, enterBackground pauses and enterForeground
        // restarts.
        return TimerUtil.getTimerByTag("com.youku.app.tag.app_runtime").getDuration();
    }

    public String getStartId() {
        return mStartId;
    }

    public void setStartId(String startId) {
        mStartId = startId;
    }

    public String getEnterId() {
        return mEnterId;
    }

    public void setEnterId(String enterId) {
        mEnterId = enterId;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    /**
     * hasSetAppStartParams makes this run once per start cycle: the new-user flag is true unless
     * the gen type is 2, and the start id is the current time in milliseconds as a string.
     */
    private void resetParamsWhenAppStart(Activity activity) {
        if (!hasSetAppStartParams) {
            setNewUser(DeviceConstants.getInstance().getGenType() != 2);
            setStartId(StringUtil.toString(System.currentTimeMillis()));
            hasSetAppStartParams = true;
        }
    }

    public void onActivityStateChanged(final Activity activity, final boolean bForeground) {
        onActivityStateChanged(activity, bForeground, false);
    }

    /**
     * The foreground count is updated at once, while the state update is posted. Even with 0 delay
     * it runs only after the current message finishes, and the destroy path waits 500 ms.
     */
    private void onActivityStateChanged(final Activity activity, final boolean bForeground, final boolean delay) {
        checkToSendAppStartLog(bForeground, activity);
        // 使用Handler，控制update调用实际时机
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAppState(activity, bForeground);
                LG.i(TAG, "App is running foreground?" + isRunningForeground);
                if (!isRunningForeground) {
                    LG.i(TAG, "App has run " + getAppRunTime() / 1000 + " second(s)");
                }
            }
        }, delay ? 500 : 0);
    }

    /**
     * The destroy is reported as a background event with a 500 ms delay, so that updateAppState's
     * top-task check sees whichever activity came to the top after this one.
     */
    public void onActivityDestory(Activity activity, boolean isFinishing) {
        onActivityStateChanged(activity, false, true);
        if (isAppNormalStart && !isFinishing) {
        }
    }

    /**
     * 更新App状态 （包括前台与后台）
     *
     * @param activity
     * @param foregroung
     */
    private synchronized void updateAppState(Activity activity, boolean foregroung) {
        boolean isTopActivity = isTopActivity();
        LG.d(TAG, "updateAppState, isTop:" + isTopActivity + ", foreground:" + foregroung
                + ((activity == null) ? "" : activity.getClass().getName()));

        if (isRunningForeground) {
            // 前台到后台
            if (!isTopActivity && !foregroung) {
                enterBackground();
            }
        } else {
            // 后台到前台
            if (foregroung) {
                enterForeground(activity);
            }
        }
    }

    private void enterBackground() {
        isRunningForeground = false;
        // App Run Time
        TimerUtil.getTimerByTag("com.youku.app.tag.app_runtime").pause();
        resetEnterIdWhenEnterBackgroud();
        LG.d(TAG, "duration:" + TimerUtil.getTimerByTag("com.youku.app.tag.app_runtime").getDuration());
    }


    /**
     * Sets the foreground flag, restarts the runtime timer, and bumps mActiveTime; the activity
     * may be null when the call comes from a screen broadcast.
     */
    private void enterForeground(Activity activity) {
        LG.d(TAG, "enterForeground");
        isRunningForeground = true;
        // App Run Time
        TimerUtil.getTimerByTag("com.youku.app.tag.app_runtime").restart();
        mActiveTime = mActiveTime + 1;

        if (activity != null && mActiveTime == 1) {
            LG.d(TAG, "activity:" + activity.getClass().getName());
        }
        if (mForegroundActivityCount != 1) {
        }

    }

    /**
     * 判断程序是否处于前台
     *
     * @return
     */
    private boolean isTopActivity() {
        ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            LG.d(TAG, "topActivity:" + runningTaskInfos.get(0).topActivity);
            if (_context.getPackageName().equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
                return !isScreenLocked();
            }
        }
        return false;
    }

    private void resetEnterIdWhenEnterBackgroud() {
        setEnterId("");
    }

    /**
     * Clearing hasSetAppStartParams together with the count lets the next foreground activity
     * start a new cycle with a fresh start id and new-user flag.
     */
    public void resetForegroundActivityCountWhenNeed() {
        mForegroundActivityCount = 0;
        hasSetAppStartParams = false;
        isAppNormalStart = false;
    }

    public void updateEnterIdIfNeed(int pageId) {
        if (isRunningForeground) {
        }
    }

    /**
     * @return 本次打开应用程序是否属于正常启动
     */
    public boolean isAppNormalStart() {
        return isAppNormalStart;
    }

    private boolean isScreenLocked = false;

    public boolean isScreenLocked() {
        return isScreenLocked;
    }

    /**
     * 注册接收Screen On/Off/Present事件的Receiver
     */
    private void registerScreenStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // 注册广播
        _context.registerReceiver(new ScreenStateReceiver(), filter);
    }

    /**
     * Only USER_PRESENT, meaning the keyguard was dismissed, reports the app as foreground. Screen
     * off and screen on while still locked report background. The event is forwarded, and the
     * listener notified, only when at least one foreground report was counted and the current
     * process name equals YOUKU_VIDEO_PLAYER_PACKAGE_NAME.
     */
    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int screenState = AppContext.SCREEN_STATE_OFF;
            boolean isInstanceForeground = false;
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                isScreenLocked = true;
                // 屏幕不可见
                mIsScreenOn = false;
                screenState = AppContext.SCREEN_STATE_OFF;
                mIsUserPresent = false;
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                isScreenLocked = false;
                // 屏幕可见
                mIsScreenOn = true;
                screenState = AppContext.SCREEN_STATE_ON;
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // 屏幕可见, 且未上键盘锁
                isScreenLocked = false;
                mIsUserPresent = true;
                screenState = AppContext.SCREEN_STATE_USER_PRESENT;
                isInstanceForeground = true;
            }
            mScreenState = screenState;

            if (mForegroundActivityCount > 0
                    && AppContext.YOUKU_VIDEO_PLAYER_PACKAGE_NAME.equals(AppContext.getCurProcessName(context))) {
                // 处理前后台切换, 屏幕解锁时置于前台
                onActivityStateChanged(null, !isScreenLocked && isInstanceForeground);
                if (mOnScreenStateNotifyListener != null) {
                    mOnScreenStateNotifyListener.onScreenStateNotify(screenState);
                }
            }
        }
    }

    public static final int SCREEN_STATE_IDLE = -1;

    public static final int SCREEN_STATE_OFF = 0;

    public static final int SCREEN_STATE_ON = 1;

    public static final int SCREEN_STATE_USER_PRESENT = 2;

    private boolean mIsScreenOn;

    /**
     * The screen state starts out as user present, so isUserPresent is true until a screen-off
     * broadcast arrives.
     */
    private boolean mIsUserPresent = true;

    private int mScreenState = SCREEN_STATE_USER_PRESENT;

    private OnScreenStateNotifyListener mOnScreenStateNotifyListener;

    public void setOnScreenStateChangedListener(OnScreenStateNotifyListener onScreenStateNotifyListener) {
        mOnScreenStateNotifyListener = onScreenStateNotifyListener;
    }

    /**
     * Returns true only after both screen-on and user-present were seen. Screen on while the
     * keyguard is still up gives false, because screen-off cleared mIsUserPresent.
     */
    public boolean isScreenEnable() {
        return mIsScreenOn && mIsUserPresent;
    }

    public boolean isUserPresent() {
        return mScreenState == SCREEN_STATE_USER_PRESENT;
    }

    private void initScreenState() {
        // Uses the static getSystemService, so it also requires _instance to be set.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mIsScreenOn = powerManager.isScreenOn();
    }

    /**
     * Null and already finished tasks are ignored; cancel(true) also allows interrupting a running
     * task.
     */
    public void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     * Queries the utility on each call and does not read the public isSupportH265Device field.
     */
    public boolean isSupportH265Device() {
        return PlayerUACheckUtils.isSupportH265Device(_instance._context);
    }
    public PlayDataParams playParams;
}
