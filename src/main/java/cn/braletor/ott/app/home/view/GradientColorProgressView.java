/*
 * Draws a bar seekHeight pixels tall. A background rectangle spans the full measured width, and a
 * second rectangle covers the played fraction currentCount/maxCount. That fraction is filled with
 * a linear gradient of the colors from a resource array, or with one solid color when the array
 * has a single entry. The color array is static, so every instance shares it, and each
 * construction reloads it. setMaxCount should come before setCurrentCount, because the current
 * value is clamped to the maximum set at that moment.
 */
package cn.braletor.ott.app.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;

/**
 * Horizontal progress bar whose played part is filled with a color gradient.
 */
public class GradientColorProgressView extends View
{

    private static final String TAG = "SpringProgressView";

    /**
     * This is the bar thickness in pixels. It is 10 by default, is used as the measured height,
     * and is read again at the next measure and draw.
     */
    private int               seekHeight;
    /**
     * This is set in onDraw to barHeight minus 10, and it fixes where the gradient line ends
     * vertically.
     */
    private int               barBottom = 0;
    private int               barWidth;
    private int               barHeight;
    private int               drawWidth = 0;

    /**
     * All instances share this array, so loading colors in one constructor replaces them for every
     * bar.
     */
    private static int[]      colors    = null;
    private Paint             paint;

    private float currentCount;

    private float maxCount;

    public GradientColorProgressView(Context context)
    {
        super(context);
        seekHeight = 10;
        loadColors(context);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        seekHeight = 10;
        loadColors(context);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        seekHeight = 10;
        loadColors(context);
    }

    public void setSeekHeight(int seekHeight)
    {
        this.seekHeight = seekHeight;
    }

    private void loadColors(Context context)
    {
            colors = getResources().getIntArray(R.array.spring_progress_colors);
            // The ten fallback colors are used only when the lookup gives null.
            if (colors == null)
            {
                setDefaultColors();
            }
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true); // set anti alias so it smooths

        // With the default seekHeight of 10, barHeight is 10 and barBottom becomes 0.
        barBottom = barHeight - 10;

        drawWidth = barWidth;

        paint.setColor(getResources().getColor(R.color.home_record_progress_bgcolor));
        // draw bg first
        canvas.drawRect(new RectF(0, 0, drawWidth, seekHeight), paint);

        // For example, current 30 and max 120 give 0.25, so a 400-pixel bar fills 100 pixels. A
        // max of 0 makes the clamped current 0, and 0/0 is NaN, which fails the greater-than-zero
        // test and draws nothing.
        float scaleWidth = currentCount/maxCount; // “已经播放”区域的宽度比例(drawWidth是100%)
        int totalWidth =  drawWidth; // draw width of progress bar
        int length = colors.length;

        RectF rectDraw = new RectF(0, 0, totalWidth * scaleWidth, seekHeight);
        try
        {
            // The gradient is built from a copy of the shared array, not from the array itself.
            int[] temp_colors = new int[length];

            /* if progress > 0 */
            if (scaleWidth > 0)
            {
                System.arraycopy(colors, 0, temp_colors, 0, length);

                // how many color items we have?
                length = temp_colors.length;

                // An empty array throws on index 0. The catch then leaves the paint in the
                // background color, so the played part is drawn in that color.
                if (length < 2)
                { // if equals 1, set a single color
                    paint.setColor(temp_colors[0]);
                }
                else
                {
                    // The gradient ends at the played width, so the full color range is squeezed
                    // into the filled part at any progress. The line runs from (0, barBottom -
                    // seekHeight) to (played width, barBottom).
                    LinearGradient shader = new LinearGradient(0, barBottom-seekHeight,
                            scaleWidth * totalWidth, barBottom, temp_colors,
                            null, Shader.TileMode.REPEAT);

                    paint.setShader(shader); // draw shader
                }
            }
            else
                paint.setColor(Color.TRANSPARENT); // no progress, set as transparent
        }
        catch (Exception e)
        { // exception caused by index
            // After a failure, the paint keeps the color it already had.
            e.printStackTrace();
        }
        // draw progress
        canvas.drawRect(rectDraw, paint);
    }

    /**
     * set dip unit to px
     * 
     * @param dip
     * @return
     */
    @SuppressWarnings("unused")
    private int toPx(int dip)
    {
        // 先放大0.5个像素，然后转正或转负，向下取整，将结果转化为int型
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f
                * (dip >= 0 ? 1 : -1));
    }

    public void setMaxCount(float maxCount)
    {
        this.maxCount = maxCount;
    }

    public void setCurrentCount(float currentCount)
    {
        // Only values above the maximum are clamped. For example, with a max of 100, setting 150
        // stores 100, while negative values pass unchanged.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount()
    {
        return maxCount;
    }

    public float getCurrentCount()
    {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        barWidth = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        // With UNSPECIFIED the width stays 0, so nothing is drawn.
        if (mode == MeasureSpec.EXACTLY
                || mode == MeasureSpec.AT_MOST)
            barWidth = width;
        barHeight = seekHeight;
        setMeasuredDimension(barWidth, barHeight);
    }

    /**
     * fallback colors used when the color array resource is missing
     */
    private void setDefaultColors()
    {
        // The array holds exactly ten entries, one for each color resource.
        colors = new int[10];
        colors[0] = getResources().getColor(R.color.spring_progress_color_1);
        colors[1] = getResources().getColor(R.color.spring_progress_color_2);
        colors[2] = getResources().getColor(R.color.spring_progress_color_3);
        colors[3] = getResources().getColor(R.color.spring_progress_color_4);
        colors[4] = getResources().getColor(R.color.spring_progress_color_5);
        colors[5] = getResources().getColor(R.color.spring_progress_color_6);
        colors[6] = getResources().getColor(R.color.spring_progress_color_7);
        colors[7] = getResources().getColor(R.color.spring_progress_color_8);
        colors[8] = getResources().getColor(R.color.spring_progress_color_9);
        colors[9] = getResources().getColor(R.color.spring_progress_color_10);
    }

}
