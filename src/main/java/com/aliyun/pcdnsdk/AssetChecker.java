/*
 * Checks whether a file on disk has the same content as a bundled app asset by hashing both with
 * MD5 and comparing the hex strings. matchesAsset gets one hash from fileMd5 and the other from
 * assetMd5. Each of these streams its input in fixed-size chunks into a MessageDigest and returns
 * null on any failure, so an unreadable file or a missing asset counts as a mismatch rather than
 * an exception.
 */
package com.aliyun.pcdnsdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class AssetChecker {

    /**
     * Read chunk size shared by both hash methods: 100 * 1024 = 102400 bytes per read.
     */
    public static final int FILE_BUFFER_SIZE = 100 * 1024;

    public static boolean matchesAsset(Context context, String assetPath, File dstFile) {
        // A null or absent file returns false before the asset is ever opened.
        if (dstFile == null || !dstFile.exists()) {
            return false;
        }

        String srcMd5 = fileMd5(dstFile);
        String dstMd5 = assetMd5(context, assetPath);
        // A null from either side, such as a read error, a missing asset or a path that is not a
        // regular file, is treated as no match.
        if (srcMd5 == null || dstMd5 == null) {
            return false;
        }

        return srcMd5.equals(dstMd5);
    }

    public static String fileMd5(File file) {
        String value = null;
        // isFile is false for directories and for nonexistent paths, so both skip hashing and
        // return null.
        if (file.isFile()) {
            InputStream fis = null;
            try {
                byte[] buffer = new byte[FILE_BUFFER_SIZE];
                int length;
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                fis = new FileInputStream(file);
                // The loop ends when read returns 0 or -1, so only bytes actually read reach the
                // digest.
                while ((length = fis.read(buffer)) > 0) {
                    md5.update(buffer, 0, length);
                }
                fis.close();

                // Signum 1 keeps the digest non-negative. toString(16) drops leading zeros, so the
                // result can be shorter than 32 characters. Both methods format the same way, so
                // equal content still gives equal strings.
                value = new BigInteger(1, md5.digest()).toString(16);
            } catch (Exception e) {
                // On failure the stream is closed here and value stays null.
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String assetMd5(Context context, String assetPath) {
        String value = null;

        InputStream is = null;
        // If the asset cannot be opened, is stays null and the method returns null without
        // hashing.
        try {
            is = context.getAssets().open(assetPath);
        } catch (Throwable throwable) {
            PcdnLog.error(PcdnLog.TAG, "asset file not find:" + assetPath);
        }

        if (is != null) {
            try {
                byte[] buffer = new byte[FILE_BUFFER_SIZE];
                int length;
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                while ((length = is.read(buffer)) > 0) {
                    md5.update(buffer, 0, length);
                }
                is.close();

                value = new BigInteger(1, md5.digest()).toString(16);
            } catch (Exception e) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }

        return value;
    }
}
