/*
 * Forwards pixel sizes to DimenUtils.scale; the Integer form maps null to 0 instead of failing on
 * unboxing.
 */
package cn.braletor.ott.lib;

/**
 * Sizes of the 1920x1080 design scaled to this screen (see DimenUtils).
 */
public class ScreenUtils {

    public static int scale(int px) {
        return DimenUtils.scale(px);
    }

    public static int scale(Integer px) {
        return px == null ? 0 : DimenUtils.scale(px);
    }

    public static int scaleHeight(int px) {
        return DimenUtils.scale(px);
    }
}
