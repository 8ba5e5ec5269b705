/*
 * Holds a title row inflated from title_item, exposing its R.id.title TextView so the adapter can
 * set the heading text.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

/**
 * convertView是一个标题条目, titleText显示标题名字
 *
 */

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;

    public TitleViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.title_item, parent, false));

    }

    public TitleViewHolder(View convertView) {
        super(convertView);
        // Null if title_item has no view with id title.
        titleText = (TextView) convertView.findViewById(R.id.title);
    }

}
