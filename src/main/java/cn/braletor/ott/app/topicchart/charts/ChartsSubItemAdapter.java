/*
 * Binds ranking items into fixed-size RecyclerView cards showing a poster, a title and a rank
 * number, and gives the first three ranks a highlighted badge. Each bound card gets a spring that
 * scales it on focus, a focus listener that restyles the title and sizes a border image after
 * layout, a key listener, and a click that starts the item's action on the hosting activity.
 * Public fields focusEnabled, focusOverride and pendingFocus let the owner filter focus events,
 * redirect focus and mark the next bound card, and focusedItemView holds the latest such card.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.ChartsSubActivity;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class ChartsSubItemAdapter extends RecyclerView.Adapter<ChartsSubItemAdapter.ItemHolder> {

    private Context context;

    private List<NavigationInfoItemBean> items = null;

    /**
     * Card size in scaled pixels, written into each bound item's layout params.
     */
    public int itemWidth = DimenUtils.scaleSize(260);

    public int itemHeight = DimenUtils.scaleSize(434);

    private IItemFocusChangeListener focusChangeListener;

    public interface IItemFocusChangeListener {
        public void itemFocusChange(View view, int position);
    }

    /**
     * 设置Item的焦点变化监听
     *
     * @param listener
     */
    public void setItemFocusChangeListener(IItemFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public View focusedItemView;

    public ChartsSubItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stored by reference; no change notification is sent.
     */
    public void setItems(List<NavigationInfoItemBean> items) {
        this.items = items;
    }

    @Override
    public ChartsSubItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChartsSubItemAdapter.ItemHolder createHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.charts_sub_adapter_item, parent, false);
        final ItemHolder itemHolder = new ItemHolder(view);
        // The focus border gets the same negative margin on all four sides, which extends it
        // outward past the card edges by the border size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.focusImage.getLayoutParams();
        layoutParams.leftMargin = itemMargin;
        layoutParams.rightMargin = itemMargin;
        layoutParams.topMargin = itemMargin;
        layoutParams.bottomMargin = itemMargin;
        itemHolder.focusImage.setLayoutParams(layoutParams);
        return itemHolder;
    }


    /**
     * When false, focus events restyle nothing unless the activity reports a user list.
     */
    public boolean focusEnabled = true;  // 是否关闭容器中元素的焦点

    /**
     * Above zero, focus events take effect only for the card at this position, and left key-downs
     * are consumed on every card; it returns to 0 once a focus event is handled.
     */
    public int focusOverride = 0;  // 重新定向焦点

    /**
     * When set, the next card bound becomes focusedItemView and the flag clears, so only one card
     * takes it.
     */
    public boolean pendingFocus = false; // 重新获取焦点


    int itemMargin = -BaseApplication.focusBorderSize;  // 焦点图片向外扩出的边距

    public void bindHolder(final ItemHolder holder, final int position) {
        // A null entry skips all binding, including the size and the listeners below.
        if (items.get(position) != null) {
            holder.titleView.setText(items.get(position).getDisplayName());
            ImageLoader2.getInstance().displayImage(items.get(position).getImg(), holder.poster, R.drawable.placeholder_07);

            // Ranks start at one, so position 0 shows 1.
            holder.rankingText.setText((position + 1) + "");

            // Positions 0 to 2, ranks 1 to 3, get the badge background and white text; later ranks
            // use the black_00 colour for both the background and the text.
            if (position <= 2) {
                holder.rankingText.setBackgroundResource(R.drawable.rankings_number_0);
                holder.rankingText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.rankingText.setBackgroundResource(R.color.black_00);
                holder.rankingText.setTextColor(context.getResources().getColor(R.color.black_00));
            }

            final Spring spring = springSystem.createSpring();
            spring.addListener(new Performer(holder.itemView, View.SCALE_X));
            spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

            if (pendingFocus) {
                pendingFocus = false;
                focusedItemView = holder.itemView;
            }


            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // The override replaces the index before the comparison, so with focusOverride
                    // 5 only card 5 passes the position test; with 0, each card matches itself.
                    int intcusIndex = position;

                    if (focusOverride > 0) {
                        intcusIndex = focusOverride;
                    }

                    // The context must be a ChartsSubActivity; when it reports a user list, every
                    // focus event is handled whatever the flags say.
                    if ((focusEnabled && intcusIndex == position) || ((ChartsSubActivity) context).hasUserList()) {
                        if (hasFocus) {
                            focusedItemView = holder.itemView;
                            spring.setVelocity(0);
                            spring.setCurrentValue(1f);
                            spring.setEndValue(1.1);
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                            holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));

                            holder.titleView.setMaxLines(2);

                            // Posted so the sizing runs after the two-line title has been laid
                            // out. Because itemMargin is negative, the border height is title plus
                            // poster plus twice the border size, e.g. 60 + 374 - 2 × -6 = 446. It
                            // is skipped if focus has already left, and exceptions are ignored.
                            holder.titleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (holder.itemView.isFocused()) {

                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.focusImage.getLayoutParams();
                                            layoutParams.height = holder.titleView.getHeight() + holder.poster.getHeight() - itemMargin * 2;
                                            holder.focusImage.setLayoutParams(layoutParams);
                                            holder.focusImage.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            if (focusChangeListener != null) {
                                focusChangeListener.itemFocusChange(v, position);
                            }
                        } else {

                            holder.focusImage.setVisibility(View.GONE);
                            spring.setEndValue(1.0f);
                            holder.titleView.setTextColor(context.getResources().getColor(R.color.white_99));
                            holder.titleView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                            holder.titleView.setMaxLines(1);
                        }

                        // Cleared after any handled event, so a redirect applies only once.
                        focusOverride = 0;
                    }
                }
            });

            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // While a redirect is pending, left presses are consumed so focus stays
                        // where it is.
                        if (focusOverride > 0) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The context must be a BaseActivity; the item's ids, action and action URL
                    // are passed as named pairs, each value converted with String.valueOf.
                    BaseActivity activity = (BaseActivity) context;
                    activity.startActionWithParams(items.get(position).getAction(),
                            MarqueeUtil.pair("epgId",String.valueOf(items.get(position).getEpgId())),
                            MarqueeUtil.pair("contentId",String.valueOf(items.get(position).getContentId())),
                            MarqueeUtil.pair("action",String.valueOf(items.get(position).getAction())),
                            MarqueeUtil.pair("actionUrl",String.valueOf(items.get(position).getActionUrl()))
                    );
                }
            });

            // Forces the fixed card size on each bind, overriding the size from the inflated
            // layout.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView poster;

        public ImageView focusImage;

        public AlwaysMarqueeTextView titleView;

        public TextView subtitleView;

        public TextView rankingText;

        public View root;

        public ItemHolder(View view) {
            super(view);
            root = view;
            poster = (ImageView) root.findViewById(R.id.img);
            focusImage = (ImageView) root.findViewById(R.id.focus);
            titleView = (AlwaysMarqueeTextView) root.findViewById(R.id.text);
            rankingText = (TextView) root.findViewById(R.id.tv_ranking_number);
        }
    }

    /*******************   弹簧效果的东西   *****************/
    final SpringSystem springSystem = SpringSystem.create();
}
