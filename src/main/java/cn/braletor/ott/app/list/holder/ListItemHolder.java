/*
 * A view holder for one list_list_item cell. It reuses the image, focus and marquee-title views
 * that the root CommonView already holds. It finds the four corner badges by id, and the ViewGroup
 * constructor inflates the layout and delegates to the two-argument one.
 */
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
 * The root of list_list_item must be a CommonView, since its image, focusView and marquee views are
 * read straight from its fields.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
	public ImageView image;
	public ImageView focusView;
	/**
	 * The title is an AlwaysMarqueeTextView, so code that binds it must expect that type, not a
	 * plain TextView.
	 */
	public AlwaysMarqueeTextView title;
	public ImageView topLeftCorner;
	public ImageView topRightCorner;
	public ImageView bottomLeftCorner;
	public ImageView bottomRightCorner;
	public ListItemHolder(Context context, View itemView) {
		super(itemView);
		this.image = ((CommonView)itemView).img;
		this.focusView = ((CommonView)itemView).focus;
		this.title = ((CommonView)itemView).marqueeTextView;

		// The corner badges come from id lookups, icon1 through icon4 going clockwise from top
		// left except that icon3 is bottom left.
		this.topLeftCorner = (ImageView)itemView.findViewById(R.id.icon1);
		this.topRightCorner = (ImageView)itemView.findViewById(R.id.icon2);
		this.bottomLeftCorner = (ImageView)itemView.findViewById(R.id.icon3);
		this.bottomRightCorner = (ImageView)itemView.findViewById(R.id.icon4);
	}
	public ListItemHolder(ViewGroup parent){
		// The layout is inflated without attaching, and RecyclerView adds the view itself.
		this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.list_list_item, parent,false));
	}
}
