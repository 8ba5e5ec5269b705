/*
 * Hashes a string into a base-36 signature, using MD5 if available and otherwise SHA-1. Returns
 * null if neither algorithm exists.
 */
package com.yunos.tv.player.d;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static String digestBase36(String input) {
        String sig = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            try {
                md = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e1) {
                md = null;
            }
        }

        if (md != null) {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            // The digest bytes are read as a signed number; abs() drops the sign, so two digests
            // that differ only in sign give the same text.
            BigInteger bi = new BigInteger(digest);
            sig = bi.abs().toString(36);
            //保证有偶数个字符，不足时在前面补0
            if ((sig.length() % 2) != 0) {
                // Example: a 25-character result becomes 26 characters.
                sig = "0" + sig;
            }
        }
        return sig;
    }
}
