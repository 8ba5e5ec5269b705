/*
 * Builds RelativeLayout parameters that place overlay views at absolute offsets from the parent's
 * top-left corner, and keeps the largest and a smaller observed screen size in shared static
 * points. The DotItem and AdLocation methods scale stored positions from a reference size to the
 * displayed size. The scene, corner and XiaYa methods size media relative to the TV screen size
 * from DeviceInfo and keep it inside a maximum box while preserving aspect ratio. Every layout
 * method mutates the LayoutParams it is given and returns that same object.
 */
package com.zalmefen.ad.util;

import android.graphics.Point;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.zalmefen.ad.constant.Dimension;
import com.zalmefen.ad.pojo.AdLocation;
import com.zalmefen.ad.pojo.scenedot.DotItem;

public class UIUtil {

    /**
     * Starts at -1 to mark it as unset; initScreenParams fills it from DeviceInfo, and
     * refreshScreenParams only ever enlarges it.
     */
    public static Point bigScreen = new Point(-1, -1);
    /**
     * Set only by refreshScreenParams, from non-vertical sizes that are strictly below bigScreen.
     */
    public static Point smallScreen = new Point(-1, -1);

    /**
     * 场景点OK, 角标OK
     * @return
     */
    public static boolean isCachedSizeUseFull() {

        // Both sizes must be known, and the small one must be strictly smaller in both dimensions;
        // for example, big 1920x1080 with small 1280x720 is true, but small 1920x720 is false.
        if (bigScreen.x > 0
                && bigScreen.y > 0
                && smallScreen.x > 0
                && smallScreen.y > 0
                && bigScreen.x > smallScreen.x
                && bigScreen.y > smallScreen.y) {
            return true;
        }

        return  false;
    }

    public static void initScreenParams(){
        bigScreen.x = DeviceInfo.getTvScreenWidth();
        bigScreen.y = DeviceInfo.getTvScreenHeight();
    }

    public static void refreshScreenParams(int width, int height, boolean isVertical){

        // bigScreen keeps the largest positive value seen for each dimension.
        if (height > 0 && height > bigScreen.y){
            bigScreen.y = height;
        }

        if (width > 0 && width > bigScreen.x){
            bigScreen.x = width;
        }

        // These checks run after the bigScreen updates, so a value that has just raised bigScreen
        // is not below it and is not stored as small; vertical sizes never touch smallScreen.
        if (!isVertical){
            if (height > 0 && height < bigScreen.y){
                smallScreen.y = height;
            }

            if (width > 0 && width < bigScreen.x){
                smallScreen.x = width;
            }
        }
    }

    public static LayoutParams caculateLocation(DotItem dotItem, LayoutParams layoutParams, double realWidth, double realHeight) {

        // Maps the item from its initial reference size to the displayed size; for example,
        // initWidth 1920 with realWidth 960 gives 0.5, so X=400 becomes a left margin of 200.
        double scaleW = realWidth / dotItem.initWidth;
        double scaleH = realHeight / dotItem.initHeight;

        double width = dotItem.WIDTH * scaleW;
        double height = dotItem.HEIGHT * scaleH;
        double left = dotItem.X * scaleW;
        // Holds the scaled Y, which is later used as the top margin.
        double right = dotItem.Y * scaleH;

        // A negative width means the box extends left of X; for example, width -100 at left 300
        // becomes width 100 at left 200.
        if (width < 0) {//处理App提供的数据为负数的情况
            width = -width;
            left = left - width;
        }

        if (height < 0) {
            height = -height;
            right = right - height;
        }

        // The casts truncate toward zero.
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        // Anchoring to the top-left makes the margins absolute offsets from that corner.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        // Move location as per the data abtained from server
        layoutParams.setMargins((int) left, (int) right, 0, 0);

        return layoutParams;
    }

    /**
     * Same calculation as the DotItem variant, using the AdLocation reference size INITWIDTH and
     * INITHEIGHT.
     */
    public static LayoutParams caculateLocation(AdLocation adLocation, LayoutParams layoutParams, double realWidth, double realHeight) {

        double scaleW = realWidth / adLocation.INITWIDTH;
        double scaleH = realHeight / adLocation.INITHEIGHT;

        double width = adLocation.WIDTH * scaleW;
        double height = adLocation.HEIGHT * scaleH;
        double left = adLocation.X * scaleW;
        double right = adLocation.Y * scaleH;

        if (width < 0) {//处理App提供的数据为负数的情况
            width = -width;
            left = left - width;
        }

        if (height < 0) {
            height = -height;
            right = right - height;
        }
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        // Move location as per the data abtained from server
        layoutParams.setMargins((int) left, (int) right, 0, 0);

        return layoutParams;
    }

    public static LayoutParams caculateSceneLocation(LayoutParams layoutParams,
                                                     double mediaWidth,
                                                     double mediaHeight,
                                                     double realWidth,
                                                     double realHeight) {
        int miniWidth = DeviceInfo.getTvScreenWidth();
        int miniHeight = DeviceInfo.getTvScreenHeight();

        // Media dimensions are given relative to the TV screen size; for example, 480x270 media on
        // a 1920x1080 TV shown at 960x540 becomes 240x135.
        int targetWidth = (int) ((mediaWidth / miniWidth) * realWidth);
        int targetHeight = (int) ((mediaHeight / miniHeight) * realHeight);

        // 初始化left和bottom
        int left = (int) ((Dimension.sceneAdLeftPx / miniWidth) * realWidth);
        // Both offsets come from Dimension values and are scaled by the width ratio.
        int bottom = (int) ((Dimension.sceneAdBottomPx / miniWidth) * realWidth);

        int compareMax = (int) ((Dimension.sceneMaxHeight / miniHeight) * realHeight);
        int compareMaxWidth = (int) ((Dimension.sceneMaxWidth / miniWidth) * realWidth);

        // For example, a 400x300 target against a 300x300 maximum has ratio 1.33, which is above
        // 1.0, so the result is 300x225.
        if (targetHeight > compareMax || targetWidth > compareMaxWidth) { // 超出最大尺寸时按比例缩放到最大尺寸以内
            // 目标比例
            double mediaRatio = (double) targetWidth / targetHeight;

            // The side whose ratio exceeds the box's ratio is the limiting one; it is set to the
            // maximum and the other side is derived from mediaRatio.
            if (mediaRatio > (double)compareMaxWidth / (double)compareMax) {
                targetWidth = compareMaxWidth;
                targetHeight = (int)((double)compareMaxWidth / mediaRatio);
            } else {
                targetHeight = compareMax;
                targetWidth = (int)((double)compareMax * mediaRatio);
            }
        }

        // Puts the view's bottom edge `bottom` pixels above the parent's bottom; for example,
        // realHeight 540, height 135 and bottom 20 give a top of 385.
        double top = realHeight - targetHeight - bottom;

        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.setMargins(left, (int) top, 0, 0);

        return layoutParams;
    }

    /**
     * Sizes and caps the view the same way as caculateSceneLocation, but anchors it to the
     * lower-right using the corner offsets.
     */
    public static LayoutParams caculateCornerLocation(LayoutParams layoutParams,
                                                      double mediaWidth,
                                                      double mediaHeight,
                                                      double realWidth,
                                                      double realHeight) {

        int miniWidth = DeviceInfo.getTvScreenWidth();
        int miniHeight = DeviceInfo.getTvScreenHeight();

        int targetWidth = (int) ((mediaWidth / miniWidth) * realWidth);
        int targetHeight = (int) ((mediaHeight / miniHeight) * realHeight);

        // 初始化right和bottom
        int right = (int) ((Dimension.cornerAdRightPx / miniWidth) * realWidth);
        int bottom = (int) ((Dimension.cornerAdBottomPx / miniWidth) * realWidth);

        int compareMax = (int) ((Dimension.cornerMaxHeight / miniHeight) * realHeight);
        int compareMaxWidth = (int) ((Dimension.cornerMaxWidth / miniWidth) * realWidth);

        if (targetHeight > compareMax || targetWidth > compareMaxWidth) { // 超出最大尺寸时按比例缩放到最大尺寸以内
            // 目标比例
            double mediaRatio = (double) targetWidth / targetHeight;

            if (mediaRatio > (double)compareMaxWidth / (double)compareMax) {
                targetWidth = compareMaxWidth;
                targetHeight = (int)((double)compareMaxWidth / mediaRatio);
            } else {
                targetHeight = compareMax;
                targetWidth = (int)((double)compareMax * mediaRatio);
            }
        }

        double top = realHeight - targetHeight - bottom;

        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        // The left margin places the right edge `right` pixels from the parent's right edge; for
        // example, realWidth 960, width 240 and right 30 give a left of 690.
        layoutParams.setMargins((int) (realWidth - targetWidth - right), (int) top, 0, 0);

        return layoutParams;
    }

    /**
     * 真实显示的宽度, 要求充满屏幕的宽度, 按照媒体比例计算的高度
     *
     * @param layoutParams
     * @param mediaWidth
     * @param mediaHeight
     * @param realWidth
     * @param realHeight
     * @return
     */
    public static LayoutParams caculateXiaYaLocation(LayoutParams layoutParams,
                                                      double mediaWidth,
                                                      double mediaHeight,
                                                      double realWidth,
                                                      double realHeight) {
        // Fills the full displayed width and takes the height from the media aspect; for example,
        // 1920x200 media at realWidth 960 gives a height of 100.
        int targetWidth = (int) realWidth;
        int targetHeight = (int) ((mediaHeight / mediaWidth) * realWidth);

        // 宽高比不超过16:9时使用固定的最大高度
        if (!((double)targetWidth / targetHeight > (16.0 / 9.0))) {
            targetHeight = (int) ((Dimension.cornerXiaYaMaxHeight / DeviceInfo.getTvScreenHeight()) * realHeight);
        }

        // Aligns the strip to the parent's bottom edge at left 0.
        double top = realHeight - targetHeight;
        double left = 0;
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        layoutParams.setMargins((int) left, (int) top, 0, 0);

        return layoutParams;
    }
}
