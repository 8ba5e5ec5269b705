/*
 * Caches the image, focus overlay and four icons of a person item inflated from
 * R.layout.person_item. The constructor then enlarges the focus overlay by spacing42 on each side
 * so it frames the image.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;

public class PersonHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public ImageView focus;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public PersonHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        focus = (ImageView) itemView.findViewById(R.id.focus);
        // The icons are looked up by id and stay null if the layout does not contain them.
        icon1 = (ImageView) itemView.findViewById(R.id.icon1);
        icon2 = (ImageView) itemView.findViewById(R.id.icon2);
        icon3 = (ImageView) itemView.findViewById(R.id.icon3);
        icon4 = (ImageView) itemView.findViewById(R.id.icon4);

        // The cast needs focus's parent to be a RelativeLayout. Margins of -spacing42 on every
        // side extend the overlay outward. For example, spacing42 = 15 turns a 300×300 slot into a
        // 330×330 overlay.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.spacing42;
        layoutParams.rightMargin = -HomeApplication.spacing42;
        layoutParams.topMargin = -HomeApplication.spacing42;
        layoutParams.bottomMargin = -HomeApplication.spacing42;
        focus.setLayoutParams(layoutParams);

    }

    public PersonHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item, parent, false));
    }
}
