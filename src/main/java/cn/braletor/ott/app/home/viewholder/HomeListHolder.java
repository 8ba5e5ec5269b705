/*
 * Caches the views of one home list item inflated from R.layout.home_list_item. The image, focus
 * overlay and marquee text come straight from the item's CommonView fields. The four corner icons
 * are found by id.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.view.CommonView;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class HomeListHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public ImageView focus;
    public AlwaysMarqueeTextView marqueeTextView;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public HomeListHolder(Context context, View itemView) {
        super(itemView);
        // The root of home_list_item must be a CommonView, or each of these casts throws
        // ClassCastException. The holder reuses the view references that CommonView already holds
        // instead of searching again.
        img = ((CommonView) itemView).img;
        focus = ((CommonView) itemView).focus;
        marqueeTextView = ((CommonView) itemView).marqueeTextView;
        // These four ids are looked up in the whole item tree; any icon the layout lacks stays
        // null.
        icon1 = (ImageView) itemView.findViewById(R.id.icon1);
        icon2 = (ImageView) itemView.findViewById(R.id.icon2);
        icon3 = (ImageView) itemView.findViewById(R.id.icon3);
        icon4 = (ImageView) itemView.findViewById(R.id.icon4);
    }

    public HomeListHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }
}
