/*
 * Binds SwitcherItemBean thumbnails into RecyclerView items that share the parent's height
 * equally. A rebound spring per item scales it to 1.1 while it has focus and back to 1 when it
 * loses focus. Focus also toggles each item's focus frame and dimming cover, and every change is
 * reported to the FocusChange listener. selectedPosition decides which item starts uncovered at
 * bind time, and setFocusSuppressed keeps the cover hidden through the next focus loss.
 */
package cn.braletor.ott.app.list.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageLoader2;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter {

    private List<SwitcherItemBean> items;


    /**
     * A single spring system shared by all items. bindItem creates a new spring from it on every
     * bind.
     */
    final SpringSystem springSystem = SpringSystem.create();
    private int selectedPosition = 0;
    /**
     * A one-shot flag: any focus change on any item clears it.
     */
    private boolean focusSuppressed = false;
    private int itemHeight;
    private FocusChange focusChangeListener;

    public SwitcherAdapter(List<SwitcherItemBean> items, FocusChange listener) {
        this.items = items;
        this.focusChangeListener = listener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Recomputed from the parent's current height each time a holder is created, using integer
        // division. Example: a parent 602 pixels high with 4 items gives 150 per item and leaves 2
        // pixels unused.
        itemHeight = parent.getHeight() / items.size();
        return new ItemViewHolder(parent);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setFocusSuppressed(boolean suppressed) {
        focusSuppressed = suppressed;
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // The cast holds because the item view was inflated with the RecyclerView as parent, which
        // gives it RecyclerView layout params.
        RecyclerView.LayoutParams p = ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams());
        p.height = itemHeight;
        holder.itemView.setLayoutParams(p);
        holder.itemView.setTag(R.id.is_switcher_recyclerview_item, true);
        SwitcherItemBean item = items.get(position);
        ImageLoader2.getInstance().displayImage(item.getSmallImage(), holder.image);
        final Spring spring = springSystem.createSpring();
        final View focusView = holder.focusView;
        final View coverView = holder.coverView;
        // Changing selectedPosition affects only items bound afterwards. Items already shown keep
        // their cover state until they are rebound.
        if (position == selectedPosition) {
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
        }
        // Both performers copy the spring's value into the item's scale, so width and height scale
        // together.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    // Reports the position captured when the item was bound, before any visual
                    // change.
                    focusChangeListener.focusChange(position, hasFocus);
                }
                if (hasFocus) {
                    focusSuppressed = false;
                    // Resetting velocity and value to 1 before targeting 1.1 makes each focus
                    // start its growth from normal size.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                    focusView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.GONE);
                } else {
                    // When suppressed, the cover stays hidden after focus leaves, so the item
                    // keeps its selected look. The flag is then cleared, so only this one focus
                    // loss is affected.
                    if (!focusSuppressed) {
                        coverView.setVisibility(View.VISIBLE);
                    }
                    focusSuppressed = false;
                    focusView.setVisibility(View.GONE);
                    spring.setEndValue(1);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView focusView;
        public ImageView coverView;
        /**
         * In raw pixels with no scaling, so the focus frame extends 10 pixels past the item on
         * every side.
         */
        int focusMargin = -10;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            focusView = (ImageView) itemView.findViewById(R.id.focus);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            // The cast requires the focus view's parent in switcher_item to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            layoutParams.leftMargin = focusMargin;
            layoutParams.rightMargin = focusMargin;
            layoutParams.topMargin = focusMargin;
            layoutParams.bottomMargin = focusMargin;
            focusView.setLayoutParams(layoutParams);
        }

        public ItemViewHolder(ViewGroup parent) {
            // Inflated without attaching, because the RecyclerView adds item views itself.
            this(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.switcher_item, parent, false));
        }
    }

    public interface FocusChange {
        public void focusChange(int position, boolean hasFocus);
    }
}
