/*
 * Records ad events as per-key counters in a SharedPreferences file and later replays each counted
 * event to a DefaultAdNotifier on a background HandlerThread. commitEvent builds a key of the form
 * "event|resource|adType|pos" on the caller's thread and posts it to MyHandler, which increments
 * the stored counter and then queues an upload pass. An upload pass runs only when the network is
 * available; it walks the stored keys and calls the notifier once per counted event, decreasing
 * the counter and removing the key at zero. After each pass a delayed idle check is scheduled, and
 * the resulting idle flag decides what lifeCycleActive reports. The onBoot and onStart callbacks
 * prune malformed entries, and onStart also queues an upload.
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

import com.zalmefen.ad.api.DefaultAdNotifier;
import com.yunos.advert.sdk.core.LifeCycleMonitor;
import com.yunos.advert.sdk.util.Platform;

import java.util.ArrayList;
import java.util.Iterator;

public class YTMonitor implements LifeCycleMonitor.LifeCycle{
    private final int DAYS_TO_STALE = 5;
    /**
     * Derived from DAYS_TO_STALE: 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms.
     */
    private final long MILLIS_TO_STALE = DAYS_TO_STALE * 24 * 60 * 60 * 1000L;
    private static final String TAG = "YTMonitor:";
    /**
     * Prefixed keys count as internal and are skipped by upload passes; keys built by makeKey
     * start with the event number, so they do not carry these prefixes.
     */
    private static final String TYPE_PREFIX = "tp.";
    private static final String EVENT_PREFIX = "ev.";
    private Context mContext = null;
    /**
     * Name of the preferences file that holds one int counter per event key.
     */
    private static final String IMPRESSION_RECORD = "advert_yk_monitor";
    private static final int MSG_UPLOAD = 0;
    private static final int MSG_CHECK_IDLE = 1;
    private static final int MSG_COMMIT_EVENT = 2;
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private SharedPreferences mImpressionRecord = null;
    /**
     * Shared by every write path; uploadSingleImpression replaces it with a fresh editor each time
     * it runs.
     */
    private SharedPreferences.Editor mEditor = null;
    /**
     * 60,000 ms, the delay between an upload pass and the idle check it schedules.
     */
    private static final int DELAY_FOR_CHECK_IDLE = 60 * 1000;
    private DefaultAdNotifier mYouKuAdNotifier = null;

    /**
     * Starts the worker thread before the handler is built, because the handler needs that
     * thread's looper, then registers with LifeCycleMonitor under the name "YTMonitor".
     */
    public YTMonitor(Context context, DefaultAdNotifier ykAdNotifier) {
        mContext = context;
        mYouKuAdNotifier = ykAdNotifier;
        mImpressionRecord = mContext.getSharedPreferences(IMPRESSION_RECORD, 0);
        mEditor = mImpressionRecord.edit();
        mThread = new HandlerThread("MonitorLoggerWorker");
        mThread.start();
        mHandler = new MyHandler(mThread.getLooper());
        LifeCycleMonitor.getInstance().addLifeCycle("YTMonitor", this);
    }

    /**
     * A pos of -1 marks the event as having no position, so its upload uses the three-argument
     * notifier call.
     */
    public void commitEvent(int eventType, String resourceId, int adType) {
        commitEvent(eventType, resourceId, adType, -1);
    }
    
    /**
     * Only msg.obj (the key) is read by the handler; for example eventType 1, resource "r9",
     * adType 2, pos -1 gives the key "1|r9|2|-1".
     */
    public void commitEvent(int eventType, String resourceId, int adType, int pos) {
        String key = makeKey(eventType, resourceId, adType, pos);
        Message msg = mHandler.obtainMessage(MSG_COMMIT_EVENT, eventType, adType, key);
        mHandler.sendMessage(msg);
    }

    public void onBoot() {
        checkLogIntegrity();
    }

    public void onStart() {
        checkLogIntegrity();
        triggerUpload();
    }

    /**
     * Removes entries whose count is not positive or whose event or type field does not parse to a
     * positive number; entries whose value is not an int make getInt throw and are skipped, so
     * they stay. For example "0|r9|2|-1" with count 3 is removed because its event field is 0. All
     * removals go through one batched apply at the end.
     */
    private void checkLogIntegrity() {
        Iterator<String> iterator = mImpressionRecord.getAll().keySet().iterator();
        while (iterator.hasNext()) {
            boolean valid = false;
            int value = 0;
            String key = iterator.next();
            try {
                value = mImpressionRecord.getInt(key, 0);
            } catch (Exception e) {
                Logger.e(TAG, "value for key=" + key + " invalid when check:", e);
                continue;
            }
            if (value <= 0) {
                Logger.e(TAG, "value=" + value + " invalid, remove invalid  key=" + key);
                mEditor.remove(key);
            } else {
                valid = true;
            }

            if (valid) {
                int type = getTypeFromKey(key);
                if (type <= 0) {
                    Logger.e(TAG,"no type info, remove invalid  key=" + key);
                    mEditor.remove(key);
                    valid = false;
                }
            }

            if (valid) {
                int eventId = getEventFromKey(key);
                if (eventId <= 0) {
                    Logger.e(TAG,"no eventType info, remove invalid  key=" + key);
                    mEditor.remove(key);
                }
            }
        }
        
        mEditor.apply();
    }
    
    /**
     * Returns field 1 of the key, or "" when it is missing; a resource id that itself contains "|"
     * shifts every later field.
     */
    private String getResourceFromKey(String key) {
        String resourceId = "";
        if (TextUtils.isEmpty(key)) {
            
        } else {
            try {
                String[] a = key.split("\\|");
                String v = "";
                if (a.length > 1) {
                    v = a[1];
                }
                if (TextUtils.isEmpty(v)) {
                    
                } else {
                    resourceId = v;
                }
                
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
        
        return resourceId;
    
    }
    
    /**
     * Returns field 3 of the key, or -1 when it is missing or not a number, since the parse
     * exception is caught.
     */
    private int getPosFromKey(String key) {
        int pos = -1;
        if (TextUtils.isEmpty(key)) {
            
        } else {
            try {
                String v = "";
                String[] a = key.split("\\|");
                if (a.length > 3) {
                    v = a[3];
                }
                if (TextUtils.isEmpty(v)) {
                    
                } else {
                    pos = Integer.valueOf(v);
                }
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
        
        return pos;
    }
    
    /**
     * Returns field 2 of the key (the ad type), or -1 when it is missing or not a number, after
     * logging every field at debug level; "1|r9|2|-1" gives 2.
     */
    private int getTypeFromKey(String key) {
        int type = -1;
        if (TextUtils.isEmpty(key)) {
            
        } else {
            try {
                String[] a = key.split("\\|");
                String v = "";
                int index = 0;
                for (String item: a) {
                    Logger.d(TAG, "index=" + index + " value=" + a[index++]);
                }
                if (a.length > 2) {
                    v = a[2];
                }
                if (TextUtils.isEmpty(v)) {
                    
                } else {
                    type = Integer.valueOf(v);
                }
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
        
        return type;
    }
    
    /**
     * Returns field 0 of the key (the event type), or -1 when it is empty or not a number.
     */
    private int getEventFromKey(String key) {
        int eventType = -1;
        if (TextUtils.isEmpty(key)) {
            
        } else {
            try {
                String[] a = key.split("\\|");
                String v = "";
                if (a.length > 0) {
                    v = a[0];
                }
                if (TextUtils.isEmpty(v)) {
                    
                } else {
                    eventType = Integer.valueOf(v);
                }
                
            } catch (Exception e) {
                
                e.printStackTrace();
            }
        }
        
        return eventType;
    }
    
    /**
     * Runs on the worker looper, so commits and upload passes are handled one at a time, in the
     * order they were queued.
     */
    class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
            
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message cancels a pending idle check and only MSG_UPLOAD schedules a new one,
            // so the idle check fires 60 s after an upload pass if no other message arrives in
            // between.
            removeScheduleIdle();
            switch (msg.what) {
            case MSG_UPLOAD:
                handleUploadOnce();
                scheduleIdle();
                break;
            case MSG_CHECK_IDLE:
                handleIdle();
                break;
            case MSG_COMMIT_EVENT:                 
                // Any throwable is swallowed here so a bad key cannot stop the worker thread.
                try {
                    String key = (String)msg.obj;
                    addEvent(key);
                    triggerUpload();
                } catch (Throwable e) {
                    // ignored
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Swapped for a new list by getHotUrls rather than cleared, so a list handed out is never
     * changed afterwards.
     */
    private ArrayList<String> mHotUrls = new ArrayList<String>();

    private synchronized void addHotUrls(String impressionUrl) {
        synchronized (YTMonitor.class) {
            mHotUrls.add(impressionUrl);
        }
    }

    /**
     * Hands the current list to the caller and installs an empty one under the class lock, so URLs
     * added later go into the new list.
     */
    private synchronized ArrayList<String> getHotUrls() {
        ArrayList<String> temp;
        synchronized (YTMonitor.class) {
            temp = mHotUrls;
            mHotUrls = new ArrayList<String>();
        }
        return temp;
    }

    /**
     * Set by Idle0 when the worker queue goes idle and cleared by triggerUpload.
     */
    private boolean mIdling = false;
    @Override
    public boolean lifeCycleActive() {
        // Reports activity while an upload is queued or until the worker has gone idle after its
        // last idle check.
        return mHandler.hasMessages(MSG_UPLOAD) || (!mIdling);
    }

    private void triggerUpload() {
        // Keeps at most one MSG_UPLOAD in the queue, so a burst of commits leads to a single
        // upload pass.
        if(!mHandler.hasMessages(MSG_UPLOAD)) {
            mIdling = false;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPLOAD));
        }
    }

    public void onMonitorSuccess(String resourceId) {
    }

    private String getEventKey(String resourceId) {
        return EVENT_PREFIX + resourceId;
    }

    private String getTypeKey(String resourceId) {
        return TYPE_PREFIX + resourceId;
    }

    private boolean isEventKey(String key) {
        return key.startsWith(EVENT_PREFIX);
    }

    private boolean isTypeKey(String key) {
        return key.startsWith(TYPE_PREFIX);
    }

    private boolean isInternalKey(String key) {
        return isEventKey(key) || isTypeKey(key);
    }

    /**
     * The synchronous commit stores the increased count before the upload queued right after it
     * reads that count.
     */
    private void addEvent(String key) {
        Logger.d(TAG, "add " + TAG + key);
        int n = 0;
        n = mImpressionRecord.getInt(key, 0);
        n++;
        mEditor.putInt(key, n);
        mEditor.commit();
    }

    private String makeKey(int eventType, String resourceId, int adType, int pos){
        return eventType + "|" + resourceId + "|" + adType + "|" + pos;
    }
    
    /**
     * Only logs the id and always returns true.
     */
    public boolean onAdvertFileLifeEnd(String site, String id) {
        Logger.dv(TAG, "onAdvertFileLifeEnd md5=" +id);
        return true;
    }

    private void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Returns false without notifying when the event or type field is -1; a pos of 0 or more
     * selects the four-argument notifier call. Exceptions from parsing or from the notifier are
     * caught and also give false.
     */
    private boolean tryUploadSingleResourceId(String key) {
        boolean uploadSuccess = false;
        try {
            int eventId = getEventFromKey(key);
            int adType = getTypeFromKey(key);
            String resourceId = getResourceFromKey(key);
            int pos = getPosFromKey(key);
            if (eventId == -1 || adType == -1) {
                Logger.d(TAG, "upload fail ResourceId = " + key + " eventId=" + eventId + " adType=" + adType);
            } else {
                Logger.d(TAG, "upload ResourceId = " + key + " eventId=" + eventId + " adType=" + adType);
                if (pos >= 0) {
                    mYouKuAdNotifier.onAdEvent(eventId, resourceId, adType, pos);
                } else {
                    mYouKuAdNotifier.onAdEvent(eventId, resourceId, adType);
                }
                onMonitorSuccess(key);
                uploadSuccess = true;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
        return uploadSuccess;
    }

    /**
     * Sends one notification per stored count and writes the remaining count after each success;
     * with n = 3 the stored value goes 2, 1, and then the key is removed. The loop stops at the
     * first failure, leaving the unsent count stored for a later pass.
     */
    private void uploadSingleImpression(String key) {
        mEditor = mImpressionRecord.edit();
        Logger.d(TAG, "upload single resourceId = " + key);
        int n = 0;
        try {
            n = mImpressionRecord.getInt(key, 0);
        } catch (Exception e) {
            Logger.e(TAG, "value for key=" + key + " invalid when upload:", e);
            // A value that is not an int ends the upload for this key without sending anything.
            return;
        }
        Logger.d(TAG, "value for key=" + key + " valid when upload n = " + n);
        for(int v = n; n > 0; --n) {
            if (tryUploadSingleResourceId(key)) {
                v--;
                if (v == 0) {
                    Logger.d(TAG, "removeResourceId=" + key+" v=" + v);
                    removeKey(key);
                } else {
                    Logger.d(TAG, "mEditor.putInt=" + key +" v=" + v);
                    mEditor.putInt(key, v);
                }
                mEditor.apply();
            } else {
                break;
            }
        }
        mEditor.commit();
    }

    private void handleUploadHotKey() {
        // Takes the whole pending list at once and uploads each entry as its own key.
        ArrayList<String> hotUrls = getHotUrls();
        if (hotUrls == null || hotUrls.size() == 0) {
            return;
        }
        Iterator<String> it = hotUrls.iterator();
        while (it != null && it.hasNext()) {
            String key = it.next();
            Logger.d(TAG, "upload hot Event=" + key);
            uploadSingleImpression(key);
        }
    }

    private void handleUploadOnce() {
        // Without network the pass ends before reading any keys, and the stored counts stay for a
        // later pass.
        if (!Platform.isNetworkAvailable(mContext)) {
            //if there is no network , then do not upload MonitorLog
            Logger.dv(TAG, "no network, do not upload YTMonitor");
            return;
        }
        // Iterates the map returned by getAll(), while counts are changed and keys removed through
        // the editor during the loop.
        Iterator<String> iterator = mImpressionRecord.getAll().keySet().iterator();
        while (iterator.hasNext()) {       
            String key = iterator.next();
            if (!isInternalKey(key)) {
                handleUploadHotKey();//handle hotKey first
                uploadSingleImpression(key);
            }
        }
    }

    private void removeScheduleIdle() {
        mHandler.removeMessages(MSG_CHECK_IDLE);
    }

    private void scheduleIdle() {
        // Removing first ensures at most one delayed idle check is pending.
        mHandler.removeMessages(MSG_CHECK_IDLE);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_IDLE), DELAY_FOR_CHECK_IDLE);
    }

    final class Idle0 implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            Logger.dv(TAG, "idle");
            mIdling = true;
            // Returning false makes the queue drop this handler after one call, so each idle check
            // produces one idle notification.
            return false; 
        }
    }

    private Idle0 mIdle0 = new Idle0();
    /**
     * Runs inside handleMessage, so Looper.myQueue() is the worker thread's queue.
     */
    private void handleIdle() {
        Looper.myQueue().addIdleHandler(mIdle0);
    }
}
