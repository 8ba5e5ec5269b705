/*
 * Gives every RecyclerView item the same fixed offsets on all four sides, whatever its position,
 * so the last item gets the same spacing as the others.
 */
package cn.braletor.ott.app.multiscreen;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, top, bottom;

    /**
     * The parameter order puts bottom third and top fourth.
     */
    public SpacingItemDecoration(int left, int right, int bottom, int top){
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        outRect.top = top;
    }
}
