/*
 * Builds a tile with an image area above a marquee title line by inflating two layouts and adding
 * them as its own children. The image area's focus frame gets negative margins equal to the static
 * HomeApplication.focusOffset on each side, so it reaches past the image. Clipping is turned off
 * on this view and on the image area so that frame can draw outside their bounds. During
 * measuring, the image area's height is reset to the measured height minus a scaled 70, leaving
 * room for the title below.
 */
package cn.braletor.ott.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

/**
 * 一般的item样式：图片+标题
 */
public class CommonView extends RelativeLayout
{
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;
    public AlwaysMarqueeTextView marqueeTextView;

    public CommonView(Context context) {
        super(context);
        ini();
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();

    }

    /**
     * All three constructors call this, so every creation path gets the same children and margins.
     */
    private void ini(){
        setClipChildren(false);

        imgLayout = (RelativeLayout) inflate(getContext(), R.layout.list_top_layout,null);
        img = (ImageView) imgLayout.findViewById(R.id.img);
        focus = (ImageView) imgLayout.findViewById(R.id.focus);
        marqueeTextView = (AlwaysMarqueeTextView) inflate(getContext(),R.layout.list_bottom_layout,null);

        // The cast assumes the focus view sits directly in a RelativeLayout inside the inflated
        // image layout.
        LayoutParams focusLayoutParams = (LayoutParams) focus.getLayoutParams();
        focusLayoutParams.leftMargin = -HomeApplication.focusOffset;
        focusLayoutParams.rightMargin = -HomeApplication.focusOffset;
        focusLayoutParams.topMargin = -HomeApplication.focusOffset;
        focusLayoutParams.bottomMargin = -HomeApplication.focusOffset;
        focus.setLayoutParams(focusLayoutParams);


        // The scaled 346 is only the starting height: onMeasure replaces it whenever the given
        // height is above zero.
        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,DimenUtils.scaleSize(346));
        imgLayout.setClipChildren(false);
        addView( imgLayout, param);

        RelativeLayout.LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT,DimenUtils.scaleSize(55));
        // This puts the title under the child with id imgLayout, which is expected to be the
        // inflated image area.
        param1.addRule(BELOW,R.id.imgLayout);
        param1.topMargin = DimenUtils.scaleSize(15);
        addView(marqueeTextView,param1);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a height of 416 and scaleSize(70) returning 70, the image area gets 346. A height
        // of 0 keeps the current value.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(height>0){
            LayoutParams layoutParams = (LayoutParams) imgLayout.getLayoutParams();
            layoutParams.height = height - DimenUtils.scaleSize(70);
            imgLayout.setLayoutParams(layoutParams);
        }
    }


}
