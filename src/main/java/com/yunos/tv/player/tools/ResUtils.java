/*
 * Static helpers that look up a pixel dimension or a string by resource id, through the resources
 * of OTTPlayer's application context.
 */
package com.yunos.tv.player.tools;

import com.yunos.tv.player.OTTPlayer;

/**
 * Resources of the player SDK, read through the application context.
 */
public class ResUtils {

    public static int getDimensionPixelSize(int id) {
        return OTTPlayer.getAppContext().getResources().getDimensionPixelSize(id);
    }

    public static String getString(int id) {
        return OTTPlayer.getAppContext().getResources().getString(id);
    }
}
