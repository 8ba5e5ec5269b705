/*
 * Picks a placeholder drawable for an image slot by matching its pixel size against a fixed set of
 * known sizes. The size comes either from a measured view or from grid units converted to pixels.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

public class PlaceholderUtil {

    private static final String TAG = "Util";

    public static int placeholderFor(View view) {
        if (null == view) {
            return R.drawable.placeholder_04;//采用默认图
        }else{
            // A view that has not been laid out reports 0 by 0, which matches no size and so gets
            // the default.
            return placeholderForPixels(view.getWidth(), view.getHeight());
        }
    }

    public static int placeholderForSize(double width, double height) {
        int w = scaleToScreen(width);
        int h = scaleToScreen(height);
        return placeholderForPixels(w, h);
    }

    public static int placeholderForContent(double width, double height) {
        int w = scaleToScreen(width);
        // Content slots subtract a further toPx(55) from the height before matching.
        int h = scaleToScreen(height)-DimenUtils.toPx(55);
        return placeholderForPixels(w, h);
    }

    public static int scaleToScreen(double v) {
        // Each grid unit is toPx(1716)/120 pixels, less a toPx(24) gap. If toPx returned its
        // input, 10 units would give 143 - 24 = 119.
        return (int) ((DimenUtils.toPx(1716) / 120d) * v - DimenUtils.toPx(24));
    }

    public static int placeholderForPixels(int width, int height) {
        int placeholderRes = R.drawable.placeholder_454_256;
        // The first size within 10 pixels on both axes wins. If toPx returned its input, 830 by
        // 470 would be off by 2 and 4 and select the 828 by 466 drawable; with no match, the 454
        // by 256 default stays.
        if (Math.abs(DimenUtils.toPx(828) - width) < 10 && Math.abs(DimenUtils.toPx(466) - height) < 10) {
            placeholderRes = R.drawable.placeholder_828_466;
        } else if (Math.abs(DimenUtils.toPx(544) - width) < 10 && Math.abs(DimenUtils.toPx(306) - height) < 10) {
            placeholderRes = R.drawable.placeholder_544_306;
        } else if (Math.abs(DimenUtils.toPx(454) - width) < 10 && Math.abs(DimenUtils.toPx(256) - height) < 10) {
            placeholderRes = R.drawable.placeholder_454_256;
        } else if (Math.abs(DimenUtils.toPx(402) - width) < 10 && Math.abs(DimenUtils.toPx(221) - height) < 10) {
            placeholderRes = R.drawable.placeholder_402_221;
        } else if (Math.abs(DimenUtils.toPx(260) - width) < 10 && Math.abs(DimenUtils.toPx(346) - height) < 10) {
            placeholderRes = R.drawable.placeholder_260_346;
        } else if (Math.abs(DimenUtils.toPx(206) - width) < 10 && Math.abs(DimenUtils.toPx(173) - height) < 10) {
            placeholderRes = R.drawable.placeholder_206_173;
        } else if (Math.abs(DimenUtils.toPx(319) - width) < 10 && Math.abs(DimenUtils.toPx(421) - height) < 10) {
            placeholderRes = R.drawable.placeholder_319_421;
        }

        return placeholderRes;
    }

}
