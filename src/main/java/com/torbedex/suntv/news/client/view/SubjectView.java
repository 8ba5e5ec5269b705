/*
 * Hosts a horizontal RecyclerView of subject items inside a custom ViewGroup and keeps the item
 * list, the adapter's focus position and D-pad focus moves in step. init inflates the layout,
 * sizes items from dimension resources and installs a recycle hook. setSubjectMsg then loads data,
 * starts focus on the last item and centers a short row. The focus methods read the focused child
 * from the layout manager and either request focus on an attached neighbour or move the adapter's
 * focus position and scroll. videoNext and getVideoNextTitle read fields of the item at a given
 * index.
 */
package com.torbedex.suntv.news.client.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.adapter.SujectAdapter;
import com.torbedex.suntv.news.client.application.Gloable;
import com.torbedex.suntv.news.client.bean.data.SubjectContentBean;
import com.torbedex.suntv.news.client.inteface.SubjectListener;

import java.util.List;

public class SubjectView extends ViewGroup {

    private RecyclerView listview;

    private Context mContext;

    /**
     * 整个屏幕宽度
     */
    private int screenWidth;

    /**
     * 每个view的宽度
     */
    private int itemWidth;

    /**
     * 每个item的左侧边距
     */
    private int itemMarginLeftWidth;

    private FocusLinearLayoutManager layoutManager;

    private SujectAdapter mAdapter;

    /**
     * Same list that is given to the adapter. The bounds checks in focusPosition, videoNext and
     * getVideoNextTitle use its size, so they return nothing before the first setSubjectMsg.
     */
    private List<SubjectContentBean> subjectMsg;

    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        screenWidth = Gloable.getInstance().getScreenWidth();
        mContext = context;
        itemWidth = (int) mContext.getResources().getDimension(R.dimen.view_subject_item_containview_width);
        itemMarginLeftWidth = (int) mContext.getResources().getDimension(R.dimen.view_subject_item_root_margin_left);

        View view = LayoutInflater.from(context).inflate(R.layout.view_subject, null);
        addView(view);
        listview = (RecyclerView) view.findViewById(R.id.view_subject_list);
        listview.setHasFixedSize(true);
        layoutManager = new FocusLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listview.setLayoutManager(layoutManager);

        mAdapter = new SujectAdapter(context);
        listview.setAdapter(mAdapter);
        // Restores a recycled holder to its default look before reuse. The top view's parent goes
        // back to itemWidth, and the divider lines in whichever of topView and bottomView exist
        // become visible, so a change made for one item does not carry over to the item bound
        // next.
        listview.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                SujectAdapter.ViewHolder holder = (SujectAdapter.ViewHolder) viewHolder;
                if (holder.topView != null) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ((View) holder.topView.getParent()).getLayoutParams();
                    params.width = itemWidth;
                    ((View) holder.topView.getParent()).setLayoutParams(params);
                    View leftView = holder.topView.findViewById(R.id.view_subject_item_left_line_top);
                    View rightView = holder.topView.findViewById(R.id.view_subject_item_right_line_top);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }

                if (holder.bottomView != null) {
                    View leftView = holder.bottomView.findViewById(R.id.view_subject_item_left_line);
                    View rightView = holder.bottomView.findViewById(R.id.view_subject_item_right_line);
                    leftView.setVisibility(View.VISIBLE);
                    rightView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setSubjectMsg(List<SubjectContentBean> subjectMsg) {
        // Drops the attached children so rows of the old list are not shown while the new data
        // binds.
        if (layoutManager.getChildCount() > 0) {
            layoutManager.removeAllViews();
        }
        this.subjectMsg = subjectMsg;
        if (subjectMsg != null && subjectMsg.size() > 0) {
            // Focus starts at the last item and the list scrolls there too, so a list of 5 focuses
            // and shows index 4.
            mAdapter.setFocusPosition(subjectMsg.size() - 1);
        }
        mAdapter.setDatas(subjectMsg);
        if (subjectMsg != null && subjectMsg.size() > 0) {
            layoutManager.scrollToPosition(subjectMsg.size() - 1);
        }

        // 列表总宽度不足一屏时居中显示
        if (subjectMsg != null && subjectMsg.size() > 0) {
            // The total row width is n items plus n-1 left margins. With itemWidth 300, margin 20
            // and 4 items, 320*3 + 300 = 1260; on a 1920 screen the left margin becomes
            // (1920-1260)/2 = 330.
            int width = (itemWidth + itemMarginLeftWidth) * (subjectMsg.size() - 1);
            width += itemWidth;
            // When the total is not narrower than the screen, an earlier centering margin is
            // cleared.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listview.getLayoutParams();
            params.leftMargin = width < screenWidth ? (screenWidth - width) / 2 : 0;
            listview.setLayoutParams(params);
        }
    }

    public void setSubjectListener(SubjectListener listener) {
        mAdapter.setSubjectListener(listener);
    }

    /**
     * Moves to the previous index (position - 1) by updating the adapter's focus position and
     * scrolling, without calling requestFocus. It does nothing at index 0 or when no child holds
     * focus.
     */
    public void focusNext() {
        View view = layoutManager.getFocusedChild();
        if (view != null) {
            int position = layoutManager.getPosition(view);
            if (position > 0) {
                mAdapter.setFocusPosition(position - 1);
                layoutManager.scrollToPosition(position - 1);
            }
        }
    }

    /**
     * Moves real focus to the next index. findViewByPosition returns null for a position that is
     * not laid out, and in that case focus stays where it is.
     */
    public void focusUp() {
        View view = layoutManager.getFocusedChild();
        if (view != null) {
            int position = layoutManager.getPosition(view);
            if (position < layoutManager.getItemCount() - 1) {
                View newFocusView = layoutManager.findViewByPosition(position + 1);
                if (newFocusView != null) {
                    newFocusView.requestFocus();
                }
            }
        }
    }

    /**
     * Works like focusUp but toward position - 1, stopping at index 0.
     */
    public void focusDown() {
        View view = layoutManager.getFocusedChild();
        if (view != null) {
            int position = layoutManager.getPosition(view);
            if (position > 0) {
                View newFocusView = layoutManager.findViewByPosition(position - 1);
                if (newFocusView != null) {
                    newFocusView.requestFocus();
                }
            }
        }
    }

    /**
     * Negative positions are ignored. No upper bound is checked here; focusPosition checks it
     * before calling.
     */
    public void focusWithPositionAndScroll(int position) {
        if (position >= 0) {
            mAdapter.setFocusPosition(position);
            layoutManager.scrollToPosition(position);
        }
    }

    public void focusPosition(int position) {
        if (subjectMsg != null && (position >= 0 && position < subjectMsg.size())) {
            // Scrolls only when the target is at or past either edge of the visible range,
            // including the first and last visible items themselves. With items 3..7 visible,
            // targets 3 and 7 scroll but 5 does not.
            if (position <= layoutManager.findFirstVisibleItemPosition() || position >= layoutManager.findLastVisibleItemPosition()) {
                focusWithPositionAndScroll(position);
            }
            // scrollToPosition takes effect on the next layout pass, so an off-screen target may
            // not be attached yet. In that case this returns null and only the adapter's focus
            // position marks the target.
            View newFocusView = layoutManager.findViewByPosition(position);
            if (newFocusView != null) {
                newFocusView.requestFocus();
            }
        }
    }

    /**
     * Returns the vpid of the item at position, or null when the list is unset, the index is out
     * of range, the item is null or its vpid is empty.
     */
    public String videoNext(int position) {
        if (subjectMsg != null && (position >= 0 && position < subjectMsg.size())) {
            SubjectContentBean bean = subjectMsg.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.vpid)) {
                return bean.vpid;
            }
        }
        return null;
    }

    /**
     * Uses the same checks as videoNext and returns vpname instead.
     */
    public String getVideoNextTitle(int position) {
        if (subjectMsg != null && (position >= 0 && position < subjectMsg.size())) {
            SubjectContentBean bean = subjectMsg.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.vpname)) {
                return bean.vpname;
            }
        }
        return null;
    }

    /**
     * Measures the children with the incoming specs, then takes the parent's spec sizes as its own
     * size whatever the spec mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child, here the single inflated layout, is placed over the full area of this view.
        int count = getChildCount();
        for (int x = 0; x < count; x++) {
            View child = getChildAt(x);
            child.layout(0, 0, (r - l), (b - t));
        }
    }

    public void setOnKeyAble(boolean onKeyAble) {
        mAdapter.setKeyDownAble(onKeyAble);
    }

    public void setScreenState(boolean isFull) {
        mAdapter.setScreenState(isFull);
    }
}
