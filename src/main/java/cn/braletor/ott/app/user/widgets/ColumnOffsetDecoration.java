/*
 * Gives every item the same top gap and shifts the second, third and fourth item of each group of
 * five left by a shrinking amount. For example, position 7 gets the -11 offset and position 5 gets
 * none.
 */
package cn.braletor.ott.app.user.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import cn.braletor.ott.lib.DimenUtils;

/**
 * 按位置设置条目的上偏移和左偏移
 */
public class ColumnOffsetDecoration extends RecyclerView.ItemDecoration {

    private int topOffset;

    public ColumnOffsetDecoration(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.top = topOffset;
        if(position % 5 == 1 ){
            outRect.left = DimenUtils.px(-15);
        }else if(position % 5 == 2 ){
            outRect.left = DimenUtils.px(-11);
        }else if(position % 5 == 3){
            outRect.left = DimenUtils.px(-6);
        }
    }
}
