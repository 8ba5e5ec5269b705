/*
 * Static helpers for building ad requests. Device values such as network type, IMEI, request id
 * and system properties come from DeviceInfo, while screen values come from the context's display
 * metrics. getNetworkTypeCode and getIMEI first store the application context in Global when it
 * has none. getGUID keeps a per-install id in memory after the first read, backed by shared
 * preferences.
 */
package com.zalmefen.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.yunos.advert.sdk.core.AdSites;
import com.zalmefen.ad.constant.AdType;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Helpers of the ad SDK: ad types, ids, device values for requests, system properties.
 */
public class Utils {
    /**
     * Process-wide cache of the id, guarded by the class lock through the synchronized getGUID.
     */
    private static String sGuid;

    /**
     * Boot (18), shut-down (19) and recommend (21) ads are kept offline; see OfflineAdUtil.
     */
    public static boolean checkIfOfflineAd(int adType) {
        // AdType constants are compared directly; every other type, unknown ones included, gives
        // false.
        return adType == AdType.DEVICE_START || adType == AdType.DEVICE_CLOSE || adType == AdType.RECOMMEND;
    }

    /**
     * @return a new request id, "s" + epoch milliseconds + six random characters
     */
    public static String generateRequestId() {
        return DeviceInfo.getReqid();
    }

    /**
     * @return the ATM device id: md5 of the install's random id, kept in shared preferences
     */
    public static synchronized String getGUID(Context context) {
        if (sGuid == null) {
            if (context == null) {
                // A null context gives an empty id without caching it, so a later call with a
                // context still loads the real one.
                return "";
            }
            SharedPreferences sp = context.getSharedPreferences("xadsdk", Context.MODE_PRIVATE);
            String guid = sp.getString("guid", null);
            // On the first run of an install a random UUID is hashed and stored, so the same id
            // comes back after restarts until the app data is cleared.
            if (guid == null) {
                guid = md5(UUID.randomUUID().toString());
                // apply writes in the background; sGuid is set right away, so this process never
                // waits for the write.
                sp.edit().putString("guid", guid).apply();
            }
            sGuid = guid;
        }
        return sGuid;
    }

    /**
     * @return lower-case hex md5 of the UTF-8 text; "" on failure
     */
    public static String md5(String text) {
        try {
            // Null is hashed as empty text instead of failing.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x gives two hex digits per byte, e.g. byte -1 becomes
                // ff and 10 becomes 0a, so a digest is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemString(String key) {
        return DeviceInfo.getSystemProperty(key, "");
    }

    public static int getSystemInt(String key, int defaultValue) {
        return DeviceInfo.getSystemPropertyInt(key, defaultValue);
    }

    /**
     * @return 1000 for Wi-Fi, 16 for Ethernet, the mobile subtype, or 0 without a network
     */
    public static String getNetworkTypeCode(Context context) {
        // Only the first context is kept, and as its application context, so no activity is held.
        if (context != null && com.zalmefen.ad.constant.Global.getContext() == null) {
            com.zalmefen.ad.constant.Global.setContext(context.getApplicationContext());
        }
        return String.valueOf(DeviceInfo.getNetType());
    }

    public static String getTextEncoder(String text) {
        return StringUtil.getTextEncoder(text);
    }

    public static String getScreenWidth(Context context) {
        // Needs a non-null context, unlike getIMEI and getNetworkTypeCode, which accept null.
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * @return the density scaled so that 160 dpi gives 1000
     */
    public static String getScreenDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Integer arithmetic, e.g. densityDpi 320 gives 320 * 1000 / 160 = 2000, and 240 gives
        // 1500.
        return String.valueOf(dm.densityDpi * 1000 / 160);
    }

    public static String getIMEI(Context context) {
        if (context != null && com.zalmefen.ad.constant.Global.getContext() == null) {
            com.zalmefen.ad.constant.Global.setContext(context.getApplicationContext());
        }
        return DeviceInfo.getIMEI();
    }

    /**
     * @return the site name of an ad type (position), e.g. 7 gives "PROGRAM_PRE"; "" when unknown
     */
    public static String getSiteTypesByAdType(int adType) {
        AdSites site = AdSites.getSite(adType);
        return site == null ? "" : site.getName();
    }
}
