package com.calbetra.m3u8Proxy;

import android.text.TextUtils;


import java.util.List;
import java.util.Map;

/**
 * Lenient parsers that return the given default on empty, null or malformed input. Input is
 * trimmed before parsing, so " 42 " gives 42.
 */
public class ParseUtil {
    public static float parseFloat(String str, float f) {
        float f2 = f;
        if (!TextUtils.isEmpty(str)) {
            try {
                f2 = Float.parseFloat(str.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return f2;
    }

    public static int parseInt(String str, int i) {
        int i2 = i;
        if (!TextUtils.isEmpty(str)) {
            try {
                i2 = Integer.parseInt(str.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return i2;
    }

    public static long parseLong(String str, long j) {
        long j2 = j;
        if (!TextUtils.isEmpty(str)) {
            try {
                j2 = Long.parseLong(str.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return j2;
    }

    /**
     * Returns the first value of the header, or "" if it is absent. The lookup is exact-key, so it
     * is case-sensitive.
     */
    public static String getHeaderValue(String str, Map<String, List<String>> map) {
        String str2 = "";
        if (!(map == null || map.size() <= 0 || TextUtils.isEmpty(str))) {
            List<String> list = map.get(str);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return str2;
    }

    /**
     * Multiple values of a header are joined with no separator. For example, ["a", "b"] becomes
     * "ab". Empty values are skipped, and a null key, such as the HTTP status line, is not copied.
     */
    public static void copyHeaders(Map<String, String> map, Map<String, List<String>> map2) {
        try {
            if (map2 != null && map2.size() > 0) {
                for (String str : map2.keySet()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(str)) {
                        for (String str2 : map2.get(str)) {
                            if (!TextUtils.isEmpty(str2)) {
                                stringBuilder.append(str2).append("");
                            }
                        }
                        map.put(str, stringBuilder.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces text like "Key=v1 v2 ,". Each entry ends with a trailing comma.
     */
    public static String headersToString(Map<String, List<String>> map) {
        StringBuilder stringBuilder = new StringBuilder();
        if (map != null) {
            try {
                if (map.size() > 0) {
                    for (String str : map.keySet()) {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        for (String str2 : map.get(str)) {
                            stringBuilder2.append(str2).append(" ");
                        }
                        stringBuilder.append(str).append("=").append(stringBuilder2.toString()).append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Prefers the ts_seg_no query parameter. Otherwise it takes the text between the last "-" and
     * ".ts?". For example, "x-15.ts?k" gives "15".
     */
    public static String parseSegmentNo(String str) {
        String extractValue = ProxyParams.extractValue(str, "ts_seg_no=", "&", true);
        return TextUtils.isEmpty(extractValue) ? ProxyParams.extractValue(str, ".ts?", "-", false) : extractValue;
    }
}
