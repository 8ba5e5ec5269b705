/*
 * Shows play-history records as focusable, clickable cards in a RecyclerView, sized from the size
 * of the parent list. onCreateViewHolder stores the parent's width and height in fields, and
 * onBindViewHolder reuses them, so each bind depends on an earlier create. Each bind sizes the
 * card and chooses between the "all records" entry and a single-record layout. It then sets up a
 * spring scale animation driven by focus and a click handler that reports the click and starts an
 * action. The click handler casts the context to BaseActivity, so the adapter must be built with
 * an activity of that type.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.home.view.GradientColorProgressView;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up in getItemCount and in
     * later binds.
     */
    private List<RecordItemBean> records;
    private Context context;
    /**
     * itemWidth and parentHeight are written only in onCreateViewHolder; itemHeight is recomputed
     * on every create and bind from the current record count.
     */
    private int itemWidth, itemHeight, parentHeight;

    /**
     * One spring system is shared by all cards; every bind creates a fresh spring inside it.
     */
    final SpringSystem springSystem = SpringSystem.create();

    public HistoryAdapter(Context context, List<RecordItemBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        // With more than one record, one row of DimenUtils.scale(96) is kept back for the "all
        // records" entry; if scale(96) gives 96 and the parent is 600 tall, each record card is
        // 504 tall.
        if (records.size() > 1)
            itemHeight = parent.getHeight() - DimenUtils.scale(96);
        else
            itemHeight = parent.getHeight();
        LogUtils2.logDebugWithDefaultTag(" parent.getHeight() :  " + parent.getHeight() + " , parent.getWidth() : " + parent.getWidth());
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item0, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.HistoryViewHolder holder, int position) {
        final RecordItemBean bean = records.get(position);
        RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        // Recomputed here from the stored parentHeight because the record count may have changed
        // since the holder was created.
        if (records.size() > 1)
            itemHeight = parentHeight - DimenUtils.scale(96);
        else
            itemHeight = parentHeight;
        // 多条记录时，"全部记录"项只占一行的高度
        if (records.size() > 1 && bean.isAll()) {
            lp.height = DimenUtils.scale(96);
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);
        } else {
            lp.height = itemHeight;
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);
        }
        // The "all records" entry hides the record details and progress bar; its background
        // depends on whether it shares the list with other records.
        if (bean.isAll()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.allRecordsView.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            if (records.size() > 1)
                holder.background.setImageResource(R.drawable.history_bg3);
            else
                holder.background.setImageResource(R.drawable.history_bg);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.allRecordsView.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.background.setImageResource(R.drawable.history_bg1);
            holder.titleText.setText(records.get(position).getvName());
            holder.subtitleText.setText(records.get(position).getsName());
            // The progress view is fed the record's duration value directly.
            holder.progress.setCurrentCount(bean.getDuration());
        }

        // A new spring is made on each bind, and the focus listener below is replaced, so a
        // recycled view stops using the spring from its previous bind.
        final Spring spring = springSystem.createSpring();
        final ImageView focusMask = holder.focusMask;

        // Each Performer writes the spring's current value into the item's scale on one axis, so
        // both axes move together.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Velocity and value are reset to 1 before targeting 1.1, so every focus gain
                    // grows the card by 10% starting from rest.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1f);
                    spring.setEndValue(1.1);
                    focusMask.setVisibility(View.VISIBLE);
                } else {
                    focusMask.setVisibility(View.GONE);
                    // Losing focus animates back to scale 1 from wherever the spring currently is,
                    // with no reset.
                    spring.setEndValue(1f);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches report the click first; String.valueOf turns a null epgId or vid
                // into the text "null" in the parameters.
                if (bean.isAll()) {
                    ErrorReporter.reportIndexClick(context, "推荐", "555", "全部记录", "0", bean.getAction());
                    ((BaseActivity) context).startActionWithParams(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE));
                } else {
                    ErrorReporter.reportIndexClick(context, "推荐", "555", "一条记录", "0", bean.getAction());
                    ((BaseActivity) context).startActionWithParams(bean.getAction(),
                            MarqueeUtil.keyValue("action", String.valueOf(bean.getAction())),
                            MarqueeUtil.keyValue("epgId", String.valueOf(bean.getEpgId())),
                            MarqueeUtil.keyValue("contentId", String.valueOf(bean.getVid()))
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return records == null ? 0 : records.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public View contentLayout, allRecordsView;
        public ImageView background, focusMask;
        public TextView titleText, subtitleText;
        public GradientColorProgressView progress;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.hisLayout);
            allRecordsView = itemView.findViewById(R.id.allRecord);
            background = (ImageView) itemView.findViewById(R.id.img);
            focusMask = (ImageView) itemView.findViewById(R.id.focus);
            titleText = (TextView) itemView.findViewById(R.id.text);
            subtitleText = (TextView) itemView.findViewById(R.id.number);
            progress = (GradientColorProgressView) itemView.findViewById(R.id.progress);
        }
    }
}
