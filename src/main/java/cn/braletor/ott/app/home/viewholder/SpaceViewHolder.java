/*
 * Holds an empty spacer row inflated from space_layout, made non-focusable so D-pad focus moves
 * past it instead of landing on the gap.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

/**
 * Space
 *
 */

public class SpaceViewHolder extends RecyclerView.ViewHolder{

    public SpaceViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.space_layout, parent, false));
    }

    public SpaceViewHolder(View convertView) {
        super(convertView);
        convertView.setFocusable(false);
    }

}
