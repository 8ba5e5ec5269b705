/*
 * Wraps a native acceleration library behind one shared instance. The caller loads the library
 * once, starts the service on a directory under external storage, and may then pause, resume or
 * stop it. A status field gates pause and resume. A successful start publishes the proxy port as a
 * query fragment in the static ACC_PORT. Native code calls back into postEventFromNative, which
 * only logs. loadLibrary must succeed before any native method is called, because the native
 * methods resolve only after the library is loaded.
 */
package com.youku.service.acc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.youku.player.base.logger.LG;

import java.io.File;
import java.util.ArrayList;

/**
 * 优酷Tv加速器JNI调用类
 */
public class AcceleraterServiceManager {

    /**
     * Empty until startAcc obtains a port; then holds "&myp=" plus the port, so port 8123 gives
     * "&myp=8123". It is cleared again when start fails or stopAcc runs.
     */
    public static String ACC_PORT = "";
    private static final String TAG = "AcceleraterServiceManager";
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static AcceleraterServiceManager accServiceManager = new AcceleraterServiceManager();
    public static final String LIB_NAME = "libaccstub.so";
    public static final String YOUKU_TV_DIR = "/youkupcdn";

    /**
     * Relative to the external storage root; with "/" as separator it resolves to
     * "/youkupcdn/upgrade/".
     */
    public static final String UPGRADE_DIR = YOUKU_TV_DIR + File.separator + "upgrade/";// 缓存目录(升级)
    /**
     * startAcc creates this directory under the storage root before starting the native service.
     */
    public static final String YOUKUDISK_DIR = YOUKU_TV_DIR + File.separator + "youkudisk/";// 缓存目录(CDN)

    /**
     * STATUS_LOAD : 加载Library
     * STATUS_START : 启动ACC成功
     * STATUS_PAUSE : 暂停ACC加速
     * STATUS_STOP : 停止ACC加速
     */
    private static final int STATUS_LOAD = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_STOP = 3;

    /**
     * Begins at STATUS_LOAD, which neither pauseAcc nor resumeAcc accepts; only startAcc moves it
     * to STATUS_START.
     */
    private int mCurrentStatus = STATUS_LOAD;

    /**
     * Set only after the load call returns without throwing, so a failed load can be retried and a
     * successful one is never repeated.
     */
    private boolean flag = false;

    static {
        LG.d(TAG,"load accstub");
    }

    private static native int getVersionCode();

    private static native String getVersionName();

    // 获得加速器 httpproxy port
    private native int getHttpProxyPort();

    // 恢复加速服务
    private native int resume();

    // 是否可用
    private native int isAvailable();

    // 启动ACC，传入启动参数
    private native int start(String paramString);

    // 暂停加速服务
    private native int pause();

    // 停止ACC
    private native void stop();

    private AcceleraterServiceManager() {

    }

    public static AcceleraterServiceManager getInstance() {
        return accServiceManager;
    }

    /**
     * 由native层回调的事件，目前只记录日志
     */
    public static void postEventFromNative(int message, int value1, int value2, Object obj) {
        // Only the message code is logged; the two values and the object are ignored.
        LG.e(TAG,"postEventFromNative : what = " + message);
    }

    public int getAccHttpProxyPort() {
        LG.d(TAG,"getAccHttpProxyPort()");
        return getHttpProxyPort();
    }

    public static int getAccVersionCode() {
        LG.d(TAG,"getAccVersionCode()");
        return AcceleraterServiceManager.getVersionCode();
    }

    public static String getAccVersionName() {
        String versionName = AcceleraterServiceManager.getVersionName();
        LG.d(TAG,"getAccVersionName() : " + versionName);
        return versionName;
    }

    public int getCurrentStatus() {
        return mCurrentStatus;
    }

    public int isAccAvailable() {
        LG.d(TAG,"isAccAvailable()");
        return isAvailable();
    }

    /**
     * When isLibPathValid is true it loads "acclib/libaccstub.so" from the app's files directory;
     * otherwise the system resolves "accstub" by name. UnsatisfiedLinkError reaches the caller.
     */
    public void loadLibrary(Context context, boolean isLibPathValid) throws UnsatisfiedLinkError {
        if(!flag){
            if (isLibPathValid) {
                File localFile = new File(context.getFilesDir().getPath() + "/acclib/", LIB_NAME);
                LG.d(TAG, "ACC启动 load " + localFile.getPath());
                System.load(localFile.getPath());
            } else {
                LG.d(TAG, "ACC stub 加载 System.loadLibrary(accstub)");
                System.loadLibrary("accstub");
                LG.d(TAG, "ACC stub 加载完成");
            }
            flag = true;
        }
    }

    public static boolean isACCEnable() {
        LG.d(TAG,"isACCEnable()");
        return true;
    }

    public int pauseAcc() {
        LG.d(TAG,"pauseAcc()");
        // Allowed only from STATUS_START. Any native result other than -1 counts as success; -1
        // leaves the status unchanged.
        if (mCurrentStatus != STATUS_START) {
            LG.e(TAG,"pauseAcc() error : mCurrentStatus = " + mCurrentStatus);
            return -1;
        } else {
            if (pause() == -1) {
                LG.e(TAG,"pause() == -1");
            } else {
                mCurrentStatus = STATUS_PAUSE;
                LG.d(TAG,"pauseAcc() success!");
                return 0;
            }
        }
        return -1;
    }

    public int resumeAcc() {
        LG.d(TAG,"resumeAcc()");
        // Allowed only from STATUS_PAUSE; a native -1 keeps the service paused.
        if (mCurrentStatus != STATUS_PAUSE) {
            LG.e(TAG,"resumeAcc() error : mCurrentStatus = " + mCurrentStatus);
        } else {
            if (resume() == -1) {
                LG.e(TAG,"resume() == -1");
            } else {
                mCurrentStatus = STATUS_START;
                LG.d(TAG,"resumeAcc() success!");
                return 0;
            }
        }
        return -1;
    }

    public int startAcc(Context context) {
        LG.d(TAG,"startAcc() mCurrentStatus = " + mCurrentStatus);
        // From STATUS_PAUSE this calls native start again rather than resume.
        if (mCurrentStatus == STATUS_START) {
            LG.d(TAG, "startAcc() has start. ");
            return 0;
        }
        String path = AcceleraterServiceManager.getDefauleSDCardPath();
        // getDefauleSDCardPath returns "" when storage is not mounted, which gives trimmed length
        // 0 and the result -1.
        if (path == null || TextUtils.getTrimmedLength(path) <= 0) {
            LG.d(TAG, "ACC start failed /cachePath:" + path);
            return -1;
        }
        File localFile = new File(path + YOUKU_TV_DIR);
        LG.d(TAG, "ACC start Path" + localFile.getPath() + " exist:" + localFile.exists());
        if (!localFile.exists()) {
            // The result of mkdirs is not checked, so start still runs if creation fails.
            localFile.mkdirs();
            LG.d(TAG, "ACC start Path not exist, need create path : " + localFile.getPath());
        }
        localFile = new File(path + YOUKUDISK_DIR);
        LG.d(TAG, "ACC start disk Path" + localFile.getPath() + " exist:" + localFile.exists());
        if (!localFile.exists()) {
            localFile.mkdirs();
            LG.d(TAG, "ACC start disk Path  not exist, need create path : " + localFile.getPath());
        }
        // The data and meta paths are the same; root "/sdcard" on release "9" gives
        // "--mobile-data-path=/sdcard/youkupcdn/ --mobile-meta-path=/sdcard/youkupcdn/
        // --android-version=android_9".
        int i = start("--mobile-data-path=" + path + YOUKU_TV_DIR + File.separator + " --mobile-meta-path=" + path + YOUKU_TV_DIR + File.separator
            + " --android-version=android_" + Build.VERSION.RELEASE
            );
        LG.d(TAG,"start  result i : " + i);
        if (i == 0) {
            i = getHttpProxyPort();
            // If the port is -1 the method still returns 0 but does not set STATUS_START, so a
            // later pauseAcc fails and the next startAcc starts again.
            if (i != -1) {
                ACC_PORT = "&myp=" + i;
                mCurrentStatus = STATUS_START;
                LG.d(TAG,"ACC start success /PORT address : " + ACC_PORT);
                return 0;
            }
            LG.d(TAG,"ACC start failed /Accstub.getHttpProxyPort()==" + i);
            ACC_PORT = "";
            return 0;
        } else {
            LG.d(TAG,"ACC start failed /Accstub.start()==" + i);
            ACC_PORT = "";
        }
        // Returns the nonzero native start code unchanged.
        return i;
    }


    public void stopAcc() {
        LG.d(TAG,"stopAcc()");
        ACC_PORT = "";
        // Runs regardless of the current status; afterwards startAcc can start again from
        // STATUS_STOP.
        stop();
        mCurrentStatus = STATUS_STOP;
    }

    /**
     * 获取sdcard根目录路径，没有sdcard时返回空字符串
     */
    public static String getDefauleSDCardPath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        LG.d(TAG,"getDefauleSDCardPath() sdcardPath : " + sdcardPath);
        // The path is read before the mount check but is discarded when storage is not mounted.
        if (!hasSDCard()) {
            return "";
        } else {
            return sdcardPath;
        }
    }

    public static boolean hasSDCard() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        boolean result = Environment.getExternalStorageState().equals("mounted");
        LG.d(TAG,"hasSDCard() result : " + result);
        return result;
    }

    public void addBoundProcess(String processName) {
        // No duplicate check is made, so adding the same name twice stores it twice.
        boundProcesses.add(processName);
    }

    /**
     * 记录绑定到加速器代理的进程名。 addBoundProcess() 向该列表中添加进程名。
     */
    private ArrayList<String> boundProcesses = new ArrayList<String>();

}
