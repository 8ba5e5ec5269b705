/*
 * Runs the advert service's work on one background handler thread. onStartCommand turns each start
 * into a reason, and handleStart either logs a fixed advert id or maps the reason to a handler
 * message. Those messages reach the advert, log and config managers on the worker thread. Most
 * reasons end in refresh, which waits for the boot animation by re-posting a 10 s check, then
 * delays the shared onStart call by 30 s; a post is skipped while the same message is queued, so
 * bursts of triggers collapse into one. onCreate must run first because it builds the thread,
 * handler and managers every other method uses.
 */
package com.yunos.advert.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.Platform;

/**
 * Service for advertisement.
 */
class AdvertService implements IService {
    private static final String TAG = "AdvertService:";

    /**
     * The key of the advert id.
     */
    public static final String KEY_ADVERT_ID = "kAdvertId";
    /**
     * Intent extra that onStartCommand reads for the start reason; a non-empty "preload" extra
     * overrides it.
     */
    public static final String KEY_REASON = "kReason";

    /**
     * The reasons that AdvertService was started.
     */
    public static final String REASON_BOOT_COMPLETE = "boot_complete";
    public static final String REASON_UPDATE_REQUESTED = "update_requested";
    public static final String REASON_NETWORK_CHANGED = "network_changed";
    public static final String REASON_START_AFTER_KILLED = "start_after_killed";
    /**
     * The wakeup, long wakeup, shutdown and boot recommend reasons get a fixed advert id in
     * handleStart, so they never become handler messages.
     */
    public static final String REASON_BOOT_RECOMMEND = "boot_recommend";
    public static final String REASON_SYSTEM_WAKEUP = "system_wakeup";
    public static final String REASON_SYSTEM_LONG_WAKEUP = "system_long_wakeup";
    public static final String REASON_SYSTEM_SHUTDOWN = "system_shutdown";
    /**
     * Only this reason takes its advert id from the KEY_ADVERT_ID extra of the intent.
     */
    public static final String REASON_ADVERT_SHOW_CMD = "advert_show";

    public static final String SCREEN_OFF_BROADCAST = Intent.ACTION_SCREEN_OFF;
    public static final String SCREEN_ON_BROADCAST = "com.yunos.display.change";

    /**
     * MSG_INVALID is what getMessageFromReason returns for an unmapped reason; handleMessage has
     * no case for it, so such a message is only logged.
     */
    private static final int MSG_INVALID = 0;
    private static final int MSG_BOOT_COMPLETE = 1;
    private static final int MSG_UPDATE_REQUESTED = 2;
    private static final int MSG_NETWORK_CHANGED = 3;
    private static final int MSG_CHECK_MASK = 4;
    private static final int MSG_INNER_START = 100;
    private static final int MSG_INNER_SERVICE_RESTARTED = 101;
    private static final int MSG_INNER_CHECK_BOOTANIM = 102;
    private static final int MSG_INNER_START_WORK = 103;
    private static final int MSG_INNER_SEND_LOG = 104;
    private static final int MSG_INNER_CHECK_STOP_SELF = 200;

    private static final int DELAY_FOR_CHECK_LOG = 30*1000; // ms
    private static final int DELAY_FOR_CHECK_UPDATE = 30*1000; // 30s
    private static final int DELAY_FOR_CHECK_BOOTANIM = 10*1000; // 10s
    /**
     * Ten times 30000 ms is 300000 ms, five minutes; the mask check reuses this, so checkMask runs
     * five minutes after onCreate.
     */
    private static final int DELAY_FOR_CHECK_STOP_SELF = DELAY_FOR_CHECK_UPDATE * 10; // 5m
    private static final int DELAY_FOR_CHECK_MASK = DELAY_FOR_CHECK_STOP_SELF;

    /**
     * Value handed back from every onStartCommand call.
     */
    private static final int START_STICKY = 1;

    /**
     * Worker thread whose looper drives mHandler; everything dispatched through the handler runs
     * on it one message at a time.
     */
    private HandlerThread mThread = null;
    private Handler mHandler = null;

    private AdvertManager mAdvertManager = null;
    private LogManager mLogManager = null;
    private ConfigManager mConfigManager = null;

    private int mStartId = -1;
    private Context mContext = null;
    /**
     * Set by the first boot-complete message, so later boot-complete starts don't re-run the
     * managers' onBoot; only read and written on the worker thread.
     */
    private boolean mBootComplete = false;

    /**
     * The main Handler of AdvertService.
     */
    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.obj carries the reason string for the boot-animation check, start-work and send-log
         * messages and is null for the others.
         */
        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage " + msg.what);
            Object obj = msg.obj;
            switch (msg.what) {
            case MSG_BOOT_COMPLETE:
                handleBootComplete();
                break;

            case MSG_UPDATE_REQUESTED:
                handleUpdateRequested();
                break;

            case MSG_NETWORK_CHANGED:
                handleNetworkChanged();
                break;

            case MSG_CHECK_MASK:
                checkMask();
                break;

                case MSG_INNER_SERVICE_RESTARTED: {
                    handleServiceRestarted();
                    break;
                }

                case MSG_INNER_CHECK_BOOTANIM: {
                    handleCheckBootAnim(obj);
                    break;
                }

                case MSG_INNER_START_WORK: {
                    // A start-work message without a String payload still runs onStart, with the
                    // placeholder reason.
                    String reason = obj instanceof String ? (String) obj : "unknwon";
                    onStart(reason);
                    break;
                }

                case MSG_INNER_SEND_LOG: {
                    // Send-log messages without a String payload are dropped.
                    if (obj instanceof String) {
                        String reason = (String) obj;
                        commitEvent(reason);
                    }
                    break;
                }

                case MSG_INNER_CHECK_STOP_SELF: {
                    handleCheckStopSelf();
                    break;
                }
            }
        }
    }

    /**
     * Initialization logic.
     */
    @Override
    public void onCreate(Context context) {
        Logger.d(TAG, "onCreate");
        mContext = context;

        // The thread must be started before getLooper is called, and the handler must exist before
        // anything is posted.
        mThread = new HandlerThread("AdvertServiceWorker");
        mThread.start();
        mHandler = new MyHandler(mThread.getLooper());
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_MASK, DELAY_FOR_CHECK_MASK);

        // Construction order matters: the log manager takes the config manager and the advert
        // manager takes the log manager.
        mConfigManager = new ConfigManager(mContext);
        mLogManager = new LogManager(mContext, mConfigManager);
        mAdvertManager = new AdvertManager(mContext, mLogManager);

        registerDynamicBroadcasts();
    }

    public AdvertManager getAdvertManager() {
        return mAdvertManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Precedence: a null intent gives REASON_START_AFTER_KILLED; otherwise a non-empty
        // "preload" extra beats KEY_REASON, and a missing KEY_REASON leaves reason null, which
        // handleStart maps to MSG_INVALID.
        String reason = "";
        if (intent == null) {
            // a null intent means the service was restarted after being killed
            reason = REASON_START_AFTER_KILLED;
        } else {
            reason = intent.getStringExtra(KEY_REASON);
            String preload = intent.getStringExtra("preload");
            if (!TextUtils.isEmpty(preload)) {
                reason = preload;
            }
        }
        Logger.dv(TAG, "start with reason=" + reason);
        mStartId = startId;
        handleStart(intent, reason);
        return START_STICKY;
    }

    /**
     * Cleanup logic.
     */
    @Override
    public void onDestroy() {
        unregisterDynamicBroadcasts();
        // Clearing the queue first drops delayed start work and boot-animation checks; quit then
        // ends the looper so the worker thread exits.
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
        Logger.dv(TAG, "onDestroy");
    }

    private void registerDynamicBroadcasts() {
        if (mContext == null) {
            Logger.d(TAG, "registerDynamicBroadcasts mContext is null.");
        }
    }

    private void unregisterDynamicBroadcasts() {
        if (mContext == null) {
            Logger.d(TAG, "registerDynamicBroadcasts mContext is null.");
        }
    }

    private void handleStart(Intent intent, String reason) {
        // Reasons with a fixed id, or an advert-show command with a non-empty id, go to
        // scheduleStopSelf; everything else, including advert-show without the extra, becomes a
        // handler message. Example: "network_changed" leaves advertId null, so MSG_NETWORK_CHANGED
        // is posted. The intent is never null for advert-show, since a null intent always yields
        // REASON_START_AFTER_KILLED.
        String advertId = null;
        if (REASON_SYSTEM_WAKEUP.equals(reason)) {
            advertId = "AWAKEN_SHORT";
        } else if (REASON_SYSTEM_LONG_WAKEUP.equals(reason)) {
            advertId = "AWAKEN_LONG";
        } else if (REASON_SYSTEM_SHUTDOWN.equals(reason)) {
            advertId = "SHUT_DOWN";
        } else if (REASON_BOOT_RECOMMEND.equals(reason)) {
            advertId = "LAUNCHER_META";
        } else if ("preload".equals(reason)) {
            advertId = "preload";
        } else if (REASON_ADVERT_SHOW_CMD.equals(reason)) {
            advertId = intent.getStringExtra(KEY_ADVERT_ID);
        }
        Logger.i(TAG, "handleStart advertId = " + (advertId == null ? "null" : advertId));
        if (TextUtils.isEmpty(advertId)) {
            int msgType = getMessageFromReason(reason);
            mHandler.sendMessage(mHandler.obtainMessage(msgType));
        }
        else {
            scheduleStopSelf();
        }
        // Both branches log the start event, with the advert id as sub-event, null when there is
        // none.
        onServiceTriggered(reason, advertId);
    }

    private void onServiceTriggered(String reason, String advertId) {
        LogManager.ServiceStartEvent startEvent = mLogManager.getServiceStartEvent(reason);
        startEvent.setSubEvent(advertId);
        mLogManager.commitEvent(startEvent);
    }

    /**
     * Any reason not listed here, null included, yields MSG_INVALID.
     */
    private int getMessageFromReason(String reason) {
        int msgId = MSG_INVALID;

        if (REASON_BOOT_COMPLETE.equals(reason)) {
            msgId = MSG_BOOT_COMPLETE;
        } else if (REASON_START_AFTER_KILLED.equals(reason)) {
            msgId = MSG_INNER_SERVICE_RESTARTED;
        } else if (REASON_UPDATE_REQUESTED.equals(reason)) {
            msgId = MSG_UPDATE_REQUESTED;
        } else if (REASON_NETWORK_CHANGED.equals(reason)) {
            msgId = MSG_NETWORK_CHANGED;
        }

        return msgId;
    }

    private void handleBootComplete() {
        if (!mBootComplete) {
            Logger.i(TAG, " handle boot complete.");
            // Managers get onBoot before the first refresh, so boot setup such as ConfigManager
            // writing the sleep timeout setting comes before any start work.
            mAdvertManager.onBoot();
            mLogManager.onBoot();
            mConfigManager.onBoot();
            mBootComplete = true;
            refresh(REASON_BOOT_COMPLETE);
        }
    }

    private void handleNetworkChanged() {
        refresh(REASON_NETWORK_CHANGED);
    }

    private void handleUpdateRequested() {
        // Queues onStart 30 s out unless a start-work message is already pending, so repeated
        // requests in that window run one update; unlike refresh it doesn't wait for the boot
        // animation.
        if (!mHandler.hasMessages(MSG_INNER_START_WORK)) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INNER_START_WORK, REASON_UPDATE_REQUESTED),
                    DELAY_FOR_CHECK_UPDATE);
        } else {
            Logger.dv(TAG, "already waiting to check");
        }
    }

    private void handleServiceRestarted() {
        refresh(REASON_START_AFTER_KILLED);
    }

    /**
     * Runs when the 10 s boot-animation wait expires and re-enters refresh with the queued reason,
     * which posts either another wait or the start work.
     */
    private void handleCheckBootAnim(Object obj) {
        String reason = "unknwon";
        if (obj instanceof String) {
            reason = (String) obj;
        }
        refresh(reason);
    }

    private boolean readyToStopSelf() {
        return true;
    }

    private void handleCheckStopSelf() {
    }

    private void handleScreenOn() {
        // Runs handleUpdateRequested on the caller's thread rather than through the handler; that
        // method only queries and posts to mHandler.
        Logger.d(TAG, "screen on. call handleUpdateRequested. ");
        handleUpdateRequested();
    }

    private void commitEvent(String str) {
        mLogManager.commitEvent(str);
    }

    /**
     * Reached only through MSG_INNER_START_WORK, so it always runs on the worker thread after a
     * delay.
     */
    private void onStart(String reason) {
        mAdvertManager.onStart(reason);
        mLogManager.onStart(reason);
        mConfigManager.onStart(reason);
    }

    private void checkMask() {
        // Posted only from onCreate, so this check runs once per service instance.
        Logger.i(TAG, "check LAUNCHER_META cache.");
        mAdvertManager.getBackstoreResource("LAUNCHER_META");
    }

    private void refresh(String reason) {
        Logger.i(TAG, "refresh reason=" + reason);
        // While the boot animation runs, post one check 10 s out and reset the
        // service.tmp.yunos.bootRecommend property; once it has stopped, post the start work 30 s
        // out. Because a post is skipped when one is queued, the first reason wins: boot_complete
        // followed by network_changed within 10 s carries only boot_complete forward.
        if (!Platform.isBootAnimationStopped()) {
            if (!mHandler.hasMessages(MSG_INNER_CHECK_BOOTANIM)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INNER_CHECK_BOOTANIM, reason),
                            DELAY_FOR_CHECK_BOOTANIM);
            }
            Logger.dv(TAG, "wait for bootanim");
            Platform.setSystemProperty("service.tmp.yunos.bootRecommend", "");
        } else if (!mHandler.hasMessages(MSG_INNER_START_WORK)) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INNER_START_WORK, reason),
                    DELAY_FOR_CHECK_UPDATE);
        }
    }

    private void scheduleStopSelf() {
    }

    public void onScreenOn() {
        handleScreenOn();
    }

}
