/*
 * Lists TitleBean names in a grid popup and marks each one as selected or not based on its
 * selected flag. setMsgEntity replaces the list and refreshes, and getView rebinds the text and
 * appearance on every call using a holder kept in the view tag.
 */
package com.torbedex.suntv.news.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.TitleBean;

import java.util.List;

public class TitleSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<TitleBean> msgEntity;

	public List<TitleBean> getMsgEntity() {
		return msgEntity;
	}

	public void setMsgEntity(List<TitleBean> msgEntity) {
		this.msgEntity = msgEntity;
		notifyDataSetChanged();
	}

	public TitleSelectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the adapter can be attached before data is set.
		return msgEntity == null ? 0 : msgEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return msgEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// New cells are inflated without a parent; recycled cells reuse the holder from their
			// tag.
			convertView = inflater.inflate(R.layout.popup_grid_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_drawer_content_item);
			holder.llDrawerContentItem = (LinearLayout) convertView
					.findViewById(R.id.ll_drawer_content_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(msgEntity.get(position).name);
		int selected = msgEntity.get(position).getSelected();
		LogUtils.i("selected..." + selected);
		// A flag of 0 dims the text to 60% opacity with the normal background, and 1 shows full
		// opacity with the selected background. Any other value changes neither, so a recycled
		// cell keeps its previous look.
		if (selected == 0) {
			holder.textView.setAlpha((float) 0.6);
			holder.llDrawerContentItem
					.setBackgroundResource(R.drawable.grid_item_bg_normal);
		} else if (selected == 1) {
			holder.textView.setAlpha((float) 1.0);
			holder.llDrawerContentItem.setBackgroundResource(R.drawable.selecter_bg);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		LinearLayout llDrawerContentItem;
	}
}
