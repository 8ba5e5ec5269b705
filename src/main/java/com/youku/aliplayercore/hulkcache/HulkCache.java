/*
 * Wraps a native library behind one shared instance. initNative must load the library first, since
 * every public wrapper checks the static load flag and returns a fixed fallback when it is unset.
 * getInstance builds the instance, whose constructor makes a main-looper handler and runs native
 * setup. Calls such as config, start, makePlayUrl and transStream forward straight to private
 * native methods. Events come back through nativeEvent, which posts them to the handler, and
 * release tears down native state and drops the shared instance.
 */
package com.youku.aliplayercore.hulkcache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.aliplayercore.utils.ApcLog;

public class HulkCache {
    private static final String TAG = "Ap_Core_" + HulkCache.class.getSimpleName();

    public static final String DEFAULT_CACHE_PATH = "/sdcard/firekylin-cache";
    public static final int DEFAULT_CACHE_MAX_SIZE = 100;
    public static final int DEFAULT_HTTP_PORT = 57452;

    public static final int CFG_CACHE_TYPE = 1;//缓存存储类型
    public static final int CFG_CACHE_ROOT_PATH = 2;//缓存根目录
    public static final int CFG_CFG_CACHE_MAXSIZE = 3; //缓存容量
    public static final int CFG_HTTP_PORT = 5; //本地代理HTTP侦听端口

    public static final int CACHE_TYPE_NONE = 0;//不缓存
    public static final int CACHE_TYPE_DISK = 1;//磁盘缓存
    public static final int CACHE_TYPE_MEM = 2;//内存缓存

    public static final int LIB_LOAD_FAIL = -90000;//加载失败错误码

    private static HulkCache ourInstance = null;
    /**
     * Set only by initNative and never cleared; it gates every forwarding method and the
     * constructor.
     */
    private static boolean mInitDone = false;
    /**
     * True only after a constructor has finished native setup; release clears it so that
     * getInstance builds a new instance.
     */
    private static boolean mSetupDone = false;
    private OnTransStreamListener mOnTransStreamListener;
    /**
     * Kept on the Java side only; none of the native methods in this class receive it.
     */
    private int timeOut = 15;
    private static final int EVENT_TRANSSTREAM = 1;

    private int mNativeContext; // accessed by native methods
    private boolean mNativeSetup = false;
    private Handler mEventHandler;

    public native final void native_setup();

    public native final void native_finalize();

    public native static final void native_init();

    public static HulkCache getInstance() {
        // Until the library loads, the constructor returns early and leaves mSetupDone false, so
        // each call here builds a fresh instance without native setup; once setup succeeds, the
        // same instance is reused.
        if (ourInstance == null || !mSetupDone) {
            ApcLog.d(TAG, "create HulkCache");
            ourInstance = new HulkCache();
        }
        return ourInstance;
    }

    public String getVersion() {
        if (!mInitDone) {
            return null;
        }
        return _getVersion();
    }

    public String getFeatrues() {
        if (!mInitDone) {
            return "null";
        }
        return _getFeatrues();
    }

    /**
     * Like the other wrappers, this returns a fixed value (0 here) instead of calling native code
     * when the library was never loaded.
     */
    public int config(int key, int value) {
        if (!mInitDone) {
            return 0;
        }
        return _config_int(key, value);
    }

    public int config(int key, String value) {
        if (!mInitDone) {
            return 0;
        }
        return _config_string(key, value);
    }

    public int start() {
        if (!mInitDone) {
            return 0;
        }
        return _start();
    }

    public int stop() {
        if (!mInitDone) {
            return 0;
        }
        return _stop();
    }

    public String makePlayUrl(String arr_url[], String arr_opt[]) {
        if (!mInitDone) {
            return null;
        }
        return _makePlayUrl(arr_url, arr_opt);
    }

    public void interrupt() {
        if (!mInitDone) {
            return;
        }
        _cancel();
    }

    public int getErrorCode() {
        if (!mInitDone) {
            return LIB_LOAD_FAIL;
        }
        return _getErrCode();
    }

    public String getErrorMsg() {
        if (!mInitDone) {
            return "loadLibrary fail";
        }
        return _getErrMsg();
    }

    public void trimMemory(int level) {
        if (!mInitDone) {
            return;
        }
        _trimMemory(level);
    }

    public int transStream(String arr_url[], String arr_opt[]) {
        if (!mInitDone) {
            return LIB_LOAD_FAIL;
        }
        return _transStream(arr_url, arr_opt);
    }

    public void setOnTransStreamListener(OnTransStreamListener listener) {
        mOnTransStreamListener = listener;
    }

    public interface OnTransStreamListener {
        void onTransStream(int code, int percentage);
    }

    /**
     * Posts to the main-looper handler so the listener runs on the main thread, not the calling
     * thread; with what equal to EVENT_TRANSSTREAM, arg1 and arg2 become the listener's code and
     * percentage.
     */
    private void nativeEvent(int what, int arg1, int arg2) {
        mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2));
    }

    /**
     * Runs the same native teardown as the finalizer; native_finalize runs at most once per
     * instance.
     */
    public void release() throws Throwable {
        finalize();
        // Only the current shared instance resets the static state, so releasing an older instance
        // leaves the active one usable.
        if (ourInstance == this) {
            ourInstance = null;
            mSetupDone = false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The flag is cleared before native_finalize, so a later finalizer run after release skips
        // the teardown.
        if (mNativeSetup) {
            mNativeSetup = false;
            native_finalize();
        }
    }

    private HulkCache() {
        // Without a loaded library, no handler is made and no native setup runs, so mSetupDone
        // stays false.
        if (!mInitDone) {
            return;
        }

        mEventHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case EVENT_TRANSSTREAM:
                        ApcLog.d(TAG, "onTransStream");
                        if (mOnTransStreamListener != null) {
                            mOnTransStreamListener.onTransStream(msg.arg1, msg.arg2);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        native_setup();
        // The flags are set only after native_setup returns, so an exception from it leaves the
        // instance marked as not set up.
        mNativeSetup = true;
        mSetupDone = true;
    }

    private native String _getVersion();

    private native String _getFeatrues();

    private native int _config_int(int type, int value);

    private native int _config_string(int type, String value);

    private native int _start();

    private native int _stop();

    private native String _makePlayUrl(String arr_url[], String arr_opt[]);

    private native void _cancel();

    private native int _getErrCode();

    private native String _getErrMsg();

    private native void _trimMemory(int level);

    private native int _transStream(String arr_url[], String arr_opt[]);

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public static boolean initNative(String libPath) {
        if (!mInitDone) {
            // An explicit path is tried first; a null or empty path, or any load or native_init
            // failure, falls through to loading the library by name.
            if (libPath != null && libPath.length() > 0) {
                try {
                    System.load(libPath);
                    native_init();
                    mInitDone = true;
                    ApcLog.d(TAG, "HulkCache init done:" + libPath);
                } catch (Throwable t) {
                    ApcLog.d(TAG, "HulkCache init path fail:" + t.getMessage());
                    t.printStackTrace();
                }
            }
            // This fallback runs only when the path attempt did not set mInitDone.
            if (!mInitDone) {
                try {
                    System.loadLibrary("firekylin.cache");
                    native_init();
                    mInitDone = true;
                    ApcLog.d(TAG, "HulkCache init done");
                } catch (Throwable t) {
                    ApcLog.d(TAG, "HulkCache init fail:" + t.getMessage());
                    t.printStackTrace();
                }
            }
        }
        // Once the flag is true, later calls return it at once without loading again.
        return mInitDone;
    }
}
