/*
 * TextView subclass that, on its first attach to a window, passes its layout size, margins,
 * padding and text size through DimenUtils.scale. When the parent uses RelativeLayout params, it
 * also scales the extra line spacing. The work sits in onAttachedToWindow because the parent has
 * supplied layout params by then, and one flag keeps it from repeating on later attaches. Which
 * values get scaled depends on the class of those params. If they are null or of an unlisted
 * class, nothing is changed, including text size and padding.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.braletor.ott.lib.DimenUtils;

public class CTextView extends TextView {
    /**
     * Read and cleared in onAttachedToWindow. Once false, reattaching leaves all sizes as they
     * are, so nothing is scaled twice.
     */
    private boolean firstMeasure = true;
    public CTextView(Context context) {
        super(context);
    }
    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {

        // Every scaled value is read back from the view itself, so this block must run at most
        // once per instance.
        if(firstMeasure) {
            ViewGroup.LayoutParams params_ = getLayoutParams();
            // The first params class that matches selects the branch. Width and height go through
            // scale as stored, including the negative MATCH_PARENT and WRAP_CONTENT constants.
            if(params_ != null && params_ instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                // getTextSize returns pixels, so the scaled value is set back with COMPLEX_UNIT_PX
                // to avoid a second density conversion. With a factor of 1.5, 20 px text becomes
                // 30 px.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scale(getTextSize()));
                // Padding is scaled in the same pass as the text, so the text and the space around
                // it grow together.
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                // Reassigning the mutated params through setLayoutParams is what requests a new
                // layout with the scaled size and margins.
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scale(getTextSize()));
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
                setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scale(getTextSize()));
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                // getLineSpacingExtra and getLineSpacingMultiplier exist only from API 16, hence
                // the version check. On older devices the line spacing stays unscaled.
                if(Build.VERSION.SDK_INT >= 16){
                    // Only the extra spacing is in pixels and gets scaled; the multiplier is a
                    // ratio and is passed back unchanged.
                    setLineSpacing(DimenUtils.scale(getLineSpacingExtra()),getLineSpacingMultiplier());
                }
                setLayoutParams(params);
            }else if(params_ != null && params_ instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margin fields, so only width and height are
                // scaled here. The text size and padding are still scaled.
                AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scale(getTextSize()));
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
                setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scale(getTextSize()));
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(params);
            }


            // Cleared even when no branch matched, so a view first attached under an unlisted
            // parent is never scaled later.
            firstMeasure = false;
        }
        // Superclass attach runs on every attach, after any scaling has been applied.
        super.onAttachedToWindow();


    }

    /**
     * Only delegates to TextView; no scaling happens during measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);


    }
}
