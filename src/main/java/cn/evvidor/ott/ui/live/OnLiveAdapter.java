/*
 * BaseAdapter that binds ProgramListBean items into onlive_gridview_item rows, using an
 * OnLiveViewHolder kept in each row's tag. Each row shows the charge icon when isCharge is true,
 * the name, and the viewing count on a button. selectPos marks the one position that is not reset;
 * every other row gets its marquee stopped and its poster background made transparent.
 */
package cn.evvidor.ott.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgramListBean;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import java.util.List;

public class OnLiveAdapter extends BaseAdapter {
	/**
	 * -1 matches no position, so every row is reset until setSelectPos is called.
	 */
	private int selectPos = -1;
	private Context mContext;
	private List<ProgramListBean> list;

	public OnLiveAdapter(Context mContext, List<ProgramListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	public void setSelectPos(int pos) {
		selectPos = pos;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids equal positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnLiveViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.onlive_gridview_item, parent, false);
			viewHolder = new OnLiveViewHolder();
			viewHolder.poster = (ImageView) convertView
					.findViewById(R.id.posterImg);
			viewHolder.chargeImg = (ImageView) convertView
					.findViewById(R.id.charge_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_pro_name);
			viewHolder.btn = (Button) convertView.findViewById(R.id.item_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OnLiveViewHolder) convertView.getTag();
		}
		// Resets reused rows first so a free item does not show the previous row's charge icon or
		// text.
		viewHolder.chargeImg.setVisibility(View.INVISIBLE);
		viewHolder.name.setText("");
		viewHolder.btn.setText("");
		ProgramListBean programListBean = list.get(position);
		if (programListBean != null) {
			if (programListBean.isCharge())
				viewHolder.chargeImg.setVisibility(View.VISIBLE);
			viewHolder.name.setText(programListBean.getName());
			// Concatenating with "" turns the count into text for the button.
			viewHolder.btn.setText("" + programListBean.getViewingNumber());
		}
		
		// The selected row keeps its current marquee and background.
		if (selectPos != position) {
			MarqueeUtil.stopMarquee(viewHolder.name);
			viewHolder.poster.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		return convertView;
	}

}
