/*
 * Lists play-history records in a RecyclerView, each row filling the parent's width. createHolder
 * captures the parent's size, and bindHolder sizes each row from it and fills in either the
 * all-records entry or a single record with its progress. bindHolder also attaches a spring that
 * scales the row up while it has focus. Clicking a row logs the click through ErrorReporter and
 * starts an action on the hosting BaseActivity.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; null counts as an empty list.
     */
    private List<RecordItemBean> records;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * parentHeight and itemWidth are captured in createHolder and reused by bindHolder, which can
     * only run once a holder has been created.
     */
    private int parentHeight;
    private int itemHeight;
    private int itemWidth;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecordAdapter(Context context,List<RecordItemBean> datas) {
        this.context = context;
        records = datas;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
        itemWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        // With more than one record, 96 scaled px are held back for the all-records row. records
        // must be non-null here, which holds because getItemCount returns 0 for null.
        if(records.size() > 1) {
            //对于两条三条的记录，将高度减去间距
             itemHeight = parent.getHeight() - DimenUtils.toScaledPx(96);
        } else {
            itemHeight = parent.getHeight();
        }

        LogUtils2.logDebugWithDefaultTag(" parent.getHeight() :  " + parent.getHeight() + " , parent.getWidth() : "+ parent.getWidth());
        return new RecordViewHolder(parent);
    }

    public void bindHolder(RecordViewHolder holder, int position) {
        final RecordItemBean bean = records.get(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Recomputed from parentHeight on every bind, so a change in the record count since
        // creation is reflected.
        if(records.size() > 1)
            itemHeight = parentHeight - DimenUtils.toScaledPx(96);
        else itemHeight = parentHeight;

        // For example, a 600 px parent with 2 records gives the all-records row toScaledPx(96) and
        // the other row 600 minus that, together filling the parent. A lone record, even an
        // all-records one, takes the full 600.
        if(records.size() > 1 && bean.isAll()) {
            lp.height = DimenUtils.toScaledPx(96);
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);

        } else {
            lp.height  = itemHeight;
            lp.width = itemWidth;
            holder.itemView.setLayoutParams(lp);

        }

        // Both layouts share one holder, so each branch sets every visibility and the poster to
        // undo whatever a recycled holder showed before.
        if(bean.isAll()) {
            holder.historyLayout.setVisibility(View.GONE);
            holder.allRecordLayout.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);

            if(records.size() > 1) {
                holder.posterImage.setImageResource(R.drawable.history_bg3);
            } else {
                holder.posterImage.setImageResource(R.drawable.history_bg);
            }
        } else {
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.allRecordLayout.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.posterImage.setImageResource(R.drawable.history_bg1);
            holder.titleText.setText(records.get(position).getvName());
            holder.countText.setText(records.get(position).getsName());
            // Drawn against the maximum of 100 that the holder sets.
            holder.progressView.setCurrentCount(bean.getDuration());
        }
        // Each Performer copies the spring's value into the row's scale, so the spring's value is
        // the row's scale factor.
        final Spring spring = springSystem.createSpring();
        final View focusView = holder.focusImage;
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Zeroing the velocity and pinning the value at 1 makes each focus animation
                    // start from rest at normal size before growing to 1.1.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                    focusView.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus only changes the end value, so the row springs back to 1 from
                    // wherever it is.
                    focusView.setVisibility(View.GONE);
                    spring.setEndValue(1);
                }
            }
        });

        //按键处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be a BaseActivity for both casts below.
                if(bean.isAll()) {
                    ErrorReporter.reportIndexClick(context, "推荐", "555", "全部记录", "0", bean.getAction());
                    ((BaseActivity)context).startActionWithParams(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE));
                } else {
                    // A single record starts its own action, passing its action, epgId and vid as
                    // the action, epgId and contentId parameters.
                    ErrorReporter.reportIndexClick(context, "推荐", "555", "一条记录", "0", bean.getAction());
                    ((BaseActivity)context).startActionWithParams(bean.getAction(),
                            MarqueeUtil.makeParam("action", String.valueOf(bean.getAction())),
                            MarqueeUtil.makeParam("epgId", String.valueOf(bean.getEpgId())),
                            MarqueeUtil.makeParam("contentId", String.valueOf(bean.getVid())));
                }
            }
        });

    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public View historyLayout;
        public ImageView posterImage;
        public TextView countText;
        public TextView titleText;

        public GradientColorProgressView progressView;
        public View allRecordLayout;
        public ImageView focusImage;


        public RecordViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item0, parent, false));
        }

        public RecordViewHolder(View itemView) {
            super(itemView);
            allRecordLayout = itemView.findViewById(R.id.allRecord);
            historyLayout = itemView.findViewById(R.id.hisLayout);
            titleText = (TextView) itemView.findViewById(R.id.text);
            countText = (TextView) itemView.findViewById(R.id.number);
            focusImage = (ImageView) itemView.findViewById(R.id.focus);
            posterImage = (ImageView) itemView.findViewById(R.id.img);
            progressView = (GradientColorProgressView) itemView.findViewById(R.id.progress);
            // The progress bar is 3 scaled px high and counts up to 100.
            progressView.setSeekHeight(DimenUtils.toScaledPx(3));
            progressView.setMaxCount(100);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
            // Negative margins of focusOffset let the focus frame overhang the row on every side.
            lp.leftMargin = -BaseApplication.focusOffset;
            lp.rightMargin = -BaseApplication.focusOffset;
            lp.topMargin = -BaseApplication.focusOffset;
            lp.bottomMargin = -BaseApplication.focusOffset;
            focusImage.setLayoutParams(lp);
        }

    }
}
