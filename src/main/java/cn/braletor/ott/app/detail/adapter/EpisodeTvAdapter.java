/*
 * Supplies one numbered button per episode for the inclusive range start..end of a shared datas
 * list, mapping adapter position p to datas index start+p-1 and labelling each button with the
 * episode's sid. The focus and click listeners read the position from the button's tag. A click
 * posts a DetailEventBean of type 1 with the sid and, for an unselected position, records
 * clickPos. When clickPos is next drawn, that button swallows keys until a message 400 ms later
 * gives focus back to it and clears clickPos. A right press on position 9 jumps to the position-10
 * button, and with fewer than 20 episodes it stops at the last data index.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CButton;
import cn.braletor.ott.lib.wigdets.CImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 电视剧剧集adapter
 */
public class EpisodeTvAdapter extends BaseAdapter {
	Context context;
	/**
	 * start is a 1-based index into datas and end is inclusive: start 11 and end 20 give 10
	 * buttons, for datas indices 10 to 19.
	 */
	int end = 0;
	int start = 0;
	/**
	 * Position of the button that last gained focus; -1 before any focus.
	 */
	public int  focu_pos = -1;
	/**
	 * Compared with adapter positions, not with episode numbers or sids.
	 */
	public int select_pos = -1;
	/**
	 * Position clicked while it was not selected, -1 when there is none; the handler clears it
	 * once its button has been drawn.
	 */
	private int clickPos = -1;
	/**
	 * True while no message 666 is pending, which keeps more than one from being scheduled.
	 */
	private boolean isnotify=true;//可以刷新
	/**
	 * Button drawn for clickPos, and the target of the delayed focus request.
	 */
	private View clickPosView;
	/**
	 * Reassigned on every getView; the listeners never read it, only the view and its tag.
	 */
	TvItemHolder holder;
	List<DetailChildBean> datas;
	private boolean isFuFei=true;
	
	public EpisodeTvAdapter(Context context,int start,int end,List<DetailChildBean> datas){
		this.context = context;
		this.start = start;
		this.end = end;
		this.datas=datas;
	}

	/**
	 * 是否显示付费角标
	 * @param isFuFei
	 */
	public void setFuFei(boolean isFuFei){
		this.isFuFei=isFuFei;
		notifyDataSetChanged();
	}

	/**
	 * 设置选中集数
	 * @param select_pos
	 */
	public void setSelect(int select_pos) {
		// Besides the selection, the rebind is also what draws a pending clickPos.
		this.select_pos = select_pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Inclusive range size; start 1 and end 10 give 10 positions.
		return end-start+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the episode number as an Integer, not the DetailChildBean.
		return start+position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a view is first inflated and read the bound position
		// from the button's tag, which is updated on every bind.
		if(convertView == null){
			holder = new TvItemHolder();
			convertView = View.inflate(context, R.layout.episode_tv_item_new, null);
			holder.button = (CButton) convertView.findViewById(R.id.episode_item_tv);
			holder.limitIcon = (CImageView) convertView.findViewById(R.id.episode_item_icon1);
			holder.vipIcon = (CImageView) convertView.findViewById(R.id.episode_item_icon2);
			holder.badgeIcon = (CImageView) convertView.findViewById(R.id.episode_item_icon3);


			convertView.setTag(holder);
			holder.button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The tag holds the position from the latest bind.
					int pos=(Integer)v.getTag();
					if (hasFocus) {
						focu_pos=pos;
						((CButton)v).setTextColor(Color.WHITE);
						((CButton)v).setBackgroundResource(R.drawable.episode_tv_focuse);
					}else{
						if (pos==select_pos) {
							((CButton)v).setTextColor(0xFF7B4E28);
							((CButton)v).setBackgroundResource(R.drawable.episode_tv_select);
						}else{
							((CButton)v).setTextColor(0x707B4E28);
							((CButton)v).setBackgroundResource(R.drawable.episode_tv_bg);
						}
					}
				}
			});
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=(Integer)v.getTag();
					// Clicking the selected position leaves clickPos unset, so no refocus follows;
					// nothing is rebound here, so a new clickPos is drawn only on the next
					// getView.
					if(select_pos!=pos){
						clickPos=pos;
					}
					EventBus.getDefault().post(new DetailEventBean(1,datas.get(start+pos-1).getSid()+""));

				}
			});
		}else{
			holder = (TvItemHolder) convertView.getTag();
		}
		holder.button.setTag(position);

		// A button that holds focus keeps its focus style through a rebind.
		if (!holder.button.hasFocus()) {
			if (position==select_pos) {
				holder.button.setTextColor(0xFF7B4E28);
				holder.button.setBackgroundResource(R.drawable.episode_tv_select);
			}else{
				holder.button.setTextColor(0x707B4E28);
				holder.button.setBackgroundResource(R.drawable.episode_tv_bg);
			}
		}


		holder.button.setText(""+datas.get(start+position-1).getSid());
		// When isFuFei is true, priceType 2 with isLimitTime 0 shows vipIcon, with 1 shows
		// limitIcon, and anything else hides both.
		if(isFuFei){

				if(datas.get(start+position-1).getPriceType()==2&&datas.get(start+position-1).getIsLimitTime()==0){
					holder.vipIcon.setVisibility(View.VISIBLE);
					holder.limitIcon.setVisibility(View.GONE);
				}else if (datas.get(start+position-1).getPriceType()==2&&datas.get(start+position-1).getIsLimitTime()==1){
					holder.vipIcon.setVisibility(View.GONE);
					holder.limitIcon.setVisibility(View.VISIBLE);
				}else{
					holder.vipIcon.setVisibility(View.GONE);
					holder.limitIcon.setVisibility(View.GONE);
				}

		}else{
			holder.vipIcon.setVisibility(View.GONE);
			holder.limitIcon.setVisibility(View.GONE);
		}

		// The clicked button gets the focus background and schedules message 666 once; isnotify
		// blocks a second schedule until the handler runs.
		if(clickPos>=0&&clickPos==position){
			clickPosView=holder.button;
			holder.button.setBackgroundResource(R.drawable.episode_tv_focuse);
			if(isnotify){
				isnotify=false;
				handler.sendEmptyMessageDelayed(666, 400);
			}

			holder.button.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Every key is consumed while clickPos is set, so focus cannot leave the
					// clicked button before the handler clears it.
					if(clickPos>=0){
						if(isnotify){
							isnotify=false;
							handler.sendEmptyMessageDelayed(666, 400);
						}
						return true;
					}
					return false;
				}
			});
		}else{
			holder.button.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If elevenView is null the press falls through unhandled. With fewer than 20
					// episodes, a right press on index datas.size()-1 is consumed so focus stays
					// put.
					if((keyCode==KeyEvent.KEYCODE_DPAD_RIGHT)&&event.getAction()==KeyEvent.ACTION_DOWN){
						if(position==9&&datas.size()>10){
							if (elevenView!=null) {
								elevenView.requestFocus();
								return true;
							}
						}else if(datas.size()<20){
							if(position==datas.size()-1){
								return true;
							}
						}
					}
					return false;
				}
			});
		}

		// elevenView is the button last bound at position 10, the right-press target from position
		// 9.
		if(position==10){
			elevenView=holder.button;
		}

		return convertView;
	}
	private View elevenView;
	class TvItemHolder{
		CButton button;
		CImageView limitIcon;
		CImageView vipIcon;
		CImageView badgeIcon;
	}

	/**
	 * Built without a Looper argument, so messages run on the thread that created the adapter.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				 // Refocuses the clicked button only if a message was pending, then always clears
				 // clickPos, so the next bind draws that button normally.
				 if (!isnotify) {
					 isnotify=true;
					if (clickPosView!=null) {
						clickPosView.requestFocus();
					}
				}
                clickPos=-1;
				 break;

			}
			super.handleMessage(msg);
		};
		
	};
}
