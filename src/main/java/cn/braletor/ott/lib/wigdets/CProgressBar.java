/*
 * A ProgressBar that, on the first attach to a window, passes its layout size, margins and padding
 * through DimenUtils.scale. The work happens in onAttachedToWindow before the superclass handling.
 * It casts the parent-supplied LayoutParams to the matching class, edits the fields in place and
 * reinstalls the object with setLayoutParams. A flag keeps this to one run per instance.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CProgressBar extends ProgressBar {

    /**
     * Cleared after the first attach, even if no branch matched, so later attaches skip the
     * scaling and values are never scaled twice.
     */
    private boolean firstMeasure = true;

    public CProgressBar(Context context) {
        super(context);
    }

    public CProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure) {
            // May be null when the bar was attached without params; nothing is scaled in that
            // case, padding included.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The cast exposes the margin fields; FrameLayout, LinearLayout and RelativeLayout
            // params each carry all four, so these branches match in effect.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) lp);
                // MATCH_PARENT and WRAP_CONTENT are negative constants; they pass through
                // DimenUtils.scale unchanged by any check here, so their result depends on that
                // method.
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                // All four padding sides are scaled in one setPadding call, but only inside a
                // matched branch.
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                // The params were changed in place; setting them again triggers a new layout so
                // the parent measures with the scaled values.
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
                // AbsoluteLayout.LayoutParams has x and y offsets rather than margins, and those
                // are not scaled here; only size and padding are.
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
        // Runs after the scaling so the superclass attach handling sees the scaled values.
        super.onAttachedToWindow();
    }

}
