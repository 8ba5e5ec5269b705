/*
 * Shows the title of each entry in a LoadTitleBean's message list as a single text row, with
 * setAddTitleBean replacing the bean and refreshing the rows.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.LoadTitleBean;

public class TitleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	LoadTitleBean addTitleBean;
	public LoadTitleBean getAddTitleBean() {
		return addTitleBean;
	}

	public void setAddTitleBean(LoadTitleBean addTitleBean) {
		this.addTitleBean = addTitleBean;
		notifyDataSetChanged();
	}

	public TitleAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		LogUtils.i("addTitleBean"+addTitleBean);
		// A null bean counts as zero rows, but once a bean is set its getMsg() must return a list.
		return addTitleBean==null?0:addTitleBean.getMsg().size();
	}

	@Override
	public Object getItem(int position) {
		return addTitleBean.getMsg().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// New rows are inflated without a parent; recycled rows reuse the holder from their
			// tag.
			convertView = inflater.inflate(R.layout.main_title_item, null);
			holder = new ViewHolder();
			holder.titleItem = (TextView) convertView
					.findViewById(R.id.tv_title_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the title straight from the bean each time, so later changes to the bean show
		// after the next refresh.
		holder.titleItem.setText(addTitleBean.getMsg().get(position).getTitle());// 赋值
		return convertView;
	}

	class ViewHolder {
		TextView titleItem;
	}
}
