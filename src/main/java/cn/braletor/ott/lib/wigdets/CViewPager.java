/*
 * Subclass of the support-library ViewPager that, on its first attach to a window, passes its
 * layout size, margins and padding through DimenUtils.scale. The values come from the layout
 * params supplied by the parent, and from the view's own padding. One flag stops the scaling from
 * repeating when the view is detached and attached again. Scroll and key handling are overridden
 * but only delegate to ViewPager, so paging works exactly as in the base class.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CViewPager extends ViewPager {
    /**
     * Read and cleared in onAttachedToWindow, not in measure. After the first attach it stays
     * false, so sizes are never scaled a second time.
     */
    private boolean firstMeasure = true;
    public CViewPager(Context context) {
        super(context);
    }
    public CViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    protected void onAttachedToWindow(){
        // Every value is read from the view and written back scaled, so the block is only correct
        // if it runs once. With a factor of 1.5, a 30 px margin becomes 45, and would become 67 on
        // a second pass.
        if(firstMeasure) {
            ViewGroup.LayoutParams params_ = getLayoutParams();
            // Branches are tested in order and the first params class that matches is used. Width
            // and height are passed to scale as stored, including the negative MATCH_PARENT and
            // WRAP_CONTENT constants.
            if(params_ != null && params_ instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) params_;
                params.width = DimenUtils.scale(params.width);
                params.height = DimenUtils.scale(params.height);
                params.leftMargin = DimenUtils.scale(params.leftMargin);
                params.topMargin = DimenUtils.scale(params.topMargin);
                params.bottomMargin = DimenUtils.scale(params.bottomMargin);
                params.rightMargin = DimenUtils.scale(params.rightMargin);
                // Padding is scaled only inside the branches, so a view with null or unlisted
                // params keeps its inflated padding.
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                // The params were changed in place, but setLayoutParams is what requests a fresh
                // layout so the parent applies them.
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
                // AbsoluteLayout.LayoutParams carries position and size but no margins, so only
                // width and height are scaled.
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

            // Cleared even if no branch ran, so an unrecognised parent type means the view is
            // never scaled at all.
            firstMeasure = false;
        }

        // The ViewPager attach logic runs on every attach, after any scaling.
        super.onAttachedToWindow();
    }

    /**
     * Only forwards to ViewPager; it changes nothing about scrolling.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
 
    /**
     * Returns the ViewPager result unchanged, so key paging behaves as in the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
