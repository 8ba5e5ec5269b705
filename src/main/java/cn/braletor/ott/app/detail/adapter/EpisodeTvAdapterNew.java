/*
 * Shows a horizontal, D-pad driven list of episodes, where each item shows its sid number, a name
 * that expands and scrolls only while focused, and optionally a VIP or time-limit badge. bindItem
 * styles each row from the shared fields selectedPosition, autoSelect and focusLockPosition, and
 * attaches focus, click and key listeners that read and change those same fields. A click on a new
 * item calls markSelected, which locks focus onto that item (focusLockPosition is its index plus
 * one) and posts a DetailEventBean. While the lock is set, the focus listener pushes focus back to
 * pendingFocusView, and a D-pad press on the locked item clears the lock through resetFocus.
 */
package cn.braletor.ott.app.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EpisodeTvAdapterNew extends RecyclerView.Adapter {

    private Context context;
    /**
     * Collapsed item width, scaled by DimenUtils; a focus loss restores this width and the
     * right-key scroll subtracts it.
     */
    private int normalWidth = DimenUtils.scale(113);
    /**
     * Width used while focused when the name is longer than 10 characters.
     */
    private int expandedWidth = DimenUtils.scale(433);

    List<DetailChildBean> items;
    CRecyclerView recyclerView;
    private ShowItemChangeCallback itemChangeCallback;

    /**
     * Index drawn with the selected style; bindItem compares each bound position with it.
     */
    public int selectedPosition = 0;
    /**
     * Changes on focus gain only while lastClickedPosition is 0 or less, so after an item past
     * index 0 has been clicked it stops following focus.
     */
    public int focusPosition = 0;
    public int lastClickedPosition = 0;
    public View focusedView = null;
    /**
     * When true, binding the selected item draws it focused and requests focus on it; markSelected
     * sets it and a click on the already selected item clears it.
     */
    public boolean autoSelect = false;
    private boolean priceVisible = false;
    /**
     * One-based index of the item that holds focus, so 0 means no lock; selecting index 4 gives 5.
     */
    public int focusLockPosition = 0;
    public View pendingFocusView;
    /**
     * Caps re-focus attempts on the locked item: it is set to 2 when a retry is posted and set
     * back to 0 when the retry runs.
     */
    private int focusRetryCount = 0;
    /**
     * Cleared while a click on the selected item triggers a full rebind, so focus events fired
     * during that rebind are ignored.
     */
    private boolean focusEnabled = true;

    public EpisodeTvAdapterNew(CRecyclerView itemRecyclerView) {
        this.recyclerView = itemRecyclerView;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createEpisodeHolder, so the cast to EpisodeViewHolder holds.
        bindItem((EpisodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEpisodeHolder(parent, viewType);
    }

    /**
     * Replaces the list and rebinds every row; a null list gives a count of 0.
     */
    public void setItems(List<DetailChildBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setPriceVisible(boolean visible) {
        priceVisible = visible;
        notifyDataSetChanged();
    }

    public void setItemChangeCallback(ShowItemChangeCallback callback) {
        itemChangeCallback = callback;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * finalPosition must be a valid index into items; the listeners capture it together with this
     * holder.
     */
    public void bindItem(EpisodeViewHolder holder, int finalPosition) {
        if (items != null && items.size() > 0) {

            holder.sidText.setText("" + items.get(finalPosition).getSid());

            // The name is set only when it is non-empty, so the name view keeps whatever text it
            // already had.
            if (items.get(finalPosition).getSname() != null && !items.get(finalPosition).getSname().equals("")) {
                holder.nameText.setText(items.get(finalPosition).getSname());
            }

            if (finalPosition == selectedPosition) {
                // Draws the selected item as focused and pulls focus to it, keeping it as the view
                // to return to while the lock is set.
                if (autoSelect) {
                    pendingFocusView = holder.itemView;
                    updateFocusState(true, finalPosition, holder);
                    holder.showContainer.setBackgroundResource(R.drawable.episode_tv_focuse);
                    holder.sidText.setTextColor(0xffffffff);
                    holder.itemView.requestFocus();
                } else {
                    // Selected but not auto-focused: brown text on the selected background.
                    holder.sidText.setTextColor(0xff7b4e28);
                    holder.showContainer.setBackgroundResource(R.drawable.episode_tv_select);
                }
                focusedView = holder.itemView;
            } else {
                // Same brown as the selected text at alpha 0x70, on the plain background;
                // updateFocusState then hides the name and collapses the width of a reused holder.
                holder.sidText.setTextColor(0x707b4e28);
                holder.showContainer.setBackgroundResource(R.drawable.episode_tv_bg);
                updateFocusState(false, finalPosition, holder);
            }

            if (priceVisible) {
                // Price type 2 with isLimitTime 0 shows the VIP badge, and with 1 the time-limit
                // badge; any other combination shows neither.
                if (items.get(finalPosition).getPriceType() == 2 && items.get(finalPosition).getIsLimitTime() == 0) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.timeLimitIcon.setVisibility(View.GONE);
                } else if (items.get(finalPosition).getPriceType() == 2 && items.get(finalPosition).getIsLimitTime() == 1) {
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.timeLimitIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.timeLimitIcon.setVisibility(View.GONE);
                }
            } else {
                holder.vipIcon.setVisibility(View.GONE);
                holder.timeLimitIcon.setVisibility(View.GONE);
            }

            // The listeners compare boundPosition + 1 with focusLockPosition to find the locked
            // item; holder 3 with lock 4 is the locked one.
            holder.boundPosition = finalPosition;

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // focusEnabled is false only between a click on the selected item and the
                    // runnable posted by that click.
                    if (!focusEnabled) return;

                    // Focus reached an item other than the locked one: for example with lock 5 and
                    // boundPosition 2 (3 != 5), focus is sent back to pendingFocusView.
                    if (focusLockPosition > 0 && holder.boundPosition + 1 != focusLockPosition) {
                        if (pendingFocusView != null) {
                            pendingFocusView.requestFocus();
                        }
                        return;
                    }
                    if (hasFocus) {
                        // After a click past index 0, focusPosition stays at the clicked index.
                        if (lastClickedPosition <= 0) {
                            focusPosition = finalPosition;
                        }
                        focusedView = holder.itemView;
                        holder.showContainer.setBackgroundResource(R.drawable.episode_tv_focuse);
                        holder.sidText.setTextColor(0xffffffff);

                        if (recyclerView != null) {
                            // Keeps the newly focused item in view.
                            recyclerView.scrollToPosition(finalPosition);
                        }
                        // Called without a null check, so setItemChangeCallback must run before
                        // any item can gain focus.
                        itemChangeCallback.onItemChange();
                    } else if (focusLockPosition <= 0 || holder.boundPosition + 1 != focusLockPosition || hasFocus) {
                        if (finalPosition == selectedPosition) {
                            holder.sidText.setTextColor(0xff7b4e28);
                            holder.showContainer.setBackgroundResource(R.drawable.episode_tv_select);
                        } else {
                            holder.sidText.setTextColor(0x707b4e28);
                            holder.showContainer.setBackgroundResource(R.drawable.episode_tv_bg);
                        }
                    }

                    // The locked item lost focus: it asks for focus back once, on a later pass of
                    // the UI thread.
                    if (focusLockPosition > 0 && holder.boundPosition + 1 == focusLockPosition && !hasFocus) {
                        focusRetryCount++;
                        // 最多延迟重试1次
                        if (focusRetryCount < 2) {
                            // Set to 2 so further focus losses before the posted retry runs do not
                            // schedule another.
                            focusRetryCount = 2;
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.itemView.requestFocus();
                                    focusRetryCount = 0;
                                }
                            });
                        }
                    } else {
                        // Shows or hides the scrolling name and resizes the item to match the new
                        // focus state.
                        updateFocusState(hasFocus, finalPosition, holder);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new item only sets the selection state here; its new style is drawn on the
                    // next bind.
                    if (selectedPosition != finalPosition) {
                        markSelected(holder, finalPosition);
                    } else {
                        autoSelect = false;
                        // Same item clicked again: no focus request, focus events are ignored, and
                        // all rows are redrawn.
                        focusEnabled = false;
                        notifyDataSetChanged();
                    }

                    // Event code 1 carries the clicked item's sid as a string.
                    EventBus.getDefault().post(new DetailEventBean(1, "" + items.get(finalPosition).getSid()));

                    // The posted runnable runs after the rebind work queued above, so focus
                    // handling comes back on after that work.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!focusEnabled) focusEnabled = true;
                        }
                    });
                }
            });

            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                    // With autoSelect off, any D-pad arrow press on the locked item clears the
                    // lock so focus can leave it.
                    if (!autoSelect && focusLockPosition > 0 && focusLockPosition == holder.boundPosition + 1) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            resetFocus();
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            resetFocus();
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            resetFocus();
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            resetFocus();
                        }
                    }
                    // A right press scrolls by the item's extra width beyond normalWidth, so an
                    // expanded item moves by about expandedWidth minus normalWidth.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (recyclerView != null) {
                            recyclerView.scrollBy(holder.itemRoot.getWidth() - normalWidth, 0);
                        }
                    }
                    // Returning false lets the system still move focus.
                    return false;
                }
            });
        }
    }

    /**
     * Names longer than 10 characters get the fixed expanded width; shorter ones wrap their
     * content.
     */
    private void updateItemWidth(EpisodeViewHolder holder) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.itemRoot.getLayoutParams();
        if (holder.nameText.getText().length() > 10) {
            lp.width = expandedWidth;
        } else {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.itemRoot.setLayoutParams(lp);
    }

    /**
     * On gain it acts only if the item has a non-empty name; on loss it acts only if the name is
     * showing, then hides it, stops the marquee and restores normalWidth.
     */
    private void updateFocusState(boolean hasFocus, int position, final EpisodeViewHolder holder) {
        if (hasFocus) {
            if (items.get(position).getSname() != null && !items.get(position).getSname().equals("")) {
                updateItemWidth(holder);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.alwaysRun = true;
                MarqueeUtil.startMarquee(holder.nameText);
            }
        } else {
            if (holder.nameText.getVisibility() == View.VISIBLE) {
                holder.nameText.setVisibility(View.GONE);
                holder.nameText.alwaysRun = false;
                MarqueeUtil.stopMarquee(holder.nameText);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.itemRoot.getLayoutParams();
                lp.width = normalWidth;
                holder.itemRoot.setLayoutParams(lp);
            }
        }
    }

    /**
     * Removes the focus lock so focus moves freely again.
     */
    public void resetFocus() {
        focusLockPosition = 0;
        pendingFocusView = null;
    }

    public EpisodeViewHolder createEpisodeHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView supplies layout params when it adds the
        // view.
        View inflate = View.inflate(parent.getContext(), R.layout.episode_tv_item_new_x, null);
        return new EpisodeViewHolder(inflate);
    }


    public class EpisodeViewHolder extends RecyclerView.ViewHolder {

        public CLinearLayout showContainer;
        CTextView sidText;                // 集数
        AlwaysMarqueeTextView nameText;                // 名字
        CImageView timeLimitIcon;        // 限时
        CImageView vipIcon;              // VIP
        /**
         * Position last bound to this holder, read by the listeners because the holder is reused
         * for other positions.
         */
        public int boundPosition = 0;
        RelativeLayout itemRoot;

        public EpisodeViewHolder(View view) {
            super(view);
            itemRoot = (RelativeLayout) view.findViewById(R.id.episode_item_rl);
            showContainer = (CLinearLayout) view.findViewById(R.id.episode_item_show);
            sidText = (CTextView) view.findViewById(R.id.episode_item_show_tv1);
            nameText = (AlwaysMarqueeTextView) view.findViewById(R.id.episode_item_show_tv2);
            timeLimitIcon = (CImageView) view.findViewById(R.id.episode_item_icon1);
            vipIcon = (CImageView) view.findViewById(R.id.episode_item_icon2);
        }
    }

    /**
     * Does not rebind; it sets autoSelect and locks focus to position + 1, so index 0 gives lock 1
     * and still counts as locked.
     */
    public void markSelected(EpisodeViewHolder holder, int position) {
        lastClickedPosition = position;
        selectedPosition = position;
        autoSelect = true;
        focusLockPosition = selectedPosition + 1;
        pendingFocusView = holder.itemView;
    }

    public interface ShowItemChangeCallback {
        void onItemChange();
    }
}
