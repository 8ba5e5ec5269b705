/*
 * Holds Label children and lays them out left to right, starting a new row when the next one would
 * pass the inner width, with a scaled gap between labels and between rows. onMeasure decides the
 * rows, hides the labels beyond lineLimit and sizes the view. onLayout repeats the same wrapping
 * to place the labels still shown, so the two must be changed together. A click goes to the label
 * click listener, or in edit mode to removeLabel, which reports the removal and the moment the
 * last label goes.
 */
package cn.braletor.ott.lib.wigdets.autoLabelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.lib.DimenUtils;

/**
 * Labels laid out in rows that wrap (at most lineLimit rows when set). Clicking a label reports
 * it; in edit mode a click removes it instead, and the listener hears when none are left.
 */
public class AutoLabelUI extends ViewGroup {

    public interface OnLabelClickListener {
        void onClickLabel(Label label);
    }

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label label, int position);
    }

    public interface OnLabelsEmptyListener {
        void onLabelsEmpty();
    }

    private OnLabelClickListener clickListener;
    private OnRemoveLabelListener removeListener;
    private OnLabelsEmptyListener emptyListener;
    private boolean editMode;
    /**
     * 0 or less means no limit.
     */
    private int lineLimit;
    /**
     * Kept so that labels added later can point their down focus at it.
     */
    private View nextDownFocusView;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A label's drawing is not cut off at this view's edges.
        setClipChildren(false);
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        clickListener = l;
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener l) {
        removeListener = l;
    }

    public void setOnLabelsEmptyListener(OnLabelsEmptyListener l) {
        emptyListener = l;
    }

    /** In edit mode a click on a label removes it. */
    public void setonEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setLineLimit(int lines) {
        this.lineLimit = lines;
        requestLayout();
    }

    /** The view that gets the focus on "down" from the last row. */
    public void setNextDownFocusView(View view) {
        nextDownFocusView = view;
        for (int i = 0; i < getChildCount(); i++) {
            if (view != null) {
                if (view.getId() == NO_ID) {
                    // An id is generated when missing, because the focus link refers to the view
                    // by id.
                    view.setId(View.generateViewId());
                }
                getChildAt(i).setNextFocusDownId(view.getId());
            }
        }
    }

    /** Adds a label showing text, tagged with position. */
    public boolean addLabel(String text, int position) {
        final Label label = new Label(getContext(), text, position);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    removeLabel(label);
                } else if (clickListener != null) {
                    clickListener.onClickLabel(label);
                }
            }
        });
        // Only a view that has an id is linked; setNextDownFocusView gives it one, so labels added
        // after that call get the link as well.
        if (nextDownFocusView != null && nextDownFocusView.getId() != NO_ID) {
            label.setNextFocusDownId(nextDownFocusView.getId());
        }
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Always true.
        return true;
    }

    public void removeLabel(Label label) {
        int index = indexOfChild(label);
        if (index < 0) {
            return;
        }
        removeViewAt(index);
        if (removeListener != null) {
            // Reports the position the label was tagged with, and falls back to the child index
            // only if the tag is not an Integer.
            removeListener.onRemoveLabel(label, (label.getTag() instanceof Integer) ? (Integer) label.getTag() : index);
        }
        // Only a removal that leaves no labels notifies; clearLabels does not.
        if (getChildCount() == 0 && emptyListener != null) {
            emptyListener.onLabelsEmpty();
        }
    }

    public void clearLabels() {
        removeAllViews();
    }

    /** The label at index, or null. */
    public Label getLabel(int index) {
        return index >= 0 && index < getChildCount() ? (Label) getChildAt(index) : null;
    }

    private int hSpacing() {
        return DimenUtils.scale(20);
    }

    private int vSpacing() {
        return DimenUtils.scale(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inner width available for a row; padding larger than the size makes it negative, which
        // the child measure spec clamps to 0.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint, every label fits on one row.
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, lineHeight = 0, height = 0, lines = 1, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A label is capped at the row width, so no single label is wider than a row.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 keeps the first label of a row on that row even when it is too wide, so no
            // empty row is made. With a gap of 20 and a row of 500, labels 200 wide go at 0 and
            // 220; the third, at 440 + 200 = 640, wraps, and the widest row is 420.
            if (x > 0 && x + w > maxWidth) {
                lines++;
                height += lineHeight + vSpacing();
                x = 0;
                lineHeight = 0;
            }
            // lines only grows, so once one label falls past the limit, every later label is
            // hidden too.
            boolean shown = lineLimit <= 0 || lines <= lineLimit;
            child.setVisibility(shown ? VISIBLE : GONE);
            if (shown) {
                x += w + hSpacing();
                lineHeight = Math.max(lineHeight, h);
                // The trailing gap after a row's last label is not counted in the width.
                widest = Math.max(widest, x - hSpacing());
            }
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrapping test as onMeasure, made against the width actually assigned.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels hidden by the line limit take no space.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + vSpacing();
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + hSpacing();
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
