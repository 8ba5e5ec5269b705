/*
 * Static helpers that turn strings into numbers with a fallback, read and flatten HTTP header maps
 * whose values are lists, and pull a segment number out of a segment URL.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;


import java.util.List;
import java.util.Map;

public class ParseUtil {
    /**
     * Each parse method trims the input and returns defaultValue for null, empty or unparsable
     * text. For example, parseInt(" 42 ", 0) gives 42 and parseInt("4.2", 7) gives 7.
     */
    public static float parseFloat(String value, float defaultValue) {
        float result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Float.parseFloat(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int parseInt(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long parseLong(String value, long defaultValue) {
        long result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the first value stored under exactly this key. It returns "" when the map or the
     * name is empty, or when the key has no values.
     */
    public static String getHeaderValue(String name, Map<String, List<String>> headers) {
        if (!(headers == null || headers.size() <= 0 || TextUtils.isEmpty(name))) {
            List<String> list = headers.get(name);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return "";
    }

    /**
     * Values are joined with no separator, so ["a", "b"] becomes "ab". Empty values and a null or
     * empty name are skipped, and existing target entries are overwritten. An exception stops the
     * copy, but entries already written stay.
     */
    public static void copyHeaders(Map<String, String> target, Map<String, List<String>> headers) {
        try {
            if (headers != null && headers.size() > 0) {
                for (String name : headers.keySet()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(name)) {
                        for (String value : headers.get(name)) {
                            if (!TextUtils.isEmpty(value)) {
                                stringBuilder.append(value).append("");
                            }
                        }
                        target.put(name, stringBuilder.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is followed by a space and each pair by a comma, so {A: [1, 2]} gives "A=1 2 ,".
     */
    public static String headersToString(Map<String, List<String>> headers) {
        StringBuilder stringBuilder = new StringBuilder();
        if (headers != null) {
            try {
                if (headers.size() > 0) {
                    for (String name : headers.keySet()) {
                        StringBuilder values = new StringBuilder();
                        for (String value : headers.get(name)) {
                            values.append(value).append(" ");
                        }
                        stringBuilder.append(name).append("=").append(values.toString()).append(",");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Prefers the ts_seg_no query value, so "x.ts?ts_seg_no=5&a" gives "5". Otherwise it takes the
     * text between the last "-" and ".ts?", so "seg-12.ts?k" gives "12". The result is "" when
     * ".ts?" is absent.
     */
    public static String parseSegmentNo(String url) {
        String segNo = ProxyParams.extractValue(url, "ts_seg_no=", "&", true);
        return TextUtils.isEmpty(segNo) ? ProxyParams.extractValue(url, ".ts?", "-", false) : segNo;
    }
}
