/*
 * Builds a poster card in code: a focus frame that overhangs the card, an image area, and a text
 * line below it. The image area starts at a fixed scaled height. Once the parent supplies a real
 * height, onMeasure resizes the image area to leave a fixed strip for the text.
 */
package cn.braletor.ott.app.topicchart.holders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;

public class CommonView2 extends RelativeLayout {

    public ImageView focus, img;
    public RelativeLayout imgLayout;
    public TextView textView;

    public CommonView2(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView2(Context context) {
        super(context);
        ini();
    }

    private void ini() {
        // Disabling clipping lets the focus frame, pushed outward by negative margins, draw past
        // the card's bounds.
        setClipChildren(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        focus = (ImageView) View.inflate(getContext(), R.layout.list_focus2, null);
        // Added first, so the image and text draw over the frame.
        addView(focus, params);
        RelativeLayout.LayoutParams focusLayoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        focusLayoutParams.leftMargin = -BaseApplication.focusOffset;
        focusLayoutParams.rightMargin = -BaseApplication.focusOffset;
        focusLayoutParams.topMargin = -BaseApplication.focusOffset;
        focusLayoutParams.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(focusLayoutParams);
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout2, null);
        img = (ImageView) imgLayout.findViewById(R.id.img);

        textView = (TextView) View.inflate(getContext(), R.layout.list_bottom_layout2, null);

        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
        imgLayout.setClipChildren(false);
        addView(imgLayout, params2);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // This rule needs the inflated image layout to carry the id imgLayout; otherwise the text
        // is not placed below it.
        params3.addRule(BELOW, R.id.imgLayout);
        addView(textView, params3);
        textView.setPadding(DimenUtils.scale(12), DimenUtils.scale(4), DimenUtils.scale(12), DimenUtils.scale(4));

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            LayoutParams params2 = (LayoutParams) imgLayout.getLayoutParams();
            // For a 431 px height spec and a scale factor of 1, the image area becomes 346 px, the
            // same as its starting height, leaving 85 px for the text.
            params2.height = height - DimenUtils.scale(85);
            imgLayout.setLayoutParams(params2);
        }
    }

}
