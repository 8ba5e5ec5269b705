/*
 * Binds the programme grid, where each cell shows a poster, a name, a VIP badge and, for
 * series-type videos, an episode-count label. notifyChanged marks one position and refreshes the
 * whole grid. The next getView for that position gives the cell focus, starts its name marquee,
 * enlarges it and keeps its view in isView. setShowUpdate sets the video type that decides whether
 * episode counts appear, and setData supplies the list without notifying.
 */
package cn.evvidor.ott.ui.categoryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

/**
 * 节目列表是视频类型逻辑处理
 */
public class ProGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ProgrameItemBean> dataList;
    /**
     * -1 means no pending focus; getView resets it once the marked cell is bound.
     */
    private int toPosition = -1;
    private int menuPosition;

    /**
     * Cell view most recently focused through notifyChanged.
     */
    public View isView = null;
    //显示更新集数
    private String videoType = "";

    public ProGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 记录要获取焦点的位置并刷新
     */
    public void notifyChanged(int position) {
        toPosition = position;
        super.notifyDataSetChanged();
    }

    public void setData(List<ProgrameItemBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 设置 大标签的位置
     *
     * @param position 位置
     */
    public void setMenuPosition(int position) {
        menuPosition = position;

    }

    /**
     * 设置视频类型，决定是否显示更新集数
     *
     * @param videoType videoType
     */
    public void setShowUpdate(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero items.
        if (dataList != null && dataList.size() > 0) {

            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler hodler;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.programe_gv_item_pic, null);
            hodler = new ViewHodler();
            hodler.iv_pic = (ImageView) view.findViewById(R.id.iv_pro_pic);
            hodler.iv_vip = (ImageView) view.findViewById(R.id.iv_pro_vip);
            hodler.tv_name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_prolist_name);
            hodler.tv_updateNum = (TextView) view.findViewById(R.id.tv_updatenum);
            hodler.layout = (RelativeLayout) view.findViewById(R.id.layout);
            hodler.rl_updatenum = (RelativeLayout) view.findViewById(R.id.rl_updatenum);
            hodler.selectedPosition = position;
            if(App.appType == AppType.chan){
                hodler.tv_name.setTextColor(context.getResources().getColor(R.color.chan_item_tvcolor_selector));
            }
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (ViewHodler) view.getTag();
        }

        // Stops any animation still attached to a recycled root view before rebinding.
        view.clearAnimation();
        //实现逻辑处理
        try {
            // Example: series 40 with updatenum 12 gives 更新至12集, and updatenum 40 or more gives
            // 全40集. If either count is 0 the label is hidden. For types other than these and 电影,
            // visibility is left as the previous binding set it.
            if (videoType.equals("电视剧") || videoType.equals("动漫")) {
                int series = dataList.get(position).getSeries();
                int updatenum = dataList.get(position).getUpdatenum();
                if (series > 0 && updatenum > 0) {
                    hodler.rl_updatenum.setVisibility(View.VISIBLE);
                    if (updatenum < series) {
                        hodler.tv_updateNum.setText("更新至" + updatenum + "集");
                    } else {
                        hodler.tv_updateNum.setText("全" + series + "集");
                    }
                } else {//不满足就隐藏掉
                    hodler.rl_updatenum.setVisibility(View.GONE);
                }
            } else if (videoType.equals("电影")) {
                hodler.rl_updatenum.setVisibility(View.GONE);
            }
            // Only the poster load is guarded by bounds and null checks; the following lines read
            // the same item without those checks and rely on the catch below.
            if (position < dataList.size() && dataList.get(position) != null)
                ApolloUtils.getImageFetcher().loadImage(dataList.get(position).getPosterFid(), hodler.iv_pic, R.drawable.placeholder_16);
            hodler.tv_name.setText(dataList.get(position).getVname());
            if (dataList.get(position).getIsVip() == 1) {
                hodler.iv_vip.setVisibility(View.VISIBLE);
            } else {
                hodler.iv_vip.setVisibility(View.GONE);
            }

            // Runs once per notifyChanged, because toPosition is cleared immediately.
            if (toPosition == position) {
                toPosition = -1;
                hodler.tv_name.alwaysRun = true;
                hodler.tv_name.setMarquee(true);
                Utils.startMarquee(hodler.tv_name);
                AnimUtils.startEnlargeScaleAnimation(hodler.layout);

                // Moves the name down by its scaleY plus 7, animated over 350 ms; at the default
                // scale of 1 that is 8 pixels.
                ViewPropertyAnimator.animate(hodler.tv_name).setDuration(350).translationY(hodler.tv_name.getScaleY() + 7.0F).start();
                view.requestFocus();
                this.isView = view;

            }
        } catch (Exception e) {
        }
        // Returned even when binding threw, since every exception above is swallowed; the cell
        // then keeps whatever was set before the failure.
        return view;
    }

    class ViewHodler {
        ImageView iv_pic;
        AlwaysMarqueeTextView tv_name;
        TextView tv_updateNum;
        ImageView iv_vip;
        RelativeLayout layout, rl_updatenum;
        int selectedPosition;
    }

}
