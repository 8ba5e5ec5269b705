/*
 * Binds a vertical list of switcher items for a RecyclerView, splitting the parent's height evenly
 * among the rows. Each row shows the item's small image and keeps a cover visible on every row
 * except the selected one. When a row gains focus, a rebound spring scales it from 1 to 1.1, shows
 * its focus frame and hides its cover. When it loses focus, the spring returns to 1 and the cover
 * comes back unless ignoreFocus was set. Every focus change is also reported to the listener with
 * the row's position.
 */
package cn.braletor.ott.app.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageLoader2;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter
{
    private List<SwitcherItemBean> items;

    /**
     * One spring system serves all rows, but bindItem creates a new spring on each bind.
     */
    final SpringSystem springSystem = SpringSystem.create();

    private FocusChange listener;
    private int itemHeight;
    /**
     * This is read only during binding, so a change shows on a row only after that row is bound
     * again.
     */
    private int selectedPosition = 0;
    /**
     * When true, the next focus loss leaves the cover hidden. Any focus change, gained or lost,
     * resets it to false.
     */
    private boolean ignoreFocus = false ;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem(((SwitcherViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent,viewType);
    }

    public interface FocusChange
    {
        void focusChange(int index, boolean hasFocus);
    }

    public SwitcherAdapter(List<SwitcherItemBean> items, FocusChange listener)
    {
        this.items = items;
        this.listener = listener;
    }


    public SwitcherViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        // This is recomputed each time a holder is created. For example, a 600-pixel parent with 4
        // items gives rows 150 high. A parent that has not been laid out yet gives 0.
        itemHeight = parent.getHeight()/items.size();
        return new SwitcherViewHolder(parent);
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }


    public int getSelectedPosition() {
        return selectedPosition;
        
    }

    public void setIgnoreFocus(boolean ignoreFocus) {
        this.ignoreFocus = ignoreFocus;
    }

    public void bindItem(final SwitcherViewHolder holder, final int position)
    {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.itemView.setLayoutParams(layoutParams);

        // 标记为switcher列表的item
        holder.itemView.setTag(R.id.is_switcher_recyclerview_item,true);

        SwitcherItemBean bean = items.get(position);

        ImageLoader2.getInstance().displayImage(bean.getSmallImage(), holder.img);

        // A bind attaches another spring's performers to the same itemView, while
        // setOnFocusChangeListener replaces the earlier listener.
        final Spring spring = springSystem.createSpring();

        final View focus = holder.focus;
        final View cover = holder.cover;

        if (position == selectedPosition) {
            cover.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.VISIBLE);
        }

        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(listener!=null)
                listener.focusChange(position, hasFocus);

                if(hasFocus){
                    ignoreFocus = false ;
                    // On focus, start at 1 and scale up to 1.1.
                    spring.setVelocity(0);
                    spring.setCurrentValue(1);
                    spring.setEndValue(1.1);
                    focus.setVisibility(View.VISIBLE);
                    cover.setVisibility(View.GONE);
                }else {
                    // For example, after setIgnoreFocus(true), the row that loses focus keeps its
                    // cover hidden once, and the flag then clears.
                    if(!ignoreFocus)cover.setVisibility(View.VISIBLE);
                    ignoreFocus = false ;
                    focus.setVisibility(View.GONE);
                    // The row eases back to normal size from whatever scale it has reached.
                    spring.setEndValue(1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public class SwitcherViewHolder extends RecyclerView.ViewHolder{

        public ImageView img ,focus,cover ;

        /**
         * This is a raw pixel value and is not scaled, unlike the margins in the tile views.
         */
        int focusMargin = -10 ;

        public SwitcherViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            focus = (ImageView) itemView.findViewById(R.id.focus);
            cover = (ImageView) itemView.findViewById(R.id.cover);

            // The cast assumes the focus view's direct parent in switcher_item is a
            // RelativeLayout.
            RelativeLayout.LayoutParams focusLayoutParams = (RelativeLayout.LayoutParams) focus.getLayoutParams();
            focusLayoutParams.leftMargin = focusMargin;
            focusLayoutParams.rightMargin = focusMargin;
            focusLayoutParams.topMargin = focusMargin;
            focusLayoutParams.bottomMargin = focusMargin;
            focus.setLayoutParams(focusLayoutParams);

        }

        public SwitcherViewHolder(ViewGroup parent){
            // Inflating against the parent without attaching gives the root RecyclerView layout
            // params, which bindItem casts and resizes.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.switcher_item,parent,false));
        }
    }
}
