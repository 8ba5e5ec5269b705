/*
 * Moves and resizes a focus-frame image view so it tracks whichever View is set as the current
 * focus, stepping from its last frame to the new one. setFocusView measures the target on screen
 * and passes the Rect to setNew, which clamps it, enlarges it and computes per-frame deltas. Each
 * onDraw then advances startRect, and drawNinepath applies it as the view's position and layout
 * size. The rect, startRect, count and noAnima fields are the state these methods share, and the
 * transparency fields put the frame's image back after a jump.
 */
package cn.evvidor.ott.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.DimenUtils;
import cn.evvidor.ott.utils.Lg;

public class CFocusView extends CImageView {
    private final static String TAG = "CFocusView";

    /**
     * Target frame for the move in progress; drawNinepath sets it to null once the move finishes,
     * and that stops further stepping in onDraw.
     */
    private Rect rect;
    /**
     * Frame currently shown. Each animated draw moves it one delta toward rect, and it starts as a
     * fixed scaled rectangle so the first move has an origin.
     */
    Rect startRect = new Rect(DimenUtils.scale(116), DimenUtils.scale(290),
            DimenUtils.scale(310), DimenUtils.scale(490));
    /**
     * Consumed by drawNinepath after one use, so a jump affects only the next move.
     */
    private boolean noAnima = false;//不要动画
    private View currentView = null;//记录当前焦点

    /**
     * False only while setNew is rewriting the target and deltas; onDraw then draws rect as is
     * instead of stepping.
     */
    private boolean continueToInvalidate = true;//是否继续绘制
    // left,right,top,bottom
    private int m_left = -1,
            m_right = -1,
            m_top = -1,
            m_bottom = -1;
    private int left = 0, top = 0; // left,top增加一个偏移量
    /**
     * Subtracted from the target's height in setFocusView; like left and top, it applies to one
     * call only.
     */
    private int parame = 0;
    private int focusOffset = BaseApplication.focusOffset;//焦点框偏移量

    private boolean transparency=false;

    /******动画相关********/
    private int MaxTime = 10;//最大绘制次数
    /**
     * count restarts here after each move. With MaxTime 10, draws 1 to 8 show stepped positions
     * and draw 9 snaps to rect.
     */
    private int MinTime = 1;
    private float deltaLeft, deltaRight, deltaTop, deltaBottom;//每次绘制移动的范围
    /**
     * Applied to the whole view in init, so the frame appears 8% larger than its layout box around
     * the default centre pivot.
     */
    private float defaultScaleX = 1.08f;
    private float defaultScaleY = 1.08f;
    private int count = MinTime;

    /******end********/


    public CFocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
     * 设置焦点离原View的偏移量（包括上下左右）
     */
    public void setParame(int left, int top, int parame) {
        // Values are in design units and go through DimenUtils.scale, whereas setParame2 stores
        // them as given.
        this.left = DimenUtils.scale(left);
        this.top = DimenUtils.scale(top);
        this.parame = DimenUtils.scale(parame);
    }

    /**
     * Same offsets as setParame but already in pixels; the next setFocusView clears all three.
     */
    public void setParame2(int left, int top, int parame) {
        this.left = left;
        this.top = top;
        this.parame = parame;
    }


    /**
     * 为该FocusView设置目标View
     */
    public void setFocusView(View v) {
        // Snapshot of the pending transparency request; drawNinepath reads tran to decide whether
        // to restore imagId.
        tran = transparency;
        if (v == null) {
            Lg.e(TAG, "setFocusView --> v can't be null.");
            return;
        }
        // Refocusing the view already tracked jumps instead of animating.
        if (currentView != null && currentView.equals(v)) {
            noAnima = true;
        }

        // While the frame is transparent it also jumps, so the move is complete before the image
        // comes back.
        if (tran) {
            noAnima = true;
        }

        currentView = v;

        int[] location = new int[2];
        // Screen coordinates are used. For example, a view at (300, 200) with left 10 and top 5
        // gives an origin of (310, 205).
        v.getLocationOnScreen(location);
        int newX = location[0];
        int newY = location[1];

        newX += left;
        newY += top;

        // Width is the view's own; height is reduced by parame, so a view 200 high with parame 20
        // gives a box 180 high before setNew adds focusOffset.
        Rect cRect = new Rect(newX, newY, newX + (v.getWidth()), newY + (v.getHeight()) - parame);
        setNew(cRect, false);
        // Offsets reset so they affect only this one target.
        left=0;
        top=0;
        parame=0;
        // Requests a draw so onDraw starts stepping toward the new target.
        postInvalidate();
    }

    /**
     * 设置焦点框的最大移动范围left,top,right,bottom
     */
    public void setMaxArea(int left, int right, int top, int bottom) {
        // Each bound is scaled; -1 in a field means that side has no bound, and setNew tests for
        // it.
        m_bottom = DimenUtils.scale(bottom);
        m_left = DimenUtils.scale(left);
        m_right = DimenUtils.scale(right);
        m_top = DimenUtils.scale(top);
    }

    /**
     * Clamps r into the max area keeping its size, wraps it into the screen when it lies wholly
     * off it, grows it by focusOffset and computes the per-frame step. Note rect and r are the
     * same object, so the caller's Rect is changed.
     */
    public void setNew(Rect r, boolean noAnim) {
        continueToInvalidate = false;
        rect = r;
        int w = r.right - r.left;
        int h = r.bottom - r.top;
        //判断是否越界
        if (m_left != -1 && r.left < m_left) {
            r.left = m_left;
            r.right = m_left + w;
        }
        // Each clamp shifts the box and keeps its size. For example, m_right 1800 with left 1700
        // and right 1900 moves the box to 1600..1800.
        if (m_right != -1 && r.right > m_right) {
            r.right = m_right;
            r.left = m_right - w;
        }
        if (m_top != -1 && r.top < m_top) {
            r.top = m_top;
            r.bottom = r.top + h;
        }
        if (m_bottom != -1 && r.bottom > m_bottom) {
            r.bottom = m_bottom;
            r.top = r.bottom - h;
        }
        // Boxes wholly past the right edge move left by whole screen widths, so left 2000 on a
        // 1920 screen becomes 80; a wrap forces a jump instead of an animation.
        while (rect.left >= BaseApplication.screenWidth) {
            rect.left = rect.left - BaseApplication.screenWidth;
            rect.right = rect.right - BaseApplication.screenWidth;
            noAnima = true;
        }
        // Mirror case for boxes that lie wholly left of zero.
        while (rect.right <= 0) {
            rect.left = rect.left + BaseApplication.screenWidth;
            rect.right = rect.right + BaseApplication.screenWidth;
            noAnima = true;
        }
        // Grows each side by focusOffset, so an offset of 10 makes the box 20 wider and 20 taller
        // than the target.
        rect.left = rect.left - focusOffset;
        rect.top = rect.top - focusOffset;
        rect.right = rect.right + focusOffset;
        rect.bottom = rect.bottom + focusOffset;
        // Restarting count gives each new target the full step sequence.
        count = MinTime;
        if (noAnim)
            noAnima = true;
        // Deltas are measured from the frame's current position, so a move that interrupts another
        // continues from where the frame is. For example, startRect.left 100 to rect.left 300 with
        // MaxTime 10 gives 20 per draw.
        deltaLeft = ((float) (rect.left - startRect.left) / MaxTime);
        deltaTop = ((float) (rect.top - startRect.top) / MaxTime);
        deltaRight = ((float) (rect.right - startRect.right) / MaxTime);
        deltaBottom = ((float) (rect.bottom - startRect.bottom) / MaxTime);
        continueToInvalidate = true;

    }

    void init() {
        setScaleX(defaultScaleX);
        setScaleY(defaultScaleY);
    }

    public void setScaleSize(float scaleX, float scaleY) {
        defaultScaleX = scaleX;
        defaultScaleY = scaleY;
        setScaleX(defaultScaleX);
        setScaleY(defaultScaleY);
    }

    /**
     * 设置为无动画模式
     */
    public void setNoAnimation() {
        noAnima = true;
    }

    public void setMax(int max) {
        MaxTime = max;
    }

    public void setFocusOffset(int offset) {
        focusOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Lg.i("onDraw-clh","tran"+tran);
        // When animating, startRect advances by one delta (truncated to int) and the step is
        // counted; when jumping, rect is handed over directly.
        if (rect != null && continueToInvalidate) {
            if (!noAnima) {
                startRect.left = (int) (startRect.left + deltaLeft);
                startRect.top = (int) (startRect.top + deltaTop);
                startRect.right = (int) (startRect.right + deltaRight);
                startRect.bottom = (int) (startRect.bottom + deltaBottom);

                count++;
                drawNinepath(startRect);
            } else {
                drawNinepath(rect);
            }
        } else if (!continueToInvalidate) {
            drawNinepath(rect);
        }
        // Runs on every draw to keep the frame above its siblings.
        bringToFront();
        super.onDraw(canvas);
    }

    public void drawNinepath(final Rect r) {
        // Does nothing once rect is null or count has passed MaxTime, so after a move completes,
        // later draws leave the view where it is.
        if (rect != null && count <= MaxTime) {

            // On the last step the frame snaps to the exact target, which drops any drift from the
            // int casts, and rect is cleared to end the move.
            if (count == MaxTime && !noAnima) {
                startRect = rect;
                count = MinTime;
                rect = null;
            }
            // A jump copies rect into startRect once and consumes the noAnima flag.
            if (noAnima) {
                noAnima = false;
                if (rect != null)
                    startRect = rect;

                rect = null;
                count = MinTime;
            }
            // Position and size come from startRect; setX, setY and the new RelativeLayout params
            // change the view, which leads to another draw and so to the next step.
            setX(startRect.left);
            setY(startRect.top);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(startRect.right - startRect.left, startRect.bottom - startRect.top);
            setLayoutParams(lp);

            // After a transparent jump, imagId is restored 100 ms later and both flags clear, so
            // only the next move after setTransparency or setImage is affected.
            if (tran&&imagId!=0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setImageResource(imagId);
                        transparency=false;
                        tran=false;
                    }
                }, 100);
            }

        }
    }
    private boolean tran;
    /**
     * Blanks the frame at once; the flag takes effect at the next setFocusView.
     */
    public void setTransparency(boolean transparency) {
        setImageResource(R.color.transparent);
        this.transparency = transparency;
    }

    private int imagId;
    /**
     * Marks the frame as transparent-pending without blanking it; drawNinepath sets id as the
     * image after the next jump.
     */
    public void setImage(int id) {
        transparency = true;
        imagId = id;
    }
}
