/*
 * Thin static facade over DeviceUtil, so callers choose a placeholder from a cell size without
 * referring to DeviceUtil.
 */
package cn.braletor.ott.app.home;

import cn.braletor.ott.app.detail.DeviceUtil;

/**
 * Placeholder drawables for a home grid cell of c columns (of 120) by r rows: the picture of the size
 * the cell is drawn at. The list form is for cells that keep room for a title line under the picture.
 */
public class ImageSizes {

    /**
     * Returns the drawable id that DeviceUtil.placeholderForSize picks for the c by r cell.
     */
    public static int getPlaceholder(double c, double r) {
        return DeviceUtil.placeholderForSize(c, r);
    }

    /**
     * Same as getPlaceholder but through DeviceUtil.placeholderForSizeOffset.
     */
    public static int getListPlaceholder(double c, double r) {
        return DeviceUtil.placeholderForSizeOffset(c, r);
    }
}
