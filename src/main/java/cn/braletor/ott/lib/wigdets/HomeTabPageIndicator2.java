/*
 * Turns a horizontal RecyclerView into a tab strip that serves as the page indicator for a
 * ViewPager. Focus callbacks from the adapter go to broadcastFocusListener, which passes them to
 * every registered TabFocusListener in order. The first of these, selfFocusListener, switches the
 * pager to that page and centres the tab with a Scroller-driven animation that computeScroll plays
 * frame by frame. Page changes from the pager come back through onPageSelected to setCurrentItem,
 * which moves the pager and focuses the matching tab, so setViewPager must run before
 * setCurrentItem. ensureVisible and scrollToPositionAndNotify bring a tab to the left edge over
 * several layout passes, sharing pendingPosition and pendingScroll with PendingScrollListener.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.evvidor.ott.ui.widgets.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards ViewPager page events to an optional listener and keeps the focused tab in step with
 * the pager's current page.
 */
public class HomeTabPageIndicator2 extends CRecyclerView implements PageIndicator{

    private static final String TAG = HomeTabPageIndicator2.class.getSimpleName();
    /**
     * Drives the animated horizontal moves; its x value tracks a child edge, and computeScroll
     * turns each change of that value into a scroll.
     */
    private Scroller scroller;
    /**
     * Scroller x from the previous computeScroll frame, so each frame scrolls only by the
     * difference since then.
     */
    private int lastScrollX=0;
    /**
     * While this stays 0, startScrollTo passes no duration and the Scroller uses its default one.
     */
    private float pixelsPerMs=0.0f;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    /**
     * Last page given to setCurrentItem; notifyDataSetChanged applies it again after a data
     * change.
     */
    private int currentItem;
    private TabAdapter2 adapter;
    private List<NavigationItemBean> navigationItems;
    /**
     * Clamped adapter position that centerTab last worked on.
     */
    private int selectedIndex;
    /**
     * Time of the last key-down let through by dispatchKeyEvent; it starts at 0, so the first key
     * always passes.
     */
    long lastDispatchTime=0;



    public HomeTabPageIndicator2(Context context) {
        super(context);

        init();
    }

    public HomeTabPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

    }

    public HomeTabPageIndicator2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();

    }

    /**
     * The layout manager is set before the adapter, and selfFocusListener is registered here,
     * before any listener added through addTabFocusListener, so it is always told first.
     */
    private void init(){
        scroller=new Scroller(getContext());
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(true);
        this.setClipChildren(true);
        this.setClipToPadding(true);
        adapter = new TabAdapter2();
        setAdapter(adapter);
        focusListeners.add(selfFocusListener);
        adapter.setFocusListener(broadcastFocusListener);

        // Completes the scrolls that ensureVisible and scrollToPositionAndNotify leave pending
        // when the target was beyond the visible range.
        addOnScrollListener(new PendingScrollListener());

    }

    public void addTabFocusListener(TabFocusListener tabFocusListener){
        focusListeners.add(tabFocusListener);
    }

    public void setTabOnclickListener(TabOnclickListener tabOnclickListener){
        if (adapter!=null){
            adapter.setClickListener(tabOnclickListener);
        }
    }

    public void setData(List<NavigationItemBean> list){
        this.navigationItems=list;
        adapter.setItems(navigationItems);
    }

    /**
     * Halves both values before passing them to SpacingDecoration, e.g. 20 and 10 become 10 and 5;
     * each call adds a further decoration, and RecyclerView applies them all.
     */
    public void setItemSpacing(int leftRightSpacing, int topBottomSpacing) {
        addItemDecoration(new SpacingDecoration(leftRightSpacing / 2, topBottomSpacing / 2));
    }

    /**
     * Restyles only a tab whose holder is bound now, so an off-screen position has no effect. View
     * type 1 gets a text colour, a background and padding; type 2 swaps which of its three views
     * shows. Other types are left alone.
     */
    public void setSelected(int position){
        RecyclerView.ViewHolder itemHolder=findViewHolderForAdapterPosition(position);
        if (itemHolder!=null){
            if (itemHolder.getItemViewType()==1){
                TabItemHolder tabItemHolder=(TabItemHolder)itemHolder;
                tabItemHolder.text.setTextColor(tabItemHolder.itemView.getResources().getColor(R.color.brown));
                tabItemHolder.text.setBackgroundResource(R.drawable.home_nav_select);
                // Padding is set after the background because setting a background can replace a
                // view's padding with the drawable's own.
                tabItemHolder.text.setPadding(DimenUtils.scale(27),0,DimenUtils.scale(27),0);
            }else if (itemHolder.getItemViewType()==2){
                CustomTabHolder customTabHolder=(CustomTabHolder)itemHolder;
                customTabHolder.focusView.setVisibility(View.INVISIBLE);
                customTabHolder.selectView.setVisibility(View.VISIBLE);
                customTabHolder.navImageView.setVisibility(View.INVISIBLE);
            }
        }


    }



    public void setUnselected(int position){
        RecyclerView.ViewHolder itemHolder=findViewHolderForAdapterPosition(position);
        if (itemHolder!=null){
            if (itemHolder.getItemViewType()==1){
                TabItemHolder tabItemHolder=(TabItemHolder)itemHolder;

                tabItemHolder.text.setTextColor(tabItemHolder.itemView.getResources().getColor(R.color.home_tab_unfocus_color));
                tabItemHolder.text.setBackgroundResource(R.drawable.home_nav_unfocus);
                // Padding again follows the background for the same reason as in setSelected.
                tabItemHolder.text.setPadding(DimenUtils.scale(27),0,DimenUtils.scale(27),0);
            }else if (itemHolder.getItemViewType()==2){
                CustomTabHolder customTabHolder=(CustomTabHolder)itemHolder;
                customTabHolder.focusView.setVisibility(View.INVISIBLE);
                customTabHolder.selectView.setVisibility(View.INVISIBLE);
                customTabHolder.navImageView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Counts the adapter's items, not the attached child views that getChildCount returns.
     */
    public int getChildTotal(){
        return adapter.getItemCount();
    }

    /**
     * Rebinding the same pager does nothing. Otherwise any old pager loses its listener, the new
     * one must have an adapter, and this view then becomes its page-change listener and refreshes.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            viewPager = view;
            view.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }


    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // The binding must come first, because setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Also reached from onPageSelected with the pager's new page, so the tab focus follows swipes.
     */
    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        currentItem = item;
        viewPager.setCurrentItem(item);
        setSelection(item);
    }

    /**
     * Sets descendant focusability to FOCUS_BEFORE_DESCENDANTS and then gives focus to the tab at
     * the given layout position.
     */
    public void setSelection(int position){
        if (getDescendantFocusability() != ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
            this.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        RecyclerView.ViewHolder viewHolder=findViewHolderForLayoutPosition(position);
        int firstItem=((LinearLayoutManager)this.getLayoutManager()).findFirstVisibleItemPosition();
        if (viewHolder==null){
            // The tab is not attached: it is scrolled into view and focused once laid out, so
            // no other tab takes focus in its place.
            final int target=position;
            scrollToPosition(target);
            // The posted task runs after the layout that scrollToPosition asks for, when the
            // holder can be found; if it still is not bound, nothing gets focus.
            post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder holder=findViewHolderForLayoutPosition(target);
                    if (holder!=null){
                        holder.itemView.requestFocusFromTouch();
                        holder.itemView.requestFocus();
                    }
                }
            });
            return;
        }
        if ((viewHolder==null)&&(getChildCount()>0)){
            viewHolder=getChildViewHolder(getChildAt(0));
        }
        if (viewHolder != null) {
            // requestFocusFromTouch leaves touch mode first, so the focus request also works after
            // touch input.
            viewHolder.itemView.requestFocusFromTouch();
            viewHolder.itemView.requestFocus();
        }

    }

    /**
     * Scrolls first and defers setSelection to a later message, so the tab's holder has been laid
     * out by the time it is looked up.
     */
    public void setSelectedPosition(final int position){
        this.scrollToPosition(position);
        this.post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter!=null){
            adapter.notifyDataSetChanged();
            int count = adapter.getItemCount();
            // Pulls back an index past the end, e.g. 5 items and currentItem 7 give 4.
            if (currentItem > count) {
                currentItem = count - 1;
            }
            requestLayout();
            // Posted so the selection is applied after the requested layout has bound the new
            // holders; setCurrentItem throws here if no pager is bound.
            post(new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(currentItem);
                }
            });
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is updated before the outside listener hears of the page.
        setCurrentItem(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Example: after startScrollTo(300, 0), lastScrollX is 300; when the scroller reaches 250,
        // dx is 50 and scrollBy(50, 0) moves a child from left 300 to 250, matching the scroller.
        // postInvalidate keeps frames coming until computeScrollOffset returns false.
        if(scroller!=null&&scroller.computeScrollOffset()){
            int dx=lastScrollX-scroller.getCurrX();
            scrollBy(dx, 0);
            lastScrollX = scroller.getCurrX();
            postInvalidate();

        }
    }

    /**
     * 滑动到距离当前位置 targetX,targetY 的指定位置，duration 为滑动持续时间
     * Start scrolling to targetX,targetY coordinates relative to current view
     */
    public void smoothScrollRelative(int targetX, int targetY, int duration) {

        // A zero target means no move on that axis rather than a move to 0; e.g. final x 100 and
        // targetX 160 give dx 60.
        int dx = targetX != 0 ? targetX - scroller.getFinalX() : 0;

        int dy = targetY != 0 ? targetY - scroller.getFinalY() : 0;

        // Only the x part is applied by computeScroll; dy changes the scroller's y value alone.
        scrollWithDuration(dx, dy, duration);
    }

    /**
     * 从 scroller 的终点位置偏移 dx,dy 滑动，duration 为滑动持续时间
     * Start scrolling by dx,dy from the scroller's final position
     */
    public void scrollWithDuration(int dx, int dy, int duration) {
        if (duration > 0) {
            // Starting from the final x, not the current x, makes a new request continue from
            // where any running animation would end.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        } else {
            // Without a duration, Scroller uses its default of 250 ms.
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        }
        invalidate();
    }

    /**
     * 将子 view 移动到可见区域
     * Scrolls when the given item is at either edge of the visible range
     */
    public void scrollIntoView(int desiredFirstItem) {
        int childCount = getChildCount();

        int firstItem=((LinearLayoutManager)this.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem=((LinearLayoutManager)this.getLayoutManager()).findLastVisibleItemPosition();
        if (desiredFirstItem == firstItem+1||desiredFirstItem == firstItem) {
            scrollToStart(desiredFirstItem, firstItem);
        }else if(desiredFirstItem == lastItem-1||desiredFirstItem == lastItem) {
            scrollToEnd(desiredFirstItem, lastItem);
        }

    }

    /**
     * Moves the first attached child's left edge from where it is to the target. For the first
     * visible item the target is the child's width, e.g. left −40 and width 120 move the strip 160
     * px right; otherwise the edge goes to 0.
     */
    private void scrollToStart(int desiredFirstItem, int firstVisible){
        View firstChild=getChildAt(0);
        if(firstChild!=null){
            int firstChildLeft=firstChild.getLeft();
            int firstChildWidth=firstChild.getWidth();
            int targetLeft = desiredFirstItem == firstVisible ? firstChildWidth : 0;
            startScrollTo(firstChildLeft,targetLeft);
        }
    }

    /**
     * Starts from how far the last child sticks out past the right edge. E.g. view width 1000,
     * right 1060, child width 120: for the last visible item the scroll runs from 60 to −120,
     * moving content 180 px left; otherwise from 60 to 0.
     */
    private void scrollToEnd(int desiredFirstItem, int lastVisible){
        View lastChild=getChildAt(getChildCount()-1);
        if(lastChild!=null){
            int lastChildRight=lastChild.getRight();
            int lastChildWidth=lastChild.getWidth();

            int targetLeft = desiredFirstItem == lastVisible ? lastChildWidth*(-1) : 0;
            startScrollTo(lastChildRight-getWidth(),targetLeft);
        }
    }


    private void startScrollTo(int startDx, int endDx){
        final int duration;
        if (pixelsPerMs != 0f) {
            // Distance over speed, e.g. 300 px at 1.5 px/ms gives 200 ms; a result truncated to 0
            // falls back to the default duration.
            duration = (int)(Math.abs(endDx - startDx) / pixelsPerMs);
        } else {
            duration = 0;
        }

            // Seeding lastScrollX with the start value makes the first computeScroll frame measure
            // from the start, not from an older animation.
            lastScrollX = startDx;
            if (duration > 0) {
                scroller.startScroll(startDx, 0, endDx - startDx, 0, duration);
            } else {
                scroller.startScroll(startDx, 0, endDx - startDx, 0);
            }
            postInvalidate();

    }

    /**
     * 居中指定的子表项
     */
    public void centerTab(int childIndex){

        try {
            int width = getWidth();
            int childCount = getChildCount();
            int firstVisibleIndex = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibleIndex = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            selectedIndex = Math.max(0, Math.min(((LinearLayoutManager) getLayoutManager()).getItemCount() - 1, childIndex));
            View oldselect = getChildAt(selectedIndex - firstVisibleIndex);
            View firstView = getChildAt(0);
            View lastView = getChildAt(childCount - 1);

            int leftDistance = oldselect.getLeft();
            int rightDistance = oldselect.getRight();
            int viewwidth = oldselect.getWidth();

            int leftOfCenter = (width / 2) - (viewwidth / 2);
            int rightOfCenter = (width / 2) + (viewwidth / 2);

            if (leftDistance > leftOfCenter) {
                lastScrollX = leftDistance;
                scroller.startScroll(leftDistance, 0, leftOfCenter - leftDistance, 0, 400);

                postInvalidate();
            } else if (rightDistance < rightOfCenter) {
                lastScrollX = rightDistance;
                scroller.startScroll(rightDistance, 0, rightOfCenter - rightDistance, 0, 400);
                postInvalidate();

            }
        }catch (Exception e){

        }
    }
    /**
     * Target position shared by ensureVisible, scrollToPositionAndNotify and
     * PendingScrollListener; the latest request overwrites it.
     */
    private int pendingPosition=0;

    /***
     *  保证指定的子 view 在 第一页里可见
     */
    public void ensureVisible(final int position) {
        this.pendingPosition=position;
        // Stopping any fling first keeps the child offsets read below valid while they are used.
        stopScroll();
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) getLayoutManager();
        int firstItem=layoutManager.findFirstVisibleItemPosition();
        int lastItem=layoutManager.findLastVisibleItemPosition();

        LogUtils2.logDebug(TAG,"----firstItem = "+firstItem+" , lastItem = "+lastItem);
        // A tab at or before the first visible one is brought into view with scrollToPosition; a
        // visible tab is scrolled by its left offset, e.g. left 340 gives scrollBy(340, 0), which
        // puts its left edge at 0.
        if (position <= firstItem) {
            scrollToPosition(position);
        } else if (position <= lastItem) {
            View child = getChildAt(position - firstItem);
            int left = child.getLeft();
            scrollBy(left, 0);

        } else {
            // The tab is not laid out yet, so its offset is unknown; pendingScroll lets the next
            // onScrolled callback finish the alignment.
            scrollToPosition(position);
            pendingScroll=(true);
        }
    }
    private ScrollOverListener scrollOverListener;
    /**
     * Uses the same three cases as ensureVisible. In the first two a posted check runs after the
     * scroll: if pendingPosition is still past the last visible item, the request goes to
     * ensureVisible and the listener is kept; otherwise onFinish runs once and the listener is
     * cleared. The third case leaves the check to PendingScrollListener.
     */
    public void scrollToPositionAndNotify(final int position,ScrollOverListener scrollOverListener) {
        this.scrollOverListener=scrollOverListener;
        this.pendingPosition=position;
        stopScroll();
        final LinearLayoutManager layoutManager =
                (LinearLayoutManager) getLayoutManager();
        int firstItem=layoutManager.findFirstVisibleItemPosition();
        int lastItem=layoutManager.findLastVisibleItemPosition();

        LogUtils2.logDebug(TAG,"----firstItem = "+firstItem+" , lastItem = "+lastItem);
        if (position <= firstItem) {
            scrollToPosition(position);
            post(new Runnable() {
                @Override
                public void run() {
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Reads pendingPosition when the task runs, so a newer request's target is the
                    // one checked.
                    if (lastVisible < pendingPosition) {
                        ensureVisible(pendingPosition);
                    }else {
                        if (HomeTabPageIndicator2.this.scrollOverListener!=null){
                            HomeTabPageIndicator2.this.scrollOverListener.onFinish();
                            HomeTabPageIndicator2.this.scrollOverListener=null;
                        }
                    }
            }
            });
        } else if (position <= lastItem) {
            View child = getChildAt(position - firstItem);
            int left = child.getLeft();
            scrollBy(left, 0);
            post(new Runnable() {
                @Override
                public void run() {
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (lastVisible < pendingPosition) {
                        ensureVisible(pendingPosition);
                    }else {
                        if (HomeTabPageIndicator2.this.scrollOverListener!=null){
                            HomeTabPageIndicator2.this.scrollOverListener.onFinish();
                            HomeTabPageIndicator2.this.scrollOverListener=null;
                        }
                    }
                }
            });
        } else {
            scrollToPosition(position);
            pendingScroll=(true);

        }
    }

    long lastEventTime;
    /**
     * 丢弃与上一次按下间隔不足 100ms 的按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-downs are throttled; key-ups always pass. E.g. downs at 1000, 1050 and 1120 ms:
        // 1050 is dropped, and 1120 passes because a dropped event does not update
        // lastDispatchTime.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            lastEventTime = System.currentTimeMillis();
            if(lastEventTime-lastDispatchTime<100){
                // Returning true reports the event as handled, so neither children nor the focus
                // search see it.
                return true;
            }else {
                lastDispatchTime=lastEventTime;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface TabOnclickListener{
        void onClick(int position);
    }

    /**
     * Does nothing until a pager is bound; after that, a focused tab selects its page and is
     * centred.
     */
    private TabFocusListener selfFocusListener= new TabFocusListener() {
        @Override
        public void onFocus(int position) {
            if (viewPager!=null){
                viewPager.setCurrentItem(position);
                centerTab(position);
            }

        }
    };

    /**
     * Given to the adapter and passes each focus event on to every listener in the order they were
     * added.
     */
    private TabFocusListener broadcastFocusListener = new TabFocusListener() {
        @Override
        public void onFocus(int position) {
            for (TabFocusListener listener : focusListeners) {
                listener.onFocus(position);
            }
        }
    };

    public interface TabFocusListener{
        void onFocus(int position);
    }

    public interface ScrollOverListener{
        void onFinish();
    }

    private List<TabFocusListener> focusListeners = new ArrayList<>();


    /**
     * Set only when the target lay past the last visible item; the first onScrolled after that
     * consumes it.
     */
    private boolean pendingScroll=false;
    /**
     * On the first scroll after a pending request, aligns the target's child to the left edge if
     * it is attached, then checks after the next frame whether to go on through ensureVisible or
     * call onFinish. If the child is not attached, the flag is still cleared and nothing more
     * happens.
     */
    class PendingScrollListener extends OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(pendingScroll){
                // Cleared before scrollBy, because scrollBy triggers onScrolled again and would
                // otherwise repeat this alignment.
                pendingScroll=false;
                final LinearLayoutManager layoutManager =
                        (LinearLayoutManager) getLayoutManager();
                int firstItem=layoutManager.findFirstVisibleItemPosition();
                int index=pendingPosition-firstItem;
                if(index>=0&&index<getChildCount()){
                    View child = getChildAt(index);
                    int left = child.getLeft();
                    scrollBy(left, 0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            int lastVisible = layoutManager.findLastVisibleItemPosition();
                            if (lastVisible < pendingPosition) {
                                ensureVisible(pendingPosition);
                            }else {
                                if (scrollOverListener!=null){
                                    scrollOverListener.onFinish();
                                    scrollOverListener=null;
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
