/*
 * Maps between definition numbers and Quality by position: definition n is the value whose ordinal
 * is n-1.
 */
package com.youku.player.base.utils;

import com.youku.player.manager.MediaResource.Quality;

/**
 * The SDK's definition numbers (1 fluent, 2 high, 3 HD2, 4 1080P, 5 4K) and their Quality.
 */
public class QualityConvertUtil {

    /** Out-of-range numbers give the nearest end (below 1 fluent, above 5 4K). */
    public static Quality definition2Quality(int definition) {
        Quality[] all = Quality.values();
        // Clamped into 1..count: 0 or a negative number gives the first Quality, and 9 gives the
        // last.
        int index = Math.max(1, Math.min(all.length, definition)) - 1;
        return all[index];
    }

    /** 0 for null. */
    public static int quality2Definition(Quality quality) {
        return quality == null ? 0 : quality.ordinal() + 1;
    }
}
