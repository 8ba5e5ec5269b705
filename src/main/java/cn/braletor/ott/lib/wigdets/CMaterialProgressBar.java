/*
 * A MaterialProgressBar that, the first time it is attached to a window, passes its layout size,
 * margins and padding through DimenUtils.scale. It does this in onAttachedToWindow before the
 * superclass handling runs. It picks a branch by the class of LayoutParams its parent gave it,
 * edits those params in place and then hands them back through setLayoutParams. A per-instance
 * flag stops the scaling from running again on later attaches.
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
import cn.braletor.ott.lib.progressbar.MaterialProgressBar;

public class CMaterialProgressBar extends MaterialProgressBar {

    /**
     * True until the first attach has run the scaling; it is then cleared, whether or not any
     * branch matched, so repeated attach cycles never compound the scaling.
     */
    private boolean firstMeasure = true;

    public CMaterialProgressBar(Context context) {
        super(context);
    }

    public CMaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure) {
            // When the bar has no params yet this is null, no branch runs, and padding is left as
            // it was.
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Frame, Linear and Relative layout params all have the four margin fields, so these
            // three branches do the same work through different casts.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) lp);
                // Negative sentinels such as MATCH_PARENT or WRAP_CONTENT are passed to
                // DimenUtils.scale like any pixel size, so what they turn into depends on that
                // method.
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                // Each padding side is read, scaled and written back in a single setPadding call;
                // this happens only when a params branch matched.
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                // Reinstalling the edited params object makes the bar request a layout, so the
                // scaled sizes are used at the next measure.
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
                // These params have no margins, only x and y offsets, and the offsets are left
                // unscaled; width, height and padding are the only values changed.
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
        // Called after the scaling so the superclass attach logic works with the scaled params and
        // padding.
        super.onAttachedToWindow();
    }
}
