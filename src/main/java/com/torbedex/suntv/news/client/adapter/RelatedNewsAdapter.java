/*
 * Fills related_news_item rows with a title and a publish time, and gives the selected row a
 * yellow title at a larger size. setSelected and setConnectContentList both store their value and
 * refresh the list. getView recomputes colour and size for every row, so recycled rows never keep
 * an old highlight.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.ReleateContentBean;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsAdapter extends BaseAdapter {

	/****************************** 属性 ********************************************/
	private int selected = -1;// 默认无选中项
	private List<ReleateContentBean> connectContentList = new ArrayList<ReleateContentBean>();

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private Context context;

	/**
	 * Used as scratch values inside getView only, overwritten on each bind.
	 */
	int textColor;
	int textSize;

	/****************************** 方法 ********************************************/

	public RelatedNewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.context = context;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {

		this.selected = selected;

		// 通知更新adapter
		notifyDataSetChanged();
	}

	public List<ReleateContentBean> getConnectContentList() {
		return connectContentList;
	}

	// 设置相关新闻数据
	public void setConnectContentList(List<ReleateContentBean> connectContentList) {
		// Stores the caller's list by reference. Passing null makes getCount report zero rows.
		this.connectContentList = connectContentList;

		// 通知更新adapter
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView relatedNewsTitle; //标题
		TextView relatedNewsTime; //时间
		View relatedNewsBottomLine; //底部线条
	}

	@Override
	public int getCount() {
		return connectContentList == null ? 0 : connectContentList.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns 0 for every index rather than the row's item.
		return 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.related_news_item, null);
			holder = new ViewHolder();

			holder.relatedNewsTitle = (TextView) convertView.findViewById(R.id.related_news_titile);
			holder.relatedNewsTime = (TextView) convertView.findViewById(R.id.related_news_time);
			holder.relatedNewsBottomLine = convertView.findViewById(R.id.related_news_bottom_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.relatedNewsTitle.setText(connectContentList.get(position).title);
		// The raw published value is converted to display text by DateUtil.UnixToData.
		String time = DateUtil.UnixToData(connectContentList.get(position).published);
		holder.relatedNewsTime.setText(time);

		// For example, with selected=1, row 1 gets a yellow title at the focus size, and every
		// other row gets a white title at the normal size.
		if (position == selected) {

			textColor = Color.parseColor(context.getResources().getString(R.color.yellow));
			holder.relatedNewsTitle.setTextColor(textColor);

			// getDimension gives pixels, which are truncated to int and converted back with
			// DensityUtil.px2sp, because setTextSize(float) treats its argument as sp.
			textSize = (int) context.getResources().getDimension(R.dimen.related_news_tv_titile_focus_size);
			holder.relatedNewsTitle.setTextSize(DensityUtil.px2sp(context, textSize));
		} else {

			textColor = Color.parseColor(context.getResources().getString(R.color.white));
			holder.relatedNewsTitle.setTextColor(textColor);

			textSize = (int) context.getResources().getDimension(R.dimen.related_news_tv_titile_size);
			holder.relatedNewsTitle.setTextSize(DensityUtil.px2sp(context, textSize));

			LogUtils.i("textSize" + DensityUtil.px2sp(context, textSize));

		}

		return convertView;
	}

}
