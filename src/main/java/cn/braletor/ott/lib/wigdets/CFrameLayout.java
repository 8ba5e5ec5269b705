/*
 * Scales a frame layout's own size, margins and padding through DimenUtils once, on its first
 * attach to a window. It uses the same per-params-type branches as CButton, without the text or
 * drawable steps. Null params or an unlisted params type leave everything unscaled, and
 * firstMeasure prevents a second pass after the view is attached again.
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

public class CFrameLayout extends FrameLayout{
    /**
     * Stays true until the first attach has run the scaling pass, and is never set back.
     */
    private boolean firstMeasure=true;

    public CFrameLayout(Context context) {
        super(context);
    }

    public CFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure){
            // Scaling starts from whatever params are present at the first attach. Params replaced
            // after that are not scaled.
            ViewGroup.LayoutParams lp=this.getLayoutParams();
            if(lp!=null){
                // Branches are tried in order, and only the first type that matches is scaled.
                if(lp instanceof FrameLayout.LayoutParams){
                    FrameLayout.LayoutParams flp=(FrameLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    // This scales the layout's own padding, which moves its children inward by the
                    // scaled amount.
                    this.setPadding(DimenUtils.scaleSize(getPaddingLeft()),DimenUtils.scaleSize(getPaddingTop()),DimenUtils.scaleSize(getPaddingRight()),DimenUtils.scaleSize(getPaddingBottom()));
                    // Assigning the params again requests a new layout with the scaled values.
                    this.setLayoutParams(flp);
                }else if(lp instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams flp=(LinearLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setPadding(DimenUtils.scaleSize(getPaddingLeft()),DimenUtils.scaleSize(getPaddingTop()),DimenUtils.scaleSize(getPaddingRight()),DimenUtils.scaleSize(getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams flp=(RelativeLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setPadding(DimenUtils.scaleSize(getPaddingLeft()),DimenUtils.scaleSize(getPaddingTop()),DimenUtils.scaleSize(getPaddingRight()),DimenUtils.scaleSize(getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof AbsoluteLayout.LayoutParams){
                    // AbsoluteLayout params have no margins, so only width and height are scaled
                    // here.
                    AbsoluteLayout.LayoutParams flp=(AbsoluteLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    this.setPadding(DimenUtils.scaleSize(getPaddingLeft()),DimenUtils.scaleSize(getPaddingTop()),DimenUtils.scaleSize(getPaddingRight()),DimenUtils.scaleSize(getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof TableLayout.LayoutParams){
                    TableLayout.LayoutParams flp=(TableLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setPadding(DimenUtils.scaleSize(getPaddingLeft()),DimenUtils.scaleSize(getPaddingTop()),DimenUtils.scaleSize(getPaddingRight()),DimenUtils.scaleSize(getPaddingBottom()));
                    this.setLayoutParams(flp);
                }
            }
            firstMeasure=false;
        }
        // Runs after the one-time pass so the attach proceeds with scaled params. It is called on
        // every attach.
        super.onAttachedToWindow();
    }

}
