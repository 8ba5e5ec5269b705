/*
 * Stateless static helpers. The Android id, and an MD5 guid derived from it, identify the device,
 * and a stream's format type folds into a 0 to 4 definition index. getYkGuid swallows its
 * exceptions and returns "" instead.
 */
package com.yunos.tv.player.ad;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.youku.aliplayer.ups.module.StreamUrlInfo;
import com.youku.ups.common.StreamFormatType;

import java.security.MessageDigest;

/**
 * Device ids and stream helpers used for Youku ad and play requests.
 */
public class YkAdUtils {

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The device's Android id. */
    public static String getYkAid(Context context) {
        // A null context and a missing id both give an empty string, never null.
        if (context == null) {
            return "";
        }
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return aid == null ? "" : aid;
    }

    /** Youku device guid: hex MD5 of the Android id and the device model. */
    public static String getYkGuid(Context context) {
        // With no context the seed is just "&" plus the model, so every such device of one model
        // gets the same guid.
        String seed = getYkAid(context) + "&" + Build.MODEL;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0 to 255, e.g. byte -1 prints
                // "ff". The 16 digest bytes give 32 lowercase hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Definition index (HuazhiDefinitions: 0 smooth, 1 clear, 2 high, 3 super, 4 4K) of a stream,
     * or -1 when its format has none.
     */
    public static int getDefenitionFromStreamInfo(StreamUrlInfo info) {
        if (info == null || info.getStreamFormatType() == null) {
            return -1;
        }
        StreamFormatType type = info.getStreamFormatType();
        // Several formats share a level, e.g. MP4HD2, MP4HD2V2 and MP5HD2 all give 2; any format
        // not listed gives -1.
        switch (type) {
            case FLVHD:
            case GP3HD:
            case MP4SD:
            case MP5SD:
                return 0;
            case MP4HD:
            case MP5HD:
                return 1;
            case MP4HD2:
            case MP4HD2V2:
            case MP5HD2:
                return 2;
            case MP4HD3:
            case MP4HD3V2:
            case MP5HD3:
                return 3;
            case HD4K:
            case MP5HD4:
                return 4;
            default:
                return -1;
        }
    }
}
