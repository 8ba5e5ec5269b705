/*
 * A RecyclerView that passes its layout size, margins and padding through DimenUtils.scale once,
 * on its first attach to a window, and reorders child drawing so the child holding focus is drawn
 * after the others. Each constructor installs the drawing-order callback. That callback asks
 * getSelectedChildPosition, on each call, for the focused child's index among the attached
 * children. locateItem is a separate helper. It scrolls a given RecyclerView to an adapter
 * position and classifies where the focused view sat: fully inside, cut off at the top, cut off at
 * the bottom, or outside.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.DimenUtils;

public class CRecyclerView extends RecyclerView {

    /**
     * Cleared after the first attach, matched branch or not, so re-attaching never scales the
     * sizes and padding a second time.
     */
    private boolean firstMeasure = true;

    public CRecyclerView(Context context) {
        super(context);
        // Every constructor installs the callback, so the focused child is drawn last however the
        // view is created.
        initDrawingOrder();
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawingOrder();
    }

    public CRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawingOrder();
    }

    @Override
    protected void onAttachedToWindow() {
        if(firstMeasure) {
            // Null params leave every branch unrun and the padding unscaled.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) lp);
                // Negative values such as MATCH_PARENT or WRAP_CONTENT go through DimenUtils.scale
                // like pixel sizes, so their result depends on that method.
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                // Setting the edited params object again makes the view request a layout with the
                // scaled values.
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has x and y instead of margins; those offsets are
                // not scaled.
                AbsoluteLayout.LayoutParams layoutParams = ((AbsoluteLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams layoutParams = ((TableLayout.LayoutParams) lp);
                layoutParams.width = DimenUtils.scale(layoutParams.width);
                layoutParams.height = DimenUtils.scale(layoutParams.height);
                layoutParams.leftMargin = DimenUtils.scale(layoutParams.leftMargin);
                layoutParams.topMargin = DimenUtils.scale(layoutParams.topMargin);
                layoutParams.bottomMargin = DimenUtils.scale(layoutParams.bottomMargin);
                layoutParams.rightMargin = DimenUtils.scale(layoutParams.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft())
                        , DimenUtils.scale(getPaddingTop())
                        , DimenUtils.scale(getPaddingRight())
                        , DimenUtils.scale(getPaddingBottom())
                );
                setLayoutParams(layoutParams);
            }
            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    /**
     * Returns the focused child's index among the attached children, found as its adapter position
     * minus the first child's adapter position; for example 13 minus 10 gives 3. Returns -1 when
     * there are no children or no child holds focus.
     */
    public int getSelectedChildPosition() {
        View child = getFocusedChild();
        return getChildCount() > 0 && child != null ? (getChildAdapterPosition(child) - getChildAdapterPosition(getChildAt(0))) : -1;
    }

    // Draws the focused child last so it appears above its neighbours.
    private void initDrawingOrder() {
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {

            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                // Recomputed on every call, so the order follows focus as it moves between
                // children.
                int selectedPosition = getSelectedChildPosition();
                if(selectedPosition >= 0) {
                    if(i == childCount - 1) {
                        // Swaps the last drawing slot with the selected child. With 5 children and
                        // selection 2, slots 0 to 4 map to 0, 1, 4, 3, 2, so child 2 is drawn
                        // last. The min keeps the result in range: with selection 6 and 5
                        // children, slot 4 stays 4 and the order is unchanged.
                        i = Math.min(selectedPosition, i);
                    } else if(i == selectedPosition) {
                        i = childCount - 1;
                    }
                }
                return i;
            }
        });
    }

    /**
     * Returns 2 when the focused view lies fully inside recyclerView, 1 when it is cut off at the
     * top, 3 when it is cut off at the bottom, and 0 when it is fully outside. It scrolls
     * recyclerView to position along the way.
     */
    public int locateItem(int scrollState, View focus, int position, RecyclerView recyclerView) {
        int childFocusTop = focus.getTop();
        int childFocusHeight = focus.getHeight();
        int recyclerHeight = recyclerView.getHeight();
        int childBottomHeight = focus.getHeight() * scrollState - recyclerView.getHeight();
        // scrollState cancels out: dValue equals recyclerHeight minus childFocusHeight, the
        // largest top at which the view still fits. With height 100, recyclerHeight 500 and
        // scrollState 3, childBottomHeight is -200 and dValue is 200 + 200 = 400.
        int dValue = focus.getHeight()*(scrollState -1) - childBottomHeight;
        // The measurements above were taken before this call, so the returned code describes the
        // layout as it was on entry.
        recyclerView.scrollToPosition(position);
        if (childFocusTop >= 0 && childFocusTop <= dValue) {
            return 2;
        } else if (childFocusTop > -childFocusHeight && childFocusTop < 0) {
            return 1;
        } else if (childFocusTop > dValue && childFocusTop < recyclerHeight) {
            return 3;
        }
        // Reached when the top is at or above minus the view height, or at or below
        // recyclerHeight, so no part of the view is inside.
        return 0;
    }

}
