/*
 * Caches the views of a second home list item style inflated from R.layout.home_list_item2. The
 * image container, image, focus overlay and text are taken from the root CommonView2's own fields.
 * The four icons are looked up by id.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.view.CommonView2;

public class HomeListItem2Holder extends RecyclerView.ViewHolder {

    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;
    public TextView textView;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public HomeListItem2Holder(Context context, View itemView) {
        super(itemView);
        // The inflated root must be a CommonView2, or the cast throws ClassCastException. Its
        // public fields give the child views without calling findViewById.
        imgLayout = ((CommonView2) itemView).imgLayout;
        img = ((CommonView2) itemView).img;
        focus = ((CommonView2) itemView).focus;
        textView = ((CommonView2) itemView).textView;
        // The icons are searched by id in the item tree; any the layout omits stay null.
        icon1 = (ImageView) itemView.findViewById(R.id.icon1);
        icon2 = (ImageView) itemView.findViewById(R.id.icon2);
        icon3 = (ImageView) itemView.findViewById(R.id.icon3);
        icon4 = (ImageView) itemView.findViewById(R.id.icon4);

    }

    public HomeListItem2Holder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item2, parent, false));

    }
}
