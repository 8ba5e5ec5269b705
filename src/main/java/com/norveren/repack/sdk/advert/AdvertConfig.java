/*
 * Keeps the ad server settings as public static fields that can be reassigned at run time, so
 * every request built after a change uses the new value. serverUrl() picks the host and sign()
 * makes a lower-case hex MD5 digest of a text.
 */
package com.norveren.repack.sdk.advert;

import com.norveren.repack.sdk.SdkConstants;

import java.security.MessageDigest;

/**
 * Settings and identity of this client at the ad server, shared by every request.
 */
public class AdvertConfig {

    public static final String ACC_SERVER_API_VERSION = "1";

    /**
     * Public and non-final, unlike ACC_SERVER_API_VERSION, so these settings can be replaced at
     * start-up; pageSize is kept as text like the others.
     */
    public static String apiVersion = "1";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String signKey = "YOUR_SIGN_KEY";
    public static String channelId = "tea";
    public static String pageSize = "10";
    /** The ad id (channel) of the place being requested. */
    public static String adId = "";
    /** The device id the ad server gave at activation. */
    public static String deviceId;
    /** URL-encoded device description sent with every list request. */
    public static String encodedInfo = "";

    /** Base URL of the ad server (a setting points it at another host). */
    public static String serverUrl() {
        // The system property is read on every call, so setting it later still redirects the next
        // request; without it SdkConstants.SERVER_URL is used.
        return System.getProperty("chan.adserver.url", SdkConstants.SERVER_URL);
    }

    /** Lower-case hex MD5 of the text in the given charset; "" if it cannot be made. */
    public static String sign(String text, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null text is signed as the empty string; an unknown charset name throws, and the
            // catch turns that into "".
            byte[] digest = md.digest((text == null ? "" : text).getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 (byte -1 becomes 255, "ff"); a single
                // digit such as 0x0a gives "a" and is padded to "0a", so a successful result is
                // always 32 characters.
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) {
                    sb.append('0');
                }
                sb.append(h);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
