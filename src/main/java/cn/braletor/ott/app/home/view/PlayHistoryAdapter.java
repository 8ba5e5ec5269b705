/*
 * Shows play-history records as full-width rows; a record may instead be an "all records" entry
 * (isAll) that opens the full history list rather than one title. createRecordHolder copies the
 * parent's current size into fields that bindRecord then uses to size every row, so the parent
 * must already be measured when holders are made. Binding switches between the two row looks and
 * attaches a spring that enlarges the focused row. It also wires clicks to report the click and
 * start an action through the hosting BaseActivity.
 */
package cn.braletor.ott.app.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.HomeApplication;
import cn.braletor.ott.app.list.bean.RecordItemBean;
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

public class PlayHistoryAdapter extends RecyclerView.Adapter {


    /**
     * Stored as given and read on every create and bind, so its current size decides both row
     * heights and the all-entry look.
     */
    private List<RecordItemBean> records;
    private Context context;
    /**
     * One spring system shared by the per-row springs that bindRecord creates.
     */
    final SpringSystem springSystem =
            SpringSystem.create();



    /**
     * Set from the parent in createRecordHolder and reused by bindRecord; all zero until the first
     * holder exists.
     */
    private int itemWidth;
    private int itemHeight;
    private int parentHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent,viewType);
    }

    public PlayHistoryAdapter(Context context, List<RecordItemBean> records){
        this.context = context;
        this.records = records;


    }

    /**
     * With several records, ordinary rows give up the scaled 96 that the short "all" strip takes.
     * For example, if scaleSize(96) were 96 and the parent 720 tall, ordinary rows would be 624.
     */
    public RecordViewHolder createRecordHolder(ViewGroup parent, int viewType){
        itemWidth = parent.getWidth();
        parentHeight = parent.getHeight();

        if (records.size()>1){
            itemHeight = parent.getHeight() - DimenUtils.scaleSize(96);
        }else{
            itemHeight = parent.getHeight();
        }

        LogUtils2.logDebugWithDefaultTag(" parent.getHeight() :  "+ parent.getHeight() + " , parent.getWidth() : "+parent.getWidth());
        return new RecordViewHolder(parent);
    }







    /**
     * Row height is recomputed from parentHeight here because the record count may have changed
     * since the holder was created.
     */
    public void bindRecord(RecordViewHolder holder, final int position){
         final  RecordItemBean bean = records.get(position);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();


            if (records.size() > 1)
                itemHeight = parentHeight - DimenUtils.scaleSize(96);
            else {
                itemHeight = parentHeight;
            }


        // The all entry shrinks to the scaled 96 strip only when other records exist; as the only
        // record it fills the full height like an ordinary row.
        if (records.size() > 1 && bean.isAll()) {

            layoutParams.height = DimenUtils.scaleSize(96);
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }




        if(bean.isAll()){
            holder.historyLayout.setVisibility(View.GONE);
            holder.allRecordView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            // The all entry's background depends on whether it is a strip under other records or
            // the lone row.
            if (records.size()>1){
                holder.imageView.setImageResource(R.drawable.history_bg3);
            }else{
                holder.imageView.setImageResource(R.drawable.history_bg);
            }




        }else {
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.allRecordView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.history_bg1);

            holder.titleText.setText(records.get(position).getvName());
            holder.numberText.setText(records.get(position).getsName());

            // Duration is shown against the maximum of 100 that the holder set on the progress
            // bar.
            holder.progressView.setCurrentCount(bean.getDuration());

        }
       // Each bind makes a fresh spring whose value drives the row's SCALE_X and SCALE_Y through
       // Performer listeners; the focus listener below replaces any earlier one on this view.
       final  Spring spring = springSystem.createSpring();
        final View focusView = holder.focusView;
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Restarting from rest at 1 and aiming for 1.1 grows the focused row to 110% and
                // shows its focus frame; losing focus hides the frame and springs back to 1.0.
                if (hasFocus) {
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                    focusView.setVisibility(View.VISIBLE);
                }else {
                    focusView.setVisibility(View.GONE);
                    spring.setEndValue(1.0f);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be a BaseActivity, or the casts in both branches throw
                // ClassCastException.
                if(bean.isAll()){
                    ErrorReporter.reportIndexClick(context,"推荐","555","全部记录","0",bean.getAction());
                    ((BaseActivity)context).startActionWithParams(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE));
                }else{
                    // A single record opens its own action, passing the action, EPG id and video
                    // id as string parameters.
                    ErrorReporter.reportIndexClick(context,"推荐","555","一条记录","0",bean.getAction());
                    ((BaseActivity)context).startActionWithParams(bean.getAction(), MarqueeUtil.param("action",String.valueOf(bean.getAction())), MarqueeUtil.param("epgId",String.valueOf(bean.getEpgId())), MarqueeUtil.param("contentId",String.valueOf(bean.getVid())));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return records==null?0:records.size();
    }



    /**
     * Looks up each row's views once; the progress bar setup and focus-frame offsets are fixed
     * here rather than on every bind.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

         public View allRecordView,historyLayout;
         public TextView titleText,numberText;
         public ImageView focusView,imageView ;
         public GradientColorProgressView progressView;
        public RecordViewHolder(View itemView) {
            super(itemView);
            allRecordView = itemView.findViewById(R.id.allRecord);
            historyLayout = itemView.findViewById(R.id.hisLayout);
            titleText = itemView.findViewById(R.id.text);
            numberText = itemView.findViewById(R.id.number);

            focusView = itemView.findViewById(R.id.focus);
            imageView = itemView.findViewById(R.id.img);
            progressView = itemView.findViewById(R.id.progress);
            progressView.setSeekHeight(DimenUtils.scaleSize(3));
            progressView.setMaxCount(100);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            // Negative margins of HomeApplication.focusOffset push the focus frame that far
            // outside the row on every side.
            lp.leftMargin = - HomeApplication.focusOffset;
            lp.rightMargin = - HomeApplication.focusOffset;
            lp.topMargin = - HomeApplication.focusOffset;
            lp.bottomMargin = - HomeApplication.focusOffset;
            focusView.setLayoutParams(lp);
        }

        public RecordViewHolder(ViewGroup parent) {
            // Inflates record_item0 with the parent only for its layout params, without attaching
            // it, as RecyclerView expects of new item views.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item0, parent, false));
        }


    }
}
