/*
 * Caches the focus container, image, focus overlay and label of one circular text item inflated
 * from R.layout.circle_text_item. After the lookups, the constructor widens the focus overlay past
 * the image on every side.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;

public class CircleTextHolder extends RecyclerView.ViewHolder {

    public android.view.View focusLayout;
    public android.widget.ImageView img;
    public android.widget.ImageView focus;
    public android.widget.TextView textView;

    public CircleTextHolder(View itemView) {
        super(itemView);
        focusLayout = itemView.findViewById(R.id.focusLayout);
        img = (ImageView) itemView.findViewById(R.id.img);
        focus = (ImageView) itemView.findViewById(R.id.focus);
        textView = (TextView) itemView.findViewById(R.id.textView);

        // The cast requires the focus view's parent to be a RelativeLayout, or it throws
        // ClassCastException. Negative margins of spacing50 on all four edges push the overlay
        // outward by that amount. If spacing50 were 20, the overlay would be 40 wider and 40
        // taller than its slot.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.spacing50;
        layoutParams.rightMargin = -HomeApplication.spacing50;
        layoutParams.topMargin = -HomeApplication.spacing50;
        layoutParams.bottomMargin = -HomeApplication.spacing50;
        focus.setLayoutParams(layoutParams);
    }

    public CircleTextHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_text_item, parent, false));
    }
}
