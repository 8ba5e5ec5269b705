/*
 * Binds channel subjects from search results into fixed-size RecyclerView items whose titles
 * marquee. The selectFirst flag controls whether the first item is activated, and pendingFocus
 * makes the first bound item request focus once. resetSelection turns selectFirst back on and
 * rebinds every item. Each holder gets its own spring from the shared SpringSystem, and that
 * spring drives the title's X and Y scale.
 */
package cn.braletor.ott.app.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.entity.SearchResultEntity;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * 搜索频道adapter
 */

public class ChannelAdapter extends BaseListAdapter {

    /**
     * Pixel sizes scaled by DimenUtils. Holders read them when constructed, so later changes only
     * affect holders created afterwards.
     */
    public int itemWidth = DimenUtils.scale(178);
    public int itemHeight = DimenUtils.scale(76);

    private boolean selectFirst = true;
    SpringSystem springSystem = SpringSystem.create();
    // 为true时, 绑定第一个条目后让其获取焦点
    public boolean pendingFocus = false;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        bindChannel((ChannelViewHolder) holder, position, (SearchResultEntity.DataBean.SubjectBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelHolder(parent, viewType);
    }

    protected void bindChannel(ChannelViewHolder holder, int position, SearchResultEntity.DataBean.SubjectBean bean) {

        // 默认第一个选中
        if (position == 0 && selectFirst) {
            holder.itemView.setActivated(true);
        } else {
            holder.itemView.setActivated(false);
        }

        holder.titleView.setText(bean.getName());
        holder.titleView.setMarquee(true);

        // pendingFocus is cleared before requesting focus, so it fires only on the first bind of
        // position 0 after being set, not on every rebind.
        if (position == 0 && pendingFocus) {
            pendingFocus = false;

            holder.itemView.requestFocus();
        }
    }


    /**
     * 创建频道
     */
    public ChannelViewHolder createChannelHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_search_channel, parent, false));
    }


    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public AlwaysMarqueeTextView titleView;
        public Spring scaleSpring;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            titleView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.tv_channelName);
            scaleSpring = springSystem.createSpring();
            scaleSpring.addListener(new Performer(titleView, View.SCALE_X));
            scaleSpring.addListener(new Performer(titleView, View.SCALE_Y));

            // The cast relies on the parent being a RecyclerView. Because inflate was given the
            // parent with attachToRoot false, the view carries the parent's generated layout
            // params.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
        }
    }

    /**
     * selectFirst is set and the whole list is rebound, so position 0 becomes activated again.
     */
    public void resetSelection() {
        selectFirst = true;

        notifyDataSetChanged();
    }
}
