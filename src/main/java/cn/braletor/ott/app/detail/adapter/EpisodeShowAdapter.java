/*
 * Binds a list of DetailChildBean episodes into a focusable CRecyclerView, where each row shows a
 * period label, a name and optional price icons, and tracks selection and focus for D-pad
 * navigation. On bind, each row is painted as selected, focused or plain from selectedPos and
 * hasSelection. Per-row listeners then repaint the row on focus changes, report focus through
 * ShowItemChangeCallback and scroll the list. A click runs selectItem and posts a DetailEventBean
 * carrying the episode's sid on the default EventBus. selectItem also locks focus to the clicked
 * row through keyPos and keyFocusView until a D-pad key pressed on that row releases it through
 * clearKeyFocus.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EpisodeShowAdapter extends RecyclerView.Adapter {
    List<DetailChildBean> episodes;
    CRecyclerView recyclerView;
    private Context context;
    private ShowItemChangeCallback itemChangeCallback;
    private int style;

    /**
     * Index drawn in the selected style; set by setSelectedPos or by selectItem.
     */
    public int selectedPos = 0;
    /**
     * Index of the row that last gained focus, subject to the clickedPos check in the focus
     * listener.
     */
    public int focusedPos = 0;
    /**
     * Index of the last clicked row; it stays 0 until a click, and selectItem is the only place
     * that changes it.
     */
    public int clickedPos = 0;
    /**
     * Layout of the selected row at bind time or of the last focused row; selectItem repaints it
     * with the plain background before marking the new row.
     */
    public View focusedView = null;
    /**
     * Once a click sets this, binding the selected row gives it the focus style and requests focus
     * for it, instead of the selected style.
     */
    public boolean hasSelection = false;
    private boolean showPrice = false;
    /**
     * Index of the clicked row that holds the focus lock, -1 when there is none; while it is set,
     * focus landing on any other row is sent back to keyFocusView.
     */
    public int keyPos = -1;
    public View keyFocusView;

    /**
     * recyclerView may be null, in which case the focus listener skips scrolling.
     */
    public EpisodeShowAdapter(CRecyclerView recyclerView, int style){
        this.recyclerView=recyclerView;
        this.style=style;
    }

    /**
     * Stores the list reference and rebinds every row; a null list gives zero items.
     */
    public void setEpisodes(List<DetailChildBean> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    public void setShowPrice(boolean showPrice){
        this.showPrice=showPrice;
        notifyDataSetChanged();
    }

    public void setItemChangeCallback(ShowItemChangeCallback itemChangeCallback) {
        this.itemChangeCallback = itemChangeCallback;
    }

    /**
     * Rebinds every row so the old and new selected rows repaint; if hasSelection is true, the new
     * row also requests focus during bind.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes==null?0:episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShowItemHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }


    /**
     * With a non-empty list, position must be a valid index, because every field is read through
     * episodes.get(position).
     */
    public void bindItem(ShowItemHolder holder,int position){
        if(episodes!=null&&episodes.size()>0) {
            //设置期数
            if (style == 3) {
                holder.periodText.setVisibility(View.GONE);
                holder.nameText.setSingleLine(false);
                holder.nameText.setMaxLines(2);
            } else {
                if (TextUtils.isEmpty(episodes.get(position).getPeriod())) {
                    holder.periodText.setVisibility(View.GONE);
                } else {
                    holder.periodText.setVisibility(View.VISIBLE);
                }
            }
            // The text is set even when the label is hidden; a period of "12" becomes "12期".
            holder.periodText.setText(episodes.get(position).getPeriod() + "期");

            //设置名称
            if (episodes.get(position).getSname()!=null && !episodes.get(position).getSname().equals("")) {
                holder.nameText.setText(episodes.get(position).getSname());
            } else {
                holder.nameText.setText("未知");
            }

            //设置选中
            if (position == selectedPos) {
                if (hasSelection) {
                    holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_focuse);
                    holder.periodText.setTextColor(Color.WHITE);
                    holder.nameText.setTextColor(Color.WHITE);
                    //手动使视图获得焦点
                    holder.itemLayout.requestFocus();
                } else {
                    holder.periodText.setTextColor(0xFF7B4E28);
                    holder.nameText.setTextColor(0xFF7B4E28);
                    holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_select);
                }
                // Records the selected row's layout so that selectItem can reset its background
                // later.
                focusedView = holder.itemLayout;
            } else {
                holder.periodText.setTextColor(0x707B4E28);
                holder.nameText.setTextColor(0x707B4E28);
                holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_bg);
            }

            // Icons appear only when showPrice is true and priceType is 2: isLimitTime 0 shows
            // vipIcon, 1 shows limitIcon, and any other value hides both.
            if(showPrice){
                if(episodes.get(position).getPriceType()==2&&episodes.get(position).getIsLimitTime()==0){
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.limitIcon.setVisibility(View.GONE);
                }else if (episodes.get(position).getPriceType()==2&&episodes.get(position).getIsLimitTime()==1){
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.limitIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.limitIcon.setVisibility(View.GONE);
                }
            }else{
                holder.vipIcon.setVisibility(View.GONE);
                holder.limitIcon.setVisibility(View.GONE);
            }

            // Stored on the holder so the listeners compare keyPos with the index this row was
            // last bound to.
            holder.position = position;

            holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus){
                    // While another row holds the lock, focus moving here is pulled back to
                    // keyFocusView and this row is not repainted; the same early return also skips
                    // repainting on focus loss.
                    if(keyPos>=0&&holder.position!=keyPos){
                        if (keyFocusView!=null) {
                            keyFocusView.requestFocus();
                        }
                        return;
                    }
                    if (hasFocus) {
                        //每次点击时不设置这个记录值，记录主页面选中的位置
                        if(clickedPos<=0) {
                            focusedPos = position;
                        }
                        focusedView = holder.itemLayout;
                        holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_focuse);
                        holder.periodText.setTextColor(Color.WHITE);
                        holder.nameText.setTextColor(Color.WHITE);
                        if (recyclerView!=null) {
                            recyclerView.scrollToPosition(position);
                        }
                        // itemChangeCallback has no null check, so it must be set before any row
                        // can gain focus.
                        itemChangeCallback.onItemChange();
                    } else {
                        // On focus loss the row goes back to the selected or plain style,
                        // depending on selectedPos.
                        if (position == selectedPos) {
                            holder.periodText.setTextColor(0xFF7B4E28);
                            holder.nameText.setTextColor(0xFF7B4E28);
                            holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_select);
                        } else {
                            holder.periodText.setTextColor(0x707B4E28);
                            holder.nameText.setTextColor(0x707B4E28);
                            holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_bg);
                        }
                    }
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is marked selected and locked first, and then the episode's sid is
                    // posted as a string in a DetailEventBean of type 1.
                    selectItem(holder,position);
                    EventBus.getDefault().post(new DetailEventBean(1,episodes.get(position).getSid()+""));
                }
            });
            holder.itemLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the locked row reacts: a key-down on any of the four D-pad directions
                    // releases the lock. Returning false lets the normal focus move still happen,
                    // so the target row is no longer redirected; other keys keep the lock.
                    if(keyPos>=0&&keyPos==holder.position){
                        if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&event.getAction()==KeyEvent.ACTION_DOWN) {
                            clearKeyFocus();
                        }
                        if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&event.getAction()==KeyEvent.ACTION_DOWN) {
                            clearKeyFocus();
                        }
                        if(keyCode==KeyEvent.KEYCODE_DPAD_UP&&event.getAction()==KeyEvent.ACTION_DOWN) {
                            clearKeyFocus();
                        }
                        if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN) {
                            clearKeyFocus();
                        }
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Repaints the previous focusedView plain and this row as selected without a rebind, sets
     * hasSelection so later binds give the selected row focus, and makes this row the focus lock.
     * focusedView itself is left for the next focus change or bind to update.
     */
    public void selectItem(ShowItemHolder holder,int position){
        clickedPos = position;
        if(focusedView!=null){
            focusedView.setBackgroundResource(R.drawable.episode_tv_bg);
        }
        selectedPos = position;
        holder.itemLayout.setBackgroundResource(R.drawable.episode_tv_select);
        hasSelection = true;

        //剧集点击的keycode
        keyPos = position;
        keyFocusView = holder.itemLayout;
    }

    /**
     * Releases the focus lock so the focus listeners stop redirecting; the locked row's key
     * listener calls this.
     */
    public void clearKeyFocus(){
        keyPos=-1;
        keyFocusView=null;
    }

    /**
     * The view is inflated without a parent, so the root's XML layout params are not applied.
     */
    public ShowItemHolder createItemView(ViewGroup parent, int viewType){
        View view= View.inflate(parent.getContext(), R.layout.detail_episode_show_item,null);
        return new ShowItemHolder(view);
    }

    public class ShowItemHolder extends RecyclerView.ViewHolder {
        public CLinearLayout itemLayout;
        CTextView periodText;
        CTextView nameText;

        CImageView limitIcon;
        CImageView vipIcon;
        public int position = 0;

        public ShowItemHolder(View itemView) {
            super(itemView);

            itemLayout = (CLinearLayout) itemView.findViewById(R.id.episode_item_show);
            periodText = (CTextView) itemView.findViewById(R.id.episode_item_show_tv1);
            nameText = (CTextView) itemView.findViewById(R.id.episode_item_show_tv2);

            limitIcon = (CImageView) itemView.findViewById(R.id.episode_item_icon1);
            vipIcon = (CImageView) itemView.findViewById(R.id.episode_item_icon2);
        }
    }

    /**
     * Called each time any row gains focus, after focusedView and focusedPos are updated and the
     * scroll has been requested.
     */
    public interface ShowItemChangeCallback {
        void onItemChange();
    }
}
