/*
 * Builds the path of Glide's default disk-cache folder inside the context's cache directory; only
 * the path is made, and no folder is created.
 */
package cn.braletor.ott.lib.appsub;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Where Glide keeps its disk cache: its default folder under the app's cache folder.
 */
public class GlideCacheDirProvider {

    public static String getDiskCacheDir(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getPath();
    }
}
