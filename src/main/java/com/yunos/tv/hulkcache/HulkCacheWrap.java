/*
 * Adds once-only, lock-guarded setup and per-task callback routing on top of the native cache
 * singleton. The constructor registers one listener with HulkCache. transStream stores each
 * caller's ITransStreamCallback under the returned task ID, and the listener removes and invokes
 * it when the matching event arrives. init configures cache type, size, root path and port and
 * then starts the cache; it does nothing again until destroy clears mInit. ourInstance, mInit and
 * mCallbacks are guarded by the HulkCacheWrap class lock.
 */
package com.yunos.tv.hulkcache;

import android.util.SparseArray;

import com.yunos.advert.sdk.log.Logger;

import java.io.IOException;

public class HulkCacheWrap {
    private final static String TAG = "HulkCacheWrap:";
    private static HulkCacheWrap ourInstance = null;

    private HulkCache mObject = null;

    private boolean mInit = false;

    /**
     * Read only by init, so setCachePath must come before init to take effect; null selects the
     * built-in default root path.
     */
    private String mCachePath = null;

    /**
     * Maps each task ID to the callback awaiting that task; an entry is removed when its event
     * arrives.
     */
    private SparseArray<ITransStreamCallback> mCallbacks = new SparseArray<ITransStreamCallback>();
    private HulkCache.OnTransStreamListener mOnTransStreamListener = new HulkCache.OnTransStreamListener() {

        @Override
        public void onTransStream(int taskID, int errCode) {
            // The entry is removed under the lock before the call, so a callback fires at most
            // once per task ID. The call itself runs outside the lock, so a slow remote client
            // does not block transStream or other events.
            ITransStreamCallback callback = null;
            synchronized (HulkCacheWrap.class) {
                callback = mCallbacks.get(taskID);
                if (callback != null) {
                    mCallbacks.remove(taskID);
                }
            }
            Logger.d(TAG, "session=" + taskID + "; code=" + errCode + "; cb=" + callback);
            if (callback != null) {
                try {
                    // Skips clients whose binder is no longer alive; for a local Stub, asBinder
                    // returns the Stub itself. Any exception from the call, RemoteException
                    // included, is swallowed so one failing client cannot disrupt event delivery.
                    boolean alive = callback.asBinder().isBinderAlive();
                    if (alive) {
                        callback.onTransStream(taskID, errCode);
                    }
                } catch (Throwable e) {
                }

            }
        }
    };

    private HulkCacheWrap() {
        // Obtaining HulkCache here triggers its static library load and, on first use, creates its
        // EventHandler on the current thread.
        mObject = HulkCache.getInstance();
        mObject.setOnTransStreamListener(mOnTransStreamListener);
        Logger.d(TAG, "Version:" + mObject.getVersion());
        Logger.d(TAG, "Featrues:" + mObject.getFeatrues());
    }

    /**
     * Locking the class makes concurrent first calls build a single instance, which registers a
     * single HulkCache listener.
     */
    public static HulkCacheWrap getInstance() {
        synchronized (HulkCacheWrap.class) {
            if (ourInstance == null) {
                ourInstance = new HulkCacheWrap();
            }
            return ourInstance;
        }
    }

    public void setCachePath(String path) {
        mCachePath = path;
    }

    public void init(int maxDiskCacheZ, int maxMemoryCacheZ) {
        Logger.d(TAG, "init diskMax = " + maxDiskCacheZ + " memoryMax = " + maxMemoryCacheZ + " mInit = " + mInit);
        // Claiming mInit under the lock lets only one caller configure and start; the native calls
        // then run outside the lock.
        synchronized (HulkCacheWrap.class) {
            if (mInit) {
                return;
            }
            mInit = true;
        }

        // Example: init(100, 0) sends type DISK and max size 100, then skips the memory and none
        // branches. When both sizes are positive, the disk pair is sent first and the memory pair
        // follows it.
        if (maxDiskCacheZ > 0) {
            mObject.config(HulkCache.CFG_CACHE_TYPE, HulkCache.CACHE_TYPE_DISK);
            mObject.config(HulkCache.CFG_CFG_CACHE_MAXSIZE, maxDiskCacheZ);
        }

        if (maxMemoryCacheZ > 0) {
            mObject.config(HulkCache.CFG_CACHE_TYPE, HulkCache.CACHE_TYPE_MEM);
            mObject.config(HulkCache.CFG_CFG_CACHE_MAXSIZE, maxMemoryCacheZ);
        }

        // Both zero sends type 0, the CACHE_TYPE_NONE value. A negative size skips its own branch
        // but does not reach this one, so init(-1, 0) sends no type at all.
        if (maxDiskCacheZ == 0 && maxMemoryCacheZ == 0) {
            mObject.config(HulkCache.CFG_CACHE_TYPE, 0);
        }

        if (mCachePath == null) {
            mObject.config(HulkCache.CFG_CACHE_ROOT_PATH, "/sdcard/hulkcache");
        } else {
            mObject.config(HulkCache.CFG_CACHE_ROOT_PATH, mCachePath);
        }

        // Root path and port are both set before start on every init.
        mObject.config(HulkCache.CFG_HTTP_PORT, 50452);

        mObject.start();
    }

    /**
     * Returns whatever HulkCache gives, which is null if the native library did not load.
     */
    public String makePlayUrl(String[] url, String[] headers)
                                                             throws IOException, IllegalArgumentException,
                                                             SecurityException, IllegalStateException {
        String playUrl = mObject.makePlayUrl(url, headers);
        Logger.d(TAG, "end makePlayUrl " + playUrl);
        return playUrl;
    }

    public int transStream(String[] url, String[] headers, ITransStreamCallback callback)
                                                                                         throws IOException,
                                                                                         IllegalArgumentException,
                                                                                         SecurityException,
                                                                                         IllegalStateException {
        int taskID;
        // Only positive task IDs get a callback. Zero and negatives such as LIB_LOAD_FAIL are
        // returned without registering. The task is started and registered under the lock, so a
        // completion event waits for this put.
        synchronized (HulkCacheWrap.class) {
            taskID = mObject.transStream(url, headers);
            if (taskID > 0 && callback != null) {
                mCallbacks.put(taskID, callback);
            }
        }

        Logger.d(TAG, "end transStream " + taskID);
        return taskID;
    }

    public void interrupt() throws IllegalStateException {
        mObject.interrupt();
    }

    public int getErrorCode() {
        return mObject.getErrorCode();
    }

    public String getErrorMsg() {
        return mObject.getErrorMsg();
    }

    public void trimMemory(int level) {
        mObject.trimMemory(level);
    }

    /**
     * Clears mInit after stopping so the next init reconfigures and starts again; registered
     * callbacks are kept.
     */
    public void destroy() {
        mObject.stop();
        synchronized (HulkCacheWrap.class) {
            mInit = false;
        }
    }

}
