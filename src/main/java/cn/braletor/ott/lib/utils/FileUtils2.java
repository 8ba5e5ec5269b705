package cn.braletor.ott.lib.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils2 {

    /** Total size in bytes of the files under a folder. */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
