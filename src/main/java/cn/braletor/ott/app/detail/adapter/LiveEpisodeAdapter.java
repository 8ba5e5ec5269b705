/*
 * Shows live program entries with start time, name and a status icon, and lets the user pick a
 * running entry to play. Each row's colors and icon come from its status code, and the selected
 * row is highlighted blue. A click on a playable entry moves the highlight without rebinding: the
 * previous container comes from the RecyclerView's tag and the previous text views from the
 * remembered fields. The same click posts a DetailEventBean and a StartLiveEvent. context is
 * captured in createItemHolder, which the RecyclerView calls before any bind.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.eventBean.StartLiveEvent;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LiveEpisodeAdapter extends RecyclerView.Adapter {

    /**
     * Status and text views of the currently highlighted row, kept so a click can dim them without
     * a rebind.
     */
    private int selectedStatus;
    private Context context;
    private TextView selectedDateView;
    private TextView selectedNameView;
    /**
     * Patterns yyyy.MM.dd and HH:mm, used together to build the time label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    List<DetailChildBean> items;

    CRecyclerView recyclerView;
    /**
     * Index drawn highlighted; a click changes it without calling notifyDataSetChanged.
     */
    public int selectedPosition = 0;
    /**
     * Index of the row that last gained focus.
     */
    public int focusPosition = 0;


    public LiveEpisodeAdapter(CRecyclerView itemRecyclerView) {
        this.recyclerView = itemRecyclerView;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LiveEpisodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setItems(List<DetailChildBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index into items; status and position are final so the listeners
     * can capture them.
     */
    public void bindItem(LiveEpisodeViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {

            // A start date of 0 or less shows a placeholder instead of a time; otherwise the label
            // is date, day label and time separated by spaces.
            if (items.get(position).getStartDate() > 0) {
                String date = TimeFormatUtil.formatTime(dateFormat, items.get(position).getStartDate());
                holder.timeText.setText(date + " " + TimeFormatUtil.getDayLabel(date, dateFormat) + " " + TimeFormatUtil.formatTime(timeFormat, items.get(position).getStartDate()));
            } else {
                holder.timeText.setText("未知");
            }

            final int status = items.get(position).getStatus();
            holder.nameText.setText(items.get(position).getSname());

            // Status 0 and 1 use the brighter name color and 2, 3 and others the dimmer one; only
            // 1 and 3 show an icon, each its own.
            if (status == 0) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_ffffff_99));
                holder.showContainer.setBackgroundResource(R.drawable.detail_episode_selector);
            } else if (status == 1) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setBackgroundResource(R.drawable.player_live_icon1);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_ffffff_99));
                holder.showContainer.setBackgroundResource(R.drawable.detail_episode_selector);
            } else if (status == 2) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_ffffff_19));
                holder.showContainer.setBackgroundResource(R.drawable.detail_episode_live_selector);
            } else if (status == 3) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setBackgroundResource(R.drawable.player_live_icon2);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_ffffff_19));
                holder.showContainer.setBackgroundResource(R.drawable.detail_episode_live_selector);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_ffffff_19));
                holder.showContainer.setBackgroundResource(R.drawable.detail_episode_live_selector);
            }

            // Both branches replace the background chosen by status above; an unselected row keeps
            // its status name color.
            if (position == selectedPosition) {
                holder.timeText.setTextColor(0xff0082e9);
                holder.nameText.setTextColor(0xff0082e9);

                selectedStatus = status;
                selectedDateView = holder.timeText;
                selectedNameView = holder.nameText;
                holder.showContainer.setBackgroundResource(R.drawable.episode_tv_select);
                // The RecyclerView tag holds the selected row's container, so a click elsewhere
                // can reset it.
                recyclerView.setTag(holder.showContainer);
            } else {
                holder.timeText.setTextColor(0x4DFFFFFF);
                holder.showContainer.setBackgroundResource(R.drawable.episode_tv_bg);
            }

            holder.showContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus gives white text and the focus background; on loss the row returns to
                    // selected or unselected colors, with the name at 0x99ffffff for status 0 and
                    // 1 and 0x19ffffff otherwise.
                    if (hasFocus) {
                        focusPosition = position;
                        holder.showContainer.setBackgroundResource(R.drawable.episode_tv_focuse);
                        holder.timeText.setTextColor(0xffffffff);
                        holder.nameText.setTextColor(0xffffffff);
                    } else {
                        if (position == selectedPosition) {
                            holder.timeText.setTextColor(0xff0082e9);
                            holder.nameText.setTextColor(0xff0082e9);
                            holder.showContainer.setBackgroundResource(R.drawable.episode_tv_select);
                        } else {
                            holder.timeText.setTextColor(0x4DFFFFFF);
                            if (status == 0 || status == 1) {
                                holder.nameText.setTextColor(0x99ffffff);
                            } else {
                                holder.nameText.setTextColor(0x19ffffff);
                            }
                            holder.showContainer.setBackgroundResource(R.drawable.episode_tv_bg);
                        }
                    }
                }
            });

            holder.showContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 and 2 only show a short toast; every other status selects the row
                    // and starts playback.
                    if (status == 0) {
                        Toast.makeText(context, "未开始", Toast.LENGTH_SHORT).show();
                    } else if (status == 2) {
                        Toast.makeText(context, "已结束", Toast.LENGTH_SHORT).show();
                    } else {
                        // Resets the background of the previously selected container stored in the
                        // tag.
                        if (recyclerView != null && recyclerView.getTag() != null) {
                            ((CLinearLayout) recyclerView.getTag()).setBackgroundResource(R.drawable.episode_tv_bg);
                        }

                        // Dims the previous row's text using its remembered status.
                        if (selectedDateView != null && selectedNameView != null) {
                            selectedDateView.setTextColor(0x4DFFFFFF);
                            if (selectedStatus == 0 || selectedStatus == 1) {
                                selectedNameView.setTextColor(0x99ffffff);
                            } else {
                                selectedNameView.setTextColor(0x19ffffff);
                            }
                        }

                        holder.timeText.setTextColor(0xff0082e9);
                        holder.nameText.setTextColor(0xff0082e9);

                        selectedStatus = status;
                        selectedDateView = holder.timeText;
                        selectedNameView = holder.nameText;

                        // Only the style and fields are updated, so a later rebind draws the same
                        // selection.
                        selectedPosition = position;
                        holder.showContainer.setBackgroundResource(R.drawable.episode_tv_select);
                        recyclerView.setTag(holder.showContainer);

                        // Event code 3 carries the sid as a string; StartLiveEvent carries the sid
                        // and status.
                        EventBus.getDefault().post(new DetailEventBean(3, "" + items.get(position).getSid()));


                        EventBus.getDefault().post(new StartLiveEvent(items.get(position).getSid(), status, null));

                    }
                }
            });

            holder.showContainer.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A right press scrolls the next row into view unless this is the last; with 5
                    // items, position 3 scrolls to 4 and position 4 does nothing. Returning false
                    // lets focus still move.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int lastIndex = items.size() - 1;
                        if (recyclerView != null && position < lastIndex) {
                            recyclerView.scrollToPosition(position + 1);
                        }
                    }
                    return false;
                }
            });
        }
    }

    public LiveEpisodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Stores the context that bindItem uses for color resources and toasts.
        context = parent.getContext();
        View inflate = View.inflate(parent.getContext(), R.layout.episode_live_item, null);
        return new LiveEpisodeViewHolder(inflate);
    }


    class LiveEpisodeViewHolder extends RecyclerView.ViewHolder {

        public CLinearLayout showContainer;
        CTextView timeText;
        CTextView nameText;
        ImageView statusIcon;

        public LiveEpisodeViewHolder(View view) {
            super(view);
            showContainer = (CLinearLayout) view.findViewById(R.id.episode_item_show);
            timeText = (CTextView) view.findViewById(R.id.episode_item_show_tv1);
            nameText = (CTextView) view.findViewById(R.id.episode_item_show_tv2);
            statusIcon = (ImageView) view.findViewById(R.id.episode_item_icon1);
        }
    }

}
