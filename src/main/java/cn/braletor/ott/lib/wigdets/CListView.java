/*
 * A ListView for focus-driven use that, on its first attach to a window, passes its layout size,
 * margins, padding and divider height through DimenUtils.scale. The scaling runs once in
 * onAttachedToWindow, guarded by firstMeasure, before the superclass attach handling. It branches
 * on the LayoutParams class the parent supplied, edits that object in place and reinstalls it.
 * Separately, it reports touch mode whenever the list lacks focus, and when focus returns it
 * reselects the row that was selected before the focus change.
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

public class CListView extends ListView {

    /**
     * Cleared after the first attach so a re-attached list does not scale its already-scaled sizes
     * and divider a second time. It is cleared even when no params branch matched.
     */
    private boolean firstMeasure = true;

    public CListView(Context context) {
        super(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure) {
            // Null params skip every branch below, but the divider height is still scaled further
            // down.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The branch order only decides which cast is used; each of these three classes
            // exposes the same four margin fields.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) lp);
                // MATCH_PARENT and WRAP_CONTENT are negative constants and are sent through
                // DimenUtils.scale like any size, so the result for them depends on that method.
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                // The four padding sides are scaled together in one setPadding call, and only when
                // one of the params branches matched.
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                // The same params object, now edited, is set again so the list requests a new
                // layout with the scaled sizes.
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams carries x and y instead of margins; those offsets
                // stay unscaled and only the size and padding change.
                AbsoluteLayout.LayoutParams layoutParams = ((AbsoluteLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams layoutParams = ((TableLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            }
            // Outside the branches, so the divider is scaled on the first attach even when the
            // params were null or of another class.
            setDividerHeight(DimenUtils.scale(getDividerHeight()));
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isInTouchMode() {
        // Reports touch mode whenever the list has no focus, and otherwise defers to the platform
        // value. Code that checks touch mode therefore treats an unfocused list as touch-driven,
        // for example when deciding whether to show a selection.
        return !hasFocus() || super.isInTouchMode();
    }

    /**
     * Restores the previously selected item when the list gains focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Read before the superclass call because the superclass focus handling can move or clear
        // the selection.
        int position = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // A negative position means nothing was selected before, so there is nothing to restore;
        // losing focus never reselects.
        if (gainFocus && position >= 0) {
            setSelection(position);
        }
    }

}
