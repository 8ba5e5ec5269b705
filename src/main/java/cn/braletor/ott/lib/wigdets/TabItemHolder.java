/*
 * Holds the single TextView of a tab_item layout; the ViewGroup constructor inflates without
 * attaching, leaving RecyclerView to add the view.
 */
package cn.braletor.ott.lib.wigdets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class TabItemHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public TabItemHolder(View v) {
        super(v);
        text = (TextView) v.findViewById(R.id.text);
    }

    public TabItemHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false));
    }
}
