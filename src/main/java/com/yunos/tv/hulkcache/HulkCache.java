/*
 * Wraps a native cache library behind a process-wide singleton. The static block loads the library
 * and runs native_init once per class load. Its success, kept in mInitDone, gates every public
 * method; on failure each returns a fixed fallback instead of calling native code. The constructor
 * creates an EventHandler and runs native_setup, and nativeEvent posts (what, arg1, arg2) to that
 * handler, which turns EVENT_TRANSSTREAM into an OnTransStreamListener call on the handler's
 * thread. Settings go in as key/value pairs through config before start.
 */
package com.yunos.tv.hulkcache;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class HulkCache {
    private static final String TAG = HulkCache.class.getSimpleName();

    /**
     * Created lazily by getInstance without a lock; HulkCacheWrap makes its own first call under
     * its class lock.
     */
    private static HulkCache ourInstance = null;

    /**
     * Values for the CFG_CACHE_TYPE key, as HulkCacheWrap.init passes them.
     */
    public static final int CACHE_TYPE_NONE = 0;
    public static final int CACHE_TYPE_DISK = 1;
    public static final int CACHE_TYPE_MEM = 2;

    /**
     * Returned by getErrorCode and transStream when the library did not load. It is negative, so
     * HulkCacheWrap never registers a callback for it.
     */
    public static final int LIB_LOAD_FAIL = -90000;

    /**
     * Keys for config: the int overload carries type, size and port, and the String overload
     * carries the root path.
     */
    public static final int CFG_CACHE_TYPE = 1;

    public static final int CFG_CACHE_ROOT_PATH = 2;

    public static final int CFG_CFG_CACHE_MAXSIZE = 3;

    public static final int CFG_HTTP_PORT = 5;

    private int mNativeContext;

    /**
     * Message code that handleMessage forwards to the listener; any other code is dropped.
     */
    private static final int EVENT_TRANSSTREAM = 1;
    private EventHandler mEventHandler;

    /**
     * The first call builds the EventHandler, whose no-argument Handler constructor binds to the
     * calling thread's Looper. That thread must therefore have a Looper, and it becomes the thread
     * where listener callbacks run.
     */
    public static HulkCache getInstance() {
        if (ourInstance == null) {
            ourInstance = new HulkCache();
        }
        return ourInstance;
    }

    private static boolean mInitDone = false;

    static {
        mInitDone = false;
        // Any Throwable, such as UnsatisfiedLinkError from a missing library, is caught and
        // logged. This leaves mInitDone false, so the class still loads and later calls fall back.
        try {
            System.loadLibrary("hulkcache.1.x");
            native_init();
            mInitDone = true;
        } catch (Throwable t) {
            Log.e(TAG, "loadLibrary fail", t);
        }
    }

    private HulkCache() {
        if (mInitDone) {
            mEventHandler = new EventHandler();
            native_setup();
        }
    }

    /**
     * Returns the string "null", not a null reference, when the library failed to load;
     * getFeatrues does the same.
     */
    public String getVersion() {
        return mInitDone ? _getVersion() : "null";
    }

    public String getFeatrues() {
        return mInitDone ? _getFeatrues() : "null";
    }

    /**
     * Both overloads return 0 without native work if the library failed to load; HulkCacheWrap
     * ignores the result.
     */
    public int config(int key, int value) {
        return mInitDone ? _config_int(key, value) : 0;
    }

    public int config(int key, String value) {
        return mInitDone ? _config_string(key, value) : 0;
    }

    public int start() {
        return mInitDone ? _start() : 0;
    }

    public int stop() {
        return mInitDone ? _stop() : 0;
    }

    /**
     * Yields a null reference on load failure, unlike getVersion.
     */
    public String makePlayUrl(String[] url, String[] headers) {
        return mInitDone ? _makePlayUrl(url, headers) : null;
    }

    public void interrupt() {
        if (mInitDone) {
            _cancel();
        }
    }

    public int getErrorCode() {
        return mInitDone ? _getErrCode() : LIB_LOAD_FAIL;
    }

    public String getErrorMsg() {
        return mInitDone ? _getErrMsg() : "loadLibrary fail";
    }

    public void trimMemory(int level) {
        if (mInitDone) {
            _trimMemory(level);
        }
    }

    public int transStream(String[] url, String[] headers) {
        return mInitDone ? _transStream(url, headers) : LIB_LOAD_FAIL;
    }

    private OnTransStreamListener mOnTransStreamListener;

    public void setOnTransStreamListener(OnTransStreamListener listener) {
        mOnTransStreamListener = listener;
    }

    private native void _cancel();

    private native int _config_int(int configItem, int value);

    private native int _config_string(int configItem, String value);

    private native int _getErrCode();

    private native String _getErrMsg();

    private native String _getFeatrues();

    private native String _makePlayUrl(String[] url, String[] headers);

    private native int _start();

    private native int _stop();

    private native String _getVersion();

    private native void _trimMemory(int level);

    private native int _transStream(String[] url, String[] headers);

    public static final native void native_init();

    /**
     * Sets up the native library for later use.
     */
    public final native void native_setup();

    public final native void native_finalize();

    /**
     * Releases native state only when mInitDone was true, the only case in which the constructor
     * ran native_setup.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (mInitDone) {
            native_finalize();
        }
    }

    /**
     * Posts rather than calling the listener directly, so the callback runs on mEventHandler's
     * Looper thread and not on the thread that raised the event.
     */
    private void nativeEvent(int what, int arg1, int arg2) {
        Log.d(TAG, "nativeEvent, event:" + what + ", arg1:" + arg1 + ", arg2:" + arg2);
        mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2));
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_TRANSSTREAM:
                    Log.d(TAG, "onTransStream");
                    // The listener is read at delivery time, so replacing or clearing it also
                    // affects events already queued.
                    if (mOnTransStreamListener != null) {
                        mOnTransStreamListener.onTransStream(msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    public interface OnTransStreamListener {

        public void onTransStream(int taskID, int errCode);

    }
}
