/*
 * Feeds a spannable grid of mixed cells. Each position pairs a LayoutItem, which gives its row and
 * column span, with a NavigationInfoItemBean, whose viewtype picks both the holder class and the
 * ViewHolderHelper method that binds it. Spans are written into the view's SpannableLayoutParams
 * on every bind. setData must be called before the list is laid out, because getItemCount reads
 * both lists.
 */
package cn.braletor.ott.app.topicchart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.app.home.viewholder.ScrollHorizontalViewHolder;
import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.app.topicchart.charts.CommonListViewHolder;
import cn.braletor.ott.app.topicchart.charts.SpaceViewHolder;
import cn.braletor.ott.app.topicchart.charts.TitleViewHolder;
import cn.braletor.ott.app.topicchart.holders.HorizontalItemHolder;
import cn.braletor.ott.app.topicchart.holders.TagItemHolder;
import cn.braletor.ott.app.topicchart.holders.ViewHolderHelper;
import cn.braletor.ott.app.topicchart.holders.TopicListHolder;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "Home3Adapter";
    private List<LayoutItem> layoutItems;//视图布局信息，里面有控件的r c占位信息
    private List<NavigationInfoItemBean> beans;//视图数据，图片，文字
    /**
     * Only ever holds the spring taken from the last recycled view's tag.
     */
    private Spring spring;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * Passed to every bind helper. onBindViewHolder sets it to true; only setBinding can set it
     * back.
     */
    private boolean binding = false;

    public void setData(List<LayoutItem> items, List<NavigationInfoItemBean> beans) {
        this.layoutItems = items;
        this.beans = beans;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Unknown types log an error and fall through to case 7, so they get a
        // CommonListViewHolder. Types 10 and 11 both use TagItemHolder.
        switch (viewType) {
            default:
                LogUtils2.logError(TAG, " unknow viewType : " + viewType);
            case 7:
                holder = new CommonListViewHolder(parent);
                break;
            case 12:
                holder = new SpaceViewHolder(parent);
                break;
            case 1:
                holder = new TitleViewHolder(parent);
                break;
            case 10:
                holder = new TagItemHolder(parent);
                break;
            case 11:
                holder = new TagItemHolder(parent);
                break;
            case 16:
                holder = new ScrollHorizontalViewHolder(parent, App.scrollHolderConfig);
                System.out.println("----------------ScrollHorizontalViewHolder---create---");
                break;
            case 0:
                holder = new HorizontalItemHolder(parent);
                break;
            case 13:
                holder = new TopicListHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes from the bean; a null or empty bean list, or a position past its end,
        // yields 0 (HorizontalItemHolder).
        return beans != null && beans.size() > 0 && position < beans.size() ? beans.get(position).getViewtype() : 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Holders that stored a Spring under spring_tag lose all listeners on recycle, so that
        // spring no longer notifies the listeners added at the previous bind.
        if (holder.itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) holder.itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binding = true;
        // Any failure while binding, such as a bad cast or an index past either list, is printed
        // and the cell stays partly bound.
        try {
            View view = holder.itemView;
            NavigationInfoItemBean bean = beans.get(position);
            applySpan(view, layoutItems.get(position));
            switch (getItemViewType(position)) {

                // Unknown types fall through to the case 7 binding, which matches the
                // CommonListViewHolder they were created with. Type 12 binds nothing. Types 0, 7
                // and 13 also receive the LayoutItem.
                default:
                    LogUtils2.logError(TAG, "unknown view type : " + getItemViewType(position));
                case 7:
                    ViewHolderHelper.bindCorner(context, binding, (CommonListViewHolder) holder, bean, springSystem, layoutItems.get(position));
                    break;
                case 16:
                    // Fully qualified, because the imported ViewHolderHelper is a different class
                    // from the home package.
                    cn.braletor.ott.app.home.viewholder.ViewHolderHelper.bindNavTitle(context, (ScrollHorizontalViewHolder) holder, bean);
                    break;
                case 12:
                    break;
                case 10:
                    ViewHolderHelper.bindText(context, binding, (TagItemHolder) holder, bean, springSystem);
                    break;
                case 1:
                    ViewHolderHelper.bindName(context, binding, (TitleViewHolder) holder, bean, springSystem);
                    break;
                case 0:
                    ViewHolderHelper.bindImageTitle(context, binding, (HorizontalItemHolder) holder, bean, springSystem, layoutItems.get(position));
                    break;
                case 11:
                    ViewHolderHelper.bindText(context, binding, (TagItemHolder) holder, bean, springSystem);
                    break;
                case 13:
                    ViewHolderHelper.bindName(context, binding, (TopicListHolder) holder, bean, springSystem, layoutItems.get(position));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * The view must already carry HomeSpannableGridLayoutManager.SpannableLayoutParams. r becomes
     * rowSpan and c becomes colSpan, and setLayoutParams is called even when nothing changed.
     */
    private void applySpan(View view, LayoutItem layout) {
        HomeSpannableGridLayoutManager.SpannableLayoutParams params = (HomeSpannableGridLayoutManager.SpannableLayoutParams) view.getLayoutParams();
        double c = layout.getC();
        double r = layout.getR();
        if (params.rowSpan != r || params.colSpan != c) {
            params.rowSpan = r;
            params.colSpan = c;
        }
        view.setLayoutParams(params);
    }

    private Context context;

    public MultiTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Uses the shorter of the two lists; for example, 10 layout items and 8 beans give 8. Both
        // lists must be set.
        return layoutItems.size() > beans.size() ? beans.size() : layoutItems.size();
    }
}
