package com.youku.aliplayercore.media.extend;

/**
 * Size and density of the screen subtitles are drawn on.
 */
public class ScreenDisplayerProperty {
    public int DisPlaywidth;
    public int DisPlayheight;
    public float DisPlaydensity = 1f;
    public int DisPlaydensityDpi;

    @Override
    public String toString() {
        return "width:" + DisPlaywidth + " height:" + DisPlayheight + " density:" + DisPlaydensity
                + " densityDpi:" + DisPlaydensityDpi;
    }
}
