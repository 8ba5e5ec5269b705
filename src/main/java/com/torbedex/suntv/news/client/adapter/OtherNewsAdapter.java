/*
 * Fills head_line_item cells from a list of news entries, showing a converted title, a thumbnail,
 * a formatted publish date and a label taken from each entry's first sub-entry, and restyles one
 * highlighted position. Callers supply data with setDataEntity and choose the highlighted cell
 * with setSelectedPosition. Both call notifyDataSetChanged, so getView runs again for every
 * visible cell. getView reuses recycled cells through a ViewHolder stored in the view's tag.
 * focusPosition is only stored and returned by this class.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.OtherNewsBean;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.TextUtil;

import java.util.ArrayList;

public class OtherNewsAdapter extends BaseAdapter {

	/**
	 * Starts out empty, but setDataEntity may replace it with null, in which case getCount reports
	 * zero cells.
	 */
	private ArrayList<OtherNewsBean.MsgEntity.DataEntity> dataEntity = new ArrayList<OtherNewsBean.MsgEntity.DataEntity>();
	private Context mcontext;
	/**
	 * -1 means nothing is highlighted. Any value that matches no position leaves every cell in the
	 * normal style.
	 */
	private int selected = -1;
	private int focusPosition = -1;

	public int getFocusPosition() {
		return focusPosition;
	}

	public void setFocusPosition(int focusPosition) {
		this.focusPosition = focusPosition;
	}

	public ArrayList<OtherNewsBean.MsgEntity.DataEntity> getDataEntity() {
		return dataEntity;
	}

	public void setDataEntity(
			ArrayList<OtherNewsBean.MsgEntity.DataEntity> dataEntity) {
		// Keeps the caller's list by reference, so later changes to that list show only after
		// another notifyDataSetChanged.
		this.dataEntity = dataEntity;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position){
		selected = position;
		notifyDataSetChanged();
	}
	public int getSelected() {
		return selected;
	}

	/**
	 * Holds the child views looked up once per inflated cell, so recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView headLineItemTitle; // 电视栏目单元格标题
		ImageView headLineItemImg; // 电视栏目单元格缩略图
		TextView headLineItemDuration; // 时长
		TextView headLineItemPublished; // 时间
		TextView headLineItemPropvalue; // 查看
		LinearLayout llGridBg;//背景选中效果
	}

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public OtherNewsAdapter(Context mcontext) {
		inflater = LayoutInflater.from(mcontext);
		bitmapUtils = new BitmapUtils(mcontext);
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		return dataEntity == null ? 0 : dataEntity.size();
	}

	@Override
	public Object getItem(int index) {
		return dataEntity.get(index);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// The view is inflated without a parent, and the holder is attached as its tag so the
			// else branch can recover it.
			convertView = inflater.inflate(R.layout.head_line_item, null);
			holder = new ViewHolder();
			holder.headLineItemTitle = (TextView) convertView
					.findViewById(R.id.head_line_item_title);
			holder.headLineItemImg = (ImageView) convertView
					.findViewById(R.id.head_line_item_img);
			holder.headLineItemPublished = (TextView) convertView
					.findViewById(R.id.head_line_item_published);
			holder.headLineItemDuration = (TextView) convertView
					.findViewById(R.id.head_line_item_duration);
			holder.headLineItemPropvalue = (TextView) convertView
					.findViewById(R.id.head_line_item_propvalue);
			holder.llGridBg = (LinearLayout) convertView.findViewById(R.id.ll_grid_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String sharetitle = dataEntity.get(position).getSharetitle();
		holder.headLineItemTitle.setText(TextUtil.toDBC(sharetitle));

		// The thumbnail is loaded only when it is non-null. With a null thumbnail, a recycled
		// ImageView keeps whatever image it last showed.
		if (dataEntity != null && dataEntity.get(position).getSharethumb() != null) {
			bitmapUtils.display(holder.headLineItemImg, dataEntity.get(position).getSharethumb());
		}
		// Needs a non-empty entry list. An empty list throws IndexOutOfBoundsException here.
		String published = dataEntity.get(position).getEntry().get(0)
				.getPublished();
		holder.headLineItemPublished.setText(DateUtil
				.getPublishedDate(published));

		// Walks from entry 0 to props 0 to propvalue to label. Every link must exist, or the cell
		// fails to bind.
		String label = dataEntity.get(position).getEntry().get(0).getProps()
				.get(0).getPropvalue().getLabel();
		holder.headLineItemPropvalue.setText(label);
		
		// Both branches set alpha, background and all three text colours, so a recycled cell that
		// was highlighted is fully reset. For example, with selected=2, position 2 gets image
		// alpha 0.4 and yellow text, and every other position gets alpha 1.
		if (selected==position) {
			
			if(holder.headLineItemImg != null){
				holder.headLineItemImg.setAlpha(0.4f);
			}
			holder.llGridBg.setBackgroundResource(R.color.listview_item_bg_color);
			// The colour is fetched as text and parsed by Color.parseColor, which throws
			// IllegalArgumentException on text it does not accept.
			String titleColor = mcontext.getResources().getString(R.color.yellow);
			holder.headLineItemTitle.setTextColor(Color.parseColor(titleColor));
			String timeColor = mcontext.getResources().getString(R.color.yellow);
			holder.headLineItemPropvalue.setTextColor(Color.parseColor(timeColor));
			holder.headLineItemPublished.setTextColor(Color.parseColor(timeColor));
		} else {
			if(holder.headLineItemImg != null){
				holder.headLineItemImg.setAlpha(1F);
			}
			// The background is the same in both branches, so the highlight shows only through
			// image alpha and text colours.
			holder.llGridBg.setBackgroundResource(R.color.listview_item_bg_color);
			String titleColor = mcontext.getResources().getString(R.color.listview_item_title_color);
			holder.headLineItemTitle.setTextColor(Color.parseColor(titleColor));
			String timeColor = mcontext.getResources().getString(R.color.listview_item_time_color);
			holder.headLineItemPropvalue.setTextColor(Color.parseColor(timeColor));
			holder.headLineItemPublished.setTextColor(Color.parseColor(timeColor));
		}
return convertView;
}
}
