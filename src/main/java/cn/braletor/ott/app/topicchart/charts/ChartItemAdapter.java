/*
 * Shows a chart grid by pairing two parallel lists by position. Each LayoutItem gives the row and
 * column span of a cell, and each NavigationInfoItemBean gives its content and view type.
 * getItemViewType reads the type from the content item, and onCreateViewHolder maps it to a title,
 * rank-card or spacer holder. onBindViewHolder first writes the spans into the cell's
 * SpannableLayoutParams and then hands the content to RankItemBinder. One SpringSystem is shared
 * by all binds, and getItemCount keeps every position inside both lists.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import java.util.List;

public class ChartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Home3Adapter";
    private List<LayoutItem> layoutItems;
    private List<NavigationInfoItemBean> items;
    private Context context;
    /**
     * Created once per adapter and passed to every RankItemBinder call, so all cards animate in
     * the same spring system.
     */
    final SpringSystem springSystem = SpringSystem.create();

    public RecyclerView.ViewHolder headerHolder;

    public ChartItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lists are stored even when empty, and notifyDataSetChanged runs in every case.
     */
    public void setData(List<LayoutItem> layoutItems, List<NavigationInfoItemBean> items) {
        this.layoutItems = layoutItems;
        this.items = items;
        if (layoutItems == null || layoutItems.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (items == null || items.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }

    private boolean focusEnabled = true;

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 gives a title, 7 a rank card and 12 an empty spacer. Any other value, including
        // the 0 that getItemViewType can return, is logged and gets a CommonListViewHolder, which
        // the default branch of onBindViewHolder depends on when it casts.
        switch (viewType) {
            case 1:
                viewHolder = new TitleViewHolder(parent);
                break;
            case 7:
                viewHolder = new CommonListViewHolder(parent);
                break;

            case 12:
                viewHolder = new SpaceViewHolder(parent);
                break;
            default:
                LogUtils2.logError(TAG, " unknow viewType : " + viewType);
                viewHolder = new CommonListViewHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 0 when items is null, empty or shorter than position, so such positions
        // take the default rank-card path.
        return (items != null && items.size() > 0 && position < items.size()) ? items.get(position).getViewtype() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        focusEnabled = true;
        // Any failure while binding, such as an index or cast error, is printed and swallowed, and
        // the holder keeps its previous content.
        try {
            View view = holder.itemView;
            NavigationInfoItemBean item = items.get(position);
            bindLayoutParams(view, layoutItems.get(position));
            switch (getItemViewType(position)) {
                case 7:

                    RankItemBinder.bindRankItem(context, position, focusEnabled, (CommonListViewHolder) holder, item, springSystem,layoutItems.get(position));
                    break;
                case 1:
                    RankItemBinder.bindTitle(context, focusEnabled, (TitleViewHolder) holder, item, springSystem);
                    break;
                // Spacer cells only receive the spans set above; there is no content to bind.
                case 12://占位视图
                    break;
                default:
                    LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position));
                    RankItemBinder.bindRankItem(context, position, focusEnabled, (CommonListViewHolder) holder, item, springSystem,layoutItems.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private void bindLayoutParams(View itemView, LayoutItem layoutItem) {
        // The cast needs the list's layout manager to be HomeSpannableGridLayoutManager; any other
        // params type throws, which the catch in onBindViewHolder absorbs.
        HomeSpannableGridLayoutManager.SpannableLayoutParams layoutParams =
                (HomeSpannableGridLayoutManager.SpannableLayoutParams) itemView.getLayoutParams();
        double c = layoutItem.getC();
        double r = layoutItem.getR();
        // Spans are copied only when they differ, yet setLayoutParams runs every time and so
        // requests a layout pass on each bind.
        if (layoutParams.rowSpan != r || layoutParams.colSpan != c) {
            layoutParams.rowSpan = r;
            layoutParams.colSpan = c;
        }
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        if (layoutItems == null || layoutItems.size() == 0 || items == null || items.size() == 0) {
            return 0;
        }
        // The count is the shorter list's size, so both lists can be indexed at every position: 10
        // layout items and 8 content items give 8.
        if (layoutItems.size() > items.size()) {
            return items.size();
        }
        return layoutItems.size();
    }
}
