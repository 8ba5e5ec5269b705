/*
 * Hex MD5 digests of text and of files. getMD5Str and getMD5Lower differ only in letter case, and
 * md5sum reads the file in 8 KB blocks so it is never held in memory whole.
 */
package com.youku.player.base.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Utils {

    private static String hex(byte[] digest, boolean upper) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The & 0xff keeps negative bytes at two digits: byte -1 becomes ff rather than a
            // sign-extended ffffffff.
            sb.append(String.format(upper ? "%02X" : "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            // Java requires every platform to provide MD5, so this wrap is not expected to fire.
            throw new IllegalStateException(e);
        }
    }

    /** Upper-case hex MD5 of s (UTF-8). */
    public static String getMD5Str(String s) {
        // Text is hashed as UTF-8 bytes, so a string gives the same digest whatever the device's
        // default charset; null gives null.
        return s == null ? null : hex(md5(s.getBytes(java.nio.charset.Charset.forName("UTF-8"))), true);
    }

    /** Lower-case hex MD5 of s (UTF-8). */
    public static String getMD5Lower(String s) {
        return s == null ? null : hex(md5(s.getBytes(java.nio.charset.Charset.forName("UTF-8"))), false);
    }

    /** Lower-case hex MD5 of the file's bytes, null when it cannot be read. */
    public static String md5sum(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest(), false);
        } catch (Exception e) {
            // A missing or unreadable file gives null instead of an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
