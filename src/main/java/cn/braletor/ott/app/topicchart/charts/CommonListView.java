/*
 * Builds the card view used for chart rank items. It inflates list_top_layout, exposes its image,
 * focus frame and marquee text as fields, and adds a CTextView on top. The focus frame is pushed
 * out past the card by BaseApplication.focusOffset on all four sides. Clipping is turned off here
 * and on imgLayout so that frame can draw outside the card's bounds.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CTextView;

public class CommonListView extends RelativeLayout {

    public ImageView img;
    public RelativeLayout imgLayout;
    public ImageView focus;
    public AlwaysMarqueeTextView marqueeTextView;
    public CTextView cTextView;
    /**
     * Negative margin equal to the shared focus offset: with an offset of 8, the frame extends 8
     * pixels beyond each edge.
     */
    int delta = -BaseApplication.focusOffset;

    public CommonListView(Context context) {
        super(context);
        ini();
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    private void ini() {
        setClipChildren(false);
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout, null);
        img = (ImageView) imgLayout.findViewById(R.id.img);
        focus = (ImageView) imgLayout.findViewById(R.id.focus);
        marqueeTextView = (AlwaysMarqueeTextView) imgLayout.findViewById(R.id.text);
        // The cast assumes focus sits directly in a RelativeLayout inside list_top_layout.
        LayoutParams layoutParams = (LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = delta;
        layoutParams.rightMargin = delta;
        layoutParams.topMargin = delta;
        layoutParams.bottomMargin = delta;
        focus.setLayoutParams(layoutParams);

        // The image part takes the full width and a fixed height of 479 converted by
        // DimenUtils.toPx.
        RelativeLayout.LayoutParams layoutParams1 =
                new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.toPx(479));
        imgLayout.setClipChildren(false);
        addView(imgLayout, layoutParams1);
        // Added after imgLayout, so the text draws above it, placed 10 units in from the top-left
        // corner.
        cTextView=new CTextView(getContext());
        RelativeLayout.LayoutParams layoutParams2 =
                new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin= DimenUtils.toPx(10);
        layoutParams2.leftMargin= DimenUtils.toPx(10);
        addView(cTextView,layoutParams2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
