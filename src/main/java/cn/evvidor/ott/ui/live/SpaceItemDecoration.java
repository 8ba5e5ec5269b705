/*
 * Gives the same four offsets to every item, whatever its position, so two neighbours end up with
 * right plus left between them.
 */
package cn.evvidor.ott.ui.live;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around every item of a RecyclerView: left, top, right and bottom in pixels; a negative
 * value leaves that side as it is.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int left;
	private final int top;
	private final int right;
	private final int bottom;

	public SpaceItemDecoration(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// RecyclerView passes outRect already zeroed, so a negative side stays 0, while an
		// explicit 0 is applied like any other value.
		if (left >= 0)
			outRect.left = left;
		if (top >= 0)
			outRect.top = top;
		if (right >= 0)
			outRect.right = right;
		if (bottom >= 0)
			outRect.bottom = bottom;
	}
}
