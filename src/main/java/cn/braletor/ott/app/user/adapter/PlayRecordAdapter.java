/*
 * Shows play-history or favourites entries as poster cards, with optional watch progress and an
 * edit mode for deleting them. bindItem fills each card and installs a Rebound spring that scales
 * the card up on focus and back to 1 when focus leaves. It also adds a click handler that either
 * removes the item (in edit mode) or opens its action through the hosting BaseActivity.
 * setEditMode and setShowProgress switch the flags read during binding and focus changes. Two
 * callback interfaces report deletions and focused positions to the caller.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.widgets.CommonView2;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * 播放记录、收藏适配器
 *
 */
@SuppressWarnings("deprecation")
public class PlayRecordAdapter extends BaseListAdapter<RecordBean, PlayRecordAdapter.RecordViewHolder> {

    /**
     * Notified after an item has been removed in edit mode.
     */
    private OnItemDeletedListener deleteListener;
    private Context context;
    /**
     * The focus and click listeners read this at event time, so toggling it needs no rebind.
     * setEditMode also updates the card that is focused at that moment.
     */
    private boolean editMode;
    /**
     * Read only at bind time, so a change applies to cards bound afterwards.
     */
    private boolean showProgress;//是否显示进度
    /**
     * Receives the bind-time position of each card when it gains focus.
     */
    private OnItemonItemSelectedListener selectListener;
    public int itemWidth = DimenUtils.scale(260);
    public int itemHeight = DimenUtils.scale(431);




    public PlayRecordAdapter(Context context) {
        this.context = context;
    }





    /**
     * One spring system is shared by every card, and each bind adds a new spring to it.
     */
    SpringSystem springSystem = SpringSystem.create();/*创建弹性物体系统*/
    @Override
    protected void bindItem(final RecordViewHolder holder, final int position, final RecordBean item) {

        // Two Performers copy the spring's value into scaleX and scaleY, so one spring scales the
        // whole card evenly.
        final Spring spring = springSystem.createSpring();/*创建弹性物体*/
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));//监听
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        // Resets the title to the unfocused style, because a recycled holder may still carry the
        // focused style from its previous item.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.titleView.setMaxLines(1);
        holder.titleView.setText(item.getVname());
        ImageLoader2.getInstance().loadImage(item.getPosterFid(), holder.poster, R.drawable.placeholder_260_346);/*图片加载*/
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The delete icon follows focus only in edit mode; outside it the icon is left as
                // it is.
                if (editMode) {//编辑模式下聚焦时显示删除图标
                    holder.deleteView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                if (hasFocus)/*组件聚焦*/ {
                    // Restarting from 1 with zero velocity makes each focus animate from normal
                    // size to the scale ImageUrlUtil.getFocusScale gives for the card's width.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(ImageUrlUtil.getFocusScale(holder.itemView.getWidth()));
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                    holder.titleView.setMaxLines(2);
                    // Posted so it runs after the title has been laid out with two lines. The
                    // focus frame is then stretched to cover title plus poster, minus its own top
                    // and bottom margins. The isFocused check skips the resize if focus left
                    // before the runnable ran.
                    holder.titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(holder.itemView.isFocused()){
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.focusView.getLayoutParams();
                                    layoutParams.height = holder.titleView.getHeight() + holder.poster.getHeight() - layoutParams.bottomMargin - layoutParams.topMargin;
                                    holder.focusView.setLayoutParams(layoutParams);
                                    holder.focusView.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e){
                            }
                        }
                    });
                    // position is the value captured at bind time; notifyItemRangeChanged
                    // refreshes it after deletions.
                    if (selectListener != null) {
                        selectListener.OnItemSelected(v, position);
                    }
                } else/*失去焦点*/{
                    // A spring fresh from createSpring sits at 0. Starting it at the focus scale
                    // makes an unfocused card shrink back to 1 instead of growing from 0.
                    if (spring.getCurrentValue() == 0) {
                        spring.setCurrentValue(ImageUrlUtil.getFocusScale(holder.itemView.getWidth()));
                    }
                    spring.setEndValue(1);
                    holder.focusView.setVisibility(View.GONE);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holder.titleView.setMaxLines(1);
                }
            }
        });


        if (showProgress) {
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(0);
            int progress = 0;
            // A zero duration leaves progress at 0 instead of dividing by zero. Multiplying by
            // 100L does the product in long arithmetic; for example, position 1800 of duration
            // 3600 gives 50.
            if (item.getDuration() != 0) {
                progress = (int) (item.getCurrentPos() * 100L / item.getDuration());
            }
            holder.progressBar.setProgress(progress);

            // childType 1 shows the episode number from getSid, and 2 shows the period when one is
            // set. Any other value shows a percentage.
            if (item.getChildType() == 1) {
                holder.progressText.setText("观看至" + item.getSid() + "集");
            } else if (item.getChildType() == 2) {
                if (!TextUtils.isEmpty(item.getPeriod())) {
                    holder.progressText.setText("至" + item.getPeriod() + "期");
                } else {
                    holder.progressText.setText("");
                }
            } else {
                // 97 percent or more counts as finished: 3500 of 3600 gives 97 and shows "已看完",
                // while 3400 gives 94 and shows "观看至94%".
                if (progress >= 97) {
                    holder.progressText.setText("已看完");
                } else {
                    holder.progressText.setText("观看至" + progress + "%");
                }
            }
        } else {
            holder.progressText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode deletes the clicked card. Otherwise the context, which must be a
                // BaseActivity, starts the item's action with its epgId, its vid as contentId, and
                // the action string as parameters.
                if (editMode) {
                    // Read at click time, because the bind-time position goes stale once earlier
                    // items are removed.
                    int dpos = holder.getAdapterPosition();//坐标 item的位置
                    Log.i("TAG", "delePosition:" + dpos);
                    if (dpos >= 0 && dpos <= getItemCount()) {
                        items.remove(dpos);//从集合中移除

                        // Items behind the removed one are rebound through notifyItemRangeChanged,
                        // so their captured positions match the shortened list. Nothing extra is
                        // needed when the last item was removed.
                        notifyItemRemoved(dpos);/*通知item数据的改变*/
                        //防止删除的位置不在最后一个
                        if (dpos != items.size()) {
                            notifyItemRangeChanged(dpos, items.size() - dpos);/*数据集改变的范围*/
                        }
                        if (deleteListener != null) {
                            // Called after the list has changed, with the removed item and the
                            // index it had.
                            deleteListener.OnItemDeleted(item, dpos);
                        }
                    }
                } else {
                    ((BaseActivity) context).startActionWithParams(item.getAction(), MarqueeUtil.buildParam("epgId", String.valueOf(item.getEpgId())), MarqueeUtil.buildParam("contentId", String.valueOf(item.getVid())), MarqueeUtil.buildParam("action", String.valueOf(item.getAction())));
                }
            }
        });
        // The fixed card size is set again on every bind.
        RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();/*获取布局参数*/
        layoutParam.width = itemWidth;/*布局宽度参数*/
        layoutParam.height = itemHeight;/*高度参数*/
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when earlier items are removed.
        return position;
    }

    /**
     * Does nothing when the mode is unchanged. The focused card's delete icon is updated here
     * because the focus listener would only update it on the next focus change.
     */
    public void setEditMode(boolean editMode, CTVRecyclerView listview) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if(listview.getFocusedChild() != null){
                RecyclerView.ViewHolder holder = listview.getChildViewHolder(listview.getFocusedChild());/*获取当前聚焦子View的ViewHolder*/
                if (holder != null) {
                    ((RecordViewHolder) holder).deleteView.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public RecordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collect_list_item2, parent, false));
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup,i);
    }

    /**
     * 删除item回调接口
     *
     */
    public interface OnItemDeletedListener {
        void OnItemDeleted(RecordBean item, int position);
    }

    /**
     * Requires the inflated root of collect_list_item2 to be a CommonView2; its sub-views are
     * taken directly rather than looked up by id.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster, focusView;
        public TextView titleView;
        TextView progressText;
        ProgressBar progressBar;
        ImageView deleteView;
        public RecordViewHolder(View view) {
            super(view);
            progressText = ((CommonView2) view).tvProgress;
            progressBar = ((CommonView2) view).pbProgress;
            deleteView = ((CommonView2) view).ivDelete;
            poster = ((CommonView2) view).img;
            focusView = ((CommonView2) view).focus;
            titleView = ((CommonView2) view).textView;

        }
    }

    public void setOnItemSelectedListener(OnItemonItemSelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the bind-time position of each card that gains focus.
     */
    public interface OnItemonItemSelectedListener {
        void OnItemSelected(View v, int position);
    }
}
