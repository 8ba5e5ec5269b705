/*
 * Binds a list of DetailChildBean entries into RecyclerView rows, each a single button labelled
 * with the item's sid. bindItem sets badge visibility from priceType and isLimitTime unless
 * badgeEnabled is false, then styles the button as selected or plain. A focus listener swaps
 * between focused, selected and plain looks directly on the button. A click posts a
 * DetailEventBean with code 1 carrying the sid. Each setter triggers a full rebind.
 */
package cn.braletor.ott.lib.player.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CButton;
import cn.braletor.ott.lib.wigdets.CImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EpisodeTvAdapter2 extends RecyclerView.Adapter {
    Context context;
    List<DetailChildBean> items;
    /**
     * Updated when a button gains focus and left unchanged when it loses focus.
     */
    public int focusedPosition = -1;
    public int selectedPosition = -1;
    /**
     * Defaults to true, so badges appear until they are turned off.
     */
    private boolean badgeEnabled = true;

    public EpisodeTvAdapter2(Context c) {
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

    public void setBadgeEnabled(boolean enabled) {
        badgeEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((EpisodeTvViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindItem(final EpisodeTvViewHolder holder, final int position) {
        // A null or empty list returns before any view is touched.
        if (items == null || items.size() <=0) return;
        // The label is the sid as text, so sid 5 shows "5".
        holder.titleButton.setText("" + items.get(position).getSid());

        // priceType 2 with isLimitTime 0 shows freeBadge, and priceType 2 with isLimitTime 1 shows
        // limitBadge. Every other pair hides both, as does a disabled setting.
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


        // The selected button gets brown text at full alpha; others get white at alpha 0x80.
        if (position == selectedPosition) {
            holder.titleButton.setTextColor(0xff7b4e28);
            holder.titleButton.setBackgroundResource(R.drawable.episode_tv_select);
        } else {
            holder.titleButton.setTextColor(0x80ffffff);
            holder.titleButton.setBackgroundResource(R.drawable.episode_tv_bg);
        }

        // The listener is set on titleButton itself, so the cast of view to CButton always refers
        // to that button.
        holder.titleButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusedPosition = position;
                    ((CButton) view).setTextColor(0xffffffff);
                    ((CButton) view).setBackgroundResource(R.drawable.episode_tv_focuse);
                } else {
                    // Reapplies the same colours and backgrounds as the bind-time block, so the
                    // two blocks must be kept in step.
                    if (position == selectedPosition) {
                        ((CButton) view).setTextColor(0xff7b4e28);
                        ((CButton) view).setBackgroundResource(R.drawable.episode_tv_select);
                    } else {
                        ((CButton) view).setTextColor(0x80ffffff);
                        ((CButton) view).setBackgroundResource(R.drawable.episode_tv_bg);
                    }
                }
            }
        });

        holder.titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item when clicked, using the position captured at bind time, and posts
                // its sid rather than the index.
                EventBus.getDefault().post(new DetailEventBean(1, "" + items.get(position).getSid()));
            }
        });
    }


    public EpisodeTvViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View layout = View.inflate(parent.getContext(), R.layout.episode_tv_item, null);
        return new EpisodeTvViewHolder(layout);
    }

    /**
     * Looks up the button and the three icon views by id once per holder.
     */
    public class EpisodeTvViewHolder extends RecyclerView.ViewHolder {
        public CButton titleButton;
        CImageView limitBadge;
        CImageView freeBadge;
        CImageView extraIcon;

        public EpisodeTvViewHolder(View itemView) {
            super(itemView);
            titleButton = (CButton) itemView.findViewById(R.id.episode_item_tv);
            limitBadge = (CImageView) itemView.findViewById(R.id.episode_item_icon1);
            freeBadge = (CImageView) itemView.findViewById(R.id.episode_item_icon2);
            extraIcon = (CImageView) itemView.findViewById(R.id.episode_item_icon3);
        }


    }
}
