/*
 * Binds a list of DetailChildBean entries into RecyclerView rows that show a title and a year, and
 * restyles each row as selected, focused or plain. The adapter holds the list and the selected,
 * focused and notified positions. bindItem attaches focus and click listeners that read these
 * positions when they fire, not when they are bound. Focusing a row calls the optional callback,
 * and focusing the last row posts a DetailEventBean with code 54007. A click posts code 1, and
 * both events carry the item's index as re-resolved by findPositionOf.
 */
package cn.braletor.ott.lib.player.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EpisodeInformationAdapter extends RecyclerView.Adapter {
    private Context context;
    List<DetailChildBean> items;
    /**
     * -1 means no row is selected, because no bound position can equal it.
     */
    public int selectedPosition = -1;
    /**
     * Written by the focus listener each time a row gains focus; the adapter itself never reads it
     * back.
     */
    public int focusedPosition = -1;
    /**
     * Last index that triggered the 54007 event, so refocusing the same last row does not post it
     * again. It starts at 0, so in a one-item list, focusing row 0 never posts.
     */
    public int notifiedPosition = 0;
    /**
     * Optional; the focus listener checks it for null before calling it.
     */
    private InformationChangeCallback callback = null;


    public EpisodeInformationAdapter(Context c) {
        context = c;
    }

    /**
     * Keeps the caller's list reference and redraws every row, so later changes to that list show
     * only after another notify.
     */
    public void setItems(List<DetailChildBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((EpisodeInformationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Guards against a null or empty list. The listeners capture position as it was at bind time,
     * which is why the event posts resolve it again through findPositionOf.
     */
    public void bindItem(final EpisodeInformationViewHolder holder, final int position) {
        if (items == null || items.size() <=0) return;
        // A null or empty display name falls back to a fixed label plus the index, so row 3 shows
        // that label followed by 3.
        if (items.get(position).getDisplayName() != null && !items.get(position).getDisplayName().equals("")) {
            holder.titleView.setText(items.get(position).getDisplayName());
        } else {
            holder.titleView.setText("未知" + position);
        }

        if (items.get(position).getYear() != null && !items.get(position).getYear().equals("")) {
            holder.yearView.setText(items.get(position).getYear());
        } else {
            holder.yearView.setText("日期：未知");
        }

        // Selected rows get opaque blue text and the select background. Other rows get white text
        // at alpha 0x66 for the title and 0x33 for the year.
        if (position == selectedPosition) {
            holder.titleView.setTextColor(0xff0082e9);
            holder.yearView.setTextColor(0xff0082e9);
            holder.container.setBackgroundResource(R.drawable.episode_tv_select);
        } else {
            holder.titleView.setTextColor(0x66FFFFFF);
            holder.yearView.setTextColor(0x33FFFFFF);
            holder.container.setBackgroundResource(R.drawable.episode_tv_bg);
        }

        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The focused style overrides the selected style while focus lasts.
                if (hasFocus) {
                    if (callback != null) {
                        callback.onItemChange(position);
                    }
                    focusedPosition = position;
                    holder.container.setBackgroundResource(R.drawable.episode_tv_focuse);
                    holder.titleView.setTextColor(0xffffffff);
                    holder.yearView.setTextColor(0xffffffff);

                    // With 10 items, focusing row 9 posts once and sets notifiedPosition to 9.
                    // Focusing it again posts nothing, but if the list grows to 20, focusing row
                    // 19 posts again.
                    if (position == items.size() - 1 && notifiedPosition != position) {
                        notifiedPosition = position;
                        EventBus.getDefault().post(new DetailEventBean(54007, String.valueOf(findPositionOf(holder, position))));
                    }
                } else {
                    // Restores exactly the styles bindItem applies, so the two blocks must change
                    // together.
                    if (position == selectedPosition) {
                        holder.titleView.setTextColor(0xff0082e9);
                        holder.yearView.setTextColor(0xff0082e9);
                        holder.container.setBackgroundResource(R.drawable.episode_tv_select);
                    } else {
                        holder.titleView.setTextColor(0x66FFFFFF);
                        holder.yearView.setTextColor(0x33FFFFFF);
                        holder.container.setBackgroundResource(R.drawable.episode_tv_bg);
                    }
                }
            }
        });
        // Stores the item's identity on the holder so that findPositionOf can match it after the
        // list changes.
        holder.contentId = items.get(position).getContentId();
        holder.sid = items.get(position).getSid();
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DetailEventBean(1, String.valueOf(findPositionOf(holder, position))));
            }
        });
    }

    // Finds the current index of the holder's item, in case the list changed since it was bound.
    private int findPositionOf(EpisodeInformationViewHolder holder, int old) {
        // If the item at old still has the same contentId, old is returned without checking sid.
        // Otherwise a scan finds the first item matching both contentId and sid. If nothing
        // matches, old is returned. For example, a holder bound at index 4 with contentId "a" and
        // sid 7 resolves to 5 once an item is inserted at the front.
        int result = old;
        if (holder.contentId.equals(items.get(old).getContentId())) {
            return result;
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (holder.contentId.equals(items.get(i).getContentId()) && holder.sid == items.get(i).getSid()) {
                    result = i;
                    break;
                }
            }

            return result;
        }

    }


    /**
     * Inflated without a parent, so the root's layout_ attributes from the XML are not applied.
     */
    public EpisodeInformationViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.episode_information_adapter, null);
        return new EpisodeInformationViewHolder(layout);
    }



    public void setInformationChangeCallback(InformationChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Caches the row's views by id, together with the contentId and sid of the item last bound to
     * it.
     */
    class EpisodeInformationViewHolder extends RecyclerView.ViewHolder {
        CLinearLayout container;
        CTextView titleView;
        CTextView yearView;

        public long sid;
        public String contentId;

        public EpisodeInformationViewHolder(View itemView) {
            super(itemView);
            container = (CLinearLayout) itemView.findViewById(R.id.episode_item_show);
            titleView = (CTextView) itemView.findViewById(R.id.episode_item_show_tv1);
            yearView = (CTextView) itemView.findViewById(R.id.episode_item_show_tv2);
        }
    }

    /**
     * Receives the adapter position of the row that just gained focus.
     */
    public interface InformationChangeCallback {
        public void onItemChange(int pos);
    }
}
