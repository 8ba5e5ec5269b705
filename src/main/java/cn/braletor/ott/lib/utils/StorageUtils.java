/*
 * Asks StatFs for the free bytes of the external storage root when it is mounted, and of the data
 * directory otherwise.
 */
package cn.braletor.ott.lib.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the storage the app writes to.
 */
public class StorageUtils {

    /** Available bytes of external storage when mounted, else of the data partition. */
    public static long getAvailableSize() {
        try {
            String path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory().getPath() : Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(path);
            // Free blocks times block size, both longs, so large volumes don't overflow an int.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            // Any failure, such as a path StatFs can't read, reports 0 bytes.
            return 0L;
        }
    }
}
