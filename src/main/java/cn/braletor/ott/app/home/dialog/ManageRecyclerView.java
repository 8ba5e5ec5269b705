/*
 * RecyclerView for the navigation manager that takes over D-pad keys and drives its own horizontal
 * scrolling. setAdapter requires a ManageAdapter and registers a focus callback, so each focused
 * row is scrolled toward the centre. In move mode, left and right keys swap the moving item one
 * slot at a time, up and down are swallowed, and key-downs closer than 300 ms are ignored. Outside
 * move mode, focus is kept from leaving either end and up selects the focused item as home.
 * Scrolling runs through a shared Scroller that computeScroll replays frame by frame; lastScrollX
 * holds the previous frame's value.
 */
package cn.braletor.ott.app.home.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Scroller;

import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import com.facebook.rebound.SpringSystem;

public class ManageRecyclerView extends CRecyclerView {

    private Scroller scroller;
    /**
     * The moving item's current index during move mode. It is -1 until the first key after move
     * mode starts and is reset to -1 whenever a key arrives outside move mode.
     */
    private int startPosition = -1;
    private int targetPosition;


    final SpringSystem springSystem = SpringSystem
            .create();

    private ManageAdapter.OnFocusChange focusListener = new ManageAdapter.OnFocusChange() {
        @Override
        public void onFocus(int position) {
            scrollToCenter(position);
        }
    };


    public ManageRecyclerView(Context context) {
        super(context);
        initDrawingOrder();
    }

    public ManageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawingOrder();
    }

    public ManageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawingOrder();
    }

    private void initDrawingOrder() {
        scroller = new Scroller(getContext());
    }

    /**
     * The cast throws for any other adapter type, so only a ManageAdapter can be set.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        ((ManageAdapter) adapter).
                setOnFocusChange(focusListener);
    }

    long lastKeyTime = 0l;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        try {

            if (((ManageAdapter) getAdapter()).isMoveMode()) {

                 // 按键间隔小于300ms时忽略
                 if(event.getAction() == KeyEvent.ACTION_DOWN){
                     currentTime = System.currentTimeMillis();

                     if(currentTime - lastKeyTime < 300){
                         return true;
                     }else {
                         lastKeyTime = currentTime;
                     }
                 }


                // Captured lazily from the adapter on the first key in move mode and then updated
                // locally after each swap, instead of being asked for again.
                if(startPosition == -1) {
                    startPosition = ((ManageAdapter) getAdapter()).getMovingIndex();
                    LogUtils2.logDebugWithDefaultTag("-----------startPos:" + startPosition );
                }


                // The right move needs a following slot. Moving out of the first movable slot
                // (pinnedCount + 1) reveals the left arrow, and moving from the second-to-last
                // slot into the last hides the right arrow. For example, with pinnedCount 1 and 6
                // items, right from 2 shows the left arrow and right from 4 hides the right arrow.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (startPosition < getAdapter().getItemCount() - 1) {
                        ((ManageAdapter) getAdapter()).swapItems(startPosition, startPosition + 1);

                        int firstVisiblePosition = ((LinearLayoutManager)
                                getLayoutManager()).findFirstVisibleItemPosition();

                        if (startPosition == ((ManageAdapter) getAdapter()).getPinnedCount() + 1) {
                            ((ManageAdapter) getAdapter()).setLeftArrowVisible(true);
                        }

                        if (startPosition == getAdapter().getItemCount() - 2) {
                            ((ManageAdapter) getAdapter()).setRightArrowVisible(false);
                        }


                        // When the item is within three slots of the first visible row, the list
                        // is scrolled so its new slot is shown.
                        if (startPosition - firstVisiblePosition < 3) {
                            scrollToPosition(startPosition + 1);
                        }

                        startPosition++;
                    }

                    // Left and right are consumed even when no swap happens, so focus cannot leave
                    // the moving item.
                    return true;


                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // The item may not move into the locked range; the lowest reachable index is
                    // pinnedCount + 1.
                    if (startPosition > ((ManageAdapter) getAdapter()).getPinnedCount() + 1) {

                        int lastVisiblePosition = ((LinearLayoutManager)
                                getLayoutManager()).findLastVisibleItemPosition();

                        // The arrow checks use the index before the swap: leaving pinnedCount + 2
                        // reaches the first movable slot, so the left arrow hides, and leaving the
                        // last slot brings back the right arrow.
                        if (startPosition == ((ManageAdapter) getAdapter()).getPinnedCount() + 2) {
                            ((ManageAdapter) getAdapter()).setLeftArrowVisible(false);
                        }

                        if (startPosition == getAdapter().getItemCount() - 1) {
                            ((ManageAdapter) getAdapter()).setRightArrowVisible(true);
                        }

                        ((ManageAdapter) getAdapter()).swapItems(startPosition, startPosition - 1);


                        if (lastVisiblePosition - startPosition < 3) {
                            scrollToPosition(lastVisiblePosition);
                        }


                        startPosition--;

                    }

                    return true;


                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;

                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }

            } else {
                startPosition = -1;


                // With no move in progress, left on the first row and right on the last row are
                // consumed so focus does not wander out of the list.
                if (hasFocus()) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                            && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (getChildAdapterPosition(
                                getFocusedChild()) == 0) {
                            return true;
                        }


                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (getChildAdapterPosition(
                                getFocusedChild()) == getAdapter().getItemCount() - 1) {
                            return true;
                        }

                    }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Up sets the focused row as the home item. Errors such as no focused
                        // child are caught below and the key then goes to the default handling.
                        int position = getChildAdapterPosition(
                                getFocusedChild());

                        ((ManageAdapter) getAdapter()).setSelectedPosition(position);

                        return true;
                    }

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Also reached after any exception inside the try, so a failed custom step falls back to
        // normal RecyclerView key handling.
        return super.dispatchKeyEvent(event);
    }


    private int lastScrollX = 0;
    /**
     * Each frame scrolls by the difference between the previous and current scroller X. For
     * example, going from 700 to 650 calls scrollBy(50), moving the content 50 px left.
     * postInvalidate keeps the frames coming until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller != null) {
            if (scroller.computeScrollOffset()) {

                scrollBy(lastScrollX - scroller.getCurrX(), 0);
                lastScrollX = scroller.getCurrX();

                postInvalidate();
            }

        }
    }



    /**
     * Non-zero targets are turned into offsets from where the scroller last ended; a zero target
     * means no movement on that axis.
     */
    public void smoothScrollTo(int dx, int dy, int duration) {
        int scrollDx = (dx != 0) ? dx - scroller.getFinalX() : 0;
        int scrollDy = (dy != 0) ? dy - scroller.getFinalY() : 0;

        startSmoothScroll(scrollDx, scrollDy, duration);
    }


    /**
     * Starts from the scroller's final position, so a new scroll chains onto the end of an
     * unfinished one. A non-positive duration uses Scroller's default duration.
     */
    public void startSmoothScroll(int dx, int dy, int duration) {
        if (duration > 0) {
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
        }else {

            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        }
        invalidate();
    }


    /**
     * Acts only when the target is the first or second visible row, or the last or second-to-last;
     * otherwise nothing scrolls.
     */
    public void scrollToEdge(int targetPosition){

        int count = getChildCount();

        int firstPosition = ((LinearLayoutManager)
                getLayoutManager()).findFirstVisibleItemPosition();

        int lastPosition = ((LinearLayoutManager)
                getLayoutManager()).findLastVisibleItemPosition();

        if(targetPosition == firstPosition + 1 || targetPosition == firstPosition){
            alignFirstChild(targetPosition, firstPosition);
        }else if(targetPosition == lastPosition - 1 || targetPosition == lastPosition){
            alignLastChild(targetPosition, lastPosition);
        }


    }


    private float scrollSpeed = 0;

    private void alignFirstChild(int targetPosition, int firstPosition) {

        // get the first child of the list
        View child = getChildAt(0);

        if(child != null) {
            int childPixelPosition = child.getLeft();
            int alignPixel = 0;

            // Aligning on the first visible row itself moves the content by one child width more
            // than aligning on the row after it.
            if(targetPosition == firstPosition){
                alignPixel = child.getWidth();
            }
            // aligns the first child.
            startAlignScroll(childPixelPosition, alignPixel);
        }
    }


    private void alignLastChild(int targetPosition, int lastPosition) {

        // get the last child of the list
        View child = getChildAt(getChildCount() - 1);

        if(child != null) {
            // The last child's overflow past the right edge; aligning on the last visible row
            // moves one child width further.
            int childPixelPosition = child.getRight() - getWidth();
            int alignPixel = 0;
            if(targetPosition == lastPosition){
                alignPixel = child.getWidth() * -1;
            }

            // aligns the last child.
            startAlignScroll(childPixelPosition, alignPixel);

        }
    }


    /**
     * Seeds lastScrollX with the start value so computeScroll's first delta is measured from here.
     * The duration is distance divided by scrollSpeed when that is non-zero; otherwise Scroller's
     * default is used.
     */
    private void startAlignScroll(int childPixelPosition, int alignPixel) {

        int alignDuration = 0;
        if(scrollSpeed != 0) {
            alignDuration = (int) (Math.abs(alignPixel - childPixelPosition) / scrollSpeed);
        }

        lastScrollX = childPixelPosition;

        if(alignDuration > 0){
            scroller.startScroll(childPixelPosition, 0,
                    (alignPixel - childPixelPosition), 0, alignDuration);
        }else {
            scroller.startScroll(childPixelPosition, 0,
                    (alignPixel - childPixelPosition), 0);
        }

        // fire re-draw
        postInvalidate();
    }



    /**
     * Centres the row when it lies outside the middle band. For example, with width 1000 and row
     * width 200, the band is 400 to 600. A row with left 700 scrolls 300 px over 400 ms, and one
     * with right 300 is moved 300 px the other way. If the row is not attached, getChildAt returns
     * null and the exception is swallowed, so nothing scrolls.
     */
    public void scrollToCenter(int position){
        try {

            int width = this.getWidth();

            int visibleCount = getChildCount();

            int firstPosition = ((LinearLayoutManager)
                    getLayoutManager()).findFirstVisibleItemPosition();

            int lastPosition = ((LinearLayoutManager)
                    getLayoutManager()).findLastVisibleItemPosition();

            int itemCount = ((LinearLayoutManager)
                    getLayoutManager()).getItemCount();

            targetPosition = position;

            // Clamps the target into 0 to itemCount - 1 before mapping it to a child index
            // relative to the first visible row.
            targetPosition = Math.min(itemCount - 1, targetPosition);
            targetPosition = Math.max(0, targetPosition);

            View view = getChildAt(targetPosition - firstPosition);
            View firstView = getChildAt(0);
            View lastView = getChildAt(visibleCount - 1);

            int left = view.getLeft();
            int right = view.getRight();

            int leftBorder = width / 2 - view.getWidth() / 2;
            int rightBorder = width / 2 + view.getWidth() / 2;

            if(left > leftBorder) {
                lastScrollX = left;
                scroller.startScroll(left, 0, (leftBorder - left), 0, 400);

                postInvalidate();
            }else if(right < rightBorder){
                lastScrollX = right;
                scroller.startScroll(right, 0, (rightBorder - right), 0, 400);
                postInvalidate();
            }
        }catch (Exception e){

        }
    }

    long currentTime;
}
