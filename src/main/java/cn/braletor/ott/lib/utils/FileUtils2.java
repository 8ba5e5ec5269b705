/*
 * Sums file sizes under a folder recursively, then scales the byte count to a chosen unit for
 * display.
 */
package cn.braletor.ott.lib.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils2 {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** Size of the files under a folder in bytes (1), KB (2), MB (3) or GB (4), to two decimals. */
    public static double getFolderSize(String path, int sizeType) {
        double size = getFolderSize(new File(path));
        // Divides once for each step above bytes and stops at GB. Example: type 3 divides twice,
        // so 5,242,880 bytes become 5.0. A type above 4 is treated as GB, and a type below 1 stays
        // in bytes.
        for (int i = SIZETYPE_B; i < sizeType && i < SIZETYPE_GB; i++) {
            size /= 1024;
        }
        return Math.round(size * 100) / 100.0;
    }

    /** Total size in bytes of the files under a folder. */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles returns null for an unreadable folder, which then counts as 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
