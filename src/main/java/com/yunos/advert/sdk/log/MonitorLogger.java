/*
 * Records ad monitor URLs in a private SharedPreferences file and sends them as HTTP GETs on a
 * background HandlerThread, keeping a pending count per URL until each send succeeds. commitEvent
 * stores each valid URL with its count, an "md5." link and an optional "evt." JSON copy of the
 * event, marks the URLs hot, then posts one MSG_UPLOAD. The worker walks every URL key, flushing
 * hot URLs first, tries each send up to three times and reports results through LogManager. After
 * an upload pass it schedules a one-minute idle check; that check sets mIdling through a queue
 * IdleHandler, and lifeCycleActive reads mIdling. onBoot and onStart prune inconsistent keys
 * first.
 */
package com.yunos.advert.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IMonitorInfo;
import com.yunos.advert.sdk.core.LifeCycleMonitor;
import com.yunos.advert.sdk.core.TimelineInterface;
import com.yunos.advert.sdk.util.HttpService;
import com.yunos.advert.sdk.util.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MonitorLogger implements LifeCycleMonitor.LifeCycle {
    private static final String TAG = "MonitorLogger:";
    private Context mContext = null;
    private TimelineInterface mTimeline = null;
    /**
     * Static, so all instances share it, and each constructor call replaces it.
     */
    private static LogManager mLogManager = null;

    private HandlerThread mThread = null;
    private Handler mHandler = null;

    private static final String IMPRESSION_RECORD = "advertimpressions";
    /**
     * mEditor is shared by all writers; uploadSingleImpression replaces it with a fresh edit()
     * before each URL.
     */
    private SharedPreferences mImpressionRecord = null;
    private SharedPreferences.Editor mEditor = null;

    private final int  DAYS_TO_STALE = 5;
    /**
     * 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which fits in an int before it is widened;
     * isImpressionStale compares it with mTimeline values.
     */
    private final long MILLIS_TO_STALE = DAYS_TO_STALE * 24 * 60 * 60 * 1000;

    /**
     * Key scheme: a raw URL maps to its int pending count, "md5."+url to the ad file md5,
     * "evt."+md5(url) to saved event JSON, and "ts."+md5 to the timeline value when that file's
     * life ended.
     */
    private static final String TIMESTAMP_PREFIX = "ts.";
    private static final String MD5_PREFIX = "md5.";
    private static final String EVENT_PREFIX = "evt.";

    private static final int MSG_UPLOAD = 0;
    private static final int MSG_CHECK_IDLE = 1;
    private static final int DELAY_FOR_CHECK_IDLE = 60 * 1000;  // 1 minute

    /**
     * URLs from recent commits, uploaded ahead of the stored backlog; guarded by this.
     */
    private ArrayList<String> mHotUrls = new ArrayList<String>();

    /**
     * The worker thread and handler are created before registering with LifeCycleMonitor, so
     * lifeCycleActive and the lifecycle hooks always find mHandler set.
     */
    public MonitorLogger(Context context, TimelineInterface timeline, LogManager logManager){
        mContext = context;
        mTimeline = timeline;
        mLogManager = logManager;
        mImpressionRecord = mContext.getSharedPreferences(MonitorLogger.IMPRESSION_RECORD, Context.MODE_PRIVATE);
        mEditor = mImpressionRecord.edit();

        mThread = new HandlerThread("MonitorLoggerWorker");
        mThread.start();
        mHandler = new MyHandler(mThread.getLooper());

        LifeCycleMonitor.getInstance().addLifeCycle("MonitorLogger", this);
    }

    public void commitEvent(IAdEvent event) {
        commitEvent(event.getMonitorInfo());
    }

    /**
     * A null info returns without triggering upload, but info missing urls or md5 only logs and
     * still triggers upload, so the stored backlog gets retried.
     */
    public void commitEvent(IMonitorInfo info) {
        if (null == info)
            return;

        ArrayList<String> urls = info.getUrls();
        String md5 = info.getMd5();
        IAdEvent event = info.getEvent();
        if (null == urls || null == md5) {
            Logger.e(TAG, "monitor info invalid urls=" + urls + " md5=" + md5);
        } else {
            addUrls(urls, md5, event);
        }
        triggerUpload();
    }

    public void onBoot() {
        checkLogIntegrity();
    }

    public void onStart() {
        checkLogIntegrity();
        triggerUpload();
    }

    /**
     * Drops URL entries, with their event keys, whose count is unreadable or not positive, or
     * that have no md5. It also drops "ts." and "md5." keys that no valid URL refers to. Nothing
     * is written until the single commit at the end.
     */
    private void checkLogIntegrity() {
        // Changes below are queued on mEditor and land only at the final commit, except removeUrl,
        // which commits at once.
        Map<String, ?> impressions = mImpressionRecord.getAll();
        Set<String> keys = impressions.keySet();

        // build orphan list
        HashMap<String, Long> timestamps = new HashMap<String, Long>();
        HashMap<String, String> md5s = new HashMap<String, String>();
        for (String key : keys) {
            if (isTimestampKey(key)) {
                timestamps.put(key, mImpressionRecord.getLong(key, 0));
            } else if (isMd5Key(key)) {
                md5s.put(key, mImpressionRecord.getString(key, ""));
            }
        }

        for (String key : keys) {
            if (isInternalKey(key)) {
                continue;
            }
            if (false == URLUtil.isValidUrl(key)) {
                Logger.e(TAG, "impressions:"+key+" is not valid url, remove");
                removeUrl(key);
                continue;
            }

            int value;
            // getInt throws when the stored value is not an int; such a key is skipped and kept,
            // so its md5 and ts keys stay in the orphan maps and are removed below.
            try {
                synchronized (this) {
                    value = mImpressionRecord.getInt(key, 0);
                }
            } catch (Exception e) {
                Logger.e(TAG, "value for key=" + key + " invalid when check:", e);
                continue;
            }
            // A zero or negative count means nothing is pending; the URL and its event JSON go,
            // and its md5 key, never taken out of md5s, is removed as an orphan.
            if (value <= 0) {
                Logger.e(TAG, "value=" + value + " invalid, remove invalid  url=" + key);
                mEditor.remove(key);
                mEditor.remove(getEventKey(key));
                continue;
            }

            String md5 = mImpressionRecord.getString(getMd5Key(key), "");
            if (TextUtils.isEmpty(md5)) {
                Logger.e(TAG, "no md5 info, remove invalid  url=" + key);
                mEditor.remove(key);
                mEditor.remove(getEventKey(key));
                continue;
            } else {
                // Several URLs may share one md5, so a ts key survives if any valid URL points at
                // that md5.
                md5s.remove(getMd5Key(key));
                timestamps.remove(getTimestampKey(md5));
            }
        }

        for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
            String key = entry.getKey();
            mEditor.remove(key);
            Logger.e(TAG, "remove orphan key="+key);
        }

        for (Map.Entry<String, String> entry : md5s.entrySet()) {
            String key = entry.getKey();
            mEditor.remove(key);
            Logger.e(TAG, "remove orphan key="+key);
        }

        mEditor.commit();
    }

    /**
     * Receives the full list from addUrls, including URLs that failed validation.
     */
    private synchronized void addHotUrls(ArrayList<String> urls) {
        mHotUrls.addAll(urls);
    }

    /**
     * Swaps in a new list so the caller can iterate the old one without holding the lock.
     */
    private synchronized ArrayList<String> getHotUrls() {
        ArrayList<String> result = mHotUrls;
        mHotUrls = new ArrayList<String>();
        return result;
    }

    @Override
    public boolean lifeCycleActive() {
        // Reports busy while an upload is queued, or until the idle handler has run after the last
        // upload pass.
        return mHandler.hasMessages(MSG_UPLOAD) || !mIdling;
    }

    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }
        public void handleMessage(Message msg) {
            // Any message cancels a pending idle check, so each upload restarts the one-minute
            // timer; only MSG_UPLOAD schedules a new one.
            removeScheduleIdle();
            switch (msg.what) {
                case MSG_UPLOAD:
                    handleUploadOnce();
                    scheduleIdle();
                    break;

                case MSG_CHECK_IDLE:
                    handleIdle();
                    break;

                default:
                    break;
            }
        }
    }

    private void triggerUpload() {
        // At most one MSG_UPLOAD is queued at a time; mIdling is cleared here on the caller's
        // thread so lifeCycleActive turns true at once.
        if (!mHandler.hasMessages(MSG_UPLOAD)) {
            mIdling = false;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD));
        }
    }

    private String getTimestampKey(String md5) {
        return TIMESTAMP_PREFIX + md5;
    }

    private String getMd5Key(String key) {
        return MD5_PREFIX + key;
    }

    /**
     * The event key hashes the URL with Platform.md5, while the md5 key embeds the raw URL.
     */
    private String getEventKey(String key) {
        return EVENT_PREFIX + Platform.md5(key);
    }

    private boolean isTimestampKey(String key) {
        return key.startsWith(TIMESTAMP_PREFIX);
    }

    private boolean isEventKey(String key) {
        return key.startsWith(EVENT_PREFIX);
    }

    private boolean isMd5Key(String key) {
        return key.startsWith(MD5_PREFIX);
    }

    private boolean isInternalKey(String key) {
        return isTimestampKey(key) || isMd5Key(key) || isEventKey(key);
    }

    /**
     * Read-modify-write of the count under the same lock as uploads; e.g. a stored 2 becomes 3.
     * The md5 is overwritten with the latest one, while the event JSON is replaced only when the
     * event produces one.
     */
    private void addUrl(String url, String md5, IAdEvent event) {
        synchronized (this) {
            Logger.d(TAG, "add impressions:"+url);

            int value = mImpressionRecord.getInt(url, 0);
            value += 1;
            mEditor.putInt(url, value);
            mEditor.putString(getMd5Key(url), md5);

            JSONObject json = null;
            if (null != event) {
                json = event.toJsonObject();
            }
            if (null != json) {
                mEditor.putString(getEventKey(url), json.toString());
            }
            mEditor.commit();
        }
    }

    /**
     * Stamps the file's end of life on mTimeline's clock for isImpressionStale; always returns
     * true.
     */
    public boolean onAdvertFileLifeEnd(String reason, String md5) {
        Logger.dv(TAG, "onAdvertFileLifeEnd md5=" + md5);
        if (!TextUtils.isEmpty(md5)) {
            mEditor.putLong(getTimestampKey(md5), mTimeline.getTimeline());
            mEditor.commit();
        }

        return true;
    }

    private void removeUrl(String url) {
        mEditor.remove(url);
        mEditor.remove(getMd5Key(url));
        mEditor.remove(getEventKey(url));
        mEditor.commit();
    }

    /**
     * Invalid URLs are skipped for storage, yet the whole list still goes into the hot list.
     */
    private void addUrls(ArrayList<String> urls, String md5, IAdEvent event) {
        for (String url : urls) {
            if (!URLUtil.isValidUrl(url)) {
                Logger.e(TAG, "impressions:"+url+" is not valid url");
                continue;
            }
            addUrl(url, md5, event);
        }

        addHotUrls(urls);
    }

    /**
     * Makes up to three GETs; a status from 200 to 399 counts as success. Each attempt rebuilds a
     * MonitorEvent from the saved JSON or "{}", then adds the url, first_time if absent, count
     * plus one (stored "2" becomes "3", unparsable becomes "1"), result_code and result. On
     * failure that JSON is saved back, so the next attempt continues its count and first_time.
     * Every attempt is reported through mLogManager.commitEvent.
     */
    private boolean tryUploadSingleImpression(String url) {
        int tryCount = 3;
        boolean monitorResult = false;
        while (tryCount-- > 0) {
            // tryCount has already been decremented here, so attempts log as 2, 1, 0.
            Logger.dv(TAG, "try upload play impressions to " + url + " try=" + tryCount);

            LogManager.MonitorEvent event = null;
            String eventParam = mImpressionRecord.getString(getEventKey(url), "");
            if (TextUtils.isEmpty(eventParam)) {
                eventParam = "{}";
            }
            if (!TextUtils.isEmpty(eventParam)) {
                event = mLogManager.getMonitorEvent(url, false);
                event.initFromJsonObject(eventParam);
            }

            int code = HttpService.getInstance().doMonitorGet(url, event);
            if (code >= 200 && code < 400) {
                Logger.dv(TAG, "uploaded play impressions to " + url);
                onMonitorSuccess(url);
                monitorResult = true;
            }

            if (null != event) {
                event.setProperty("url", url);
                if (TextUtils.isEmpty(event.getProperty("first_time"))) {
                    event.setProperty("first_time", System.currentTimeMillis() +"");
                }
                String strValue = event.getProperty("count");
                if (TextUtils.isEmpty(strValue)) {
                    event.setProperty("count", "1");
                } else {
                    int intValue = 0;
                    try { intValue = Integer.valueOf(strValue); } catch (Exception e) { e.printStackTrace(); }
                    event.setProperty("count", ""+(++intValue));
                }
                event.setProperty("timestamp_current", System.currentTimeMillis() +"");
                event.setProperty("apk_name", Platform.getPackageName(mContext));
                event.setProperty("result_code",""+code);
                if (monitorResult) {
                    event.setProperty("result", "1");
                } else {
                    event.setProperty("result", "0");
                }
                if (false == monitorResult) {
                    JSONObject json = event.toJsonObject();
                    if (null != json) {
                        mEditor.putString(getEventKey(url), json.toString());
                        mEditor.commit();
                    }
                }
                mLogManager.commitEvent(event);
            }

            if (monitorResult)
                break;
        }
        return monitorResult;
    }

    /**
     * -200 marks an md5 with no ts key; stale means more than five days of timeline have passed
     * since the file's life ended.
     */
    private boolean isImpressionStale(String url) {
        boolean result = false;
        String md5 = mImpressionRecord.getString(getMd5Key(url), "");
        if (!TextUtils.isEmpty(md5)) {
            long timestamp = mImpressionRecord.getLong(getTimestampKey(md5), -200);
            if (-200 != timestamp) {
                Logger.dv(TAG, "get ts md5=" + md5 + " ts=" + timestamp);
                long now = mTimeline.getTimeline();
                result = (now - timestamp) > MILLIS_TO_STALE;
            }
        }
        return result;
    }

    /**
     * Sends the URL once per pending impression, stopping at the first impression whose three
     * tries all fail. E.g. with n = 3 and every send succeeding, the stored count goes 2, then 1,
     * and then removeUrl deletes the URL's keys.
     */
    private void uploadSingleImpression(String url) {

        int n = 0;
        // A fresh editor per URL, because removeUrl and the loop below commit through the shared
        // field.
        mEditor = mImpressionRecord.edit();

        Logger.dv(TAG, "uploadSingleImpressions url=" + url);
        // Invalid URL keys are dropped rather than sent.
        if (false == URLUtil.isValidUrl(url)) {
            Logger.e(TAG, "impressions:"+url+" is not valid url, do not touch");
            removeUrl(url);
            return;
        }

        // The lock is held across the network calls, so addUrl from other threads waits until this
        // URL is done.
        synchronized (this) {
            try {
                n = mImpressionRecord.getInt(url, 0);
                mEditor.putInt(url, 0);
            } catch (Exception e) {
                Logger.e(TAG, "value for key=" + url + " invalid when upload:", e);
                return;
            }

            Logger.dv(TAG, "uploadSingleImpression n = " + n);

            int count = n;
            while (n-- > 0) {
                if (!tryUploadSingleImpression(url)) {
                    break;
                }
                count--;
                if (0 == count) {
                    removeUrl(url);
                } else {
                    mEditor.putInt(url, count);
                }
                mEditor.apply();
            }

            mEditor.commit();

            try {
                // If impressions are still pending after this URL, another upload pass is queued.
                n = mImpressionRecord.getInt(url, 0);
                if (n > 0) {
                    triggerUpload();
                }
            } catch (Exception e) {
            }
        }
    }

    private void handleUploadHotUrls() {
        ArrayList<String> hotUrls = getHotUrls();
        for (String url : hotUrls) {
            Logger.d(TAG, "upload hot url=" + url);
            uploadSingleImpression(url);
        }
    }

    /**
     * Without network the pass ends early and every stored count is left for a later trigger.
     */
    private void handleUploadOnce() {
        Map<String, ?> impressions = mImpressionRecord.getAll();
        Set<String> urls = impressions.keySet();

        if (!Platform.isNetworkAvailable(mContext)) {
            Logger.dv(TAG, "no network, do not upload impressions");
            return;
        }

        for (String key : urls) {
            if (isInternalKey(key)) {
                continue;
            }

            // The hot list is drained before each stored URL, and only when at least one URL key
            // exists.
            handleUploadHotUrls();
            uploadSingleImpression(key);
        }
    }

    private void removeScheduleIdle() {
        mHandler.removeMessages(MSG_CHECK_IDLE);
    }

    private void scheduleIdle() {
        mHandler.removeMessages(MSG_CHECK_IDLE);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_IDLE), DELAY_FOR_CHECK_IDLE);
    }

    /**
     * Returning false removes the handler after one run; it fires once the worker queue has
     * nothing left to do.
     */
    final class Idle0 implements MessageQueue.IdleHandler {

        public boolean queueIdle() {
            Logger.dv(TAG, "idle");
            mIdling = true;
            return false;
        }
    }

    private boolean mIdling = false;
    private Idle0 mIdle0 = new Idle0();
    private void handleIdle() {
        // Called on the worker thread, so myQueue is the worker's queue.
        Looper.myQueue().addIdleHandler(mIdle0);
    }

    public void onMonitorSuccess(String url) {
        // Reports a success event in addition to the per-attempt events.
        LogManager.MonitorEvent event = mLogManager.getMonitorEvent(url, true);
        mLogManager.commitEvent(event);
    }
}
