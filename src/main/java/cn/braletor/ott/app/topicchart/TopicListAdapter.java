/*
 * Shows a flat list of NavigationInfoItemBean entries as poster cards. While a card is focused, it
 * scales up through a spring and its title scrolls as a marquee. addItems appends entries and
 * clearItems removes them; binding loads the poster, wires focus and click listeners and sets the
 * card size. Focus changes update the shared focusedView and focusEnabled fields. A click passes
 * the entry's action and identifiers to the hosting BaseActivity's startActionWithParams.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ListViewHolder2> {

    private Context context;
    /**
     * Starts empty and is only appended to or cleared, never replaced.
     */
    private List<NavigationInfoItemBean> items = new ArrayList<>();
    final SpringSystem springSystem = SpringSystem.create();
    public int itemWidth = DimenUtils.scaleSize(454), itemHeight = DimenUtils.scaleSize(256);
    /**
     * Reflects the latest focus event of any card: true on gain, false on loss.
     */
    public boolean focusEnabled = true;
    public View focusedView;
    private String tag = "TopicVideo";
    int margin = -BaseApplication.focusBorderSize;
    private int mode;//为1时使用横图

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<NavigationInfoItemBean> items, int position, int mode) {
        // Appends without notifying, so new entries show only after a notify call elsewhere. mode
        // applies to every item, earlier ones included, and the last call wins.
        this.items.addAll(items);
        this.mode = mode;
    }

    public void clearItems() {
        // Drops focusedView so it doesn't point at a card from the cleared data.
        focusedView = null;
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public ListViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    public ListViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflated without attaching; the focus frame gets the negative margin on all sides so it
        // surrounds the card.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_list_adapter_item, parent, false);

        ListViewHolder2 viewHolder = new ListViewHolder2(view);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.focusFrame.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        viewHolder.focusFrame.setLayoutParams(params);

        return viewHolder;
    }

    public void bindItemViewHolder(final ListViewHolder2 holder, final int position) {
        // A null or empty display name hides the bottom bar and blanks the title, so a recycled
        // card doesn't keep the previous text.
        if (items.get(position).getDisplayName() != null && !items.get(position).getDisplayName().equals("")) {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.titleText.setText(items.get(position).getDisplayName());

        } else {
            holder.bottomBar.setVisibility(View.INVISIBLE);
            holder.titleText.setText("");
        }
        ImageLoader2.getInstance().displayImage(mode==1?items.get(position).getImgh():items.get(position).getImg(), holder.posterImage, R.drawable.placeholder_03);

        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        // Each time position 0 is bound, its card replaces whatever focusedView held.
        if (position == 0 ) {

            this.focusedView = holder.itemView;

        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    focusedView = view;
                    focusEnabled = true;
                    spring.setVelocity(0);
                    holder.focusFrame.setVisibility(View.VISIBLE);
                    spring.setCurrentValue(1);//当前值为100%
                    spring.setEndValue(1.1);//终值为110%
                    // The bar shows only when the title has text, the same rule used at bind time.
                    holder.bottomBar.setVisibility(holder.titleText.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    // The marquee runs only while the card is focused; losing focus turns
                    // alwaysRun off and stops it.
                    holder.titleText.alwaysRun=true;
                    MarqueeUtil.startMarquee(holder.titleText);
                } else {
                    focusEnabled = false;
                    holder.focusFrame.setVisibility(View.GONE);
                    spring.setEndValue(1.0f);//终值为100%
                    holder.bottomBar.setVisibility(View.INVISIBLE);
                    holder.titleText.alwaysRun=false;
                    MarqueeUtil.stopMarquee(holder.titleText);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).startActionWithParams(items.get(position).getAction(),
                        MarqueeUtil.pair("epgId", String.valueOf(items.get(position).getEpgId())),
                        MarqueeUtil.pair("contentId", String.valueOf(items.get(position).getContentId())),
                        MarqueeUtil.pair("action", String.valueOf(items.get(position).getAction())),
                        MarqueeUtil.pair("actionUrl", items.get(position).getActionUrl()));
            }
        });

        // Sets the card size on every bind, so changes to itemWidth or itemHeight apply to cards
        // bound afterwards.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.itemView.setLayoutParams(params);
    }

    class ListViewHolder2 extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView posterImage;
        public ImageView focusFrame;
        public AlwaysMarqueeTextView titleText;
        public RelativeLayout bottomBar;

        public ListViewHolder2(View itemView) {
            super(itemView);
            this.itemView = itemView;
            posterImage = itemView.findViewById(R.id.img);
            focusFrame = itemView.findViewById(R.id.focus3);
            titleText = itemView.findViewById(R.id.text);
            bottomBar = itemView.findViewById(R.id.topic_list_bottom);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(ListViewHolder2 holder, int position) {
        bindItemViewHolder(holder, position);
    }
}
