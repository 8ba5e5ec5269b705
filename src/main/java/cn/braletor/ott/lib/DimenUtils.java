/*
 * Scales sizes from a 1920-wide design to the current screen with one ratio, read from the display
 * metrics on every call. All the named variants route to scale, and only scaleTextSize skips
 * rounding. The class also stores one focus offset shared by every caller.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.braletor.ott.App;

/**
 * Converts sizes of the 1920x1080 design into pixels of this screen: every method below scales by
 * screen width / 1920 (the pages call the same conversion under several names).
 */
public class DimenUtils {

    public static final float DESIGN_WIDTH = 1920f;
    private static int focusOffset;

    private static DisplayMetrics metrics() {
        Context context = App.getContext();
        // Without an app context, the system's display metrics are used instead.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** Ratio of this screen's width (the longer side) to the design width. */
    public static float ratio() {
        DisplayMetrics dm = metrics();
        // Taking the longer side keeps the ratio the same in portrait and landscape. For example,
        // 1280x720 gives 1280 / 1920 ≈ 0.667.
        return Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    public static int scale(float px) {
        if (px == -1 || px == -2) {
            return (int) px; // MATCH_PARENT and WRAP_CONTENT stay as they are
        }
        // Rounds to whole pixels. For example, 30 at a ratio of 0.667 gives 20, and 100 on a
        // 3840-wide screen gives 200.
        return Math.round(px * ratio());
    }

    public static int scaleSize(float px) { return scale(px); }

    public static int toPx(float px) { return scale(px); }

    public static int px(float px) { return scale(px); }

    public static int dpToPx(float px) { return scale(px); }

    public static int dp(float px) { return scale(px); }

    public static int scaleHeight(float px) { return scale(px); }

    public static int scaleWidth(float px) { return scale(px); }

    public static int toScaledPx(float px) { return scale(px); }

    public static int toRelPx(float px) { return scale(px); }

    public static int toRelPx2(float px) { return scale(px); }

    public static int getRelPx(float px) { return scale(px); }

    public static int getRelPx2(float px) { return scale(px); }

    public static int scaleOffset(float px) { return scale(px); }

    public static int scaleDimen(float px) { return scale(px); }

    public static int getScaledSize(float px) { return scale(px); }

    public static int getDimen(float px) { return scale(px); }

    public static int scaleImageSize(float px) { return scale(px); }

    public static float scaleTextSize(float size) {
        // Not rounded, so text sizes keep their fractions; for example, 25 at 0.667 gives about
        // 16.67.
        return size * ratio();
    }

    public static void setFocusOffset(int offset) {
        // Stored as given, without scaling. The value is shared across the process and starts at
        // 0.
        focusOffset = offset;
    }

    public static int getFocusOffset() {
        return focusOffset;
    }
}
