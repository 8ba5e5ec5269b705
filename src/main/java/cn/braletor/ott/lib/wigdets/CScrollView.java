/*
 * A ScrollView that, on its first attach, scales its layout-param width, height and margins, its
 * padding and its scrollbar size through DimenUtils.scale. It also keeps extra room around a child
 * that it scrolls into view. The scaling runs once in onAttachedToWindow before the superclass
 * attach, guarded by a flag. The two offsets are set at construction and can be replaced through
 * their setters. They widen the rectangle that computeScrollDeltaToGetChildRectOnScreen receives
 * before the superclass computes the scroll distance.
 */
package cn.braletor.ott.lib.wigdets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

/**
 * 首次附加到窗口时根据实际屏幕分辨率缩放宽高、外边距、内边距和滚动条尺寸
 * */
public class CScrollView  extends ScrollView {
    /**
     * Stays true until the first attach, so re-attaching the view never applies the scale factor
     * to values that are already scaled.
     */
    private boolean firstMeasure = true;
    /**
     * Both offsets start at DimenUtils.scaleOffset(100) when the view is constructed. The setters
     * below store their argument as given, without passing it through DimenUtils.
     */
    private int topOffset = DimenUtils.scaleOffset(100);
    private int bottomOffset = DimenUtils.scaleOffset(100);
    public CScrollView(Context context) {
        super(context);
    }

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure){
            ViewGroup.LayoutParams params = getLayoutParams();
            // Only the first matching LayoutParams class is handled. Null or unlisted params leave
            // size, margins and padding unscaled.
            if(params!=null && params instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams p = ((FrameLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof AbsoluteLayout.LayoutParams){
                // AbsoluteLayout.LayoutParams carries x and y instead of margins, so only width,
                // height and padding change here.
                AbsoluteLayout.LayoutParams p = ((AbsoluteLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof TableLayout.LayoutParams){
                TableLayout.LayoutParams p = ((TableLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }
            // The flag is cleared before the scrollbar step, but both steps sit inside the
            // first-attach block, so each happens only once.
            firstMeasure = false;
            // Scrollbar size is outside the params branches, so it is scaled on the first attach
            // even when no branch matched.
            setScrollBarSize(DimenUtils.scale(getScrollBarSize()));
        }
        super.onAttachedToWindow();
    }
    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new value applies from the next scroll-to-child computation onward, and no layout is
     * requested.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /**
     * The requested rectangle grows before the superclass works out how far to scroll: its bottom
     * moves down by topOffset and its top moves up by bottomOffset. With both at 100 px, a focused
     * child spanning 500 to 600 is treated as 400 to 700, so the scroll stops with that much extra
     * space visible around it. The rect is changed in place, so the caller sees the enlarged
     * bounds afterwards.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        rect.bottom += topOffset;
        rect.top -= bottomOffset;
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}
