/*
 * Binds a list of special-subject entries to ListView rows. Each row shows a share title, a
 * localized publish-date label followed by the creation date, and up to three thumbnail images.
 * setSpecialBean supplies the list and triggers a refresh, and the ListView then pulls rows
 * through getCount and getView. Rows are recycled through a ViewHolder stored in the view tag, and
 * images load asynchronously through the shared ImageLoader singleton.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean.MsgEntity.DataEntity;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean.MsgEntity.DataEntity.EntryEntity;

import java.util.ArrayList;
import java.util.List;

public class SubjectLvAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private DisplayImageOptions options;
	private SpecialSubjectDetailBean specialSubjectDetailBean;
	private List<DataEntity> subjectlist;
	private BitmapUtils bitmapUtils;
	public SubjectLvAdapter(Context context){
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		// The same drawable is used while loading, on failure and for a null or empty URI, so an
		// unfilled thumbnail slot always shows this placeholder; images are also kept in the
		// memory cache.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.showImageOnLoading(R.drawable.img_default_loading)
		.showImageOnFail(R.drawable.img_default_loading)
		.showImageForEmptyUri(R.drawable.img_default_loading)
		.build();
	}
	/**
	 * Stores the given list reference and notifies observers so the ListView asks for the count
	 * and rows again; passing null empties the list.
	 */
	public void setSpecialBean( List<DataEntity> subjectlist){
		this.subjectlist = subjectlist;
		notifyDataSetChanged();
	}
	public SpecialSubjectDetailBean getSpecialBean() {
		return specialSubjectDetailBean;
		
	}
	@Override
	public int getCount() {
		LogUtils.i("subjectlist.size()..."+(subjectlist==null?0:subjectlist.size()));
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return subjectlist!=null?subjectlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null or range guard; the ListView only asks for positions below getCount.
		return subjectlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids describe places in the list rather than particular
		// items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.i("position..."+position);
		// Items with fewer than three entries show the empty-uri placeholder in the unused
		// thumbnail slots.
		final ArrayList<EntryEntity> entry =  subjectlist.get(position).getEntry();
		final DataEntity dataEntity = subjectlist.get(position);
		ViewHolder holder = null;
		// A holder is created only for newly inflated rows; recycled rows reuse the holder kept in
		// their tag, which avoids repeating the findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.subject_lv_item, parent, false);
			holder.right_subject_title = (TextView) convertView.findViewById(R.id.right_subject_title);//标题
			holder.right_publish_time = (TextView) convertView.findViewById(R.id.right_publish_time);//publish_time
			holder.subject_recom_img_one = (ImageView) convertView.findViewById(R.id.subject_recom_img_one);//图片
			holder.subject_recom_img_two = (ImageView) convertView.findViewById(R.id.subject_recom_img_two);//图片
			holder.subject_recom_img_three = (ImageView) convertView.findViewById(R.id.subject_recom_img_three);//图片
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.right_subject_title.setText(dataEntity.getSharetitle());//标题
		// Keeps only the first ten characters of the creation string; a null value or a string
		// shorter than ten characters throws here.
		holder.right_publish_time.setText(mContext.getResources().getString(R.string.publish_date)+dataEntity.getSharecreated().substring(0, 10));//publish_time
		// All three slots are rebound on every call, so a recycled row never keeps thumbnails from
		// the item it showed before.
		ImageLoader.getInstance().displayImage(entry.size() > 0 ? entry.get(0).getMedia().getThumbnail().getUrl() : null, holder.subject_recom_img_one, options);//图片
		ImageLoader.getInstance().displayImage(entry.size() > 1 ? entry.get(1).getMedia().getThumbnail().getUrl() : null, holder.subject_recom_img_two, options);//图片
		ImageLoader.getInstance().displayImage(entry.size() > 2 ? entry.get(2).getMedia().getThumbnail().getUrl() : null, holder.subject_recom_img_three, options);//图片
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView does not look them up on each bind.
	 */
	class ViewHolder{
		TextView right_subject_title,right_publish_time;
		ImageView subject_recom_img_one,subject_recom_img_two,subject_recom_img_three;
	}

}
