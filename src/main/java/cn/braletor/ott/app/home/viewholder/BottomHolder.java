/*
 * Holds the image and text views of one bottom-row item so an adapter can bind them without
 * looking them up again. The ViewGroup constructor inflates R.layout.bottom_layout and hands the
 * result to the two-argument constructor, which finds both views once.
 */
package cn.braletor.ott.app.home.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class BottomHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public TextView text;

    public BottomHolder(Context context, View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        text = (TextView) itemView.findViewById(R.id.text);
    }

    /**
     * Passing false for attachToRoot sizes the row with the parent's layout params but leaves
     * adding it to the RecyclerView.
     */
    public BottomHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_layout, parent, false));
    }
}
