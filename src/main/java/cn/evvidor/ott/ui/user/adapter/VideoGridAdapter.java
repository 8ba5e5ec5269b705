/*
 * Binds RecordBean records to grid tiles showing a poster, a title, an optional delete overlay and
 * an optional watch-progress label. Two flags shape every tile: edit mode, changed with
 * onEditMode, which refreshes the grid, and progress mode, changed with showProgress, which
 * affects titles and the progress label the next time getView runs. Tile size and the title colour
 * selector depend on the global App.appType. The list is held by reference, so setData (which
 * ignores null), removeItem and clear act on the caller's list and then notify the view.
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
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.RecordBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private Context               context;
    private List<RecordBean> videoList;
    private boolean               isEditMode;
    private int pos = -1;
    /**
     * Progress mode is off by default, so titles carry no episode number and the progress label
     * stays hidden until showProgress(true) is called.
     */
    private boolean               showProgress;

    public VideoGridAdapter(Context context, List<RecordBean> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public void setData(List<RecordBean> videoList) {
        if (videoList != null) {
            this.videoList = videoList;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < videoList.size()) {
            videoList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        videoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoList.size();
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

        final RecordBean detailBean = videoList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_video_griditem, parent, false);
            holder = new ViewHolder();
            holder.pro =  (RelativeLayout) convertView.findViewById(R.id.rl_pro);
            holder.poster = (ImageView) convertView.findViewById(R.id.iv_pro_pic);
            holder.deteBg =  (ImageView) convertView.findViewById(R.id.iv_dete_bg);
            holder.detePic =  (ImageView) convertView.findViewById(R.id.iv_dete);
            holder.progressBg =  (ImageView) convertView.findViewById(R.id.iv_progressbg);
            holder.name = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_pro_name);
            holder.grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.progress = (TextView) convertView.findViewById(R.id.tv_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast relies on the row being inflated with its parent, which gives it AbsListView
        // layout params; the chan app type gets 260 by 440 tiles and every other type gets 260 by
        // 480.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (App.appType == AppType.chan) {
            lp.height = DisplayUtils.getPxOnHDpi(440);
            lp.width = DisplayUtils.getPxOnHDpi(260);
            holder.name.setTextColor(context.getResources().getColorStateList(R.color.delete_tvcolor_c_selector));
        } else {
            lp.height = DisplayUtils.getPxOnHDpi(480);
            lp.width = DisplayUtils.getPxOnHDpi(260);
            holder.name.setTextColor(context.getResources().getColorStateList(R.color.item_tvcolor_selector));
        }
        convertView.setLayoutParams(lp);

        ApolloUtils.getImageFetcher()
                .loadImage(detailBean.getPosterFid(), holder.poster, R.drawable.placeholder_11);
        // Episode numbers are added only in progress mode and only when sid is above zero, padded
        // to two digits: sid 2 gives "Name 02", sid 12 gives "Name 12", and sid 123 stays "123".
        // If formatting throws, the plain name is shown.
        if (detailBean.getSid() > 0 && showProgress) {// 电视剧：名称 + 集数（00） 例：啦啦啦 02
            try {
                holder.name.setText(
                        detailBean.getVname() + " " + new DecimalFormat("00").format(detailBean.getSid()));
            } catch (Exception e) {
                holder.name.setText(detailBean.getVname());
            }
        } else {
            holder.name.setText(detailBean.getVname());
        }
        // INVISIBLE rather than GONE keeps the overlay's space, so tiles keep the same layout
        // whether or not edit mode is on.
        if (isEditMode) {
            holder.deteBg.setVisibility(View.VISIBLE);
            holder.detePic.setVisibility(View.VISIBLE);
        } else {
            holder.deteBg.setVisibility(View.INVISIBLE);
            holder.detePic.setVisibility(View.INVISIBLE);
        }
        if (showProgress) {
            if (detailBean.getDuration() != 0) {
                // Multiplying by 100L keeps the product in long arithmetic before the division:
                // currentPos 2700 and duration 3000 give 90, shown as the video_look_to text
                // followed by "90%".
                int pr = (int) (detailBean.getCurrentPos() * 100L / detailBean.getDuration());
                // Progress of 97 percent or more counts as finished and shows video_look_finish
                // instead of a percentage.
                if (pr >= 97) {
                    holder.progress.setText(context.getString(R.string.video_look_finish));
                } else {
                    holder.progress.setText(context.getString(R.string.video_look_to) + pr + "%");
                }
            } else {
                // A zero duration would divide by zero, so it gets its own fixed label.
                holder.progress.setText(context.getString(R.string.video_look_to_o));
            }
            holder.progressBg.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progressBg.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Unlike showProgress, this refreshes the grid at once, so every tile shows or hides its
     * delete overlay.
     */
    public void onEditMode(boolean isEdit) {
        this.isEditMode = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return this.isEditMode;
    }

    /**
     * Only records the flag; the tiles change the next time getView runs.
     */
    public void showProgress(boolean isShowProgress) {
        this.showProgress = isShowProgress;
    }

    /** 添加标识选中的数据 **/
    public void setSelectItem(int pos) {
        this.pos = pos;
    }


    /**
     * Holds the row's child views, found once per inflated row and kept in the row's tag for
     * reuse.
     */
    public class ViewHolder {

        public RelativeLayout pro;
        public ImageView poster;
        public ImageView deteBg;
        public ImageView detePic;
        public ImageView progressBg;
        public AlwaysMarqueeTextView name;
        public TextView grade;
        public TextView progress;

    }

}
