/*
 * Holds the views of an image-capable navigation tab row. Each view is looked up once, so binding
 * code can reuse the title text and the three image slots without searching again.
 */
package cn.braletor.ott.lib.wigdets;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class CustomTabHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView focusView;
    public ImageView navImageView;
    public ImageView selectView;

    public CustomTabHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.text);
        focusView = (ImageView) itemView.findViewById(R.id.focus);
        navImageView = (ImageView) itemView.findViewById(R.id.navImg);
        selectView = (ImageView) itemView.findViewById(R.id.select);
    }

    /**
     * Inflates the custom tab layout with attachToRoot false, so the RecyclerView, not this
     * constructor, adds the row to its parent.
     */
    public CustomTabHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tab_item, parent, false));
    }
}
