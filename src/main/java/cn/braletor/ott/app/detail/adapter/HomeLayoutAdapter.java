/*
 * Binds a spannable grid of navigation tiles in which each position pairs a LayoutItem, giving its
 * row and column spans, with a NavigationInfoItemBean, giving its view type and content. The view
 * type picks the holder class in onCreateViewHolder and the matching ViewHolderHelper bind method
 * in onBindViewHolder, and one SpringSystem is handed to every bind. setLayoutData must supply
 * both lists before the RecyclerView asks for the count, and the caller must notify the adapter
 * itself. Springs stored on item views lose their listeners when those views are recycled.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.holder.DetailListHolder;
import cn.braletor.ott.app.detail.holder.HeaderHolder;
import cn.braletor.ott.app.detail.holder.HorizontalItemHolder;
import cn.braletor.ott.app.detail.holder.MarqueeViewHolder;
import cn.braletor.ott.app.detail.holder.SpaceHolder;
import cn.braletor.ott.app.detail.holder.TagHolder;
import cn.braletor.ott.app.detail.holder.TitleHolder;
import cn.braletor.ott.app.detail.holder.ViewHolderHelper;
import cn.braletor.ott.app.detail.beans.LayoutItem;
import cn.braletor.ott.app.detail.views.HeaderView;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.List;

public class HomeLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "Home3Adapter";
    private List<LayoutItem> layoutItems;
    private List<NavigationInfoItemBean> navigationItems;

    private Context context;
    /**
     * One spring system shared by all bound holders.
     */
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Keeps only the Spring of the most recently recycled holder.
     */
    private Spring recycledSpring;

    public HomeLayoutAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter; the caller must trigger a refresh after changing the data.
     */
    public void setLayoutData(List<LayoutItem> layout, List<NavigationInfoItemBean> items) {
        this.layoutItems = layout;
        this.navigationItems = items;
    }

    private boolean binding = false;
    public void setBindingEnabled(boolean binding){
        this.binding = binding;
    }

    /**
     * Passed into HeaderHolder for view type 1000, so it must be set before such a row is created.
     */
    private HeaderView headerView;

    public HeaderView getHeaderView() {
        return headerView;
    }

    public void setHeaderView(HeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 7 and 13 share DetailListHolder, 10 and 11 both use TagHolder, and any other type
        // is logged and gets a MarqueeViewHolder, which matches the default branch of
        // onBindViewHolder.
        switch (viewType) {
            case 0:
                return new HorizontalItemHolder(parent);
            case 1:
                return new TitleHolder(parent);
            case 7:
            case 13:
                return new DetailListHolder(parent);
            case 10:
                return new TagHolder(parent);
            case 11:
                return new TagHolder(parent);
            case 12:
                return new SpaceHolder(parent);
            case 1000:
                return new HeaderHolder(parent, headerView);
            default:
                LogUtils2.logError(TAG, " unknow viewType : " + viewType);
                return new MarqueeViewHolder(parent);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to type 0 when the navigation list is null, empty or shorter than the
        // position.
        return navigationItems != null && navigationItems.size() > 0 && position < navigationItems.size() ? navigationItems.get(position).getViewtype() : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Removes all listeners from the Spring stored under spring_tag, so old animation
        // callbacks do not act on a reused view.
        super.onViewRecycled(holder);
        /**
         * 处理回收
         */
        if (holder.itemView.getTag(R.id.spring_tag) != null) {
            // 得到 holder中保存的 Spring
            recycledSpring = (Spring) holder.itemView.getTag(R.id.spring_tag);
            // 移除所有监听
            recycledSpring.removeAllListeners();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set to true at the start of every bind, so this is the value passed to each helper
        // below.
        binding = true;
        try {
            View itemView = holder.itemView;
            NavigationInfoItemBean item = navigationItems.get(position);

            // Spans are applied before binding so the layout manager sizes the tile from its
            // LayoutItem.
            applyLayoutParams(itemView, layoutItems.get(position));

            // This switch mirrors onCreateViewHolder, so each cast matches the holder built for
            // that type.
            switch (getItemViewType(position)) {
                case 0:
                    ViewHolderHelper.bindThumbHolder(context, binding, (HorizontalItemHolder) holder, item, springSystem, layoutItems.get(position));
                    break;
                case 1:
                    ViewHolderHelper.bindNameHolder(context, binding, (TitleHolder) holder, item, springSystem);
                    break;
                case 7:
                case 13:
                    ViewHolderHelper.bindCornerHolder(context, binding, (DetailListHolder) holder, item, springSystem, layoutItems.get(position));
                    break;
                case 10:
                    ViewHolderHelper.bindTitleHolder(context, binding, (TagHolder) holder, item, springSystem);
                    break;
                case 11:
                    ViewHolderHelper.bindTitleHolder(context, binding, (TagHolder) holder, item, springSystem);
                    break;
                // Type 12 is a spacer and needs no data.
                case 12:
                    break;
                case 1000:
                    ViewHolderHelper.bindBaseHolder(context, binding, (HeaderHolder) holder, item, springSystem);
                    break;
                default:
                    LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position));
                    ViewHolderHelper.bindMarqueeHolder(context, binding, (MarqueeViewHolder) holder, item, springSystem, layoutItems.get(position));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The cast requires the RecyclerView to use HomeSpannableGridLayoutManager; spans are doubles
     * copied from the LayoutItem's r and c.
     */
    private void applyLayoutParams(View item, LayoutItem layoutItem) {
        HomeSpannableGridLayoutManager.SpannableLayoutParams lp = (HomeSpannableGridLayoutManager.SpannableLayoutParams) item.getLayoutParams();
        double column = layoutItem.getC();
        double r = layoutItem.getR();
        if (lp.rowSpan != r
                || lp.colSpan != column) {
            lp.rowSpan = (r);
            lp.colSpan = (column);
        }
        item.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // Uses the shorter of the two lists: 12 layout items and 10 navigation items give 10; both
        // lists must be set, since neither is checked for null.
        return layoutItems.size() > navigationItems.size() ? navigationItems.size() : layoutItems.size();
    }

}
