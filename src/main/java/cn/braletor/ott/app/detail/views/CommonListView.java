/*
 * Builds a list card from two inflated parts: an image area that holds the picture and a focus
 * frame, and a scrolling caption placed below it. The image height depends on the second video
 * type of the hosting BaseDetailActivity, so the view can only be created with that activity as
 * its context. Once it is measured with a real height, the image area is resized to leave room for
 * the caption.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.BaseDetailActivity;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class CommonListView extends RelativeLayout {

    public AlwaysMarqueeTextView marqueeTextView;
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;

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

        marqueeTextView = (AlwaysMarqueeTextView) View.inflate(getContext(), R.layout.list_bottom_layout, null);

        // Negative margins push the focus frame past the image area by focusOffset on each side,
        // and turning off clipping lets it draw there.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        params.leftMargin = -BaseApplication.focusOffset;
        params.rightMargin = -BaseApplication.focusOffset;
        params.topMargin = -BaseApplication.focusOffset;
        params.bottomMargin = -BaseApplication.focusOffset;
        focus.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = null;
        String videoType2 = ((BaseDetailActivity) getContext()).getVideoType2();
        // "game" items get a shorter image area, 221 scaled units against 346 for everything else.
        if ("game".equals(videoType2)) {
            params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(221));
        } else {
            params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(346));
        }
        imgLayout.setClipChildren(false);
        addView(imgLayout, params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.scale(55));
        // The caption is anchored below the sibling whose id is imgLayout.
        params3.addRule(RelativeLayout.BELOW, R.id.imgLayout);
        params3.topMargin = DimenUtils.scale(15);
        addView(marqueeTextView, params3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > 0) {
            RelativeLayout.LayoutParams params = (LayoutParams) imgLayout.getLayoutParams();
            // The 70 scaled units cover the 55-unit caption plus its 15-unit top margin, so a card
            // 400 units tall gets a 330-unit image area; the new params take effect on a later
            // layout pass.
            params.height = height - DimenUtils.scale(70);
            imgLayout.setLayoutParams(params);
        }
    }
}
