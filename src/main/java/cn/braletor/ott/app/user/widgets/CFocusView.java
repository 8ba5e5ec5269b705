/*
 * Draws a focus frame as an image that moves over the focused view by repositioning and resizing
 * itself. setFocusView reads the target's screen location, applies one-shot offsets and hands the
 * rectangle to setNew, which clamps, wraps and enlarges it and works out per-frame steps. Each
 * later draw moves startRect one step toward the target until count reaches MaxTime, or jumps
 * straight there when animation is off. setImage and setTransparency make the next move
 * transparent, and the chosen image is restored about 100 ms after the frame lands.
 */
package cn.braletor.ott.app.user.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CImageView;

public class CFocusView extends CImageView {
    private static final String TAG = "CFocusView";
    /**
     * The frame's current position in pixels and the moving state of the animation. It is replaced
     * by the target when a move ends, so these values only set where the first move starts.
     */
    Rect startRect = new Rect(DimenUtils.scale(116), DimenUtils.scale(290), DimenUtils.scale(310), DimenUtils.scale(490));
    /**
     * noAnima makes the next draw jump straight to the target. tran holds the transparency flag
     * read at the start of the last setFocusView.
     */
    private boolean noAnima = false, tran;
    private View currentView = null;
    private Rect rect;
    /**
     * Cleared while setNew rewrites the target and steps, then set again; while it is false,
     * onDraw draws the target directly.
     */
    private boolean continueToInvalidate = true;
    /**
     * Bounds in pixels set by setMaxArea; -1 means that side has no limit.
     */
    private int m_left = -1, m_right = -1, m_top = -1, m_bottom = -1;
    private float stepLeft, stepTop, stepRight, stepBottom;
    /**
     * left, top and parame are one-shot offsets for the next target, reset to 0 by setFocusView;
     * parame shortens the height. focusOffset is how far the frame reaches past the view on each
     * side, and imagId is the image restored after a transparent move.
     */
    private int left = 0, top = 0, parame = 0, focusOffset = 52, imagId;
    private boolean transparency = false;
    /**
     * A move runs from count MinTime up to MaxTime, and count tracks the current frame.
     */
    private int MaxTime = 10, MinTime = 1, count = MinTime;
    private float defaultScaleX = 1.08F, defaultScaleY = 1.08F;

    public CFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CFocusView(Context context) {
        super(context);
        init();
    }

    /**
     * Converts the values through DimenUtils.px before storing them, whereas setParame2 stores
     * them unchanged.
     */
    public void setParame(int left, int top, int parame) {
        this.left = DimenUtils.px(left);
        this.top = DimenUtils.px(top);
        this.parame = DimenUtils.px(parame);
    }

    public void setParame2(int left, int top, int parame) {
        this.left = left;
        this.top = top;
        this.parame = parame;
    }

    /**
     * Focusing the same view again, or a pending transparent move, makes the frame jump instead of
     * glide.
     */
    public void setFocusView(View v) {

        tran = transparency;
        if (v == null) return;

        if (currentView != null) {
            if (currentView.equals(v)) {
                noAnima = true;
            }
        }
        if (tran) {
            noAnima = true;
        }
        currentView = v;

        int[] keys = new int[2];
        currentView.getLocationOnScreen(keys);
        // Example: a 200x100 view at screen (300, 400) with offsets left 10, top 5 and parame 20
        // gives the rectangle 310,405 to 510,485.
        setNew(new Rect(keys[0] + left, keys[1] + top, keys[0] + left + v.getWidth(), keys[1] + top + v.getHeight() - parame), false);
        left = 0;
        top = 0;
        parame = 0;
        postInvalidate();
    }

    /**
     * Arguments come in the order left, right, top, bottom, and each is converted through
     * DimenUtils.px.
     */
    public void setMaxArea(int left, int right, int top, int bottom) {
        m_bottom = DimenUtils.px(bottom);
        m_left = DimenUtils.px(left);
        m_right = DimenUtils.px(right);
        m_top = DimenUtils.px(top);

    }

    /**
     * First clamps the rectangle inside the max area, keeping its size, with -1 meaning no limit
     * on that side. It then wraps a rectangle that is wholly off screen by whole screen widths,
     * and in that case skips the animation. After that it grows the rectangle by focusOffset on
     * every side and computes the per-frame steps from the current startRect.
     */
    public void setNew(Rect r, boolean noAnim) {
        continueToInvalidate = false;
        rect = r;
        int wi = r.right - r.left;
        int h = r.bottom - r.top;

        if (m_left != -1 && r.left < m_left) {
            r.left = m_left;
            r.right = m_left + wi;
        }

        if (m_right != -1 && r.right > m_right) {
            r.right = m_right;
            r.left = m_right - wi;
        }

        if (m_top != -1 && r.top < m_top) {
            r.top = m_top;
            r.bottom = r.top + h;
        }
        if (m_bottom != -1 && r.bottom > m_bottom) {
            r.bottom = m_bottom;
            r.top = r.bottom - h;
        }

        // Example: with a screen width of 1920, a rectangle from 2000 to 2200 becomes 80 to 280.
        while (rect.left >= BaseApplication.screenWidth) {
            rect.left -= BaseApplication.screenWidth;
            rect.right -= BaseApplication.screenWidth;
            noAnima = true;
        }
        while (rect.right <= 0) {
            rect.left += BaseApplication.screenWidth;
            rect.right += BaseApplication.screenWidth;
            noAnima = true;
        }
        // Growing happens after clamping, so the frame can reach past the max area by focusOffset.
        rect.left -= focusOffset;
        rect.top -= focusOffset;
        rect.right += focusOffset;
        rect.bottom += focusOffset;
        count = MinTime;

        if (noAnim) {
            noAnima = true;
        }

        // Example: startRect.left at 100, target left at 300 and MaxTime 10 give a step of 20
        // pixels per frame.
        stepLeft = (float) (rect.left - startRect.left) / MaxTime;
        stepTop = (float) (rect.top - startRect.top) / MaxTime;
        stepRight = (float) (rect.right - startRect.right) / MaxTime;
        stepBottom = (float) (rect.bottom - startRect.bottom) / MaxTime;
        continueToInvalidate = true;

    }

    /**
     * Starts at a scale of 1.08 on both axes, which setScaleSize can replace.
     */
    void init() {
        setScaleX(defaultScaleX);
        setScaleY(defaultScaleY);

    }

    public void setScaleSize(float a, float b) {
        defaultScaleX = a;
        defaultScaleY = b;
        setScaleX(defaultScaleX);
        setScaleY(defaultScaleY);
    }

    public void setNoAnimation() {
        noAnima = true;
    }

    /**
     * Only steps computed by later setNew calls use the new value; a larger value gives more
     * frames with smaller steps.
     */
    public void setMax(int time) {
        MaxTime = time;
    }

    public void setFocusOffset(int focusOffset) {
        this.focusOffset = focusOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // While a move is running, each draw advances startRect by one step and counts a frame;
        // with noAnima set, it draws the target directly.
        if (rect != null && continueToInvalidate) {
            if (!noAnima) {
                startRect.left += stepLeft;
                startRect.top += stepTop;
                startRect.right += stepRight;
                startRect.bottom += stepBottom;
                count++;
                drawNinepath(startRect);
            } else {
                drawNinepath(rect);
            }
        }else if(!continueToInvalidate){
            drawNinepath(rect);
        }
        // Raised above its siblings on every draw so the frame stays over the views it surrounds.
        bringToFront();

        super.onDraw(canvas);
    }

    /**
     * Always places the view at startRect, not at the passed rectangle, after moving startRect to
     * the target once the last frame is reached or animation is off. Both cases clear rect, so
     * later draws do nothing until setNew sets a new target.
     */
    public void drawNinepath(Rect rec) {


        if (rect != null && count <= MaxTime) {
            if (count == MaxTime && !noAnima) {
                startRect = rect;
                count = MinTime;
                rect = null;
            }
            if (noAnima) {
                noAnima = false;
                if (rect != null)
                    startRect = rect;
                rect = null;
                count = MinTime;
            }
            setX(startRect.left);
            setY(startRect.top);
            setLayoutParams(new RelativeLayout.LayoutParams(startRect.right - startRect.left, startRect.bottom - startRect.top));
            // A pending transparent move swaps in imagId about 100 ms later and clears both
            // transparency flags.
            if (tran && imagId != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setImageResource(imagId);
                        transparency = false;
                        tran = false;
                    }
                }, 100);

            }

        }
    }

    /**
     * Blanks the image at once; the next setFocusView picks up the flag.
     */
    public void setTransparency(boolean transparency) {
        setImageResource(R.color.transparent);
        this.transparency = transparency;
    }

    /**
     * Marks the next move as transparent and remembers the image to show once it lands; the
     * current image stays as it is here.
     */
    public void setImage(int img) {
        transparency = true;
        imagId = img;
    }
}
