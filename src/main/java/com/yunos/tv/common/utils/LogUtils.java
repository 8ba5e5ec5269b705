/*
 * Writes one debug line through Logger2, so nothing is written when Logger2.DEBUG is false.
 */
package com.yunos.tv.common.utils;

import com.yunos.tv.common.common.Logger2;

/**
 * Plain log helper of the common module.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
