/*
 * Draws a flat horizontal progress bar: a background track across the full measured width, and
 * over it a fill whose width is currentCount / maxCount of that width, painted with a linear
 * gradient of a color palette. Every constructor loads the palette from the spring_progress_colors
 * array into a static field, so all instances share the most recently loaded one. setMaxCount
 * should come before setCurrentCount, because the current value is clamped against the max held at
 * that moment. Only setCurrentCount triggers a redraw.
 */
package cn.braletor.ott.app.list.view;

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
 * 渐变颜色进度条
 *
 */

public class GradientColorProgressView extends View {
    private static final String TAG = "SpringProgressView";

    /**
     * Static, so every instance shares it and each constructor call replaces it.
     */
    private static int[] colors = null;

    private Paint paint;

    /**
     * 控件最大数
     */
    private float maxCount;

    /**
     * 控件当前数
     */
    private float currentCount;

    /**
     * 控件进度条的高度
     */
    private int seekHeight = 10;

    /**
     * 控件进度条的高度,画布的基准线
     */
    private int baseline = 0;
    /**
     * 控件进度条的宽度
     */
    private int drawWidth = 0;

    private int measuredWidth;
    private int measuredHeight;

    public GradientColorProgressView(Context context) {
        super(context);

        initColors(context);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors(context);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    /**
     * Only stores the value. It becomes the measured height and the bar thickness at the next
     * measure and draw, and this call requests neither.
     */
    public void setSeekHeight(int seekHeight) {
        this.seekHeight = seekHeight;
    }

    private void initColors(Context context) {
        colors = getResources().getIntArray(R.array.spring_progress_colors);
        if (colors == null) {
            initDefaultColors();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();
        paint.setAntiAlias(true);

        // measuredHeight always equals seekHeight (see onMeasure). With the default height of 10
        // the baseline is 0, so the gradient below runs from y = -10 to 0.
        baseline = measuredHeight - 10;
        drawWidth = measuredWidth;

        //绘制底下的背景轨道
        paint.setColor(getResources().getColor(R.color.home_record_progress_bgcolor));
        // The track always covers the full width, whatever the progress.
        RectF bgRectF = new RectF(0, 0, drawWidth, seekHeight);
        canvas.drawRect(bgRectF, paint);

        //绘制前景动态颜色的进度度条
        float scale = this.currentCount / maxCount;
        int length = colors.length;
        RectF frontRectF = new RectF(0, 0, drawWidth * scale, seekHeight);

        try {
            //渐变的颜色
            int[] mColors = new int[length];

            if (scale > 0) {
                System.arraycopy(colors, 0, mColors, 0, length);

                // LinearGradient needs at least two colors, so a one-color palette is painted
                // flat. An empty palette throws on mColors[0]; the exception is caught and
                // printed, and the fill rect is still drawn in the track color.
                if (length < 2) {
                    paint.setColor(mColors[0]);
                } else {
                    //指定起始(x0, y0, x1, y1)和颜色集合colors,根据x0,y0,x1,y1快速创建new LinearGradient
                    LinearGradient mShader = new LinearGradient(0, baseline - seekHeight, drawWidth * scale, baseline, mColors, null, Shader.TileMode.REPEAT);
                    paint.setShader(mShader);
                }
            } else {
                paint.setColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canvas.drawRect(frontRectF, paint);
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, and -3
        // dp gives -4.5 - 0.5 = -5 px.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 设置控件的最大值
     *
     * @param max 最大值
     */
    public void setMaxCount(float max) {
        this.maxCount = max;
    }

    /**
     * 设置控件的当前值
     *
     * @param current 当前值
     */
    public void setCurrentCount(float current) {
        // Clamped only from above. Negative values pass through and then produce no visible fill.
        this.currentCount = current > this.maxCount ? this.maxCount : current;
        invalidate();
    }

    /**
     * 获取控件的最大值
     *
     * @return 最大值
     */
    public float getMaxCount() {
        return maxCount;
    }

    /**
     * 获取控件的当前值
     *
     * @return 当前值
     */
    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // An UNSPECIFIED width gives 0, which leaves nothing to draw. The height ignores its spec
        // and is always seekHeight.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }

        measuredHeight = seekHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 初始化默认颜色
     */
    private void initDefaultColors() {

        // A fallback palette of ten fixed color resources, used only when the array lookup yields
        // null.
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
