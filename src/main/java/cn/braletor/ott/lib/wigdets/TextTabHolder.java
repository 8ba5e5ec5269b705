/*
 * Holds a text-only tab row. Built from a parent, it inflates the tab item layout with
 * attachToRoot false and caches the title view, so binding sets text without repeated lookups.
 */
package cn.braletor.ott.lib.wigdets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class TextTabHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextTabHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.text);
    }

    public TextTabHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.arch_tab_item, parent, false));
    }
}
