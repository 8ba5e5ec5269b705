/*
 * Wraps an item inflated from null_item; it holds only the root view and binds no data.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

public class NullHolder extends RecyclerView.ViewHolder {

    public View root;

    public NullHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.null_item, parent, false));
    }

    public NullHolder(View itemView) {
        super(itemView);
        root = itemView;
    }
}
