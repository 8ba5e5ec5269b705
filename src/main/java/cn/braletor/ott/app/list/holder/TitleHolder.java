/*
 * A view holder for a title_item row that finds its one title TextView by id.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class TitleHolder extends RecyclerView.ViewHolder {
	public TextView title;
	public TitleHolder(View itemView) {
		super(itemView);
		this.title = (TextView)itemView.findViewById(R.id.title);
	}
	public TitleHolder(ViewGroup parent){
		// Inflates title_item using the parent's layout params without attaching it, and the View
		// constructor looks up the title.
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent,false));
	}
}
