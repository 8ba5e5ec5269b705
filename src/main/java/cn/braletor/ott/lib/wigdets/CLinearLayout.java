/*
 * A LinearLayout that, on its first attach to a window, passes its own layout size, margins and
 * padding through DimenUtils.scale, so values set in XML or code are adjusted once by that shared
 * helper. It does this in onAttachedToWindow, before the superclass handling runs. It picks a
 * branch by which parent's LayoutParams class the view holds, edits that object in place and
 * reinstalls it with setLayoutParams. The firstMeasure flag keeps the step to one run per
 * instance.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CLinearLayout extends LinearLayout {

    /**
     * Starts true and is cleared after the first attach, so later detach and re-attach cycles do
     * not pass already-scaled values through DimenUtils.scale again. It is cleared even when no
     * branch matched, so a view attached first without suitable params is never scaled later.
     */
    private boolean firstMeasure = true;

    public CLinearLayout(Context context) {
        super(context);
    }

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure) {
            // This is null when the view has no params yet; then no branch runs and padding stays
            // unscaled as well.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The cast gives access to the margin fields of the parent's params class;
            // FrameLayout, LinearLayout and RelativeLayout params all carry four margins and are
            // handled the same way.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) lp);
                // Width and height may hold the negative MATCH_PARENT or WRAP_CONTENT constants;
                // they go through DimenUtils.scale like any pixel size, so what they become
                // depends on that method.
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                // Padding is read from the view, scaled and written back in one call, and only
                // inside a matched branch, so a view whose params fit none of these classes keeps
                // its raw padding.
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                // The params object was changed in place; handing it back through setLayoutParams
                // makes the view request a layout, so the parent measures with the scaled values.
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
                // AbsoluteLayout.LayoutParams has no margins, only x and y offsets, and those
                // offsets are left unscaled; only width, height and padding change here.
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
            firstMeasure = false;
        }
        // Runs after the scaling, so the superclass attach handling already sees the scaled params
        // and padding.
        super.onAttachedToWindow();
    }

}
