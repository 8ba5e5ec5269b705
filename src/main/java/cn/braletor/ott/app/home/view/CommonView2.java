/*
 * Builds a tile with an image area above a plain text title, composed from three inflated layouts.
 * The focus frame is added first at full size with negative margins of
 * HomeApplication.focusOffset, so the image and text added later draw over it while it reaches
 * past the tile's edges. The image area keeps a fixed scaled height of 346, and the title wraps
 * its content below it.
 */
package cn.braletor.ott.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.lib.DimenUtils;

/**
 * 一般的item样式：图片+标题
 */
public class CommonView2 extends RelativeLayout
{
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;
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

    private void ini(){
        setClipChildren(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The focus view is added before the other children, so it sits underneath them in drawing
        // order.
        focus = (ImageView) inflate(getContext(), R.layout.list_focus2,null);
        addView(focus,layoutParams);
        // These are the same params that were just passed to addView, so changing them here edits
        // the live layout.
        LayoutParams focusLayoutParams = (LayoutParams) focus.getLayoutParams();
        focusLayoutParams.leftMargin = -HomeApplication.focusOffset;
        focusLayoutParams.rightMargin = -HomeApplication.focusOffset;
        focusLayoutParams.topMargin = -HomeApplication.focusOffset;
        focusLayoutParams.bottomMargin = -HomeApplication.focusOffset;
        focus.setLayoutParams(focusLayoutParams);


        imgLayout = (RelativeLayout) inflate(getContext(), R.layout.list_top_layout2,null);
        img = (ImageView) imgLayout.findViewById(R.id.img);

        textView = (TextView) inflate(getContext(),R.layout.list_bottom_layout2,null);


        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,DimenUtils.scaleSize(346));
        imgLayout.setClipChildren(false);
        addView( imgLayout, param);

        RelativeLayout.LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        // This puts the title under the child with id imgLayout, which is expected to be the root
        // of list_top_layout2.
        param1.addRule(BELOW,R.id.imgLayout);
        addView(textView,param1);
        // This pads the title by a scaled 4 above and below. Because the height wraps content, the
        // padding adds to the title's height.
        textView.setPadding(0,DimenUtils.scaleSize(4),0,DimenUtils.scaleSize(4));

    }

    /**
     * This only delegates, so unlike CommonView the image area keeps its fixed height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
