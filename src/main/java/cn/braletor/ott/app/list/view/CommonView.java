/*
 * Builds a list tile as a RelativeLayout with an image block on top and an always-marquee caption
 * below it, both inflated in ini, which every constructor runs. The image block holds the picture
 * and a focus frame pushed outward by the shared focus offset. onMeasure then resizes the image
 * block to fill the tile's height, minus the caption's reserved space.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class CommonView extends RelativeLayout{

    public ImageView img;
    public ImageView focus;
    public RelativeLayout imgLayout;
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

    private void ini()
    {
        // Turned off so the focus frame, which reaches beyond imgLayout through negative margins,
        // is not cut at this view's bounds.
        setClipChildren(false);
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout,null);

        img = (ImageView) imgLayout.findViewById(R.id.img);

        focus = (ImageView) imgLayout.findViewById(R.id.focus) ;

        marqueeTextView = (AlwaysMarqueeTextView) View.inflate(getContext(), R.layout.list_bottom_layout,null);

        // Negative margins equal to focusOffset enlarge the focus frame past the image on all four
        // sides. The cast requires the focus view's parent in list_top_layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -BaseApplication.focusOffset;
        layoutParams.rightMargin = -BaseApplication.focusOffset;
        layoutParams.topMargin = -BaseApplication.focusOffset;
        layoutParams.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(layoutParams);

        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
        // Also unclipped, because the focus frame overflows this block first, before it can
        // overflow the tile.
        imgLayout.setClipChildren(false);
        this.addView(imgLayout, p);

        p = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(55));
        // The rule refers to the id imgLayout, so the inflated image block must carry that id for
        // the caption to sit under it.
        p.addRule(RelativeLayout.BELOW,R.id.imgLayout);
        p.topMargin = DimenUtils.scale(15);
        this.addView(marqueeTextView,p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int m = MeasureSpec.getSize(heightMeasureSpec);
        if (m>0)
        {
            LayoutParams p = (LayoutParams) imgLayout.getLayoutParams();
            // Reserves scale(70), which is the caption's scale(55) height plus its scale(15) top
            // margin. A zero spec size skips this branch, so the block keeps its initial
            // scale(346) height.
            p.height = m - DimenUtils.scale(70);
            imgLayout.setLayoutParams(p);
        }
    }
}
