/*
 * RelativeLayout that reports every size change to one optional listener, passing only the new
 * width and height.
 */
package com.zalmefen.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdReleativeLayout extends RelativeLayout {
    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public AdReleativeLayout(Context context) {
        super(context);
    }

    public AdReleativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdReleativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs before the superclass handler; with no listener set, the change only
        // goes to the superclass.
        if(onSizeChangeListener != null){
            onSizeChangeListener.onSizeChanged(w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }


}
