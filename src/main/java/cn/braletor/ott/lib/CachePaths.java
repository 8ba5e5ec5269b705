/*
 * Builds path strings for the app's cache subfolders and its database folder. Each cache getter
 * picks the app's external cache when external storage is mounted or built in, and the internal
 * cache otherwise. Any exception falls back to the internal cache path. No directory is created
 * here, and nothing is cached between calls: each getter reads the application context again every
 * time.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import cn.braletor.ott.App;
import cn.braletor.ott.lib.base.BaseApplication;

/**
 * 提供缓存存储路径
 */

public class CachePaths {

    /**
     * 获取 jni缓存路径
     */

    public static String getJniCacheDir(){
        // getExternalCacheDir can return null. The NullPointerException that follows is caught
        // below, so the method then returns the internal cache path plus "/jni".
        try {
            return ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ? BaseApplication.getAppContext().getExternalCacheDir().getPath() : BaseApplication.getAppContext().getCacheDir().getPath()) + "/jni";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BaseApplication.getAppContext().getCacheDir().getPath() +"/jni";
    }
    /**
     * 获取 下载缓存路径
     */
    public static String getDownloadDir(){
        try {
            // On API 23 (M) and above, the app-specific external cache is used. Below that, the
            // path is a fixed subfolder under the shared external storage root. Example: mounted
            // storage on API 21 gives <external root>/<fixed folder>/download, while on API 26 it
            // gives <external cache>/download.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? BaseApplication.getAppContext().getExternalCacheDir().getPath() + "/download" : Environment.getExternalStorageDirectory().getAbsolutePath()+"/cibn/download") : BaseApplication.getAppContext().getCacheDir().getPath() +"/download";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception in the choice above; the internal cache is assumed
        // always present.
        return BaseApplication.getAppContext().getCacheDir().getPath() +"/download";
    }

    /**
     * 获取 推荐卡缓存路径
     */
    public static String getRecommendDir(){
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? BaseApplication.getAppContext().getExternalCacheDir().getPath() + "/recommend" : Environment.getExternalStorageDirectory().getAbsolutePath()+"/cibn/recommend") : BaseApplication.getAppContext().getCacheDir().getPath() +"/recommend";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BaseApplication.getAppContext().getCacheDir().getPath() +"/recommend";
    }

    /**
     * 数据库路径
     */
    public static String getDatabaseDir(){
        try {
            // Builds the path from the running package name; a null instance, or any Throwable,
            // falls through to the fixed path below.
            Context context = App.getInstance();
            if (context != null)
                return "/data/data/" + context.getPackageName() + "/databases";
        } catch (Throwable e) {

        }
        return "/data/data/cn.braletor.ott/databases";

    }
    /**
     * Calendar路径
     */
    public static String getCalendarDir(){
        try {
            // Same storage choice and API split as getDownloadDir, with the calendar subfolder.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? BaseApplication.getAppContext().getExternalCacheDir().getPath() + "/calendar" : Environment.getExternalStorageDirectory().getAbsolutePath()+"/cibn/calendar") : BaseApplication.getAppContext().getCacheDir().getPath() +"/calendar";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BaseApplication.getAppContext().getCacheDir().getPath() +"/calendar";

    }


}
