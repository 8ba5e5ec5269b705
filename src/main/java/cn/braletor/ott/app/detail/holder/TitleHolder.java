/*
 * Holds the single title text view of one title row, inflated from title_item.
 */
package cn.braletor.ott.app.detail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public TitleHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
    }

    /**
     * Inflates title_item against root to get its layout params, but leaves attaching it to
     * RecyclerView.
     */
    public TitleHolder(ViewGroup root) {
        this(LayoutInflater.from(root.getContext()).inflate(R.layout.title_item, root, false));
    }
}
