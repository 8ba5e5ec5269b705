/*
 * Renders numbered episode buttons for a DetailBean, taking the row count from getUpdatenum and
 * each label from the sid of episode list entry position+1. Rows with no matching entry are
 * hidden. The current row, given by sp, is coloured and asked to take focus during binding.
 * Colours and the button background depend on whether App.appType is chan, and clicks post a
 * PlayNextEvent on EventBus.
 */
package cn.evvidor.ott.ui.player.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.bean.EpisodeBean;
import cn.evvidor.ott.bean.PlayNextEvent;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CRecyclerView;

import de.greenrobot.event.EventBus;

public class TVChannelAdapter extends RecyclerView.Adapter<TVChannelAdapter.ViewHolder>{

	DetailBean datas;
	CRecyclerView channelList;
	
	/**
	 * Indexed like the episode list: row sp-1 is the current episode.
	 */
	int sp;//select position
	
	public TVChannelAdapter(CRecyclerView channelList){
		this.channelList = channelList;
	}
	
	public void addDatas(DetailBean datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify, so the change shows only on the next bind or focus change.
	 */
	public void setChannelPos(int s){
		this.sp = s;
	}
	
	@Override
	public int getItemCount() {
		// The count comes from updatenum, not the list size: with updatenum 10 and 6 list entries,
		// rows 0-4 show entries 1-5 and rows 5-9 are GONE.
		return datas==null?0:datas.getUpdatenum();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int postion) {
		if(datas!=null&&datas.getEpisodelist()!=null&&(postion+1 < datas.getEpisodelist().size())){
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setText(((EpisodeBean) datas.getEpisodelist().get(postion+1)).getSid()+"");
			// The tag holds the row position for the listeners below.
			holder.btn.setTag(postion);
			if(postion == sp-1){
				if(App.appType == AppType.chan)
					holder.btn.setTextColor(0xff441a00);
				else
					holder.btn.setTextColor(0xff0f88da);
				// If the button takes focus, the focus listener turns its text white and scrolls
				// the list to it.
				holder.btn.requestFocus();
			}else{
				if(App.appType == AppType.chan)
					holder.btn.setTextColor(0xffffffff);
				else
					holder.btn.setTextColor(0xff6d7175);
			}
		}else{
			// Also hides every row while no data or episode list is present.
			holder.btn.setVisibility(View.GONE);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		View view = View.inflate(group.getContext(), R.layout.channel_tv_item, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	class ViewHolder extends RecyclerView.ViewHolder{

		private CButton btn;
		
		public ViewHolder(View view) {
			super(view);
			btn = (CButton) view.findViewById(R.id.channel_item_tv);
			if(App.appType == AppType.chan){
				// The background selector is chosen once, when the holder is created.
				btn.setBackgroundResource(R.drawable.chan_detail_episode_selector);
			}else{
				btn.setBackgroundResource(R.drawable.detail_episode_selector);
			}
			
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the current episode does nothing; any other button asks to play
					// list entry pos+1.
					int pos = (Integer)v.getTag();
					if(pos == sp-1){
					}else{
						EventBus.getDefault().post(new PlayNextEvent((Integer)btn.getTag()+1));
					}
				}
			});
			
			btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					int pos = (Integer)btn.getTag();
					if(hasFocus){
						channelList.scrollToPosition(pos);
						((CButton)v).setTextColor(0xffffffff);
					}else{
						// Losing focus restores the same colour that binding would give, chosen by
						// app type and by whether this row is the current one.
						if(App.appType == AppType.chan){
							if(sp==pos+1){
								((CButton)v).setTextColor(0xff441a00);
							}else{
								((CButton)v).setTextColor(0xffffffff);
							}
						}else{
							if(sp==pos+1){
								((CButton)v).setTextColor(0xff0f88da);
							}else{
								((CButton)v).setTextColor(0xff6d7175);
							}
						}
					}
				}
			});
		}
	}
}
