/*
 * A view holder for one manage_item cell. It caches a background, an icon, a lock mark, a label,
 * left and right arrows and a home mark for the adapter to show or hide.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class ManageItemHolder extends RecyclerView.ViewHolder {
	
	public ImageView bg;
	public ImageView icon;
	public ImageView lock;
	public TextView text;
	public ImageView left;
	public ImageView right;
	public ImageView home;
	
	/**
	 * Each field is a plain id lookup, so if the layout lacks an id, that field stays null.
	 */
	public ManageItemHolder(View itemView) {
		super(itemView);
		this.bg = (ImageView)itemView.findViewById(R.id.bg);
		this.text = (TextView)itemView.findViewById(R.id.text);
		this.icon = (ImageView)itemView.findViewById(R.id.icon);
		this.lock = (ImageView)itemView.findViewById(R.id.lock);
		this.left = (ImageView)itemView.findViewById(R.id.left);
		this.right = (ImageView)itemView.findViewById(R.id.right);
		this.home = (ImageView)itemView.findViewById(R.id.home);
	}
	public ManageItemHolder(ViewGroup parent){
		// Inflates manage_item against the parent's context and delegates to the View constructor.
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_item, parent,false));
	}
}
