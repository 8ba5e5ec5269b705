/*
 * Supplies the rows of a channel list, each showing the number, name and current programme of one
 * CarouselChannelBean. Two indices drive the styling: pos marks the selected row (overlay and play
 * icon) and fp marks the focused row. Every setter calls notifyDataSetChanged, so all visible rows
 * are rebound with the new styling. Each inflated row keeps its Holder as the view tag so later
 * binds skip findViewById.
 */
package cn.evvidor.ott.ui.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.CarouselChannelBean;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CTextView;

import java.util.ArrayList;
import java.util.List;

public class CarouselChannelAdapter extends BaseAdapter{

	/**
	 * Starts as an empty list, so getCount returns 0 until addData supplies data.
	 */
	private List<CarouselChannelBean> datas;
	private Context context;
	/**
	 * Index of the row drawn as selected, returned by getSelected; starts on the first row.
	 */
	private int pos = 0;
	/**
	 * Index of the focused row; it only affects text colour.
	 */
	private int fp = 0;
	
	/**
	 * Scratch reference reassigned on every getView call; it holds no state between rows.
	 */
	private Holder holder;

	public CarouselChannelAdapter(Context context){
		this.context = context;
		datas = new ArrayList<CarouselChannelBean>();
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list appear on
	 * the next rebind.
	 */
	public void addData(List<CarouselChannelBean> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * No range check: a value outside 0..getCount()-1 leaves no row selected.
	 */
	public void setSelected(int p){
		this.pos = p;
		notifyDataSetChanged();
	}
	
	public void setFocuse(int p){
		this.fp = p;
		notifyDataSetChanged();
	}
	
	public int getSelected(){
		return pos;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.carousel_channel_item,null);
			holder.over_lay = (CLinearLayout) convertView.findViewById(R.id.channel_over_lay);
			holder.tv_num = (CTextView) convertView.findViewById(R.id.channel_num);
			holder.tv_name = (CTextView) convertView.findViewById(R.id.channel_name);
			holder.tv_program = (CTextView) convertView.findViewById(R.id.channel_now_program);
			holder.img = (CImageView) convertView.findViewById(R.id.channel_play_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// A null entry leaves the recycled view's old texts in place; only the colours below are
		// reset.
		if(datas.get(position)!=null){
			holder.tv_num.setText(datas.get(position).getNo());
			holder.tv_name.setText(datas.get(position).getChannelName());
			holder.tv_program.setText(datas.get(position).getOnplay());
		}
		
		// Example: with pos=2 and fp=5, row 2 gets the overlay, the icon and white text, row 5
		// gets white text only, and every other row has grey text and no overlay.
		if(position==pos){
			holder.over_lay.setBackgroundColor(0x556d7175);
			holder.img.setVisibility(View.VISIBLE);
		}else{
			holder.over_lay.setBackgroundColor(Color.TRANSPARENT);
			holder.img.setVisibility(View.INVISIBLE);
		}
		
		// Text is white if the row is either focused or selected.
		if(position == fp || position==pos){
			holder.tv_num.setTextColor(Color.WHITE);
			holder.tv_name.setTextColor(Color.WHITE);
			holder.tv_program.setTextColor(Color.WHITE);
		}else{
			holder.tv_num.setTextColor(0xff6d7175);
			holder.tv_name.setTextColor(0xff6d7175);
			holder.tv_program.setTextColor(0xff6d7175);
		}
		
		return convertView;
	}

	private class Holder {
		CImageView img;
		CLinearLayout over_lay;
		CTextView tv_num;
		CTextView tv_name;
		CTextView tv_program;
	}
}
