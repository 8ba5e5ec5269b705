/*
 * Callback for a tap on a list item, passing its adapter position and view holder.
 */
package cn.braletor.ott.app.multiscreen;

import cn.braletor.ott.app.multiscreen.holder.MultiScreenViewHolder;

public interface ManageItemOnlickListener {
    void onItemClick(int adapterPosition, MultiScreenViewHolder viewHolder);
}
