/*
 * A SurfaceView that, on its first attachment to a window, scales its layout-param width, height
 * and margins and its padding through DimenUtils.scale and writes them back. The scaling is done
 * in onAttachedToWindow before the superclass attach. A flag prevents a second pass when the view
 * is attached again. Which fields are scaled depends on which LayoutParams class the parent gave
 * the view.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

/**
 * 首次附加到窗口时根据实际屏幕分辨率缩放宽高、外边距和内边距
 * */
public class CSurfaceView extends SurfaceView {
    /**
     * Stays true until the first attach. Without it, every re-attach would scale the already
     * scaled sizes again; if scale multiplied by 1.5, a width of 200 would become 300 and then
     * 450.
     */
    private boolean firstMeasure = true;

    public CSurfaceView(Context context) {
        super(context);
    }

    public CSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure){
            // The parent supplies these params when it adds the view, so they are available here,
            // while a constructor would still see null.
            ViewGroup.LayoutParams params = getLayoutParams();
            // Each class is tested in turn and only the first match is scaled. Null params or an
            // unlisted class leave all sizes, margins and padding as they were.
            if(params!=null && params instanceof FrameLayout.LayoutParams){
                FrameLayout.LayoutParams p = ((FrameLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                // Padding is held by the view rather than by the params, so it is read through its
                // getters and set with setPadding. It is scaled only when a branch matches.
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                // Assigning the changed params again requests a new layout, so the scaled sizes
                // are used.
                setLayoutParams(p);
            }else if(params!=null && params instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof AbsoluteLayout.LayoutParams){
                AbsoluteLayout.LayoutParams p = ((AbsoluteLayout.LayoutParams) params);
                // AbsoluteLayout.LayoutParams uses an x,y position with no margins, so only width,
                // height and padding are scaled here.
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }else if(params!=null && params instanceof TableLayout.LayoutParams){
                TableLayout.LayoutParams p = ((TableLayout.LayoutParams) params);
                p.width = DimenUtils.scale(p.width);
                p.height = DimenUtils.scale(p.height);
                p.leftMargin = DimenUtils.scale(p.leftMargin);
                p.topMargin = DimenUtils.scale(p.topMargin);
                p.bottomMargin = DimenUtils.scale(p.bottomMargin);
                p.rightMargin = DimenUtils.scale(p.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),DimenUtils.scale(getPaddingTop()),DimenUtils.scale(getPaddingRight()),DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(p);
            }
            // The flag is cleared regardless of whether a branch matched, so params of an unknown
            // class are never scaled later.
            firstMeasure = false;
        }
        // The superclass attach runs after the params are updated, so it works with the scaled
        // sizes.
        super.onAttachedToWindow();
    }
}
