/*
 * Scales the indicator's size, margins and padding once, on its first attach to a window.
 * onAttachedToWindow picks the branch that matches the parent's layout params type and passes each
 * value through DimenUtils.scale. It then writes the params back with setLayoutParams and clears
 * firstMeasure before the base attach runs. All other behaviour comes from HomeTabPageIndicator.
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

public class CHomeTabPagerIndicator extends HomeTabPageIndicator {


    public CHomeTabPagerIndicator(Context context) {
        super(context);
    }

    public CHomeTabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set to false after the first attach whether or not any branch matched, so detaching and
     * re-attaching never scales the already scaled values a second time.
     */
    private boolean firstMeasure = true;

    @Override
    public void onAttachedToWindow() {
        if (firstMeasure) {
            // With null params or a type not checked below, nothing is scaled, padding included.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) lp;
                // Each value is replaced by DimenUtils.scale of itself. Negative constants such as
                // MATCH_PARENT are passed in too, so their result depends on that method.
                framelp.width = DimenUtils.scale(framelp.width);
                framelp.height = DimenUtils.scale(framelp.height);
                framelp.leftMargin = DimenUtils.scale(framelp.leftMargin);
                framelp.topMargin = DimenUtils.scale(framelp.topMargin);
                framelp.bottomMargin = DimenUtils.scale(framelp.bottomMargin);
                framelp.rightMargin = DimenUtils.scale(framelp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                // The fields were changed in place, so setLayoutParams is needed to make the view
                // request a layout with the new values.
                setLayoutParams(framelp);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) lp;
                linearLp.width = DimenUtils.scale(linearLp.width);
                linearLp.height = DimenUtils.scale(linearLp.height);
                linearLp.leftMargin = DimenUtils.scale(linearLp.leftMargin);
                linearLp.topMargin = DimenUtils.scale(linearLp.topMargin);
                linearLp.bottomMargin = DimenUtils.scale(linearLp.bottomMargin);
                linearLp.rightMargin = DimenUtils.scale(linearLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(linearLp);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
                relativeLp.width = DimenUtils.scale(relativeLp.width);
                relativeLp.height = DimenUtils.scale(relativeLp.height);
                relativeLp.leftMargin = DimenUtils.scale(relativeLp.leftMargin);
                relativeLp.topMargin = DimenUtils.scale(relativeLp.topMargin);
                relativeLp.bottomMargin = DimenUtils.scale(relativeLp.bottomMargin);
                relativeLp.rightMargin = DimenUtils.scale(relativeLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(relativeLp);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margins, so only size and padding are scaled,
                // and x and y are left as they are.
                AbsoluteLayout.LayoutParams absLp = (AbsoluteLayout.LayoutParams) lp;

                absLp.width = DimenUtils.scale(absLp.width);
                absLp.height = DimenUtils.scale(absLp.height);

                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));

                setLayoutParams(absLp);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tableLp = (TableLayout.LayoutParams) lp;
                tableLp.width = DimenUtils.scale(tableLp.width);
                tableLp.height = DimenUtils.scale(tableLp.height);
                tableLp.leftMargin = DimenUtils.scale(tableLp.leftMargin);
                tableLp.topMargin = DimenUtils.scale(tableLp.topMargin);
                tableLp.bottomMargin = DimenUtils.scale(tableLp.bottomMargin);
                tableLp.rightMargin = DimenUtils.scale(tableLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(tableLp);
            }
            firstMeasure = false;
        }
        // The base class attaches after the params have been replaced.
        super.onAttachedToWindow();
    }

}
