/*
 * Feeds a GridView-style widget with program tiles made of a poster and a scrolling name, and
 * highlights at most one selected position. Data only grows, because setData appends to the list
 * handed in at construction. setSelectItem records the selected index and redraws the grid. During
 * the redraw, getView enlarges and starts the marquee for the matching position and shrinks and
 * stops it for every other one.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import java.util.List;

public class VideoTagGridAdapter extends BaseAdapter {
    private Context context;
    private List<ProgrameItemBean>videoList;
    private boolean isEditMode;
    /**
     * Index of the highlighted tile; -1 matches no position, so nothing is highlighted until
     * setSelectItem is called.
     */
    private int pos=-1;
    private boolean showProgress;
    public boolean isneed=false;
    
    private OnNotifyDataSetChanged mOnNotifyDataSetChanged = null;

    public  VideoTagGridAdapter(Context context, List<ProgrameItemBean>videoList) {
        this.context = context;
        // The caller's list is kept and appended to by setData, so it must be non-null and
        // modifiable.
        this.videoList = videoList;

    }
    
    public void setData(List<ProgrameItemBean> videoList){
    	// Null input is ignored, and non-null input is appended after the existing items rather
    	// than replacing them.
    	if (videoList != null) {
            this.videoList.addAll(videoList);
            notifyDataSetChanged();
        } 
    	
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; callers need to take items from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        ProgrameItemBean detailBean = videoList.get(position);

        // The holder is created and attached as a tag only for a new view; recycled views reuse
        // the holder found in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chan_tag_video_griditem, parent, false);
            viewholder = new ViewHolder();
            viewholder.pro = (RelativeLayout) convertView.findViewById(R.id.rl_pro);
            viewholder.poster = (ImageView) convertView.findViewById(R.id.iv_pro_pic);
            viewholder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_pro_name);
            viewholder.progress = (TextView) convertView.findViewById(R.id.tv_progress);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        ImageLoader2.getInstance().loadImage(detailBean.getPosterFid(), viewholder.poster,
                R.drawable.placeholder_11);
        viewholder.name.setText(detailBean.getVname());
        viewholder.name.setTextColor(0xff7a4b24);

        // Both branches reset every styled property, so a recycled view that was highlighted for
        // another position returns to normal here.
        if(pos==position){
            viewholder.name.alwaysRun=true;
            viewholder.name.setMarquee(true);
            MarqueeUtil.startMarquee(viewholder.name);//开启字幕滚动
            viewholder.name.setTextColor(context.getResources().getColor(R.color.setting_fankui_color6));
            AnimUtils.startEnlargeScaleAnimation(viewholder.pro);
            AnimUtils.startEnlargeScaleAnimation(viewholder.name);
        }else{
            viewholder.name.alwaysRun = false;
            viewholder.name.setMarquee(false);
            AnimUtils.startNarrowScaleAnimation_s(viewholder.pro);
            AnimUtils.startNarrowScaleAnimation_s(viewholder.name);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.setting_fankui_color10));
        }

        return convertView;
    }
    
    /**
     * Redrawing the whole data set lets the old selection shrink and the new one enlarge in the
     * same pass.
     */
    public void setSelectItem(int pos){
        this.pos=pos;
        isneed=true;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public RelativeLayout pro;
        public ImageView poster;
        public AlwaysMarqueeTextView name;
        public TextView progress;
    }
    
    /**
     * Stores the callback; the interface hands the listener a view to update.
     */
    public void setOnNotifyDataSetChanged(OnNotifyDataSetChanged mOnNotifyDataSetChanged) {
    	this.mOnNotifyDataSetChanged = mOnNotifyDataSetChanged;
    }
    public interface OnNotifyDataSetChanged{
    	void onNotifyDataSetChanged(View updateView);
    }
    
}
