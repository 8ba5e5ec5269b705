/*
 * Holds an empty spacer cell inflated from space_layout; ChartItemAdapter uses it for view type 12
 * and binds only its spans, with no content.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

public class SpaceViewHolder extends RecyclerView.ViewHolder {
    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    public SpaceViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.space_layout, parent, false));
    }
}
