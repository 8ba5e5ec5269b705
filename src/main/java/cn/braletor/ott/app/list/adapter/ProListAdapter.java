/*
 * Shows ProListBean entries as ListViewHolder cells of 20 grid columns by 35 rows in a
 * SpannableGridLayoutManager. Each item view keeps one rebound Spring in its spring_tag tag.
 * Performers copy the spring's value into the view's X and Y scale, so focus gain grows the cell
 * and focus loss returns it to 1. Gaining focus also shows a frame sized after the next layout
 * pass. A click starts the bean's action through the context, which must be a BaseActivity,
 * passing four string parameters.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.ParamUtils;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

public class ProListAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by reference in setItems, and read again at click time.
     */
    private List<ProListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Supplied by the caller, so these cells animate on the caller's spring loop.
     */
    private SpringSystem springSystem;

    public List<ProListBean> getItems() {
        return items;
    }

    /**
     * A change notification is sent only for a non-null list.
     */
    public void setItems(List<ProListBean> list) {
        this.items = list;
        if (list != null) {
            notifyDataSetChanged();
        }
    }

    public ProListAdapter(Context context, SpringSystem springSystem) {
        this.context = context;
        this.springSystem = springSystem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored; every cell uses style 0.
        return new ListViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProListBean bean = this.items.get(position);
        View view = holder.itemView;
        final ListViewHolder listHolder = (ListViewHolder) holder;
        // The score area is hidden on every cell this adapter binds.
        listHolder.layout_score.setVisibility(View.GONE);

        if (view != null) {
            final SpannableGridLayoutManager.SpannableLayoutParams lp = (SpannableGridLayoutManager.SpannableLayoutParams) view.getLayoutParams();
            // Fixed grid spans; the params must be SpannableGridLayoutManager params, or the cast
            // above throws.
            lp.colSpan = 20;
            lp.rowSpan = 35;
            view.setLayoutParams(lp);
        }

        Spring spring= null ;
        // The first bind creates and tags a Spring; a rebind reuses it and clears the old
        // listeners, so a recycled view is not driven by Performers from an earlier binding.
        if( holder.itemView.getTag(R.id.spring_tag) == null ){
            spring = springSystem.createSpring();
            holder.itemView.setTag(R.id.spring_tag, spring);
        }else{
            spring = (Spring)holder.itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        }


        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        final ImageView focus = listHolder.focus;
        final Spring focusSpring = spring;
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        if (bean.getDisplayName() != null) {
            listHolder.txt.setText(bean.getDisplayName());
        }

        if (bean.getTopLeftCorner() != null && bean.getTopLeftCorner().length() > 0) {
            listHolder.img_hy.setVisibility(View.VISIBLE);
        } else{
            listHolder.img_hy.setVisibility(View.GONE);
        }

        // On gain, the spring is reset to 1 with no velocity and then animated toward
        // ImageUrlUtil.getScale of the layout width; the text becomes white on the item background
        // with up to two lines. On loss, it goes back to scale 1, one line and a transparent
        // background.
        listHolder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusSpring.setVelocity(0);
                    focusSpring.setCurrentValue(1);
                    focusSpring.setEndValue(ImageUrlUtil.getScale(((ListViewHolder) holder).layout.getWidth()));

                    listHolder.txt.setTextColor(context.getResources().getColor(R.color.white));
                    listHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.home_list_item2_bg_color));
                    listHolder.txt.setMaxLines(2);
                    // Posting waits until after the next layout pass, so the text height reflects
                    // the two-line setting; the frame is shown only if the item view still reports
                    // focus by then.
                    listHolder.txt.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (holder.itemView.isFocused()) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listHolder.focus.getLayoutParams();
                                    // Example: text 60 px plus image 300 px, minus margins of 10
                                    // px and 10 px, gives a frame height of 340 px.
                                    layoutParams.height = listHolder.txt.getHeight() + listHolder.img.getHeight() - layoutParams.bottomMargin - layoutParams.topMargin;
                                    listHolder.focus.setLayoutParams(layoutParams);
                                    listHolder.focus.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    listHolder.focus.setVisibility(View.GONE);
                    focusSpring.setEndValue(1);
                    listHolder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    listHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    listHolder.txt.setMaxLines(1);
                    focusSpring.setEndValue(1);
                    listHolder.focus.setVisibility(View.GONE);
                }
            }
        });


        listHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current list at the bound position when the click happens, not the
                // bean captured at bind time.
                ProListBean proListBean = ProListAdapter.this.items.get(position);
                ((BaseActivity) context).startActionWithParams(proListBean.getAction(),
                        ParamUtils.pair("epgId", String.valueOf(proListBean.getEpgId())),
                        ParamUtils.pair("contentId", String.valueOf(proListBean.getContentId())),
                        ParamUtils.pair("action", String.valueOf(proListBean.getAction())),
                        ParamUtils.pair("actionUrl", String.valueOf(proListBean.getActionUrl())));
            }
        });

        // When the URL is null no load is started, so the ImageView keeps whatever the recycled
        // view showed before.
        if (bean.getImg() != null) {
            ImageLoader2.getInstance().displayImage(bean.getImg(), listHolder.img, R.drawable.placeholder_02);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
