/*
 * Shows a mixed list in a RecyclerView where each entry picks its own row style. Entries that are
 * NavigationInfoItemBean supply their own view type code and take column and row spans from the
 * LayoutItem at the same index. Every other entry gets type 1000, a ListViewHolder, and fixed
 * spans chosen by layoutStyle. getItemViewType chooses the code and onCreateViewHolder turns it
 * into a holder class. onBindViewHolder first applies the spans through applyLayoutItem, then
 * hands the content to ViewHolderHelper or ListHelper together with one shared SpringSystem. When
 * a holder is recycled, the listeners on the Spring tagged to its view are removed.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.ListActivity;
import cn.braletor.ott.app.list.ListHelper;
import cn.braletor.ott.app.list.ListOnItemListener;
import cn.braletor.ott.app.list.ViewHolderHelper;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.app.list.holder.BottomHolder;
import cn.braletor.ott.app.list.holder.HorizontalItemHolder;
import cn.braletor.ott.app.list.holder.LayerItemHolder;
import cn.braletor.ott.app.list.holder.ListItem2Holder;
import cn.braletor.ott.app.list.holder.ListItemHolder;
import cn.braletor.ott.app.list.holder.PersonItemHolder;
import cn.braletor.ott.app.list.holder.RecordItemHolder;
import cn.braletor.ott.app.list.holder.SpaceHolder;
import cn.braletor.ott.app.list.holder.SwitcherHolder;
import cn.braletor.ott.app.list.holder.TitleHolder;
import cn.braletor.ott.app.list.view.NavigationViewHolder;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * recyclerView（使用了多View类型）的适配器
 */

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag for the log lines written by Log and LogUtils2 in this class.
     */
    private static final String TAG = "ProRecylerAdapter1";

    // 布局信息
    private PmBean pmBean;
    /**
     * Indexed in parallel with items: onBindViewHolder reads layoutItems.get(position) for each
     * NavigationInfoItemBean entry, so this list must reach at least every such position.
     */
    private List<LayoutItem> layoutItems;

    /**
     * For non-navigation rows, 1 gives 40 columns by 32 rows, and any other value gives 24 by 40
     * and also stamps position and arg1/arg2 onto the ProListBean; it is also handed to each
     * ListViewHolder created.
     */
    private int layoutStyle;
    /**
     * setItems and setData store the caller's list by reference, and replaceItems then clears and
     * refills that same list object.
     */
    private List<BaseListBean> items = new ArrayList<>();
    private ListActivity activity;
    private ListOnItemListener itemListener;
    /**
     * Copied onto each ProListBean at bind time when layoutStyle is not 1; a null value leaves the
     * bean's own value untouched.
     */
    public String arg1, arg2;
    private int focusIndex = 0;
    /**
     * Nothing in this class resets it to false, so once a poster row inside the header range has
     * been bound, later poster rows are also bound with true.
     */
    private boolean firstBatch = false;
    /**
     * Poster rows (type 9) at positions below this count set firstBatch; with the initial 0, no
     * position qualifies.
     */
    private int headerCount = 0; //需要处理的头部数量
    /**
     * One spring system shared by all rows bound here, so their scale animations run on the same
     * loop.
     */
    SpringSystem springSystem = SpringSystem.create();

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setFocusIndex(int index) {
        this.focusIndex = index;
    }

    /**
     * Swaps the reference without notifying; the caller must trigger a refresh.
     */
    public void setItems(List<BaseListBean> items) {
        this.items = items;
    }

    public List<LayoutItem> getLayoutItems() {
        return layoutItems;
    }

    public void setLayoutItems(List<LayoutItem> layoutItems) {
        this.layoutItems = layoutItems;
    }

    /**
     * Sets both lists together so that items and layoutItems stay paired by index; no change
     * notification is sent.
     */
    public void setData(List<BaseListBean> items, PmBean pmBean, List<LayoutItem> layoutItems) {
        this.items = items;
        this.pmBean = pmBean;
        this.layoutItems = layoutItems;
    }

    /**
     * The list is cleared and refilled in place, and the whole data set is announced as changed.
     */
    public void replaceItems(List<BaseListBean> list) {
        // A null argument is ignored, so the current rows stay as they are.
        if (list != null) {
            items.clear();
            items.addAll(list);

            notifyDataSetChanged();
        }
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public MultiTypeAdapter(Context context) {
        // The context must be a ListActivity, otherwise this cast throws ClassCastException.
        activity = (ListActivity) context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 1000 is the code getItemViewType returns for entries that are not
        // NavigationInfoItemBean.
        if (viewType == 1000) {
            holder = new ListViewHolder(parent, layoutStyle);
        } else {
            switch (viewType) {
                case 0:
                case 3:
                    holder = new HorizontalItemHolder(parent);
                    break;
                case 1:
                    holder = new TitleHolder(parent);
                    break;
                case 2:
                    holder = new PersonItemHolder(parent);
                    break;
                case 4:
                    holder = new RecordItemHolder(parent);
                    break;
                case 5:
                    holder = new SwitcherHolder(parent);
                    break;
                case 6:
                    // The pager layout is inflated with parent so it gets matching layout params,
                    // but it is not attached (false), because RecyclerView attaches holders
                    // itself.
                    holder = new NavigationViewHolder(parent.getContext(), android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout, parent, false));
                    break;
                case 7:
                    holder = new ListViewHolder(parent, layoutStyle);
                    break;
                case 8:
                    holder = new BottomHolder(parent);
                    break;
                case 9:
                    holder = new LayerItemHolder(parent);
                    break;
                case 12:
                    holder = new SpaceHolder(parent);
                    break;

                case 13:
                    holder = new ListItem2Holder(parent);
                    break;

                // Unknown codes still get a HorizontalItemHolder so that creation does not fail;
                // the matching bind case only logs.
                default:
                    LogUtils2.logInfo(TAG, " unknow viewType : " + viewType);
                    holder = new HorizontalItemHolder(parent);
                    break;
            }

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 3 holding a NavigationInfoItemBean with viewtype 9 gives 9; a
        // ProListBean, an empty or null list, or an out-of-range position gives 1000.
        return items != null && items.size() > 0 && position < items.size() && items.get(position) instanceof NavigationInfoItemBean
                ? ((NavigationInfoItemBean) items.get(position)).getViewtype() : 1000;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // The Spring is stored under spring_tag when the row is bound; dropping its listeners
        // stops them scaling this view after it is reused for another item.
        if (holder.itemView.getTag(R.id.spring_tag) != null) {
            spring = (Spring) holder.itemView.getTag(R.id.spring_tag);
            spring.removeAllListeners();
        }
    }

    LayoutItem currentLayoutItem;
    NavigationInfoItemBean currentNavItem;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, such as a holder cast that does not match or a short
        // layoutItems list, is only printed, which leaves the row partly bound.
        try {

            View view = holder.itemView;

            if (this.items.get(position) instanceof NavigationInfoItemBean) {
                currentLayoutItem = layoutItems.get(position);
                Log.i(TAG, currentLayoutItem.getC() + "...." + currentLayoutItem.getR());

                // Spans are set before the content is bound, so the holder is measured with its
                // final grid size.
                applyLayoutItem(view, currentLayoutItem);

                currentNavItem = (NavigationInfoItemBean) this.items.get(position);
                // This is the same code onCreateViewHolder received for this position, so each
                // cast below matches the holder class created there.
                int viewType_ = getItemViewType(position);
                switch (viewType_) {
                    case 0:
                    case 3:
                        ViewHolderHelper.bindCommonView(activity, true, (HorizontalItemHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                        break;
                    case 1:
                        ViewHolderHelper.bindTitleText(activity, true, (TitleHolder) holder, currentNavItem, springSystem);
                        break;
                    case 2:
                        ViewHolderHelper.bindPersonView(activity, true, (PersonItemHolder) holder, currentNavItem, springSystem);
                        break;
                    case 4:
                        ViewHolderHelper.bindRecordView(activity, true, (RecordItemHolder) holder, currentNavItem, springSystem);
                        break;
                    case 5:
                        ViewHolderHelper.bindSwitcherView(activity, true, (SwitcherHolder) holder, currentNavItem, springSystem);
                        break;
                    case 6:
                        ViewHolderHelper.bindViewPagerView(activity, true, (NavigationViewHolder) holder, currentNavItem, springSystem);
                        break;
                    case 7:
                        ViewHolderHelper.bindMarqueeView(activity, true, (ListItemHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                        break;
                    case 8:
                        ViewHolderHelper.bindAllButtonView(activity, true, (BottomHolder) holder, currentNavItem, springSystem);
                        break;
                    case 9:
                        // Equivalent to position < headerCount; for example, a count of 4 covers
                        // positions 0 to 3.
                        if (position <= (headerCount - 1)) {
                            firstBatch = true;
                        }
                        ViewHolderHelper.bindPosterView(activity, firstBatch, (LayerItemHolder) holder, currentNavItem, springSystem, layoutItems.get(position));
                        break;
                    // Spacer rows need only the spans applied above.
                    case 12:
                        break;

                    case 13:
                        ViewHolderHelper.bindExpandableTextView(activity, true, (ListItem2Holder) holder, currentNavItem, springSystem, layoutItems.get(position));
                        break;

                    default:
                        LogUtils2.logInfo(TAG, "unknown view type : " + getItemViewType(position));
                        break;
                }
            } else {
                if (layoutStyle == 1) {
                    LayoutItem layoutItem = new LayoutItem();
                    layoutItem.setC(40.0);
                    layoutItem.setR(32.0);
                    applyLayoutItem(view, layoutItem);

                    ListHelper.bindProItem(springSystem, (ListViewHolder) holder, this.items.get(position), itemListener, activity, position, layoutStyle);
                } else {
                    // A non-navigation entry that is not a ProListBean throws ClassCastException
                    // here, which the catch below absorbs.
                    ProListBean item = (ProListBean) this.items.get(position);
                    // Records the adapter position on the bean itself.
                    item.setWhat(position);
                    if (arg1 != null) item.setArg1(arg1);
                    if (arg2 != null) item.setArg2(arg2);

                    LayoutItem layoutItem = new LayoutItem();
                    layoutItem.setC(24.0);
                    layoutItem.setR(40.0);
                    applyLayoutItem(view, layoutItem);

                    ListHelper.bindProItem(springSystem, (ListViewHolder) holder, item, itemListener, activity, position, layoutStyle);
                }

            }


            if (position == getItemCount() - 1) {
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in the
     * adapter.
     */
    public List<BaseListBean> getItems() {
        return items;
    }


    /**
     * Only used as a scratch reference in onViewRecycled.
     */
    private Spring spring;

    public void setItemListener(ListOnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void printDistinctChars(String s) {
        boolean[] bm = new boolean[10];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            bm[c - '0'] = true;
        }

        String result = "";
        for (int i = 0; i < bm.length; i++) {
            if (bm[i]) {
                result += i;
            }
        }
        System.out.println(result);
    }

    // 更改布局
    private void applyLayoutItem(View view, LayoutItem item) {
        // The view must carry HomeSpannableGridLayoutManager params, meaning the RecyclerView uses
        // that layout manager; otherwise this cast throws.
        HomeSpannableGridLayoutManager.SpannableLayoutParams lp = (HomeSpannableGridLayoutManager.SpannableLayoutParams) view.getLayoutParams();
        double c = item.getC();
        double r = item.getR();

        // Example: params at 24 columns by 40 rows with an item of c=40, r=32 differ, so both
        // spans are rewritten.
        if (lp.rowSpan != r || lp.colSpan != c) {//有一个不相等，就重新布局赋值
            lp.rowSpan = r;
            lp.colSpan = c;
        }
        // The params are reapplied even when unchanged, which requests a new layout of the view.
        view.setLayoutParams(lp);
    }
}
