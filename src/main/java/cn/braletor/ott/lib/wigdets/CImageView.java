/*
 * On first attach, before the parent lays it out, rescales its layout width, height, margins and
 * padding with DimenUtils.scale, then behaves as a plain ImageView.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.ott.lib.DimenUtils;

/**
 * ImageView whose layout size, margins and padding are given in the 1920 design and scaled to the
 * screen once, when first attached (like CTextView).
 */
public class CImageView extends ImageView {
    /**
     * Cleared after the first attach, so detaching and attaching again doesn't scale the values a
     * second time.
     */
    private boolean firstMeasure = true;

    public CImageView(Context context) {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed to DimenUtils.scale as well,
                // so what they become depends on how it treats negative values.
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) params;
                    m.setMargins(DimenUtils.scale(m.leftMargin), DimenUtils.scale(m.topMargin),
                            DimenUtils.scale(m.rightMargin), DimenUtils.scale(m.bottomMargin));
                }
                // Padding is scaled only when layout params exist, together with the size and
                // margins.
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                // Setting the params again makes the parent take up the changed values and request
                // a new layout.
                setLayoutParams(params);
            }
            // Cleared even without layout params, so a view first attached without them is never
            // scaled later.
            firstMeasure = false;
        }
        // Scaling comes before super.onAttachedToWindow, so the view attaches with the new values.
        super.onAttachedToWindow();
    }
}
