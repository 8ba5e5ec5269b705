/*
 * Draws subtitles as outlined text along the bottom of the view. doPlayerShowSubtitleAction stores
 * a new string in the static titleStr, which every instance shares, and invalidates. onDraw
 * derives the font size from the view height and the size setting in PlayerSettings, then splits
 * the text on newlines. It draws each piece centred or, if the piece is wider than the view, as
 * two lines broken near its middle, shrunk when a half still does not fit. Fill colour comes from
 * the colour setting, drawn over a black outline.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.youku.player.base.logger.LG;
import com.youku.player.setting.PlayerSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class SubtitleView extends View {

    private static final String TAG = SubtitleView.class.getSimpleName();

    private int fontsize = 0;
    /**
     * Static, so all instances share one subtitle, and each constructor clears it.
     */
    public static String titleStr;
    Paint paint = new Paint();

    /**
     * Starts false and is set once, on the first drawn line, to trigger the extra redraws in
     * DrawOneLineStr.
     */
    private AtomicBoolean firstInvalid = new AtomicBoolean();

    /**
     * Values returned by PlayerSettings.getSubtitleSize; MAX gives the largest text (height/16),
     * MIN the smallest (height/20).
     */
    public static final int FONT_SIZE_INDEX_MAX = 0;
    public static final int FONT_SIZE_INDEX_NORMAL = 1;
    public static final int FONT_SIZE_INDEX_MIN = 2;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setTextSize(fontsize);
        paint.setAntiAlias(true);// 去锯齿
        paint.setFakeBoldText(true);// 设置为仿粗体

        titleStr = null;
    }

    /**
     * Unlike the two-argument constructor, this one leaves the paint without anti-aliasing or fake
     * bold.
     */
    public SubtitleView(Context context) {
        super(context);

        titleStr = null;
    }

    /**
     * @param width
     *            屏幕的宽度
     * @param sub2
     *            分行显示的第二行文字
     * @param paint
     *            画笔
     * @return 开始的x的位置
     */
    private int getSecondStartPos(int width, String sub2, Paint paint) {
        int start = 0;
        // Right-aligns the second line with a 10px margin, clamped to x=5 when it is too wide; for
        // width 800 and text 300px wide, the line starts at 490.
        int x = width - (int) Math.ceil(paint.measureText(sub2)) - 10;
        start = Math.max(5, x);

        LG.d(
                TAG,
                "start : " + start + " x : " + x + " ,sub1 : "
                        + (int) Math.ceil(paint.measureText(sub2)));
        return start;
    }

    /**
     * @param sub1
     *            分行显示的第一行文字
     * @param sub2
     *            分行显示的第二行文字
     * @return 是否需要修改字体的大小
     */
    private boolean isModifyFontSize(String sub1, String sub2) {

        int width_sub1 = (int) paint.measureText(sub1);
        int width_sub2 = (int) paint.measureText(sub2);

        int width = getWidth() - 5;

        // True when either half is wider than the view minus a 5px margin.
        return Math.max(width_sub1, width_sub2) > width;
    }

    private int measureLineCount(Paint paint, String str, int width) {
        int count = 0;
        int width_title = (int) paint.measureText(str);

        // A line exactly as wide as the view counts as two.
        if (width_title < width)
            count = 1;
        else {
            // 屏幕分行，两行显示
            count = 2;
        }
        return count;
    }

    /**
     * @param sub1
     *            分行显示的第一行文字
     * @param sub2
     *            分行显示的第二行文字
     * @param fontSize
     *            现在的字体的大小
     * @return fontSize_diff : 需要修改的字体的大小
     */
    private int modifyFontSize(String sub1, String sub2, int fontSize) {
        // 屏幕分行，两行显示
        int width_sub1 = 0, width_sub2 = 0, width_sub = 0;// 第一行、第二行、最大宽度
        int text_sub = 0;// 最大字数
        int diff_size = 0, fontSize_diff = 0;// 超出的宽度,需要修改的字体
        int width = 0;

        try {
            width_sub1 = (int) paint.measureText(sub1);
            width_sub2 = (int) paint.measureText(sub2);
            width_sub = Math.max(width_sub1, width_sub2);
            text_sub = Math.max(sub1.length(), sub2.length());
            LG.d(TAG, "width_sub1 : " + width_sub1 + " width_sub2 : "
                    + width_sub2 + " ,width_sub : " + width_sub + " ,text_sub : "
                    + text_sub);

            width = getWidth() - 5;
            // The overflow is taken as at least 5px, and the shrink is 3 plus that overflow spread
            // over the longer half's characters, rounded up. With view width 800 (795 usable),
            // halves 900px and 850px, and a longest half of 30 chars: overflow 105, then 3 + 3.5 =
            // 6.5, so the size drops by 7.
            diff_size = Math.max(5, width_sub - width);
            double diffSize = 3 + (float) diff_size / text_sub; // 需要缩小的大小
            LG.d(TAG, "width : " + width + " diff_size : " + diffSize);
            fontSize_diff = (int) Math.ceil(diffSize); // 需要缩小的大小
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while measuring falls back to a shrink of 3.
            fontSize_diff = 3;
        }
        return fontSize_diff;
    }

    /**
     * 绘制一行字幕；字体颜色取自设置，描边为黑色，传入的颜色不使用
     */
    private void onDraw(Canvas canvas, String str, int x, int y,
            Paint paint, int color_f, int color_s) {
        DrawOneLineStr(canvas, str, x, y, paint, getFontColor(), Color.BLACK);
    }

    public void DrawOneLineStr(Canvas canvas, String str, int x, int y,
            Paint paint, int color_f, int color_s) {
        // 描边
        paint.setColor(color_s);
        // The text is drawn four times in the outline colour, offset 2px left, down, right and up.
        // The fill drawn last then sits on a 2px border.
        canvas.drawText(str, x - 2, y, paint);
        canvas.drawText(str, x, y + 2, paint);
        canvas.drawText(str, x + 2, y, paint);
        canvas.drawText(str, x, y - 2, paint);
        // 字
        paint.setColor(color_f);
        canvas.drawText(str, x, y, paint);

        // 第一次绘制后强制刷新几次
        if (firstInvalid.get() == false) {
            // Runs once per instance: after the first line is drawn, four redraws are queued 0 to
            // 3 ms later.
            firstInvalid.set(true);
            postInvalidateDelayed(0);
            postInvalidateDelayed(1); // 1毫秒后刷新
            postInvalidateDelayed(2); // 2毫秒后刷新
            postInvalidateDelayed(3); // 3毫秒后刷新
        }
    }

    public void doPlayerShowSubtitleAction(String subTitle) {

        // Null and an unchanged string are ignored, so repeated calls cause no redraw.
        if (subTitle == null) {
            return;
        } else if (subTitle.equals(titleStr)) {
            return;
        }

        titleStr = subTitle;
        invalidate();
    }

    public int getFontColor() {

        int retColor = Color.WHITE;
        int subtitleColor = PlayerSettings.getSubtitleColor(getContext());

        // Setting 2 gives red, 1 gives yellow, and any other value gives white.
        if (subtitleColor == 2)
            retColor = Color.RED;
        else if (subtitleColor == 1)
            retColor = Color.YELLOW;
        else
            retColor = Color.WHITE;

        return retColor;
    }

    public int getFontSizeIndex() {

        return PlayerSettings.getSubtitleSize(getContext());
    }

    public String getTitleStr() {
        return titleStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        updateFoneSize();
        // Font size is 0 when the height is too small, for example under 20px at the smallest
        // setting, and then nothing is drawn.
        if (fontsize == 0)
            return;

        int startpos_y = 0;

        paint.setTextSize(fontsize);
        if (getTitleStr() == null || getTitleStr().length() <= 0) {
            return;
        }

        String[] strArray = getTitleStr().split("\n");
        // 测量有多少行
        int lineCount = 0;
        for (String str : strArray) {
            lineCount += measureLineCount(paint, str, width);
        }
        // The y is the first baseline, placed so that all lines, each fontsize+8 tall, end 10px
        // above the bottom. At height 720 and normal size, fontsize is 40 and two lines start at
        // 720 - 48*2 - 10 = 614.
        startpos_y = height - (fontsize + 8) * lineCount - 10;// fontsize + 8
                                                              // ： 每一行字幕的高度
        for (int i = 0; i < strArray.length; i++) {
            int width_sub = (int) paint.measureText(strArray[i]);// 获取字体所占像素的长度
            if (width_sub > width) {
                // 屏幕分行，两行显示
                int pos_center = strArray[i].length() / 2;
                // Looks for a space within five characters either side of the midpoint and breaks
                // there; if there is none, the line is cut at the exact middle index.
                for (int index = pos_center - 5; index < pos_center + 5
                        && index < strArray[i].length() && index >= 0; index++) {
                    if (strArray[i].charAt(index) == ' ') {
                        pos_center = index;
                        break;
                    }
                }

                String strArray_before = strArray[i].substring(0, pos_center);
                String strArray_after = strArray[i].substring(pos_center);
                int fontSize_start = fontsize;
                // 判断是否需要修改字体的大小
                boolean is_modifyFontSize = isModifyFontSize(strArray_before,
                        strArray_after);

                if (is_modifyFontSize) {
                    // 修改字体的大小
                    int modifyFontSize = modifyFontSize(strArray_before,
                            strArray_after, fontSize_start);
                    fontSize_start = (fontSize_start - modifyFontSize);// 每一行的字体的大小
                }
                paint.setTextSize(fontSize_start);
                // 显示第一行
                onDraw(canvas, strArray_before, 5, startpos_y, paint,
                        Color.WHITE, Color.BLACK);
                // Advances by the possibly reduced size, so shrunk lines use less height than was
                // reserved from fontsize.
                startpos_y += (fontSize_start + 8);

                // 显示第二行
                onDraw(canvas, strArray_after,
                        getSecondStartPos(width, strArray_after, paint),
                        startpos_y, paint, Color.WHITE, Color.BLACK);
                startpos_y += (fontSize_start + 8);// 换行，下一行起始的位置

            } else {
                // 居中显示
                int startpos_x = (width - width_sub) / 2;
                onDraw(canvas, strArray[i], startpos_x, startpos_y, paint,
                        Color.WHITE, Color.BLACK);
                startpos_y += fontsize + 8;
            }
        }
    }

    private void updateFoneSize() {
        int fontSizeIndex = getFontSizeIndex();
        if (fontSizeIndex == FONT_SIZE_INDEX_MAX) {
            // Size is a fraction of the view height, recomputed on every draw so that setting
            // changes and resizes take effect.
            fontsize = getHeight() / 16;
        } else if (fontSizeIndex == FONT_SIZE_INDEX_NORMAL) {
            fontsize = getHeight() / 18;
        } else {
            fontsize = getHeight() / 20;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Refreshes the size as soon as the window becomes visible, before the next draw.
        if (visibility == View.VISIBLE) {
            updateFoneSize();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setFontSizeIndex(int fontSizeIndex) {
        // DO NOTING!
    }
}
