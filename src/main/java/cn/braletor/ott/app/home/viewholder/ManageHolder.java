/*
 * Caches the background, label, icon and the lock, left, right and home indicator images of a
 * management item inflated from R.layout.manage_item. The adapter can then show or hide each
 * indicator without searching the tree.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class ManageHolder extends RecyclerView.ViewHolder {

    public ImageView bg;
    public TextView text;
    public ImageView icon;
    public ImageView lock;
    public ImageView left;
    public ImageView right;
    public ImageView home;

    /**
     * Each view is found once by id; if manage_item lacks one of these ids, its field stays null
     * and the adapter must check for that.
     */
    public ManageHolder(View itemView) {
        super(itemView);
        bg = (ImageView) itemView.findViewById(R.id.bg);
        text = (TextView) itemView.findViewById(R.id.text);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        lock = (ImageView) itemView.findViewById(R.id.lock);
        left = (ImageView) itemView.findViewById(R.id.left);
        right = (ImageView) itemView.findViewById(R.id.right);
        home = (ImageView) itemView.findViewById(R.id.home);
    }

    public ManageHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_item, parent, false));
    }
}
