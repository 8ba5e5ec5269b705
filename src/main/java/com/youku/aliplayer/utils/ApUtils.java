/*
 * Static helpers for file and system lookups: a cache folder path chosen by storage state, and an
 * int system property read through SystemUtils.
 */
package com.youku.aliplayer.utils;

import android.content.Context;
import android.os.Environment;

import com.youku.aliplayercommon.utils.SystemUtils;

import java.io.File;

public class ApUtils {

    /**
     * The app's cache folder: the external one when external storage is mounted, else the
     * internal one; null when neither is there.
     */
    public static String getDiskCacheDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // Also covers getExternalCacheDir returning null while storage reports mounted, by falling
        // back to the internal folder.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getPath();
    }

    /** An int system property, 0 when unset or not a number. */
    public static int getIntSystemProperties(String key) {
        return SystemUtils.getInt(key, 0);
    }
}
