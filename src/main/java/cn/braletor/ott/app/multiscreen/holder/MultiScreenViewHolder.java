/*
 * Holds the child views of one multi-screen management card. The ViewGroup constructor inflates
 * multiscreen_manage_item using the parent only for layout parameters, without attaching it, and
 * delegates to the View constructor, which looks up each child by id once. The adapter reads and
 * restyles these public fields directly.
 */
package cn.braletor.ott.app.multiscreen.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class MultiScreenViewHolder extends RecyclerView.ViewHolder {

    public ImageView bgImage;
    public ImageView userImage;
    public TextView userNameView;
    public TextView bindNameView;
    public TextView bindTimeView;
    public TextView deleteButton;
    public ProgressBar deleteProgressBar;

    public MultiScreenViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.multiscreen_manage_item, parent, false));
    }

    public MultiScreenViewHolder(View itemView) {
        super(itemView);
        bgImage = (ImageView) itemView.findViewById(R.id.bg);
        userImage = (ImageView) itemView.findViewById(R.id.userImg);
        userNameView = (TextView) itemView.findViewById(R.id.userName);
        bindNameView = (TextView) itemView.findViewById(R.id.bindName);
        bindTimeView = (TextView) itemView.findViewById(R.id.bindTime);
        deleteButton = (TextView) itemView.findViewById(R.id.delBtn);
        deleteProgressBar = (ProgressBar)itemView.findViewById(R.id.delProgressBar);
    }
}
