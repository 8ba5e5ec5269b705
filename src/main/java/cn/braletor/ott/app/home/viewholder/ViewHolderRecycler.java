/*
 * Releases holders by type when they are recycled. A banner is only paused, so its pages are kept,
 * unlike in ViewHolderCleaner. Both scroll-row types are reset, which drops any late network
 * response, and MineCountViewHolder gets onDetach. The remaining helpers have empty bodies.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;

import cn.braletor.ott.app.user.holder.MineCountViewHolder;

/**
 * 按ViewHolder类型分发回收
 *
 */
public class ViewHolderRecycler {

    /**
     * 回收视图
     */
    public static void recycle(RecyclerView.ViewHolder holder) {
        // Only the first matching type branch runs, so order matters if one holder type extends
        // another.
        if (holder instanceof BannerViewHolder) {
            recycleBanner((BannerViewHolder) holder);
        } else if (holder instanceof HorizontalItemHolder) {
            recycleScrollItem((HorizontalItemHolder) holder);
        } else if (holder instanceof HomeListHolder) {
            recycleGridItem((HomeListHolder) holder);
        } else if (holder instanceof PersonHolder) {
            recycleSpecialItem((PersonHolder) holder);
        } else if (holder instanceof LayerHolder) {
            recycleImageItem((LayerHolder) holder);
        } else if (holder instanceof RecordHolder) {
            recycleTitleItem((RecordHolder) holder);
        } else if (holder instanceof ScrollHorizontalViewHolder) {
            ((ScrollHorizontalViewHolder) holder).reset();
        } else if (holder instanceof ScrollHorizontalHolder) {
            ((ScrollHorizontalHolder)holder).reset();
        } else if(holder instanceof MineCountViewHolder){
            ((MineCountViewHolder)holder).onDetach();
        }
    }

    private static void recycleScrollItem(HorizontalItemHolder holder) {

    }

    private static void recycleGridItem(HomeListHolder holder) {

    }

    private static void recycleSpecialItem(PersonHolder holder) {

    }

    private static void recycleImageItem(LayerHolder holder) {

    }

    private static void recycleTitleItem(RecordHolder holder) {

    }

    /**
     * 轮播图 暂停自动轮播
     * @param holder
     */
    private static void recycleBanner(BannerViewHolder holder) {
        // Pausing cancels the pending autoScroll and resets the direction to FOCUS_RIGHT, so
        // resume later restarts rotation from the current page.
        holder.pause();
    }

}
