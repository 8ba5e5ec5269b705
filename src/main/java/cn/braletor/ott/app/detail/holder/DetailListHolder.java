package cn.braletor.ott.app.detail.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.views.CommonView2;

/**
 * Holder built on a CommonView2, with icon slots looked up by id. The view passed in must be a
 * CommonView2, or the casts throw.
 */
public class DetailListHolder extends RecyclerView.ViewHolder {
    public RelativeLayout imgLayout;
    public ImageView img;
    public ImageView focus;
    public TextView title;

    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;

    public DetailListHolder(Context context, View view) {
        super(view);

        imgLayout = ((CommonView2) view).imgLayout;
        img = ((CommonView2) view).img;
        focus = ((CommonView2) view).focus;
        title = ((CommonView2) view).textView;

        // Icons are looked up by id, so any that are absent from the layout stay null.
        icon1 = (ImageView) view.findViewById(R.id.icon1);
        icon2 = (ImageView) view.findViewById(R.id.icon2);
        icon3 = (ImageView) view.findViewById(R.id.icon3);
        icon4 = (ImageView) view.findViewById(R.id.icon4);
    }

    public DetailListHolder(ViewGroup parent) {
        this(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_item2, parent, false));
    }
}
