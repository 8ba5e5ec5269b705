package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.view.CommonView;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

/**
 * The root of list_list_item must be a CommonView, since its image, focus and marquee views are
 * read straight from its fields.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
	public ImageView img;
	public ImageView focus;
	public AlwaysMarqueeTextView marqueeText;
	public ImageView icon1;
	public ImageView icon2;
	public ImageView icon3;
	public ImageView icon4;
	public ListItemHolder(Context context, View itemView) {
		super(itemView);
		// Throws ClassCastException if the inflated root is any other view type.
		this.img = ((CommonView)itemView).img;
		this.focus = ((CommonView)itemView).focus;
		this.marqueeText = ((CommonView)itemView).marqueeTextView;

		// The four icon slots are still looked up by id inside the CommonView.
		this.icon1 = (ImageView)itemView.findViewById(R.id.icon1);
		this.icon2 = (ImageView)itemView.findViewById(R.id.icon2);
		this.icon3 = (ImageView)itemView.findViewById(R.id.icon3);
		this.icon4 = (ImageView)itemView.findViewById(R.id.icon4);
	}
	public ListItemHolder(ViewGroup parent){
		this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.list_list_item, parent,false));
	}
}
