/*
 * Builds a tile in code with three children: a focus-frame image, an image area of fixed scaled
 * height, and a caption text placed below that area. Every constructor calls initialize() once,
 * which inflates and adds the children. Callers then reach the pieces through the public fields.
 */
package cn.braletor.ott.app.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;

public class CommonView2 extends RelativeLayout {
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;
    public TextView textView;


    public CommonView2(Context context) {
        super(context);
        initialize();
    }

    public CommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }


    public CommonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    private void initialize() {

        // Clipping is turned off so the focus frame, whose margins are negative, can draw outside
        // this view's bounds instead of being cut at the edge.
        setClipChildren(false);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The focus frame is added before the image area and caption, so those two are drawn over
        // it.
        focus = (ImageView) View.inflate(this.getContext(), R.layout.list_focus2, null);
        addView(this.focus, lp);
        // Negative margins let the focus frame extend past the view's bounds
        LayoutParams focusLp = (LayoutParams) focus.getLayoutParams();
        focusLp.leftMargin = -BaseApplication.focusOffset;
        focusLp.rightMargin = -BaseApplication.focusOffset;
        focusLp.topMargin = -BaseApplication.focusOffset;
        focusLp.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(focusLp);


        imgLayout = (RelativeLayout) View.inflate(this.getContext(), R.layout.list_top_layout2, null);
        img = (ImageView) imgLayout.findViewById(R.id.img);
        // The layout is inflated with a null parent, so its root must itself be a TextView for
        // this cast to hold.
        textView = (TextView) View.inflate(this.getContext(), R.layout.list_bottom_layout2, null);
        LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(305));
        imgLayout.setClipChildren(false);
        addView(imgLayout, topLp);
        RelativeLayout.LayoutParams bottomlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The caption sits below the image area only if the root of the inflated top layout
        // carries the id imgLayout, since the rule anchors on that id.
        bottomlp.addRule(RelativeLayout.BELOW, R.id.imgLayout);
        addView(textView, bottomlp);
        textView.setPadding(0, DimenUtils.scale(4), 0, DimenUtils.scale(4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
