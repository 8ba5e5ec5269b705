/*
 * Subclass of VerticalViewPager that, on its first attach to a window, passes its layout size,
 * margins and padding through DimenUtils.scale. The scaling is chosen by the class of the params
 * supplied by the parent. One flag keeps it from running again on later attaches. Key handling
 * logs left and right D-pad presses and then always defers to the superclass, so paging behaviour
 * is unchanged. Scroll changes are passed straight through.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CVerticalViewPager extends VerticalViewPager {
    /**
     * Read and cleared in onAttachedToWindow, not in measure. Once false, every later attach skips
     * scaling.
     */
    private boolean firstMeasure = true;
    public CVerticalViewPager(Context context) {
        super(context);
    }

    public CVerticalViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onAttachedToWindow(){
        // Every value is read back from the view and rescaled, so running this twice would
        // compound it. For example, with a factor of 1.5 a 400 px width would go to 600 and then
        // to 900.
        if(firstMeasure) {

            ViewGroup.LayoutParams tempParams = getLayoutParams();
            // The first matching params class decides the branch. Null or unlisted params leave
            // the size, margins and padding untouched.
            if(tempParams != null && tempParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                // Padding is scaled only inside these branches, so it changes only when the params
                // class is recognised.
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                // setLayoutParams on the same object makes the view request a new layout using the
                // scaled values.
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margins, only position and size, so just
                // width and height are scaled.
                AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams param = (TableLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()),
                        DimenUtils.scale(getPaddingTop()),
                        DimenUtils.scale(getPaddingRight()),
                        DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(param);
            }

            // Cleared whether or not a branch matched, so scaling is attempted only on the first
            // attach.
            firstMeasure = false;
        }

        // Superclass attach always runs, after the params have been updated.
        super.onAttachedToWindow();
    }

    /**
     * Pure pass-through to the superclass; it adds no behaviour.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("keyevent-clh", "vp进来keydown");
        // 21 and 22 are the values of KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT. Other key
        // codes go through the switch without extra logging.
        switch (keyCode) {
            case 21://左
                Log.i("keyevent-clh", "vp左左左");
                break;
            case 22://右
                Log.i("keyevent-clh", "vp右右右");
                break;
        }
        // Logging never consumes a key. Every key, including left and right, reaches the
        // superclass, and its return value decides whether the event counts as handled.
        return super.onKeyDown(keyCode, event);
    }
}
