/*
 * Feeds a horizontal strip with the entries of one special subject. setSpecialBean supplies the
 * subject list and the index to show, and every count and row is read from that subject's entry
 * list. Even positions inflate an "above" layout and odd positions a "below" layout. Every card
 * after the first gets a negative left margin, so neighbours overlap in an alternating pattern.
 * Each card shows the entry title, its thumbnail through BitmapUtils and a formatted publish date.
 */
package com.torbedex.suntv.news.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.xutils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {

    /**
     * Only the subject at subjectPos is ever read from this list.
     */
    private List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectDetallist;
    private SpecialSubjectDetailBean specialSubjectDetailBean;
    /**
     * Holds the entry for the row being built and is overwritten on every getView call.
     */
    private SpecialSubjectDetailBean.MsgEntity.DataEntity.EntryEntity msgEntity;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    private BitmapUtils bitmapUtils;
    /**
     * This must be a valid index into subjectDetallist whenever the list is non-null, because the
     * count and the rows read it directly.
     */
    private int subjectPos;

    public HorizontalScrollViewAdapter(Context context) {
        this.mContext = context;
        bitmapUtils = new BitmapUtils(mContext);
        mInflater = LayoutInflater.from(mContext);
    }


    public void setSpecialBean(List<SpecialSubjectDetailBean.MsgEntity.DataEntity> subjectDetallist, int position) {
        this.subjectDetallist = subjectDetallist;
        // The redraw runs after both fields change, so the strip is rebuilt from the new subject.
        subjectPos = position;
        notifyDataSetChanged();
    }


    public List<SpecialSubjectDetailBean.MsgEntity.DataEntity> getSpecialBean() {
        return subjectDetallist;
    }


    public ArrayList<SpecialSubjectDetailBean.MsgEntity.DataEntity.EntryEntity> getEntryEntity() {


        return subjectDetallist.get(subjectPos).getEntry();
    }

    @Override
    public int getCount() {
        // A null subject list gives 0 rows; otherwise the count is the number of entries in
        // subject subjectPos.
        return getSpecialBean() == null ? 0 : subjectDetallist.get(subjectPos).getEntry().size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        msgEntity = subjectDetallist.get(subjectPos).getEntry().get(position);
        int length= subjectDetallist.get(subjectPos).getEntry().size();

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Parity picks the layout: positions 0, 2 and 4 use above_subject_layout, and 1, 3 and
            // 5 use below_subject_layout.
            if (position % 2 == 0) {
                convertView = mInflater.inflate(R.layout.above_subject_layout, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.below_subject_layout, parent, false);
            }

            viewHolder.above_subject_content = (TextView) convertView.findViewById(R.id.above_subject_content);
            viewHolder.subject_date = (TextView) convertView.findViewById(R.id.subject_date);
            viewHolder.below_subject_content = (TextView) convertView.findViewById(R.id.below_subject_content);
            viewHolder.above_subject_img = (ImageView) convertView.findViewById(R.id.above_subject_img);
            viewHolder.below_subject_img = (ImageView) convertView.findViewById(R.id.below_subject_img);
            convertView.setTag(viewHolder);
            // Inflating against parent gives the view layout params. The cast requires that parent
            // to produce LinearLayout.LayoutParams.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)convertView.getLayoutParams();
            // The first card gets a 5 px left margin and each later card gets -150 px, sliding it
            // over its left neighbour. Margins are set only at inflation, so a recycled view keeps
            // the margin of the position it was made for.
            if (position == 0) {
                params.leftMargin = 5;
                convertView.setLayoutParams(params);
            } else if (position > 0 && position < length) {
                params.leftMargin = -150;
                convertView.setLayoutParams(params);
            }

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String date = DateUtil.getPublishedDate(msgEntity.getPublished());

        // Title and image go to the above_ views on even rows and to the below_ views on odd rows,
        // for example position 3 uses below_. The date is set on every row.
        if (position % 2 == 0) {
            viewHolder.above_subject_content.setText(msgEntity.getTitle());

            bitmapUtils.display(viewHolder.above_subject_img, msgEntity.getMedia().getThumbnail().getUrl());
        } else {
            viewHolder.below_subject_content.setText(msgEntity.getTitle());

            bitmapUtils.display(viewHolder.below_subject_img, msgEntity.getMedia().getThumbnail().getUrl());
        }
        viewHolder.subject_date.setText(date);

        return convertView;
    }

    private class ViewHolder {
        TextView above_subject_content, subject_date, below_subject_content;
        ImageView above_subject_img, below_subject_img;
    }
}
