/*
 * Shows one marquee text row per episode of a DetailBean, skipping the first entry of the episode
 * list, so row i shows entry i+1. The sp value is compared against position+1, so row sp-1 is
 * coloured as the current episode. Clicking a row posts a PlayNextEvent carrying its list index on
 * EventBus, and focus changes scroll the list and start or stop the marquee.
 */
package cn.evvidor.ott.ui.player.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.bean.PlayNextEvent;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.utils.Utils;

import de.greenrobot.event.EventBus;

public class ShowChannelAdapter extends RecyclerView.Adapter<ShowChannelAdapter.ViewHolder>{

	/**
	 * Null until addDatas is called; getItemCount treats null as no rows.
	 */
	private DetailBean datas;
	private CRecyclerView channelList;
	
	/**
	 * Counts like the episode list, so sp=3 highlights row 2, which shows list entry 3.
	 */
	private int sp;//select position
	
	public ShowChannelAdapter(CRecyclerView channelList){
		this.channelList = channelList;
	}
	
	public void addDatas(DetailBean datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify, so colours change only when rows are next bound or lose focus.
	 */
	public void setChannelPos(int s){
		this.sp = s;
	}
	
	@Override
	public int getItemCount() {
		// One row fewer than the list because entry 0 is skipped: 5 entries give 4 rows.
		return datas!=null&&datas.getEpisodelist()!=null?datas.getEpisodelist().size()-1:0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int postion) {
		// The tag stores the row position, which the click and focus listeners read back.
		if(postion+1 < datas.getEpisodelist().size()){
			holder.tv.setText(((EpisodeBean) datas.getEpisodelist().get(postion+1)).getSname());
			holder.tv.setTag(postion);
		}
		
		// The selected row gets the highlight colour; other rows get the normal colour.
		if(postion == sp-1){
			holder.tv.setTextColor(0xff0f88da);
		}else{
			holder.tv.setTextColor(0xff6d7175);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		View view = View.inflate(group.getContext(), R.layout.channel_show_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	class ViewHolder extends RecyclerView.ViewHolder{

		private CButton btn;
		private AlwaysMarqueeTextView tv;
		
		public ViewHolder(View view) {
			super(view);
			btn = (CButton) view.findViewById(R.id.channel_item_show);
			tv = (AlwaysMarqueeTextView) view.findViewById(R.id.channel_item_show_tv);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the current row does nothing; any other row asks to play list entry
					// pos+1.
					int pos = (Integer)tv.getTag();
					if(pos != sp-1)
						EventBus.getDefault().post(new PlayNextEvent((Integer)tv.getTag()+1));
				}
			});
			
			btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus scrolls to the row, whitens the text and runs the marquee;
					// losing focus stops it and restores the colour by the same sp rule used in
					// binding.
					int pos = (Integer)tv.getTag();
					if(hasFocus){
						channelList.scrollToPosition(pos);
						tv.setTextColor(Color.WHITE);
						tv.alwaysRun = true;
						tv.setMarquee(true);
						Utils.startMarquee(tv);
					}else{
						tv.alwaysRun = false;
						tv.setMarquee(false);
						Utils.startMarquee(tv);
						if(sp==pos+1){
							tv.setTextColor(0xff0f88da);
						}else{
							tv.setTextColor(0xff6d7175);
						}
					}
				}
			});
		}
	}
}
