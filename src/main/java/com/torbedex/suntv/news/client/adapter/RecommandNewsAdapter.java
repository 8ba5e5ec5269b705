/*
 * Fills connect_listview_item cells from a list of ConnectContentBean, showing a thumbnail, title,
 * formatted publish date and channel for each item. setRecommList swaps in new data and refreshes
 * the list. getView reuses cells through a ViewHolder stored in the view's tag and turns null
 * strings into "" before display.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;
import com.torbedex.suntv.news.client.xutils.DateUtil;

import java.io.Serializable;
import java.util.List;

public class RecommandNewsAdapter extends BaseAdapter {

	private List<ConnectContentBean> recommList;
	private Context mContext;

	private BitmapUtils bitmapUtils;

	public void setRecommList(List<ConnectContentBean> recommList) {
		// The old list is emptied in place before the swap. If the caller passes that same list
		// object back, it is cleared first and the adapter then shows nothing.
		if (this.recommList != null) {
			this.recommList.clear();
		}

		this.recommList = recommList;
		notifyDataSetChanged();
	}

	public RecommandNewsAdapter(Context mContext) {

		this.mContext = mContext;
		bitmapUtils = new BitmapUtils(mContext);

	}

	@Override
	public int getCount() {

		LogUtils.i("this.recommList.size.." + (this.recommList == null ? 0 : this.recommList.size()));
		return this.recommList == null ? 0 : this.recommList.size();
	}

	@Override
	public Object getItem(int index) {
		// A null list yields "" instead of an item. Otherwise the bean is cast to Serializable, so
		// an element that does not implement it throws ClassCastException.
		return this.recommList == null ? "" : (Serializable) this.recommList.get(index);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0.
		return 0;
	}

	private class ViewHolder {
		TextView conn_item_title;
		ImageView conn_item_img;
		TextView conn_item_time;
		TextView conn_item_channel;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("getView.."+position);
		
		// Read before any view handling. The list is non-null here whenever getCount returned more
		// than zero.
		ConnectContentBean connectContentBean = recommList.get(position);
		
		LogUtils.i("connectContentBean.channel()...频道.."+connectContentBean.getChannel());

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.connect_listview_item, null);

			holder.conn_item_img = (ImageView) convertView.findViewById(R.id.conn_item_img);

			holder.conn_item_title = (TextView) convertView.findViewById(R.id.conn_item_title);
			holder.conn_item_time = (TextView) convertView.findViewById(R.id.conn_item_time);
			holder.conn_item_channel = (TextView) convertView.findViewById(R.id.conn_item_channel);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}


		// 时间格式
		String published = DateUtil.getPublishedDate(judgeString(connectContentBean.getPublished()));

		LogUtils.i("connectContentBean.getThumbnail()....."+connectContentBean.getThumbnail());
		// The thumbnail address goes to BitmapUtils for the recycled ImageView on every bind, so
		// each cell always gets the current item's image request.
		bitmapUtils.display(holder.conn_item_img, connectContentBean.getThumbnail());
		holder.conn_item_title.setText(judgeString(connectContentBean.getTitle()));
		holder.conn_item_time.setText(published);
		holder.conn_item_channel.setText(judgeString(connectContentBean.getChannel()));

		return convertView;
	}

	private String judgeString(String string){

		return string == null ? "" : string;
	}

}
