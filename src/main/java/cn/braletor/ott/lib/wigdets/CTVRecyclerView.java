/*
 * Subclass of TvRecyclerView that resizes its padding, and on first attach its layout size and
 * margins, by passing each value through DimenUtils.scale. Padding is scaled in each constructor,
 * right after the superclass has read it from XML attributes or defaults. Layout params are scaled
 * later, in onAttachedToWindow, because a view only has params once a parent has handed them over.
 * Two flags record that each step has run, so neither scaling is applied twice to the same
 * instance.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

public class CTVRecyclerView extends TvRecyclerView {
    private final static String logTag = "CRecyclerView";

    /**
     * Cleared at the end of the first onAttachedToWindow whatever branch ran, so reattaching the
     * view after a detach never rescales its layout params.
     */
    private boolean needLayoutFix = true;
    /**
     * Set to false once a constructor has scaled the padding. Only one constructor runs per
     * instance, so the check always passes at construction time.
     */
    private boolean needPaddingFix = true;

    public CTVRecyclerView(final Context context) {
        super(context);

        // Runs after super() has returned, so getPaddingLeft and the others already hold the
        // inflated values. Scaling reads them back from the view, so running this a second time
        // would scale already scaled padding.
        if(needPaddingFix) {
            setPadding(DimenUtils.scale(getPaddingLeft()),
                    DimenUtils.scale(getPaddingTop()),
                    DimenUtils.scale(getPaddingRight()),
                    DimenUtils.scale(getPaddingBottom()));
            needPaddingFix = false;
        }

    }
    /**
     * Same padding step as the one-argument constructor, here applied to padding read from the XML
     * attributes.
     */
    public CTVRecyclerView(final Context context,AttributeSet attrs) {
        super(context,attrs);

        if(needPaddingFix) {
            setPadding(DimenUtils.scale(getPaddingLeft()),
                    DimenUtils.scale(getPaddingTop()),
                    DimenUtils.scale(getPaddingRight()),
                    DimenUtils.scale(getPaddingBottom()));
            needPaddingFix = false;
        }
    }
    /**
     * Same padding step again, for padding that may also come from the given default style
     * attribute.
     */
    public CTVRecyclerView(final Context context,AttributeSet attrs,int i) {
        super(context,attrs,i);

        if(needPaddingFix) {
            setPadding(DimenUtils.scale(getPaddingLeft()),
                    DimenUtils.scale(getPaddingTop()),
                    DimenUtils.scale(getPaddingRight()),
                    DimenUtils.scale(getPaddingBottom()));
            needPaddingFix = false;
        }
    }
    @Override
    protected void onAttachedToWindow(){
        if(needLayoutFix) {
            // Params are read here rather than in a constructor because they are only assigned
            // once the view sits in a parent.
            ViewGroup.LayoutParams tempParams = getLayoutParams();
            // Branches are tried in order and the first matching params class wins. Each cast
            // gives access to the margin fields. A null or unlisted params object skips scaling,
            // but the flag below is still cleared. Width and height are passed to scale as stored,
            // including the negative MATCH_PARENT and WRAP_CONTENT constants.
            if(tempParams != null && tempParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                // The object was changed in place, but setLayoutParams is still needed because it
                // makes the view request a fresh layout with the scaled values.
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setLayoutParams(param);
            }else if(tempParams != null && tempParams instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams param = (TableLayout.LayoutParams) tempParams;

                param.width = DimenUtils.scale(param.width);
                param.height = DimenUtils.scale(param.height);
                param.leftMargin = DimenUtils.scale(param.leftMargin);
                param.topMargin = DimenUtils.scale(param.topMargin);
                param.bottomMargin = DimenUtils.scale(param.bottomMargin);
                param.rightMargin = DimenUtils.scale(param.rightMargin);
                setLayoutParams(param);
            }
            // If scale multiplied by 1.5, a 200 px height would become 300 on the first attach.
            // Clearing the flag stops a later reattach from turning it into 450.
            needLayoutFix = false;
        }

        // The superclass attach logic runs on every attach, after any scaling, so it always sees
        // the updated params.
        super.onAttachedToWindow();
    }
}
