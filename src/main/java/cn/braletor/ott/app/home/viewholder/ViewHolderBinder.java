/*
 * Binds row data by holder type. bind tests the holder against each type in turn and sends it to
 * the first one that matches. ScrollHorizontalViewHolder gets bind, ScrollHorizontalHolder gets
 * bindData, and MineCountViewHolder gets onAttach. The private helpers for banner, horizontal,
 * grid, person, layer and record holders have empty bodies, so those types get no data from this
 * class.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;

import cn.braletor.ott.app.home.bean.LayoutItem;
import cn.braletor.ott.app.user.holder.MineCountViewHolder;
import cn.braletor.ott.bean.NavigationInfoItemBean;

/**
 * 按ViewHolder类型分发数据绑定
 *
 */
public class ViewHolderBinder {

    /**
     * 绑定数据
     */
    public static void bind(RecyclerView.ViewHolder holder, final NavigationInfoItemBean item, final LayoutItem itemData) {
        // The first matching instanceof wins, so a subclass placed after its parent type here
        // would never reach its own branch. A holder that matches no type is left unchanged.
        if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder, item);
        } else if (holder instanceof HorizontalItemHolder) {
            // itemData is passed only to the horizontal, grid, person and layer helpers; the
            // others take just the bean.
            bindScrollItem((HorizontalItemHolder) holder,item,itemData);
        } else if (holder instanceof HomeListHolder) {
            bindGridItem((HomeListHolder) holder,item,itemData);
        } else if (holder instanceof PersonHolder) {
            bindSpecialItem((PersonHolder) holder,item,itemData);
        } else if (holder instanceof LayerHolder) {
            bindImageItem((LayerHolder) holder,item,itemData);
        } else if (holder instanceof RecordHolder) {
            // For ScrollHorizontalViewHolder, bind clears the detached flag that reset set, so its
            // data can load again.
            bindTitleItem((RecordHolder) holder,item);
        } else if (holder instanceof ScrollHorizontalViewHolder) {
            ((ScrollHorizontalViewHolder) holder).bind(item);
        } else if (holder instanceof ScrollHorizontalHolder) {
            ((ScrollHorizontalHolder)holder).bindData(item);
        } else if(holder instanceof MineCountViewHolder){
            ((MineCountViewHolder)holder).onAttach(item);
        }
    }

    private static void bindScrollItem(HorizontalItemHolder holder, NavigationInfoItemBean item, LayoutItem itemData) {

    }

    private static void bindGridItem(HomeListHolder holder,NavigationInfoItemBean item, LayoutItem itemData) {

    }

    private static void bindSpecialItem(PersonHolder holder,NavigationInfoItemBean item, LayoutItem itemData) {

    }

    private static void bindImageItem(LayerHolder holder,NavigationInfoItemBean item, LayoutItem itemData) {

    }

    private static void bindTitleItem(RecordHolder holder,NavigationInfoItemBean item) {

    }

    private static void bindBanner(BannerViewHolder holder, NavigationInfoItemBean item) {

    }

}
