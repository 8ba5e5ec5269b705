/*
 * Static helpers for the DRM code: reading Android system properties by reflection, holding one
 * process-wide ThreadPoolExecutor, deleting the direct children of an app-private directory,
 * formatting the current time, and mapping a level string onto DrmLog. The executor field is the
 * only shared state. getOrCreateExecutor builds the pool lazily, and setExecutor can inject one
 * instead. getExecutor returns the field as is, so it stays null until one of those two has run.
 */
package yunos.media.drm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import yunos.media.drm.DrmLog;

public class DrmThreadUtils {
    private static final String TAG = DrmThreadUtils.class.getSimpleName();
    private  static ThreadPoolExecutor executor = null;

    public static int getSystemPropertyInt(String propertyName){
        int propInt = 0;
        try {
            // SystemProperties is a hidden platform class, so getInt(String, int) is looked up by
            // reflection and invoked statically with a default of 0. Any lookup or invocation
            // failure is logged and also yields 0, so a caller cannot tell a failure or a missing
            // property from a stored 0.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Class<?>[] argTypes = new Class[2];
            argTypes[0] = String.class;
            argTypes[1] = int.class;
            Method m = c.getMethod("getInt",argTypes);
            Object[] passArg = new Object[2];
            passArg[0] = propertyName;
            passArg[1] = 0;
            propInt = (Integer) m.invoke(c, passArg);
            Log.i(TAG, "property int value"+propInt);
        } catch (Exception e) {
            Log.e(TAG, "Get system property fail :" + e.getMessage());
        }
        return propInt;
    }

    public static ThreadPoolExecutor getOrCreateExecutor(){
        if (executor == null){
            BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
            // The pool has three core threads, up to four threads, and a five-second keep-alive
            // for the extra one. Because the queue is unbounded, a fourth thread is never started:
            // once three are busy, new tasks wait in the queue. AbortPolicy rejections in practice
            // come from a shut-down pool.
            executor = new ThreadPoolExecutor(3, 4, 5L, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.AbortPolicy());
        }
        return executor;
    }

    public static void setExecutor(ThreadPoolExecutor threadPoolExecutor){
        // Replaces the shared pool, and the previous pool is not shut down here. Passing null
        // makes the next getOrCreateExecutor build a fresh default pool.
        executor = threadPoolExecutor;
    }

    public static boolean deleteFolder(Context context, String folderName){
        boolean ret = false;
        if ((context != null) && (!TextUtils.isEmpty(folderName))) {
            // getDir returns the app-private directory for this name and creates it if it is
            // absent.
            File folder = context.getDir(folderName, Context.MODE_PRIVATE);
            if ((folder == null) || (!folder.exists()))
                DrmLog.error(TAG, folderName + " not exists");
            else {
                DrmLog.debug(TAG, "Need to delete folder " + folderName);
                File[] listFile = folder.listFiles();
                if (listFile != null) {
                    int fileLength = listFile.length;
                    DrmLog.debug(TAG, "File list length:" + fileLength);
                    // Only direct children are deleted, and File.delete fails on a non-empty
                    // subdirectory. ret is overwritten on each pass, so it ends as the result of
                    // the last child only: for children [a, b] where a fails and b succeeds, ret
                    // is true.
                    for (File f : listFile) {
                        DrmLog.debug(TAG, "File name :" + f.getName());
                        if (f != null) {
                            DrmLog.debug(TAG, "Delete file " + f.getName() + " from " + folderName);
                            ret = f.delete();
                        }
                    }
                }
                // The folder itself is removed only when ret is true. An empty folder has no
                // children, so ret stays false, the folder is kept and the method returns false.
                if (ret == true)
                    folder.delete();
                else {
                    DrmLog.error(TAG, "Delete child file fail from folder " + folderName);
                }
            }
        } else {
            DrmLog.error(TAG, "file name == null");
        }
        return ret;
    }

    public static String getCurrentTime(){
        // hh is the 12-hour clock and the pattern has no AM/PM field, so morning and afternoon
        // times print alike. A new formatter is built on every call.
        return new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss:SSS").format(new Date());
    }

    /**
     * Get the value of the system property
     */
    public static String getSystemProperty(String prop){
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Class<?>[] ss = new Class[2];
            ss[0] = String.class;
            // Reflective call to the one-argument get(String); on any failure, value stays null
            // and null is returned.
            Method m = c.getMethod("get", ss[0]);
            value = (String)m.invoke(c, prop);
        } catch (Exception e) {
            Log.e(TAG, "Get system property fail :" + e.getMessage());
        }
        return value;
    }

    public static ThreadPoolExecutor getExecutor(){
        return executor;
    }

    public static void setLogLevel(String mLevel){
        Log.d(TAG, "The level is: " + mLevel);
        // Null, empty and unrecognised strings all fall back to debug. Matching is exact and
        // case-sensitive, so "Error" selects debug rather than error.
        if ((mLevel == null) || (mLevel.equals(""))){
            DrmLog.setLevel(DrmLog.LogLevel.debug);
            Log.d(TAG, "Current log level is debug model");
        } else {
            if (mLevel.equals("error")){
                DrmLog.setLevel(DrmLog.LogLevel.error);
            } else if (mLevel.equals("warning")){
                DrmLog.setLevel(DrmLog.LogLevel.warning);
            } else if (mLevel.equals("debug")){
                DrmLog.setLevel(DrmLog.LogLevel.debug);
            } else if (mLevel.equals("info")){
                DrmLog.setLevel(DrmLog.LogLevel.info);
            } else {
                DrmLog.setLevel(DrmLog.LogLevel.debug);
                Log.d(TAG, "Current log level is debug model");
            }
        }
    }

}
