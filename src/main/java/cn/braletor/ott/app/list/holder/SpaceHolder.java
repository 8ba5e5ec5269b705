/*
 * A view holder for a space_layout cell that only takes up room and can never take focus.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;

public class SpaceHolder extends RecyclerView.ViewHolder {
	public SpaceHolder(View itemView) {
		super(itemView);

		// With focusable false, D-pad navigation passes over the spacer instead of stopping on it.
		itemView.setFocusable(false);
	}
	public SpaceHolder(ViewGroup parent){
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.space_layout, parent,false));
	}
}
