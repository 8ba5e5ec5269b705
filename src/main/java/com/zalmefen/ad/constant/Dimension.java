/*
 * Holds default pixel values for a 1920x1080 screen and for the margins and sizes of corner and
 * scene ads, all as mutable static doubles.
 */
package com.zalmefen.ad.constant;

/**与尺寸有关的变量统一放在这里
 */
public class Dimension {

    //默认屏幕尺寸
    public static double defultScreenWidth = 1920;
    public static double defultScreenHeight = 1080;

    public static double cornerAdBottomPx = 42;//角标广告默认底部距离
    public static double cornerAdRightPx = 42;//角标广告默认右边距离

    public static double sceneAdBottomPx = 42;//场景广告默认底部距离
    public static double sceneAdLeftPx = 42;//场景广告默认左边距离

    //角标广告右下角控件尺寸
    public static double cornerMaxWidth = 380;
    /**
     * Corner and scene ads share the same 380x215 maximum size.
     */
    public static double cornerMaxHeight = 215;

    //场景广告尺寸
    public static double sceneMaxWidth = 380;
    public static double sceneMaxHeight = 215;

    //角标广告下雅ViewGroup的最大高度
    public static double cornerXiaYaMaxHeight = 350;
}
