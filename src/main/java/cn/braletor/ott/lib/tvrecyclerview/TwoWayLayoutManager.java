/*
 * Lays out RecyclerView items in lanes and scrolls them by one offset along the orientation. Each
 * layout pass fetches and measures every adapter item, packs it into the lanes where it can start
 * earliest, and stores its rectangle in content coordinates in itemRects. fill then attaches only
 * the items from one screen before to one screen after the visible part, and places them by
 * subtracting scrollOffset. Scrolling moves that offset between 0 and contentLength minus the
 * visible length, then refills. Subclasses supply the lane count and may give each item a span
 * across lanes and a fixed length.
 */
package cn.braletor.ott.lib.tvrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the TV layout managers. Items are laid out in lanes along an orientation (lanes are
 * columns when vertical, rows when horizontal); an item takes the lanes of its span and starts
 * after the items already in them. The places of all items are worked out on each layout; only
 * the items near the visible part are attached (one screen before and after, so that focus can
 * move to a neighbour and RecyclerView scrolls to it).
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private Orientation orientation;
    /** Where each item is, in content coordinates (x and y from the content's top left). */
    private final SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * Pixels the content is scrolled along the orientation. onLayoutChildren and scrollBy keep it
     * between 0 and contentLength minus visibleLength.
     */
    private int scrollOffset;
    /**
     * Length of all content along the orientation: the furthest lane end after measureAll,
     * including the lengthSpacing added after the last item of that lane.
     */
    private int contentLength;
    /**
     * Set by scrollToPosition and used at the next layout, once itemRects exist; NO_POSITION when
     * nothing is waiting.
     */
    private int pendingScrollPosition = RecyclerView.NO_POSITION;
    private int verticalSpacing;
    private int horizontalSpacing;

    protected TwoWayLayoutManager(Context context, Orientation orientation) {
        this.orientation = orientation == null ? Orientation.VERTICAL : orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // The old offset was measured along the other axis, so it is cleared rather than reused.
        scrollOffset = 0;
        requestLayout();
    }

    /** Space left between items: vertical (between rows) and horizontal (between columns). */
    public void setSpacing(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /**
     * Spacing across lanes: between columns when vertical, between rows when horizontal.
     */
    private int crossSpacing() {
        return isVertical() ? horizontalSpacing : verticalSpacing;
    }

    /**
     * Spacing along the orientation, added after each item in its lanes.
     */
    private int lengthSpacing() {
        return isVertical() ? verticalSpacing : horizontalSpacing;
    }

    public boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /** Number of lanes across the orientation. */
    protected abstract int getLaneCount();

    /** Lanes taken by the item of the child view (1 by default). */
    protected int getLaneSpan(View child, int position) {
        return 1;
    }

    /** Length along the orientation the item should have, or -1 to keep its measured length. */
    protected int getItemLength(View child, int position, int laneSize) {
        return -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return isVertical()
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    /**
     * Inner size across lanes. It is split evenly into lanes in measureAll.
     */
    private int crossSize() {
        return isVertical() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Inner size along the orientation: one screen's length. It sets both the scroll range limit
     * and the fill window.
     */
    private int visibleLength() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every view is recycled and all state is cleared, so the scroll range and
        // offset report 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            itemRects.clear();
            contentLength = 0;
            scrollOffset = 0;
            return;
        }
        // Remembers which views were attached before they are scrapped, so measureAll can tell
        // them from views fresh out of the pool and keep the focused one.
        java.util.Set<View> wasAttached = new java.util.HashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            wasAttached.add(getChildAt(i));
        }
        detachAndScrapAttachedViews(recycler);
        SparseArray<View> scrapped = new SparseArray<>();
        measureAll(recycler, state.getItemCount(), wasAttached, scrapped);
        if (pendingScrollPosition != RecyclerView.NO_POSITION) {
            // The pending position is clamped to the last item, so a position past the end scrolls
            // to the last item's start.
            Rect r = itemRects.get(Math.min(pendingScrollPosition, state.getItemCount() - 1));
            if (r != null) {
                scrollOffset = isVertical() ? r.top : r.left;
            }
            pendingScrollPosition = RecyclerView.NO_POSITION;
        }
        // Clamps the offset to the new content. For example, contentLength 2000 and visible 800
        // allow 0..1200, so an old offset of 1500 becomes 1200; content shorter than the screen
        // gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, contentLength - visibleLength())));
        fill(recycler, state, scrapped);
    }

    /**
     * Works out where every item goes: each takes the lanes where it can start earliest. The views that were
     * attached before the layout stay in the scrap (kept in {@code scrapped} by position) so that the focused one is
     * attached again rather than recycled; the others go back to the pool.
     */
    private void measureAll(RecyclerView.Recycler recycler, int count, java.util.Set<View> wasAttached, SparseArray<View> scrapped) {
        itemRects.clear();
        // Lane size is the cross size divided evenly, with the remainder left unused: 1000 px over
        // 3 lanes gives 333, leaving 1 px.
        int lanes = Math.max(1, getLaneCount());
        int laneSize = Math.max(1, crossSize() / lanes);
        // laneEnds[k] is where the next item can start in lane k, in content coordinates.
        int[] laneEnds = new int[lanes];
        for (int position = 0; position < count; position++) {
            // Every item's view is fetched and measured on each layout, so all places are known
            // before any view is attached.
            View child = recycler.getViewForPosition(position);
            // Span is clamped to 1..lanes, so an item asking for more lanes than exist takes all
            // of them.
            int span = Math.max(1, Math.min(lanes, getLaneSpan(child, position)));
            Rect decor = new Rect();
            calculateItemDecorationsForChild(child, decor);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Cross length leaves crossSpacing out of the lanes taken: laneSize 300, span 2 and
            // crossSpacing 20 give 580.
            int crossLen = laneSize * span - crossSpacing();
            int length = getItemLength(child, position, laneSize);
            // A fixed length gives up lengthSpacing the same way; -1 stays -1, so the measured
            // length is used.
            if (length >= 0) {
                length = Math.max(0, length - lengthSpacing());
            }
            int widthSpec, heightSpec;
            // Decoration insets and margins come off the cross length, so the view plus them fills
            // exactly crossLen.
            int crossSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, crossLen - (isVertical() ? decor.left + decor.right + lp.leftMargin + lp.rightMargin : decor.top + decor.bottom + lp.topMargin + lp.bottomMargin)), View.MeasureSpec.EXACTLY);
            int lenSpec;
            int lpLen = isVertical() ? lp.height : lp.width;
            // Length source, in order: the subclass's fixed length, then an exact layout-param
            // length, else unbounded so the view picks its own. MATCH_PARENT and WRAP_CONTENT are
            // negative, so they fall to the unbounded case.
            if (length >= 0) {
                lenSpec = View.MeasureSpec.makeMeasureSpec(length, View.MeasureSpec.EXACTLY);
            } else if (lpLen >= 0) {
                lenSpec = View.MeasureSpec.makeMeasureSpec(lpLen, View.MeasureSpec.EXACTLY);
            } else {
                lenSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            int lpCross = isVertical() ? lp.width : lp.height;
            // An exact cross size from the layout params replaces the lane width only for a
            // one-lane item in a grid of several lanes. The stored rectangle still uses crossLen.
            if (lpCross >= 0 && span == 1 && lanes > 1) {
                crossSpec = View.MeasureSpec.makeMeasureSpec(lpCross, View.MeasureSpec.EXACTLY);
            }
            if (isVertical()) {
                widthSpec = crossSpec;
                heightSpec = lenSpec;
            } else {
                widthSpec = lenSpec;
                heightSpec = crossSpec;
            }
            child.measure(widthSpec, heightSpec);
            // childLen includes decoration and margins: the whole length the item takes in its
            // lanes.
            int childLen = isVertical()
                    ? child.getMeasuredHeight() + decor.top + decor.bottom + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + decor.left + decor.right + lp.leftMargin + lp.rightMargin;
            // the lanes where the item can start first (the first such, on ties)
            int bestLane = 0;
            int bestStart = Integer.MAX_VALUE;
            // Every run of span adjacent lanes is tried from the first. For example, with laneEnds
            // {400,200,300} and span 2, lane 0 can start at max(400,200)=400 and lane 1 at
            // max(200,300)=300, so lane 1 wins with start 300.
            for (int lane = 0; lane + span <= lanes; lane++) {
                int start = 0;
                for (int k = lane; k < lane + span; k++) {
                    start = Math.max(start, laneEnds[k]);
                }
                if (start < bestStart) {
                    bestStart = start;
                    bestLane = lane;
                }
            }
            // All spanned lanes get the same end, so later items cannot tuck under a wider item.
            // The next start also leaves lengthSpacing.
            for (int k = bestLane; k < bestLane + span; k++) {
                laneEnds[k] = bestStart + childLen + lengthSpacing();
            }
            int crossStart = bestLane * laneSize;
            Rect rect = isVertical()
                    ? new Rect(crossStart, bestStart, crossStart + crossLen, bestStart + childLen)
                    : new Rect(bestStart, crossStart, bestStart + childLen, crossStart + crossLen);
            itemRects.put(position, rect);
            // Views that were attached go to scrapped, indexed by position, for fill to reuse;
            // fresh views go straight back to the pool.
            if (wasAttached.contains(child)) {
                scrapped.put(position, child);
            } else {
                recycler.recycleView(child);
            }
        }
        int max = 0;
        for (int end : laneEnds) {
            max = Math.max(max, end);
        }
        // Content length is the largest lane end, 0 only when no lane got an item.
        contentLength = max;
    }

    /** Attaches the items from one screen before to one screen after the visible part. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state, SparseArray<View> scrapped) {
        int length = visibleLength();
        // The window runs from one screen before to one screen after: offset 500 and visible 800
        // give from -300 and to 2100.
        int from = scrollOffset - length;
        int to = scrollOffset + 2 * length;
        SparseArray<View> attached = new SparseArray<>();
        // Walks backwards so that removing a child does not shift the indices still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            Rect r = itemRects.get(pos);
            // Children outside the window, or whose position has no rectangle, are recycled; the
            // rest are kept by position.
            if (r == null || end(r) < from || start(r) > to) {
                removeAndRecycleView(child, recycler);
            } else {
                attached.put(pos, child);
            }
        }
        for (int pos = 0; pos < state.getItemCount(); pos++) {
            Rect r = itemRects.get(pos);
            // Positions already attached are skipped, so no view is added twice.
            if (r == null || end(r) < from || start(r) > to || attached.get(pos) != null) {
                continue;
            }
            // A view scrapped in this layout is reused before a new one is asked for, which keeps
            // the view that had focus.
            View child = scrapped.get(pos);
            if (child == null) {
                child = recycler.getViewForPosition(pos);
            }
            addView(child);
            place(child, r);
        }
        // Kept children are placed again, which moves them to the current offset after a scroll or
        // a new layout.
        for (int i = 0; i < attached.size(); i++) {
            place(attached.valueAt(i), itemRects.get(attached.keyAt(i)));
        }
    }

    private void place(View child, Rect r) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect decor = new Rect();
        calculateItemDecorationsForChild(child, decor);
        // Available size is the rectangle less decorations and margins, the same values measureAll
        // measured with.
        int availW = r.width() - decor.left - decor.right - lp.leftMargin - lp.rightMargin;
        int availH = r.height() - decor.top - decor.bottom - lp.topMargin - lp.bottomMargin;
        if (child.isLayoutRequested() || child.getMeasuredWidth() != availW || child.getMeasuredHeight() != availH) {
            // the view may be new, or another position's, since measureAll: it takes the place worked out for it
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, availW), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, availH), View.MeasureSpec.EXACTLY));
        }
        // Only the scrolled axis subtracts scrollOffset; padding turns content coordinates into
        // this view's coordinates.
        int left = getPaddingLeft() + r.left - (isVertical() ? 0 : scrollOffset);
        int top = getPaddingTop() + r.top - (isVertical() ? scrollOffset : 0);
        // The rectangle already includes decorations and margins, which is what
        // layoutDecoratedWithMargins expects as outer bounds.
        layoutDecoratedWithMargins(child, left, top, left + r.width(), top + r.height());
    }

    private int start(Rect r) {
        return isVertical() ? r.top : r.left;
    }

    private int end(Rect r) {
        return isVertical() ? r.bottom : r.right;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With nothing attached or no movement, nothing is consumed; this also covers the time
        // before the first layout.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        int max = Math.max(0, contentLength - visibleLength());
        // Target is clamped, so RecyclerView can see the edge from the returned value: offset
        // 1100, delta 300 and max 1200 give target 1200 and consumed 100.
        int target = Math.max(0, Math.min(scrollOffset + delta, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        if (isVertical()) {
            // Attached children move at once by the consumed amount; fill then recycles, adds and
            // re-places them from itemRects.
            offsetChildrenVertical(-consumed);
        } else {
            offsetChildrenHorizontal(-consumed);
        }
        // An empty scrap makes fill take any new views from the recycler.
        fill(recycler, state, new SparseArray<View>());
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? 0 : scrollBy(dx, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        // The item's start becomes the offset in onLayoutChildren, clamped there like any other
        // offset.
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Rect r = itemRects.get(position);
        // Before the first layout there are no rectangles, so it jumps instead.
        if (r == null) {
            scrollToPosition(position);
            return;
        }
        // Target is the item's start, clamped as in scrollBy. RecyclerView's smoothScrollBy then
        // calls scrollBy step by step for the difference.
        int target = Math.max(0, Math.min(start(r), Math.max(0, contentLength - visibleLength())));
        if (isVertical()) {
            recyclerView.smoothScrollBy(0, target - scrollOffset);
        } else {
            recyclerView.smoothScrollBy(target - scrollOffset, 0);
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // Scroll values are pixels along the orientation; the axis that does not scroll reports 0.
        return isVertical() ? scrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return isVertical() ? contentLength : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return isVertical() ? visibleLength() : 0;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return isVertical() ? 0 : scrollOffset;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return isVertical() ? 0 : contentLength;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return isVertical() ? 0 : visibleLength();
    }

    /** Adapter position of the first item that shows at least partly, or NO_POSITION. */
    public int getFirstVisiblePosition() {
        int length = visibleLength();
        for (int i = 0; i < itemRects.size(); i++) {
            Rect r = itemRects.valueAt(i);
            // SparseArray keeps keys in ascending order, so the first match is the lowest position
            // overlapping the visible range. The tests are strict, so an item ending exactly at
            // scrollOffset does not count.
            if (end(r) > scrollOffset && start(r) < scrollOffset + length) {
                return itemRects.keyAt(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** Adapter position of the last item that shows at least partly, or NO_POSITION. */
    public int getLastVisiblePosition() {
        int length = visibleLength();
        // Same test scanned from the highest position down.
        for (int i = itemRects.size() - 1; i >= 0; i--) {
            Rect r = itemRects.valueAt(i);
            if (end(r) > scrollOffset && start(r) < scrollOffset + length) {
                return itemRects.keyAt(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int getLastVisibleIndex() {
        return getLastVisiblePosition();
    }

    /**
     * Names matching LinearLayoutManager's, for callers written against that class.
     */
    public int findFirstVisibleItemPosition() {
        return getFirstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        return getLastVisiblePosition();
    }
}
