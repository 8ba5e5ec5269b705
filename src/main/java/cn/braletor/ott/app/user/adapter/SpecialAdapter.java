/*
 * Shows special-topic entries as fixed-size poster cards in a RecyclerView, with an edit mode for
 * deleting them. bindItem loads the poster and installs a focus listener that shows the focus
 * frame and drives a Rebound spring scaling the card between 1 and 1.08. Its click handler either
 * removes the item and notifies the delete listener, or opens the item's action through the
 * hosting BaseActivity and records the card's position in preferences. setEditMode flips the
 * shared mode flag and updates the delete icon of whichever card is focused at that moment.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.lib.wigdets.adapter.BaseListAdapter;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * 专题适配器
 *
 */
public class SpecialAdapter extends BaseListAdapter<RecordBean, SpecialAdapter.SpecialViewHolder> {

    private OnItemDeletedListener deleteListener;
    private Context context;
    /**
     * The listeners read this at each event, so changing it needs no rebind.
     */
    private boolean editMode;
    /**
     * Card size in scaled pixels, read by each SpecialViewHolder constructor, so a change only
     * affects holders created afterwards.
     */
    public int itemWidth = DimenUtils.scale(260);
    public int itemHeight = DimenUtils.scale(280);
    int offset = -52;


    public SpecialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shared by all cards, and each bind creates one more spring in it.
     */
    SpringSystem springSystem = SpringSystem.create();

    @Override
    protected void bindItem(final SpecialViewHolder holder, final int position, final RecordBean item) {
        // The spring's value is copied into scaleX and scaleY; at 1.08 the card is drawn 8% larger
        // in both directions.
        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));//监听
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        ImageLoader2.getInstance().loadImage(item.getPosterFid(), holder.poster, R.drawable.placeholder_02);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus frame follows focus in every mode, while the delete icon follows it
                // only in edit mode.
                holder.focusView.setVisibility(hasFocus ? View.VISIBLE :View.GONE);
                if (editMode) {
                    holder.deleteView.setVisibility(hasFocus ? View.VISIBLE :View.GONE);
                }
                if (hasFocus) {
                    // Each focus restarts from scale 1 with no leftover velocity.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.08);/*设置弹性动画*/
                } else {
                    // A spring just created by createSpring starts at 0. Setting it to 1.08 first
                    // makes a card that was never focused on this spring shrink to 1 rather than
                    // grow from 0.
                    if (spring.getCurrentValue() == 0) {
                        spring.setCurrentValue(1.08);
                    }
                    spring.setEndValue(1);/*还原到原来的值*/
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // NO_POSITION means the holder no longer maps to an item, for example during
                    // its own removal, so the click is ignored.
                    int dpos = holder.getAdapterPosition();
                    if (dpos == RecyclerView.NO_POSITION) return;
                    // removeItem comes from the base adapter; the listener then gets the removed
                    // item and the index it had.
                    removeItem(dpos);

                    if (deleteListener != null) {
                        deleteListener.OnItemDeleted(item, dpos);
                    }
                }else{
                    if (item!=null) {
                        // Only epgId and contentId are passed as parameters, and the action string
                        // decides what is started. The context must be a BaseActivity.
                        String epgId = item.getEpgId()+"";
                        String contentId = item.getVid()+"";
                        String type = item.getAction();
                        ((BaseActivity) context).startActionWithParams(item.getAction(), MarqueeUtil.buildParam("epgId", String.valueOf(epgId)),  MarqueeUtil.buildParam("contentId", String.valueOf(contentId)));
                        // Stores under the key "selection" the index the card had when it was last
                        // bound.
                        PrefsHelper.putInt2("selection",position);
                        System.out.println("当前专题选中的position"+position);
                    }
                }
            }
        });
    }



    /**
     * No effect when the mode is unchanged. Otherwise the focused card's delete icon is set at
     * once, since the focus listener would only update it on the next focus change. The cast
     * assumes every child of listview is bound by this adapter.
     */
    public void setEditMode(boolean editMode, CTVRecyclerView listview) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            if(listview.getFocusedChild() != null){
                RecyclerView.ViewHolder holder = listview.getChildViewHolder(listview.getFocusedChild());
                if (holder != null) {
                    ((SpecialViewHolder) holder).deleteView.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public SpecialViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SpecialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.special_item, parent, false));
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are removed.
        return position;
    }

    @Override
    public SpecialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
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
     * Non-static, so its constructor can read the adapter's itemWidth and itemHeight.
     */
    public class SpecialViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        ImageView focusView;
        ImageView deleteView;

        public SpecialViewHolder(View view) {
            super(view);
            poster = (ImageView) itemView.findViewById(R.id.iv_pic);
            focusView = (ImageView) itemView.findViewById(R.id.focus);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);

            // Negative margins make the focus frame extend BaseApplication.focusOffset pixels past
            // each card edge. The frame's parent in special_item must be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            layoutParams.leftMargin = - BaseApplication.focusOffset;
            layoutParams.rightMargin = - BaseApplication.focusOffset;
            layoutParams.topMargin = - BaseApplication.focusOffset;
            layoutParams.bottomMargin = - BaseApplication.focusOffset;
            // Overrides the inflated root's size with the fixed card size; the cast relies on the
            // root having been inflated against the RecyclerView parent.
            RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParam.width = itemWidth;
            layoutParam.height = itemHeight;
        }
    }
}
