/*
 * Gives the monitor two facts: the display name of a definition index, taken from
 * HuazhiDefinitions, and the physical screen diagonal worked out from the activity's display
 * metrics.
 */
package com.yunos.tv.player.ut.vpm;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.yunos.tv.player.d.HuazhiDefinitions;

/**
 * Names the monitor reports for the played definition, and the screen size of the device.
 */
public class VideoFormatNames {

    /** The definition's name (HuazhiDefinitions order; out-of-range indexes are clamped). */
    public static String getFormatName(int definition) {
        return HuazhiDefinitions.getDefinitionName(definition);
    }

    /** Diagonal of the activity's display in inches, 0 when it cannot be read. */
    public static double getScreenSize(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system decorations, so the size covers the whole panel and not
        // just the app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        if (dm.xdpi <= 0 || dm.ydpi <= 0) {
            return 0;
        }
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        // Pythagoras on inches, e.g. 1920 px at 160 dpi is 12 in wide and 1080 px at 160 dpi is
        // 6.75 in high, giving about 13.77 in.
        return Math.sqrt(w * w + h * h);
    }
}
