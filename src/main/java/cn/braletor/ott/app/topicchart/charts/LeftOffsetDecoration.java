/*
 * Adds a fixed left gap before every item except the first, so items are spaced apart without a
 * leading gap at position 0.
 */
package cn.braletor.ott.app.topicchart.charts;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {
    private int offset;

    public LeftOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition != 0) {
            outRect.left = offset;
        }
    }
}
