/*
 * Binds VideoBean items to poster tiles of fixed width, each with a marquee title, a VIP badge and
 * a poster loaded through ApolloUtils' image fetcher. At most the first seven items are shown,
 * however long the list is. The list is held by reference, so removeItem also shortens the
 * caller's list.
 */
package cn.evvidor.ott.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context                context;
    private List<VideoBean> videoList;

    public VideoAdapter(Context context, List<VideoBean> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * Only swaps the reference; unlike removeItem it does not call notifyDataSetChanged.
     */
    public void setData(List<VideoBean> videoList) {
        this.videoList = videoList;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < videoList.size()) {
            videoList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Caps the row count at seven: a list of 10 reports 7 and a list of 3 reports 3, so
        // getView never asks for positions past the seventh.
        return videoList.size() <= 7 ? videoList.size() : 7;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VideoBean videoBean = videoList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_video_item, parent, false);
            holder = new ViewHolder();

            holder.poster = (ImageView) convertView.findViewById(R.id.iv_videoPoster);
            holder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_videoName);
            holder.ivVip = (ImageView) convertView.findViewById(R.id.video_vip_img);
            holder.videoRyout = (RelativeLayout) convertView.findViewById(R.id.rl_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the width is forced, to 193 units scaled by DisplayUtils; the height comes from the
        // inflated layout.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        lp.width = DisplayUtils.getPxOnHDpi(193);
        convertView.setLayoutParams(lp);
        holder.name.setText(videoBean.getVname());
        // The badge is set both ways so a recycled view drops a previous VIP badge; GONE also
        // frees the badge's space.
        if (videoBean.getIsVip() == 1)// 1-vip  0-非vip
        {
            holder.ivVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }

        holder.name.setVisibility(View.VISIBLE);
        // A null poster id is passed as an empty string, with placeholder_11 passed alongside it.
        ApolloUtils.getImageFetcher()
                .loadImage(videoBean.getPosterfid() == null ? "" : videoBean.getPosterfid(), holder.poster,
                        R.drawable.placeholder_11);
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView ivVip;
        public RelativeLayout videoRyout;
        public ImageView poster;
        public AlwaysMarqueeTextView name;
    }

}
