/*
 * Resets a holder by type so a reused view shows nothing left over from before. Image holders have
 * their Glide loads cleared and are set to transparent, with their texts emptied. A banner goes
 * back to three empty pages and is paused, and both scroll-row types are reset. After the type
 * branch, every holder with a Spring in spring_tag has that spring's listeners removed.
 */
package cn.braletor.ott.app.home.viewholder;

import android.support.v7.widget.RecyclerView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoItemBean;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;

import java.util.ArrayList;
import java.util.List;

/**
 * 按ViewHolder类型分发清理
 *
 */
public class ViewHolderCleaner {

    /**
     * 清理所有缓存
     * @param holder
     */
    public static void clear(RecyclerView.ViewHolder holder) {
        // Holder types not listed skip straight to the spring cleanup below.
        if (holder instanceof BannerViewHolder) {
            clearBanner((BannerViewHolder) holder);
        } else if (holder instanceof HorizontalItemHolder) {
            clearScrollItem((HorizontalItemHolder) holder);
        } else if (holder instanceof HomeListHolder) {
            clearGridItem((HomeListHolder) holder);
        } else if (holder instanceof PersonHolder) {
            clearSpecialItem((PersonHolder) holder);
        } else if (holder instanceof LayerHolder) {
            clearImageItem((LayerHolder) holder);
        } else if (holder instanceof RecordHolder) {
            clearTitleItem((RecordHolder) holder);
        } else if (holder instanceof ScrollHorizontalViewHolder) {
            ((ScrollHorizontalViewHolder) holder).reset();
        } else if (holder instanceof ScrollHorizontalHolder) {
            ((ScrollHorizontalHolder)holder).reset();
        }

        //收尾
        if (holder.itemView.getTag(R.id.spring_tag)!=null){
            // The tag must hold a rebound Spring, or this cast throws. Removing listeners stops
            // spring updates from reaching a view that is being reused.
            Spring spring = (Spring) holder.itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        }
    }

    private static void clearScrollItem(HorizontalItemHolder holder) {
        // Clearing the Glide request cancels any pending load, so a late image can't land in the
        // reused view before the transparent placeholder is set.
        Glide.clear(holder.img);
        holder.title.setText("");
        holder.img.setImageResource(R.color.transparent);
    }

    private static void clearGridItem(HomeListHolder holder) {
        Glide.clear(holder.img);
        holder.marqueeTextView.setText("");
        // Turning off alwaysRun stops the marquee text from scrolling while the row is empty.
        holder.marqueeTextView.alwaysRun = false;
        holder.img.setImageResource(R.color.transparent);
    }

    private static void clearSpecialItem(PersonHolder holder) {
        Glide.clear(holder.img);
        holder.img.setImageResource(R.color.transparent);
    }

    private static void clearImageItem(LayerHolder holder) {
        Glide.clear(holder.img);
        // The layer holder has two image views, and each needs its own Glide clear.
        Glide.clear(holder.layerFore);
        holder.layerFore.setImageResource(R.color.transparent);
        holder.title.setText("");
        holder.img.setImageResource(R.color.transparent);
    }

    private static void clearTitleItem(RecordHolder holder) {
        // The record list is emptied before the notify, so the adapter reports zero items.
        holder.records.clear();
        holder.adapter.notifyDataSetChanged();
        // Re-attaching the adapter recycles the child views through the layout manager as well as
        // clearing the list, leaving no stale record views attached.
        holder.recyclerView.setAdapter(holder.adapter);
    }

    /**
     * 轮播图 恢复为三个空条目并暂停轮播
     * @param holder
     */
    private static void clearBanner(BannerViewHolder holder) {
        List<NavigationInfoItemBean> datas = new ArrayList<>();
        datas.add(new NavigationInfoItemBean());
        datas.add(new NavigationInfoItemBean());
        datas.add(new NavigationInfoItemBean());
        // setItems rebuilds the pager adapter with the three placeholders, and pause then stops
        // the timer chain and resets the direction.
        holder.setItems(datas);
        holder.pause();
    }

}
