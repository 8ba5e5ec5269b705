/*
 * A ListView that, on its first attach, scales its layout-param width, height and margins, its
 * padding and its divider height through DimenUtils.scale. It then measures itself tall enough to
 * hold every row. The scaling runs once in onAttachedToWindow, guarded by a flag, before the
 * superclass attach. Separately, onMeasure replaces the parent's height limit, isInTouchMode ties
 * touch-mode behaviour to focus, and onFocusChanged restores the row that was selected before
 * focus arrived.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

/**
 * 首次附加到窗口时根据实际屏幕分辨率缩放宽高、外边距、内边距和分割线高度
 * */
public class CScrollListView extends ListView {
    /**
     * Stays true until the first attach, so a detach and re-attach cannot apply the scale factor a
     * second time to values already scaled.
     */
    private boolean firstMeasure = true;

    public CScrollListView(Context context) {
        super(context);
    }

    public CScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure){
            // The params exist only once a parent has added the view, which is why this reads them
            // at attach time and not in a constructor.
            ViewGroup.LayoutParams params = getLayoutParams();
            // Only the first matching LayoutParams class is handled. With null or unlisted params,
            // size, margins and padding keep their original values.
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
                AbsoluteLayout.LayoutParams p = ((AbsoluteLayout.LayoutParams) params);
                // AbsoluteLayout.LayoutParams positions by x and y and has no margin fields, so
                // this branch scales only width, height and padding.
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
            // Divider height sits outside the branches, so it is scaled on the first attach even
            // when the params matched none of them.
            setDividerHeight(DimenUtils.scale(getDividerHeight()));
            // The flag is cleared unconditionally, so unmatched params are never retried on a
            // later attach.
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }
    /**
     * The parent's height spec is ignored and replaced by AT_MOST with Integer.MAX_VALUE >> 2
     * (536870911), which still fits the 30 size bits of a MeasureSpec. ListView answers an AT_MOST
     * spec by adding up its rows' heights up to that limit. The list therefore takes the full
     * height of all its items; for example, 20 rows of 60 px measure 1200 px plus dividers and
     * padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       /*最大高度限制*/
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }

    /**
     * An unfocused list always claims touch mode, and only while it holds focus does it report the
     * real mode. ListView code that checks touch mode therefore treats an unfocused list as
     * touched.
     */
    @Override
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The position is read before the superclass runs, because that focus handling may move or
        // clear the selection. getSelectedItemPosition returns -1 (INVALID_POSITION) when nothing
        // is selected, and the check below skips that case.
        int p = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The remembered row is restored only when gaining focus. If row 7 was selected before
        // focus left, focus returns to row 7 and not to wherever the superclass placed it.
        if(gainFocus && p>=0)
            setSelection(p);
    }

}
