/*
 * Supplies sizes, colours and helpers for drawing an advert's close button. It loads images from
 * assets, measures text, sizes a TextView and the icon beside it from the view's text size and
 * padding, and builds a rounded translucent background. The helpers fall back to fixed values, or
 * do nothing, when given a null TextView. The layout helpers go through getViewLayoutParams, so
 * they expect the TextView to carry LinearLayout parameters.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.player.LG;
import com.youku.player.setting.ReleaseConfig;

import java.io.IOException;
import java.io.InputStream;

public class AdvertUI {
    //广告关闭按钮中的时间背景色
    public static final int AD_CLOSE_COUNTDOWN_BACKGROUND = 0xB2 << 24;
    //广告关闭按钮中的时间颜色
    public static final int AD_COUNt_DOWN_FONT_BACKGROUND = 0xFFFFFFFF;
    //广告关闭背景色
    public static final int AD_CLOSE_FONT_BACKGROUND      = 0xFFFF5417;
    //广告关闭按钮中文字 两个关闭按钮左边的偏移量
    public static final int AD_CLOSE_TV_LEFT_PAD = 5*3;//15px
    //广告关闭按钮中文字 两个关闭按钮右边的偏移量
    public static final int AD_CLOSE_TV_RIGHT_PAD = 8;//8px
    //广告关闭按钮中文字 两个关闭按钮上边的偏移量
    public static final int AD_CLOSE_TV_TOP_PAD = 8;//8px
    //广告关闭按钮图片 关闭按钮右边的偏移量
    public static final int AD_CLOSE_TV_DRAWABLE_RIGHT_PAD = 5;//5px
    //广告关闭该按钮中文字 留出给 关闭图标的 padding
    public static final int AD_CLOSE_TV_DRAWABLE_PADDING = 7;//7px
    //广告关闭按钮中文字默认字号大小
    public static final int AD_DEFAULT_TEXT_SIZE = 5*3;


    /**
     * 从assets中读取图片
     * @param context
     * @param fileName
     * @return
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        // Returns null if the asset cannot be opened or BitmapFactory cannot decode it. The stream
        // is closed in the finally block either way.
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // A failure while closing is ignored, because by then the bitmap has already
                    // been decoded or is null.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取文字drawable的padding
     * @param tv
     * @return
     */
    public static int getTextViewDrawablePadding(TextView tv) {
        // The value 9 is returned only when tv is null.
        int padding = 9;
        if (tv != null) {
            padding = tv.getCompoundDrawablePadding();
        }
        return padding;
    }

    /**
     * 按文字大小和上下padding设置关闭按钮图片的边界
     * @param tv
     * @param drawableLeft
     * @return
     */
    public static int setTextViewDrawableBound(TextView tv, Drawable drawableLeft) {
        int bound = 0;
        if (tv != null && drawableLeft != null) {
            // The icon is a square as tall as the text plus top and bottom padding, less 14. With
            // 8 px padding on each side and 22 px text, 8 + 8 + 22 - 14 = 24, so the bounds are 24
            // by 24. Nothing clamps the result, so if the sum is below 14 the bound comes out
            // negative.
            bound = tv.getPaddingTop()+tv.getPaddingBottom()+getTextSizePxValue(tv)-14;
            drawableLeft.setBounds(0, 0, bound, bound);
        } else {
            // Returns 0 and leaves the drawable's bounds untouched.
            LG.d("TAG","setTextViewDrawableBound tv|drawable is null.");
        }
        return bound;
    }

    /**
     * 获取TextView 字体大小
     * @param tv
     * @return
     */
    public static int getTextSizePxValue(TextView tv) {
        // The value 22 is used only when tv is null.
        int defSize = 22;
        if (tv != null) {
            defSize = (int)tv.getTextSize();
        }else if(tv != null){
            defSize = (int)tv.getTextSize();
        }
        return defSize;
    }

    /**
     * 设置TextView的宽度
     * @param tv
     * @param len
     */
    public static void setTextViewWidthWithLength(TextView tv, int len) {
        if (tv != null) {
            // If the view had no parameters, the fresh WRAP_CONTENT ones get attached here with
            // the new width.
            LinearLayout.LayoutParams p = getViewLayoutParams(tv);
            p.width = len;
            tv.setLayoutParams(p);
        }
    }

    /**
     * 计算文字加上左右padding的长度
     * @param tv
     * @param txt
     * @return
     */
    public static int setTextViewWidthWithText(TextView tv, String txt) {
        int len = 0;
        if(tv != null){
            LinearLayout.LayoutParams p = getViewLayoutParams(tv);
            len = AdvertUI.getPaintTextWidth(tv, txt);
            // The width covers the measured text plus both side paddings. Text measuring 60 px
            // with 15 px left and 8 px right padding gives 83, which is also what the method
            // returns.
            p.width = len+tv.getPaddingLeft()+tv.getPaddingRight();
            tv.setLayoutParams(p);
            len = p.width;
        }
        return len;
    }

    /**
     * 获取字符串在textView中绘制的宽度
     * @param tv
     * @param text
     * @return
     */
    public static int getPaintTextWidth(TextView tv, String text) {
        int width = 0;
        if (tv != null) {
            // measureText gives a float, and the cast drops the fraction, so 60.7 becomes 60.
            width = (int) tv.getPaint().measureText(text);
        }
        return width;
    }

    /**
     * 返回传进来View的LayoutParams 参数
     * @param view
     * @return
     */
    public static LinearLayout.LayoutParams getViewLayoutParams(TextView view) {
        LinearLayout.LayoutParams lp = null;
        if(view != null){
            // Throws ClassCastException if the view's parameters are not
            // LinearLayout.LayoutParams, so the TextView has to sit in a LinearLayout.
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        }
        if(lp == null){
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    public static boolean getAdvertDetailVipSwitch(){
        return ReleaseConfig.PLAYER_SDK_ADVERT_DETAIL_VIP_SWITCH;
    }

    public static GradientDrawable getDrawable(){

        int backgroundColor = Color.parseColor("#B2000000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // The radius is in pixels and rounds all four corners by 5.
        drawable.setCornerRadius(5);
        return drawable;
    }
}
