/*
 * Renders the "mine" navigation page as a spannable grid driven by two parallel lists: layoutItems
 * gives each cell's column and row span, navItems gives its content and view type, and only
 * positions present in both are shown. onCreateViewHolder maps the numeric view type to a holder
 * class. onBindViewHolder applies the grid spans, stamps the page name and position on the item,
 * and hands it to the matching ViewHolderHelper method. Holder lifecycle is split across
 * ViewHolderCleaner on recycle, ViewHolderRecycler on detach and ViewHolderBinder on reattach, and
 * updateData and the setters change state without notifying, so the caller must trigger a refresh.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.home.viewholder.HomeListItem2Holder;
import cn.braletor.ott.app.home.viewholder.HorizontalItemHolder;
import cn.braletor.ott.app.home.viewholder.SpaceViewHolder;
import cn.braletor.ott.app.home.viewholder.TitleViewHolder;
import cn.braletor.ott.app.home.viewholder.ViewHolderBinder;
import cn.braletor.ott.app.home.viewholder.ViewHolderCleaner;
import cn.braletor.ott.app.home.viewholder.ViewHolderRecycler;
import cn.braletor.ott.app.user.holder.MessageHolder;
import cn.braletor.ott.app.user.holder.MineCountViewHolder;
import cn.braletor.ott.app.user.holder.MineLinkViewHolder;
import cn.braletor.ott.app.user.holder.MineVipViewHolder;
import cn.braletor.ott.app.user.holder.ScrollHorizontalViewHolder;
import cn.braletor.ott.app.user.holder.UpgradeItemViewHolder;
import cn.braletor.ott.app.user.holder.UserInfoViewHolder;
import cn.braletor.ott.app.user.holder.ViewHolderHelper;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class MineNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final String TAG = "MineNavAdapter";

    private Context context;
    int index;
    /**
     * This is passed only to ScrollHorizontalViewHolder, for type 16.
     */
    private String key;

    final SpringSystem springSystem = SpringSystem.create();

    private List<LayoutItem> layoutItems = new ArrayList<>();
    private List<NavigationInfoItemBean> navItems = new ArrayList<>();
    /**
     * onBindViewHolder sets this to true before every bind, so a false from setBinding lasts only
     * until the next bind.
     */
    private boolean binding = false;
    private String navName = "";
    private  boolean initialized = false;

    public MineNavAdapter(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    /**
     * Replaces both lists by reference and does not notify the RecyclerView.
     */
    public void updateData(List<LayoutItem> layoutItems, List<NavigationInfoItemBean> navItems, String navName) {
        this.layoutItems = layoutItems;
        this.navItems = navItems;
        this.navName = navName;
    }

    private int offset = 0;
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 0 and 3 share HorizontalItemHolder, 101 to 106 are the page's own holders, and 12
        // is a spacer.
        switch (viewType) {
            case 0:
            case 3:
                holder = new HorizontalItemHolder(viewGroup);
                break;
            case 1:
                holder = new TitleViewHolder(viewGroup);
                break;

            case 16:
                holder = new ScrollHorizontalViewHolder(viewGroup,key);
                System.out.println("----------------ScrollHorizontalViewHolder---create---");
                break;

            case 13:
                holder = new HomeListItem2Holder(viewGroup);
                break;

            case 12:
                holder = new SpaceViewHolder(viewGroup);
                break;

            case 101:
                holder = new UserInfoViewHolder(viewGroup);
                break;

            case 102:
                holder = new MineVipViewHolder(viewGroup);
                break;

            case 103:
                holder = new MineCountViewHolder(viewGroup);
                break;

            case 104:
                holder = new UpgradeItemViewHolder(viewGroup);
                break;

            case 105:
                holder = new MessageHolder(viewGroup);
                break;

            case 106:
                holder = new MineLinkViewHolder(viewGroup);
                break;

            //默认情况，创建通用Item
            default:
                // Unknown types are logged and fall back to HorizontalItemHolder, which is also
                // what the default case of onBindViewHolder casts to.
                LogUtils2.logError(TAG, " unknow viewType : " + viewType);
                holder = new HorizontalItemHolder(viewGroup);

        }
        return holder;
    }

    @Override
    public int getItemViewType(int i) {
        // A null or empty list, or a position past the end of navItems, reports type 0 instead of
        // throwing.
        if (navItems != null && navItems.size() > 0 && i < navItems.size()) {
            return navItems.get(i).getViewtype();
        }
        return 0;
    }

    /**
     * Overwritten on every bind, so it holds only the most recently bound item.
     */
    private NavigationInfoItemBean currentNavItem;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        binding = true;

        try {
            View view = holder.itemView;

            currentNavItem = navItems.get(position);

            applyGridParams(view, layoutItems.get(position));
            // Mutates the shared bean, so the helpers and later clicks see the page name and the
            // item's current position.
            currentNavItem.setNavName(navName);
            currentNavItem.setNavPos(position);
            // Re-reads the type from navItems, so it matches the holder as long as the item at
            // this position has not changed type since the holder was created.
            switch (getItemViewType(position)) {
                case 0:
                case 3:
                    ViewHolderHelper.bindNavigationItem(context, binding, (HorizontalItemHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;
                case 1:
                    ViewHolderHelper.bindTextItem(context, binding, (TitleViewHolder) holder, currentNavItem, springSystem);
                    break;

                case 16:
                    ViewHolderHelper.bindFocusItem(context, (ScrollHorizontalViewHolder) holder, currentNavItem);
                    break;

                case 13:
                    ViewHolderHelper.bindLabelItem(context, binding, (HomeListItem2Holder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;
                // Spacer cells need only the spans applied above.
                case 12:
                    break;

                case 101:
                    ViewHolderHelper.bindUserInfo(context, (UserInfoViewHolder) holder, currentNavItem, springSystem);
                    break;
                case 102:
                    ViewHolderHelper.bindMessageItem(context, (MineVipViewHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;
                case 103:
                    ViewHolderHelper.bindNavEntry((MineCountViewHolder) holder, currentNavItem);
                    break;

                case 104:
                    ViewHolderHelper.bindUpdateItem((UpgradeItemViewHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;

                case 105:
                    ViewHolderHelper.bindLogoutItem((MessageHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;

                case 106:
                    ViewHolderHelper.bindClearCacheItem((MineLinkViewHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;

                default:
                    LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position));
                    ViewHolderHelper.bindNavigationItem(context, binding, (HorizontalItemHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                    break;
            }

        } catch (Exception e) {
            // Cast failures and index errors from mismatched lists are printed and dropped, which
            // leaves the holder partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Runs after the superclass hook, so the holder is cleared before it is reused.
        ViewHolderCleaner.clear(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Paired with the attach hook below, which binds the holder again when it returns to the
        // window.
        ViewHolderRecycler.recycle(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can return NO_POSITION (-1) while an update is pending; the holder is
        // then skipped, because this call has no try/catch.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Reads both lists at the same position, relying on that position being below
        // getItemCount.
        ViewHolderBinder.bind(holder, navItems.get(position), layoutItems.get(position));
    }

    private void applyGridParams(View view, LayoutItem layoutInof) {
        HomeSpannableGridLayoutManager.SpannableLayoutParams layoutParams = (HomeSpannableGridLayoutManager.SpannableLayoutParams) view.getLayoutParams();
        // getC is used as the column span and getR as the row span, with the same check-and-assign
        // as ContentAdapter.applyItemSize.
        double span = layoutInof.getC();
        double line = layoutInof.getR();

        if (layoutParams.rowSpan != line || layoutParams.colSpan != span) {

            layoutParams.rowSpan = line;
            layoutParams.colSpan = span;

        }

        view.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // The shorter list sets the count: 10 layout items and 8 nav items show 8 cells.
        return layoutItems.size() > navItems.size() ? navItems.size() : layoutItems.size();
    }
}
