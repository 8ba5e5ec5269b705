/*
 * Adds horizontal and vertical gaps around items in a RecyclerView grid of spanCount columns. For
 * each item, getItemOffsets finds its column from its adapter position and splits the column gap
 * so every column ends up the same total width. When no spacing is given, it is derived from the
 * parent width and item width on first use and then kept.
 */
package cn.braletor.ott.app.topicchart.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.braletor.ott.lib.utils.LogUtils2;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    //列表项之间的间距
    private int spacing;
    //item之间的纵向距离
    private int verticalSpacing;
    private boolean includeEdge;

    //item 自身宽度
    private int itemWidth;
    //第一个和最后一个item的偏移量
    private int edgeOffset = 0;

    public GridSpacingItemDecoration(int spanCount, int itemWidth, int spacing, int verticalSpacing, int edgeOffset, boolean includeEdge) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeOffset = edgeOffset;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //如果参数非法则通过itemWidth计算item之间的间隔
        if (spacing == 0) {
            if (itemWidth > 0) {
                // Example: parent width 1000, itemWidth 200, spanCount 4, edgeOffset 0 gives (1000
                // - 800) / 4 = 50; the result is stored in the field, so later calls skip this.
                spacing = (parent.getWidth() - itemWidth * spanCount - edgeOffset) / spanCount;
            }
        }
        LogUtils2.logInfo("getWidth" ,"parent.getWidth()-->:"+parent.getWidth()+"---------"+spacing);

        // The column is position modulo spanCount, so item 5 in a 4-column grid is in column 1.
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {
            // With edges, each column's left plus right totals spacing plus a share of it; for
            // spacing 50 and 4 columns, column 0 gets 50 and 12, and column 3 gets 13 and 50, with
            // integer division.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top gap; every row gets a bottom gap.
            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Without edges, outer sides get no gap; for spacing 50 and 4 columns, column 0 gets 0
            // and 38, and column 1 gets 12 and 25.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Every row except the first gets a top gap, so there is no space above the first row
            // or below the last.
            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
