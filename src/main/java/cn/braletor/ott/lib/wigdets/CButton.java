/*
 * Scales a button's dimensions once, on its first attach to a window, before the normal attach
 * runs. It always scales the compound drawable padding through DimenUtils. For FrameLayout,
 * LinearLayout, RelativeLayout, AbsoluteLayout and TableLayout params, it also scales width,
 * height, margins, text size and padding, then sets the changed params again. firstMeasure limits
 * this to one pass for the life of the object.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CButton extends Button{
    /**
     * Cleared after the first attach so that detaching and attaching again does not scale values a
     * second time.
     */
    private boolean firstMeasure=true;

    public CButton(Context context) {
        super(context);
    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure){
            // Runs before the params check, so it applies whatever type the parent's params are.
            this.setCompoundDrawablePadding(DimenUtils.scaleSize(getCompoundDrawablePadding()));
            ViewGroup.LayoutParams lp=this.getLayoutParams();
            // With null params, or a type not matched below, the size, margins, text size and
            // padding all stay unscaled.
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
                    // getTextSize() returns pixels, so the scaled value is set with
                    // COMPLEX_UNIT_PX so it is not converted again.
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scaleTextSize(this.getTextSize()));
                    this.setPadding(DimenUtils.scaleSize(this.getPaddingLeft()),DimenUtils.scaleSize(this.getPaddingTop()),DimenUtils.scaleSize(this.getPaddingRight()),DimenUtils.scaleSize(this.getPaddingBottom()));
                    // Setting the params again requests a new layout with the scaled sizes.
                    this.setLayoutParams(flp);
                }else if(lp instanceof LinearLayout.LayoutParams){
                    LinearLayout.LayoutParams flp=(LinearLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scaleTextSize(this.getTextSize()));
                    this.setPadding(DimenUtils.scaleSize(this.getPaddingLeft()),DimenUtils.scaleSize(this.getPaddingTop()),DimenUtils.scaleSize(this.getPaddingRight()),DimenUtils.scaleSize(this.getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams flp=(RelativeLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scaleTextSize(this.getTextSize()));
                    this.setPadding(DimenUtils.scaleSize(this.getPaddingLeft()),DimenUtils.scaleSize(this.getPaddingTop()),DimenUtils.scaleSize(this.getPaddingRight()),DimenUtils.scaleSize(this.getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof AbsoluteLayout.LayoutParams){
                    // AbsoluteLayout params have no margins, so for this parent only width and
                    // height are scaled.
                    AbsoluteLayout.LayoutParams flp=(AbsoluteLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scaleTextSize(this.getTextSize()));
                    this.setPadding(DimenUtils.scaleSize(this.getPaddingLeft()),DimenUtils.scaleSize(this.getPaddingTop()),DimenUtils.scaleSize(this.getPaddingRight()),DimenUtils.scaleSize(this.getPaddingBottom()));
                    this.setLayoutParams(flp);
                }else if(lp instanceof TableLayout.LayoutParams){
                    TableLayout.LayoutParams flp=(TableLayout.LayoutParams)lp;
                    flp.width=DimenUtils.scaleSize(flp.width);
                    flp.height= DimenUtils.scaleSize(flp.height);
                    flp.leftMargin=DimenUtils.scaleSize(flp.leftMargin);
                    flp.topMargin= DimenUtils.scaleSize(flp.topMargin);
                    flp.bottomMargin=DimenUtils.scaleSize(flp.bottomMargin);
                    flp.rightMargin=DimenUtils.scaleSize(flp.rightMargin);
                    this.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtils.scaleTextSize(this.getTextSize()));
                    this.setPadding(DimenUtils.scaleSize(this.getPaddingLeft()),DimenUtils.scaleSize(this.getPaddingTop()),DimenUtils.scaleSize(this.getPaddingRight()),DimenUtils.scaleSize(this.getPaddingBottom()));
                    this.setLayoutParams(flp);
                }
            }

            // Set inside the check so the pass runs only once. The superclass attach below still
            // runs on every attach.
            firstMeasure=false;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
