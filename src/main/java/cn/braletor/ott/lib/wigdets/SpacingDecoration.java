/*
 * Puts the same fixed gap around every RecyclerView item, using one spacing on left and right and
 * another on top and bottom.
 */
package cn.braletor.ott.lib.wigdets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    public SpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gaps of neighbouring items add up. With horizontal spacing 10, two adjacent items
        // end up 20 apart, while the outer edges of the list get only 10.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;

    }
}
