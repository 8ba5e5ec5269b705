/*
 * Shows search results in a grid. Each cell has the title, a thumbnail loaded through BitmapUtils
 * and the video duration formatted as mm:ss, or hh:mm:ss once it reaches an hour. setRecommList
 * replaces the results and redraws. getView reuses cells through a ViewHolder and rebuilds the
 * duration text on every call.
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

import java.util.ArrayList;
import java.util.List;

public class NewsSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    // 搜索的媒体列表
    private List<ConnectContentBean> searchList = new ArrayList<ConnectContentBean>();

    public NewsSearchAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.bitmapUtils = new BitmapUtils(mContext);
    }

    public void setRecommList(List<ConnectContentBean> searchList) {
        // The caller's list is kept by reference and is the one the grid reads from.
        this.searchList = searchList;
        LogUtils.i("searchList.size..." + this.searchList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchList == null ? 0 : searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ConnectContentBean contentBean = searchList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_search_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_duration = (TextView) convertView
                    .findViewById(R.id.item_duration);
            viewHolder.item_title = (TextView) convertView
                    .findViewById(R.id.item_title);

            viewHolder.item_img = (ImageView) convertView
                    .findViewById(R.id.item_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 视频时间
        if (contentBean.getDuration() != null) {
            LogUtils.i("contentBean.getDuration().." + contentBean.getDuration());
            // Integer division drops the sub-second part, so "65999" becomes 65 seconds.
            Long videoTime = Long.parseLong(contentBean.getDuration()) / 1000;
            LogUtils.i("time:..." + contentBean.getDuration());

            long timeValue = videoTime;

            // Splits the total into hours, minutes and seconds, for example 3725 s becomes 1 h, 2
            // min, 5 s.
            int hours = (int) (timeValue / 3600);
            int minutes = (int) (timeValue - hours * 3600) / 60;
            int seconds = (int) (timeValue - hours * 3600 - minutes * 60);

            StringBuilder stringBuilder = new StringBuilder();

            // Hours appear only when non-zero and are zero-padded below 10, so 3725 s gives
            // "01:02:05" and 3605 s gives "01:00:05".
            if (hours > 0) {
                stringBuilder.append("" + (hours > 9 ? hours : "0" + hours))
                        .append(":");
            }
            String hourOrMinutes = "";

            // Without hours, 65 s gives "01:05". Under a minute, the minutes part is forced to
            // "00", so 5 s gives "00:05".
            if (hours > 0 || minutes > 0) {

                hourOrMinutes = stringBuilder.toString()+ (minutes > 9 ? minutes : "0" + minutes);

            } else {
                hourOrMinutes = "00";
            }

            String videoDuraionTime = "";
            videoDuraionTime = hourOrMinutes + ":"
                    + (seconds > 9 ? seconds : "0" + seconds);

            viewHolder.item_duration.setText(videoDuraionTime);
        } else {
            // A missing duration clears the text, so a recycled cell does not keep the previous
            // item's time.
            viewHolder.item_duration.setText("");
        }

        viewHolder.item_title.setText(contentBean.getTitle());
        bitmapUtils.display(viewHolder.item_img, contentBean.getThumbnail());

        return convertView;
    }

    class ViewHolder {
        TextView item_duration;
        TextView item_title;
        ImageView item_img;
    }
}
