/*
 * Builds a card like the list card but without depending on the hosting activity: a focus frame, a
 * fixed-height image area and a padded line of text below it. The focus frame is added first so
 * the image and text draw over it. Its negative margins, with clipping turned off, let it show as
 * a border around the card.
 */
package cn.braletor.ott.app.detail.views;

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

    public TextView textView;
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;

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

    private void ini() {
        setClipChildren(false);

        LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        focus = (ImageView) View.inflate(getContext(), R.layout.list_focus2, null);
        // The order of addView sets the drawing order, so adding the frame before the image keeps
        // it behind.
        addView(focus, params4);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        params.leftMargin = -BaseApplication.focusOffset;
        params.rightMargin = -BaseApplication.focusOffset;
        params.topMargin = -BaseApplication.focusOffset;
        params.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(params);

        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.list_top_layout2, null);
        img = (ImageView) imgLayout.findViewById(R.id.img);

        textView = (TextView) View.inflate(getContext(), R.layout.list_bottom_layout2, null);

        // The image area has a fixed height of 346 scaled units, and unlike the list card,
        // onMeasure does not resize it.
        RelativeLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
        imgLayout.setClipChildren(false);
        addView(imgLayout, params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Placed relative to a sibling with the id imgLayout; the text height follows its content
        // plus 4 units of padding at top and bottom.
        params3.addRule(RelativeLayout.BELOW, R.id.imgLayout);
        addView(textView, params3);
        textView.setPadding(DimenUtils.scale(12), DimenUtils.scale(4), DimenUtils.scale(12), DimenUtils.scale(4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
