/*
 * Fills special_subject_item cells from a list of SubjectData, showing a converted name, an image
 * and a formatted last-update time for each subject. setDataEntity replaces the list and refreshes
 * it. setSelectedPosition stores a position and refreshes as well, though getView styles every
 * cell the same way. Recycled cells are reused through a ViewHolder kept in the view's tag.
 */
package com.torbedex.suntv.news.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.data.SubjectData;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.TextUtil;

import java.util.ArrayList;

public class SpecialSubjectAdapter extends BaseAdapter {

	private ArrayList<SubjectData> dataEntity = new ArrayList<SubjectData>();
	/**
	 * -1 means no position is selected. It changes only through setSelectedPosition.
	 */
	private int selected = -1;

	public ArrayList<SubjectData> getDataEntity() {
		return dataEntity;
	}

	public void setDataEntity(
			ArrayList<SubjectData> dataEntity) {
		// Keeps the caller's list by reference. A null list makes getCount return 0, so getView is
		// not reached.
		this.dataEntity = dataEntity;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView specialSubjectItemTitle; // 电视栏目单元格标题
		ImageView specialSubjectItemImg; // 电视栏目单元格缩略图
		TextView specialSubjectItemDuration; // 时长
		TextView specialSubjectItemPublished; // 时间
		TextView specialSubjectItemPropvalue; // 查看
		LinearLayout llGridBg;//背景选中效果
	}

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	private Resources resources;

	public SpecialSubjectAdapter(Context mcontext) {
		inflater = LayoutInflater.from(mcontext);
		bitmapUtils = new BitmapUtils(mcontext);
		resources = mcontext.getResources();
	}

	@Override
	public int getCount() {
		return dataEntity == null ? 0 : dataEntity.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns 0 for every index rather than the subject.
		return 0;
	}

	public void setSelectedPosition(int position){
		selected = position;
		// Triggers a rebind of all visible cells after storing the position.
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Fetched before view reuse. An out-of-range position throws IndexOutOfBoundsException.
		SubjectData subjectData = dataEntity.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_subject_item, null);
			holder = new ViewHolder();
			holder.specialSubjectItemTitle = (TextView) convertView
					.findViewById(R.id.special_subject_item_title);
			holder.specialSubjectItemImg = (ImageView) convertView
					.findViewById(R.id.special_subject_item_img);
			holder.specialSubjectItemPublished = (TextView) convertView
					.findViewById(R.id.special_subject_item_published);
			holder.specialSubjectItemDuration = (TextView) convertView
					.findViewById(R.id.special_subject_item_duration);
			holder.specialSubjectItemPropvalue = (TextView) convertView
					.findViewById(R.id.special_subject_item_propvalue);
			holder.llGridBg = (LinearLayout) convertView.findViewById(R.id.ll_grid_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = subjectData.name;
		// The name passes through TextUtil.toDBC before it is shown.
		holder.specialSubjectItemTitle.setText(TextUtil.toDBC(name));
		bitmapUtils.display(holder.specialSubjectItemImg, subjectData.img_url);
		// The last update time is formatted by DateUtil.UnixToDate, a different helper from the
		// UnixToData used for related news.
		String s = DateUtil.UnixToDate(subjectData.last_update_res_release_time);
		holder.specialSubjectItemPublished.setText(s);

		return convertView;
	}
}
