/*
 * Shows a list of multi-screen message beans as fixed-width RecyclerView cards with a portrait, a
 * nickname, a terminal name and a bind time. Each bind replaces null fields with empty strings,
 * fills the views and creates a fresh spring from the shared SpringSystem that drives the card's X
 * and Y scale. On focus, the card springs up and is restyled and its delete button appears. On
 * blur, it springs back and the styling and button are undone. Clicks go to an optional listener
 * with the bound position and holder.
 */
package cn.braletor.ott.app.multiscreen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.multiscreen.ManageItemOnlickListener;
import cn.braletor.ott.app.multiscreen.holder.MultiScreenViewHolder;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.TimeFormatUtil;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class MultiScreenAdapter extends RecyclerView.Adapter{

    /**
     * Shared by every spring this adapter creates, so all card animations are stepped by one
     * system.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    private List<MultiScreenMsgBean> items;
    private ManageItemOnlickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only factory and it always returns a
        // MultiScreenViewHolder.
        bindHolder((MultiScreenViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public MultiScreenAdapter(List<MultiScreenMsgBean> items) {
        this.items = items;
    }

    public MultiScreenViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MultiScreenViewHolder(parent);
    }

    public void setItemClickListener(ManageItemOnlickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void bindHolder(final MultiScreenViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        // Reads the list directly, so position must lie in 0..getItemCount()-1 for the list as it
        // stands at bind time.
        MultiScreenMsgBean bean = items.get(position);

        // Runs before any getter below, so the loader and text views never receive null from these
        // three fields.
        fillDefaults(bean);

        // A new spring per bind; setOnFocusChangeListener below replaces any earlier listener, so
        // only this spring is driven afterward.
        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(itemView, View.SCALE_X));
        spring.addListener(new Performer(itemView, View.SCALE_Y));
        ImageLoader2.getInstance().loadImage(bean.getPortraitUrl() ,R.color.transparent ,holder.userImage);
        holder.userImage.setVisibility(View.VISIBLE);
        holder.userNameView.setText(bean.getNickname());
        holder.bindNameView.setText(bean.getTermname());
        // ctime is taken as seconds; multiplying by the long literal 1000L gives milliseconds in
        // long arithmetic, so a value such as 1,600,000,000 becomes 1,600,000,000,000 without int
        // overflow.
        holder.bindTimeView.setText(TimeFormatUtil.formatTime(bean.getCtime() * 1000L));
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Zeroing velocity and snapping to 1 makes every focus start from unscaled
                    // size, then spring to 1.08, an 8% enlargement.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.08);
                    itemView.setBackgroundColor(v.getResources().getColor(R.color.manage_item_focus_bg));
                    holder.bgImage.setImageResource(R.mipmap.user_focus_bg);
                    holder.userNameView.setTextColor(v.getResources().getColor(R.color.manage_item_userName_color));
                    holder.bindNameView.setTextColor(v.getResources().getColor(R.color.manage_item_controlName_color));
                    holder.bindTimeView.setTextColor(v.getResources().getColor(R.color.manage_item_controlName_color));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    // Only the end value changes here, so the card eases back from its current
                    // scale instead of jumping.
                    spring.setEndValue(1);
                    itemView.setBackgroundColor(v.getResources().getColor(R.color.manage_item_unfocus_bg));
                    holder.bgImage.setImageResource(R.mipmap.user_bg);
                    holder.userNameView.setTextColor(v.getResources().getColor(R.color.manage_item_focus_bg));
                    holder.bindNameView.setTextColor(v.getResources().getColor(R.color.manage_item_unfocus_bg));
                    holder.bindTimeView.setTextColor(v.getResources().getColor(R.color.manage_item_unfocus_bg));
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // Passes the position captured when this bind ran, so the list must be rebound
                    // after items move for the index to stay correct.
                    itemClickListener.onItemClick(position, holder);
                }
            }
        });
        // The cast works because the holder inflates with the RecyclerView as parent, giving
        // RecyclerView.LayoutParams; the width is then fixed to the scaled 380.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = DimenUtils.scale(380);
        itemView.setLayoutParams(params);
    }

    /**
     * Mutates the bean in place, so the replaced values persist in the shared list.
     */
    private void fillDefaults(MultiScreenMsgBean bean) {
        if(bean.getPortraitUrl() == null){
            bean.setPortraitUrl("");
        }
        if(bean.getNickname() == null){
            bean.setNickname("");
        }
        if(bean.getTermname() == null){
            bean.setTermname("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0:items.size();
    }

}
