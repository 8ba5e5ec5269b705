/*
 * Subclass of TabPageIndicator that, the first time it is attached to a window, passes its layout
 * size, margins and padding through DimenUtils.scale. The work happens in onAttachedToWindow,
 * where the params supplied by the parent are available, and one flag limits it to once per
 * instance. Padding is scaled only inside the parent-type branches. A view whose params are null
 * or of an unlisted class therefore keeps both its params and its padding as inflated.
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

public class CTabPagerIndicator extends TabPageIndicator {
    /**
     * Despite its name, this flag is read and cleared in onAttachedToWindow, not during measure.
     * Once it is false, later attaches skip all scaling.
     */
    private boolean firstMeasure = true;

    public CTabPagerIndicator(Context context) {
        super(context);
    }

    public CTabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow(){
        if(firstMeasure) {
            ViewGroup.LayoutParams params_ = getLayoutParams();
            // The first matching params class decides which fields are scaled. The margin-bearing
            // classes get width, height and all four margins.
            if(params_ != null && params_ instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                // Padding is read back from the view and rescaled. Doing this on a second attach
                // would compound it, for example 10 to 15 to 22 with a factor of 1.5; the flag
                // prevents that.
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                // Calling setLayoutParams with the same mutated object is what triggers a new
                // layout pass, so the parent lays the view out with the scaled values.
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margin fields, only x, y, width and height.
                // So only the size is scaled here, and the x and y position stays as declared.
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams params = (TableLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(params);
            }
            // Cleared even when no branch matched, so a view first attached under an unlisted
            // parent type is never scaled on later attaches either.
            firstMeasure = false;
        }
        // Superclass attach always runs, after the params have been updated.
        super.onAttachedToWindow();
    }
}
