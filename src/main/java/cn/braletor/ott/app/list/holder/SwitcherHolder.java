/*
 * A view holder whose whole row is a SwitcherViewWidget, kept in switcherView so the adapter can
 * drive it.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.view.SwitcherViewWidget;

public class SwitcherHolder extends RecyclerView.ViewHolder {
	public SwitcherViewWidget switcherView;
	public SwitcherHolder(Context context, View itemView) {
		super(itemView);
		// The root of switcher_viewholder must be a SwitcherViewWidget, or this cast throws
		// ClassCastException.
		this.switcherView = (SwitcherViewWidget) itemView;
	}
	public SwitcherHolder(ViewGroup parent){
		this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.switcher_viewholder, parent,false));
	}
}
