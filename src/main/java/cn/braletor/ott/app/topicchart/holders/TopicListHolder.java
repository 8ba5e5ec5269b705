/*
 * Holds the views of one topic list item, taking the image, focus frame and text straight from the
 * CommonView2 root and the four icons by id.
 */
package cn.braletor.ott.app.topicchart.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class TopicListHolder extends RecyclerView.ViewHolder {

    public ImageView img, icon1, icon2, icon3, icon4;
    public ImageView focus;
    public TextView textView;

    public TopicListHolder(Context context, View view) {
        super(view);
        // The inflated root must be a CommonView2, or these casts throw.
        img = ((CommonView2) view).img;
        focus = ((CommonView2) view).focus;
        textView = ((CommonView2) view).textView;
        // findViewById returns null for any icon id the layout lacks.
        icon1 = (ImageView) view.findViewById(R.id.icon1);
        icon2 = (ImageView) view.findViewById(R.id.icon2);
        icon3 = (ImageView) view.findViewById(R.id.icon3);
        icon4 = (ImageView) view.findViewById(R.id.icon4);
    }

    public TopicListHolder(ViewGroup parent) {
        this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_list_item2, parent, false));
    }

}
