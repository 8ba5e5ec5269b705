/*
 * A horizontal scroller that scales its layout params and padding through DimenUtils.scale on
 * first attach. On API 18 and up it also scales the scroll bar size once, after the first measure.
 * When a focused child must be brought on screen, computeScrollDeltaToGetChildRectOnScreen widens
 * the child's rectangle by leftOffset and rightOffset, so extra room stays visible beside it.
 * onScrollChanged notifies an optional ScrollListener whenever the visible window reaches the
 * right end of the child. firstMeasure and scrollBarScaled make each scaling step run only once
 * per view.
 */
package cn.braletor.ott.lib.wigdets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "CHorizontalScrollView";

    public CHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor turns off the animation drawing cache and keeps the context. The offset
        // fields have already been initialised when this body runs.
        setAnimationCacheEnabled(false);
        mContext =context;
    }

    public CHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimationCacheEnabled(false);
        mContext =context;
    }

    public CHorizontalScrollView(Context context) {
        super(context);
        setAnimationCacheEnabled(false);
        mContext =context;
    }

    private boolean firstMeasure = true;
    private boolean scrollBarScaled = false;
    private Handler handler = new Handler();

    /**
     * Default room kept beside a focused child when scrolling to it. These defaults go through
     * DimenUtils.scaleSize, while values passed to the setters are stored without scaling.
     */
    private int leftOffset = DimenUtils.scaleSize(100);
    private int rightOffset = DimenUtils.scaleSize(100);
    private Context mContext;

    @Override
    protected void onAttachedToWindow() {
        // Each branch scales size, margins (AbsoluteLayout params have none) and padding.
        // firstMeasure is cleared even if no branch matched, so a re-attach never scales twice.
        if (firstMeasure) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) lp;
                framelp.width = DimenUtils.scale(framelp.width);
                framelp.height = DimenUtils.scale(framelp.height);
                framelp.leftMargin = DimenUtils.scale(framelp.leftMargin);
                framelp.topMargin = DimenUtils.scale(framelp.topMargin);
                framelp.bottomMargin = DimenUtils.scale(framelp.bottomMargin);
                framelp.rightMargin = DimenUtils.scale(framelp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(framelp);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) lp;
                linearLp.width = DimenUtils.scale(linearLp.width);
                linearLp.height = DimenUtils.scale(linearLp.height);
                linearLp.leftMargin = DimenUtils.scale(linearLp.leftMargin);
                linearLp.topMargin = DimenUtils.scale(linearLp.topMargin);
                linearLp.bottomMargin = DimenUtils.scale(linearLp.bottomMargin);
                linearLp.rightMargin = DimenUtils.scale(linearLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(linearLp);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
                relativeLp.width = DimenUtils.scale(relativeLp.width);
                relativeLp.height = DimenUtils.scale(relativeLp.height);
                relativeLp.leftMargin = DimenUtils.scale(relativeLp.leftMargin);
                relativeLp.topMargin = DimenUtils.scale(relativeLp.topMargin);
                relativeLp.bottomMargin = DimenUtils.scale(relativeLp.bottomMargin);
                relativeLp.rightMargin = DimenUtils.scale(relativeLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(relativeLp);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                AbsoluteLayout.LayoutParams absLp = (AbsoluteLayout.LayoutParams) lp;

                absLp.width = DimenUtils.scale(absLp.width);
                absLp.height = DimenUtils.scale(absLp.height);

                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));

                setLayoutParams(absLp);
            }else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tableLp = (TableLayout.LayoutParams) lp;
                tableLp.width = DimenUtils.scale(tableLp.width);
                tableLp.height = DimenUtils.scale(tableLp.height);
                tableLp.leftMargin = DimenUtils.scale(tableLp.leftMargin);
                tableLp.topMargin = DimenUtils.scale(tableLp.topMargin);
                tableLp.bottomMargin = DimenUtils.scale(tableLp.bottomMargin);
                tableLp.rightMargin = DimenUtils.scale(tableLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(tableLp);
            }
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {



        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setScrollBarSize exists from API 18, hence the check against 17. scrollBarScaled limits
        // this to the first measure, because each later measure would otherwise scale the already
        // scaled size again.
        if (Build.VERSION.SDK_INT > 17 && !scrollBarScaled){
            scrollBarScaled = true;
            setScrollBarSize(DimenUtils.scale(getScrollBarSize()));
        }

    }

    /**
     * Stored as given in pixels, unlike the scaled default, and used on the next scroll toward a
     * focused child.
     */
    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Widens the caller's rect in place before the base class computes the delta. Example: a
        // child spanning 500 to 700 with both offsets at 100 becomes 400 to 800, so the scroll
        // also brings up to 100 px beside the child into view.
        rect.right += rightOffset;
        rect.left -= leftOffset;
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Adds nothing to the base key handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps a D-pad key code to the matching View focus direction, and returns -1 for any other
     * key.
     */
    private int getDerection(int keyCode) {
        int direction = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = FOCUS_RIGHT;
                break;
            default:
                break;
        }
        return direction;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // True when the window's right edge reaches the child's right edge. Example: a child 3000
        // wide in a view 1280 wide qualifies once scrollX reaches 1720, since 3000 <= 1720 + 1280.
        // The callback fires on every scroll change while this holds, not only the first. A
        // HorizontalScrollView holds at most one child, so index 0 is that child.
        if (getChildAt(0).getMeasuredWidth() <= getScrollX() + getWidth()) {
            if (scrollListener != null)
            scrollListener.onScrollFinish();
        }
    }

    private ScrollListener scrollListener;
    /**
     * Holds one listener at a time, and passing null stops the end-of-scroll callbacks.
     */
    public void setScrollListener(ScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    /**
     * Called from onScrollChanged each time the scroll position leaves the right end of the
     * content in view.
     */
    public interface ScrollListener{
        public void onScrollFinish();
    }
}
