/*
 * Helpers for file locations and stream reading: getTempDir chooses a working directory under the
 * app cache, and readAllBytes drains a stream into memory.
 */
package com.calbetra.m3u8Proxy;

import android.content.Context;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProxyUtils {

    private static String rootDirCache = "";

    public static String getTempDir(Context context) {
        String rootDir;
        try {
            // Uses the m3u8_proxy_tmp subfolder when it exists or can be created; if it cannot, or
            // on any exception, the cache directory itself is used.
            rootDir = context.getCacheDir().getAbsoluteFile() + File.separator + "m3u8_proxy_tmp";
            File dir = new File(rootDir);
            if (!(dir.exists() ? true : dir.mkdirs())) {
                rootDir = context.getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rootDir = context.getCacheDir().getAbsolutePath();
        }
        return rootDir;
    }


    public static byte[] readAllBytes(InputStream in) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int ch;
        byte[] result = null;
        byte[] data = new byte[1024];
        try {
            // Copies in 1024-byte chunks until read returns -1. Any Throwable yields null rather
            // than partial data, and the input stream is left open for the caller.
            while ((ch = in.read(data)) != -1) {
                buffer.write(data, 0, ch);
            }
            result = buffer.toByteArray();
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            try {
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
