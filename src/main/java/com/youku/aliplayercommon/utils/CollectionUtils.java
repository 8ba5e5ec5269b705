package com.youku.aliplayercommon.utils;

import java.util.HashMap;
import java.util.Map;

public class CollectionUtils {

    /**
     * A new map with all of src, then all of dst: on a duplicate key dst's value wins. Null maps
     * count as empty.
     */
    public static Map<String, String> mergeMap(Map<String, String> src, Map<String, String> dst) {
        Map<String, String> result = new HashMap<String, String>();
        if (src != null) {
            result.putAll(src);
        }
        if (dst != null) {
            result.putAll(dst);
        }
        return result;
    }
}
