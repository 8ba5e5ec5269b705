/*
 * A view holder for the bottom_layout row that looks up its icon image and its text label once, so
 * the adapter can fill them on each bind.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class BottomHolder extends RecyclerView.ViewHolder {
	
	public ImageView icon;
	public TextView text;
	public BottomHolder(Context context, View itemView) {
		super(itemView);
		this.icon = (ImageView)itemView.findViewById(R.id.img);
		this.text = (TextView)itemView.findViewById(R.id.text);
	}
	public BottomHolder(ViewGroup parent){
		// Inflates with attachToRoot false, which takes its layout params from the parent but
		// leaves adding the view to the RecyclerView.
		this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_layout, parent,false));
	}
}
