/*
 * Binds a list of DetailChildBean entries into RecyclerView rows that show a period number and a
 * name. Each row can carry one of two badges, chosen by priceType and isLimitTime and switched off
 * entirely by badgeEnabled. Selected, focused and plain rows get different text colours and
 * backgrounds: bindItem sets the initial look, and a focus listener swaps it as focus moves. A
 * click posts a DetailEventBean with code 1 carrying the item's sid. Each setter redraws every
 * row.
 */
package cn.braletor.ott.lib.player.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EpisodeShowAdapter extends RecyclerView.Adapter {
    private Context context;
    List<DetailChildBean> items;
    public int selectedPosition = -1;
    public int focusedPosition = -1;
    /**
     * Starts true, so badges show until setBadgeEnabled(false) is called.
     */
    private boolean badgeEnabled = true;

    public EpisodeShowAdapter(Context c) {
        context = c;
    }

    public void setItems(List<DetailChildBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Triggers a full rebind so every visible row applies the new badge setting.
     */
    public void setBadgeEnabled(boolean enabled) {
        badgeEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((EpisodeShowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(final EpisodeShowViewHolder holder, final int position) {
        // Returns early on a null or empty list, leaving the holder's views untouched.
        if (items == null || items.size() <=0) return;
        // The title is getPeriod() followed by a suffix character, so period 12 shows 12 followed
        // by that suffix.
        holder.titleView.setText(items.get(position).getPeriod() + "期");
        holder.subtitleView.setText(items.get(position).getSname());

        // Whatever visibility this sets is always reset by the badgeEnabled block further down,
        // which applies the same rule or hides both badges.
        if (items.get(position).getPriceType() == 2 && items.get(position).getIsLimitTime() == 0) {
            holder.freeBadge.setVisibility(View.VISIBLE);
            holder.limitBadge.setVisibility(View.GONE);
        } else if (items.get(position).getPriceType() == 2 && items.get(position).getIsLimitTime() == 1) {
            holder.freeBadge.setVisibility(View.GONE);
            holder.limitBadge.setVisibility(View.VISIBLE);
        } else {
            holder.freeBadge.setVisibility(View.GONE);
            holder.limitBadge.setVisibility(View.GONE);
        }

        // Unselected rows use white at alpha 0x33 for the title and 0x66 for the subtitle; the
        // selected row uses opaque blue.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(0xff0082e9);
            holder.subtitleView.setTextColor(0xff0082e9);
            holder.container.setBackgroundResource(R.drawable.episode_tv_select);
        } else {
            holder.titleView.setTextColor(0x33FFFFFF);
            holder.subtitleView.setTextColor(0x66FFFFFF);
            holder.container.setBackgroundResource(R.drawable.episode_tv_bg);
        }

        // priceType 2 with isLimitTime 0 shows freeBadge only, and priceType 2 with isLimitTime 1
        // shows limitBadge only. Any other pair, such as priceType 1, hides both, and a disabled
        // setting hides both regardless.
        if (badgeEnabled) {
            if (items.get(position).getPriceType() == 2 && items.get(position).getIsLimitTime() == 0) {
                holder.freeBadge.setVisibility(View.VISIBLE);
                holder.limitBadge.setVisibility(View.GONE);
            } else if (items.get(position).getPriceType() == 2 && items.get(position).getIsLimitTime() == 1) {
                holder.freeBadge.setVisibility(View.GONE);
                holder.limitBadge.setVisibility(View.VISIBLE);
            } else {
                holder.freeBadge.setVisibility(View.GONE);
                holder.limitBadge.setVisibility(View.GONE);
            }
        } else {
            holder.freeBadge.setVisibility(View.GONE);
            holder.limitBadge.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled holder only reacts for its current
        // position.
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Recorded on focus only; losing focus leaves the last value in place.
                    focusedPosition = position;
                    holder.container.setBackgroundResource(R.drawable.episode_tv_focuse);
                    holder.titleView.setTextColor(0xffffffff);
                    holder.subtitleView.setTextColor(0xffffffff);
                } else {
                    // When focus leaves, the row falls back to the selected or plain look,
                    // depending on selectedPosition at that moment.
                    if (position == selectedPosition) {
                        holder.titleView.setTextColor(0xff0082e9);
                        holder.subtitleView.setTextColor(0xff0082e9);
                        holder.container.setBackgroundResource(R.drawable.episode_tv_select);
                    } else {
                        holder.titleView.setTextColor(0x4dFFFFFF);
                        holder.subtitleView.setTextColor(0x66FFFFFF);
                        holder.container.setBackgroundResource(R.drawable.episode_tv_bg);
                    }
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads items at click time using the bound position and posts the sid as a
                // string, not the row index.
                EventBus.getDefault().post(new DetailEventBean(1, "" + items.get(position).getSid()));
            }
        });
    }


    public EpisodeShowViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are ignored.
        View layout = View.inflate(parent.getContext(), R.layout.episode_show_item, null);
        return new EpisodeShowViewHolder(layout);
    }

    /**
     * Looks up the container, both text views and both badge images by id once per holder.
     */
    class EpisodeShowViewHolder extends RecyclerView.ViewHolder {
        CLinearLayout container;
        CTextView titleView;
        CTextView subtitleView;
        CImageView limitBadge;
        CImageView freeBadge;

        public EpisodeShowViewHolder(View itemView) {
            super(itemView);
            container = (CLinearLayout) itemView.findViewById(R.id.episode_item_show);
            titleView = (CTextView) itemView.findViewById(R.id.episode_item_show_tv1);
            subtitleView = (CTextView) itemView.findViewById(R.id.episode_item_show_tv2);
            limitBadge = (CImageView) itemView.findViewById(R.id.episode_item_icon1);
            freeBadge = (CImageView) itemView.findViewById(R.id.episode_item_icon2);
        }
    }

    public interface ShowItemChangeCallback {
        public void onItemChange();
    }
}
