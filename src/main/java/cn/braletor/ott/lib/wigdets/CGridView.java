/*
 * Resizes a GridView the first time it is attached to a window, and keeps a usable selection when
 * focus moves. On that first attach, onAttachedToWindow passes the width, height, margins and
 * padding through DimenUtils.scale. On API 16 and up it also scales the spacing and column width.
 * It then clears firstMeasure, so a later re-attach does not scale the values a second time.
 * onFocusChanged reads the selected position before the base class handles focus, then keeps,
 * resets or clamps it against the adapter count.
 */
package cn.braletor.ott.lib.wigdets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;

public class CGridView extends GridView {


    public CGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGridView(Context context) {
        super(context);
    }

    /**
     * Cleared after the first attach even when no branch matches the layout params, so scaling is
     * attempted only once.
     */
    private boolean firstMeasure = true;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onAttachedToWindow() {
        if (firstMeasure) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            // With null params or a type not listed here, no size, margin or padding is scaled,
            // but the spacing step below still runs.
            if (lp != null && lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams framelp = (FrameLayout.LayoutParams) lp;
                // Width and height go through scale as stored, including negative constants such
                // as MATCH_PARENT, so their result depends on DimenUtils.scale.
                framelp.width = DimenUtils.scale(framelp.width);
                framelp.height = DimenUtils.scale(framelp.height);
                framelp.leftMargin = DimenUtils.scale(framelp.leftMargin);
                framelp.topMargin = DimenUtils.scale(framelp.topMargin);
                framelp.bottomMargin = DimenUtils.scale(framelp.bottomMargin);
                framelp.rightMargin = DimenUtils.scale(framelp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                // The fields were changed in place, so setLayoutParams hands them back and the
                // view requests a layout with the scaled values.
                setLayoutParams(framelp);
            } else if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) lp;
                linearLp.width = DimenUtils.scale(linearLp.width);
                linearLp.height = DimenUtils.scale(linearLp.height);
                linearLp.leftMargin = DimenUtils.scale(linearLp.leftMargin);
                linearLp.topMargin = DimenUtils.scale(linearLp.topMargin);
                linearLp.bottomMargin = DimenUtils.scale(linearLp.bottomMargin);
                linearLp.rightMargin = DimenUtils.scale(linearLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(linearLp);
            } else if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLp = (RelativeLayout.LayoutParams) lp;
                relativeLp.width = DimenUtils.scale(relativeLp.width);
                relativeLp.height = DimenUtils.scale(relativeLp.height);
                relativeLp.leftMargin = DimenUtils.scale(relativeLp.leftMargin);
                relativeLp.topMargin = DimenUtils.scale(relativeLp.topMargin);
                relativeLp.bottomMargin = DimenUtils.scale(relativeLp.bottomMargin);
                relativeLp.rightMargin = DimenUtils.scale(relativeLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(relativeLp);
            } else if (lp != null && lp instanceof AbsoluteLayout.LayoutParams) {
                // AbsoluteLayout.LayoutParams has no margins, so only size and padding are scaled,
                // and x and y keep their values.
                AbsoluteLayout.LayoutParams absLp = (AbsoluteLayout.LayoutParams) lp;

                absLp.width = DimenUtils.scale(absLp.width);
                absLp.height = DimenUtils.scale(absLp.height);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));

                setLayoutParams(absLp);
            } else if (lp != null && lp instanceof TableLayout.LayoutParams) {
                TableLayout.LayoutParams tableLp = (TableLayout.LayoutParams) lp;
                tableLp.width = DimenUtils.scale(tableLp.width);
                tableLp.height = DimenUtils.scale(tableLp.height);
                tableLp.leftMargin = DimenUtils.scale(tableLp.leftMargin);
                tableLp.topMargin = DimenUtils.scale(tableLp.topMargin);
                tableLp.bottomMargin = DimenUtils.scale(tableLp.bottomMargin);
                tableLp.rightMargin = DimenUtils.scale(tableLp.rightMargin);
                setPadding(DimenUtils.scale(getPaddingLeft()), DimenUtils.scale(getPaddingTop()), DimenUtils.scale(getPaddingRight()), DimenUtils.scale(getPaddingBottom()));
                setLayoutParams(tableLp);
            }

            // The spacing and column-width getters exist only from API 16. Any exception is
            // printed and ignored, and firstMeasure is still cleared, so this step is not retried.
            if (BaseApplication.sdkInt >= 16) {
                try {
                    this.setHorizontalSpacing(DimenUtils.scale(this.getHorizontalSpacing()));
                    this.setVerticalSpacing(DimenUtils.scale(this.getVerticalSpacing()));
                    this.setColumnWidth(DimenUtils.scale(this.getColumnWidth()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            firstMeasure = false;
        }
        super.onAttachedToWindow();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean isInTouchMode() {
        // Whenever the grid lacks focus, base-class logic that checks touch mode sees true.
        return !hasFocus() || super.isInTouchMode();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Read before super runs, because the base focus handling may change the selection.
        int selectedPos = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        int total = 0;
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            total = adapter.getCount();
        }
        // Example with 10 items: a saved 4 on gaining focus gives setSelection(4). A saved -1
        // gives setSelection(0) whether focus is gained or lost. If the adapter shrank to 3 while
        // 5 was saved, gaining focus clamps to setSelection(2). Losing focus with a valid position
        // changes nothing. With no adapter or an empty one, total is 0, so a saved 0 or higher on
        // gain calls setSelection(-1).
        if (gainFocus && selectedPos >= 0 && selectedPos < total) {
            setSelection(selectedPos);
        } else if (selectedPos == INVALID_POSITION) {
            setSelection(0);
        } else if (gainFocus && selectedPos >= total) {
            setSelection(total - 1);
        }
    }


}
