/*
 * Caches the views of one horizontal list card inflated from
 * R.layout.recyclerview_horizontal_item: image, focus overlay, title, kandian text, reflection,
 * shadow and four icons. Once they are found, the constructor stretches the focus overlay beyond
 * the card by focusOffset on each side.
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

public class HorizontalItemHolder extends RecyclerView.ViewHolder {

    public View root;
    public ImageView img;
    public ImageView focus;
    public TextView title;
    public TextView kandian;
    public ImageView reflectionImg;
    public ImageView shadow;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public HorizontalItemHolder(View itemView) {
        super(itemView);
        // root is the same object as itemView; both are used below for lookups.
        root = itemView;
        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        title = (TextView) root.findViewById(R.id.title);
        kandian = (TextView) root.findViewById(R.id.kandian);
        reflectionImg = (ImageView) root.findViewById(R.id.reflectionImg);
        shadow = (ImageView) root.findViewById(R.id.shadow);
        icon1 = (ImageView) itemView.findViewById(R.id.icon1);
        icon2 = (ImageView) itemView.findViewById(R.id.icon2);
        icon3 = (ImageView) itemView.findViewById(R.id.icon3);
        icon4 = (ImageView) itemView.findViewById(R.id.icon4);

        // The focus view must sit in a RelativeLayout for this cast. Setting all four margins to
        // -focusOffset grows the overlay outward on every edge. If focusOffset were 10, a 200×300
        // slot would get a 220×320 overlay, centred on the image.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) focus.getLayoutParams();
        layoutParams.leftMargin = -HomeApplication.focusOffset;
        layoutParams.rightMargin = -HomeApplication.focusOffset;
        layoutParams.topMargin = -HomeApplication.focusOffset;
        layoutParams.bottomMargin = -HomeApplication.focusOffset;
        focus.setLayoutParams(layoutParams);
    }

    public HorizontalItemHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_horizontal_item, parent, false));
    }
}
