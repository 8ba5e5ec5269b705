/*
 * Holds one static helper that builds a token nonce from fixed inputs; the same four values always
 * give the same result, so only a new timestamp changes it.
 */
package com.torbedex.suntv.news.client.xutils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Base64Util {
	/**
	 * The nonce of a token request: the box, software and time values joined, hashed with SHA-1
	 * and Base64 encoded.
	 */
	public static String getNFingerPrint(String sn, String softwareCode, String softwareVersion, String timestamp) {
		// Joined with '|' in this order; a different order or separator gives a different value.
		String joined = sn + "|" + softwareCode + "|" + softwareVersion + "|" + timestamp;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.getBytes("UTF-8"));
			// SHA-1 gives 20 bytes, which Base64 turns into 28 characters; NO_WRAP keeps them on
			// one line with no trailing newline.
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
