/*
 * Turns a device UUID into a serial number of the wanted length by hashing it with MD5. The hex of
 * the digest is repeated as needed, and the result may be upper-cased.
 */
package com.yunos.tv.common.utils;

import java.security.MessageDigest;

/**
 * Derives a device serial number of a given length from the device UUID (hex of its MD5 digest,
 * repeated if a longer one is asked for).
 */
public class DeviceSnUtils {

    public static String makeSn(String uuid, int length, boolean upperCase) {
        if (uuid == null) {
            // A null UUID is hashed as the empty string, so every null-UUID device gets the same
            // serial.
            uuid = "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(uuid.getBytes("UTF-8"));
            // Each round adds 32 hex chars, then hashes the previous digest for the next round.
            // For a length of 40, two rounds give 64 chars, cut to the first 40.
            while (sb.length() < length) {
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                digest = md.digest(digest);
            }
        } catch (Exception e) {
            // On failure the UUID itself is returned, whatever its length, and not upper-cased.
            return uuid;
        }
        // Outside the try, so a negative length throws here. A length of 0 gives an empty serial.
        String sn = sb.substring(0, length);
        return upperCase ? sn.toUpperCase() : sn;
    }
}
