/*
 * RecyclerView for D-pad use. It routes direction keys first through an optional focus handler,
 * moves focus itself inside the list, and reports or keeps keys at the borders. It reports focus
 * changes and clicks of items to one listener, scrolls the focused item to the centre or within
 * set offsets, and asks for more items when the last visible one nears the end. Focus state lives
 * in selectedPosition (last focused or chosen item), pendingSelection (to focus once its view
 * attaches) and markedPosition (drawn as selected on attached views). Spacing is one item
 * decoration.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;

/**
 * RecyclerView for the TV remote: tells its listener which item gets and loses focus and which is
 * clicked, reports keys that would leave it at a border (and can keep them), asks for more items
 * near the end, keeps the focused item centred or at an offset, and places items with spacing.
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item at position loses the focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item at position gets the focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        /** The focus frame is to follow the item again (after the list scrolled). */
        void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** A direction key with no item to move to in that direction; true when handled. */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    public interface OnLoadMoreListener {
        /** Asks for more items; returns whether loading goes on (true until they arrive). */
        boolean onLoadMore();
    }

    public interface FocusHandler {
        /**
         * Called for a direction key with the view the focus would move to inside the list (null
         * when there is none in that direction) and the direction; true when handled.
         */
        boolean handle(View view, int direction);
    }

    private OnItemListener itemListener;
    private OnInBorderKeyEventListener borderListener;
    private OnLoadMoreListener loadMoreListener;
    private FocusHandler focusHandler;
    /**
     * Read in dispatchKeyEvent only when no border listener is set.
     */
    private boolean interceptKeyEvent;
    private boolean selectFirstVisiblePosition;
    private boolean selectedItemCentered;
    private int selectedItemOffsetStart;
    private int selectedItemOffsetEnd;
    /**
     * True while a load started by checkLoadMore is under way; blocks further onLoadMore calls.
     */
    private boolean loadingMore;
    /**
     * How many items before the last one already trigger loading more.
     */
    private int loadMoreBeforehandCount;
    /**
     * Divisor for fling velocities, at least 1.
     */
    private int slowDownScrollSpeed = 1;
    private boolean menu;
    private boolean isAChildView;
    /**
     * Position of the last focused item, or one set by selectPosition; onFocusChanged gives focus
     * back to it.
     */
    private int selectedPosition = NO_POSITION;
    /**
     * Position given to setSelection whose view was not attached yet; the attach listener focuses
     * it when it appears.
     */
    private int pendingSelection = NO_POSITION;
    /**
     * Position drawn as selected by selectPosition; NO_POSITION leaves the selected state of
     * attached views alone.
     */
    private int markedPosition = NO_POSITION;
    private SpacingDecoration spacing;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children get the first chance at focus. The list takes focus only when none does, and
        // onFocusChanged then passes it on to an item.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Needed for getChildDrawingOrder to be called.
        setChildrenDrawingOrderEnabled(true);
        // Adapter changes apply with no item animation.
        setItemAnimator(null);
        setFocusable(true);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // items are focusable unless their holder made them not focusable (API 26 tells them apart)
                if (!view.isFocusable() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || view.getFocusable() == FOCUSABLE_AUTO)) {
                    view.setFocusable(true);
                }
                // A click listener is added only when the view has none and an item listener is
                // set at attach time. The item listener is read again at click time, and the
                // position is looked up then, so it stays right after items move.
                if (itemListener != null && !view.hasOnClickListeners()) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemListener != null) {
                                itemListener.onItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
                            }
                        }
                    });
                }
                // Reapplies the selectPosition mark to views that scroll in or are rebound.
                if (markedPosition != NO_POSITION) {
                    view.setSelected(getChildAdapterPosition(view) == markedPosition);
                }
                // Completes setSelection: the item was scrolled to and takes focus once its view
                // attaches. pendingSelection is cleared first, so this happens once.
                if (pendingSelection != NO_POSITION && getChildAdapterPosition(view) == pendingSelection) {
                    pendingSelection = NO_POSITION;
                    view.requestFocus();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step checks whether more items should be loaded.
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View focused = getFocusedChild();
                // When scrolling stops, the listener is told so its focus frame can follow the
                // focused item to its settled place.
                if (newState == SCROLL_STATE_IDLE && focused != null && itemListener != null) {
                    itemListener.onReviseFocusFollow(TvRecyclerView.this, focused, getChildAdapterPosition(focused));
                }
            }
        });
    }

    // ---- listeners and switches ----

    public void setOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        this.borderListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setFocusHandler(FocusHandler handler) {
        this.focusHandler = handler;
    }

    /** Keeps direction keys at the borders inside this view (focus does not leave it), unless a border listener decides. */
    public void setInterceptKeyEvent(boolean intercept) {
        this.interceptKeyEvent = intercept;
    }

    /** Focus goes to the first visible item, rather than the last focused one, when entering. */
    public void setSelectFirstVisiblePosition(boolean selectFirst) {
        this.selectFirstVisiblePosition = selectFirst;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        this.selectedItemCentered = centered;
    }

    /** Space kept before and after the focused item when scrolling to it. */
    public void setSelectedItemOffset(int offsetStart, int offsetEnd) {
        this.selectedItemOffsetStart = offsetStart;
        this.selectedItemOffsetEnd = offsetEnd;
    }

    public void setLoadMoreBeforehandCount(int count) {
        this.loadMoreBeforehandCount = count;
    }

    public void setLoadingMore(boolean loadingMore) {
        // Set false once requested items have arrived, so checkLoadMore can ask again.
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Divides smooth-scroll speed by this factor. */
    public void setSlowDownScrollSpeed(int factor) {
        this.slowDownScrollSpeed = Math.max(1, factor);
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setIsAChildView(boolean isAChildView) {
        this.isAChildView = isAChildView;
    }

    public boolean isAChildView() {
        return isAChildView;
    }

    // ---- spacing ----

    /** Space between items: vertical and horizontal. */
    public void setSpacing(int verticalSpacing, int horizontalSpacing) {
        // Only one spacing decoration is kept: the old one is removed before the new one is added,
        // so calls do not stack.
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new SpacingDecoration(verticalSpacing, horizontalSpacing);
        addItemDecoration(spacing);
    }

    public void setItemSpacing(int verticalSpacing, int horizontalSpacing) {
        setSpacing(verticalSpacing, horizontalSpacing);
    }

    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        setSpacing(verticalSpacing, horizontalSpacing);
    }

    private static class SpacingDecoration extends ItemDecoration {
        private final int vertical;
        private final int horizontal;

        SpacingDecoration(int vertical, int horizontal) {
            this.vertical = vertical;
            this.horizontal = horizontal;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Each side takes half the spacing, the odd pixel going right or bottom: horizontal 15
            // gives left 7 and right 8, so neighbours end up 15 apart. Items on the outer edges
            // also get the half.
            outRect.set(horizontal / 2, vertical / 2, horizontal - horizontal / 2, vertical - vertical / 2);
        }
    }

    // ---- positions and selection ----

    public int getFirstVisiblePosition() {
        // Uses the layout manager's own visible count when it has one; otherwise the first
        // attached child, which may lie off screen.
        LayoutManager lm = getLayoutManager();
        if (lm instanceof TwoWayLayoutManager) {
            return ((TwoWayLayoutManager) lm).getFirstVisiblePosition();
        }
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof TwoWayLayoutManager) {
            return ((TwoWayLayoutManager) lm).getLastVisiblePosition();
        }
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(getChildCount() - 1)) : NO_POSITION;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Scrolls to the item and gives it the focus. */
    public void setSelection(int position) {
        // No adapter, or a position out of range, is ignored.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        // An attached view takes focus at once; otherwise the list scrolls and the attach listener
        // focuses the view when it appears.
        if (holder != null && holder.itemView.isAttachedToWindow()) {
            holder.itemView.requestFocus();
        } else {
            pendingSelection = position;
            scrollToPosition(position);
        }
    }

    /** Marks the item at position as the selected one (no focus move, no listener call). */
    public void selectPosition(int position) {
        // Only attached views are updated here; views attached later get the mark from the attach
        // listener.
        selectedPosition = position;
        markedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(getChildAdapterPosition(child) == position);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Read before super, which makes child the focused child.
        View previous = getFocusedChild();
        super.requestChildFocus(child, focused);
        if (child == null) {
            return;
        }
        int position = getChildAdapterPosition(child);
        // The item losing focus is reported before the new one.
        if (previous != null && previous != child && itemListener != null) {
            itemListener.onItemPreSelected(this, previous, getChildAdapterPosition(previous));
        }
        // Fires when the view or its position changed; focusing the same view again at the same
        // position is not reported.
        if (position != NO_POSITION && (position != selectedPosition || previous != child)) {
            selectedPosition = position;
            if (itemListener != null) {
                itemListener.onItemSelected(this, child, position);
            }
        }
        // Centring takes over from the offset handling: requestChildRectangleOnScreen returns
        // false while it is on.
        if (selectedItemCentered) {
            centerChild(child);
        }
        invalidate();
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Centring is done by centerChild in requestChildFocus, so RecyclerView's own scroll to
        // the rectangle is turned off.
        if (selectedItemCentered) {
            return false;
        }
        // Without offsets the platform behaviour is used.
        if (selectedItemOffsetStart == 0 && selectedItemOffsetEnd == 0) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        boolean vertical = getLayoutManager() != null && getLayoutManager().canScrollVertically();
        int start = vertical ? child.getTop() - selectedItemOffsetStart : child.getLeft() - selectedItemOffsetStart;
        int end = vertical ? child.getBottom() + selectedItemOffsetEnd : child.getRight() + selectedItemOffsetEnd;
        // size is the inner far edge (full size minus end padding), not a length.
        int size = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int padStart = vertical ? getPaddingTop() : getPaddingLeft();
        // Scrolls by the overrun at the nearer edge. For example, vertical with top padding 0,
        // offsetStart 50 and child top 30 give start -20, so delta -20 scrolls up 20; an end past
        // size scrolls forward by the excess.
        int delta = start < padStart ? start - padStart : (end > size ? end - size : 0);
        if (delta != 0) {
            scroll(vertical, delta, immediate);
            return true;
        }
        return false;
    }

    private void centerChild(View child) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        boolean vertical = lm.canScrollVertically();
        // Example: a vertical list 1080 high with a child from 600 to 800 gives 700 - 540 = 160, a
        // smooth scroll down by 160.
        int childCenter = vertical ? (child.getTop() + child.getBottom()) / 2 : (child.getLeft() + child.getRight()) / 2;
        int center = vertical ? getHeight() / 2 : getWidth() / 2;
        scroll(vertical, childCenter - center, false);
    }

    private void scroll(boolean vertical, int delta, boolean immediate) {
        // Immediate requests jump; others animate.
        if (immediate) {
            scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        } else {
            smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Integer division: velocityY 4500 with factor 2 becomes 2250.
        return super.fling(velocityX / slowDownScrollSpeed, velocityY / slowDownScrollSpeed);
    }

    /** Draws the focused item last, so that its enlarged frame is on top of its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int focusIndex = focused == null ? -1 : indexOfChild(focused);
        if (focusIndex < 0) {
            return i;
        }
        // The focused index moves to the end and the later children shift back one. With 4
        // children and focus at index 1, the order is 0, 2, 3, 1.
        if (i == childCount - 1) {
            return focusIndex;
        }
        return i < focusIndex ? i : i + 1;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && getChildCount() > 0) {
            View target = null;
            // Focus returns to the last selected item if its view is attached, unless the first
            // visible item is asked for.
            if (!selectFirstVisiblePosition && selectedPosition != NO_POSITION) {
                ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
                target = holder == null ? null : holder.itemView;
            }
            if (target == null) {
                int first = getFirstVisiblePosition();
                ViewHolder holder = first == NO_POSITION ? null : findViewHolderForAdapterPosition(first);
                // Falls back to the first attached child when the first visible position has no
                // holder.
                target = holder == null ? getChildAt(0) : holder.itemView;
            }
            target.requestFocus();
        }
    }

    // ---- keys ----

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down of the four D-pad keys is handled here; every other event goes straight to
        // RecyclerView.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = directionOf(event.getKeyCode());
            if (direction != 0) {
                View focused = findFocus();
                // the view the focus would move to inside this list, null at its border
                View next = focused == null ? null : FocusFinder.getInstance().findNextFocus(this, focused, direction);
                // The focus handler sees every direction key first, even when next is null, and
                // can consume it.
                if (focusHandler != null && focusHandler.handle(next, direction)) {
                    return true;
                }
                if (focused != null) {
                    if (next != null) {
                        // RecyclerView's own handling goes first, as it may move focus and scroll;
                        // if it declines, focus moves to the found view directly.
                        if (super.dispatchKeyEvent(event)) {
                            return true;
                        }
                        next.requestFocus(direction);
                        return true;
                    }
                    if (borderListener != null) {
                        // the listener tells whether it kept the key; a key it lets go may leave the list
                        if (borderListener.onInBorderKeyEvent(direction, event.getKeyCode(), event)) {
                            return true;
                        }
                    } else if (interceptKeyEvent && !canScrollFurther(direction)) {
                        super.dispatchKeyEvent(event);
                        return true;
                    }
                }
            }
        }
        // Keys not taken above, including border keys that were let go, get RecyclerView's normal
        // handling.
        return super.dispatchKeyEvent(event);
    }

    private boolean canScrollFurther(int direction) {
        switch (direction) {
            case FOCUS_UP:
                return canScrollVertically(-1);
            case FOCUS_DOWN:
                return canScrollVertically(1);
            case FOCUS_LEFT:
                return canScrollHorizontally(-1);
            // directionOf yields only the four directions, so the default case is FOCUS_RIGHT.
            default:
                return canScrollHorizontally(1);
        }
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                // 0 marks a key that is not a direction key.
                return 0;
        }
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loadingMore || getAdapter() == null) {
            return;
        }
        int last = getLastVisiblePosition();
        // Example: 20 items with beforehand count 3 load more once the last visible position
        // reaches 16.
        if (last != NO_POSITION && last >= getAdapter().getItemCount() - 1 - loadMoreBeforehandCount) {
            // loadingMore takes the listener's answer, so true blocks further calls until
            // setLoadingMore(false).
            loadingMore = loadMoreListener.onLoadMore();
        }
    }
}
