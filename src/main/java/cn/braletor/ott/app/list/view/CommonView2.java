/*
 * Builds a variant list tile in which the focus frame spans the whole view instead of sitting
 * inside the image block, with a plain padded TextView caption under the image. ini, which every
 * constructor runs, adds the focus frame first so it draws beneath the image block and caption. It
 * then stacks those two, and onMeasure stretches the image block to the tile's height minus the
 * caption's share.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;

public class CommonView2 extends RelativeLayout{

    public ImageView img;
    public ImageView focus;
    public RelativeLayout imgLayout;
    public TextView textView;



    public CommonView2(Context context) {
        super(context);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    private void ini()
    {
        // Needed so the focus frame, which is pushed past the view's edges below, can still draw
        // outside them.
        setClipChildren(false);

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        focus = (ImageView) View.inflate(getContext(), R.layout.list_focus2,null) ;
        // Added before the other children, so it is drawn underneath them. The negative margins
        // set next push it outward by focusOffset on each side.
        this.addView(focus,p);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -BaseApplication.focusOffset;
        layoutParams.rightMargin = -BaseApplication.focusOffset;
        layoutParams.topMargin = -BaseApplication.focusOffset;
        layoutParams.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(layoutParams);

        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout2,null);

        img = (ImageView) imgLayout.findViewById(R.id.img);


        textView = (TextView) View.inflate(getContext(), R.layout.list_bottom_layout2,null);




        // A new params object is made instead of editing p, because p is now the focus view's own
        // layout params.
        p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
        imgLayout.setClipChildren(false);
        this.addView(imgLayout, p);


        // Wrap-content height, so the caption's size follows its text plus the scaled vertical
        // padding of 4 set below.
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Depends on the inflated image block carrying the id imgLayout; otherwise the caption is
        // not placed under it.
        p.addRule(RelativeLayout.BELOW,R.id.imgLayout);
        this.addView(textView,p);

        textView.setPadding( DimenUtils.scale(12), DimenUtils.scale(4),  DimenUtils.scale(12), DimenUtils.scale(4));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int m = MeasureSpec.getSize(heightMeasureSpec);
        if (m>0)
        {
            LayoutParams p = (LayoutParams) imgLayout.getLayoutParams();
            // Reserves a fixed scale(85) for the caption even though the caption wraps its
            // content. When m is 0 the image block keeps its scale(346) height.
            p.height = m - DimenUtils.scale(85);
            imgLayout.setLayoutParams(p);
        }
    }
}
