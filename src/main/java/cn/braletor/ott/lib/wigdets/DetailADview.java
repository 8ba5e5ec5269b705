/*
 * RelativeLayout that inflates a fixed child layout into itself and exposes its two image views,
 * img and focus, as public fields. It then gives focus a negative margin equal to
 * HomeApplication.focusOffset on every side, so the focus image extends past the bounds it would
 * otherwise occupy.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;

public class DetailADview extends RelativeLayout {

    public ImageView img;
    public ImageView focus;

    public DetailADview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ini(context);
    }

    public DetailADview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ini(context);
    }

    public DetailADview(Context context) {
        super(context);
        ini(context);
    }


    /**
     * Shared by all three constructors, so every instance is built the same way whichever
     * constructor is used.
     */
    private void ini(Context context){
        // Passing this as the root attaches the inflated views directly to this RelativeLayout.
        View view = View.inflate(context, R.layout.detailadview_layout,this);
        img = (ImageView) view.findViewById(R.id.img);
        focus = (ImageView) view.findViewById(R.id.focus);


        // The cast requires focus to be laid out by a RelativeLayout in the inflated layout; any
        // other parent type would throw ClassCastException here.
        android.widget.RelativeLayout.LayoutParams params = (LayoutParams) focus.getLayoutParams();
        // With a focusOffset of 8, every margin becomes -8, pushing each edge of focus 8 px
        // outward.
        params.leftMargin = -HomeApplication.focusOffset;
        params.rightMargin = -HomeApplication.focusOffset;
        params.topMargin = -HomeApplication.focusOffset;
        params.bottomMargin = -HomeApplication.focusOffset;

        focus.setLayoutParams(params);

    }
}
