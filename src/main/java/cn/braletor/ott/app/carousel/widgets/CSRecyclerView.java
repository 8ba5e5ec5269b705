/*
 * Vertical list that scrolls a chosen item to its top edge, or animates a visible item toward the
 * vertical center. Scrolling to an item below the visible range takes two steps: the item is first
 * brought on screen with pendingScroll and pendingPosition set, then PendingScrollListener aligns
 * it to the top once scrolling settles. Centering starts a Scroller that computeScroll drains
 * frame by frame through scrollBy, with scrollY holding the previous Scroller value.
 */
package cn.braletor.ott.app.carousel.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import cn.braletor.ott.lib.wigdets.CRecyclerView;

public class CSRecyclerView extends CRecyclerView {

    /**
     * Set when a second step is still owed; the listener clears it before acting, so the alignment
     * runs once per request.
     */
    private boolean pendingScroll = false;
    private int pendingPosition = 0;
    private Scroller scroller;
    /**
     * Last Scroller Y that was applied; computeScroll scrolls by the change since this value.
     */
    private int scrollY = 0;
    private int targetPosition;

    public CSRecyclerView(Context context) {
        super(context);
        initDrawingOrder();
    }

    public CSRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawingOrder();
    }

    public CSRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawingOrder();
    }


    /**
     * Every constructor calls this, so each instance gets a vertical LinearLayoutManager, the
     * Scroller and the listener; the casts to LinearLayoutManager elsewhere rely on it.
     */
    private void initDrawingOrder() {
        scroller = new Scroller(getContext());
        setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        setHasFixedSize(true);
        addOnScrollListener(new PendingScrollListener());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.computeScrollOffset()) {
            // The content moves by the drop in Scroller Y. Going from top 500 toward upD 300, each
            // frame's step is positive, so after 200 px in total the item's top sits at 300.
            scrollBy(0, scrollY - scroller.getCurrY());
            scrollY = scroller.getCurrY();
            // Requests another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate();
        }
    }

    /**
     * 滑动到指定位置,分为两个步骤
     * 第一步到达指定位置
     * 第二步将该项滑动到顶部
     *
     * @param position
     */
    public void smoothScrollToItem(int position) {
        int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (position <= firstItem) {
            smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Child indices start at the first visible item, so with firstItem 10 and position 13
            // child 3 is used; scrolling by its top (say 240) puts it at the top edge.
            int top = getChildAt(position - firstItem).getTop();
            smoothScrollBy(0, top);
        } else {
            pendingPosition = position;
            // The item is off screen below, so its top is not known yet; the listener finishes the
            // alignment when the smooth scroll goes idle.
            smoothScrollToPosition(position);
            pendingScroll = true;
        }
    }

    /**
     * 滑动到指定位置,分为两个步骤
     * 第一步到达指定位置
     * 第二步将该项滑动到顶部
     *
     * @param position
     */
    public void scrollToItem(int position) {
        if (position < 0) {
            position = 0;
        }
        // Stored for the second step that the scroll listener runs.
        pendingPosition = position;
        int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (position <= firstItem) {
            scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = getChildAt(position - firstItem).getTop();
            scrollBy(0, top);
        } else {
            scrollToPosition(position);
            // onScrolled handles this jump, because an instant scroll reports scrolls while the
            // state stays idle.
            pendingScroll = true;
        }
    }

    // 将指定的可见项平滑滚动到列表中间
    public void smoothCenterItem(int toPosition, int speed) {
        try {
            int height = this.getHeight(); //获取可用高度；
            int childCount = this.getChildCount();
            int firstItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int lastItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            //限制在有效范围内
            targetPosition = Math.max(0, Math.min(((LinearLayoutManager) getLayoutManager())
                    .getItemCount() - 1, toPosition));
            View child = this.getChildAt(targetPosition - firstItem);
            View firstChild = this.getChildAt(0);
            View lastChild = this.getChildAt(childCount - 1);
            int top = child.getTop();
            int bottom = child.getBottom();
            int childHeight = child.getHeight();
            // upD and downD are the top and bottom the item would have if centered; with height
            // 1080 and childHeight 200 they are 440 and 640.
            int upD = height / 2 - childHeight / 2;
            int downD = height / 2 + childHeight / 2;
            // An item below center moves up, an item above it moves down, and one already centered
            // starts no animation.
            if (top > upD) {
                scrollY = top;
                scroller.startScroll(0, top, 0, upD - top, speed);
                postInvalidate();
            } else if (bottom < downD) {
                scrollY = bottom;
                scroller.startScroll(0, bottom, 0, downD - bottom, speed);
                postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class PendingScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Second step for smoothScrollToItem, which runs when the smooth scroll stops.
            if (pendingScroll && newState == SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int firstItem = ((LinearLayoutManager) (getLayoutManager())).findFirstVisibleItemPosition();
                int relative = pendingPosition - firstItem;
                // Skips the alignment if the target item is not among the laid-out children.
                if (relative >= 0 && relative < getChildCount()) {
                    int top = getChildAt(relative).getTop();
                    smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Second step for scrollToItem, whose scrollToPosition leaves the state idle; while a
            // smooth scroll is running the state is not idle, so that case is left to
            // onScrollStateChanged.
            if (pendingScroll && getScrollState() == SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int firstItem = ((LinearLayoutManager) (getLayoutManager())).findFirstVisibleItemPosition();
                int relative = pendingPosition - firstItem;
                if (relative >= 0 && relative < getChildCount()) {
                    int top = getChildAt(relative).getTop();
                    scrollBy(0, top);
                }
            }
        }
    }
}
