/*
 * Holds one rank card for the chart list. It inflates chart_common_list_item without attaching it
 * and caches the card's image, focus frame, marquee text and content text, so binding needs no
 * view lookups.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CTextView;

public class CommonListViewHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public ImageView focus;
    public AlwaysMarqueeTextView marqueeText;

    public CTextView contentText;
    public CommonListViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_common_list_item, parent, false));
    }

    /**
     * itemView must be a CommonListView, as the inflated layout's root is expected to be; any
     * other view fails the casts.
     */
    public CommonListViewHolder(Context context, View itemView) {
        super(itemView);
        img = ((CommonListView) itemView).img;
        focus = ((CommonListView) itemView).focus;
        marqueeText = ((CommonListView) itemView).marqueeTextView;
        contentText=((CommonListView) itemView).cTextView;
    }
}
