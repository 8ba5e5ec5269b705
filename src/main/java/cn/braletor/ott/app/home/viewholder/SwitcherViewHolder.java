/*
 * Wraps a SwitcherViewWidget row. The switcher_viewholder layout's root must itself be a
 * SwitcherViewWidget, because the whole item view is cast to that type.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.view.SwitcherViewWidget;

public class SwitcherViewHolder extends RecyclerView.ViewHolder {

    public SwitcherViewWidget switcher;

    public SwitcherViewHolder(Context context, View convertView) {
        super(convertView);
        // The cast fails with a ClassCastException if the inflated root is another view type.
        switcher = (SwitcherViewWidget) convertView;
    }

    public SwitcherViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext())
                .inflate(R.layout.switcher_viewholder, parent, false));
    }
}
